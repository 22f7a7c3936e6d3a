package oracle.dbtools.common.di;

/**
 * Builds new instances of classes, injecting their constructor's parameters from a scope.
 */
public interface Factory {

    /**
     * A new instance of the type, built through its {@code @Inject} constructor (or its constructor
     * without parameters).
     *
     * @throws DependencyInjectionException when a parameter cannot be supplied or the constructor
     *                                      fails
     */
    <T> T newInstance(Class<T> type);

}
