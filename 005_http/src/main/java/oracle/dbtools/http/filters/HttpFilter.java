package oracle.dbtools.http.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.di.Services;

/**
 * Base of the filters of HTTP requests; non HTTP requests pass through untouched.
 */
public abstract class HttpFilter implements Filter {

    @Override
    public void init(FilterConfig config) throws ServletException {
    }

    @Override
    public void destroy() {
    }

    @Override
    public final void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
            doFilter((HttpServletRequest) request, (HttpServletResponse) response, chain);
        } else {
            chain.doFilter(request, response);
        }
    }

    protected abstract void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws IOException, ServletException;

    /**
     * A scope of the services the request will be handled with, as far as the filters so far have
     * made them known; the caller closes it.
     *
     * @throws IllegalStateException when the request carries no scope
     */
    protected Services filterScope(HttpServletRequest request) {
        Object builder = request.getAttribute(Services.SERVICES_BUILDER_ATTRIBUTE);
        if (builder instanceof Services.Builder) {
            return ((Services.Builder) builder).build("Filter Scope");
        }
        Object scope = request.getAttribute(Services.SERVICES_ATTRIBUTE);
        if (scope instanceof Services) {
            return ((Services) scope).extend().build("Filter Scope");
        }
        throw new IllegalStateException("The request carries no services: " + request);
    }
}
