/*
 * Starts an embedded Jetty server that has only an in-memory connector and mounts the given
 * servlet below /rest behind a filter. Tests send raw HTTP/1.0 requests and get each response back
 * split into status line, headers and body. The filter calls HttpResponses.normalize on the
 * response before the chain runs. It turns a ServletResponseException thrown down the chain into
 * sendError with that exception's status code. The server starts in the constructor, handles any
 * number of request calls, and is stopped by close, so the harness fits try-with-resources.
 */
package oracle.dbtools.os;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.http.errors.ServletResponseException;
import oracle.dbtools.http.servlet.HttpResponses;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves a servlet under the context path /rest as the entry point does: on a normalized response,
 * with a {@link ServletResponseException} ending the request with its status.
 */
public class Harness implements AutoCloseable {
    private final Server server = new Server();
    /**
     * Requests pass through memory to this connector, so no network port is opened.
     */
    private final LocalConnector connector = new LocalConnector(server);

    public Harness(HttpServlet servlet, String pathSpec) throws Exception {
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(server, "/rest");
        context.addServlet(new ServletHolder(servlet), pathSpec);
        // Only REQUEST dispatches pass the filter, so the error dispatch that sendError may start
        // does not run it a second time.
        context.addFilter(new FilterHolder(new EntryPointLike()), "/*", EnumSet.of(DispatcherType.REQUEST));
        server.start();
    }

    /**
     * @return the status line, the headers and the body of the response
     */
    public String[] request(String method, String uri, String contentType, String body) throws Exception {
        // Content-Length counts UTF-8 bytes, not characters: a body of "é" is 1 char but 2 bytes.
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        String response = connector.getResponses(method + " " + uri + " HTTP/1.0\r\nHost: localhost\r\n"
                + (contentType == null ? "" : "Content-Type: " + contentType + "\r\n")
                + "Content-Length: " + bytes.length + "\r\n\r\n" + (body == null ? "" : body), 10, TimeUnit.SECONDS);
        // The status line ends at the first CRLF and the headers end at the blank line. The header
        // slice keeps the last header's CRLF, so every header line ends in CRLF. The body starts 4
        // chars after the blank line begins.
        int status = response.indexOf("\r\n");
        int end = response.indexOf("\r\n\r\n");
        return new String[] { response.substring(0, status), response.substring(status + 2, end + 2), response.substring(end + 4) };
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }

    static class EntryPointLike implements Filter {
        @Override
        public void init(FilterConfig config) {
        }

        @Override
        public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
            HttpServletResponse normalized = new HttpResponses().normalize((HttpServletRequest) req, (HttpServletResponse) res);
            try {
                chain.doFilter(req, normalized);
            } catch (ServletResponseException e) {
                // The error is sent on the normalized response, the same object the servlet wrote
                // to.
                normalized.sendError(e.statusCode());
            }
        }

        @Override
        public void destroy() {
        }
    }
}
