package oracle.dbtools.plugin.api.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that writes the responses of its own errors.
 */
public interface ErrorResponseHandler {

    /**
     * @return true when the error response was written, false to leave it to the application
     */
    boolean onError(HttpServletRequest request, HttpServletResponse response, int statusCode, Throwable error)
            throws ServletException, IOException;

}
