/*
 * Wraps a servlet so that it can be chosen by dispatch. canDispatch defers to the dispatch
 * metadata, and service runs the handler method named by a matched score. When the score carries
 * no handler, or the handler is one the servlet's own service method routes to, the call goes
 * through that service method. Any other handler is invoked by reflection with the request and
 * response. The lifecycle calls init, destroy, getServletConfig and getServletInfo go straight to
 * the wrapped servlet.
 */
package oracle.dbtools.http.servlet;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.http.dispatch.DispatchMetaData;
import oracle.dbtools.http.dispatch.MethodMetaData;
import oracle.dbtools.http.dispatch.PathTemplateMetaData;

/**
 * Makes a servlet annotated with {@code @Dispatches} a {@link DispatchableServlet}: it matches
 * requests by the servlet's metadata, and hands a matched request to the servlet's handler. A
 * handler the servlet's own {@code service} dispatches to (doGet, doPost...) is reached through
 * {@code service}, so the servlet's own checks there run; others (such as doPatch) are called
 * directly.
 */
public class DispatchableServletAdaptor implements DispatchableServlet {

    /**
     * Decides whether and how well a request matches; its score is what service later inspects.
     */
    private final DispatchMetaData metadata;

    private final Servlet servlet;

    /**
     * Held only to be handed out through dependencies() within the package.
     */
    private final DispatchableServletDependencies deps;

    public DispatchableServletAdaptor(DispatchMetaData metadata, Servlet servlet, DispatchableServletDependencies deps) {
        this.metadata = metadata;
        this.servlet = servlet;
        this.deps = deps;
    }

    @Override
    public DispatchScore canDispatch(ServletRequest request) {
        return metadata.canDispatch(request);
    }

    @Override
    public void service(DispatchScore score, ServletRequest request, ServletResponse response)
            throws ServletException, IOException {
        // Stays null unless the score came from a path template match, and null makes the call
        // fall back to the servlet's service method.
        Method handle = null;
        if (score instanceof PathTemplateMetaData.Score) {
            PathTemplateMetaData.Score matched = (PathTemplateMetaData.Score) score;
            MethodMetaData method = matched.method();
            handle = method.handle();
            String frameOptions = matched.frameOptions();
            // The header is set before the servlet runs, so the servlet can still overwrite it;
            // non-HTTP responses get no header.
            if (frameOptions != null && response instanceof HttpServletResponse) {
                ((HttpServletResponse) response).setHeader("X-Frame-Options", frameOptions);
            }
        }
        // Names in SERVICED are reached through the servlet's own service, so its routing by HTTP
        // method and any checks it makes there still run, rather than calling doGet and the like
        // directly.
        if (handle == null || SERVICED.contains(handle.getName())) {
            servlet.service(request, response);
            return;
        }
        try {
            // Needed because doXxx handlers are usually protected; the handler must take exactly a
            // request and a response, in that order.
            handle.setAccessible(true);
            handle.invoke(servlet, request, response);
        } catch (InvocationTargetException e) {
            // Unwraps the handler's own exception so callers see it as it was thrown; a checked
            // exception of any other type becomes a ServletException.
            Throwable cause = e.getCause();
            if (cause instanceof ServletException) {
                throw (ServletException) cause;
            } else if (cause instanceof IOException) {
                throw (IOException) cause;
            } else if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new ServletException(cause);
        } catch (IllegalAccessException e) {
            throw new ServletException(e);
        }
    }

    @Override
    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        // A plain service call scores the request itself first, so a caller without a score still
        // reaches the matched handler.
        service(canDispatch(request), request, response);
    }

    @Override
    public void init(ServletConfig config) throws ServletException {
        servlet.init(config);
    }

    @Override
    public ServletConfig getServletConfig() {
        return servlet.getServletConfig();
    }

    @Override
    public String getServletInfo() {
        return servlet.getServletInfo();
    }

    @Override
    public void destroy() {
        servlet.destroy();
    }

    public Servlet servlet() {
        return servlet;
    }

    DispatchableServletDependencies dependencies() {
        return deps;
    }

    @Override
    public String toString() {
        return servlet.getClass().getName() + " " + metadata;
    }

    private static final Set<String> SERVICED = Set.of("service", "doGet", "doPost", "doPut", "doDelete", "doHead",
            "doOptions", "doTrace");
}
