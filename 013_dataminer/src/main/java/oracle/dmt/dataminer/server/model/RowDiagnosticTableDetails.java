/*
 * Pairs a workflow node id with the name of its row diagnostic table; the constructor sets both
 * values and the class offers only getters for them.
 */
package oracle.dmt.dataminer.server.model;

/**
 * Holds the row diagnostic table name of a workflow node.
 */
public class RowDiagnosticTableDetails {

    String                      workflowNodeId;

    String                      rowDiagnosticTableName;

    public RowDiagnosticTableDetails(String workflowNodeId,
                                     String rowDiagnosticTableName) {
        this.workflowNodeId = workflowNodeId;
        this.rowDiagnosticTableName = rowDiagnosticTableName;
    }

    public String getWorkflowNodeId() {
        return workflowNodeId;
    }

    public String getRowDiagnosticTableName() {
        return rowDiagnosticTableName;
    }

}
