/*
 * Maps a reference to one repository workflow node between Java and its SQL object type. The
 * reference holds the ids and names of the node's project and workflow, plus the node's status.
 * OdmrNodeReferenceSet.from calls from for each element of the collection that
 * OdmrWorkflow.wfGetNodesByType receives, and toDatum writes the seven attributes back in the same
 * order. Only from creates instances, which have getters but no setters.
 */
package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.generated.server.SqlValues;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * A workflow node of the repository, with its workflow and project.
 * Carries the SQL object type ODMRSYS.ODMR_NODE_REFERENCE.
 */
public class OdmrNodeReference implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_NODE_REFERENCE";

    private BigDecimal projectId;
    private String projectName;
    private BigDecimal workflowId;
    private String workflowName;
    private BigDecimal nodeId;
    private String nodeName;
    private String nodeStatus;

    private OdmrNodeReference() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static OdmrNodeReference from(Object value) throws SQLException {
        // A null value gives null, so a null element of the collection stays null in the array of
        // the set.
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        OdmrNodeReference result = new OdmrNodeReference();
        // The seven attributes are read by position, with ids as numbers and names and status as
        // text. Positions 0 to 6 must match the order in toDatum.
        result.projectId = SqlValues.toBigDecimal(SqlValues.at(attributes, 0));
        result.projectName = SqlValues.toStr(SqlValues.at(attributes, 1));
        result.workflowId = SqlValues.toBigDecimal(SqlValues.at(attributes, 2));
        result.workflowName = SqlValues.toStr(SqlValues.at(attributes, 3));
        result.nodeId = SqlValues.toBigDecimal(SqlValues.at(attributes, 4));
        result.nodeName = SqlValues.toStr(SqlValues.at(attributes, 5));
        result.nodeStatus = SqlValues.toStr(SqlValues.at(attributes, 6));
        return result;
    }

    public BigDecimal getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public BigDecimal getWorkflowId() {
        return workflowId;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public BigDecimal getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    /**
     * Writes the seven fields in the same order in which from reads them.
     */
    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { projectId, projectName, workflowId, workflowName, nodeId, nodeName, nodeStatus });
    }

}
