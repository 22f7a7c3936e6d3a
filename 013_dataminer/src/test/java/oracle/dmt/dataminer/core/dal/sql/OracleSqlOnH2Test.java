/*
 * Runs parts of the extension's database code against in-memory H2 databases opened through
 * OracleDriver in Oracle mode, each test on a database of its own name so that none sees another's
 * tables. session creates a database and runs the setup statements, and folder wraps that session
 * as the ConnectionFolder the code under test borrows from. svd serves as an H2 Java function for
 * the SVD details routine, and dataViewerModel drives the data viewer's fetch until it has ended.
 */
package oracle.dmt.dataminer.core.dal.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetMaxCoefficientQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.teditor.data.DataViewerState;
import oracle.dmt.dataminer.teditor.data.ODMrResultSetTableModel;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.ConfigUtils.VersionInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;

import oracle.ide.Context;

import oracle.javatools.util.Version;

import oracle.jdbc.OracleDriver;

import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

import org.junit.jupiter.api.Test;

/** The database SQL the extension sends that H2 cannot parse, run through the driver stand-in on H2. */
public class OracleSqlOnH2Test {

    /** A session of the driver on a new in-memory database, after the given statements. */
    static Connection session(String db, String... statements) throws SQLException {
        // NON_KEYWORDS=VALUE lets H2 accept VALUE as a column name, as in the rows svd returns;
        // DB_CLOSE_DELAY=-1 keeps the database alive after its connections close. The empty
        // Properties pass no user or password.
        Connection conn = new OracleDriver().connect("jdbc:h2:mem:" + db + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1",
                                                     new Properties());
        // Only the Statement is closed here; the connection is returned open for the caller.
        try (Statement stmt = conn.createStatement()) {
            for (String sql : statements) {
                stmt.execute(sql);
            }
        }
        return conn;
    }

    /** A connection node whose connections all hand out the session. */
    public static ConnectionFolder folder(Connection session) {
        // Every getConnection wraps the same session and releaseConnection does nothing. The
        // version is fixed at 12.2.0.1.0, so code that picks its SQL by database version sees the
        // same version on every run.
        return new ConnectionFolder() {
            @Override
            public synchronized Connection getConnection(ConnectionProperties... props) {
                return new ReusableConnection(session, this, props);
            }

            @Override
            public synchronized void releaseConnection(ReusableConnection con) {
            }

            @Override
            public Version getDbVersion() {
                return new Version("12.2.0.1.0");
            }
        };
    }

    @Test
    void sessionSettingsAreAcceptedAndTheCurrentSchemaIsSet() throws Exception {
        // The schema must exist before the ALTER SESSION below can name it.
        Connection conn = session("altersession", "CREATE SCHEMA ODMRSYS");
        // The number format setup runs first, and the session must still accept the ALTER SESSION
        // after it.
        ConnectionFolder.setConnectionLocaleNumberFormat(conn, ".,");
        // the configuration worker's statement before it runs a script as ODMRSYS
        try (PreparedStatement ps = conn.prepareStatement("alter session set current_schema = \"ODMRSYS\"");
             ResultSet rs = ps.executeQuery()) {
            // Sent through executeQuery, the ALTER SESSION gives an empty result rather than an
            // error.
            assertFalse(rs.next());
        }
        // The change is made on the session itself, so the JDBC connection reports the new schema.
        assertEquals("ODMRSYS", conn.getSchema());
    }

    @Test
    void aMissingRepositoryTableIsError942AndLeavesTheDatabaseVersion() throws Exception {
        // Only PRODUCT_COMPONENT_VERSION exists here; the repository's own tables are not created.
        Connection conn = session("missingtable",
                                  "CREATE TABLE PRODUCT_COMPONENT_VERSION (PRODUCT VARCHAR2(80), VERSION VARCHAR2(20))",
                                  "INSERT INTO PRODUCT_COMPONENT_VERSION VALUES ('Database', '19.0.0.0.0')");
        Map<VersionInfoType, Version> versions =
            ConfigUtils.getVersionInfo(new ReusableConnection(conn, null, null));
        // With the repository tables missing, the database version is the only entry left in the
        // map.
        assertEquals(List.of(VersionInfoType.DatabaseVersion), List.copyOf(versions.keySet()));
        assertEquals("19.0.0.0.0", versions.get(VersionInfoType.DatabaseVersion).toString());
    }

    @Test
    void theJobPollKeepsWorkflowsWithoutARunningRow() throws Exception {
        // NUMTODSINTERVAL is a Java function that appends "S" to the unit to name a ChronoUnit, so
        // for example (12, 'HOUR') gives ChronoUnit.HOURS and a 12-hour Duration. Workflow 11 is
        // active with 3 of 8 steps done and has a running row under job J11; 12 succeeded just now
        // with no running row; 13 succeeded two days ago.
        Connection conn = session("outerjoin",
                                  "CREATE ALIAS NUMTODSINTERVAL AS 'java.time.Duration numtodsinterval(long n, String unit) {"
                                  + " return java.time.Duration.of(n, java.time.temporal.ChronoUnit.valueOf(unit + \"S\")); }'",
                                  "CREATE TABLE ODMR_USER_PROJECT_WORKFLOW2 (PROJECT_ID NUMBER, PROJECT_NAME VARCHAR2(30),"
                                  + " WORKFLOW_ID NUMBER, WORKFLOW_NAME VARCHAR2(30), STATUS VARCHAR2(30),"
                                  + " JOB_SUBMITTED_TIME TIMESTAMP WITH TIME ZONE, JOB_STEPS_TOTAL NUMBER,"
                                  + " JOB_STEPS_COMPLETED NUMBER, LAST_JOB_ID VARCHAR2(30))",
                                  "CREATE TABLE ODMR_USER_RUNNING_WORKFLOW (JOB_NAME VARCHAR2(30), RUNNING_NODES VARCHAR2(400),"
                                  + " COMPLETED_NODES VARCHAR2(400))",
                                  "INSERT INTO ODMR_USER_PROJECT_WORKFLOW2 VALUES (1, 'P', 11, 'Running', 'ACTIVE',"
                                  + " SYSTIMESTAMP, 8, 3, 'J11'), (1, 'P', 12, 'Done', 'SUCCEEDED', SYSTIMESTAMP, NULL, NULL,"
                                  + " 'J12'), (1, 'P', 13, 'Old', 'SUCCEEDED', SYSTIMESTAMP - INTERVAL '2' DAY, NULL, NULL, 'J13')",
                                  "INSERT INTO ODMR_USER_RUNNING_WORKFLOW VALUES ('J11', '10002', '10001')");
        // 12 is passed as the poll's window: of the three workflows, only "Old", submitted two
        // days back, is left out.
        Map<BigDecimal, WorkflowJob> jobs = WorkflowJob.getJobs2(conn, 12);

        assertEquals(2, jobs.size());
        WorkflowJob running = jobs.get(new BigDecimal(11));
        // 3 of 8 steps is 37.5 percent, reported as 37.
        assertEquals(37, running.getProgress());
        // The node ids listed in RUNNING_NODES and COMPLETED_NODES of J11's row become node
        // states.
        assertEquals("RUNNING", running.getNode("10002").getState());
        assertEquals("SUCCEEDED", running.getNode("10001").getState());
        // Workflow 12 is kept though no running row matches its job, and it has no nodes.
        assertEquals(0, jobs.get(new BigDecimal(12)).getNodes().size());
    }

    /** GET_MODEL_DETAILS_SVD: a row of the matrix asked for (value 0.7) and one of the S matrix. */
    public static ResultSet svd(Connection conn, String model, String matrixType) throws SQLException {
        // Built in memory: VALUE is NUMERIC with precision 10 and scale 2, and the other columns
        // are VARCHAR(30). Row one is feature 1's AGE entry of the requested matrix type, valued
        // 0.7; row two belongs to the S matrix, valued 9.
        org.h2.tools.SimpleResultSet rows = new org.h2.tools.SimpleResultSet();
        for (String column : new String[] { "FEATURE_ID", "MAPPED_FEATURE_ID", "ATTRIBUTE_NAME", "ATTRIBUTE_SUBNAME",
                                            "MATRIX_TYPE" }) {
            rows.addColumn(column, java.sql.Types.VARCHAR, 30, 0);
        }
        rows.addColumn("VALUE", java.sql.Types.NUMERIC, 10, 2);
        rows.addRow("1", null, "AGE", null, matrixType, 0.7);
        rows.addRow("1", null, null, null, "S", 9);
        return rows;
    }

    @Test
    void theSvdDetailsAreReadFromTheRoutineWithNamedArgumentsInOrder() throws Exception {
        // The alias in schema DBMS_DATA_MINING routes calls of GET_MODEL_DETAILS_SVD to svd; H2
        // passes the session as the Connection parameter.
        Connection conn = session("tablefunction", "CREATE SCHEMA DBMS_DATA_MINING",
                                  "CREATE ALIAS DBMS_DATA_MINING.GET_MODEL_DETAILS_SVD FOR '"
                                  + OracleSqlOnH2Test.class.getName() + ".svd'");
        SqlDataAccessObject dao = new SqlDataAccessObject(folder(conn));
        List<Double> max = dao.readItems(new GetMaxCoefficientQuery(null, new ModelDescriptor("DMUSER", "SVD1"),
                                                                    SVDModelType.class));
        // The maximum is 0.7, so the S row's larger value 9 was not counted.
        assertEquals(List.of(0.7), max);
    }

    @Test
    void tablesAndViewsAreDroppedThroughExecuteQuery() throws Exception {
        // Both names end in "1", so the "%1" pattern below matches each of them.
        Connection conn = session("dropddl", "CREATE TABLE T1 (A NUMBER)", "CREATE VIEW V1 AS SELECT A FROM T1");
        ConnectionFolder folder = folder(conn);
        // The view goes first because it depends on T1.
        DatabaseMetadataUtils.dropView(folder, null, "V1");
        DatabaseMetadataUtils.dropTable(folder, null, "T1");
        // No match for "%1" means both T1 and V1 are gone.
        try (ResultSet rs = conn.getMetaData().getTables(null, null, "%1", null)) {
            assertFalse(rs.next());
        }
    }

    @Test
    void theDataViewerShowsTheRowsOfItsQuery() throws Exception {
        Connection conn = session("dataviewer", "CREATE TABLE CUSTOMERS (CUST_ID NUMBER, REGION VARCHAR2(20))",
                                  "INSERT INTO CUSTOMERS VALUES (1, 'East'), (2, 'West')");
        ODMrResultSetTableModel model = dataViewerModel(conn, "SELECT CUST_ID, REGION FROM CUSTOMERS");
        assertEquals(2, model.getRowCount());
    }

    @Test
    void theDataViewerShowsATimestampWithItsFractionsAndADateAsADate() throws Exception {
        Connection conn = session("dataviewertimes", "CREATE TABLE EVENTS (D DATE, TS TIMESTAMP)",
                                  "INSERT INTO EVENTS VALUES (DATE '2024-01-02', TIMESTAMP '2024-01-02 10:00:00.5')");
        ODMrResultSetTableModel model = dataViewerModel(conn, "SELECT D, TS FROM EVENTS");
        // The query's columns start at model column 1, so D is at 1 and TS at 2.
        assertTrue(model.getValueAt(0, 1) instanceof DATE);
        // The inserted fraction of .5 seconds is 500000000 nanoseconds.
        assertEquals(500000000, ((TIMESTAMP) model.getValueAt(0, 2)).timestampValue().getNanos());
    }

    @Test
    void aDataViewerQueryThatFailsEndsItsFetch() throws Exception {
        Connection conn = session("dataviewerfails", "CREATE TABLE CUSTOMERS (CUST_ID NUMBER)");
        // The column does not exist, so the query fails; isRunning must still turn false once the
        // fetch ends.
        ODMrResultSetTableModel model = dataViewerModel(conn, "SELECT NO_SUCH_COLUMN FROM CUSTOMERS");
        assertFalse(model.isRunning());
    }

    /** The data viewer's model of the query, as the viewer opens it, once its first fetch has ended. */
    private static ODMrResultSetTableModel dataViewerModel(Connection conn, String query) throws Exception {
        Context context = new Context();
        // The viewer borrows its connection from the context's node, here the folder lending this
        // session.
        context.setNode(folder(conn));
        DataViewerState state = new DataViewerState(context, null, query);
        state.loadModel();
        ODMrResultSetTableModel model = state.getResultSetModel();
        model.open(50);
        // Polls at most 100 times, 50 ms apart, so the wait for the fetch to end is about five
        // seconds at most.
        for (int i = 0; i < 100 && model.isRunning(); i++) {
            Thread.sleep(50);
        }
        // An empty task run with invokeAndWait returns only after the events already queued on the
        // Swing event thread have run, so the updates the fetch posted reach the model before the
        // caller checks it.
        SwingUtilities.invokeAndWait(() -> { });
        return model;
    }
}
