/*
 * Runs the repository's project and workflow procedures through the OdmrProject and OdmrWorkflow
 * wrappers against an in-memory H2 database in Oracle mode, set up by the sample install script.
 * The first test takes one project through create, comment, rename, workflow create, load, rename
 * and delete, and reads the project view with row() after each step. setStatus writes a workflow's
 * status directly, so deletes can be checked while a run is marked active. The second test starts
 * a run of the sample workflow and reads one node's log.
 */
package oracle.dmt.dataminer.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;

import oracle.dmt.dataminer.core.model.generated.server.OdmrProject;
import oracle.dmt.dataminer.core.model.generated.server.OdmrWorkflow;
import oracle.dmt.dataminer.generated.server.OdmrObjectIds;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;

import oracle.jdbc.OracleDriver;

import org.junit.jupiter.api.Test;

/**
 * The repository's project and workflow programs, as the sample database's install scripts make
 * them, called through the extension's package wrappers.
 */
public class RepositoryRoutinesTest {

    @Test
    void projectsAndWorkflowsAreCreatedChangedAndDeletedUnlessInUse() throws Exception {
        Properties info = new Properties();
        info.setProperty("user", "dmuser");
        info.setProperty("password", "");
        // The driver is given an H2 URL, and each test names its own in-memory database, so the
        // two tests share no state. DB_CLOSE_DELAY=-1 keeps this database alive between
        // connections, and INIT runs the sample script on connect.
        try (Connection conn = new OracleDriver().connect("jdbc:h2:mem:routines/ODMRSYS;MODE=Oracle;DB_CLOSE_DELAY=-1;"
                + "NON_KEYWORDS=VALUE;SCHEMA_SEARCH_PATH=PUBLIC;INIT=RUNSCRIPT FROM 'config-sample/sample.sql'", info)) {
            OdmrProject projects = new OdmrProject(conn);
            BigDecimal project = projects.projectCreate("Churn", "first");
            projects.setComment(project, "second");
            projects.projectRename(project, "Churn 2");
            // a project without workflows is one row with no workflow
            assertEquals("Churn 2|second|null", row(conn, project));

            OdmrWorkflow workflows = new OdmrWorkflow(conn);
            BigDecimal workflow = workflows.wfCreate(project, "Build", null, new Timestamp[1]);
            // The workflow document comes back as a CLOB. Only its first 200 characters are read,
            // which is enough to see the empty node and link lists of a new workflow.
            String document = workflows.wfLoad(workflow, new String[] { "W" }, new Timestamp[1]).getSubString(1, 200);
            assertTrue(document.contains("<Nodes/><Links/>"), document);
            workflows.wfRename(workflow, "Build 2", "W");
            assertEquals("Churn 2|second|Build 2", row(conn, project));

            // a workflow whose run is active is in use
            setStatus(conn, workflow, "RUNNING");
            // While the status is RUNNING, deleting the workflow fails with error code 20003 and
            // deleting its project fails with 20118.
            assertEquals(20003, assertThrows(SQLException.class, () -> workflows.wfDelete(workflow)).getErrorCode());
            OdmrObjectIds ids = OdmrObjectIds.from(new Object[] { project });
            assertEquals(20118, assertThrows(SQLException.class, () -> projects.projectDelete(ids)).getErrorCode());
            // The status has to be reset, or the deletes that follow would fail the same way.
            setStatus(conn, workflow, "INACTIVE");

            workflows.wfDelete(workflow);
            // Once its only workflow is gone, the project is back to a single row with a null
            // workflow name.
            assertEquals("Churn 2|second|null", row(conn, project));
            projects.projectDelete(ids);
            assertNull(row(conn, project));
        }
    }

    /** The log of a node of a run of the sample workflow: the data source, started first. */
    @Test
    void aRunningNodesLogIsReadForItsWorkflow() throws Exception {
        Properties info = new Properties();
        info.setProperty("user", "dmuser");
        info.setProperty("password", "");
        try (Connection conn = new OracleDriver().connect("jdbc:h2:mem:joblog/ODMRSYS;MODE=Oracle;NON_KEYWORDS=VALUE;"
                + "INIT=RUNSCRIPT FROM 'config-sample/sample.sql'", info)) {
            // Node 10002 is run in UPSTREAM mode, so the nodes it depends on run as well, and that
            // is how data source 10001 gets a log entry.
            new OdmrWorkflow(conn).wfRun("1", new OdmrObjectNames[] { new OdmrObjectNames(new String[] { "10002" }) },
                "RUN", "UPSTREAM", null, null, null, null, null);
            // Jobs are keyed by BigDecimal, and the entry under ONE holds node 10001.
            WorkflowJobNode source = WorkflowJob.getJobs2(conn, 12).get(BigDecimal.ONE).getNode("10001");
            assertEquals("The node CUSTOMERS started.", WorkflowJobLog.getLogDetail(conn, source));
        }
    }

    /**
     * Formats the project's row as name|comment|workflow, where a null column appears as "null".
     * It fails if the project has more than one row and returns null when it has none.
     */
    private static String row(Connection conn, BigDecimal project) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                "select project_name, pj_comments, workflow_name from odmr_user_project_workflow where project_id = ?")) {
            ps.setBigDecimal(1, project);
            ResultSet rs = ps.executeQuery();
            String row = rs.next() ? rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) : null;
            assertFalse(rs.next());
            return row;
        }
    }

    /**
     * Writes ODMR$WORKFLOWS directly rather than through the procedures, so a run can be marked
     * active or inactive.
     */
    private static void setStatus(Connection conn, BigDecimal workflow, String status) throws SQLException {
        try (PreparedStatement ps =
                 conn.prepareStatement("update ODMRSYS.ODMR$WORKFLOWS set status = ? where workflow_id = ?")) {
            ps.setString(1, status);
            ps.setBigDecimal(2, workflow);
            ps.executeUpdate();
        }
    }
}
