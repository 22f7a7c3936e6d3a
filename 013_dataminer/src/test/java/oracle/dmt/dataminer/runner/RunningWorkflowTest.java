/*
 * Starts a run of node 10002 of sample workflow 1. It checks that deleting the running workflow,
 * or its project, fails with the repository's SQL error codes. It then ends one node by hand and
 * reads the job's progress.
 */
package oracle.dmt.dataminer.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.SampleDatabaseTest;
import oracle.dmt.dataminer.core.model.generated.server.OdmrProject;
import oracle.dmt.dataminer.core.model.generated.server.OdmrWorkflow;
import oracle.dmt.dataminer.generated.server.OdmrObjectIds;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.repository.WorkflowJob;

import org.junit.jupiter.api.Test;

/** While the sample workflow runs: its progress, and its deletion (or its project's) refused. */
class RunningWorkflowTest {

    @Test
    void runningWorkflowShowsProgressAndIsNotDeleted() throws Exception {
        try (Connection conn = SampleDatabaseTest.open("running/ODMRSYS")) {
            OdmrWorkflow workflow = new OdmrWorkflow(conn);
            BigDecimal id = BigDecimal.ONE;
            // The "1" is the same workflow as id, run with mode RUN and UPSTREAM; the five
            // trailing arguments are left null.
            workflow.wfRun("1", new OdmrObjectNames[] { new OdmrObjectNames(new String[] { "10002" }) }, "RUN",
                "UPSTREAM", null, null, null, null, null);

            // wfDelete on a running workflow throws with error code 20003, and deleting its
            // project throws with 20118.
            assertEquals(20003, assertThrows(SQLException.class, () -> workflow.wfDelete(id)).getErrorCode());
            OdmrObjectIds project = OdmrObjectIds.from(new Object[] { BigDecimal.ONE });
            assertEquals(20118,
                assertThrows(SQLException.class, () -> new OdmrProject(conn).projectDelete(project)).getErrorCode());

            // the first of its two nodes (the data source) has ended
            conn.createStatement().executeUpdate("update ODMRSYS.ODMR$WF_JOB_NODES set step_end = localtimestamp"
                + " - interval '1' second where node_id = '10001'");
            // One of two nodes ended gives 1 / 2 = 50 percent.
            assertEquals(50, WorkflowJob.getJobs2(conn, 12).get(id).getProgress());
        }
    }
}
