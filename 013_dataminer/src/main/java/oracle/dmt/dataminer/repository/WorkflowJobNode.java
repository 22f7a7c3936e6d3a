package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;

/**
 * Workflow jobs nodes - this class defines the nodes inside the workflow job.
 *
 */
public class WorkflowJobNode
{
    private BigDecimal _workflowId;
    private String     _workflowName;
    private String     _projectName;
    /**
     * The id is one entry from the space-separated running or completed node lists.
     */
    private String  _id;
    private String  _status;

    /**
     * Compares the state of this node with the given node.
     *
     * @param originalNode - node to be compared with this one
     */
    public boolean equalsStateOf( WorkflowJobNode originalNode )
    {
      // compare the state of node with the one being passed in
      if( originalNode == null )
        return false;
      else if( !_status.equals( originalNode.getState() ) )
        return false;

      // Only the status is compared, not the id or workflow fields. This node's status must be
      // non-null.
      return true;
    }

    public void setWorkflowId(BigDecimal workflowId) {
        _workflowId = workflowId;
    }
    public BigDecimal getWorkflowId() {
        return _workflowId;
    }
    public void setWorkflowName(String workflowName) {
        _workflowName = workflowName;
    }

    public String getWorkflowName() {
        return _workflowName;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public void setState(String status) {
        _status = status;
    }

    public String getState() {
        return _status;
    }

    public void setProjectName(String projectName) {
        _projectName = projectName;
    }
    public String getProjectName() {
        return _projectName;
    }
}
