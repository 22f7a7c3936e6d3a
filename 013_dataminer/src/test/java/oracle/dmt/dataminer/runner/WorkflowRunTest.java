/*
 * Runs node 10002 of sample workflow 1 and reads the job through WorkflowJob while it runs. It
 * then stops the run with wfStop and checks the stopped state, a STOP entry in the event log, and
 * that a second stop is refused.
 */
package oracle.dmt.dataminer.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.dmt.dataminer.core.model.generated.server.OdmrWorkflow;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.repository.EventLog;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.jdbc.OracleDriver;

import org.junit.jupiter.api.Test;

/** A run of the sample workflow's Sample node, as the job monitor, run manager and event log see it. */
class WorkflowRunTest {

    /**
     * Returns a connection as dmuser from OracleDriver to an in-memory H2 database that INIT fills
     * from the sample script. With no DB_CLOSE_DELAY, the database lasts only while this
     * connection stays open.
     */
    private static Connection sample() throws SQLException {
        Properties user = new Properties();
        user.setProperty("user", "dmuser");
        user.setProperty("password", "");
        return new OracleDriver().connect("jdbc:h2:mem:ODMRSYS;MODE=Oracle;NON_KEYWORDS=VALUE;"
            + "INIT=RUNSCRIPT FROM 'config-sample/sample.sql'", user);
    }

    @Test
    void runIsMonitoredWhileRunningThenStoppedAndLogged() throws Exception {
        try (Connection conn = sample()) {
            OdmrWorkflow workflow = new OdmrWorkflow(conn);
            BigDecimal id = BigDecimal.ONE;
            // The returned job name is kept to match the run's event log entry.
            String jobName = workflow.wfRun("1", new OdmrObjectNames[] { new OdmrObjectNames(new String[] { "10002" }) },
                "RUN", "UPSTREAM", null, null, null, null, null);
            assertTrue(jobName != null);

            // the Sample node runs after its parent, the data source
            WorkflowJob job = WorkflowJob.getJobs2(conn, 12).get(id);
            assertEquals("RUNNING", job.getState());
            assertEquals("RUNNING", job.getNode("10001").getState());
            // No node has ended yet, so progress is 0.
            assertEquals(0, job.getProgress());

            workflow.wfStop(id);
            // The job is read again after the stop; the object read before the stop is not relied
            // on.
            job = WorkflowJob.getJobs2(conn, 12).get(id);
            assertEquals("STOPPED", job.getState());
            assertTrue(job.isJobFinished());
            assertTrue(EventLog.getEntriesFor(conn, BigDecimal.ONE, id, null).stream()
                .anyMatch(e -> jobName.equals(e.getJobName()) && "STOP".equals(e.getSubtype())));

            // Stopping a job that is no longer running throws with error code 20121.
            SQLException notRunning = assertThrows(SQLException.class, () -> workflow.wfStop(id));
            assertEquals(20121, notRunning.getErrorCode());
        }
    }
}
