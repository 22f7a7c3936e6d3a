package oracle.dbtools.plugin.api.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.plugin.api.security.AuthorizationConstraint;

/**
 * Base of the application's servlets: an {@link HttpServlet} that can state the condition a
 * request must meet to be handled.
 */
public abstract class HttpServletBase extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * The condition a request must meet to be handled, or null when any request may be.
     */
    public AuthorizationConstraint getConstraint(HttpServletRequest request) throws ServletException, IOException {
        return null;
    }
}
