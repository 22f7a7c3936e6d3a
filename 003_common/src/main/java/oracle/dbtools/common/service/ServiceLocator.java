package oracle.dbtools.common.service;

import oracle.dbtools.common.di.MissingDependencyException;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;

/**
 * Static access to the application's services, for code that is not built by the container. The
 * application installs its scope when it starts.
 */
public abstract class ServiceLocator {

    private static volatile Services services;

    private ServiceLocator() {
    }

    public static void install(Services applicationScope) {
        services = applicationScope;
    }

    /**
     * The service of the type.
     *
     * @throws MissingDependencyException when no application is installed or it offers none
     */
    public static <T> T acquire(Class<T> type) {
        Services scope = services;
        if (scope == null) {
            throw new MissingDependencyException(type, DependencyConstraints.NO_CONSTRAINTS, "no application");
        }
        return scope.acquire(type);
    }
}
