package oracle.dbtools.rest.resource.privileges.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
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
 * The scopes endpoint served by the application at /rest, on a schema holding the privilege tables
 * and the procedures that maintain them (the Java routines below, public for the database to call).
 */
public class JDBCPrivilegesTest {

    public static BigDecimal createPrivilege(Connection conn, String name, String label, String description,
            String[] roles, String[] modules, String[] patterns) throws SQLException {
        BigDecimal id;
        try (Statement s = conn.createStatement()) {
            var rs = s.executeQuery("select privilege_seq.nextval from dual");
            rs.next();
            id = rs.getBigDecimal(1);
        }
        try (PreparedStatement ps = conn.prepareStatement("insert into user_ords_privileges values (?, ?, ?, ?)")) {
            ps.setBigDecimal(1, id);
            ps.setString(2, name);
            ps.setString(3, label);
            ps.setString(4, description);
            ps.executeUpdate();
        }
        children(conn, id, roles, modules, patterns);
        return id;
    }

    public static void updatePrivilege(Connection conn, BigDecimal id, String name, String label, String description,
            String[] roles, String[] modules, String[] patterns) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                "update user_ords_privileges set name = ?, label = ?, description = ? where id = ?")) {
            ps.setString(1, name);
            ps.setString(2, label);
            ps.setString(3, description);
            ps.setBigDecimal(4, id);
            ps.executeUpdate();
        }
        deleteChildren(conn, id);
        children(conn, id, roles, modules, patterns);
    }

    public static void deletePrivilege(Connection conn, BigDecimal id) throws SQLException {
        deleteChildren(conn, id);
        try (PreparedStatement ps = conn.prepareStatement("delete from user_ords_privileges where id = ?")) {
            ps.setBigDecimal(1, id);
            ps.executeUpdate();
        }
    }

    private static void children(Connection conn, BigDecimal id, String[] roles, String[] modules, String[] patterns)
            throws SQLException {
        insert(conn, "user_ords_privilege_roles", id, roles);
        insert(conn, "user_ords_privilege_modules", id, modules);
        insert(conn, "user_ords_privilege_mappings", id, patterns);
    }

    private static void insert(Connection conn, String table, BigDecimal id, String[] values) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("insert into " + table + " values (?, ?)")) {
            for (String value : values) {
                ps.setBigDecimal(1, id);
                ps.setString(2, value);
                ps.executeUpdate();
            }
        }
    }

    private static void deleteChildren(Connection conn, BigDecimal id) throws SQLException {
        for (String table : new String[] { "user_ords_privilege_roles", "user_ords_privilege_modules",
                "user_ords_privilege_mappings" }) {
            try (PreparedStatement ps = conn.prepareStatement("delete from " + table + " where privilege_id = ?")) {
                ps.setBigDecimal(1, id);
                ps.executeUpdate();
            }
        }
    }

    private Connection conn;

    private Server server;

    private LocalConnector connector;

    @BeforeEach
    void start() throws Exception {
        conn = new OracleDriver().connect("jdbc:h2:mem:privileges;MODE=Oracle", new Properties());
        conn.setAutoCommit(false);
        try (Statement s = conn.createStatement()) {
            s.execute("create sequence privilege_seq");
            s.execute("create table user_ords_privileges (id number primary key, name varchar2(100) unique,"
                    + " label varchar2(100), description varchar2(400))");
            s.execute("create table user_ords_privilege_roles (privilege_id number, role_name varchar2(100))");
            s.execute("create table user_ords_privilege_modules (privilege_id number, module_name varchar2(100))");
            s.execute("create table user_ords_privilege_mappings (privilege_id number, pattern varchar2(100))");
            s.execute("create schema ords_services");
            String routines = getClass().getName();
            s.execute("create alias ords_services.create_privilege for '" + routines + ".createPrivilege'");
            s.execute("create alias ords_services.update_privilege for '" + routines + ".updatePrivilege'");
            s.execute("create alias ords_services.delete_privilege for '" + routines + ".deletePrivilege'");
        }
        Services app = Services.builder().discover(getClass().getClassLoader(), "oracle.dbtools")
                .set(Log.class, GlobalLog.getInstance(), DependencyConstraints.NO_CONSTRAINTS)
                .set(Configuration.class, new PropertiesConfiguration(Map.of()), DependencyConstraints.NO_CONSTRAINTS)
                .set(Connection.class, conn, DependencyConstraints.NO_CONSTRAINTS).build("Application");
        server = new Server();
        connector = new LocalConnector(server);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(server, "/rest");
        context.setAttribute(ApplicationContext.APPLICATION_CONTEXT, new ApplicationContext(app));
        context.addServlet(EntryPointServlet.class, "/*");
        server.start();
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
        conn.close();
    }

    /**
     * @return the status code, the X-APEX-FORWARD header (or null) and the body
     */
    private String[] send(String method, String path, String json) throws Exception {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        String response = connector.getResponses(method + " " + path + " HTTP/1.0\r\nHost: localhost\r\n"
                + "Content-Type: application/json\r\nContent-Length: " + body.length + "\r\n\r\n"
                + (json == null ? "" : json), 10, TimeUnit.SECONDS);
        String head = response.substring(0, response.indexOf("\r\n\r\n"));
        String forward = null;
        for (String line : head.split("\r\n")) {
            if (line.startsWith("X-APEX-FORWARD: ")) {
                forward = line.substring("X-APEX-FORWARD: ".length());
            }
        }
        return new String[] { head.substring(9, 12), forward, response.substring(head.length() + 4) };
    }

    @Test
    void scopesAreCreatedListedReadUpdatedAndDeleted() throws Exception {
        String[] created = send("POST", "/rest/oauth2/scopes/", "{\"name\":\"hr.emp\",\"title\":\"Employees\","
                + "\"description\":\"Read employees\",\"roles\":[\"HR Reader\"],\"modules\":[\"hr\"],\"patterns\":[\"/emp/*\"]}");
        assertEquals("201", created[0]);
        String id = created[1];

        assertEquals("{\"items\":[{\"name\":\"hr.emp\",\"title\":\"Employees\",\"description\":\"Read employees\","
                + "\"links\":[{\"rel\":\"self\",\"href\":\"http://localhost/rest/oauth2/scopes/" + id + "\"}]}]}",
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

        assertEquals("204", send("DELETE", "/rest/oauth2/scopes/" + id, null)[0]);
        assertEquals("{\"items\":[]}", send("GET", "/rest/oauth2/scopes/", null)[2]);
    }
}
