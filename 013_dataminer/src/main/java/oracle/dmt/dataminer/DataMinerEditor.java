/*
 * Base editor for data-mining tree nodes. It builds its view lazily, tracks whether the view needs
 * a refresh, and reacts when workflow jobs finish. The constructor registers the editor with
 * RefreshController. Each editorShown records the ancestor node id and the workflow id, then
 * registers with RunManager for the context's connection. closeEditor undoes both registrations,
 * fires the OPEN to CLOSED state change and closes the editor later on the Swing event thread.
 * needsRefresh is set by jobFinished, setEditorDirty and verifyRefresh, and cleared by refresh
 * under the workflow's repository read lock. Static helpers walk the navigator tree to find
 * ancestor ids and workflow nodes.
 */
package oracle.dmt.dataminer;

import java.awt.Component;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.dprofiler.DataProfilerEditor;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.navigator.RefreshInterface;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.navigator.wflownodes.BuildNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataProfileNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataSourceNavNode;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.repository.WorkflowJobNode;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.RunManagerEvent;
import oracle.dmt.dataminer.runner.RunManagerListener;
import oracle.dmt.dataminer.teditor.data.DataEditor;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;

/**
 * Commmom SQL Developer editor to be used for DMR Nodes.
 *
 */
public abstract class DataMinerEditor extends Editor implements EditorContextMenuProvider, RunManagerListener,
                                                                RefreshInterface {

  /**
   * handleEditorException writes to this logger only when no editor is open for the failing
   * context.
   */
  private final static Logger theLogger = Logger.getLogger(DataMinerEditor.class.getName());

  /**
   * Name and values of the property change that closeEditor fires as the editor goes from open to
   * closed.
   */
  public static final String PROPERTY_STATE = "EDITOR_STATE";
  public static final String PROPERTY_STATE_OPEN = "OPEN";
  public static final String PROPERTY_STATE_CLOSED = "CLOSED";

  /**
   * Built on the first getGUI call from getViewer and null until then, which is why getViewStatus
   * and isLoaded call getGUI before touching it.
   */
  protected DataMinerViewGUI _gui;
  /**
   * Wraps _gui, and its blocking component is the component that getGUI hands to the IDE.
   */
  protected BlockingComponent _overLayPanel;
  /**
   * Set when a relevant job succeeds, when the editor is marked dirty, or when a dossier forces a
   * refresh, and cleared by refresh. If it is set while the view is hidden, editorShown performs
   * the refresh.
   */
  private boolean needsRefresh;
  /**
   * verifyRefresh resets this to false before refreshing, and if something sets it again during
   * refresh the sibling editors are not refreshed.
   */
  private boolean cancelRefresh;
  /**
   * Filled in by editorShown from findAncestorNodeId and used as the key for sibling editors in
   * RefreshController; it stays empty until the editor is first shown.
   */
  private String parentNodeId = "";
  /**
   * Filled in by editorShown from the id of the workflow node found through the node's URL.
   */
  private String workflowId = "";

  public DataMinerEditor() {
    super();
    setEditorAttribute("scrollable", false);
    // Registration happens at construction, so refresh requests reach the editor even before it is
    // shown; closeEditor removes it.
    RefreshController.getInstance().registerListener(this);
  }

  @Override
  public void setParentNodeId(String id) {
    parentNodeId = id;
  }

  @Override
  public String getParentNodeId() {
    return parentNodeId;
  }

  @Override
  public void setWorkflowId(String id) {
    workflowId = id;
  }

  @Override
  public String getWorkflowId() {
    return workflowId;
  }
  
  @Override
  public void setNeedsRefresh(boolean refresh){
      this.needsRefresh = refresh;
  }

    @Override
    public boolean getCancelRefresh() {
        return cancelRefresh;    
    }

    @Override
    public void setCancelRefresh(boolean cancelRefresh) {
        this.cancelRefresh = cancelRefresh;
    }

  @Override
  public void jobChanged(RunManagerEvent event) {
  }

  @Override
  public void jobRemoved(RunManagerEvent event) {

  }

  @Override
  public void jobAdded(RunManagerEvent event) {
  }

  @Override
  /*    
   * Runmanager jobFinished check for needsrefresh and only invoke refresh
   * if the this gui has been loaded and is showing. Otherwise the refresh
   * will happen in editorShown.
   */
  public void jobFinished(RunManagerEvent event) {
    WorkflowJob finishedJob = event.getJob();
    Node currentNode = _context.getNode();
      // For these four node kinds the id to match comes from the node itself rather than from an
      // ancestor build node. Data and data profile nodes use their repository data id, test result
      // nodes use their parent classification node id and test compare nodes use their parent node
      // id.
      if(currentNode instanceof LogicalDataNode || 
         currentNode instanceof DataProfileNavNode ||
         currentNode instanceof TestResultNode ||
         currentNode instanceof TestCompareNode){
          // The id stays null when the repository data is not of the expected type, and then no
          // job node id equals it, so no refresh is flagged.
          String id  = null;
          
          if(currentNode instanceof  LogicalDataNode){
              if(((LogicalDataNode)currentNode).getRepositoryData() instanceof  DataNodeType){
                  id = ((DataNodeType)((LogicalDataNode)currentNode).getRepositoryData()).getId();
              }
          }
          else if(currentNode instanceof DataProfileNavNode){
              if(((DataProfileNavNode)currentNode).getRepositoryData() instanceof DataProfileNodeType){
                  id = ((DataProfileNodeType)((DataProfileNavNode)currentNode).getRepositoryData()).getId();                  
              }
          }
          else if(currentNode instanceof TestResultNode){
              id = ((TestResultNode)currentNode).getParentClassificationNodeId();
          }
          else if(currentNode instanceof TestCompareNode){
              id = ((TestCompareNode)currentNode).getParentNodeId();
          }
          
          // Scans the job's nodes and stops at the first one whose id matches and whose state is
          // SUCCEEDED. For example, with id B and job nodes A SUCCEEDED and B SUCCEEDED, a refresh
          // is flagged; with B FAILED instead, it is not.
          Map workflowJobNodes = finishedJob.getNodes();
          Iterator nodeIter = workflowJobNodes.entrySet().iterator();
          while (nodeIter.hasNext()) {
              Map.Entry pair = (Map.Entry)nodeIter.next();
              WorkflowJobNode workFlowJobNode = (WorkflowJobNode)pair.getValue();
              if (workFlowJobNode.getId().equals(id) && 
                  workFlowJobNode.getState().equals("SUCCEEDED")) {
                   needsRefresh = true;
                  break;
              }
          }

      }
      else{

         //Determine this editor's parent job node and use it to invoke the appropiate refresh
         WorkflowJobNode editorParentJobNode = getEditorParentJobNode(finishedJob);
         //If this editor's parent job node is not null and the state of the job is SUCCEEDED
         //then execute editor refresh.
           if(editorParentJobNode != null && editorParentJobNode.getState().equals("SUCCEEDED")){
               needsRefresh = true;
           }else if (currentNode instanceof DataSourceNavNode){
                //Always refresh the Datasource View regardless of what the job state is
                needsRefresh = true;
            }
      }

    // The refresh runs now only if the view is loaded and visible. Otherwise needsRefresh stays
    // set and editorShown runs the refresh later.
    if (needsRefresh && _gui != null && _gui.isLoaded() && _gui.isShowing()) {
      refresh();
    }
  }

  @Override
  public void jobsListenerInitialized(Boolean b) {

  }

  @Override
  public void connectionLost(RunManagerEvent event) {

  }

  @Override
  public void connectionReestablished(RunManagerEvent event) {

  }

  /**
   * Obtain the WorkflowJobNode that is associated with the current editors Node. The method will take the current Node for this
   * Editor and move up the tree to the Parent BuildNavNode.  The Parent BuildNavNode id is then used to obtain the associated
   * WorkflowJobNode contained within the .GetNode() Map of the passed in WorkflowJob.
   * 
   * @param wfJob the WorkflowJob from which to process the .getNodes() in order to obtain the WorkflowNodeId used by the passed in WorkflowJob
   * @return The WorkflowJobNode that is associated with the current Editor
   * 
   */
  protected final WorkflowJobNode getEditorParentJobNode(WorkflowJob wfJob) {
    WorkflowJobNode rvTarget = null;
    Node currentEditorNode = _context.getNode();
    if(currentEditorNode instanceof BaseTreeNode) {
      BaseTreeNode parentNode = (BaseTreeNode)currentEditorNode;

      String parentNodeId = findAncestorNodeId(parentNode);
        
      // The job's node map is keyed by the ancestor build node id. The result is null when the
      // context node is not a BaseTreeNode, when no ancestor id is found, or when the job does not
      // contain that node.
      if(parentNodeId != null) {
        WorkflowJobNode workFlowJobNode = wfJob.getNodes().get(parentNodeId);
        if(workFlowJobNode != null) {
          rvTarget = workFlowJobNode;
        }
      }
    }
    return rvTarget;
  }
  
  @Override
  public void setEditorDirty() {
    // Only flags the editor; the refresh itself waits for editorShown, a finished job or
    // verifyRefresh.
    needsRefresh = true;
  }

  @Override
  public void editorShown() {
    super.editorShown();

    // The ids are recomputed on every show, and each is overwritten only when its lookup yields a
    // value. The RunManager listener is also added on every show, keyed by the context's
    // connection name.
    if (getContext() != null && getContext().getNode() != null && getContext().getNode() instanceof BaseTreeNode) {
      BaseTreeNode currentNode = (BaseTreeNode)getContext().getNode();
      String tempId = DataMinerEditor.findAncestorNodeId(currentNode);
      if (tempId != null) {
          setParentNodeId(tempId);
      }
      WorkflowNode parentWorkflowNode = getParentWorkflowNode(currentNode);
      if (parentWorkflowNode != null) {
          setWorkflowId(parentWorkflowNode.getId().toString());
      }
    }
    ((RunManager)AddinManager.getAddinManager().getAddin(RunManager.class)).addListener(this, 
                                                                                          ConnectionFolder.getConnectionName(_context));
      //If a refresh request has been flagged then execute the refresh
      if (needsRefresh) {
          refresh();
      }
  }

    @Override
    public boolean verifyRefresh(boolean calledFromDossier){
        // Returns true only when refresh actually ran. Calling getGUI here creates and loads the
        // view if it does not exist yet.
        boolean refreshInvoked = false;
        //Force refresh
        if(calledFromDossier){
            needsRefresh = true;
        }
        
        //Reset Refresh Cancel Flag to false
        setCancelRefresh(false);
        //The GUI must be showing to execute refresh
        if(getGUI() != null && getGUI().isShowing()) {
              refresh();
              refreshInvoked = true;
              //Skip refreshing the sibling editors if this refresh was cancelled.
              if(!getCancelRefresh()){ 
                  // Sibling editors are found by the shared parent node id, so a forced refresh
                  // spreads to every editor of the same build node.
                  RefreshController.getInstance().forceRefreshInSiblingEditors(getParentNodeId(),this);
              }
          }

            return refreshInvoked;
    }

  @Override
  public void refresh() {
    // The context must have a parent workflow node, because its repository read lock guards the
    // flag reset.
    synchronized(WorkflowNode.findParentWorkflowNode(getContext()).getRepositoryDataReadLock()) {
      needsRefresh = false;
    }
  }

  /**
   * @see oracle.ide.editor.Editor#close()
   */
  @Override
  public void close() {
      super.close();
    // Listeners are detached after the IDE's own close so that the editor gets no further job or
    // refresh callbacks.
    closeEditor();     
  }

  public void closeEditor() {
      // Captured as a final local so the deferred Runnable can pass this editor to EditorManager.
      final DataMinerEditor thisEditor = this;
      ((RunManager)AddinManager.getAddinManager().getAddin(RunManager.class)).removeListener(this, 
                                                                                             ConnectionFolder.getConnectionName(_context));
      RefreshController.getInstance().unregisterListener(this);
    firePropertyChangeEvent(PROPERTY_STATE, PROPERTY_STATE_OPEN, PROPERTY_STATE_CLOSED);
    // The EditorManager close is deferred to the event dispatch thread, so it runs after the
    // listeners are removed and the CLOSED state event is fired.
    SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          EditorManager.getEditorManager().closeEditors(Collections.singletonList((Editor)thisEditor));
        }
      });   
   }

  public View getConsumerView() {
    return this.getViewWithoutDecoration();
  }

  public DataMinerViewStatus getViewStatus() {
    // getGUI creates and loads the view on first use, so _gui is set before it is read.
    if (_gui == null) {
      this.getGUI();
    }

    return _gui.getViewStatus();
  }

  public boolean isLoaded() {
    if (_gui == null) {
      this.getGUI();
    }

    return _gui.isLoaded();
  }

  protected void abortOpen(Node node, String msg) throws OpenAbortedException {
      abortOpen(node, msg, null);
  }

  protected void abortOpen(Node node, Exception ex) throws OpenAbortedException {
      abortOpen(node, null,ex);
  }
  
    /**
     * When both msg and ex are null, the node is closed and the method returns without throwing.
     * With ex, the new exception carries ex's message and has ex itself as its cause.
     */
    private void abortOpen(Node node, String msg, Exception ex) throws OpenAbortedException {
    // The node is closed before any exception is thrown, and a failing close is ignored so the
    // abort still goes ahead.
    try {
      node.close();
    } catch (IOException ignore) {
    }
    if (ex != null)
        throw new OpenAbortedException(ex.getMessage(), ex);
    else if(msg != null){
        throw new OpenAbortedException(msg);
    }
  }

  public void open() {
    Node node = this.getContext().getNode();
    // Only workflow nodes that are not yet open get opened; other node kinds are left alone.
    if (node != null && !node.isOpen() && node instanceof WorkflowNode) {
          node.ensureOpen();
    }
  }

  @Override
  public ContextMenuListener getContextMenuListener() {
    return null;
  }

  @Override
  public Component getGUI() {
    // On the first call this creates the view, wraps it, gives the wrapper back to the view and
    // then loads it, in that order. Later calls reuse the same wrapper, so getViewer must supply a
    // non-null view.
    if (_gui == null) {
      _gui = this.getViewer();
      _overLayPanel = new BlockingComponent(_gui);
      _gui.setBlockingComponent(_overLayPanel);
      _gui.load();
    }
    return _overLayPanel.getBlockingComponent();
  }

  protected DataMinerViewGUI getViewer() {
    return null;
  }

  public BlockingComponent getOverLayPanel() {
    return _overLayPanel;
  }

  public HelpInfo getHelpInfo() {
    // The view must already exist; this is checked only when assertions are enabled.
    assert (_gui != null) : "getHelpInfo can not be called if the GUI has not been loaded.";
    return _gui.getHelpInfo();
  }

  public static void handleEditorException(Context context, Throwable e, String title, String desc) {
    // There are three outcomes. With no open editor for the context the error is only logged. If
    // the message starts with one of the two listed codes, an error dialog is shown and sibling
    // refreshes are cancelled. Any other error, including one with a null message, gets the full
    // exception dialog.
    List existingEditors = EditorManager.getEditorManager().findEditors(context);
    if (null != existingEditors && !existingEditors.isEmpty()) {
      if (e.getMessage() != null &&(e.getMessage().startsWith("ORA-40203") || e.getMessage().startsWith("ORA-00942"))) {
        Editor currentEditor = EditorManager.getEditorManager().getCurrentEditor();
        
          // The node's short label is formatted into both the dialog title and the message.
          String nodeLabel = context.getNode().getShortLabel();
          String statusTitle =  MessageFormat.format(CommonLrb.get("TITLE_DATAMINER_EDITOR_FAILURE"), nodeLabel);
          String message = null;
          
          // Data profile and data editors get the data-missing message, and every other editor
          // type gets the model-missing message.
          if(currentEditor instanceof DataProfilerEditor || currentEditor instanceof DataEditor){
            message = CommonLrb.get("MSG_DATAMINER_DATA_PROFILE_EDITOR_FAILURE_DATA_DOES_NOT_EXIST");
          }
          else{
              message = CommonLrb.get("MSG_DATAMINER_EDITOR_FAILURE_MODEL_DOES_NOT_EXIST");
          }
          
          message = MessageFormat.format(message, nodeLabel);
          
          //Display error
          MessageDialog.error(Ide.getMainWindow(), message, statusTitle, null);
          
          //Cancel any refreshes for this node.
          if(currentEditor instanceof DataMinerEditor){
              // Cancelling uses the current editor's parent node id, so every editor of that build
              // node stops its pending refreshes; diagram editors are handled the same way below.
              RefreshController.getInstance().cancelRefreshInSiblingEditors(((DataMinerEditor)currentEditor).getParentNodeId(),
                      (DataMinerEditor)currentEditor);  
          }
          else if(currentEditor instanceof DataMinerDiagramEditor){
              RefreshController.getInstance().cancelRefreshInSiblingEditors(((DataMinerDiagramEditor)currentEditor).getParentNodeId(),
                      (DataMinerDiagramEditor)currentEditor);  
          }

      } else {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, title, desc, null);
      }
    } else {
      theLogger.log(Level.WARNING, e.getMessage(), e);
    }
  }

  /**
   * Get the id of this node's workflow container. TestResult may be multiple levels above the workflow level.
   */
  public static String getWorkFlowIdForNode(BaseTreeNode dmNode) {
    // The walk starts at dmNode itself and runs to the root without stopping early, so the
    // outermost Workflow wins. For example, node under W1 under W2 yields W2's id. Each parent
    // must be a BaseTreeNode for the cast.
    String workflowId = null;
    if (dmNode == null) {
      return null;
    }

    BaseTreeNode parentNode = dmNode;
    while (parentNode != null) {
      if (parentNode.getRepositoryData() instanceof Workflow) {
        workflowId = ((Workflow)parentNode.getRepositoryData()).getId().toString();
      }
      parentNode = (BaseTreeNode)parentNode.getParent();
    }
    return workflowId;
  }

  public static String findAncestorNodeId(BaseTreeNode currentNode) {
    String id = null;
    // currentNode must be non-null. The BuildNavNode search starts at the parent, so the node
    // itself is never taken as its own ancestor.
    BaseTreeNode parentNode = null;
    //Find the parent buildnavnode in the tree.
    if (currentNode.getParent() != null) {
      parentNode = (BaseTreeNode)currentNode.getParent().getAncestor(BuildNavNode.class, false);
    }
    //If a parent buildnavnode does not exist then resort to the node found by the URL.
    if (parentNode == null) {
      // When no BuildNavNode ancestor exists, the node registered for the same URL is used, which
      // can be the current node itself.
      parentNode = (BaseTreeNode)NodeFactory.find(currentNode.getURL());  
        
    }
    if (parentNode != null) {
      Object ancRepoData = parentNode.getRepositoryData();
      if (ancRepoData instanceof NodeType) {
        NodeType node = (NodeType)ancRepoData;
        id = node.getId();
      } else if (ancRepoData instanceof Workflow) {
        Workflow wfNode = (Workflow)ancRepoData;
        id = wfNode.getId().toString();
      } else if (ancRepoData instanceof TestResult) {
        TestResult trNode = (TestResult)ancRepoData;
        id = trNode.getId().toString();
      } else if(ancRepoData instanceof  TestResultNode){
          TestResultNode trNode = (TestResultNode)ancRepoData;
          id = trNode.getId().toString();
      } else if(currentNode instanceof TestCompareNode){
         TestCompareNode tnode = (TestCompareNode)currentNode;
         id = tnode.getParentNodeId(); 
      } else if(ancRepoData instanceof TestModelType.Model) {
           TestModelType.Model modelNode = (TestModelType.Model)ancRepoData;
           id = modelNode.getNodeId();
      }
    }
    return id;
  }
   public static WorkflowNode getParentWorkflowNode(final BaseTreeNode currentNode) {
       WorkflowNode workflowNode = null;
       Node ancestorNode = null;
       // Derives the workflow URL from the node's URL and casts whatever NodeFactory holds for it;
       // editorShown checks the result for null.
       ancestorNode = NodeFactory.find(DMURLFormatHelper.getWorkflowURL(currentNode.getURL()));
       workflowNode = (WorkflowNode)ancestorNode;
       return workflowNode;
  }
}
