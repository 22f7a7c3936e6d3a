package oracle.dbtools.common.di;

/**
 * An instance could not be built by the dependency injection container.
 */
public class DependencyInjectionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DependencyInjectionException(String message) {
        super(message);
    }

    public DependencyInjectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
