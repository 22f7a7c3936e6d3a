/*
 * Builds just enough of the repository in an in-memory H2 database for RunItem to read a
 * workflow's job through a connection registered by name with Connections. The first test creates
 * the repository status, role and workflow tables by hand, then checks the job's workflow name and
 * that it is not running. The second loads the sample script and checks that reading a job leaves
 * the database's session count unchanged.
 */
package oracle.dmt.dataminer.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;
import oracle.dmt.dataminer.repository.WorkflowJob;

import org.junit.jupiter.api.Test;

/**
 * A workflow's job read from the repository for a connection that no monitor follows.
 */
public class RunItemTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
     * the tables are still there when RunItem opens its own session on the same URL.
     */
    private static final String URL = "jdbc:h2:mem:runitem;MODE=Oracle;DB_CLOSE_DELAY=-1";

    /** The database's NUMTODSINTERVAL, for hours. */
    public static Duration hours(long n, String unit) {
        // Answers NUMTODSINTERVAL with n hours; the unit argument is not read.
        return Duration.ofHours(n);
    }

    @Test
    void aJobIsReadWithoutAMonitor() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "DMUSER", ""); Statement s = c.createStatement()) {
            // Binds the SQL function NUMTODSINTERVAL to hours above. Taking the name from the
            // class keeps the alias right if the class moves.
            s.execute("CREATE ALIAS NUMTODSINTERVAL FOR \"" + RunItemTest.class.getName() + ".hours\"");
            // the repository and the user's role, as the monitor checks them
            s.execute("CREATE TABLE ODMR_REPOSITORY_PROPERTIES (PROPERTY_NAME VARCHAR2(30), PROPERTY_STR_VALUE VARCHAR2(30))");
            s.execute("INSERT INTO ODMR_REPOSITORY_PROPERTIES VALUES ('REPOSITORY_STATUS', 'LOADED')");
            s.execute("CREATE TABLE ROLE_ROLE_PRIVS (ROLE VARCHAR2(30), GRANTED_ROLE VARCHAR2(30))");
            s.execute("CREATE TABLE USER_ROLE_PRIVS (GRANTED_ROLE VARCHAR2(30))");
            // The user holds ODMRUSER directly, and ROLE_ROLE_PRIVS stays empty.
            s.execute("INSERT INTO USER_ROLE_PRIVS VALUES ('ODMRUSER')");
            s.execute("CREATE TABLE ODMR_USER_PROJECT_WORKFLOW2 (PROJECT_ID NUMBER, PROJECT_NAME VARCHAR2(30), " +
                      "WORKFLOW_ID NUMBER, WORKFLOW_NAME VARCHAR2(30), STATUS VARCHAR2(30), JOB_SUBMITTED_TIME TIMESTAMP, " +
                      "JOB_STEPS_TOTAL NUMBER, JOB_STEPS_COMPLETED NUMBER, LAST_JOB_ID VARCHAR2(30))");
            // Left empty, so there are no running workflow rows for the job.
            s.execute("CREATE TABLE ODMR_USER_RUNNING_WORKFLOW (JOB_NAME VARCHAR2(30), RUNNING_NODES VARCHAR2(100), " +
                      "COMPLETED_NODES VARCHAR2(100))");
            // Workflow 7, named W, in project 1, SUCCEEDED with 2 of 2 steps and last job J7. Its
            // id is the one getJob and isJobRunning ask for below.
            s.execute("INSERT INTO ODMR_USER_PROJECT_WORKFLOW2 VALUES (1, 'P', 7, 'W', 'SUCCEEDED', SYSTIMESTAMP, 2, 2, 'J7')");
        }
        Properties settings = new Properties();
        settings.setProperty("url", URL);
        settings.setProperty("user", "DMUSER");
        settings.setProperty("password", "");
        // RunItem finds the connection by the name runitem, so it must be registered before
        // getJob.
        Connections.getInstance().addConnection("runitem", settings);

        WorkflowJob job = RunItem.getJob("runitem", new BigDecimal(7));
        assertEquals("W", job.getWorkflowName());
        assertFalse(RunItem.isJobRunning("runitem", new BigDecimal(7)));
    }

    @Test
    void readingAJobWithoutAMonitorClosesItsSession() throws Exception {
        // There is no DB_CLOSE_DELAY here, so the database lives only while connection c is open.
        // INIT reruns the sample script on each new connection, including the one RunItem opens.
        String url = "jdbc:h2:mem:runitem2/ODMRSYS;MODE=Oracle;NON_KEYWORDS=VALUE;SCHEMA_SEARCH_PATH=PUBLIC;"
            + "INIT=RUNSCRIPT FROM 'config-sample/sample.sql'";
        try (Connection c = DriverManager.getConnection(url, "dmuser", ""); Statement s = c.createStatement()) {
            Properties settings = new Properties();
            settings.setProperty("url", url);
            settings.setProperty("user", "dmuser");
            settings.setProperty("password", "");
            Connections.getInstance().addConnection("runitem2", settings);
            String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
            ResultSet before = s.executeQuery(sessions);
            before.next();
            // The count includes c itself.
            int open = before.getInt(1);

            RunItem.getJob("runitem2", BigDecimal.ONE);
            ResultSet after = s.executeQuery(sessions);
            after.next();
            // An equal count means the session getJob used is gone again by the time it returns.
            assertEquals(open, after.getInt(1));
        }
    }
}
