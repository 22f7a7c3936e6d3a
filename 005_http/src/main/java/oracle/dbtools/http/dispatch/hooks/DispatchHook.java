package oracle.dbtools.http.dispatch.hooks;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.http.servlet.DispatchableServlet;

/**
 * Runs before a servlet handles a request it was chosen for.
 */
public interface DispatchHook {

    /**
     * @return the request to go on with (possibly changed), or null when the hook has answered the
     *         request itself and the servlet must not run
     */
    HttpServletRequest before(DispatchableServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException;

}
