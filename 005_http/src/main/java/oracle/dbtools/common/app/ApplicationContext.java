package oracle.dbtools.common.app;

import oracle.dbtools.common.di.Services;

/**
 * The running application, kept as a servlet context attribute for the servlets that serve it.
 */
public class ApplicationContext {

    /** The servlet context attribute holding the application context. */
    public static final String APPLICATION_CONTEXT = ApplicationContext.class.getName();

    private final Services services;

    public ApplicationContext(Services services) {
        this.services = services;
    }

    /**
     * The application scope of services.
     */
    public Services services() {
        return services;
    }
}
