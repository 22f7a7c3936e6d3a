/*
 * Runs the whole application behind EntryPointServlet on an in-memory Jetty connector, with
 * services discovered under oracle.dbtools. The database connection is opened on an in-memory
 * database that the standalone sample script sets up, and it is shared as the Connection service.
 * The tests check the OAuth scopes endpoint through raw HTTP. start builds a fresh database,
 * service scope and server for each test, and stop tears them down. send reduces each response to
 * its status code, its X-APEX-FORWARD header and its body.
 */
package oracle.dbtools.rest.resource.privileges.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.dbtools.common.app.ApplicationContext;
import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.http.entrypoint.EntryPointServlet;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.jdbc.OracleDriver;

/**
 * The scopes endpoint served by the application at /rest, on the standalone sample's database (its
 * privilege tables with one scope, and the package that maintains them) in its schema DEMO.
 */
public class JDBCPrivilegesTest {

    /** The sample's scope, as the list shows it. */
    private static final String SAMPLE = "{\"name\":\"demo.emp\",\"title\":\"Employees\","
            + "\"description\":\"Read the employees\",\"links\":[{\"rel\":\"self\","
            + "\"href\":\"http://localhost/rest/oauth2/scopes/1\"}]}";

    /**
     * The same connection the application receives as its Connection service, so every request
     * uses this one session.
     */
    private Connection conn;

    private Server server;

    private LocalConnector connector;

    @BeforeEach
    void start() throws Exception {
        // The script path is relative, so it resolves from the directory the test runs in.
        conn = new OracleDriver().connect("jdbc:h2:mem:privileges;MODE=Oracle;INIT=RUNSCRIPT FROM "
                + "'../010_standalone/config-sample/sample.sql'", new Properties());
        // With autocommit off, what the requests change stays in this session's open transaction.
        conn.setAutoCommit(false);
        try (Statement s = conn.createStatement()) {
            // Unqualified table and package names then resolve in the sample's DEMO schema.
            s.execute("set schema demo");
        }
        // Log, an empty Configuration and the test's connection are set explicitly, with no
        // constraints, for the discovered services that depend on them.
        Services app = Services.builder().discover(getClass().getClassLoader(), "oracle.dbtools")
                .set(Log.class, GlobalLog.getInstance(), DependencyConstraints.NO_CONSTRAINTS)
                .set(Configuration.class, new PropertiesConfiguration(Map.of()), DependencyConstraints.NO_CONSTRAINTS)
                .set(Connection.class, conn, DependencyConstraints.NO_CONSTRAINTS).build("Application");
        server = new Server();
        connector = new LocalConnector(server);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(server, "/rest");
        // The services are placed on the servlet context under APPLICATION_CONTEXT before start,
        // next to the entry point servlet mapped to every path below /rest.
        context.setAttribute(ApplicationContext.APPLICATION_CONTEXT, new ApplicationContext(app));
        context.addServlet(EntryPointServlet.class, "/*");
        server.start();
    }

    @AfterEach
    void stop() throws Exception {
        // The server stops first, so no request is still running when the connection closes.
        server.stop();
        conn.close();
    }

    /**
     * @return the status code, the X-APEX-FORWARD header (or null) and the body
     */
    private String[] send(String method, String path, String json) throws Exception {
        // Content-Length counts UTF-8 bytes, not characters.
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        String response = connector.getResponses(method + " " + path + " HTTP/1.0\r\nHost: localhost\r\n"
                + "Content-Type: application/json\r\nContent-Length: " + body.length + "\r\n\r\n"
                + (json == null ? "" : json), 10, TimeUnit.SECONDS);
        // The status line and headers, without the blank line that ends them.
        String head = response.substring(0, response.indexOf("\r\n\r\n"));
        String forward = null;
        // The match is case-sensitive on the exact prefix, and a later matching header overrides
        // an earlier one.
        for (String line : head.split("\r\n")) {
            if (line.startsWith("X-APEX-FORWARD: ")) {
                forward = line.substring("X-APEX-FORWARD: ".length());
            }
        }
        // In "HTTP/1.1 201 Created", chars 9 to 11 are "201". The body starts after the 4-char
        // blank line that follows head.
        return new String[] { head.substring(9, 12), forward, response.substring(head.length() + 4) };
    }

    @Test
    void scopesAreCreatedListedReadUpdatedAndDeleted() throws Exception {
        // A created scope is expected to answer 201, with its new id in X-APEX-FORWARD; later URLs
        // are built from that id.
        String[] created = send("POST", "/rest/oauth2/scopes/", "{\"name\":\"hr.emp\",\"title\":\"Employees\","
                + "\"description\":\"Read employees\",\"roles\":[\"HR Reader\"],\"modules\":[\"hr\"],\"patterns\":[\"/emp/*\"]}");
        assertEquals("201", created[0]);
        String id = created[1];

        // The list shows the sample first and then the new scope, each with only name, title,
        // description and a self link; roles, modules and patterns appear only when a single scope
        // is read.
        assertEquals("{\"items\":[" + SAMPLE + ",{\"name\":\"hr.emp\",\"title\":\"Employees\","
                + "\"description\":\"Read employees\",\"links\":[{\"rel\":\"self\","
                + "\"href\":\"http://localhost/rest/oauth2/scopes/" + id + "\"}]}]}",
                send("GET", "/rest/oauth2/scopes/", null)[2]);
        assertEquals("{\"name\":\"hr.emp\",\"title\":\"Employees\",\"description\":\"Read employees\","
                + "\"roles\":[\"HR Reader\"],\"modules\":[\"hr\"],\"patterns\":[\"/emp/*\"]}",
                send("GET", "/rest/oauth2/scopes/" + id, null)[2]);

        String[] updated = send("PUT", "/rest/oauth2/scopes/" + id, "{\"name\":\"hr.emp\",\"title\":\"Staff\","
                + "\"description\":\"Read staff\",\"roles\":[],\"modules\":[\"hr\",\"payroll\"]}");
        assertEquals("200", updated[0]);
        assertEquals(id, updated[1]);
        assertEquals("{\"name\":\"hr.emp\",\"title\":\"Staff\",\"description\":\"Read staff\","
                + "\"roles\":[],\"modules\":[\"hr\",\"payroll\"],\"patterns\":[]}",
                send("GET", "/rest/oauth2/scopes/" + id, null)[2]);

        // After a 204 delete, the list is back to the sample scope alone.
        assertEquals("204", send("DELETE", "/rest/oauth2/scopes/" + id, null)[0]);
        assertEquals("{\"items\":[" + SAMPLE + "]}", send("GET", "/rest/oauth2/scopes/", null)[2]);
    }

    @Test
    void aScopeNamedAsAnotherIsABadRequest() throws Exception {
        // demo.emp is the sample's own name, so a second scope named that way is expected to give
        // 400. The list that follows shows no row was added.
        assertEquals("400", send("POST", "/rest/oauth2/scopes/", "{\"name\":\"demo.emp\",\"title\":\"Again\"}")[0]);
        assertEquals("{\"items\":[" + SAMPLE + "]}", send("GET", "/rest/oauth2/scopes/", null)[2]);
    }
}
