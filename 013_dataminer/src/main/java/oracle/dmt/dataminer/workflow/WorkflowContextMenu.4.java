package oracle.dmt.dataminer.workflow;

import ilog.views.sdm.IlvSDMEngine;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingWorker;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.dmt.dataminer.core.model.common.build.MiningModelSettings;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.MenuFilter;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;

/**
 *  The class builds the context menus shown when the user right-clicks
 *  one of the cells in the workflow diagram.
 */
public class WorkflowContextMenu implements ContextMenuListener, Controller, MenuFilter {
  //---------------------------------------------------------------------------
  // CONSTANTS
  //---------------------------------------------------------------------------

  private static final Logger theLogger =
          Logger.getLogger(WorkflowContextMenu.class.getName());

  //---------------------------------------------------------------------------
  // PRIVATE Methods 
  //---------------------------------------------------------------------------
    
  /**
   *  The function loads context sub menu items for a test  
   *  
   *  @param view - test node view
   *  @param parentMenuItem - parent menu item
   *  @param modelList - list of models referenced by a test node
   *  @param miningResultList - mining result lists
   */  
  private void loadViewTestResultsMenu(final View view, JMenu parentMenuItem, List<TestModelType.Model> modelList, List<? extends MiningResultType> miningResultList) {
      // When any referenced model lives in a schema other than the connection's user, every item
      // label below is schema-qualified, so a menu mixing "MODEL_A" with "OTHER.MODEL_B" never
      // appears; it is all plain or all qualified.
      String defaultSchema;
      defaultSchema = ((WorkflowNode)view.getContext().getNode()).getConnectionFolder().getUserAccountName();
      boolean crossSchemaTest = false;
      for ( TestModelType.Model model: modelList) {
        if ( !model.getSchema().equals(defaultSchema)) {
          crossSchemaTest = true;
          break;       
        }
      }

      parentMenuItem.removeAll();
      // Keyed by model id; if two results share an id, the later one in the list wins.
      Map<String, MiningResultType> miningResultMap = new HashMap<String, MiningResultType>();
      for (MiningResultType  mr: miningResultList ) {
        miningResultMap.put(mr.getModelId(),mr);
      }
      //
      // Disabled menu if no mining model results yet exists 
      //
      parentMenuItem.setEnabled(miningResultMap.size() != 0);

      for ( TestModelType.Model model: modelList) {
        
        String modelName;
        
        if ( !crossSchemaTest) {
          modelName = model.getName();
        }
        else {
          modelName = model.getSchema() + "." + model.getName();
        }

        JMenuItem menuItem = new JMenuItem(modelName);
        menuItem.getModel().setActionCommand(model.getModelId());
        
        MiningResultType miningResult = miningResultMap.get(model.getModelId());        
          
        // A result without a creation date counts as not available, the same rule the compare task
        // applies.
        if ( miningResult == null || miningResult.getCreationDate() == null) {
            menuItem.setEnabled(false);
        }
        else {
            menuItem.setEnabled(true);                    
        }
        parentMenuItem.add(menuItem);
        //
        // Add event handling on the link click
        //
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {    
                  JMenuItem mnuItem = (JMenuItem)e.getSource();
                  // The label text is used as the model name, so in a cross-schema menu it carries
                  // the "schema." prefix, e.g. "OTHER.MODEL_B"; the action command still holds the
                  // bare model id set on the item.
                  String modelName = mnuItem.getText();
                  AbstractNode selectedNode = getSelectedDiagramNode(view);
                  if ( selectedNode == null )
                      return;
                  String modelId = e.getActionCommand();
                  // The cast assumes the selected cell is a TestNode; any failure here, including
                  // a ClassCastException, ends in the catch below, which only logs.
                  TestNode testNode = (TestNode) selectedNode;
                  TestResultNode testResultNode = null;
                  TestNodeType testNodeData = (TestNodeType) testNode.getData();
                  //
                  // If test has classification type of test result then show test results
                  // as Classification Result 
                  //
                  if (testNodeData.getTestModels().getMiningFunction().equals(MiningFunctionType.CLASSIFICATION))  {
                    //
                    // Find Classification Result with the model id of the selected menu item 
                    // and then build the test result node for it
                    //
                    List<? extends MiningResultType> mrList = MetaDataHelper.getClassificationResultsCollection(testNode);
                    Context context = view.getContext();
                    WorkflowNode wfNode = (WorkflowNode)context.getNode();
                    String defaultUserName = wfNode.getConnectionFolder().getUserAccountName(); 
                    // Falls back to the connection's user when no test model carries this id; the
                    // schema is only replaced after a result match.
                    String userName = defaultUserName;
                    ClassificationResultType classificationResult = null;
                    for ( MiningResultType mr : mrList) {
                      // Matched by the model id carried in the action command, so label formatting
                      // does not affect this lookup.
                      if (((ClassificationResultType)mr).getModelId().equals(modelId)) {
                        classificationResult = (ClassificationResultType)mr; 
                        for (TestModelType.Model model: testNodeData.getTestModels().getModel()) {
                            if (model.getModelId().equals(modelId)) {
                              userName = model.getSchema();
                              break;
                            }
                        }
                        break;
                      }
                    }
                    // classificationResult stays null when no result has this model id, and it is
                    // passed on as null.
                    testResultNode = createClassTestResultNode(context, wfNode, userName, modelName, testNodeData, classificationResult);
                  }
                  //
                  // If test has regression type of test result then show test results as 
                  // Regression Result
                  //
                  else if (testNodeData.getTestModels().getMiningFunction().equals(MiningFunctionType.REGRESSION)) {
                    //
                    // Find Regression Result with particular model name specified in the 
                    // drop-down menu item and then build the test result node for it
                    //
                    List<? extends MiningResultType> mrList = MetaDataHelper.getRegressionResultsCollection(testNode);
                    Context context = view.getContext();
                    WorkflowNode wfNode = (WorkflowNode)context.getNode();
                    String defaultUserName = wfNode.getConnectionFolder().getUserAccountName(); 
                    String userName = defaultUserName;
                    RegressionResultType regressionResult = null;
                    for ( MiningResultType mr : mrList) {
                      // Regression results are matched by name against the item label, while
                      // classification results are matched by model id; the two branches do not
                      // look up the same key.
                      if (((RegressionResultType)mr).getName().equals(modelName)) {
                        regressionResult = (RegressionResultType)mr;
                        for (TestModelType.Model model: testNodeData.getTestModels().getModel()) {
                            if (model.getModelId().equals(modelId)) {
                              userName = model.getSchema();
                              break;
                            }
                        }                        
                        break;
                      }
                    }
                    testResultNode = createRegressTestResultNode(context, wfNode, userName, modelName, testNodeData, regressionResult);                    
                  }
                  //
                  //  If result node is successfully obtained then open it in its 
                  //  default editor
                  //          
                  if (testResultNode != null) {
                    EditorUtil.openDefaultEditorInFrame(testResultNode);
                  }
                  else {
                    // Reached only when the mining function is neither classification nor
                    // regression or the factory returned no node.
                    MessageDialog.error(mnuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                        WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),null);
                  }
                } catch (Exception ex) {
                  // Errors in this handler are only logged; unlike the compare and model tasks, no
                  // dialog is shown.
                  theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        });
      }
  }
  
  /**
   *  The class implements background task that builds a test compare node for 
   *  the selected test node and opens it in its default editor
   */
  private class LoadClassCompareContext extends SwingWorker
  {
    Exception _ex = null;
    boolean _success = false;
    private TestCompareNode rn = null;
    private View view = null;
    private WorkflowEditor wfe = null;
    
    /**
     *  
     *  @param v - View with a cell on which right button click has been fired to display context menu
     */    
    public LoadClassCompareContext(View v)
    {
      super();
      view = v;
      if (v instanceof WorkflowEditor) {
          // The overlay owner is the context's view, not v itself; done() hides the overlay
          // through this same reference.
          wfe = (WorkflowEditor)v.getContext().getView();
          if (wfe != null) {
              // Runs in the constructor, on the creating thread, so the loading overlay is up
              // before the background work starts.
              wfe.displayOverLayPanel(v, BlockingComponent.Message.LOADING);
          }
      }
    }

    @Override
    protected Object doInBackground() throws Exception {
     try {    
                                        
        AbstractNode selectedNode = getSelectedDiagramNode(view);
        // With no selection nothing is built: _success and _ex stay false and null, so done() only
        // hides the overlay.
        if ( selectedNode == null )
            return null;
        TestNode testNode = (TestNode) selectedNode;
        TestNodeType testNodeData = (TestNodeType) testNode.getData();
        //
        // If test is of classification mining type then show test results
        // in classification nodes
        //
        if (testNodeData.getTestModels().getMiningFunction().equals(MiningFunctionType.CLASSIFICATION))  {

          Context context = view.getContext();
          WorkflowNode wfNode = (WorkflowNode)context.getNode();           
                    
          // Stays null when the test has no classification results at all; when results exist but
          // none has a creation date, an empty list is passed instead.
          List<MiningResultType> collection = null;
          //
          // Only results which have a creation date are compared, results with
          // a null creation date are not available
          //
          List<? extends MiningResultType> results = testNodeData.getResults().getClassificationResult();
          if ( results.size() > 0) {
              collection = new ArrayList<MiningResultType>();                  
              for ( MiningResultType mr : results) {
                  if ( mr.getCreationDate() != null) {
                    collection.add(mr);
                  }
              }
          }
          
          rn = createClassTestCompareNode(context, wfNode, testNodeData, collection);
        }
        //
        // If test is of regression mining type then show test results
        // in the regression test node
        //
        if (testNodeData.getTestModels().getMiningFunction().equals(MiningFunctionType.REGRESSION)) {

          Context context = view.getContext();
          WorkflowNode wfNode = (WorkflowNode)context.getNode();
          
          // Same null-versus-empty rule as the classification branch: null for no results, empty
          // list when every result lacks a creation date.
          List<? extends MiningResultType> collection = null;
          List<MiningResultType> mrTmpList;
          //
          //  Eliminate non-success (null creation date) mining results
          //
          List<? extends MiningResultType> results = testNodeData.getResults().getRegressionResult();
          if ( results.size() > 0) {
              mrTmpList = new ArrayList<MiningResultType>();                  
              for ( MiningResultType mr : results) {
                  if ( mr.getCreationDate() != null) {
                    mrTmpList.add(mr);
                  }
              }
              collection = mrTmpList;
          }
          rn = createRegressTestCompareNode(context, wfNode, testNodeData, collection);
        }
        
        // Also set when the mining function is neither classification nor regression; rn is then
        // null and done() opens nothing.
        _success = true;
    }
    catch (Exception ex) {
        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        _ex = ex;
        _success = false;
    }
    
    // The return value is not used; done() reads _success, _ex and rn instead of calling get().
    return true;
  }
  
  @Override
  protected void done() {
   super.done();
        try {
         //
         //  If no exceptions thrown by the retrieving selected node data
         //  then open the compare node
         //
         if (_success && _ex == null) {
              // A null node is skipped silently; no message is shown in that case.
              if (rn != null) {
                EditorUtil.openDefaultEditorInFrame(rn);
              }
         }
         else if (_ex != null) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, 
                                                    TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                    TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                                    null);
         }
       }
      finally {
        // Hidden in finally so the overlay is removed even when opening the editor or showing the
        // error dialog throws.
        if (wfe != null) {
          wfe.hideOverLayPanel();
        }
      }  
  }
  }
  
  /**
   *  Returns selected cell in the current active diagram or null if selected view is 
   *  not of diagram type or cell is not of AbstractNode 
   *  
   * @param view - view
   * @return AbstractNode
   */
  private AbstractNode getSelectedDiagramNode(View view) 
  {
    AbstractNode selectedNode = null;
    
    if ( view instanceof WorkflowEditor) {
        // The instanceof check is on WorkflowEditor, but the cast is to DiagramView, so this
        // relies on WorkflowEditor being a DiagramView.
        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(((DiagramView) view).getActiveManagerView());
        if ( engine == null)
            return null;
        Enumeration sels =  engine.getSelectedObjects(); 
        // Only the first selected object is examined; with an empty selection nextElement throws
        // NoSuchElementException instead of returning null.
        Object obj = sels.nextElement();
        if ( obj instanceof AbstractNode) {
            selectedNode = (AbstractNode)obj;
        }        
    }
    return selectedNode;
  }
  /**
   *  Creates a classification test result node
   *  
   * @param context - context
   * @param wfNode - workflows editor node
   * @param userName - user name
   * @param modelName - model name
   * @param nodeType - mining build node (classification)
   * @param miningResult - mining result 
   * @return TestResultNode
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public static TestResultNode createClassTestResultNode(Context context, WorkflowNode wfNode, 
                                                         String userName, 
                                                         String modelName, 
                                                         BuildNodeType nodeType,
                                                         MiningResultType miningResult) 
                                                         throws IllegalAccessException, InstantiationException {
    TestResultNode resultNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    // The result node is identified by this URL, e.g. "<workflow path>/Result/MODEL_A"; the user
    // name is not part of it here, so equal model names from two schemas give the same URL.
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Result/" + modelName);
    resultNode = (TestResultNode) (NodeFactory.findOrCreate(TestResultNode.class, nodeURL));
    //
    // Assign context, connection folder and test node data to the table node
    //
    if (resultNode != null) {
      // Every field is set again on each call, so whatever node findOrCreate returns for this URL
      // ends up holding the current result.
      resultNode.setRepositoryData(new ClassTestResult(context, nodeType, miningResult));
      resultNode.setURL(nodeURL);
      resultNode.setResultName(modelName);
      resultNode.setUserName(userName);
      resultNode.setContext(context);
      resultNode.setConnectionFolder(connectionFolder);
      resultNode.setClassificationTest(true);
      resultNode.setParentClassificationNodeId(nodeType.getId());
    }    
    return resultNode;
  }

  /**
   *  Creates a classification test compare node
   *  
   * @param context - context
   * @param wfNode - workflows editor node
   * @param nodeType - mining build node
   * @param miningResults - mining build results collection
   * @return TestCompareNode
   * @throws Exception
   */
  public static TestCompareNode createClassTestCompareNode(Context context, WorkflowNode wfNode, 
                                                         BuildNodeType nodeType,
                                                         List<? extends MiningResultType> miningResults) throws Exception {
    TestCompareNode compareNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    // The compare URL uses only the node name, e.g. "<workflow path>/Compare/TEST_1", so
    // classification and regression compares of a node with that name share a URL.
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Compare/" + nodeType.getName());
    compareNode = (TestCompareNode) (NodeFactory.findOrCreate(TestCompareNode.class, nodeURL));
    
    if (compareNode != null) {
      //
      // Create test result collection for the compare node
      //
      List testResults = new ArrayList();
      // miningResults must not be null; a for-each over null throws NullPointerException.
      for (MiningResultType miningResult: miningResults) {
        //
        // Add a test result for each mining result
        //
        testResults.add(new ClassTestResult(context, nodeType, miningResult));
      }
      compareNode.setTestResults(testResults);
      compareNode.setURL(nodeURL);
      compareNode.setContext(context);
      compareNode.setConnectionFolder(connectionFolder);
      compareNode.setClassificationTest(true);
      compareNode.setParentNodeId(nodeType.getId());
    }
    return compareNode;
  }

  /**
   *  Creates a regression test result node
   *  
   * @param context - context
   * @param wfNode - work flows editor node
   * @param userName - user name
   * @param modelName - model name
   * @param nodeType - node type mining build
   * @param miningResult - mining results
   * @return TestResultNode
   * @throws IllegalAccessException
   * @throws InstantiationException
   */  
  public static TestResultNode createRegressTestResultNode(Context context, WorkflowNode wfNode, 
                                                         String userName, 
                                                         String modelName, 
                                                         BuildNodeType nodeType,    
                                                         MiningResultType miningResult) throws IllegalAccessException, InstantiationException {
    TestResultNode resultNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Result/" + modelName);
    resultNode = (TestResultNode) (NodeFactory.findOrCreate(TestResultNode.class, nodeURL));
    //
    // Assign context, connection folder and test node data to the table node
    //
    if (resultNode != null) {
      resultNode.setRepositoryData(new RegressTestResult(context, nodeType, miningResult));
      resultNode.setURL(nodeURL);
      resultNode.setResultName(modelName);
      resultNode.setUserName(userName);
      resultNode.setContext(context);
      resultNode.setConnectionFolder(connectionFolder);
      resultNode.setClassificationTest(false);
      // The parent id is stored through the classification setter even for regression results;
      // setClassificationTest(false) is what marks the kind.
      resultNode.setParentClassificationNodeId(nodeType.getId());
    }    
    return resultNode;
  }

  /**
   *  Create regression test compare node 
   *  
   * @param context - context
   * @param wfNode - work flow editor node
   * @param nodeType - mining build node
   * @param miningResults - collection of mining results
   * @return TestCompareNode
   * @throws Exception
   */
  public static TestCompareNode createRegressTestCompareNode(Context context, WorkflowNode wfNode, 
                                                     BuildNodeType nodeType,
                                                     List<? extends MiningResultType> miningResults) throws Exception {
    TestCompareNode compareNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Compare/" + nodeType.getName());
    compareNode = (TestCompareNode) (NodeFactory.findOrCreate(TestCompareNode.class, nodeURL));
    
    if (compareNode != null) {
      //
      // Create test result collection for the compare node
      //
      List testResults = new ArrayList();
      for (MiningResultType miningResult: miningResults) {
        //
        // Add a test result for each mining result
        //
        testResults.add(new RegressTestResult(context, nodeType, miningResult));
      }
      compareNode.setTestResults(testResults);
      compareNode.setURL(nodeURL);
      compareNode.setContext(context);
      compareNode.setConnectionFolder(connectionFolder);
      compareNode.setClassificationTest(false);
      compareNode.setParentNodeId(nodeType.getId());
    }
    return compareNode;
  }

  /**
   *  Creates a classification test result node
   *  
   * @param context - context
   * @param wfNode - work flows editor node
   * @param userName - user name
   * @param modelName - model name
   * @param testNode - test node data
   * @param miningResult - mining result
   * @return TestResultNode
   * @throws Exception
   */
  public static TestResultNode createClassTestResultNode(Context context, WorkflowNode wfNode, 
                                                         String userName, 
                                                         String modelName,
                                                         TestNodeType testNode, 
                                                         ClassificationResultType miningResult) throws Exception {
    TestResultNode resultNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    // Unlike the BuildNodeType overloads, the schema is part of the path, e.g. "<workflow
    // path>/Result/OTHER/MODEL_B", so equal model names in different schemas get distinct nodes.
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Result/" + userName + "/" + modelName);
    resultNode = (TestResultNode) (NodeFactory.findOrCreate(TestResultNode.class, nodeURL));
    //
    // Assign context, connection folder and test node data to the table node
    //
    if (resultNode != null) {
      resultNode.setRepositoryData(new ClassTestResult(context, testNode, miningResult));
      resultNode.setURL(nodeURL);
      resultNode.setResultName(modelName);
      resultNode.setUserName(userName);
      resultNode.setContext(context);
      resultNode.setConnectionFolder(connectionFolder);
      resultNode.setClassificationTest(true);
      // The test node's id is recorded as the parent so the result node can be tied back to the
      // diagram cell.
      resultNode.setParentClassificationNodeId(testNode.getId());
    }    
    return resultNode;
  }

  /**
   *  Creates classification TestCompareNode node
   * @param context - context
   * @param wfNode - workflows editor node
   * @param testNode - test node
   * @param miningResults - mining results
   * @return TestCompareNode
   * @throws Exception
   */
  public static TestCompareNode createClassTestCompareNode(Context context, WorkflowNode wfNode, 
                                                         TestNodeType testNode,
                                                         List<? extends MiningResultType> miningResults) throws Exception {
    TestCompareNode compareNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Compare/" + testNode.getName());
    compareNode = (TestCompareNode) (NodeFactory.findOrCreate(TestCompareNode.class, nodeURL));
    
    if (compareNode != null) {
      //
      // Create test result collection for the compare node
      //
      List testResults = new ArrayList();
      // miningResults must not be null here either; an empty list yields a compare node with no
      // test results.
      for (MiningResultType miningResult: miningResults) {
        //
        // Add a test result for each mining result
        //
        testResults.add(new ClassTestResult(context, testNode, miningResult));
      }
      compareNode.setTestResults(testResults);
      compareNode.setURL(nodeURL);
      compareNode.setContext(context);
      compareNode.setConnectionFolder(connectionFolder);
      compareNode.setClassificationTest(true);
      compareNode.setParentNodeId(testNode.getId());
    }
    return compareNode;
  }

  /**
   *  Creates regression test result node
   * @param context - context
   * @param wfNode - workflows editor node
   * @param userName - user name
   * @param modelName - model name
   * @param testNode - test node data
   * @param miningResult - mining result
   * @return TestResultNode
   * @throws Exception
   */  
  public static TestResultNode createRegressTestResultNode(Context context, WorkflowNode wfNode, 
                                                         String userName, 
                                                         String modelName,
                                                         TestNodeType testNode, 
                                                         RegressionResultType miningResult) throws Exception {
    TestResultNode resultNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    // Same path shape as the classification overload, so a classification and a regression result
    // with the same user and model name share a URL.
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Result/" + userName + "/" + modelName);
    resultNode = (TestResultNode) (NodeFactory.findOrCreate(TestResultNode.class, nodeURL));
    //
    // Assign context, connection folder and test node data to the table node
    //
    if (resultNode != null) {
      resultNode.setRepositoryData(new RegressTestResult(context, testNode, miningResult));
      resultNode.setURL(nodeURL);
      resultNode.setResultName(modelName);
      resultNode.setUserName(userName);
      resultNode.setContext(context);
      resultNode.setConnectionFolder(connectionFolder);
      resultNode.setClassificationTest(false);
      resultNode.setParentClassificationNodeId(testNode.getId());
    }    
    return resultNode;
  }

  /**
   *  Creates regression TestCompareNode
   * @param context - context
   * @param wfNode - workflows editor node
   * @param testNode - test node data
   * @param miningResults - mining results
   * @return TestCompareNode
   * @throws Exception
   */
  public static TestCompareNode createRegressTestCompareNode(Context context, WorkflowNode wfNode, 
                                                     TestNodeType testNode,
                                                     List<? extends MiningResultType> miningResults) throws Exception {
    TestCompareNode compareNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Compare/" + testNode.getName());
    compareNode = (TestCompareNode) (NodeFactory.findOrCreate(TestCompareNode.class, nodeURL));
    
    if (compareNode != null) {
      //
      // Create test result collection for the compare node
      //
      List testResults = new ArrayList();
      // One RegressTestResult per entry, in list order; a null list throws before any field of the
      // node is set.
      for (MiningResultType miningResult: miningResults) {
        //
        // Add a test result for each mining result
        //
        testResults.add(new RegressTestResult(context, testNode, miningResult));
      }
      compareNode.setTestResults(testResults);
      compareNode.setURL(nodeURL);
      compareNode.setContext(context);
      compareNode.setConnectionFolder(connectionFolder);
      compareNode.setClassificationTest(false);
      compareNode.setParentNodeId(testNode.getId());
    }
    return compareNode;
  }

  /**
   *  Implements background task to execute model viewer on the SVM model,
   *  it reads the kernel function setting of the model to determine whether 
   *  the SVM_LINEAR kernel is used and then opens the model node in its 
   *  default editor
   */
  private class LoadSVMModelViewer extends SwingWorker
  {
    /**
     * Exactly one of _modelType, _model and _testModel is set, depending on which constructor was
     * used; the other two stay null.
     */
    Exception _ex = null;
    boolean _success = false;
    ModelType _modelType;
    boolean _isLinear = false;
    Context _context = null;
    String _userName = "";
    View _view = null;
    ModelNodeType.Models.Model _model = null;
    TestModelType.Model _testModel = null;
    String _modelName = null;

    /**
     *  Creates new instance of LoadSVMModelViewer class
     * @param view - diagram view
     * @param modelType - model
     * @param userName - user name
     * @param ct - context
     */
    public LoadSVMModelViewer(View view, ModelType modelType, String userName, Context ct)
    {
      super();
      _modelType = modelType;
      // Built from a ModelType, neither _model nor _testModel is set, so done() looks the model
      // node up with a null schema.
      _modelName = modelType.getName();
      _context = ct;
      _userName = userName;
      _view = view;
    }
    /**
     *  Creates new instance of LoadSVMModelViewer class
     * @param view - diagram view
     * @param model - model
     * @param userName - user name
     * @param ct - context
     */
    public LoadSVMModelViewer(View view, ModelNodeType.Models.Model model, String userName, Context ct)
    {
      super();
      _model = model;
      _modelName = model.getName();
      _context = ct;
      _userName = userName;
      _view = view;
    }
    /**
     *  Creates new instance of LoadSVMModelViewer class  
     * @param view
     * @param testModel
     * @param userName
     * @param ct
     */
    public LoadSVMModelViewer(View view, TestModelType.Model testModel, String userName, Context ct)
    {
      super();
      _testModel = testModel;
      _modelName = testModel.getName();
      _context = ct;
      _userName = userName;
      _view = view;
    }

    @Override
    protected Object doInBackground() throws Exception {
    try { 
        //
        // Find ConnectionFolder for selected context object
        //
        ConnectionFolder folder = ConnectionFolder.getConnectionFolder(_context);
        Model model = new Model(folder, _userName, _modelName);
        // Only the kernel function setting is requested, so the answer is expected at index 0.
        List<String> names = new ArrayList<String>(1);
        names.add("SVMS_KERNEL_FUNCTION");
        List<MiningModelSettings> modelSettings;
        modelSettings = model.getModelSetting(names);
        // get(0) throws IndexOutOfBoundsException on an empty list; that exception is caught below
        // and reported through _ex.
        MiningModelSettings sett = modelSettings.get(0);
        // A null entry is treated as a non-linear kernel rather than as an error.
        if (sett != null) {
          // A null setting value throws NullPointerException here, which is caught below like any
          // other failure.
          _isLinear = sett.getSettingValue().equals("SVMS_LINEAR");
        }
        else {
          _isLinear = false;
        }
        // Only reached when the lookup completed, so _success true implies _ex is null.
        _success = true;
    }
    catch (Exception ex) {
        _ex = ex;
        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
    }   
    return _isLinear;
  }  
  @Override
  protected void done() {
   super.done();
  if (_success && _ex == null) { 
        String modelName = _modelName;
        try {
           if (modelName != null) {
             AbstractNode selectedNode = getSelectedDiagramNode(_view);
             // The name of the selected cell's data is passed as the parent id; a null selection
             // throws here and ends in the dialog below.
             String parentClassificationNodeId = selectedNode.getData().getName();
             // Stays null when the task was built from a ModelType.
             String schema=null;
             if (_testModel !=null)
             {
                 schema = _testModel.getSchema();
             }
             else if(_model !=null)
             {
                 schema = _model.getSchema();
             }
             EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode((WorkflowNode)_context.getNode(), parentClassificationNodeId, schema, modelName));
           }
        }
        catch (Exception ex)
        {
            // Failures while opening the viewer are both shown and logged; failures from the
            // background step were logged already and are only shown.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, 
                                                WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), 
                                                WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"), null);
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
  }
  else if (_ex != null) {
   ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, 
                                        WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), 
                                        WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"), null);
  }
  else {
   MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"), 
                       WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
  }   
  }
   
 }
  
    //---------------------------------------------------------------------------
    // Controller Methods 
    //---------------------------------------------------------------------------
    /**
     *  The default action is not handled by this controller    
     */
    @Override
    public boolean handleDefaultAction(Context context) {
       // Returning false tells the IDE this controller did not handle the default action, so it is
       // left to other controllers.
       return false;
    }
}
