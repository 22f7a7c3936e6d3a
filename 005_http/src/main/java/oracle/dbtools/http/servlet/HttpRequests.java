package oracle.dbtools.http.servlet;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Starts changes to requests.
 */
@Provides
@ApplicationScoped
public class HttpRequests {

    @Inject
    public HttpRequests() {
    }

    /**
     * A builder of a changed copy of the request.
     */
    public HttpServletRequestBuilder modify(HttpServletRequest request) {
        return new HttpServletRequestBuilder(request);
    }
}
