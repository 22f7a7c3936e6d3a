package oracle.dbtools.common.di;

/**
 * Supplies instances of a type on demand, according to the constraints they are asked for with
 * (for example one database connection per qualifying pool).
 */
public interface ConstrainedProvider<T> {

    boolean canProvide(Class<T> type, DependencyConstraints constraints);

    /**
     * The instances matching the constraints; empty when there are none.
     */
    Iterable<T> get(Class<T> type, DependencyConstraints constraints);

}
