/*
 * Runs SqlDataAccessObject against an H2ConnectionManager whose handedOut and released counters
 * show each read borrowing one connection and returning it, whether the read succeeds or fails.
 * Single reads fold their rows into one item or give an empty Optional; list reads are checked
 * with and without a range.
 */
package oracle.dmt.dataminer.core.dal.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.queries.cf.GetDependencyCountQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.ds.GetSchemasQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRConfigurationQuery;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SqlDataAccessObjectTest {

    private H2ConnectionManager manager;
    private SqlDataAccessObject dao;

    @BeforeEach
    void setUp() throws Exception {
        // nanoTime gives each test its own in-memory database, so tables made by one test are not
        // seen by the next.
        manager = new H2ConnectionManager("dao" + System.nanoTime());
        manager.execute("CREATE TABLE ALL_TABLES (OWNER VARCHAR2(128), TABLE_NAME VARCHAR2(128))",
                        "CREATE TABLE ALL_VIEWS (OWNER VARCHAR2(128), VIEW_NAME VARCHAR2(128))",
                        "INSERT INTO ALL_TABLES VALUES ('SH', 'SALES'), ('DMUSER', 'T1'), ('HR', 'EMP'), ('SH', 'COSTS')",
                        "INSERT INTO ALL_VIEWS VALUES ('APP', 'V1'), ('HR', 'V2')");
        dao = new SqlDataAccessObject(manager);
    }

    @Test
    void readsOneItemPerRowAndGivesTheConnectionBack() throws Exception {
        // Owners from both tables, once each, without DMUSER and sorted: SH, DMUSER, HR, SH and
        // APP, HR leave APP, HR, SH.
        assertEquals(Arrays.asList("APP", "HR", "SH"), dao.readItems(new GetSchemasQuery("DMUSER")));
        // Arguments 2 and 1 are expected to give the single item HR, the second of APP, HR, SH.
        assertEquals(Arrays.asList("HR"), dao.readItems(new GetSchemasQuery("DMUSER"), 2, 1));
        // Two reads, so two connections handed out and both given back.
        assertEquals(2, manager.handedOut);
        assertEquals(2, manager.released);
    }

    @Test
    void readItemMakesOneItemOfAllRowsOrNoneOfNoRow() throws Exception {
        manager.execute("CREATE SCHEMA SYS", "CREATE TABLE SYS.RQ_CONFIG (NAME VARCHAR2(30), \"VALUE\" VARCHAR2(30))");
        // An empty table gives no row, hence an empty Optional.
        assertFalse(dao.readItem(new GetRConfigurationQuery(null)).isPresent());

        manager.execute("INSERT INTO SYS.RQ_CONFIG VALUES ('VERSION', '1.5'), ('R_HOME', '/r')");
        // Both rows fold into one map keyed by NAME, holding VALUE.
        Map<String, Object> configuration = dao.readItem(new GetRConfigurationQuery(null)).get();
        assertEquals("1.5", configuration.get("VERSION"));
        assertEquals("/r", configuration.get("R_HOME"));
    }

    @Test
    void aLimitCountsItemsSoAnItemMadeOfSeveralRowsGetsThemAll() throws Exception {
        manager.execute("CREATE SCHEMA SYS", "CREATE TABLE SYS.RQ_CONFIG (NAME VARCHAR2(30), \"VALUE\" VARCHAR2(30))",
                        "INSERT INTO SYS.RQ_CONFIG VALUES ('VERSION', '1.5'), ('R_HOME', '/r')");
        // Limited to one item, the read still returns both rows, since together they make that one
        // item.
        Map<String, Object> configuration = dao.readItems(new GetRConfigurationQuery(null), 0, 1).get(0);
        assertEquals("1.5", configuration.get("VERSION"));
        assertEquals("/r", configuration.get("R_HOME"));
    }

    @Test
    void aFailingReadIsADaoErrorAndStillGivesTheConnectionBack() {
        assertThrows(ODMrDAOException.class,
                     () -> dao.readItem(new GetDependencyCountQuery(null, "NO_SUCH_TABLE", "AGE")));
        // The failure on the missing table comes back as ODMrDAOException, and the connection is
        // still released once.
        assertEquals(1, manager.released);
    }
}
