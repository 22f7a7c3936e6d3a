package oracle.dbtools.http.servlet;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.dispatch.Dispatchable;

/**
 * A servlet that decides itself which requests it handles, and is told how well it matched the
 * one it is given.
 */
public interface DispatchableServlet extends Servlet, Dispatchable<ServletRequest> {

    void service(DispatchScore score, ServletRequest request, ServletResponse response)
            throws ServletException, IOException;

}
