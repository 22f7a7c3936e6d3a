/*
 * Exercises EntryPointServlet from end to end. Each test builds a Services container by discovery
 * over the oracle.dbtools classes, with a Log and a Configuration that sets the CORS max age to
 * 600, and initialises the servlet with an ApplicationContext over that container placed in the
 * fake servlet context. The nested ItemServlet and SessionCookieFilter carry @Provides, and the
 * assertions hold only if discovery registers them. Each test sends fake requests through send and
 * checks the status, headers and body text.
 */
package oracle.dbtools.http.entrypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.Filter;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.principal.PartyPrincipals;
import oracle.dbtools.auth.sessions.SecurityToken;
import oracle.dbtools.auth.sessions.Sessions;
import oracle.dbtools.common.app.ApplicationContext;
import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.http.FakeHttp;
import oracle.dbtools.http.cookies.HttpCookies;
import oracle.dbtools.http.cookies.auth.CookieSessionCSRFFilter;
import oracle.dbtools.http.servlet.HttpRequests;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.routes.PathTemplateMatch;
import oracle.dbtools.plugin.api.routes.PathTemplates;

class EntryPointServletTest {

    /** A servlet of the application: a collection and its items. */
    @Provides
    @Dispatches({ @PathTemplate(name = "item", value = "/tests/items/:id", methods = { "GET" }),
            @PathTemplate(name = "collection", value = "/tests/items/") })
    public static class ItemServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;
        private final PathTemplates templates;

        @Inject
        ItemServlet(PathTemplates templates) {
            this.templates = templates;
        }

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            // Null when the request was not dispatched through a template, in which case the next
            // line throws. A body such as "item 42 null" therefore shows that dispatch happened
            // and which template matched.
            PathTemplateMatch matched = templates.matchedTemplate(request);
            // The body is the template name, the id parameter and the CSRF token attribute,
            // separated by spaces.
            response.getWriter().print(matched.name() + " " + matched.parameters().get("id") + " "
                    + request.getAttribute("__csrf_token__"));
        }

        @Override
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
            response.setStatus(201);
        }
    }

    /** Validates the session cookie of the application's own pages. */
    @Provides(Filter.class)
    public static class SessionCookieFilter extends CookieSessionCSRFFilter {
        @Inject
        SessionCookieFilter(HttpCookies cookies, HttpRequests requests) {
            // Sessions are read from the cookie named "test_session".
            super(cookies, "test_session", requests);
        }
    }

    private Services app;

    private EntryPointServlet servlet;

    @BeforeEach
    void application() throws ServletException {
        // A fresh container for each test. set supplies the Log and the Configuration directly
        // instead of discovering them.
        app = Services.builder().discover(getClass().getClassLoader(), "oracle.dbtools")
                .set(Log.class, GlobalLog.getInstance(), DependencyConstraints.NO_CONSTRAINTS)
                .set(Configuration.class, new PropertiesConfiguration(Map.of("security.cors.maxAge", "600")),
                        DependencyConstraints.NO_CONSTRAINTS)
                .build("Application");
        servlet = new EntryPointServlet();
        // The servlet finds the container through the ApplicationContext attribute of its servlet
        // context.
        servlet.init(FakeHttp.config(Map.of(ApplicationContext.APPLICATION_CONTEXT, new ApplicationContext(app))));
    }

    private FakeHttp.Response send(FakeHttp.Request request) throws ServletException, IOException {
        FakeHttp.Response response = new FakeHttp.Response();
        // Called as a container would call it. The response's fields are read after it returns.
        servlet.service(request.build(), response.build());
        return response;
    }

    @Test
    void aRequestIsDispatchedToTheTemplateItMatches() throws Exception {
        FakeHttp.Response item = send(new FakeHttp.Request("GET", "/rest", "/tests/items/42"));
        assertEquals(200, item.status);
        // The token is "null" because no session cookie was sent, so the filter set no attribute.
        assertEquals("item 42 null", item.text());

        // The collection template passes POST to doPost, which sets 201.
        assertEquals(201, send(new FakeHttp.Request("POST", "/rest", "/tests/items/")).status);
    }

    @Test
    void aMethodTheTemplateDoesNotHandleIsNotAllowed() throws Exception {
        FakeHttp.Response response = send(new FakeHttp.Request("DELETE", "/rest", "/tests/items/42"));
        // The path matches the item template, which allows only GET, so the answer is 405 with an
        // Allow header of GET.
        assertEquals(405, response.status);
        assertEquals("GET", response.headers.get("Allow"));
    }

    @Test
    void aPathNoTemplateMatchesIsNotFound() throws Exception {
        assertEquals(404, send(new FakeHttp.Request("GET", "/rest", "/tests/things/42")).status);
        // :id matches exactly one segment and the template has no trailing *, so an extra segment
        // matches nothing.
        assertEquals(404, send(new FakeHttp.Request("GET", "/rest", "/tests/items/42/more")).status);
    }

    @Test
    void aCorsPreflightIsAnsweredForTheMethodItAsksAbout() throws Exception {
        FakeHttp.Response response = send(new FakeHttp.Request("OPTIONS", "/rest", "/tests/items/42")
                .header("Origin", "http://example.test").header("Access-Control-Request-Method", "GET")
                .header("Access-Control-Request-Headers", "X-Custom"));
        // The preflight is answered with the origin echoed, only the method it asked about, the
        // requested headers, the configured max age of 600, and an empty body.
        assertEquals(200, response.status);
        assertEquals("http://example.test", response.headers.get("Access-Control-Allow-Origin"));
        assertEquals("GET", response.headers.get("Access-Control-Allow-Methods"));
        assertEquals("X-Custom", response.headers.get("Access-Control-Allow-Headers"));
        assertEquals("600", response.headers.get("Access-Control-Max-Age"));
        assertEquals("", response.text());

        // PUT is not among the item template's methods, so no Allow-Methods header is sent,
        // although the origin is still echoed.
        FakeHttp.Response refused = send(new FakeHttp.Request("OPTIONS", "/rest", "/tests/items/42")
                .header("Origin", "http://example.test").header("Access-Control-Request-Method", "PUT"));
        assertEquals("http://example.test", refused.headers.get("Access-Control-Allow-Origin"));
        assertNull(refused.headers.get("Access-Control-Allow-Methods"));
    }

    @Test
    void theSessionCookieFilterGivesTheRequestItsCsrfToken() throws Exception {
        // Creates a first-party session for an end user, with no identity domain.
        SecurityToken token = app.acquire(Sessions.class).create(SecurityToken.Kind.FIRST_PARTY,
                IdentityDomain.none(), List.of(PartyPrincipals.instance().endUser("alice").build()));
        FakeHttp.Response response = send(new FakeHttp.Request("GET", "/rest", "/tests/items/7")
                .cookie("test_session", token.token()));
        String[] words = response.text().split(" ");
        assertEquals("7", words[1]);
        // words[2] is the CSRF token the filter gave the request, and it is expected to be 22
        // characters long.
        assertEquals(22, words[2].length());

        FakeHttp.Response forged = send(new FakeHttp.Request("GET", "/rest", "/tests/items/7")
                .cookie("test_session", token.token() + "x"));
        // An altered cookie value still reaches the servlet, but no CSRF token is set.
        assertEquals("item 7 null", forged.text());
    }
}
