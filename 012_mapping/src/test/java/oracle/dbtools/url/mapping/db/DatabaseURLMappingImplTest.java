/*
 * Starts the whole application in an embedded Jetty server at /rest over an in-memory H2 database,
 * with only the default pool configured, and sends raw HTTP requests through a LocalConnector.
 * SchemaServlet reports the schema of its injected connection, the context path and the target
 * identifier. GatewayServlet reports the schema of the PL/SQL gateway connection. Each test gets a
 * freshly created schema and metadata row. The tests cover mapping by base path, procedure calls
 * that go to the gateway, 404 for an unknown alias, CORS preflight answers and the logged mapping
 * line.
 */
package oracle.dbtools.url.mapping.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import oracle.dbtools.common.uri.ContextPath;
import oracle.dbtools.common.uri.ContextPaths;
import oracle.dbtools.http.entrypoint.EntryPointServlet;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.url.mapping.db.targets.URLMappingTargetIdentifier;

/**
 * Requests served by the application at /rest, mapped by the default mapping onto the database
 * the settings name.
 */
class DatabaseURLMappingImplTest {

    /** Tells the schema of the connection a request is given, and where the request is mapped. */
    @Provides
    @Dispatches(@PathTemplate("/emp/"))
    public static class SchemaServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;
        private final Connection conn;
        private final URLMappingTargetIdentifier target;

        /**
         * Both dependencies are injected, and the first test shows that they belong to the schema
         * the request was mapped to (HR).
         */
        @Inject
        SchemaServlet(Connection conn, URLMappingTargetIdentifier target) {
            this.conn = conn;
            this.target = target;
        }

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            try {
                // Writes schema, context path and target on one line, separated by spaces; the
                // assertions compare this line whole.
                response.getWriter().print(conn.getSchema() + " " + request.getContextPath() + " " + target);
            } catch (SQLException e) {
                throw new IOException(e);
            }
        }
    }

    /** Tells the schema of the connection of the PL/SQL gateway. */
    @Provides
    @Dispatches(@PathTemplate("/:procedure"))
    public static class GatewayServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;
        private final Connection conn;

        /**
         * The connection named plsql is the gateway's; the test expects its schema to be PUBLIC.
         */
        @Inject
        GatewayServlet(@Named("plsql") Connection conn) {
            this.conn = conn;
        }

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            try {
                response.getWriter().print("gateway " + conn.getSchema());
            } catch (SQLException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so the
     * application's pool sees what db creates.
     */
    private static final String URL = "jdbc:h2:mem:mapped;MODE=Oracle;DB_CLOSE_DELAY=-1";

    /**
     * A copy-on-write list, so that server threads can add messages while the test thread reads
     * them.
     */
    private final List<String> logged = new CopyOnWriteArrayList<>();

    private Connection db;

    private Server server;

    private LocalConnector connector;

    @BeforeEach
    void start() throws Exception {
        db = DriverManager.getConnection(URL, "sa", "");
        try (Statement s = db.createStatement()) {
            s.execute("create schema hr");
            s.execute("create schema ords_metadata");
            s.execute("create table ords_metadata.unified_pool_config (workspace_identifier varchar2(30),"
                    + " schema_type varchar2(10), type varchar2(10), uri varchar2(100), enc_key raw(16), mac_key raw(16))");
            // Maps the URL alias hr (type BASE_PATH) onto schema HR as a REST schema, together
            // with its keys; HR is created above so that a connection can use it.
            s.execute("insert into ords_metadata.unified_pool_config values ('HR', 'REST', 'BASE_PATH', 'hr',"
                    + " X'00112233445566778899aabbccddeeff', X'00112233445566778899aabbccddeeff')");
        }
        // Records only the message text and drops level and throwable, so the last test can look
        // for the mapping line.
        Log log = new oracle.dbtools.common.util.Log(Logger.getLogger(getClass().getName())) {
            @Override
            protected void log(Level level, String msg, Throwable t) {
                logged.add(msg);
            }
        };
        // The db.* keys configure only the default pool, the pool that DefaultURLMappingLoader
        // maps requests onto.
        Services app = Services.builder().discover(getClass().getClassLoader(), "oracle.dbtools")
                .set(Log.class, log, DependencyConstraints.NO_CONSTRAINTS)
                .set(ContextPath.class, new ContextPaths().contextPath("/rest"), DependencyConstraints.NO_CONSTRAINTS)
                .set(Configuration.class, new PropertiesConfiguration(Map.of("db.customURL", URL, "db.username", "sa",
                        "db.password", "")), DependencyConstraints.NO_CONSTRAINTS)
                .build("Application");
        server = new Server();
        connector = new LocalConnector(server);
        server.addConnector(connector);
        // The Jetty context path /rest agrees with the ContextPath set in the registry; the
        // expected context path /rest/hr builds on both.
        ServletContextHandler context = new ServletContextHandler(server, "/rest");
        // The built application is attached to the servlet context under APPLICATION_CONTEXT, and
        // EntryPointServlet takes every path below /rest.
        context.setAttribute(ApplicationContext.APPLICATION_CONTEXT, new ApplicationContext(app));
        context.addServlet(EntryPointServlet.class, "/*");
        server.start();
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
        try (Statement s = db.createStatement()) {
            // The database outlives this connection (DB_CLOSE_DELAY=-1), so all objects are
            // dropped before the next test creates them again.
            s.execute("drop all objects");
        }
        db.close();
    }

    /**
     * Returns the status line, a space and the body, leaving out the headers: the text up to the
     * first CRLF, then everything after the blank line.
     */
    private String get(String path) throws Exception {
        String response = connector.getResponses("GET " + path + " HTTP/1.0\r\nHost: localhost\r\n\r\n", 10,
                TimeUnit.SECONDS);
        return response.substring(0, response.indexOf("\r\n")) + " " + response.substring(response.indexOf("\r\n\r\n") + 4);
    }

    @Test
    void theFirstSegmentOfThePathPicksTheSchemaWhoseConnectionTheRequestIsGiven() throws Exception {
        // Alias hr picks schema HR, the context path grows to /rest/hr, and the target is the HR
        // REST schema on the default pool, reached as ORDS_PUBLIC_USER.
        assertEquals("HTTP/1.1 200 OK HR /rest/hr DataSourceIdentifier [pool=default, poolType=ORDS_PUBLIC_USER,"
                + " schema=HR, schemaType=REST]", get("/rest/hr/emp/"));
    }

    @Test
    void aProcedureCallGoesToTheGatewayAndAnUnknownAliasIsNotMapped() throws Exception {
        // emp_pkg.list is a procedure call, so it reaches GatewayServlet; scott has no metadata
        // row, so nothing maps it and the answer is 404.
        assertEquals("HTTP/1.1 200 OK gateway PUBLIC", get("/rest/emp_pkg.list"));
        assertTrue(get("/rest/scott/emp/").startsWith("HTTP/1.1 404"));
    }

    @Test
    void aPreflightIsAnsweredForTheServletTheMappedRequestReaches() throws Exception {
        // The preflight asks whether GET is allowed; a 200 that echoes the Origin shows it was
        // answered for the /emp/ servlet the mapped request reaches.
        String response = connector.getResponses("OPTIONS /rest/hr/emp/ HTTP/1.0\r\nHost: localhost\r\n"
                + "Origin: http://example.test\r\nAccess-Control-Request-Method: GET\r\n\r\n", 10, TimeUnit.SECONDS);
        assertTrue(response.startsWith("HTTP/1.1 200"), response);
        assertTrue(response.contains("Access-Control-Allow-Origin: http://example.test\r\n"), response);
    }

    @Test
    void theDiagnosticServletLogsTheMappingOfTheRequest() throws Exception {
        get("/rest/hr/emp/");
        // The logged line names the mapper (any path, then base path hr) and the target, with the
        // crypto keys masked as *****.
        assertTrue(logged.contains("mapped request using: * > /hr/* to: DataSourceIdentifier [pool=default,"
                + " poolType=ORDS_PUBLIC_USER, schema=HR, schemaType=REST], cryptoKeys=*****"), logged.toString());
    }
}
