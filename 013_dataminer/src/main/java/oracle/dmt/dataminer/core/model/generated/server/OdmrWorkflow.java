package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.generated.server.RepositoryPackage;

import oracle.xdb.XMLType;

/**
 * The repository package of workflows (ODMRSYS.ODMR_WORKFLOW): creating, loading, saving, locking,
 * running and deleting workflows. An array argument of length one passes a value in and receives
 * the value the package returns in it, such as the workflow's timestamp.
 */
public class OdmrWorkflow extends RepositoryPackage {

    public OdmrWorkflow(Connection connection) {
        super("ODMRSYS.ODMR_WORKFLOW", connection);
    }

    /**
     * Creates a workflow in a project and returns its id; the timestamp of the new workflow comes
     * back in timestamp[0].
     */
    public BigDecimal wfCreate(BigDecimal projectId, String name, String comment, Timestamp[] timestamp)
        throws SQLException {
        try (CallableStatement cs = prepareFunction("WF_CREATE", 4)) {
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setBigDecimal(2, projectId);
            cs.setString(3, name);
            cs.setString(4, comment);
            cs.registerOutParameter(5, Types.TIMESTAMP);
            cs.execute();
            timestamp[0] = cs.getTimestamp(5);
            return cs.getBigDecimal(1);
        }
    }

    /**
     * The workflow document. lockType[0] asks for a lock, "W" (write) or "R" (read), and receives
     * the lock granted; timestamp[0] gives the timestamp known and receives the current one.
     */
    public Clob wfLoad(BigDecimal workflowId, String[] lockType, Timestamp[] timestamp) throws SQLException {
        try (CallableStatement cs = prepareFunction("WF_LOAD", 3)) {
            cs.registerOutParameter(1, Types.CLOB);
            cs.setBigDecimal(2, workflowId);
            cs.setString(3, lockType[0]);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.setTimestamp(4, timestamp[0]);
            cs.registerOutParameter(4, Types.TIMESTAMP);
            cs.execute();
            lockType[0] = cs.getString(3);
            timestamp[0] = cs.getTimestamp(4);
            return cs.getClob(1);
        }
    }

    /**
     * Stores the workflow document; keepLock "Y" keeps the lock of type lockType after saving.
     * timestamp[0] gives the timestamp known and receives the new one.
     */
    public void wfSave(BigDecimal workflowId, XMLType document, Timestamp[] timestamp, String lockType, String keepLock)
        throws SQLException {
        try (CallableStatement cs = prepareProcedure("WF_SAVE", 5)) {
            cs.setBigDecimal(1, workflowId);
            cs.setString(2, document.getStringVal());
            cs.setTimestamp(3, timestamp[0]);
            cs.registerOutParameter(3, Types.TIMESTAMP);
            cs.setString(4, lockType);
            cs.setString(5, keepLock);
            cs.execute();
            timestamp[0] = cs.getTimestamp(3);
        }
    }

    public void wfRename(BigDecimal workflowId, String newName, String oldName) throws SQLException {
        try (CallableStatement cs = prepareProcedure("WF_RENAME", 3)) {
            cs.setBigDecimal(1, workflowId);
            cs.setString(2, newName);
            cs.setString(3, oldName);
            cs.execute();
        }
    }

    public void wfDelete(BigDecimal workflowId) throws SQLException {
        workflowProcedure("WF_DELETE", workflowId);
    }

    public void wfUnlock(BigDecimal workflowId) throws SQLException {
        workflowProcedure("WF_UNLOCK", workflowId);
    }

    /**
     * Stops the running job of a workflow.
     */
    public void wfStop(BigDecimal workflowId) throws SQLException {
        workflowProcedure("WF_STOP", workflowId);
    }

    private void workflowProcedure(String procedure, BigDecimal workflowId) throws SQLException {
        try (CallableStatement cs = prepareProcedure(procedure, 1)) {
            cs.setBigDecimal(1, workflowId);
            cs.execute();
        }
    }

    /**
     * Runs (or validates, by runMode) the nodes nodeNames[0] of a workflow with their parents
     * (direction UPSTREAM) or their children (DOWNSTREAM), now or on a schedule, and returns the
     * name of the job.
     */
    public String wfRun(String workflowId, OdmrObjectNames[] nodeNames, String runMode, String direction,
                        String baseUrl, Timestamp startDate, String repeatInterval, Timestamp endDate,
                        String jobClass) throws SQLException {
        try (CallableStatement cs = prepareFunction("WF_RUN", 9)) {
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.setString(2, workflowId);
            cs.setObject(3, nodeNames[0] == null ? null : nodeNames[0].toDatum(getConnection()));
            cs.setString(4, runMode);
            cs.setString(5, direction);
            cs.setString(6, baseUrl);
            cs.setTimestamp(7, startDate);
            cs.setString(8, repeatInterval);
            cs.setTimestamp(9, endDate);
            cs.setString(10, jobClass);
            cs.execute();
            return cs.getString(1);
        }
    }

    /**
     * The nodes of a type in all workflows the user can read, returned in nodes[0].
     */
    public void wfGetNodesByType(String nodeType, OdmrNodeReferenceSet[] nodes) throws SQLException {
        try (CallableStatement cs = prepareProcedure("WF_GET_NODES_BY_TYPE", 2)) {
            cs.setString(1, nodeType);
            cs.registerOutParameter(2, Types.ARRAY, OdmrNodeReferenceSet._SQL_NAME);
            cs.execute();
            nodes[0] = OdmrNodeReferenceSet.from(cs.getObject(2));
        }
    }

    /**
     * The XML document of a node of a workflow.
     */
    public String wfGetNodeContent(String nodeType, BigDecimal workflowId, BigDecimal nodeId, BigDecimal taskId)
        throws SQLException {
        try (CallableStatement cs = prepareFunction("WF_GET_NODE_CONTENT", 4)) {
            cs.registerOutParameter(1, Types.CLOB);
            cs.setString(2, nodeType);
            cs.setBigDecimal(3, workflowId);
            cs.setBigDecimal(4, nodeId);
            cs.setBigDecimal(5, taskId);
            cs.execute();
            return cs.getString(1);
        }
    }

    /**
     * The tables the user's workflows created, returned in names[0].
     */
    public void wfGetAllTables(OdmrObjectNames[] names) throws SQLException {
        namesProcedure("WF_GET_ALL_TABLES", names);
    }

    /**
     * The models the user's workflows built, returned in names[0].
     */
    public void wfGetAllModels(OdmrObjectNames[] names) throws SQLException {
        namesProcedure("WF_GET_ALL_MODELS", names);
    }

    private void namesProcedure(String procedure, OdmrObjectNames[] names) throws SQLException {
        try (CallableStatement cs = prepareProcedure(procedure, 1)) {
            cs.registerOutParameter(1, Types.ARRAY, OdmrObjectNames._SQL_NAME);
            cs.execute();
            names[0] = OdmrObjectNames.from(cs.getObject(1));
        }
    }
}
