package oracle.dbtools.standalone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JettyDefaultHandlerTest {
    private Server server;
    private LocalConnector connector;

    @BeforeEach
    void start() throws Exception {
        server = new Server();
        connector = new LocalConnector(server);
        server.addConnector(connector);
        server.setHandler(new JettyDefaultHandler("/rest", "/i"));
        server.start();
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    private String get(String path) throws Exception {
        return connector.getResponses("GET " + path + " HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n");
    }

    @Test
    void redirectsTheRootToTheContextPath() throws Exception {
        String response = get("/");
        assertTrue(response.startsWith("HTTP/1.1 302"), response);
        assertTrue(response.contains("Location: http://localhost/rest/\r\n"), response);
    }

    @Test
    void servesTheFavicon() throws Exception {
        String response = get("/favicon.ico");
        assertTrue(response.startsWith("HTTP/1.1 200"), response);
        assertTrue(response.contains("Content-Type: image/x-icon\r\n"), response);
        assertTrue(response.contains("Content-Length: 70\r\n"), response);
    }

    @Test
    void answersNotFoundOutsideTheContextPathsAndMovesTheLegacyPath() throws Exception {
        String response = get("/elsewhere/x");
        assertTrue(response.startsWith("HTTP/1.1 404"), response);
        String legacy = get("/apex/f?p=4550:1");
        assertTrue(legacy.startsWith("HTTP/1.1 301"), legacy);
        assertTrue(legacy.contains("Location: http://localhost/rest/f?p=4550:1\r\n"), legacy);
    }
}
