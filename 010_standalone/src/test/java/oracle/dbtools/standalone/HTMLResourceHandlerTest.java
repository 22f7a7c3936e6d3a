/*
 * Checks HTMLResourceHandler by serving a temporary folder at context /i through an in-memory
 * LocalConnector. A path without .html serves the matching page with X-Frame-Options SAMEORIGIN.
 * Requests naming index.html or the .html suffix are redirected to the shorter path, and a file
 * whose name merely ends in index.html is not taken for the welcome file.
 */
package oracle.dbtools.standalone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HTMLResourceHandlerTest {
    @TempDir
    Path dir;
    private Server server;
    private LocalConnector connector;

    @BeforeEach
    void start() throws Exception {
        // Fixture: x.html at the top, and docs/index.html as the welcome file of docs.
        Files.write(dir.resolve("x.html"), "<p>page x</p>".getBytes("UTF-8"));
        Files.createDirectory(dir.resolve("docs"));
        Files.write(dir.resolve("docs/index.html"), "<p>index</p>".getBytes("UTF-8"));
        server = new Server();
        // LocalConnector takes raw request text and returns the raw responses without opening a
        // socket.
        connector = new LocalConnector(server);
        server.addConnector(connector);
        HTMLResourceHandler handler = new HTMLResourceHandler();
        handler.setResourceBase(dir.toString());
        ContextHandler context = new ContextHandler("/i");
        context.setHandler(handler);
        server.setHandler(context);
        server.start();
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    private String get(String path) throws Exception {
        // Connection: close ends the exchange after one response, so the whole text can be
        // matched. Location headers take their host from Host: localhost.
        return connector.getResponses("GET " + path + " HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n");
    }

    @Test
    void servesHtmlFileForPathWithoutSuffix() throws Exception {
        String response = get("/i/x");
        assertTrue(response.startsWith("HTTP/1.1 200"), response);
        assertTrue(response.contains("X-Frame-Options: SAMEORIGIN"), response);
        assertTrue(response.endsWith("<p>page x</p>"), response);
    }

    @Test
    void redirectsWelcomeFileAndHtmlSuffix() throws Exception {
        String index = get("/i/docs/index.html");
        assertTrue(index.startsWith("HTTP/1.1 302"), index);
        assertTrue(index.contains("Location: http://localhost/i/docs/\r\n"), index);
        String suffixed = get("/i/x.html");
        assertTrue(suffixed.startsWith("HTTP/1.1 302"), suffixed);
        assertTrue(suffixed.contains("Location: http://localhost/i/x\r\n"), suffixed);
    }

    @Test
    void aNameThatOnlyEndsLikeTheWelcomeFileIsNotTheWelcomeFile() throws Exception {
        // reindex.html shares the ending index.html, yet it is served at /i/reindex and redirected
        // there, not to /i/.
        Files.write(dir.resolve("reindex.html"), "<p>reindex</p>".getBytes("UTF-8"));
        String page = get("/i/reindex");
        assertTrue(page.startsWith("HTTP/1.1 200") && page.endsWith("<p>reindex</p>"), page);
        String suffixed = get("/i/reindex.html");
        assertTrue(suffixed.contains("Location: http://localhost/i/reindex\r\n"), suffixed);
    }
}
