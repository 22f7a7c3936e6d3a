package oracle.dmt.dataminer.teditor;

import java.util.List;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.ide.explorer.TNode;
import oracle.ide.model.UpdateMessage;

/**
 * Base editor that observes the enclosing workflow, project, connection and connections nodes, and
 * closes itself when one of them is removed or a connection folder is closed.
 */
public abstract class AbstractDataEditor extends DataMinerEditor
{
  /**
   * Shared instance of preferences
   */
  public static final ParallelQueryPreferences parallelQueryPreferences =
        ParallelQueryPreferences.getInstance();

  private BaseTreeNode       _projectFolder;
  private BaseTreeNode       _connectionFolder;
  private BaseTreeNode       _connectionsFolder;
  private BaseTreeNode       _dataNode;
  private WorkflowNode     _wfNode;

  @Override 
  public void open()
  {
    // Observers are registered on open and removed on close, so each open must be paired with a
    // close.
    attach(true);
  }
  
  public void updateParallelViewBtnTitle()
  {
  }

  /**
   * Close the <code>AbstractDataEditor</code> and detach this editor from the application modules.
   */
  @Override
  public void close()
  {
    super.close();
    // Each field is set to null after detaching, so a repeated close does no further work.
    attach(false);
  }

  /**
   * Attaches this editor to, or detaches it from, the enclosing navigator nodes.
   */
  private void attach(boolean attaching)
  {
    if (attaching)
    {
      // Requires the context node to sit under a workflow, project, connection and connections
      // node. Each ancestor found is attached to without a null check.
      _dataNode = (BaseTreeNode)getContext().getNode();
      TNode parent = _dataNode.getParent();
      
      // The lookup starts from the parent, so the data node itself is never matched.
      _wfNode = (WorkflowNode)parent.getAncestor(WorkflowNode.class);
      _projectFolder = (BaseTreeNode)parent.getAncestor(ProjectFolder.class, true);
      _connectionFolder = (BaseTreeNode)parent.getAncestor(ConnectionFolder.class, true);
      _connectionsFolder = (BaseTreeNode)parent.getAncestor(Connections.class, true);

      // Attach to the model observer to receive the notification.
      _wfNode.attach(this);
      _projectFolder.attach(this);
      _connectionFolder.attach(this);
      _connectionsFolder.attach(this);
    }
    else
    {
      if (_wfNode != null)
      {
        _wfNode.detach(this);
        _wfNode = null;
      }
      if (_projectFolder != null)
      {
        _projectFolder.detach(this);
        _projectFolder = null;
      }
      if (_connectionFolder != null)
      {
        _connectionFolder.detach(this);
        _connectionFolder = null;
      }
      if (_connectionsFolder != null)
      {
        _connectionsFolder.detach(this);
        _connectionsFolder = null;
      }
    }
  }

  /**
   * The standard method called by the model (Observer) to notify that its state has changed.
   *
   * @param obj         The object, which has been updated
   * @param updateMsg   The message object sent by observable
   */
  public void update(Object obj, UpdateMessage updateMsg)
  {
    // Only the removal of a watched node, or the closing of a connection folder, ends the editor.
    // All other messages are ignored.
    if (updateMsg.getMessageID() == UpdateMessage.CHILD_REMOVED)
    {
      List childObjects = updateMsg.getRemoveObjects();
      // Matching uses the list's contains, so removed objects must compare equal to the instances
      // held here.
      if (childObjects.contains(_projectFolder) || childObjects.contains(_connectionFolder)
        || childObjects.contains(_connectionsFolder) || childObjects.contains(_wfNode))
        closeEditor();
    }
    else if (updateMsg.getMessageID() == UpdateMessage.OBJECT_CLOSED &&
             obj instanceof ConnectionFolder)
    {
      // Any closed ConnectionFolder closes the editor, not only the one stored in
      // _connectionFolder.
      closeEditor();
    }
  }
}
