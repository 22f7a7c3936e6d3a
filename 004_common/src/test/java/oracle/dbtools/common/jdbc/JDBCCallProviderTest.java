/*
 * Drives BaseJDBCCallProvider against an H2 in-memory database through a stub principal. It checks
 * that closing a transaction commits, that a transaction marked rollbackOnly discards its work,
 * and that a query stops at the pool's jdbc.maxRows. Each test starts from an empty item table
 * made by table(). Results are read through separate connections, so only committed rows are seen.
 */
package oracle.dbtools.common.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.common.query.ResultRow;
import oracle.dbtools.common.stmt.StatementBuilder;
import oracle.dbtools.common.timing.ExecutionTimers;
import oracle.dbtools.plugin.api.conf.Configuration;

class JDBCCallProviderTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between the separate connections
     * each test opens.
     */
    private static final String URL = "jdbc:h2:mem:calls;DB_CLOSE_DELAY=-1";

    /** The pool principal of the test: connections to the in-memory database, autocommit off. */
    static final class H2Principal implements JDBCPrincipal {
        @Override
        public String getName() {
            return "apex";
        }

        @Override
        public Connection connection(String proxyUser) throws SQLException {
            // Every call opens a new connection, whatever proxyUser is.
            Connection conn = DriverManager.getConnection(URL, "sa", "");
            // With autocommit off, rows reach other connections only when the transaction commits,
            // which the first test relies on.
            conn.setAutoCommit(false);
            return conn;
        }

        @Override
        public Configuration conf() {
            // A limit of 2 rows against the three inserted rows lets the query test see the cut.
            return new PropertiesConfiguration(Map.of("jdbc.maxRows", "2"));
        }
    }

    static final class Provider extends BaseJDBCCallProvider {
        Provider() {
            activated(new ExecutionTimers(GlobalLog.getInstance()));
        }

        @Override
        public JDBCPrincipal principal(DataSourceIdentifier id) {
            // Every data source identifier maps to the same stub principal.
            return new H2Principal();
        }
    }

    private final Provider provider = new Provider();

    @BeforeEach
    void table() throws SQLException {
        try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
            // Dropped and recreated before each test, so rows from one test never reach the next.
            s.execute("drop table if exists item");
            s.execute("create table item (id int, name varchar(20))");
        }
    }

    @Test
    void closingATransactionCommitsItsChangesAndAFailedOneRollsBack() throws Exception {
        Principal anyone = () -> "anyone";
        JDBCTransaction txn = provider.transaction(anyone);
        JDBCCall insert = provider.call(txn, StatementBuilder.call().append("insert into item values (:id, :name)").build());
        insert.bind("id", 1);
        // Upper-case NAME still fills :name, as bind names are compared ignoring case.
        insert.bind("NAME", "one");
        insert.execute();
        insert.close();
        // Closing the transaction commits the first insert.
        txn.close();

        JDBCTransaction failed = provider.transaction(anyone);
        JDBCCall second = provider.call(failed, StatementBuilder.call().append("insert into item values (:id, :name)").build());
        second.bind("id", 2);
        second.bind("name", "two");
        second.execute();
        second.close();
        // The insert has already run, so this mark is what makes closing the transaction undo it.
        failed.rollbackOnly();
        failed.close();

        // Only the committed row 1 remains.
        assertEquals(List.of("1 one"), names());
    }

    @Test
    void queriesGiveTheirRowsUpToTheConfiguredLimit() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
            // Inserted on a connection with the default autocommit, so the rows are committed
            // before the provider's transaction reads them.
            s.execute("insert into item values (1, 'a'), (2, 'b'), (3, 'c')");
        }
        JDBCTransaction txn = provider.transaction(() -> "anyone");
        JDBCQuery query = provider.query(txn, StatementBuilder.query("select id, name from item where id >= :low order by id"), true);
        // Binding low to 1 lets all three rows match, so only maxRows shortens the result.
        query.bind("low", 1);
        Iterator<ResultRow> rows = query.execute();
        List<String> seen = new ArrayList<>();
        while (rows.hasNext()) {
            ResultRow row = rows.next();
            // ID and name are looked up in different cases and both resolve.
            seen.add(row.get("ID") + " " + row.get("name"));
        }
        query.close();
        // jdbc.maxRows of the principal's pool is 2
        assertEquals(List.of("1 a", "2 b"), seen);
        // closing the query closed the transaction it owns
        assertTrue(txn.toString().contains("closed=true"));
    }

    private static List<String> names() throws SQLException {
        List<String> names = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(URL, "sa", "");
                ResultSet rs = c.createStatement().executeQuery("select id, name from item order by id")) {
            while (rs.next()) {
                // Formats each committed row as id and name, in id order, to compare with the
                // expected list.
                names.add(rs.getInt(1) + " " + rs.getString(2));
            }
        }
        return names;
    }
}
