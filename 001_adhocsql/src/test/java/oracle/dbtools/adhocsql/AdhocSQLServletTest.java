package oracle.dbtools.adhocsql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.stmt.Statements;
import oracle.dbtools.common.stmt.jdbc.JDBCStatements;
import oracle.dbtools.common.timing.ExecutionTimers;
import oracle.dbtools.common.util.Log;
import oracle.dbtools.http.errors.ServletResponseException;
import oracle.dbtools.http.servlet.HttpResponses;
import oracle.dbtools.json.objects.JSONObjectsProvider;
import oracle.dbtools.plugin.api.json.objects.JSONArray;
import oracle.dbtools.plugin.api.json.objects.JSONObject;
import oracle.dbtools.rest.resource.jdbc.JDBCCollectionResources;
import oracle.dbtools.rest.resource.modules.ResourceModulePatterns;
import oracle.dbtools.rest.resource.pagination.jdbc.JDBCPagination;
import oracle.jdbc.OracleDriver;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AdhocSQLServletTest {
    private Server server;
    private Connection conn;

    @AfterEach
    void stop() throws Exception {
        server.stop();
        conn.close();
    }

    /**
     * Serves the servlet at /rest/_/sql/test as the entry point does: on a normalized response,
     * with a {@link ServletResponseException} ending the request with its status.
     */
    private LocalConnector start(Map<String, String> settings) throws Exception {
        conn = new OracleDriver().connect("jdbc:h2:mem:adhoc;MODE=Oracle", new Properties());
        conn.createStatement().execute("create table emp (id number(4) primary key, name varchar2(20))");
        conn.createStatement().execute("insert into emp values (7839, 'KING')");
        Statements stmts = new Statements();
        AdhocSQLServlet servlet = new AdhocSQLServlet(conn, new JDBCStatements(), stmts, new ExecutionTimers(Log.get(getClass())),
                new ResourceModulePatterns(), new JDBCPagination(stmts), new JDBCCollectionResources(), new PropertiesConfiguration(settings));
        server = new Server();
        LocalConnector connector = new LocalConnector(server);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(server, "/rest");
        context.addServlet(new ServletHolder(servlet), "/_/sql/test");
        context.addFilter(new FilterHolder(new EntryPointLike()), "/*", EnumSet.of(DispatcherType.REQUEST));
        server.start();
        return connector;
    }

    /**
     * @return the status line and the body of the response
     */
    private String[] post(LocalConnector connector, String script) throws Exception {
        byte[] body = script.getBytes(StandardCharsets.UTF_8);
        String response = connector.getResponses("POST /rest/_/sql/test HTTP/1.0\r\nContent-Type: application/sql\r\nContent-Length: "
                + body.length + "\r\n\r\n" + script, 5, TimeUnit.SECONDS);
        int end = response.indexOf("\r\n\r\n");
        return new String[] { response.substring(0, response.indexOf("\r\n")), response.substring(end + 4) };
    }

    @Test
    void runsQueryAndInsertOfAScript() throws Exception {
        LocalConnector connector = start(Collections.singletonMap("adhocsql.active", "true"));
        String[] response = post(connector, "select id, name from emp;\ninsert into emp values (7902, 'FORD');\n");
        assertEquals("HTTP/1.1 200 OK", response[0], response[1]);
        JSONArray items = (JSONArray) ((JSONObject) new JSONObjectsProvider().read(response[1])).get("items");
        assertEquals(2, items.size(), response[1]);

        JSONObject query = (JSONObject) items.get(0);
        assertEquals("query", query.get("statement-type"));
        assertEquals("select id, name from emp", query.get("statement-text"));
        JSONArray metadata = (JSONArray) query.get("metadata");
        assertEquals(2, metadata.size(), response[1]);
        assertEquals("ID", ((JSONObject) metadata.get(0)).get("column-name"));
        JSONArray rows = (JSONArray) ((JSONObject) query.get("result-set")).get("items");
        assertEquals(1, rows.size(), response[1]);
        assertEquals("KING", ((JSONObject) rows.get(0)).get("name"));
        assertTrue(!((JSONObject) rows.get(0)).has("rn___"), response[1]);

        JSONObject insert = (JSONObject) items.get(1);
        assertEquals("dml", insert.get("statement-type"));
        assertEquals("1 row inserted.", ((JSONArray) insert.get("response")).get(0));
        ResultSet rs = conn.createStatement().executeQuery("select name from emp where id = 7902");
        assertTrue(rs.next());
        assertEquals("FORD", rs.getString(1));
    }

    @Test
    void aVariableOfTheScriptIsBoundInItsStatementsAndExitIsASqlPlusCommand() throws Exception {
        LocalConnector connector = start(Collections.singletonMap("adhocsql.active", "true"));
        String[] response = post(connector, "var id number = 7902\ninsert into emp values (:id, 'FORD');\n"
                + "select name from emp where id = :id;\nexit\n");
        JSONArray items = (JSONArray) ((JSONObject) new JSONObjectsProvider().read(response[1])).get("items");
        assertEquals("1 row inserted.", ((JSONArray) ((JSONObject) items.get(1)).get("response")).get(0), response[1]);
        JSONArray rows = (JSONArray) ((JSONObject) ((JSONObject) items.get(2)).get("result-set")).get("items");
        assertEquals("FORD", ((JSONObject) rows.get(0)).get("name"), response[1]);
        assertEquals("sqlplus", ((JSONObject) items.get(3)).get("statement-type"), response[1]);
    }

    @Test
    void aNumberVariableMayHoldADecimalOrNoValue() throws Exception {
        LocalConnector connector = start(Collections.singletonMap("adhocsql.active", "true"));
        String[] response = post(connector, "var rate number = 0.5\nvar none number\n"
                + "select name from emp where id > :rate and :none is null;\n");
        JSONArray items = (JSONArray) ((JSONObject) new JSONObjectsProvider().read(response[1])).get("items");
        JSONArray rows = (JSONArray) ((JSONObject) ((JSONObject) items.get(2)).get("result-set")).get("items");
        assertEquals("KING", ((JSONObject) rows.get(0)).get("name"), response[1]);
    }

    @Test
    void isDisabledByDefault() throws Exception {
        LocalConnector connector = start(Collections.<String, String>emptyMap());
        String[] response = post(connector, "insert into emp values (7902, 'FORD');");
        assertTrue(response[0].startsWith("HTTP/1.1 503"), response[0]);
        assertTrue(!conn.createStatement().executeQuery("select * from emp where id = 7902").next());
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
                normalized.sendError(e.statusCode());
            }
        }

        @Override
        public void destroy() {
        }
    }
}
