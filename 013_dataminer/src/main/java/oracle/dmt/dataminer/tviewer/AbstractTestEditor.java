package oracle.dmt.dataminer.tviewer;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.navigator.AbstractTestNode;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.WorkflowContextMenu;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * This class represents the abstract base class for all
 * test editor implementations.
 */
public abstract class AbstractTestEditor extends DataMinerEditor {
    /* A field containing an instance of the abstract test editor
     * logger.
     */

    protected static final Logger theLogger = Logger.getLogger(AbstractTestEditor.class.getName());

    /* A field containing the most recent time when this test editor 
     * was reloaded.
     */
    protected long lastUpdatedTime;
    /* A field containing the project node holding the workflow. 
     */

    private BaseTreeNode projectFolder;
    /* A field containing the ODM connection node holding the workflow.
     */
    private BaseTreeNode connectionFolder;
    /* A field containing the root node of the ODM connections tree node
     * view.
     */
    private BaseTreeNode connectionsFolder;
    /* A field containing the current ODM workflow diagram node. 
     */
    private WorkflowNode wfNode;
    /* 
     * A field containing an instance of the shared test editor state.
     */
    protected SharedTestEditorState sharedState;

    /**
     * Attaches only when the test node still carries a workflow context, and otherwise drops any
     * folder registrations. For a node that is not an AbstractTestNode, the current registrations
     * are left as they are.
     */
    @Override
    public void open() {
        BaseTreeNode node = (BaseTreeNode)getContext().getNode();
        if (node instanceof AbstractTestNode) {
          if (((AbstractTestNode)node).getContext() != null)
              attach();
          else
              detach();
        }
    }

    /**
     * A method used to reload this editor.
     */
    public void reloadEditor(){
        //setup the legend panel
        initSharedTestEditorState(getContext());
        // The shared state is rebuilt first, so the GUI reloads from the fresh state rather than
        // the previous one.
        _gui.reload();
    }

    /**
     * A method used to refresh the current editor with default implementation.
     */
    public void refresh() {
        // The superclass refresh runs first. The background worker then replaces the context node
        // and, on success, calls reloadEditor.
        super.refresh();        
        //call the work in a background swingworker
        new LoadClassCompare().execute();
    }

    /**
     * A method used to close this editor and detach it from its
     * registry view node.
     */
    public void close() {
        super.close();

        // Detach after the superclass close so the folders stop sending notifications to this
        // editor once it is closed.
        detach();
    }

    /**
     * A method used to attach this editor to the projects or database
     * connection display tree nodes, as necessary.
     */
    private void attach() {
        AbstractTestNode node = (AbstractTestNode)getContext().getNode();
        if (!((node.getContext()).getNode() instanceof WorkflowNode))
            return;
        this.wfNode = (WorkflowNode)(node.getContext()).getNode();
        TNode parent =  this.wfNode.getParent();
      this.projectFolder = (BaseTreeNode)parent.getData();
      this.connectionFolder =
          (BaseTreeNode)parent.getAncestor(ConnectionFolder.class, true);
      this.connectionsFolder = (BaseTreeNode)parent.getAncestor(Connections.class, true);
        // Each of the three folders registers this editor, so update() receives removal, close and
        // modification messages from all of them.
        this.projectFolder.attach(this);
        this.connectionFolder.attach(this);
        this.connectionsFolder.attach(this);
    }

    /**
     * A method used to detach this editor from the project and
     * database connection display nodes, as necessary.
     */
    private void detach() {
        // Each folder is checked and cleared on its own. Calling detach twice, or before attach,
        // does nothing for folders that were never attached.
        if (this.projectFolder != null) {
            this.projectFolder.detach(this);
            this.projectFolder = null;
        }
        if (this.connectionFolder != null) {
          this.connectionFolder.detach(this);
          this.connectionFolder = null;		
        }
        if (this.connectionsFolder != null) {
          this.connectionsFolder.detach(this);
          this.connectionsFolder = null;		
        }
    }

    /**
     * A method used to observe this view with specific functional orientation.
     * @param source - the source for the observable notification
     * @param message - the message that is sent to this observer.
     */
    public void update(Object source, UpdateMessage message) {
      // The editor closes when any tracked node (project, connection, connections root or
      // workflow) appears among the removed objects.
      if (message.getMessageID() == UpdateMessage.CHILD_REMOVED) {
          List removeObjects = message.getRemoveObjects();
          if (removeObjects.contains(this.projectFolder) ||
              removeObjects.contains(this.connectionFolder) ||
              removeObjects.contains(this.connectionsFolder) ||
              removeObjects.contains(this.wfNode)) {
              closeEditor();
          }
      } else if (message.getMessageID() == UpdateMessage.OBJECT_CLOSED) {
          // Only closing this editor's own connection folder closes the editor; closes from other
          // sources are ignored.
          if (source == this.connectionFolder)
              closeEditor();
      } else if (message.getMessageID() ==      
		UpdateMessage.CONTENT_MODIFIED) {
          // A visible editor refreshes at once. A hidden one is only flagged, so it reloads later
          // instead of in the background.
          if (this.getGUI().isShowing())
              refresh();
          else
              setNeedsRefresh(true);
       }
    }

    public Component getCurrentGUI(){
        return super._gui;
    }
    
    /**
     * A method used to return the parent reference for this panel.
     * @return an instance of the parent container reference.
     */
    public Container getParent() {
        return super._gui.getParent();
    }
    
    /**
     * A method used to initialize this editor using the given Doc Tree context.
     * @param context - the Doc Tree context instance.
     */
    protected void initSharedTestEditorState(Context context){
        // The assert runs only when assertions are enabled; otherwise a null node goes on to
        // SharedTestEditorState.
        Node node = (Node)context.getNode();
        assert node != null : "Tree Node is null";
        sharedState = new SharedTestEditorState(node);
        // This timestamp is the baseline that isReloadDueToUpdates compares against.
        this.lastUpdatedTime = sharedState.getLastUpdateTime();
    }
    

    /**
     * A method used to return the cached legend state for this panel.
     * @return an instance of the legend state.
     */
    public SharedTestEditorState getCachedLegendState() {
        return sharedState;
    }
    

    /**
     * A method used to set the cached legend state with the given legend state object.
     * @param legendStateO - an instance of the legend state object.
     */
    public void setCachedLegendState(Object legendStateO) {
        // Any object other than a SharedTestEditorState throws ClassCastException here. Passing
        // null clears the state, which makes isReloadDueToUpdates return true.
        sharedState = (SharedTestEditorState)legendStateO;
    }
    
    /**
     * A method used to determine if this editor needs a forced reload operation.
     * @return - true if a reload is needed, false otherwise.
     */
    protected boolean isReloadDueToUpdates() {
        // With no state yet, a reload is always needed. Otherwise a reload is needed only when the
        // shared state's timestamp has moved since it was captured.
        if(sharedState == null)
            return true;
        else
            return this.lastUpdatedTime != sharedState.getLastUpdateTime();
    }
    
    /**
     * A SwingWorker enabling the creation of test comparison parameters 
     * as needed by test editors.
     */
    private class LoadClassCompare extends ODMrSwingWorker<Void, Void> {
        /**
         * A constructor for the load class compare ODMr SwingWorker class.
         */
        public LoadClassCompare() {
            super(null);
        }

        /**
         * A method used to create test comparison parameters 
         * as needed by test editors.
         * @return - null in all cases.
         * @throws Exception - a general exception if the operation fails.
         */
        protected Void doInBackground() throws Exception {
            // prepareForRefresh runs on the current node before the replacement node is built. Any
            // context node that is not a TestCompareNode is cast to TestResultNode, so other node
            // types throw ClassCastException.
            WorkflowNode workflowNode = WorkflowNode.findParentWorkflowNode(getContext());
            WorkflowModel workflowModel = workflowNode.getWorkflowModel();
            Node contextNode = getContext().getNode();
            if (contextNode instanceof AbstractTestNode) {
              AbstractTestNode testNode = ((AbstractTestNode)contextNode);
              testNode.prepareForRefresh();
            } 
            if (contextNode instanceof TestCompareNode) {
                processTestCompareNode((TestCompareNode)contextNode,workflowModel,workflowNode);                
            } else {
                processTestResultNode((TestResultNode)contextNode,workflowModel,workflowNode);
            }
            // This wall-clock value is replaced again when onSuccess calls reloadEditor, which
            // copies the shared state's time.
            lastUpdatedTime  = System.currentTimeMillis();
            return null;
        }
        
        /**
         * Builds a replacement compare node from the parent found by metadata id. A build node's
         * results are chosen by its mining function, and a test node's results come from its own
         * stored data. If no branch matches, resultNode stays null and the context node is set to
         * null.
         */
        private void processTestCompareNode(TestCompareNode node,WorkflowModel workflowModel,WorkflowNode workflowNode) throws Exception {
            
            TestCompareNode resultNode = null;
            AbstractNode parent = (AbstractNode)workflowModel.findNodeByMetadataId(node.getParentNodeId());
            if ( parent instanceof AbstractBuildNode) {
                AbstractBuildNode buildNode = (AbstractBuildNode)parent;
                MiningFunctionType functionType = buildNode.getMiningFunctionType();
                BuildNodeType buildData = (BuildNodeType) buildNode.getData();
                TestNodeType testData = null;
                
                if (MiningFunctionType.CLASSIFICATION.equals(functionType)) {
                    List<ClassificationResultType> classResultList = getClassificationResults(buildData);
                    resultNode = WorkflowContextMenu.createClassTestCompareNode(getContext(),workflowNode,buildData,classResultList);
                } else if (MiningFunctionType.REGRESSION.equals(functionType)) {
                    List<RegressionResultType> regressResultList = getRegressionResults(buildData);
                    resultNode = WorkflowContextMenu.createRegressTestCompareNode(getContext(),workflowNode,buildData,regressResultList);
                }
                
            } else if (parent instanceof TestNode) {
                TestNode testNode = (TestNode)parent;
                TestNodeType testData = (TestNodeType) testNode.getData();
                if (hasClassificationResults(testData)) {
                    resultNode = WorkflowContextMenu.createClassTestCompareNode(getContext(),workflowNode,testData,testData.getResults().getClassificationResult());
                } else if (hasRegressionResults(testData)) {
                    // Only regression results that have a creation date are passed on;
                    // classification results go through unfiltered.
                    List<MiningResultType> recentHistoryList = new ArrayList<MiningResultType>();
                    for (MiningResultType result : (List<MiningResultType>) (List) testData.getResults().getRegressionResult()) {
                        if (result.getCreationDate() != null) {
                            recentHistoryList.add(result);
                        }
                    }                    
                    resultNode = WorkflowContextMenu.createRegressTestCompareNode(getContext(),workflowNode,testData,recentHistoryList);
                }
            }
            
            getContext().setNode(resultNode);
        }
        
        /**
         * Null test data or null results count as having no results, so neither branch is taken.
         */
        private boolean hasClassificationResults(TestNodeType testData) {
            if (testData != null && testData.getResults() != null) {
                return !testData.getResults().getClassificationResult().isEmpty();                
            }
            return false;
        }
        
        private boolean hasRegressionResults(TestNodeType testData) {
            if (testData != null && testData.getResults() != null) {
                return !testData.getResults().getRegressionResult().isEmpty();                
            }
            
            return false;
        }
    
        /**
         * Rebuilds a single result node. The parent is looked up by classification node id, and
         * the matching result is looked up by the repository result's name.
         */
        private void processTestResultNode(TestResultNode node,WorkflowModel workflowModel,WorkflowNode workflowNode) throws Exception {
            ConnectionFolder connFolder  = workflowNode.getConnectionFolder();
            String connectionName = connFolder.getUserAccountName();
            TestResultNode resultNode = null;
            AbstractNode parent =(AbstractNode)workflowModel.findNodeByMetadataId(node.getParentClassificationNodeId());
            String testResultName = ((TestResult)node.getRepositoryData()).getName();
            if (parent instanceof AbstractBuildNode) {
                AbstractBuildNode buildNode = (AbstractBuildNode)parent;
                BuildNodeType buildData = (BuildNodeType)buildNode.getData();     
                MiningFunctionType functionType = buildNode.getMiningFunctionType();
                if (MiningFunctionType.CLASSIFICATION.equals(functionType)) {
                    resultNode = createClassificationTestResult(workflowNode,connectionName,buildData,testResultName);
                } else if (MiningFunctionType.REGRESSION.equals(functionType)) {
                    resultNode = createRegressionTestResult(workflowNode,connectionName,buildData,testResultName);
                }
                
            } else if ( parent instanceof TestNode ) {
                TestNode testNode = (TestNode)parent;
                TestNodeType testData = (TestNodeType)testNode.getData();
                //now we have to determine the type of test result incoming
                //and find the matching result in the test node data
                if (node.getRepositoryData() instanceof ClassTestResult) {
                    // The first result whose name matches wins. If none matches, null is passed on
                    // as the parent result.
                    ClassificationResultType parentResult = null;
                    for (ClassificationResultType result : (List<ClassificationResultType>) (List) testData.getResults().getClassificationResult()) {
                        if (result.getName().equals(testResultName)) {
                            parentResult = result;
                            break;
                        }
                    }
                    resultNode = WorkflowContextMenu.createClassTestResultNode(getContext(),workflowNode,connectionName,testResultName,testData,parentResult);
                    
                } else if (node.getRepositoryData() instanceof RegressTestResult) {
                    RegressionResultType parentResult = null;
                    for (RegressionResultType result : (List<RegressionResultType>) (List) testData.getResults().getRegressionResult()) {
                        if (result.getName().equals(testResultName)) {
                            parentResult = result;
                            break;
                        }
                    }
                    resultNode = WorkflowContextMenu.createRegressTestResultNode(getContext(),workflowNode,connectionName,testResultName,testData,parentResult);                
                }
            }
            getContext().setNode(resultNode);
        }
        
    
    private TestResultNode createClassificationTestResult(WorkflowNode workflowNode,
                                                          String connectionName,
                                                          BuildNodeType buildData,
                                                          String testResultName) throws IllegalAccessException,
                                                                                        InstantiationException {
        // findResultByName returns null when no result carries this name.
        MiningResultType resultType = findResultByName(getClassificationResults(buildData),testResultName);
        return WorkflowContextMenu.createClassTestResultNode(getContext(),workflowNode,connectionName,testResultName,buildData,resultType);                
    }
        
        /**
         * Build types other than classification or extensible produce a new empty list, so the
         * later lookup returns null instead of throwing.
         */
        private List<ClassificationResultType> getClassificationResults(BuildNodeType buildData) {
            if (buildData instanceof ClassificationBuildNodeType) {
                return ((ClassificationBuildNodeType)buildData).getResults().getClassificationResult();
            } else if (buildData instanceof ExtensibleBuildNodeType) {
                return ((ExtensibleBuildNodeType)buildData).getResults().getClassificationResult();
            }
            return new ArrayList<ClassificationResultType>();
        }
                
        /**
         * A null or empty list returns null. Names are compared with equals, so the first match
         * wins and every result name must be non-null.
         */
        private MiningResultType findResultByName(List<? extends MiningResultType> resultList,String resultName) {
            MiningResultType miningResult = null;
            if (resultList != null && !resultList.isEmpty()) {
              for (MiningResultType result : resultList) {
                  if (result.getName().equals(resultName)) {
                    miningResult = result;
                    break;
                  }
              }
            }
            return miningResult;
        }
        
    private TestResultNode createRegressionTestResult(WorkflowNode workflowNode,
                                                      String connectionName,
                                                      BuildNodeType buildData,
                                                      String testResultName) throws IllegalAccessException,
                                                                                    InstantiationException {
        MiningResultType resultType = findResultByName(getRegressionResults(buildData),testResultName);
        return WorkflowContextMenu.createRegressTestResultNode(getContext(),workflowNode,connectionName,testResultName,buildData,resultType);
    }
        
        private List<RegressionResultType> getRegressionResults(BuildNodeType buildData) {
            if (buildData instanceof RegressionBuildNodeType) {
                return ((RegressionBuildNodeType)buildData).getResults().getRegressionResult();
            } else if (buildData instanceof ExtensibleBuildNodeType) {
                return ((ExtensibleBuildNodeType)buildData).getResults().getRegressionResult();
            }
            return new ArrayList<RegressionResultType>();
        }
        
        protected void onSuccess(Void	result)	throws Exception {
            //call out to reloadEditor() on the abstract base class	
            //to reload this panel
            reloadEditor();	
        }
         
        @Override
        protected void onFailure(Throwable t) {
             // Failures are reported in a dialog owned by the IDE main window, using localized
             // title and message texts.
             ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                 t, 
                                                 TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                 TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"), null);	
        }
    }
}
