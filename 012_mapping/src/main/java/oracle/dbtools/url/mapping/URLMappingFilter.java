package oracle.dbtools.url.mapping;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.http.filters.HttpFilter;
import oracle.dbtools.plugin.api.di.annotations.Priority;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Sends each request on through the URL mapping the cache maps it to, which gives the request the
 * services of its target (its database connection, for example); a request no mapping serves goes
 * on as it is. Runs before the CORS preflight filter, which answers a preflight for the servlet the
 * mapped request reaches, and before the filters of the default ring.
 */
@Provides(Filter.class)
@Priority(ring = 2)
public class URLMappingFilter extends HttpFilter {

    private final URLMappingCache cache;

    @Inject
    URLMappingFilter(URLMappingCache cache) {
        this.cache = cache;
    }

    @Override
    protected void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        URLMapping mapping = cache.map(request);
        if (mapping == null) {
            chain.doFilter(request, response);
        } else {
            mapping.doFilter(request, response, chain);
        }
    }
}
