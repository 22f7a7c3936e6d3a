/*
 * Table model that lists Build Text nodes for a selection dialog. Rows come either from the open
 * workflow's in-memory model or from server node references across workflows. load picks the
 * source by filter type, refills the shared _data vector and then notifies listeners. The
 * current-workflow rows are built once and cached in _currentWorkflowdata, so later loads copy
 * that cache. Each row carries project, workflow and node ids, and loadNodeFromServer uses them to
 * fetch node content for rows that hold no node object.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.generated.server.OdmrNodeReference;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.text.TextDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Context;

public class SelectNodeTableModel extends SimpleBaseTableModel {
  /**
   * Node-type key passed to both server queries, the reference listing and the content fetch.
   */
  private static String BUILD_TEXT_NODE_TYPE="BuildText";
  private Vector<BuildTextRowDetail> _data = new Vector<BuildTextRowDetail>();
  /**
   * Cache of current-workflow rows; it stays null until the first current-workflow load.
   */
  private Vector<BuildTextRowDetail>  _currentWorkflowdata =  null;
  private Vector<BuildTextRowDetail>  _allWorkflowdata =  null;
  private AbstractBuildNode _node =null;
  private Context _context = null;
  private static final int 
          COLUMN_COUNT = 4;
  /**
   * Column indexes used by getValueAt and isCellEditable; their order must match _columnNames.
   */
  public static final int 
          NODE_NAME =0,
          PROJECT_NAME =1,
          WORKFLOW_NAME =2,
          STATUS =3;

  private String [] _columnNames={
                                  TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_NAME"),
                                  TextDialogLrb.get("SELECT_NODE_COLUMN_PROJ_NAME"),
                                  TextDialogLrb.get("SELECT_NODE_COLUMN_WK_NAME"),
                                  TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_STATUS")
                                };

  public SelectNodeTableModel(Context context,AbstractBuildNode node){
    super();
    _node = node;
    _context =context;
    setColumnCount(COLUMN_COUNT);
    // _data is still empty here, so the table starts with zero rows until load is called.
    setRowCount(_data.size());
    setColumnIdentifiers(_columnNames);
    initIcons();
    
  } 
  
  private void initIcons(){}
  /**
   * Rows are cleared first, so a filter type matching neither constant leaves an empty table, yet
   * listeners are still notified.
   */
  public void load(WorkflowFilterType type) throws SQLException {
    _data.clear();
    if(type == WorkflowFilterType.CURRENT_WORKFLOW) {
      loadCurrentWorkflowNodes();
    } else if(type == WorkflowFilterType.ALL_WORKFLOWS) {
      loadAllWorkflowNodes();
    }
    fireTableDataChanged();
  }
  
  /**
   * Ids are compared as long values, so numeric ids of different types with the same value match;
   * a null workflowId throws.
   */
  public boolean isCurrrentWorkflow(Number workflowId){
    return getWorkflow().getId().longValue()==workflowId.longValue();
  }
  
  private Workflow getWorkflow(){
    // Assumes the context node is a WorkflowNode; any other node type fails the cast.
    return (Workflow)((WorkflowNode) _context.getNode()).getRepositoryData();
  }

  private void loadCurrentWorkflowNodes() {
    // Later calls reuse the cached beans, so changes to the workflow model after the first build
    // are not shown.
    if(_currentWorkflowdata !=null){
        _data.addAll(_currentWorkflowdata);
    }else{
      _currentWorkflowdata=new Vector<BuildTextRowDetail>();
     // These rows keep their BuildTextNodeType through setNode, so getSelectedRowNodeObject
     // returns a node for them.
     List<BuildTextNodeType > nodesList= (List<BuildTextNodeType>)_node.getModel().getDocumentObject().getNodes().getBuildText();
     Workflow workflow = getWorkflow();
     WorkflowProject project = ProjectFolder.getWorkflowProject(_context);
      for(Iterator<BuildTextNodeType> it = nodesList.iterator(); it.hasNext();) {
        BuildTextNodeType buildText = it.next();
        BuildTextRowDetail bean=new BuildTextRowDetail();
        bean.setProjectId(project.getId());
        bean.setProjectName(project.getName());
        bean.setWorkflowId(workflow.getId());
        bean.setWorkflowName(workflow.getName());
        bean.setNodeId(Integer.valueOf(buildText.getId()));
        bean.setNodeName(buildText.getName());
        bean.setStatus(buildText.getStatus());
        bean.setNode(buildText);
        _currentWorkflowdata.add(bean);
      }
      _data.addAll(_currentWorkflowdata);
    }

  }
  public BuildTextNodeType getSelectedRowNodeObject(int location){
    // Only the upper bound is checked; a negative location still throws from Vector.get.
    if(_data.size()<=location) return null;
    return _data.get(location).getNode();
  }
  public BuildTextRowDetail getSelectedReferenceObject(int location){
    if(_data.size()<=location) return null;
    return _data.get(location);
  }
  private void loadAllWorkflowNodes() throws SQLException {
    if(_allWorkflowdata !=null){
        _data.addAll(_allWorkflowdata);
    }else{

    // Only the first element of the query result is read; its array holds the node references for
    // every workflow.
    OdmrNodeReference nodeListRef []=Workflow.getWorkflowNodesReferences(ConnectionFolder.getConnectionFolder(_context), BUILD_TEXT_NODE_TYPE)[0].getArray();
      for (int i=0;i<nodeListRef.length; i++) {
        OdmrNodeReference buildText = nodeListRef[i];
        BuildTextRowDetail bean=new BuildTextRowDetail();
        // nodes of the current workflow are added from the local model below
        if(getWorkflow().getId().longValue() !=buildText.getWorkflowId().longValue() ){
        bean.setProjectId(buildText.getProjectId() );
        bean.setProjectName(buildText.getProjectName());
        bean.setWorkflowId(buildText.getWorkflowId());
        bean.setWorkflowName(buildText.getWorkflowName());
        bean.setNodeId(buildText.getNodeId());
        bean.setNodeName(buildText.getNodeName() );
        bean.setStatus(NodeStatusType.fromValue(buildText.getNodeStatus()));
       
        // Server rows get no node object, so getSelectedRowNodeObject returns null for them and
        // callers need loadNodeFromServer.
        _data.add(bean);
      }
      
      }
        // Local rows are appended after the server rows. For example, 3 references with 1 in the
        // current workflow give 2 server rows followed by every local row.
        loadCurrentWorkflowNodes();
        
    }
  }
  /**
   * Ids are passed to the server as BigDecimal through longValue; the result is null when the
   * returned content is not a BuildTextNodeType.
   */
  public static BuildTextNodeType loadNodeFromServer(BuildTextRowDetail rowDetailBean, Context context) throws Exception {
    BuildTextNodeType buildTextNode=null;
    Object node =Workflow.getWorkflowNodeContent( ConnectionFolder.getConnectionFolder(context), BUILD_TEXT_NODE_TYPE, 
                                  BigDecimal.valueOf(rowDetailBean.getProjectId().longValue()), 
                                  BigDecimal.valueOf(rowDetailBean.getWorkflowId().longValue()),
                                  BigDecimal.valueOf(rowDetailBean.getNodeId().longValue()) );
    if (node instanceof BuildTextNodeType){
      buildTextNode = (BuildTextNodeType)node;
    }
    return buildTextNode;
  }

 
  @Override
  public Object getValueAt(int row, int column) {
    assert column>=0 && column<getColumnCount(): "column out of bounds!";
    assert row>=0 && row<getRowCount(): "row out of bounds!";
    
    // With assertions disabled this is the only guard, so an out-of-range row in a non-empty table
    // still throws from Vector.get.
    if(getRowCount()==0) return null;
    
    Object object = null;
    BuildTextRowDetail bean = _data.get(row);
    
    switch(column) {
      case NODE_NAME: {
        object = bean.getNodeName();
        break; 
      }
      case PROJECT_NAME: {
        object = bean.getProjectName();
        break; 
      }
      case WORKFLOW_NAME: {
        object = bean.getWorkflowName();
        break; 
      }
      case STATUS: {
        if(bean.getStatus() != null){
          // Status is shown as translated text, and a null status leaves the cell empty.
          object = WorkflowUtils.getTranslatedNodeStatus(bean.getStatus());
        } else {
          object = null;
        }
        break; 
      }
      default:
        assert false : "Out of bounds column when table";
    }
    return object;
  }

  
  public BuildTextRowDetail getRowDetailAt(int rowIdx) {
    return _data.get(rowIdx);
  }

  /**
   * Edits are ignored, which matches isCellEditable returning false for every column in use.
   */
  @Override
  public void setValueAt(Object value, int row, int column) {
   
  }

  @Override
  public int getRowCount() {
    if(_data==null) {
      return 0;
    }
    return _data.size();
  }
 
  @Override
  public boolean isCellEditable(int row,
                                int col) {
    // All four columns are listed, so every cell is read-only; true is returned only for indexes
    // outside the column set.
    if (col == PROJECT_NAME || col == WORKFLOW_NAME  ||
        col == NODE_NAME ||col == STATUS ) {
      return false;
    }
    return true;
  }



}
