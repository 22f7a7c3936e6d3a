package oracle.dbtools.http.filters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.http.errors.MethodNotAllowedException;
import oracle.dbtools.http.errors.ServletResponseException;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;

/**
 * The filter chain of a request: the {@link Filter}s of the scope, in order of priority, then the
 * servlet. A {@link ServletResponseException} thrown along the chain ends the request with its
 * status (with an {@code Allow} header for a method not allowed), unless the response is already
 * committed.
 */
@Provides
public class Filters {

    private final List<Filter> filters;

    private final Log log;

    @Inject
    public Filters(Iterable<Filter> filters, Log log) {
        this.log = log;
        this.filters = new ArrayList<Filter>();
        for (Filter filter : filters) {
            this.filters.add(filter);
        }
    }

    public void filter(final Servlet servlet, ServletRequest request, ServletResponse response)
            throws ServletException, IOException {
        FilterChain chain = new FilterChain() {
            private int next = 0;

            @Override
            public void doFilter(ServletRequest req, ServletResponse res) throws IOException, ServletException {
                if (next < filters.size()) {
                    filters.get(next++).doFilter(req, res, this);
                } else {
                    servlet.service(req, res);
                }
            }
        };
        try {
            chain.doFilter(request, response);
        } catch (ServletResponseException e) {
            log.fine(e);
            if (!(response instanceof HttpServletResponse) || response.isCommitted()) {
                throw e;
            }
            HttpServletResponse res = (HttpServletResponse) response;
            if (e instanceof MethodNotAllowedException) {
                res.setHeader("Allow", String.join(", ", ((MethodNotAllowedException) e).allowedMethods()));
            }
            res.sendError(e.statusCode());
        }
    }
}
