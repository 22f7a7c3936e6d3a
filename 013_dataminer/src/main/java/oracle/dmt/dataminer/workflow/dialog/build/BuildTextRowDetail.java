/*
 * Mutable holder for one row describing a text build node: its project, workflow and node names
 * and ids, its status, and optionally its node metadata. The no-argument constructor leaves every
 * field null, and the seven-argument one fills all fields except the node metadata, which only
 * setNode provides. Ids are held as Number, so any numeric type is accepted.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;

public class BuildTextRowDetail {
    private String _projectName;
    private Number _projectId;
    private String _workflowName;
    private Number _workflowId;
    private String _nodeName;
    private Number _nodeId;
    private NodeStatusType _status;

    /**
     * Stays null until setNode is called, whichever constructor was used.
     */
    private BuildTextNodeType _node;
    
    /**
     * Every field starts null, so callers must null-check any value they have not set.
     */
    public BuildTextRowDetail() {
        super();
        _projectName = null;
        _projectId = null;
        _workflowName = null;
        _workflowId = null;
        _nodeName = null;
        _nodeId = null;
        _status = null;
        _node = null;
    }

    /**
     * Leaves the node metadata null; call setNode if it is needed.
     */
    public BuildTextRowDetail(String projectName,
                              Number projectId,
                              String workflowName,
                              Number workflowId,
                              String nodeName,
                              Number nodeId,
                              NodeStatusType status) {
        _projectName = projectName;
        _projectId = projectId;
        _workflowName = workflowName;
        _workflowId = workflowId;
        _nodeName = nodeName;
        _nodeId = nodeId;
        _status = status;
        _node = null;
    }

    public void setProjectName(String projectName) {
        _projectName = projectName;
    }

    public String getProjectName() {
        return _projectName;
    }

    public void setProjectId(Number projectId) {
        this._projectId = projectId;
    }

    public Number getProjectId() {
        return _projectId;
    }

    public void setWorkflowName(String workflowName) {
        _workflowName = workflowName;
    }

    public String getWorkflowName() {
        return _workflowName;
    }

    public void setWorkflowId(Number workflowId) {
        this._workflowId = workflowId;
    }

    public Number getWorkflowId() {
        return _workflowId;
    }

    public void setNodeName(String nodeName) {
        this._nodeName = nodeName;
    }

    public String getNodeName() {
        return _nodeName;
    }

    public void setNodeId(Number nodeId) {
        this._nodeId = nodeId;
    }

    public Number getNodeId() {
        return _nodeId;
    }

    public void setStatus(NodeStatusType status) {
        this._status = status;
    }

    public NodeStatusType getStatus() {
        return _status;
    }

    public void setNode(BuildTextNodeType _node) {
        this._node = _node;
    }

    public BuildTextNodeType getNode() {
        return _node;
    }
}
