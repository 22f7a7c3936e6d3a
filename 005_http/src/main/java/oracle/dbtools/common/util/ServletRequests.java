package oracle.dbtools.common.util;

import javax.inject.Inject;
import javax.servlet.ServletRequest;

import oracle.dbtools.common.di.Services;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Finds the scope of services a request is handled in.
 */
@Provides
@ApplicationScoped
public class ServletRequests {

    @Inject
    public ServletRequests() {
    }

    /**
     * The scope the request carries; while only the builder of its scope is carried (before the
     * filters have run), a scope built from it.
     *
     * @throws IllegalStateException when the request carries neither
     */
    public Services services(ServletRequest request) {
        Object scope = request.getAttribute(Services.SERVICES_ATTRIBUTE);
        if (scope instanceof Services) {
            return (Services) scope;
        }
        Object builder = request.getAttribute(Services.SERVICES_BUILDER_ATTRIBUTE);
        if (builder instanceof Services.Builder) {
            return ((Services.Builder) builder).build("Request Bootstrap Scope");
        }
        throw new IllegalStateException("The request carries no services: " + request);
    }
}
