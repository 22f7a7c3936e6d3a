package oracle.dbtools.http.forwarding;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.errors.NotFoundException;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Checks requests for the context path itself given without its trailing slash.
 */
@Provides
@ApplicationScoped
public class TrailingSlashes {

    @Inject
    public TrailingSlashes() {
    }

    /**
     * A request for the context path without the trailing slash names nothing below the context
     * path, so nothing can handle it.
     *
     * @throws NotFoundException for such a request
     */
    public void checkTrailingSlashOnContextPath(HttpServletRequest request) {
        String context = request.getContextPath();
        String uri = request.getRequestURI();
        if (context != null && !context.isEmpty() && context.equals(uri)) {
            throw new NotFoundException();
        }
    }
}
