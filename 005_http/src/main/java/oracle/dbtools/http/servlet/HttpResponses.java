package oracle.dbtools.http.servlet;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Puts responses into the form the rest of the pipeline expects.
 */
@Provides
@ApplicationScoped
public class HttpResponses {

    @Inject
    public HttpResponses() {
    }

    /**
     * The response, wrapped so that its status stays readable and an error status sent with
     * {@code sendError} is only sent once (a later attempt, after the response was committed, is
     * ignored instead of failing).
     */
    public HttpServletResponse normalize(HttpServletRequest request, HttpServletResponse response) {
        if (response instanceof Normalized) {
            return response;
        }
        return new Normalized(response);
    }

    static final class Normalized extends HttpServletResponseWrapper {
        Normalized(HttpServletResponse response) {
            super(response);
        }

        @Override
        public void sendError(int sc, String msg) throws IOException {
            if (!isCommitted()) {
                super.sendError(sc, msg);
            }
        }

        @Override
        public void sendError(int sc) throws IOException {
            if (!isCommitted()) {
                super.sendError(sc);
            }
        }
    }
}
