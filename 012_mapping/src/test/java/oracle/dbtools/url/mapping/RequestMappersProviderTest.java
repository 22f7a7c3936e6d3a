/*
 * Builds RequestMappers from a service registry whose context path is /rest, and feeds it requests
 * from TestRequests.get, which use that same context path. Checks that each kind of mapper (base
 * path, server name, base URL, regex, any path) accepts only its own requests and moves its base
 * path into the context path. Also checks that a PL/SQL mapper wraps a parent mapper, and that
 * RequestMapperComparator sorts mappers most specific first.
 */
package oracle.dbtools.url.mapping;

import static oracle.dbtools.url.mapping.TestRequests.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.uri.ContextPath;
import oracle.dbtools.common.uri.ContextPaths;
import oracle.dbtools.http.routes.RoutePatternsProvider;

class RequestMappersProviderTest {

    /**
     * RequestMappersProvider is registered together with RoutePatternsProvider and a fixed
     * ContextPath of /rest; the expected context paths below are this /rest followed by the mapped
     * base path.
     */
    private final RequestMappers mappers = Services.builder().provider(RequestMappersProvider.class)
            .provider(RoutePatternsProvider.class)
            .set(ContextPath.class, new ContextPaths().contextPath("/rest"), DependencyConstraints.NO_CONSTRAINTS)
            .build("Application").acquire(RequestMappers.class);

    @Test
    void eachMapperMatchesItsRequestsOnly() {
        RequestMapper hr = mappers.basePath("hr");
        assertTrue(hr.matches(get("http://example.com/rest/hr/emp/")));
        assertFalse(hr.matches(get("http://example.com/rest/scott/emp/")));
        // modified appends the matched base path to the context path: /rest plus hr gives
        // /rest/hr.
        assertEquals("/rest/hr", hr.modified(get("http://example.com/rest/hr/emp/")).getContextPath());
        // A base path given with leading and trailing slashes yields an equal mapper.
        assertEquals(hr, mappers.basePath("/hr/"));

        // The server name matches regardless of case, and port -1 accepts any port, as the request
        // on 8080 shows.
        RequestMapper server = mappers.serverName("Example.COM", -1);
        assertTrue(server.matches(get("http://example.com:8080/rest/x")));
        assertFalse(server.matches(get("http://other.example.com/rest/x")));

        RequestMapper url = mappers.baseUrl(URI.create("https://example.com:8443/rest/hr/"));
        assertTrue(url.matches(get("https://example.com:8443/rest/hr/emp")));
        // The base URL fixes the port as well as the path: port 9443 is rejected, and so is /scott
        // under the right port.
        assertFalse(url.matches(get("https://example.com:9443/rest/hr/emp")));
        assertFalse(url.matches(get("https://example.com:8443/rest/scott/emp")));
        assertEquals("/rest/hr", url.modified(get("https://example.com:8443/rest/hr/emp")).getContextPath());

        RequestMapper regex = mappers.regex("^https://secure\\.");
        assertTrue(regex.matches(get("https://secure.example.com/rest/x")));
        assertFalse(regex.matches(get("http://secure.example.com/rest/x")));

        assertTrue(mappers.anyPath().matches(get("http://other.example.com/rest/anything")));
    }

    @Test
    void aPLSQLMapperMatchesProcedureCallsBelowItsParent() {
        RequestMapper plsql = mappers.plsql(mappers.basePath("hr"));
        // A procedure call such as emp_pkg.list below /hr matches; a plain path below /hr does
        // not, and neither does a call below another base path.
        assertTrue(plsql.matches(get("http://example.com/rest/hr/emp_pkg.list?p=1")));
        assertFalse(plsql.matches(get("http://example.com/rest/hr/emp/7")));
        assertFalse(plsql.matches(get("http://example.com/rest/scott/emp_pkg.list")));
        assertTrue(mappers.isPLSQLMapper(plsql));
        assertFalse(mappers.isPLSQLMapper(mappers.basePath("hr")));
        // compose refuses a PL/SQL mapper as its first argument and throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> mappers.compose(new PLSQLMapper(), mappers.basePath("x")));
    }

    @Test
    void mappersAreOrderedMostSpecificFirst() {
        List<RequestMapper> list = new ArrayList<>(List.of(mappers.anyPath(), mappers.basePath("hr"),
                mappers.regex("x"), mappers.basePath("hr/emp"), mappers.serverName("example.com", -1),
                mappers.baseUrl(URI.create("http://example.com/rest/hr/")), mappers.serverName("example.com", 80)));
        // Expected order: the composed host-and-path mapper, then a server name with a port before
        // one without, then the regex, then the longer base path before the shorter, and the
        // any-path mapper last.
        list.sort(new RequestMapperComparator());
        assertEquals(List.of("//example.com/* > /hr/*", "//example.com:80/*", "//example.com/*", "x", "/hr/emp/*",
                "/hr/*", "*"), list.stream().map(Object::toString).collect(Collectors.toList()));
    }
}
