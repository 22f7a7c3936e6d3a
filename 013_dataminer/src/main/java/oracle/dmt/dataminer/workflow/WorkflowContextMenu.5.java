package oracle.dmt.dataminer.workflow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregationNodeAttributesPanel;
import oracle.dmt.dataminer.workflow.dialog.apply.ApplyEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.applyText.ApplyTextPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditDialog;
import oracle.dmt.dataminer.workflow.dialog.buildText.BuildTextPanel;
import oracle.dmt.dataminer.workflow.dialog.columnFilter.OutputColumnPanel;
import oracle.dmt.dataminer.workflow.dialog.columnFilterDetails.OutputSettingPanel;
import oracle.dmt.dataminer.workflow.dialog.data.CreateTableNodeAttributesPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.data.DataProfileAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceWizard;
import oracle.dmt.dataminer.workflow.dialog.data.UpdateTableNodeAttributesPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.DynamicAnomalyEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.DynamicClusterEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.dynamic.feature.DynamicFeatureEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.featureCompare.FeatureCompareEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.join.JoinEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.JSONQueryEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.model.EditModelNodePanel;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.EditModelDetailsAutoPanel;
import oracle.dmt.dataminer.workflow.dialog.rowFilter.RowFilterEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.sample.SettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.sqlQuery.SQLQueryEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.tests.TestModelPanel;
import oracle.dmt.dataminer.workflow.dialog.text.TextPanel;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformSettingsEditorDialog;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractModelNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureCompareNode;
import oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.dmt.dataminer.workflow.model.SupervisedBuildNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.scheduler.ScheduleWorkflowDialog;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.MenuFilter;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * This class manages the context menu items on the workflow editor diagram.
 */
public class WorkflowContextMenu implements ContextMenuListener,
                                            Controller,
                                            MenuFilter
{
  /**
   * Passed to StartScheduleWorkflowProgressRunnable to select the scheduling operation; this class
   * only creates schedules.
   */
  private enum SchedulerMode{CREATE, EDIT, CANCEL};
  
  private static final Logger theLogger = Logger.getLogger(
    WorkflowContextMenu.class.getName());

  /**
   * Opens the edit dialog that matches the type of the selected diagram node.
   */
  public void handlePrimaryEdit(Context context, WorkflowEditor editor) throws
      Exception
  {
    if (null == editor.getSelectedDiagramNode())
    {
      return;
    }

    AbstractNode node = (AbstractNode)editor.getSelectedDiagramNode();

    // The order of the instanceof tests matters. The first matching branch wins, so a subtype must
    // be tested before any supertype listed above it, or its own dialog is never reached. Only the
    // single selected node is edited. A node that is not an AbstractNode fails the cast with a
    // ClassCastException.
    if (node instanceof AbstractBuildNode)
    {
      AbstractBuildNode buildNode = (AbstractBuildNode)node;
      BuildEditDialog panel = new BuildEditDialog(context, buildNode, new ArrayList<>());
      DialogHelper helper = new DialogHelper(panel);
      helper.showAsDialog();
    }
    else if (node instanceof AbstractModelNode)
    {
      AbstractModelNode modelNode = (AbstractModelNode)node;

      EditModelNodePanel editPanel = new EditModelNodePanel(context, modelNode,
          null);
      editPanel.load();
      DialogHelper helper = new DialogHelper(editPanel);
      helper.showAsDialog();
    }
    else if (node instanceof ModelDetailsDataNode)
    {
      ModelDetailsDataNode modelDetailsDataNode = (ModelDetailsDataNode) node;

      // Use the new check box panel
      EditModelDetailsAutoPanel editPanel = new EditModelDetailsAutoPanel(context,
                                                                          modelDetailsDataNode);
      editPanel.showAsDialog();
    }
    else if (node instanceof ApplyNode)
    {
      ApplyNode applyNode = (ApplyNode)node;
      ApplyEditorPanel applyPanel = new ApplyEditorPanel(context, applyNode, null);
      applyPanel.showAsDialog();
    }
    else if (node instanceof JoinNode)
    {
      JoinNode joinNode = (JoinNode)node;
      JoinEditorPanel joinNodePanel = new JoinEditorPanel(context, joinNode, null);
      joinNodePanel.showAsDialog();
    }
    else if (node instanceof FeatureCompareNode)
    {
      FeatureCompareNode fcNode = (FeatureCompareNode)node;
      FeatureCompareEditorPanel fcPanel = new FeatureCompareEditorPanel(context, fcNode, null);
      DialogHelper dialogHelper = new DialogHelper(fcPanel);
      dialogHelper.showAsDialog();
    }
    else if (node instanceof ColumnFilterNode)
    {
      ColumnFilterNode columnFilterNode = (ColumnFilterNode)node;
      OutputColumnPanel editPanel = new OutputColumnPanel(context, columnFilterNode, (OutputColumnPanel)null);
      editPanel.showAsDialog();
    }
    else if (node instanceof FilterDetailsDataNode)
    {
      FilterDetailsDataNode filterDetailsDataNode = (FilterDetailsDataNode)node;

      // Use the new check box panel
      OutputSettingPanel outputSettingPanel = new OutputSettingPanel(context, filterDetailsDataNode);
      outputSettingPanel.showAsDialog();
    }
    else if (node instanceof TestNode)
    {
      TestNode testNode = (TestNode)node;
      TestModelPanel testPanel = new TestModelPanel(context, testNode, null);
      testPanel.showAsDialog();
    }
    else if (node instanceof DataProfileNode)
    {
      DataProfileNode dataProfileNode = (DataProfileNode)node;

      // The parent node is cast to AbstractDataNode. A parent of another type fails with a
      // ClassCastException, and a null parent is passed on as null.
      AbstractDataNode parentNode = (AbstractDataNode)node.findParentNode();
      DataProfileAttributesDialog childDialog = new DataProfileAttributesDialog(context, dataProfileNode, parentNode);
      DialogHelper dialogHelper = new DialogHelper(childDialog);
      dialogHelper.showAsDialog();
    }
    else if (node instanceof CreateTableNode)
    {
      new CreateTableNodeAttributesPanel(context, (CreateTableNode)node). showAsDialog();
    }
    else if (node instanceof UpdateTableNode)
    {
      // The available column information is computed before the panel is built and handed to its
      // constructor.
      UpdateTableNodeAttributesPanel.UpdateNodeColumnInfo updateNodeColumnInfo = 
         UpdateTableNodeAttributesPanel.getAvailableUpdateNodeColumnInfo(context, (UpdateTableNode)node);

      new UpdateTableNodeAttributesPanel(context, (UpdateTableNode)node, updateNodeColumnInfo). showAsDialog();
    }
    else if (node instanceof TransformationNode)
    {
      TransformationNode transformationNode = (TransformationNode)node;

      TransformSettingsEditorDialog childDialog = new TransformSettingsEditorDialog(context,
          transformationNode);
      DialogHelper dialogHelper = new DialogHelper(childDialog);
      dialogHelper.showAsDialog();
    }
    else if (node instanceof DataSourceNode)
    {
      DataSourceNode sourceNode = (DataSourceNode)node;
      DataSourceNodeType data = (DataSourceNodeType)sourceNode.getData();
      // A source table counts as present only when the table reference exists and its name is
      // non-null and non-empty. Otherwise the data source wizard is started from scratch.
      boolean findUnderlyingTable = (data.getSourceTable() != null && 
                                     data.getSourceTable().getName()!=null &&
                                     data.getSourceTable().getName().length()!=0);
       
      if (findUnderlyingTable)
      {
        DataSourceAttributesDialog dialog = new DataSourceAttributesDialog(context, sourceNode);
        dialog.setShowChangeDs(true);

        DialogHelper dialogHelper = new DialogHelper(dialog);

        // This covers the attributes dialog ending with false and setting an error message. The
        // user then chooses between two paths. Confirming reruns the wizard with the table marked
        // as missing. Declining reopens the attributes dialog with the underlying-table check
        // turned off, so the same error is not raised again. With no error message, nothing
        // further happens.
        if (!dialogHelper.showAsDialog())
        {
          String errorMessage = dialog.getErrorMessage();
    
          if (null != errorMessage)
          {
            if (MessageDialog.confirm(Ide.getMainWindow(), dialog.getErrorMessage(), 
                                      DataDialogsLrb.get("TABLE_CHOOSER_FAILURE_TITLE"), null))
            {
              DataSourceWizard wiz = new DataSourceWizard();
              wiz.setTableExists(false);
              wiz.runWizard(Ide.getMainWindow(), context, sourceNode);
            }
            else
            {
              DataSourceAttributesDialog dataSourceAttributesDialog =  new DataSourceAttributesDialog(context, sourceNode);
              dataSourceAttributesDialog.setCheckForUnderlyingTable(false);
              dialogHelper = new DialogHelper(dataSourceAttributesDialog);
              dialogHelper.showAsDialog();
            }
          }
        }
      }
      else
      {
        new DataSourceWizard().runWizard(Ide.getMainWindow(), context, sourceNode);
      }
    }
    else if (node instanceof AggregationNode)
    {
      AggregationNode aggNode = (AggregationNode)node;
      new AggregationNodeAttributesPanel(context, aggNode).showAsDialog();
    }
    else if (node instanceof SampleNode)
    {
      SampleNode sampleNode = (SampleNode)node;
      SettingsPanel sampleEditorPanel = new SettingsPanel(context, sampleNode);
      sampleEditorPanel.showAsDialog();
    }
    else if (node instanceof RowFilterNode)
    {
      RowFilterNode rowFilterNode = (RowFilterNode)node;

      RowFilterEditorPanel rowFilterEditorPanel = new RowFilterEditorPanel(
        context, rowFilterNode, null);
      rowFilterEditorPanel.showAsDialog();
    }
    else if (node instanceof BuildTextNode)
    {
      BuildTextNode buildTextNode = (BuildTextNode)node;

      BuildTextPanel panel = new BuildTextPanel(context, buildTextNode);
      DialogHelper helper = new DialogHelper(panel);
      helper.showAsDialog();
    }
    else if (node instanceof ApplyTextNode)
    {
      ApplyTextNode applyTextNode = (ApplyTextNode)node;

      ApplyTextPanel panel = new ApplyTextPanel(context, applyTextNode);
      panel.showAsDialog();
    }
    else if (node instanceof BuildTextNodeRef)
    {
      BuildTextNodeRef textRefNode = (BuildTextNodeRef)node;

      TextPanel panel = new TextPanel(context, textRefNode);
      panel.showAsDialog();
    }
    else if (node instanceof DynamicPredictionNode)
    {
      DynamicPredictionNode predNode = (DynamicPredictionNode)node;
      {
        PredictionEditorDlg dlg = new PredictionEditorDlg(context, predNode);
        DialogHelper helper = new DialogHelper(dlg);
        helper.showAsDialog();
      }
    }
    else if (node instanceof DynamicClusterNode)
    {
      DynamicClusterNode clusterNode = (DynamicClusterNode)node;
      {
        DynamicClusterEditorDlg dlg = new DynamicClusterEditorDlg(context, clusterNode);
        DialogHelper helper = new DialogHelper(dlg);
        helper.showAsDialog();
      }
    }
    else if (node instanceof DynamicAnomalyNode)
    {
      DynamicAnomalyNode anomalyNode = (DynamicAnomalyNode)node;
      {
        DynamicAnomalyEditorDlg dlg = new DynamicAnomalyEditorDlg(context, anomalyNode);
        DialogHelper helper = new DialogHelper(dlg);
        helper.showAsDialog();
      }
    }
    else if (node instanceof DynamicFeatureNode)
    {
      DynamicFeatureNode featureNode = (DynamicFeatureNode)node;
      DynamicFeatureEditorDlg dlg = new DynamicFeatureEditorDlg(context, featureNode);
      DialogHelper helper = new DialogHelper(dlg);
      helper.showAsDialog();
    }
    else if (node instanceof SQLQueryNode)
    {
      SQLQueryNode sqlQueryNode = (SQLQueryNode)node;
      SQLQueryNodeType data = (SQLQueryNodeType)sqlQueryNode.getData();

      // The editor context is built from the node's source nodes and its stored query expression.
      // The WITH-clause flag, the generate-view flag and the view name are copied from the node
      // data before the editor opens.
      SQLContext sqlContext = new SQLContext(context, 
                                             sqlQueryNode.findSourceNodes(),
                                             sqlQueryNode,
                                             data.getSQLQueryExpression(),
                                             false);
      sqlContext.setHasWithClause(data.isHasWithClause());
      sqlContext.setGenerateView(data.isGenerateView());
      sqlContext.setName(data.getViewName());
      SQLQueryEditorPanel sqlQueryEditorPanel = new SQLQueryEditorPanel(sqlContext, null);
      sqlQueryEditorPanel.showAsDialog(Ide.getMainWindow());
    }
    else if (node instanceof GraphNode)
    {
      // Graph nodes have no edit dialog of their own; editing shows the graph view instead.
      handleViewGraphAction(context, editor);
    }
    else if (node instanceof JSONQueryNode)
    {
      JSONQueryNode jsonQueryNode = (JSONQueryNode)node;

      AbstractDataNode parentNode = (AbstractDataNode) node.findParentNode();
      JSONQueryEditorPanel jsonQueryEditorPanel = new JSONQueryEditorPanel(context, jsonQueryNode, parentNode);
      jsonQueryEditorPanel.showAsDialog(Ide.getMainWindow());
    }
    else
    {
      // An unhandled node type only logs a SEVERE message; no dialog opens and nothing is thrown.
      theLogger.log (Level.SEVERE,
         "Node type: " + node.getClass().getName () +
         " not handled in WorflowContextMenu.handlePrimaryEdit ()");
    }
  }

  /**
   * Only build nodes have a secondary (advanced settings) edit. Any other node type is logged as
   * unhandled.
   */
  private void handleSecondaryEdit(Context context, WorkflowEditor editor) throws
      Exception
  {
    if (null == editor.getSelectedDiagramNode())
    {
      return;
    }

    AbstractNode node = (AbstractNode)editor.getSelectedDiagramNode();

    if (node instanceof AbstractBuildNode)
    {
      AbstractBuildNode buildNode = (AbstractBuildNode)node;
      new AdvancedSettingsPanel(context, buildNode,
                                   null, null).showAsDialog();
    }
    else
    {
      theLogger.log (Level.SEVERE,
         "Node type: " + node.getClass().getName () +
         " not handled in WorflowContextMenu.handleSecondaryEdit ()");
    }
  }

  private void handleSwapTestData(WorkflowEditor editor) throws Exception
  {
    GeneralLink link = editor.getSelectedDiagramLink();
    AbstractNode node = (AbstractNode)editor.getSelectedDiagramNode();

    if ((link == null) && (node == null))
    {
      return;
    }

    // A selected link takes precedence over a selected node. The swap is applied to the node at
    // the link's target end.
    if (link != null)
    {
      node = (AbstractNode)link.getTo();
    }

    // This covers a link whose target end is null.
    if (node == null)
    {
      return;
    }

    // Only supervised build nodes can swap their data sources. These are a SupervisedBuildNode, or
    // an ExtensibleBuildNode that reports itself as supervised. Every other node type returns
    // silently, so the cast to AbstractBuildNode below relies on this filter.
    if (node instanceof SupervisedBuildNode)
    {
      // supervised mining functions - can swap data directly
    }
    else if (node instanceof ExtensibleBuildNode)
    {
      ExtensibleBuildNode extBuildNode = (ExtensibleBuildNode)node;

      if (extBuildNode.isSupervisedBuildNode() == true)
      {
        // supervised function
      }
      else
      {
        // not a supervised function
        return;
      }
    }
    else
    {
      // not a supervised function
      return;
    }

    AbstractBuildNode buildNode = (AbstractBuildNode)node;

    try
    {
      // The swap is wrapped in a single command-processor transaction labelled SWAP, so it forms
      // one unit. On any exception the transaction is aborted rather than left open, and the error
      // is shown to the user instead of being rethrown.
      CommandProcessor.getInstance().beginTrans(WorkflowEditorLrb.get("SWAP"));
      buildNode.swapDataSources();
      CommandProcessor.getInstance().endTrans();
    }
    catch (Exception ex)
    {
      CommandProcessor.getInstance().abortTrans();
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                              CommonLrb.get("MSG_EXCEPTION"));
    }
  }


  private void handleForceRunParentsAction(WorkflowEditor editor) throws
      Exception
  {
    // The three force-run actions differ in the flag pair passed to validToRun and in which
    // runnable constructor is used. Only the parents variant passes RUN mode explicitly.
    if (validToRun(editor, true, true) == false)
    {
      return;
    }

    StartWorkflowProgressRunnable runnable = new StartWorkflowProgressRunnable(editor, true, Workflow.RunMode.RUN);
    runnable.start(true);
  }

  private void handleForceRunChildrenAction(WorkflowEditor editor) throws
      Exception
  {
    if (validToRun(editor, false, false) == false)
    {
      return;
    }

    StartWorkflowProgressRunnable runnable = new StartWorkflowProgressRunnable(editor);
    runnable.start(true);
  }

  private void handleForceRunSelectedAndChildrenAction(WorkflowEditor editor)
    throws Exception
  {
    if (validToRun(editor, false, true) == false)
    {
      return;
    }

    StartWorkflowProgressRunnable runnable = new StartWorkflowProgressRunnable(editor);
    runnable.start(true);
  }

  /**
   * Run the specified node. If node is null, uses the nodes currently selected in the diagram
   * pane.
   * @param editor
   * @param node
   * @param forceRun
   * @param runMode
   * @throws Exception
   */
  public static void handleRunAction(WorkflowEditor editor, Node node, 
                                     boolean forceRun, Workflow.RunMode runMode) throws Exception
  {
    List<Node> nodeList = new ArrayList<Node>();
    
    // With no node given, the editor's own selection list is used in place of the new list.
    if (node == null)
      nodeList = editor.getSelectedDiagramNodes();
    else
      nodeList.add(node);
    
    // Every run chain is checked before any node is reset or started. One invalid chain aborts the
    // whole run with a single error message.
    for (Node nc: nodeList)
    {
      if (nc.validateRunChain(false) == false)
      {
        MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get(
          "NODES_IN_RUN_CHAIN_INVALID"),
                            WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"),
                            null);
       return;
      }
    }
    
    // The confirmation is asked at most once. The first COMPLETE or WARNING node in the list
    // triggers it, unless forceRun is set. Once the user accepts, componentstoshow stays true for
    // the rest of the loop. Nodes before that first node are left untouched, and every node from
    // it onward is reset with setNodeReady. In VALIDATE mode no node state is changed.
    boolean componentstoshow   = false;
    
    for (Node ncr : nodeList)
    {
      NodeType nt = ncr.getData();
      
      if (nt.getStatus().equals(NodeStatusType.COMPLETE) || 
          nt.getStatus().equals(NodeStatusType.WARNING))
      {
        if (componentstoshow == false)
        {
          if (forceRun == false)
          {
            if (MessageDialog.confirm(Ide.getMainWindow(),
                                      WorkflowEditorLrb.get("NODE_IS_ALREADY_COMPLETE"),
                                      WorkflowEditorLrb.get("RUN_NODE_WARNING_TITLE"), null) == false)
            {
              // User has chosen not to run the complete node
              return;
            }
            else
            {
              componentstoshow = true;
            }
          }
          else
            componentstoshow = true;
        }
      }
      
      // Selectively set the state of the node only when we are going to run the node.
      if (componentstoshow && (runMode != Workflow.RunMode.VALIDATE))  
          ncr.setNodeReady();
    }
    
    StartWorkflowProgressRunnable runnable = new StartWorkflowProgressRunnable(editor, true, runMode);    
    runnable.start(true);
  }

  public static void handleRunAction (WorkflowEditor editor, boolean runChildren)
    throws Exception
  {
    // A null node means the current diagram selection is run, in RUN mode.
    handleRunAction (editor, null, runChildren);
  }
  
  public static void handleRefreshInputDataDefinition(WorkflowEditor editor)
  {
    Workflow currentworkflow = null;
    
    List<Node>                               selectednodelist = editor.getSelectedDiagramNodes ();   
    // The editor context node must be a WorkflowNode, or the cast fails with a ClassCastException.
    WorkflowNode                             selectednode     = (WorkflowNode)editor.getContext ().getNode ();
           
    currentworkflow = (Workflow)selectednode.getRepositoryData ();

    RefreshWFInputDefinition  rif = new RefreshWFInputDefinition ();
    
    // All selected nodes are processed in one call against the editor's context.
    rif.processNodes (true,
                      editor.getContext (),
                      selectednodelist);
  }

  public static void handleRunAction(WorkflowEditor editor, Node node, boolean forceRun)
    throws Exception
  {
    handleRunAction(editor, node, forceRun, Workflow.RunMode.RUN);
  }
  
  /**
   * The scheduling flow runs in a fixed order. The request is validated first, then existing
   * schedules are loaded under a non-cancelable progress runnable, then the schedule dialog opens.
   * A schedule is created only if the user confirms the dialog.
   */
  private void handleScheduleCreateActionImp(Context context, WorkflowEditor editor, 
                                             Workflow.ScheduleRunMode runMode)
    throws Exception
  {
    if (false == validToSchedule(editor, runMode))
    {
      return;
    }
    
    List<Node> nodeList = editor.getSelectedDiagramNodes();
    WorkflowProject wfProject = ProjectFolder.getWorkflowProject(context);
    // The workflow id is wrapped in a BigDecimal for the scheduler model. It is tied to the
    // current project and the selected nodes.
    final SchedulerModel model = new SchedulerModel(editor.getContext(), 
        wfProject.getId(), new BigDecimal(editor.getWorkflowId()), nodeList, runMode);

    // This is a local class so it can capture the final model. Its finish step does nothing,
    // because the loaded schedules stay in the model itself.
    final class Initialization extends ProgressRunnable
    {
      @Override
      protected Object doWork() throws Exception
      {
        model.loadSchedules();
        
        return null;
      }
      
      protected void finish(Object valueReturnedFromDoWork)
      {
      }
    }
 
    Initialization initialization = new Initialization();
    initialization.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));
    initialization.setMessage(WorkflowEditorLrb.get("SCHEDULE_INIT_SCHEDULE_DESCR"));
    initialization.setCancelable(false);
    
    // A load failure is only logged. The dialog still opens with whatever the model holds.
    try
    {
      initialization.start(true);
    }
    catch (ProgressException ex)
    {
      theLogger.log(Level.SEVERE, ex.getMessage(), ex);
    }
    
    ScheduleWorkflowDialog dialog = new ScheduleWorkflowDialog(Ide.getMainWindow(),
        editor.getContext(), model, false);
    dialog.setVisible(true);
    
    // The model is taken back from the dialog, so the values edited there are the ones scheduled.
    if (dialog.isDialogOk())
    {
      StartScheduleWorkflowProgressRunnable runnable = 
          new StartScheduleWorkflowProgressRunnable(editor, dialog.getModel(), SchedulerMode.CREATE);
      
      runnable.start(true);
    }
  }
  
  private void handleScheduleAllAction(Context context, WorkflowEditor editor) throws
    Exception
  {
    // Each schedule action differs only in the rerun mode. ALL maps to RERUN, selected to
    // RERUN_NODE_ONLY, with parents to RERUN_NODE_PARENTS, and with children to
    // RERUN_NODE_CHILDREN.
    handleScheduleCreateActionImp(context, editor, Workflow.ScheduleRunMode.RERUN);
  }
  
  private void handleScheduleSelectedAction(Context context, WorkflowEditor editor) throws
    Exception
  {
    handleScheduleCreateActionImp(context, editor, Workflow.ScheduleRunMode.RERUN_NODE_ONLY);
  }
  
  private void handleScheduleSelectedAndParentsAction(Context context, WorkflowEditor editor)
    throws Exception
  {
    handleScheduleCreateActionImp(context, editor, Workflow.ScheduleRunMode.RERUN_NODE_PARENTS);
  }
  
  private void handleScheduleSelectedAndChildrenAction(Context context, WorkflowEditor editor)
    throws Exception
  {
    handleScheduleCreateActionImp(context, editor, Workflow.ScheduleRunMode.RERUN_NODE_CHILDREN);
  }
}
