/*
 * Builds and drives the right-click menu of the workflow diagram editor and carries out the
 * commands it offers. A single shared instance builds a fixed tree of menu entries once. Each time
 * the menu opens, menuWillShow copies the diagram's selected nodes into instance fields and adds
 * the entries at computed section weights, accept drops entries that do not fit that selection,
 * and update enables or disables the IDE actions. handleEvent maps each command id to a handler
 * that opens a node editor dialog, starts, validates or schedules a run inside a progress
 * runnable, generates SQL, or opens model, result and comparison viewers, some of which load in
 * Swing workers. The selection, weight cursor and last section live on the singleton, so they
 * describe whichever editor last opened the menu.
 */
package oracle.dmt.dataminer.workflow;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.action.Actions;
import oracle.diagram.framework.copypaste.CopyPastePlugin;
import oracle.diagram.framework.palette.PalettePlugin;
import oracle.diagram.framework.palette.modular.ModularPalettePlugin;
import oracle.diagram.framework.publish.PublishPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.dprofiler.DataProfilerEditor;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.navigator.wflownodes.ColumnFilterNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataProfileNavNode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.ScheduleManagerDockableFactory;
import oracle.dmt.dataminer.runner.ScheduleTasksWindow;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.teditor.ai.AIEditor;
import oracle.dmt.dataminer.teditor.data.DataEditor;
import oracle.dmt.dataminer.teditor.graph.GraphEditor;
import oracle.dmt.dataminer.teditor.graph.GraphLrb;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.codegen.CodeGenerator;
import oracle.dmt.dataminer.workflow.codegen.GenerateCode;
import oracle.dmt.dataminer.workflow.dialog.PasteExtendedDialog;
import oracle.dmt.dataminer.workflow.dialog.ShowMessagesDialog;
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
import oracle.dmt.dataminer.workflow.inmemoryparallelquery.WorkflowInMemoryParallelQueryEditor;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractModelNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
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
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.dmt.dataminer.workflow.model.SupervisedBuildNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.parallelquery.WorkflowParallelQueryEditor;
import oracle.dmt.dataminer.workflow.scheduler.ScheduleWorkflowDialog;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttrImportantSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuFilter;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.EditorUtil;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.util.Version;

/**
 * Every action created through WorkflowMenuItem gets this class as its controller, so update and
 * handleEvent calls for those commands arrive here, next to the ContextMenuListener and MenuFilter
 * callbacks used while the popup is built.
 */
public class WorkflowContextMenu implements ContextMenuListener, Controller, MenuFilter {
    private static final Logger theLogger =
        Logger.getLogger(WorkflowContextMenu.class.getName());


    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to an instance whose constructor, and thus initMenus, has not finished;
     * the unsynchronized first read depends on it.
     */
    private static volatile WorkflowContextMenu _instance = null;


    /**
     * Top-level menu entries in display order, built once by initMenus with Arrays.asList, so the
     * list has a fixed size. Order matters: addMenu advances the weight only when an entry's
     * section differs from the one before, so entries of one section must stay next to each other
     * to be added at the same weight.
     */
    private List<WorkflowMenuItem> menuItems;

    /**
     * Label for the parallel query entry when DbVersionHelper.isDB12102Up accepts the database
     * version. menuWillShow finds the entry by comparing the action's current name with this label
     * and PARALLEL_MENU, so both must stay distinct from every other menu label.
     */
    private static String INMEMORY_MENU = WorkflowEditorLrb.get("WORKFLOW_INMEMORY_MENU");

    /**
     * Alternate label that menuWillShow puts on the same action when the version test fails; the
     * action keeps whichever label was set last until the next showing.
     */
    private static String PARALLEL_MENU =
        WorkflowEditorLrb.get("WORKFLOW_PARALLEL_MENU");

    /**
     * Diagram nodes selected when the menu last opened, cleared and refilled by menuWillShow
     * before any entry is added. accept, ModelMenuLoader and TestMenuLoader read this list instead
     * of asking the engine again, so they see the selection as of that showing; links and other
     * non-node objects are never stored here.
     */
    private List<AbstractNode> selectedNodes = new ArrayList<AbstractNode>();

    /**
     * Number of selected nodes that have child nodes, recounted by menuWillShow. The counting loop
     * stops at the first INVALID node, so nodes after it are not counted: with A having children,
     * X invalid without children, then B having children, the value is 1.
     */
    private int nodesWithChildren = 0;

    /**
     * Number of selected nodes that have parent nodes, counted by the same loop and cut short at
     * the same INVALID node; the INVALID node itself is still counted because its checks run
     * before the loop breaks.
     */
    private int nodesWithParents = 0;

    /**
     * Becomes true once menuWillShow meets a selected node whose status is INVALID, and is reset
     * to false at the start of every showing that gets past the view check.
     */
    private Boolean invalidNodesPresent = false;

    /**
     * Weight cursor that addMenu reads and advances; menuWillShow calls init on it before adding
     * entries so each showing starts from the same base.
     */
    private MenuWeight menuWeights = new MenuWeight();

    /**
     * Section of the entry addMenu added last; a change of section triggers a weight increment.
     * menuWillShow does not reset it, so at the start of a showing it still holds the last section
     * added before, which after a full showing is STANDARD_EDIT_MENU and so differs from the first
     * entry's CONNECT section.
     */
    private MenuSection lastSectionType = null;


    /**
     * Holds the same preference key string that initGraphData passes literally to
     * MessageDialog.optionalConfirm for the create-view prompt, so the two must be changed
     * together.
     */
    private static final String GRAPH_CREATE_VIEW_PROMPT_PREF =
        "graph_create_view_prompt";


    /**
     * Tells StartScheduleWorkflowProgressRunnable which schedule operation to perform and which
     * progress message to show; create follows the schedule dialog, edit and cancel come from
     * their own commands.
     */
    private enum SchedulerMode {
        CREATE, EDIT, CANCEL;
    }


    /**
     * Command ids are resolved once, when the class is initialized, from fixed string keys through
     * Ide.findOrCreateCmdID. accept, update and handleEvent compare against these constants, and
     * WorkflowMenuItem turns each one used in the menu into an IdeAction whose controller is this
     * class.
     */
    public static final int PRIMARY_EDIT_ACTION_ID = Ide.findOrCreateCmdID("EditNodeAction");

    public static final int SECONDARY_EDIT_ACTION_ID = Ide.findOrCreateCmdID("EditNodeActionSecondary");

    public static final int GENERATE_APPLY_CHAIN_ID = Ide.findOrCreateCmdID("GenerateApplyChain");

    public static final int SWAP_BUILD_TEST_DATA_ID = Ide.findOrCreateCmdID("SwapDataAction");

    public static final int VALIDATE_ACTION_ID = Ide.findOrCreateCmdID("ValidateParentsNodeAction");

    public static final int RUN_ACTION_ID = Ide.findOrCreateCmdID("RunNodeAction");

    public static final int RUN_FORCE_CHILDREN_ACTION_ID = Ide.findOrCreateCmdID("RunForceChildrenNodeAction");

    public static final int RUN_FORCE_SELECTED_ACTION_ID = Ide.findOrCreateCmdID("RunForceSelectedNodeAction");

    public static final int RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID =
        Ide.findOrCreateCmdID("RunForceSelectedAndChildrenNodeAction");

    public static final int RUN_FORCE_PARENTS_ACTION_ID = Ide.findOrCreateCmdID("RunForceParentsNodeAction");

    public static final int SCHEDULE_CANCEL_ACTION_ID = Ide.findOrCreateCmdID("ScheduleCancelAction");

    public static final int SCHEDULE_EDIT_ACTION_ID = Ide.findOrCreateCmdID("ScheduleEditAction");

    public static final int SCHEDULE_CREATE_ACTION_ID = Ide.findOrCreateCmdID("ScheduleCreateAction");

    public static final int SCHEDULE_ALL_ACTION_ID = Ide.findOrCreateCmdID("ScheduleAllNodeAction");

    public static final int SCHEDULE_SELECTED_ACTION_ID = Ide.findOrCreateCmdID("ScheduleSelectedNodeAction");

    public static final int SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleSelectedAndParentNodeAction");

    public static final int SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleSelectedAndChildrenNodeAction");

    public static final int SCHEDULE_CHILDREN_ONLY_ACTION_ID = Ide.findOrCreateCmdID("ScheduleChildrenNodeAction");

    public static final int VIEW_DATA_ACTION_ID = Ide.findOrCreateCmdID("ViewDataAction");

    public static final int VIEW_DATA_ACTION2_ID = Ide.findOrCreateCmdID("ViewDataAction2");

    public static final int VIEW_ERROR_STATUS_ID = Ide.findOrCreateCmdID("ViewErrorStatus");

    public static final int VIEW_VALIDATIONS_ID = Ide.findOrCreateCmdID("ViewValidations");

    public static final int COMPARE_TEST_ID = Ide.findOrCreateCmdID("CompareTest");

    public static final int COPY_SQL_TO_CLIPBOARD_ACTION_ID = Ide.findOrCreateCmdID("CopySQLToClipboardAction");

    public static final int COPY_SQL_TO_FILE_ACTION_ID = Ide.findOrCreateCmdID("CopySQLToFileAction");

    public static final int COPY_PLSQL_TO_CLIPBOARD_ACTION_ID = Ide.findOrCreateCmdID("CopyPLSQLToClipboardAction");

    public static final int COPY_PLSQL_TO_FILE_ACTION_ID = Ide.findOrCreateCmdID("CopyPLSQLToFileAction");

    public static final int GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID =
        Ide.findOrCreateCmdID("GenSQLScriptNodeParentAction");

    public static final int GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID =
        Ide.findOrCreateCmdID("GenSQLScriptNodeParentChildrenAction");

    public static final int GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID =
        Ide.findOrCreateCmdID("GenSQLScriptNodeAllConnectedAction");

    public static final int CONNECT_ACTION_ID = Ide.findOrCreateCmdID("dataminer.ConnectAction");

    public static final int GO_TO_PROPERTY_ID = Ide.findOrCreateCmdID("dataminer.GoToPropertyInspector");

    public static final int COPY_IMAGE_ID = Ide.findOrCreateCmdID("copyImage");

    public static final int SAVE_IMAGE_ID = Ide.findOrCreateCmdID("saveImage");

    public static final int WORKFLOW_PARALLEL_QUERY_ID = Ide.findOrCreateCmdID("workflowParallelQueryEditor");

    /**
     * Unlike the other commands this action is looked up by the numeric id 78 with IdeAction.find
     * instead of being created by name; handleEvent and update test for the literal 78 to reach
     * it, and createMenuComponent recognizes it by object identity to give it the extended-paste
     * weight.
     */
    public static final IdeAction EXTENDED_PASTE_ACTION = IdeAction.find(78);

    public static final int REFRESH_INPUT_DATA_DEFINITION = Ide.findOrCreateCmdID("RefreshDataDefinition");


    /**
     * Mutable cursor for the float weight at which addMenu places entries. init starts 4 below
     * SECTION_EDIT_CTXT_MENU, initAuxiliary jumps to 10 above SECTION_ADDITIONAL_CTXT_MENU, and
     * initStandard sits 0.001 below the edit section. Each start value is advanced once by
     * increment before its first use, because addMenu increments on every change of section.
     */
    private class MenuWeight {
        private float menuSectionId;

        public MenuWeight() {
            super();
        }

        public void init() {
            this.menuSectionId = MenuConstants.SECTION_EDIT_CTXT_MENU - 4f;
        }

        public void initAuxiliary() {
            this.menuSectionId = MenuConstants.SECTION_ADDITIONAL_CTXT_MENU + 10;
        }

        public void initStandard() {
            this.menuSectionId = MenuConstants.SECTION_EDIT_CTXT_MENU - 0.001f;
        }

        public float getWeight() {
            return this.menuSectionId;
        }

        public void increment() {
            // Each call replaces the cursor with MenuConstants.increment of its current value, so
            // consecutive sections get successive weights derived from the same start.
            this.menuSectionId = MenuConstants.increment(this.menuSectionId);
        }
    }


    /**
     * Groups menu entries. addMenu treats each run of equal sections as one weight step, and
     * AUXILIARY and STANDARD_EDIT_MENU also reset the cursor to their own start values; the
     * declaration order here does not affect placement, only the order of menuItems does.
     */
    enum MenuSection {
        CONNECT, RUN, SCHEDULE, EDIT, VIEW, LOG, DEPLOY, STANDARD_EDIT_MENU,
        AUXILIARY;
    }


    /**
     * Creates the instance on the first call; the volatile field lets later callers return it
     * without taking the class lock.
     */
    public static WorkflowContextMenu getInstance() {
        /* use of the double-check idiom for multi-threaded correctness */
        if (_instance == null) {
            synchronized (WorkflowContextMenu.class) {
                /*
                 * double-check idiom there might have been a synchronized
                 * thread trying to access the same method on different thread.
                 */
                if (_instance == null) {
                    _instance = new WorkflowContextMenu();
                }
            }
        }
        return _instance;
    }


    /**
     * Private so getInstance is the only way in; building the menu tree here means every action
     * gains this controller as soon as the singleton exists.
     */
    private WorkflowContextMenu() {
        initMenus();
    }


    /**
     * Builds the whole menu tree in one expression. Each constructor that takes a command id
     * fetches the shared IdeAction, sets its label and adds this class as a controller, so these
     * calls change IDE actions and must run only once. Submenu headers for forced runs, schedule
     * creation, code generation and SQL saving have no action and are recognized in accept by
     * their label; View Models and View Results get dynamic loaders, and the second view-data
     * entry starts with an empty label that accept replaces.
     */
    private void initMenus() {
        menuItems =
                Arrays.asList(new WorkflowMenuItem(CONNECT_ACTION_ID, WorkflowEditorLrb.get("CONNECT_NODE"),
                                                   MenuSection.CONNECT, this), new WorkflowMenuItem(RUN_ACTION_ID,
                                                                                                    WorkflowEditorLrb.get("RUN"),
                                                                                                    MenuSection.RUN,
                                                                                                    this),
                              new WorkflowMenuItem(WorkflowEditorLrb.get("RUN_FORCE_RUN"), MenuSection.RUN,
                                                   Arrays.asList(new WorkflowMenuItem(RUN_FORCE_SELECTED_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("RUN_FORCE_RUN_SELECTED"),
                                                                                      MenuSection.RUN, this),
                                                                 new WorkflowMenuItem(RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("RUN_FORCE_SELECTED_AND_CHILDREN"),
                                                                                      MenuSection.RUN, this),
                                                                 new WorkflowMenuItem(RUN_FORCE_PARENTS_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("RUN_FORCE_PARENTS"),
                                                                                      MenuSection.RUN, this),
                                                                 new WorkflowMenuItem(RUN_FORCE_CHILDREN_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("RUN_FORCE_CHILDREN"),
                                                                                      MenuSection.RUN,
                                                                                      this))), new WorkflowMenuItem(WorkflowEditorLrb.get("SCHEDULE_CREATE"),
                                                                                                                    MenuSection.SCHEDULE,
                                                                                                                    Arrays.asList(new WorkflowMenuItem(SCHEDULE_ALL_ACTION_ID,
                                                                                                                                                       WorkflowEditorLrb.get("SCHEDULE_ALL"),
                                                                                                                                                       MenuSection.SCHEDULE,
                                                                                                                                                       this),
                                                                                                                                  new WorkflowMenuItem(SCHEDULE_SELECTED_ACTION_ID,
                                                                                                                                                       WorkflowEditorLrb.get("SCHEDULE_SELECTED"),
                                                                                                                                                       MenuSection.SCHEDULE,
                                                                                                                                                       this),
                                                                                                                                  new WorkflowMenuItem(SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID,
                                                                                                                                                       WorkflowEditorLrb.get("SCHEDULE_SELECTED_AND_PARENTS"),
                                                                                                                                                       MenuSection.SCHEDULE,
                                                                                                                                                       this),
                                                                                                                                  new WorkflowMenuItem(SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID,
                                                                                                                                                       WorkflowEditorLrb.get("SCHEDULE_SELECTED_AND_CHILDREN"),
                                                                                                                                                       MenuSection.SCHEDULE,
                                                                                                                                                       this),
                                                                                                                                  new WorkflowMenuItem(SCHEDULE_CHILDREN_ONLY_ACTION_ID,
                                                                                                                                                       WorkflowEditorLrb.get("SCHEDULE_CHILDREN_ONLY"),
                                                                                                                                                       MenuSection.SCHEDULE,
                                                                                                                                                       this))),
                              new WorkflowMenuItem(SCHEDULE_CANCEL_ACTION_ID, WorkflowEditorLrb.get("SCHEDULE_CANCEL"),
                                                   MenuSection.SCHEDULE, this),
                              new WorkflowMenuItem(SCHEDULE_EDIT_ACTION_ID, WorkflowEditorLrb.get("SCHEDULE_EDIT"),
                                                   MenuSection.SCHEDULE, this),
                              new WorkflowMenuItem(PRIMARY_EDIT_ACTION_ID, WorkflowEditorLrb.get("EDIT_NODE"),
                                                   MenuSection.EDIT, this), new WorkflowMenuItem(SECONDARY_EDIT_ACTION_ID,
                                                                                                 WorkflowEditorLrb.get("EDIT_NODE_ADVANCED"),
                                                                                                 MenuSection.EDIT,
                                                                                                 this),
                              new WorkflowMenuItem(VIEW_DATA_ACTION_ID, WorkflowEditorLrb.get("VIEW_DATA"),
                                                   MenuSection.EDIT, this),
                              new WorkflowMenuItem(VIEW_DATA_ACTION2_ID, "", MenuSection.EDIT, this),
                              new WorkflowMenuItem(SWAP_BUILD_TEST_DATA_ID, WorkflowEditorLrb.get("SWAP"),
                                                   MenuSection.EDIT, this),
                              new WorkflowMenuItem(WorkflowEditorLrb.get("VIEW_MODELS"), MenuSection.EDIT,
                                                   new ModelMenuLoader()),
                              new WorkflowMenuItem(WorkflowEditorLrb.get("VIEW_RESULTS"), MenuSection.EDIT,
                                                   new TestMenuLoader()),
                              new WorkflowMenuItem(COMPARE_TEST_ID, WorkflowEditorLrb.get("VIEW_COMPARE"),
                                                   MenuSection.EDIT, this),
                              new WorkflowMenuItem(GENERATE_APPLY_CHAIN_ID,
                                                   WorkflowEditorLrb.get("GENERATE_APPLY_CHAIN"), MenuSection.EDIT,
                                                   this),
                              new WorkflowMenuItem(REFRESH_INPUT_DATA_DEFINITION,
                                                   WorkflowEditorLrb.get("REFRESH_INPUT_DATA_DEFINITION"), MenuSection.EDIT,
                                                   this),
                              new WorkflowMenuItem(VIEW_ERROR_STATUS_ID, WorkflowEditorLrb.get("SHOW_EVENT_LOG"),
                                                   MenuSection.LOG, this),
                              new WorkflowMenuItem(VIEW_VALIDATIONS_ID,
                                                   WorkflowEditorLrb.get("VIEW_WARNING_STATUS"), MenuSection.LOG,
                                                   this),
                              new WorkflowMenuItem(VALIDATE_ACTION_ID,
                                                   WorkflowEditorLrb.get("CONTEXT_VALIDATE_PARENTS"),
                                                   MenuSection.LOG, this),
                              new WorkflowMenuItem(WorkflowEditorLrb.get("GENERATE_CODE"), MenuSection.DEPLOY,
                                                   Arrays.asList(new WorkflowMenuItem(GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("GENERATE_SQL_SCRIPT_NODE_PARENT"),
                                                                                      MenuSection.DEPLOY, this),
                                                                 new WorkflowMenuItem(GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("GENERATE_SQL_SCRIPT_NODE_PARENT_CHILDREN"),
                                                                                      MenuSection.DEPLOY, this),
                                                                 new WorkflowMenuItem(GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("GENERATE_SQL_SCRIPT_NODE_ALL_CONNECTED"),
                                                                                      MenuSection.DEPLOY, this))),
                              new WorkflowMenuItem(WorkflowEditorLrb.get("GENERATE_SAVE_SQL"), MenuSection.DEPLOY,
                                                   Arrays.asList(new WorkflowMenuItem(COPY_SQL_TO_CLIPBOARD_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("GENERATE_SQL_TO_CLIPBOARD"),
                                                                                      MenuSection.DEPLOY, this),
                                                                 new WorkflowMenuItem(COPY_SQL_TO_FILE_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("GENERATE_SQL_TO_FILE"),
                                                                                      MenuSection.DEPLOY, this),
                                                                 new WorkflowMenuItem(COPY_PLSQL_TO_CLIPBOARD_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("GENERATE_SQL_SCRIPT_TO_CLIPBOARD"),
                                                                                      MenuSection.DEPLOY, this),
                                                                 new WorkflowMenuItem(COPY_PLSQL_TO_FILE_ACTION_ID,
                                                                                      WorkflowEditorLrb.get("GENERATE_SQL_SCRIPT_TO_FILE"),
                                                                                      MenuSection.DEPLOY, this))),
                              new WorkflowMenuItem(WORKFLOW_PARALLEL_QUERY_ID,
                                                   INMEMORY_MENU, MenuSection.AUXILIARY, this),
                              new WorkflowMenuItem(COPY_IMAGE_ID, WorkflowEditorLrb.get("CONTEXT_MENU_COPY_IMAGE"),
                                                   MenuSection.AUXILIARY, this),
                              new WorkflowMenuItem(SAVE_IMAGE_ID, WorkflowEditorLrb.get("CONTEXT_MENU_SAVE_IMAGE"),
                                                   MenuSection.AUXILIARY, this),
                              new WorkflowMenuItem(GO_TO_PROPERTY_ID, WorkflowEditorLrb.get("GO_TO_PROPERTIES"),
                                                   MenuSection.AUXILIARY, this),
                              new WorkflowMenuItem(EXTENDED_PASTE_ACTION, MenuSection.STANDARD_EDIT_MENU, this));

    }


    /**
     * Decides whether a menu component is kept, using the selection captured by menuWillShow.
     * Components that are not menu items, and items whose action is not an IdeAction, are accepted
     * at once. Items without an action are the submenu headers; they have no command id, so cmdId
     * stays 0 and they are matched by label text. Anything not tested below is accepted.
     */
    @Override
    public boolean accept(Component component) {

        if (!(component instanceof JMenuItem)) {
            return true;
        }

        // The label is read only when there is no action, so an action entry never matches the
        // text comparisons below even if its label equals a submenu title.
        String componentText = "";
        JMenuItem menuItem = (JMenuItem)component;
        Action itemAction = menuItem.getAction();
        if (itemAction == null) {
            componentText = menuItem.getText();
        }

        int cmdId = 0;

        if (itemAction != null && !(itemAction instanceof IdeAction)) {
            return true;
        }
        if (itemAction != null) {
            IdeAction action = (IdeAction)menuItem.getAction();
            cmdId = action.getCommandId();
        }

        // Derived from the snapshot in selectedNodes rather than the live diagram; selectedNode is
        // null for an empty selection, so each branch tests singleSelection or activeSelection
        // before touching it.
        boolean activeSelection = selectedNodes.size() > 0;
        boolean singleSelection = selectedNodes.size() == 1;
        AbstractNode selectedNode =
            activeSelection ? selectedNodes.get(0) : null;

        // Dropped only when exactly one node is selected and it is a BuildTextNodeRef or
        // ModelNode; with nothing or several nodes selected it is kept. A single JoinNode fails
        // both instanceof tests, so the negation keeps the entry.
        if (cmdId == WORKFLOW_PARALLEL_QUERY_ID) {
            return !singleSelection ||
                   !((selectedNode instanceof BuildTextNodeRef) ||
                     (selectedNode instanceof ModelNode));
        } else if (cmdId == CONNECT_ACTION_ID) {
            return singleSelection;
        } else if (cmdId == GO_TO_PROPERTY_ID) {
            return singleSelection;
        } else if (cmdId == PRIMARY_EDIT_ACTION_ID) {
            // Kept for one selected node whose data type has a primary edit dialog, as listed by
            // isRequirePrimaryEditMenu.
            return singleSelection &&
                   isRequirePrimaryEditMenu(selectedNode.getData());
        } else if (cmdId == SECONDARY_EDIT_ACTION_ID) {
            return singleSelection &&
                   isRequireSecondaryEditMenu(selectedNode.getData());
        } else if (cmdId == VIEW_DATA_ACTION_ID) {
            // Kept for one data source, data profile, create table, update table or transform
            // node, except that BuildTextNodeRef is excluded even when it is a transform node;
            // update then decides from the status whether the action is enabled.
            return singleSelection &&
                   (((selectedNode instanceof DataSourceNode) ||
                     (selectedNode instanceof DataProfileNode) ||
                     (selectedNode instanceof CreateTableNode) ||
                     (selectedNode instanceof UpdateTableNode) ||
                     (selectedNode instanceof AbstractTransformNode &&
                      !(selectedNode instanceof BuildTextNodeRef))));
        } else if (cmdId == VIEW_DATA_ACTION2_ID) {
            // The entry was created with an empty label, so this branch is what gives it visible
            // text: statistics for a data profile node, the AI view for a column filter node. Any
            // other single node, or no or several nodes, drops it, so the empty label is never
            // shown.
            if (!singleSelection) {
                return false;
            }
            JMenuItem item = (JMenuItem)component;
            if (selectedNode instanceof DataProfileNode) {
                item.setText(WorkflowEditorLrb.get("VIEW_STATISTICS"));
                return true;
            } else if (selectedNode instanceof ColumnFilterNode) {
                item.setText(WorkflowEditorLrb.get("VIEW_AI"));
                return true;
            }
            return false;
        } else if (cmdId == SWAP_BUILD_TEST_DATA_ID) {
            // Needs one supervised build node with both build and test data attached; see
            // isSwappableDataSources.
            return singleSelection && isSwappableDataSources(selectedNode);
        }
        // context menu actions based on activeSelection
        else if (cmdId == GENERATE_APPLY_CHAIN_ID) {
            // Kept for any non-empty selection; update separately disables it when the workflow is
            // read-only.
            return activeSelection;
        } else if (cmdId == COPY_SQL_TO_CLIPBOARD_ACTION_ID ||
                   cmdId == COPY_SQL_TO_FILE_ACTION_ID ||
                   cmdId == COPY_PLSQL_TO_CLIPBOARD_ACTION_ID ||
                   cmdId == COPY_PLSQL_TO_FILE_ACTION_ID) {
            // The four SQL export commands need exactly one node in COMPLETE, READY or WARNING
            // state; update separately requires a writable workflow, so an entry can be visible
            // yet disabled.
            return singleSelection &&
                   isValidState(selectedNode.getData().getStatus());
        } else if (componentText.equals(WorkflowEditorLrb.get("GENERATE_SAVE_SQL"))) {
            if (!singleSelection) {
                return false;
            }
            return selectedNode instanceof AbstractDataNode &&
                   !(selectedNode instanceof BuildTextNodeRef);
        } else if (componentText.equals(WorkflowEditorLrb.get("GENERATE_CODE"))) {
            // Code generation header: kept for any non-empty selection; its three script commands
            // are enabled by update.
            return activeSelection;
        } else if (cmdId == RUN_ACTION_ID) {
            return activeSelection;
        } else if (cmdId == REFRESH_INPUT_DATA_DEFINITION) {
            return activeSelection;
        } else if (componentText.equals(WorkflowEditorLrb.get("RUN_FORCE_RUN"))) {
            return activeSelection;
        } else if (componentText.equals(WorkflowEditorLrb.get("VIEW_MODELS"))) {
            if (!singleSelection) {
                return false;
            }
            return (selectedNode instanceof AbstractBuildNode ||
                    selectedNode instanceof AbstractModelNode ||
                    selectedNode instanceof TestNode);

        } else if (componentText.equals(WorkflowEditorLrb.get("VIEW_RESULTS"))) {
            if (!singleSelection) {
                return false;
            }
            if (selectedNode instanceof ExtensibleBuildNode) {
                ExtensibleBuildNode extensibleBuildNode =
                    (ExtensibleBuildNode)selectedNode;
                return extensibleBuildNode.isSupervisedBuildNode();
            }
            return selectedNode instanceof SupervisedBuildNode ||
                   selectedNode instanceof TestNode;
        } else if (cmdId == COMPARE_TEST_ID) {
            if (!singleSelection) {
                return false;
            }
            if (selectedNode instanceof ExtensibleBuildNode) {
                ExtensibleBuildNode buildNode =
                    (ExtensibleBuildNode)selectedNode;
                return buildNode.isSupervisedBuildNode();
            }
            return selectedNode instanceof SupervisedBuildNode ||
                   selectedNode instanceof TestNode;
        } else if (cmdId == VIEW_VALIDATIONS_ID) {
            // Kept only for one node whose status is INVALID; handleEvent relies on this when it
            // reads the first selected node.
            return singleSelection &&
                   (selectedNode.getData().getStatus().equals(NodeStatusType.INVALID));
        } else if (cmdId == VALIDATE_ACTION_ID) {
            return activeSelection;
        } else if (cmdId == SCHEDULE_CREATE_ACTION_ID) {
            // These three read the ShowMenu value stored on their action; for edit and cancel
            // menuWillShow stores it on every showing from the workflow's scheduled state. The
            // cast expects a Boolean to have been stored before the filter sees the item.
            return (Boolean)itemAction.getValue("ShowMenu");
        } else if (cmdId == SCHEDULE_EDIT_ACTION_ID) {
            return (Boolean)itemAction.getValue("ShowMenu");
        } else if (cmdId == SCHEDULE_CANCEL_ACTION_ID) {
            return (Boolean)itemAction.getValue("ShowMenu");
        }
        // Unrecognized items, including the IDE's own entries, are kept.
        return true;
    }

    
    /**
     * Nothing is released on hide; selectedNodes and the cached menu components stay in place and
     * are overwritten the next time the menu is shown.
     */
    @Override
    public void menuWillHide(ContextMenu menu) {
    }

    
    /**
     * One node of the menu tree: an action entry, a static submenu with child entries, or a
     * dynamic submenu whose items a loader fills each showing. Exactly one of action and children
     * is set, and hasChildren tells them apart. The Swing component is created lazily and cached,
     * so the same JMenuItem or JMenu object is reused on every showing.
     */
    private class WorkflowMenuItem {
        // this is the component the menu needs to add
        private JMenuItem menuComponent;
        // if the ideAction is null then assume that this entry
        // is a submenu that needs to be created
        private IdeAction action;
        // The name or type of this menu.  all sub menus require
        // a name.
        private String name;
        // the section of the menu that this entry belongs to
        private MenuSection type;
        private List<WorkflowMenuItem> children;
        private Boolean hasChildren;
        // if the string is populated and the ideAction is
        // null, then we will need to use the
        // dynamic loader to build the menu.
        private DynamicMenuLoader menuLoader;
        
        /**
         * Fetches the shared IdeAction for the id and renames it, so the label changes wherever
         * that action appears; the controller is added to the action, which is why each item must
         * be constructed only once.
         */
        public WorkflowMenuItem(int actionId, String name, MenuSection type,
                                 Controller controller) {
            this.action = IdeAction.get(actionId);
            this.action.setName(name);
            this.action.addController(controller);
            this.type = type;
            this.children = null;
            this.hasChildren = false;
            this.name = name;
            this.menuLoader = null;
        }
        
        /**
         * Wraps an action that already exists and keeps its own name; name stays null, which works
         * only because action entries never use name to build a submenu.
         */
        public WorkflowMenuItem(IdeAction action, MenuSection type,
                                 Controller controller) {
            this.action = action;
            this.action.addController(controller);
            this.type = type;
            this.children = null;
            this.hasChildren = false;
            this.name = null;
            this.menuLoader = null;
        }
        
        
        /**
         * Submenu with a fixed child list, used as given; the lists passed from initMenus come
         * from Arrays.asList and so are fixed in size.
         */
        public WorkflowMenuItem(String name, MenuSection type,
                                 List<WorkflowMenuItem> children) {
            this.type = type;
            this.children = children;
            this.hasChildren = true;
            this.action = null;
            this.name = name;
            this.menuLoader = null;
        }
        
        /**
         * A dynamic submenu starts with an empty child list, so hasChildren is true and
         * createMenuComponent builds a JMenu, which addMenu relies on when it casts the component
         * to JMenu for the loader.
         */
        public WorkflowMenuItem(String name, MenuSection type, DynamicMenuLoader menuLoader) {
            this(name, type, new ArrayList<WorkflowMenuItem>());
            this.menuLoader = menuLoader;
        }
        
        /**
         * build the menu item
         */
        private JMenuItem createMenuComponent(ContextMenu menu) {
            // A submenu becomes a JMenu made by the context menu, and its children's components
            // are created right away so each child caches its own. Only the extended paste action
            // gets MenuConstants.WEIGHT_EDIT_EXTENDED_PASTE; every other item is created with
            // weight 1, while addMenu passes its own section weight when it adds the component to
            // the popup.
            if (this.hasChildren()) {
                this.menuComponent = menu.createMenu(this.name, 1);
                for (WorkflowMenuItem child : this.getChildren()) {
                    child.createMenuComponent(menu);
                }
            } else {
                if (this.action == EXTENDED_PASTE_ACTION)
                    this.menuComponent =
                            menu.createMenuItem(this.action, MenuConstants.WEIGHT_EDIT_EXTENDED_PASTE);
                else
                    this.menuComponent = menu.createMenuItem(this.action, 1);
            }
            return this.menuComponent;
        }
        
        /**
         * Returns the cached component, creating it on first use; createMenuComponent already
         * stores the result, so the assignment here only repeats it.
         */
        public JMenuItem getMenuComponent(ContextMenu menu) {
            if (this.menuComponent == null) {
                this.menuComponent = createMenuComponent(menu);
            }
            return this.menuComponent;
        }
        
        public DynamicMenuLoader getDynamicLoader() {
            return this.menuLoader;
        }
        
        public IdeAction getAction() {
            return this.action;
        }
        
        public Boolean hasChildren() {
            return this.hasChildren;
        }
        
        public MenuSection getType() {
            return this.type;
        }
        
        public List<WorkflowMenuItem> getChildren() {
            return this.children;
        }
        
    }

    
    
    /**
     * Fills the View Models submenu with one entry per model of the single selected build, model
     * or test node. It rebuilds the submenu from scratch on each showing and disables the header
     * when the node has no models, so an empty list yields a visible but disabled header.
     */
    private class ModelMenuLoader implements DynamicMenuLoader {
        
        @Override
        public Boolean isValidForNode(AbstractNode node) {
            if (node instanceof AbstractBuildNode ||
                    node instanceof AbstractModelNode ||
                    node instanceof TestNode) {
                return true;
            }
            return false;
        }
        
        /**
         * load the dynamic model menu for the selected node
         * @param menu
         * @param subMenu
         * @param view
         */
        @Override
        public void load(ContextMenu menu, JMenu subMenu, View view) {
            // The snapshot must hold exactly one non-null node; otherwise the submenu keeps
            // whatever items and enabled state it had from an earlier showing.
            AbstractNode node = null;
            if ((selectedNodes.size() == 1) && (selectedNodes.get(0) != null)) {
                node = selectedNodes.get(0);
                if (!isValidForNode(node)) {
                    return;
                }
                Boolean enableMenu = false;
                
                
                // Each node type stores its models in a different schema class, so the raw list
                // from MetaDataHelper.getModelsCollection goes unchecked to the loader written for
                // that element type: ModelType for build nodes, ModelNodeType.Models.Model for
                // model nodes and TestModelType.Model for test nodes.
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode =
                        (AbstractBuildNode)node;
                    List models =
                        MetaDataHelper.getModelsCollection((BuildNodeType)buildNode.getData());
                    enableMenu = models.size() > 0;
                    loadViewModelsMenu(view, subMenu, models);
                } else if (node instanceof AbstractModelNode) {
                    List models =
                        MetaDataHelper.getModelsCollection((ModelNodeType)node.getData());
                    enableMenu = models.size() > 0;
                    loadViewModelsMenuForModelNode(view, subMenu, models);
                    
                } else if (node instanceof TestNode) {
                    TestNode testNode = (TestNode)node;
                    List models =
                        MetaDataHelper.getModelsCollection((TestNodeType)testNode.getData());
                    enableMenu = models.size() > 0;
                    loadViewTestModelsMenu(view, subMenu, models);
                }
                // Set after the loader has replaced the items, so the header's state reflects only
                // whether any model exists, not whether any entry inside is enabled.
                subMenu.setEnabled(enableMenu);
            }
        }
    }

    
    
    /**
     * Fills the View Results submenu. For a build node the results list is chosen by kind:
     * classification and regression nodes use their own collection, an extensible node picks by
     * isClassification or isRegression, and any other build node keeps an empty list, so every
     * entry it gets is disabled.
     */
    private class TestMenuLoader implements DynamicMenuLoader {
        
        @Override
        public Boolean isValidForNode(AbstractNode node) {
            if (node instanceof AbstractBuildNode ||
                    node instanceof TestNode) {
                return true;
            }
            return false;
        }
        
        /**
         * load the dynamic results menu for the selected node
         * @param menu
         * @param subMenu
         * @param view
         */
        @Override
        public void load(ContextMenu menu, JMenu subMenu, View view) {
            
            
            AbstractNode node = null;
            // Same single-selection guard as the model loader; with several nodes the previous
            // items remain.
            if ((selectedNodes.size() == 1) && (selectedNodes.get(0) != null)) {
                node = selectedNodes.get(0);
                if (!isValidForNode(node)) {
                    return;
                }
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    List models =
                        MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
                    Boolean enableMenu = models.size() > 0;
                    List classificationResults =
                        new LinkedList();
                    if (buildNode instanceof ClassificationBuildNode) {
                        classificationResults =
                                MetaDataHelper.getClassificationResultsCollection(node);
                    } else if (buildNode instanceof RegressionBuildNode) {
                        classificationResults =
                                MetaDataHelper.getRegressionResultsCollection(node);
                    } else if (buildNode instanceof ExtensibleBuildNode) {
                        ExtensibleBuildNode extBuildNode =
                            (ExtensibleBuildNode)buildNode;
                        if (extBuildNode.isClassification())
                            classificationResults =
                                    MetaDataHelper.getClassificationResultsCollection(node);
                        else if (extBuildNode.isRegression())
                            classificationResults =
                                    MetaDataHelper.getRegressionResultsCollection(node);
                    }
                    // loadViewResultsMenu enables the header only when results exist, but the next
                    // line then sets it from the model count, so the model count decides. With two
                    // models and no results the header ends enabled while both entries inside are
                    // disabled.
                    loadViewResultsMenu(view, subMenu, models,
                                        classificationResults);
                    subMenu.setEnabled(enableMenu);
                } else if (node instanceof TestNode) {
                    TestNode testNode = (TestNode)node;
                    List models =
                        MetaDataHelper.getModelsCollection((TestNodeType)testNode.getData());
                    Boolean enableMenu = models.size() > 0;
                    List classificationResults =
                            MetaDataHelper.getResultsCollection(testNode.getData());
                    // For a test node the results are matched by model id inside
                    // loadViewTestResultsMenu; as for build nodes, the following setEnabled
                    // overrides that method's own result-based setting.
                    loadViewTestResultsMenu(view, subMenu, models,
                                            classificationResults);
                    subMenu.setEnabled(enableMenu);
                }
            }
        }
    }

    
    
    /**
     * States in which SQL can be exported: COMPLETE, READY and WARNING. equals is called on the
     * argument, so status must not be null.
     */
    public Boolean isValidState(NodeStatusType status) {
        if (status.equals(NodeStatusType.COMPLETE) ||
                status.equals(NodeStatusType.READY) ||
                status.equals(NodeStatusType.WARNING)) {
            return true;
        }
        return false;
    }

    
    /**
     * complete and warning states count as completed
     * @param status
     * @return
     */
    public Boolean isCompleted(NodeStatusType status) {
        if (status.equals(NodeStatusType.COMPLETE) ||
                status.equals(NodeStatusType.WARNING)) {
            return true;
        }
        return false;
    }

    
    /**
     * true if every node is complete or in warning state
     * @param nodes
     * @return
     */
    public Boolean areAllNodesComplete(List<AbstractNode> nodes) {
        // An empty list passes, because the loop has nothing to reject.
        for (AbstractNode node : nodes) {
            if (!isCompleted(node.getData().getStatus())) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * validate the menu items that should be disabled that show up
     * in the popup menu.
     * @param menu
     */
    @Override
    public void menuWillShow(ContextMenu menu) {
        // Runs when the popup opens: captures the selection, recounts the per-node flags, then
        // walks menuItems in order and adds each allowed entry at its section weight. The action
        // values it stores here, ShowMenu and the parallel-query label, are what accept and the
        // popup read for this showing.
        Context context = menu.getContext();
        View rawView = context.getView();
        // Returning here happens before the fields are cleared, so a popup in another kind of view
        // leaves the previous workflow selection in place.
        if (!(rawView instanceof WorkflowEditor))
            return;
        WorkflowEditor view = (WorkflowEditor)rawView;
        boolean isScheduled = view.isScheduled();
        this.nodesWithChildren = 0;
        this.nodesWithParents = 0;
        invalidNodesPresent = false;
        this.selectedNodes.clear();
        // When no engine is found the method stops after clearing, so accept then sees an empty
        // selection and drops every selection-based entry.
        IlvSDMEngine engine =
            SDMDiagramContextUtil.getSDMEngine(((DiagramView)rawView).getActiveManagerView());
        if (engine == null) {
            return;
        }
        // Only AbstractNode objects are kept; selected links are dropped, so a link-only selection
        // counts as empty here.
        Enumeration selectedObj = engine.getSelectedObjects();
        while (selectedObj.hasMoreElements()) {
            Object obj = selectedObj.nextElement();
            if (obj instanceof AbstractNode) {
                selectedNodes.add((AbstractNode)obj);
            }
        }
        // The break on the first INVALID node ends both counts too, so they cover only the nodes
        // up to and including that one.
        for (AbstractNode node : selectedNodes) {
            if (node.hasParentNodes()) {
                this.nodesWithParents += 1;
            }
            if (node.hasChildrenNodes()) {
                this.nodesWithChildren += 1;
            }
            if (NodeStatusType.INVALID.equals(node.getData().getStatus())) {
                this.invalidNodesPresent = true;
                break;
            }
        }
        
        // Debug builds check for duplicate registrations per showing, so the registry is emptied
        // before any entry is added.
        if (ConfigUtils.isDebugBuild()) {
            this.registeredActions.clear();
        }
        
        // Version test evaluated once per showing to choose between the two labels of the parallel
        // query entry; handleEvent repeats the same test when the command runs, so the label and
        // the dialog opened agree.
        boolean PDMLatest =
            DbVersionHelper.isDB12102Up(ConfigUtils.getDatabaseVersion(context));
        
        // Every showing restarts the weight cursor from the same base so weights do not drift
        // across showings.
        menuWeights.init();
        for (WorkflowMenuItem item : menuItems) {
            // schedule sub-menus are only shown while the workflow is not scheduled.
            if (item.getType() == MenuSection.SCHEDULE &&
                    item.getAction() == null) {
                if (isScheduled == false) {
                    this.addMenu(item, menu, this.selectedNodes, true);
                }
            } else {
                // The refresh entry is recognized by comparing the action's Name value with its
                // localized label rather than by command id, so another entry with the same label
                // would be filtered the same way.
                String strLocal = WorkflowEditorLrb.get("REFRESH_INPUT_DATA_DEFINITION");
                if (item.getAction() != null &&
                        strLocal.equals(item.getAction().getValue("Name").toString())) {
                    // only shown when every selected node is a data source or SQL query node
                    boolean foundNode = false;
                    // Needs at least one selected node, and every selected node must be a
                    // DataSourceNode or SQLQueryNode; the loop breaks at the first other type.
                    // With a DataSourceNode and a JoinNode selected, foundNode ends false and the
                    // entry is not added; update applies the same rule to the enabled state.
                    if (selectedNodes != null && selectedNodes.size() >= 1) {
                        foundNode = true;
                        for (AbstractNode selectednode : selectedNodes) {
                            if (!(selectednode instanceof DataSourceNode ||
                                    selectednode instanceof SQLQueryNode)) {
                                foundNode = false;
                                break;
                            }
                        }
                    }
                    if (foundNode) {
                        // The section test passes for the refresh entry as built in initMenus,
                        // which puts it in EDIT.
                        if (item.getType() == MenuSection.EDIT) {
                            this.addMenu(item, menu, this.selectedNodes, true);
                        }
                    }
                } else {
                    // Everything else is added unconditionally; accept later decides what is kept.
                    this.addMenu(item, menu, this.selectedNodes, true);
                }
            }
            
            
            // the schedule edit and cancel actions are only shown when the
            // workflow is scheduled. this is updated every time the menu shows up.
            if (item.getAction() != null) {
                if (item.getAction().getCommandId() == SCHEDULE_EDIT_ACTION_ID) {
                    item.getAction().putValue("ShowMenu",
                                              isScheduled ? true : false);
                } else if (item.getAction().getCommandId() ==
                           SCHEDULE_CANCEL_ACTION_ID) {
                    item.getAction().putValue("ShowMenu",
                                              isScheduled ? true : false);
                }
                
                // The rename runs after the entry was added in this iteration and changes the
                // shared action's label; both labels are checked because the action may still
                // carry the one set on the previous showing.
                String nm = item.getAction().getValue("Name").toString();
                if (nm.equals(INMEMORY_MENU) || nm.equals(PARALLEL_MENU)) {
                    if (PDMLatest)
                        item.getAction().setName(INMEMORY_MENU);
                    else
                        item.getAction().setName(PARALLEL_MENU);
                }
            }
        }
        
    }

    /**
     * Debug-only registry of command ids added during the current showing; it is written and read
     * only when ConfigUtils.isDebugBuild is true.
     */
    Map<Integer, IdeAction> registeredActions = new HashMap<Integer, IdeAction>();

    
    /**
     * adds the item to the menu at the weight of its section
     * @param item
     * @param menu
     * @param nodes
     * @param reload
     */
    private void addMenu(WorkflowMenuItem item, ContextMenu menu,
                         List<AbstractNode> nodes, boolean reload) {
        
        // In debug builds a second entry with the same command id in one showing raises an error
        // dialog. Only top-level entries pass through here; children of submenus are attached
        // directly and are not checked.
        if (ConfigUtils.isDebugBuild()) {
            IdeAction action = item.getAction();
            if (action != null && registeredActions.get(action.getCommandId()) != null) {
                MessageDialog.error(Ide.getMainWindow(), "Duplicate Action Detected",
                                    "Duplicate Action", null);
            }
            if (action != null)
                registeredActions.put(action.getCommandId(), action);
        }
        
        // A new section either resets the cursor (AUXILIARY, STANDARD_EDIT_MENU) or keeps it, then
        // advances it once. From base b, CONNECT gets w1 = increment(b), both RUN entries get w2 =
        // increment(w1), and SCHEDULE gets w3 = increment(w2).
        MenuSection currentSectionType = item.getType();
        
        if (!currentSectionType.equals(this.lastSectionType)) {
            if (currentSectionType.equals(MenuSection.AUXILIARY)) {
                this.menuWeights.initAuxiliary();
            } else if (currentSectionType.equals(MenuSection.STANDARD_EDIT_MENU)) {
                this.menuWeights.initStandard();
            }
            this.menuWeights.increment();
            this.lastSectionType = currentSectionType;
        }
        float weight = this.menuWeights.getWeight();
        // The cached component is added again on every showing; reload is passed through from
        // menuWillShow, which always sends true.
        menu.add(item.getMenuComponent(menu), weight, reload);
        
        // A dynamic submenu is filled by its loader with the view from the menu's context; the
        // cast holds because dynamic items are built as submenus.
        DynamicMenuLoader dynamicLoader = item.getDynamicLoader();
        if (dynamicLoader != null) {
            Context c = menu.getContext();
            View view = c.getView();
            dynamicLoader.load(menu, (JMenu)item.getMenuComponent(menu), view);
        } else if (item.hasChildren()) {
            // need to add the submenu children
            for (WorkflowMenuItem child : item.getChildren()) {
                // Children are attached to their cached parent JMenu on each showing. Swing
                // removes a component from its current parent before adding it, so re-adding the
                // same child does not duplicate it. Nested submenus go through addChildMenu.
                item.getMenuComponent(menu).add(child.getMenuComponent(menu));
                if (child.hasChildren()) {
                    this.addChildMenu(child, item, menu, nodes);
                }
            }
        }
    }

    
    /**
     * recursively adds to the menu
     * @param child
     * @param item
     * @param menu
     * @param nodes
     */
    private void addChildMenu(WorkflowMenuItem child,
                               WorkflowMenuItem item,
                               ContextMenu menu,
                               List<AbstractNode> nodes) {
        // Attaches child under item again, then recurses only for grandchildren that are
        // themselves submenus, passing the same menu and node list down.
        item.getMenuComponent(menu).add(child.getMenuComponent(menu));
        if (child.hasChildren()) {
            for (WorkflowMenuItem grandChild : child.getChildren()) {
                if (grandChild.hasChildren()) {
                    this.addChildMenu(grandChild, child, menu, nodes);
                }
            }
        }
    }

    
    /**
     * Lists the node data types that have a primary edit dialog in handlePrimaryEdit. A null
     * argument, which update passes when nothing is selected, matches no instanceof test and
     * returns false. A new node type needs an entry here and a branch in handlePrimaryEdit, or its
     * edit command stays disabled or only logs an unhandled type.
     */
    private boolean isRequirePrimaryEditMenu(NodeType nodeType) {
        if (nodeType instanceof BuildNodeType) {
            return true;
        } else if (nodeType instanceof DataSourceNodeType) {
            return true;
        } else if (nodeType instanceof DataProfileNodeType) {
            return true;
        } else if (nodeType instanceof CreateTableNodeType) {
            return true;
        } else if (nodeType instanceof UpdateTableNodeType) {
            return true;
        } else if (nodeType instanceof ModelDetailsDataNodeType) {
            return true;
        } else if (nodeType instanceof ModelNodeType) {
            return true;
        } else if (nodeType instanceof ApplyNodeType) {
            return true;
        } else if (nodeType instanceof JoinNodeType) {
            return true;
        } else if (nodeType instanceof FeatureCompareNodeType) {
            return true;
        } else if (nodeType instanceof TestNodeType) {
            return true;
        } else if (nodeType instanceof ColumnFilterNodeType) {
            return true;
        } else if (nodeType instanceof AggregationNodeType) {
            return true;
        } else if (nodeType instanceof FilterDetailsDataNodeType) {
            return true;
        } else if (nodeType instanceof SampleNodeType) {
            return true;
        } else if (nodeType instanceof TransformationNodeType) {
            return true;
        } else if (nodeType instanceof RowFilterNodeType) {
            return true;
        } else if (nodeType instanceof BuildTextNodeType) {
            return true;
        } else if (nodeType instanceof ApplyTextNodeType) {
            return true;
        } else if (nodeType instanceof BuildTextNodeRefType) {
            return true;
        } else if (nodeType instanceof DynamicPredictionNodeType) {
            return true;
        } else if (nodeType instanceof DynamicAnomalyNodeType) {
            return true;
        } else if (nodeType instanceof DynamicClusterNodeType) {
            return true;
        } else if (nodeType instanceof DynamicFeatureNodeType) {
            return true;
        } else if (nodeType instanceof SQLQueryNodeType) {
            return true;
        } else if (nodeType instanceof GraphNodeType) {
            return true;
        } else if (nodeType instanceof JSONQueryNodeType) {
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * Only build nodes have the advanced settings dialog that handleSecondaryEdit opens.
     */
    private boolean isRequireSecondaryEditMenu(NodeType nodeType) {
        if (nodeType instanceof BuildNodeType) {
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * For supervise build nodes, return true if both build and test data sources exist so that they can be swapped.
     */
    private boolean isSwappableDataSources(AbstractNode node) {
        // Only SupervisedBuildNode is tested here, so an extensible build node returns false even
        // when supervised, although handleSwapTestData accepts one. The test data source object
        // must be present, since its test data is read directly.
        boolean ok = false;
        if (node instanceof SupervisedBuildNode) {
            SuperviseBuildNodeType buildNodeType = (SuperviseBuildNodeType)node.getData();
            if (buildNodeType.getBuildDataSource() != null && buildNodeType.getTestDataSource().getTestData() != null) {
                ok = true;
            }
        }
        return ok;
    }


    /**
     * Adds each model in the input list of models as a menu item - the input is
     * a list of modelNodeType.Models beans
     */
    private void loadViewModelsMenuForModelNode( final View view, final JMenu menu, final List<ModelNodeType.Models.Model> modelList ) {

        // The connection user decides the labelling. If any model's schema differs from it, every
        // label becomes schema.name; otherwise plain names are used. With connection user U and
        // models (U, M1) and (V, M2) the labels are U.M1 and V.M2, while (U, M1) alone gives M1.
        final String connectionUserName =
            ((WorkflowNode)view.getContext().getNode()).getConnectionFolder().getUserAccountName();
        // If the input list has a Model whose schema differs from the connection schema a "Schema.Model"
        // full name is used as menu item label.
        boolean fullname = false;
        for ( ModelNodeType.Models.Model m : modelList ) {
            if (!m.getSchema().equals(connectionUserName)) {
                fullname = true;
                break;
            }
        }

        // Old entries are removed first because the same JMenu object is reused across showings.
        menu.removeAll();
        for ( final ModelNodeType.Models.Model m : modelList ) {

            final String mName = ( fullname ? (m.getSchema() + "." + m.getName()) : m.getName());
            // The model id travels as the action command, so the click handler finds the model by
            // id and the schema-qualified label does not matter for the lookup. Entries whose
            // reference status is anything but VALID are disabled.
            JMenuItem mmItem = new JMenuItem(mName);
            // Set the modelId as action command for menu item
            mmItem.getModel().setActionCommand(m.getModelId());
            // If the model is not valid then disable it.
            if ( !m.getStatus().equals(RefModelStatusType.VALID) ) {
                mmItem.setEnabled(false);
            }
            else {
                mmItem.setEnabled(true);
            }
            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    // Runs when the entry is clicked; any exception, including a failed cast, ends
                    // in one exception dialog.
                    try {
                        // Runs synchronously on the calling thread.

                        JMenuItem menuItem = (JMenuItem)evt.getSource();
                        final String modelId = evt.getActionCommand();

                        // The node is read from the live diagram selection at click time, not from
                        // selectedNodes.
                        AbstractNode bNode = getSelectedDiagramNode(view);
                        if ( bNode == null )
                            return;
                        Context context = view.getContext();

                        ModelNodeType.Models.Model model = null;
                        WorkflowNode wfNode = (WorkflowNode)context.getNode();
                        // Only model node data can resolve a model here; any other data type
                        // leaves model null and shows the not-in-workflow error.
                        if ( bNode.getData() instanceof ModelNodeType )
                            model = MetaDataHelper.getModelUsingId((ModelNode)bNode, modelId);

                        if ( model == null ) {
                            MessageDialog.error(menuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW"), WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                            return;
                        }

                        // The model's own schema, not the connection user, is used both for the
                        // SVM viewer and for findModelNode, so models owned by another schema
                        // resolve there.
                        final String modelSchema = model.getSchema();

                        // if the model is SVM, load it asynchronously
                        if ( model.getMiningAlgorithm()
                                  .equals(MiningAlgorithmType.SUPPORT_VECTOR_MACHINES) ) {

                            (new LoadSVMModelViewer(view, model, modelSchema, context)).execute();
                            return;
                        }

                        BaseTreeNode targetNode = null;
                        // Looks up the navigator node by workflow, owning node name, schema and
                        // model name; a null result shows the cannot-generate error instead of
                        // opening an editor.
                        targetNode =
                                ModelNodeUtils.findModelNode(wfNode, bNode.getData().getName(), model.getSchema(),
                                                    model.getName());

                        if ( targetNode != null ) {
                            EditorUtil.openDefaultEditorInFrame(targetNode);
                            return;
                        }
                        MessageDialog.error(menuItem,
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;


                    } catch ( Exception ex ) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"),
                                                            null);
                    }
                }
            });
            menu.add(mmItem);
        }

    }



    /**
     * Adds each model in the input list of models as a menu item
     */
    private void loadViewModelsMenu( final View view, final JMenu menu, final List<ModelType> modelList ) {

        // Rebuilds the View Models submenu for a build node. An entry is enabled only when its
        // model has a creation date, and the click handler identifies the model by the entry's
        // text, which here is always the plain model name.
        menu.removeAll();
        for ( ModelType m : modelList ) {

            JMenuItem mmItem = new JMenuItem(m.getName());
            if ( m.getCreationDate() != null )
                mmItem.setEnabled(true);
            else
                mmItem.setEnabled(false);

            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    JMenuItem menuItem = (JMenuItem)evt.getSource();
                    // The label doubles as the lookup key, so it must stay the bare model name for
                    // MetaDataHelper.getModelType to match.
                    final String modelName = menuItem.getText();

                    AbstractNode bNode = getSelectedDiagramNode(view);
                    if ( bNode == null )
                        return;
                    Context context = view.getContext();
                    ModelType model = null;

                    WorkflowNode wfNode = (WorkflowNode)context.getNode();
                    if ( bNode.getData() instanceof BuildNodeType )
                        model = MetaDataHelper.getModelType((AbstractBuildNode)bNode, modelName);

                    if ( model == null ) {
                        MessageDialog.error(menuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW"), WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;
                    }
                    final String connectionUserName =
                        wfNode.getConnectionFolder().getUserAccountName();
                    // The name given to the SVM viewer is normalized: when the connection user
                    // equals its own upper-case form, a double-quoted name goes through
                    // StringUtils.trimDoubleQuotes and any other is upper-cased, which leaves it
                    // unchanged; a name containing lower-case letters is used as is, quoted or
                    // not.
                    final String userName =
                        (connectionUserName.equals(connectionUserName.toUpperCase()) ?
                         (StringUtils.isDoubleQuotedString(connectionUserName) ?
                          StringUtils.trimDoubleQuotes(connectionUserName) : connectionUserName.toUpperCase()) :
                         connectionUserName);
                    // If model algorithm is SVM, then use a separate swing worker task
                    if ( model instanceof CSupportVectorMachineModelType ||
                         model instanceof RSupportVectorMachineModelType ) {

                        (new LoadSVMModelViewer(view, model, userName, context)).execute();
                        return;
                    }

                    BaseTreeNode targetNode = null;
                    // Build node models are looked up with a null schema, unlike the model and
                    // test node menus, which pass the model's schema.
                    targetNode =
                            ModelNodeUtils.findModelNode(wfNode, bNode.getData().getName(), null, modelName);

                    if ( targetNode == null ) {
                        MessageDialog.error(menuItem,
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;
                    }
                    EditorUtil.openDefaultEditorInFrame(targetNode);


                }
            });
            menu.add(mmItem);


        }
    }



    /**
     * Swing worker task that loads and opens the test result viewer
     * for a result of the selected build node.
     */
    private class LoadViewResults extends ODMrSwingWorker<Void, Void> {

      private View view;
      private JMenuItem menuItem;

      private TestResultNode resultNode;
      private WorkflowEditor workflowEditor;

      /**
       * Shows the loading overlay at once, on the thread that creates the worker, and onFinally
       * hides it; the overlay is used only when the view is a WorkflowEditor, taken from the
       * view's own context.
       */
      public LoadViewResults(JMenuItem menuItem, View view) {
        // initialize this swing worker with parent BlockingComponent as null.
        super(null);
        this.view = view;
        this.menuItem = menuItem;
        // If the view in which the menu item was clicked is a workflow editor we can show
        // a transparent blocking component.
        if (view instanceof WorkflowEditor) {
          this.workflowEditor = (WorkflowEditor)view.getContext().getView();
          // Show a loading overlay while this worker is running.
          if (workflowEditor != null) {
            this.workflowEditor.displayOverLayPanel(view, BlockingComponent.Message.LOADING);
          }
        }
      }

        @Override
        protected Void doInBackground() throws Exception {

            // The clicked entry's text is the result name; for build nodes it equals the model
            // name, the same key loadViewResultsMenu used to enable the entry.
            final String resultName = menuItem.getText();

            AbstractNode bNode = getSelectedDiagramNode(view);
            if (bNode == null)
                return null;
            Context context = view.getContext();

            AbstractBuildNode buildNode = null;
            // This worker starts only from loadViewResultsMenu, which TestMenuLoader fills only
            // for build nodes, so the selection is expected to be a build node when the click
            // happens.
            buildNode = (AbstractBuildNode)bNode;
            WorkflowNode wfNode = (WorkflowNode)context.getNode();

            // The connection user is recorded as the user name for every build-node result.
            final String connectionUserName =
                wfNode.getConnectionFolder().getUserAccountName();

            if (buildNode instanceof ClassificationBuildNode) {
                List<ClassificationResultType> resultList =
                    MetaDataHelper.getClassificationResultsCollection(buildNode);
                ClassificationBuildNodeType classXmlData =
                    (ClassificationBuildNodeType)buildNode.getData();
                // Find the requested classification result type
                ClassificationResultType result = null;
                // The first result with a matching name wins; if none matches, result stays null
                // and is still passed to createClassTestResultNode.
                for (ClassificationResultType r : resultList) {
                    if (r.getName().equals(resultName)) {
                        result = r;
                        break;
                    }
                }

                resultNode =
                        createClassTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                  resultName, // Result Name
                                                  classXmlData, result);

            } else if (buildNode instanceof RegressionBuildNode) {

                List<RegressionResultType> resultList =
                    MetaDataHelper.getRegressionResultsCollection(buildNode);
                RegressionBuildNodeType regressXmlData =
                    (RegressionBuildNodeType)buildNode.getData();
                // Find the requested regression result type
                RegressionResultType result = null;
                for (RegressionResultType r : resultList) {
                    if (r.getName().equals(resultName)) {
                        result = r;
                        break;
                    }
                }
                resultNode =
                        createRegressTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                    resultName, // Result Name
                                                    regressXmlData, result);
            }
            else if (buildNode instanceof ExtensibleBuildNode &&
                     ((ExtensibleBuildNode)buildNode).isSupervisedBuildNode()) {
                // extensible build node, either classification or regression

                ExtensibleBuildNode extBNode =
                    ((ExtensibleBuildNode)buildNode);
                ExtensibleBuildNodeType extBuildNodeXmlData =
                    (ExtensibleBuildNodeType)extBNode.getData();

                // For extensible nodes the result is found with findAny().get(), which throws
                // NoSuchElementException when no result has that name, ending the background work
                // with resultNode still null.
                if (extBNode.isClassification()) {

                    resultNode =
                            createClassTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                      resultName, // Result Name
                                                      extBuildNodeXmlData,
                                                      MetaDataHelper.getClassificationResultsCollection(extBNode).stream().filter(r ->
                        r.getName().equals(resultName)).findAny().get());

                } else if (extBNode.isRegression()) {

                    resultNode =
                            createRegressTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                        resultName, // Result Name
                                                        extBuildNodeXmlData,
                                                        MetaDataHelper.getRegressionResultsCollection(extBNode).stream().filter(r ->
                            r.getName().equals(resultName)).findAny().get());
                }


            }
            return null;
        }


        @Override
        protected void onFailure(Throwable throwable) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                throwable,
                                                TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                                null);

        }

        @Override
        protected void onFinally() {
          if (workflowEditor != null) {
            workflowEditor.hideOverLayPanel();
          }
        }


        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            // A null resultNode, for instance when the node matched none of the branches above,
            // shows the cannot-generate error instead of opening an editor.
            if (resultNode != null)
                EditorUtil.openDefaultEditorInFrame(resultNode);
            else
                MessageDialog.error(menuItem,
                                    WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                    WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                    null);
        }
    }


    /**
     * Adds each model in the input list of models as a menu item
     */
    private void loadViewResultsMenu( final View view, final JMenu menu, final List<ModelType> modelList, final List<? extends MiningResultType> resultList ) {

        // Entries are matched to results by model name, and the map keeps the last result for a
        // repeated name. With models M1 and M2 and one dated result named M1, M1 is enabled and M2
        // disabled; a result whose creation date is null also leaves its entry disabled.
        menu.removeAll();

        // Load the model names of all results
        Map<String, MiningResultType> resultNames = new HashMap<String, MiningResultType>();
        for(MiningResultType r : resultList)
          resultNames.put(r.getName(), r);
        // If there are no results available, then disable the menu.
        menu.setEnabled(resultNames.size() != 0);

        for ( ModelType m : modelList ) {

            JMenuItem mmItem = new JMenuItem(m.getName());
            // only enable results for successfully created models
            MiningResultType result = resultNames.get(m.getName());

            if ( result == null || result.getCreationDate() == null )
              mmItem.setEnabled(false);
            else
              mmItem.setEnabled(true);

            // The entry is added before its listener is attached; each click starts a fresh
            // LoadViewResults worker, which builds the result node off the event thread.
            menu.add(mmItem);
            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    JMenuItem menuItem = (JMenuItem)evt.getSource();
                    LoadViewResults viewResults = new LoadViewResults(menuItem, view);
                    viewResults.execute();
                    return;
                }

            });
        }
    }



    /**
     * Builds and opens the comparison view for a supervised build node in a Swing worker.
     * Exceptions in the background are caught and kept in _ex with _success false, and done, which
     * SwingWorker runs on the event thread, chooses between opening the node, an error message and
     * an exception dialog; done never calls get, so the returned value is not used.
     */
    private class LoadClassCompare extends SwingWorker {

        private TestCompareNode compareNode;
        Exception _ex;
        boolean _success;
        private View view;
        private WorkflowEditor wfe;

        /**
         * Shows the loading overlay from the constructor; done hides it in its finally block even
         * when opening the node fails.
         */
        public LoadClassCompare(View view) {
            this.view = view;
            if (view instanceof WorkflowEditor) {
                wfe = (WorkflowEditor)view.getContext().getView();
                if (wfe != null)
                    wfe.displayOverLayPanel(view, BlockingComponent.Message.LOADING);
            }
        }


        @Override
        protected Object doInBackground() throws Exception {


            try {
                AbstractNode bNode = getSelectedDiagramNode(view);
                if ( bNode == null )
                    return null;
                Context context = view.getContext();

                AbstractBuildNode buildNode;
                buildNode = (AbstractBuildNode)bNode;
                WorkflowNode wfNode = (WorkflowNode)context.getNode();


                List allModelResults = null;
                if ( buildNode instanceof ClassificationBuildNode ) {
                    ClassificationBuildNodeType classXmlData =
                        (ClassificationBuildNodeType)buildNode.getData();

                    // Only results that have a creation date are passed on to the compare node.
                    if ( classXmlData.getResults() != null ) {
                        allModelResults = new ArrayList<MiningResultType>();

                        for ( MiningResultType r : classXmlData.getResults()
                                                               .getClassificationResult() ) {
                            if ( r.getCreationDate() != null )
                                allModelResults.add(r);
                        }

                    }

                    compareNode =
                            createClassTestCompareNode(context, wfNode, classXmlData, allModelResults);

                } else if ( buildNode instanceof RegressionBuildNode ) {

                    RegressionBuildNodeType regressXmlData =
                        (RegressionBuildNodeType)buildNode.getData();

                    if ( regressXmlData.getResults() != null ) {
                        allModelResults = new ArrayList<MiningResultType>();
                        for ( MiningResultType r : regressXmlData.getResults()
                                                                 .getRegressionResult() ) {
                            if ( r.getCreationDate() != null )
                                allModelResults.add(r);
                        }

                    }

                    compareNode =
                            createRegressTestCompareNode(context, wfNode, regressXmlData, allModelResults);

                } else if (  buildNode instanceof ExtensibleBuildNode &&
                           ( (ExtensibleBuildNode)buildNode).isSupervisedBuildNode() ) {

                    // extensible build node, either classification or regression
                    ExtensibleBuildNode extBNode =
                        ( (ExtensibleBuildNode)buildNode );

                    ExtensibleBuildNodeType extBuildNodeXmlData =
                        (ExtensibleBuildNodeType)extBNode.getData();

                    ExtensibleBuildNodeType.Results exeResults =
                        extBuildNodeXmlData.getResults();

                    if ( exeResults != null ) {

                        // For an extensible node the function decides which result list is read; a
                        // node that is not classification is read as regression.
                        List<? extends MiningResultType> modelResults =
                            ( extBNode.isClassification()
                              ? exeResults.getClassificationResult() :
                              exeResults.getRegressionResult() );  // must be regression

                        allModelResults =
                                modelResults.stream().filter(o -> o.getCreationDate() != null).collect(Collectors.toList());


                        if ( extBNode.isClassification() ) {

                            compareNode =
                                    createClassTestCompareNode(context, wfNode, extBuildNodeXmlData, allModelResults);

                        } else if ( extBNode.isRegression() ) {

                            compareNode =
                                    createRegressTestCompareNode(context, wfNode, extBuildNodeXmlData, allModelResults);

                        }
                    }

                }

                // Reached only when no exception was thrown, so done can tell a missing compare
                // node apart from a failure.
                _success = true;
            } catch ( Exception e ) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
                _ex = e;
                _success = false;
            }
            return true;
        }

        @Override
        protected void done() {
            super.done();
            try {
                // A successful run without a compare node, for example a build node that matched
                // none of the branches, shows the cannot-generate message.
                if ( _success && _ex == null ) {
                    if ( compareNode != null ) {
                        EditorUtil.openDefaultEditorInFrame(compareNode);
                    } else {
                        MessageDialog.error(Ide.getMainWindow(),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                            null);
                    }
                } else {
                    if ( _ex != null ) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex,
                                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                                            null);

                    }
                }
            } finally {
                if (wfe != null)
                    wfe.hideOverLayPanel();
            }

        }
    }


    /**
     * Adds each model in the input list of models as a menu item - the input is
     * a list of TestModelType.Model beans
     */
    private void loadViewTestModelsMenu( final View view, final JMenu menu, final List<TestModelType.Model> modelList ) {

        // Same labelling rule as the model-node menu: any model outside the connection user's
        // schema makes every label schema-qualified; compareTo returning 0 gives the same answer
        // as equals for strings.
        final String connectionUserName =
            ((WorkflowNode)view.getContext().getNode()).getConnectionFolder().getUserAccountName();
        // If the input list has a Model whose schema differs from the connection schema a "Schema.Model"
        // full name is used as menu item label.
        boolean fullname = false;
        for ( TestModelType.Model m : modelList ) {
            if ( m.getSchema().compareTo(connectionUserName) == 0 ) {
                continue;
            }
            fullname = true;
            break;

        }

        menu.removeAll();
        for ( final TestModelType.Model m : modelList ) {

            final String mName = ( fullname ? (m.getSchema() + "." + m.getName()) : m.getName());
            JMenuItem mmItem = new JMenuItem(mName);
            // Set the modelId as action command for menu item
            mmItem.getModel().setActionCommand(m.getModelId());

            // Every test model entry is enabled regardless of status, unlike the model-node menu.
            mmItem.setEnabled(true);

            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    try {
                        // Runs synchronously on the calling thread.

                        JMenuItem menuItem = (JMenuItem)evt.getSource();
                        final String modelId = evt.getActionCommand();

                        AbstractNode bNode = getSelectedDiagramNode(view);
                        if ( bNode == null )
                            return;
                        Context context = view.getContext();

                        TestModelType.Model model = null;
                        WorkflowNode wfNode = (WorkflowNode)context.getNode();
                        // Only test node data can resolve the model here; any other data leaves
                        // model null and shows the not-in-workflow error.
                        if ( bNode.getData() instanceof TestNodeType )
                            model = MetaDataHelper.getModelUsingId((TestNode)bNode, modelId);

                        if ( model == null ) {
                            MessageDialog.error(menuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW"), WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                            return;
                        }

                        // The model's own schema is used for both the SVM viewer and the navigator
                        // lookup.
                        final String modelSchema = model.getSchema();

                        // if the model is SVM, load it asynchronously
                        if ( model.getMiningAlgorithm()
                                  .equals(MiningAlgorithmType.SUPPORT_VECTOR_MACHINES) ) {

                            (new LoadSVMModelViewer(view, model, modelSchema, context)).execute();
                            return;
                        }

                        BaseTreeNode targetNode = null;
                        targetNode =
                                ModelNodeUtils.findModelNode(wfNode, bNode.getData().getName(), model.getSchema(),
                                                    model.getName());

                        if ( targetNode != null ) {
                            EditorUtil.openDefaultEditorInFrame(targetNode);
                            return;
                        }
                        MessageDialog.error(menuItem,
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;


                    } catch ( Exception ex ) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"),
                                                            null);
                    }
                }
            });
            menu.add(mmItem);
        }

    }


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
      String defaultSchema;
      defaultSchema = ((WorkflowNode)view.getContext().getNode()).getConnectionFolder().getUserAccountName();
      // Labels become schema-qualified when any referenced model belongs to a schema other than
      // the connection user.
      boolean crossSchemaTest = false;
      for ( TestModelType.Model model: modelList) {
        if ( !model.getSchema().equals(defaultSchema)) {
          crossSchemaTest = true;
          break;       
        }
      }

      parentMenuItem.removeAll();
      // Results are keyed by model id here, unlike the build-node results menu, which keys by
      // name, so models with the same name in different schemas each find their own result.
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
          
        // An entry is enabled only if a result exists for its model id and has a creation date;
        // TestMenuLoader afterwards sets the header's state from the model count.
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
                // The click handler only logs exceptions, so a failure here shows no dialog.
                try {    
                  JMenuItem mnuItem = (JMenuItem)e.getSource();
                  // The label serves only as the result's display name and URL segment; with
                  // cross-schema labels it includes the schema prefix.
                  String modelName = mnuItem.getText();
                  AbstractNode selectedNode = getSelectedDiagramNode(view);
                  if ( selectedNode == null )
                      return;
                  String modelId = e.getActionCommand();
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
                    String userName = defaultUserName;
                    ClassificationResultType classificationResult = null;
                    // Finds the classification result for the clicked model id and, in the same
                    // pass, that model's schema; when no test model has that id the connection
                    // user stays as user name. With connection user A and the entry B.M2 owned by
                    // B, userName becomes B and the result URL ends in /Result/B/B.M2.
                    for ( MiningResultType mr : mrList) {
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
                    // classificationResult stays null when no result carries the id, and is still
                    // passed on.
                    testResultNode = createClassTestResultNode(context, wfNode, userName, modelName, testNodeData, classificationResult);
                  }
                  //
                  // If test has regression type of test result then show test results as 
                  // Regression Result
                  //
                  else if (testNodeData.getTestModels().getMiningFunction().equals(MiningFunctionType.REGRESSION)) {
                    //
                    // Find Regression Result with the model id of the selected menu item 
                    // and then build the test result node for it
                    //
                    List<? extends MiningResultType> mrList = MetaDataHelper.getRegressionResultsCollection(testNode);
                    Context context = view.getContext();
                    WorkflowNode wfNode = (WorkflowNode)context.getNode();
                    String defaultUserName = wfNode.getConnectionFolder().getUserAccountName(); 
                    String userName = defaultUserName;
                    RegressionResultType regressionResult = null;
                    for ( MiningResultType mr : mrList) {
                      // Matched by the model id carried in the action command, as in the
                      // classification branch, so label formatting does not affect this lookup.
                      if (((RegressionResultType)mr).getModelId().equals(modelId)) {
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
                    // Also reached when the test's mining function is neither classification nor
                    // regression, since testResultNode then stays null.
                    MessageDialog.error(mnuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                        WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),null);
                  }
                } catch (Exception ex) {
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
    /**
     * Same flag pattern as LoadClassCompare: errors are recorded in the background and reported
     * from done on the event thread.
     */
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
      // The overlay is shown at creation and hidden in done's finally block.
      super();
      view = v;
      if (v instanceof WorkflowEditor) {
          wfe = (WorkflowEditor)v.getContext().getView();
          if (wfe != null) {
              wfe.displayOverLayPanel(v, BlockingComponent.Message.LOADING);
          }
      }
    }

    @Override
    protected Object doInBackground() throws Exception {
     try {    
                                        
        AbstractNode selectedNode = getSelectedDiagramNode(view);
        if ( selectedNode == null )
            return null;
        // Expects the current selection to be a test node; handleEvent starts this worker only
        // when the first selected node is a TestNode.
        TestNode testNode = (TestNode) selectedNode;
        TestNodeType testNodeData = (TestNodeType) testNode.getData();
        //
        // If test is of classification mining type then show test results
        // in classification nodes
        //
        if (testNodeData.getTestModels().getMiningFunction().equals(MiningFunctionType.CLASSIFICATION))  {

          Context context = view.getContext();
          WorkflowNode wfNode = (WorkflowNode)context.getNode();           
                    
          List<MiningResultType> collection = null;
          //
          // Only results which have a creation date are compared, results with
          // a null creation date are not available
          //
          List<? extends MiningResultType> results = testNodeData.getResults().getClassificationResult();
          // Dated results only. The two function checks are separate ifs, but a test has a single
          // mining function, so at most one of them builds a compare node.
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
        
        _success = true;
    }
    catch (Exception ex) {
        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        _ex = ex;
        _success = false;
    }
    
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
              // Unlike LoadClassCompare, a null compare node after a successful run shows nothing.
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
    // Reads the first object of the engine's current selection at call time, which may differ from
    // the selection when the menu opened; a link or other non-node object yields null, as does any
    // view that is not a WorkflowEditor. The workers call this from doInBackground, off the event
    // thread.
    AbstractNode selectedNode = null;
    
    if ( view instanceof WorkflowEditor) {
        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(((DiagramView) view).getActiveManagerView());
        if ( engine == null)
            return null;
        Enumeration sels =  engine.getSelectedObjects(); 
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
    // For build nodes the URL is the workflow path plus /Result/ plus the model name, with no user
    // segment: workflow path P and model M1 give P/Result/M1. findOrCreate may return a node that
    // already exists for this URL, in which case the setters below replace its data.
    TestResultNode resultNode = null;
    ConnectionFolder connectionFolder = wfNode.getConnectionFolder();      
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Result/" + modelName);
    resultNode = (TestResultNode) (NodeFactory.findOrCreate(TestResultNode.class, nodeURL));
    //
    // Assign context, connection folder and test node data to the table node
    //
    if (resultNode != null) {
      resultNode.setRepositoryData(new ClassTestResult(context, nodeType, miningResult));
      resultNode.setURL(nodeURL);
      resultNode.setResultName(modelName);
      resultNode.setUserName(userName);
      resultNode.setContext(context);
      resultNode.setConnectionFolder(connectionFolder);
      // Marks the node as a classification test and records the build node's id as its parent.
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
    // One compare node per build node name: the URL is the workflow path plus /Compare/ plus the
    // node name, so all of that node's results share it and the list is rebuilt on every open.
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Compare/" + nodeType.getName());
    compareNode = (TestCompareNode) (NodeFactory.findOrCreate(TestCompareNode.class, nodeURL));
    
    if (compareNode != null) {
      //
      // Create test result collection for the compare node
      //
      List testResults = new ArrayList();
      // One ClassTestResult per result passed in; the callers pass only results that have a
      // creation date.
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
    // Same URL scheme as the classification variant, so build-node regression and classification
    // results share the /Result/ path keyed by model name.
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
      // false marks the node as a regression test.
      resultNode.setClassificationTest(false);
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
    // Regression counterpart of createClassTestCompareNode, with the same /Compare/ URL keyed by
    // node name and RegressTestResult entries.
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
    // Test-node results add the user name as a path segment: workflow path P, user B and label
    // B.M2 give P/Result/B/B.M2, so models with the same name in different schemas get separate
    // nodes.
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
    // Keyed by the test node's name under /Compare/; the parent id recorded is the test node's id.
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Compare/" + testNode.getName());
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
    // Regression version of the test-node result node; only the repository data type and the
    // classification flag differ.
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
    // Regression compare node for a test node, with the same URL and fields as the classification
    // version.
    URL nodeURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), wfNode.getURL().getPath() + "/Compare/" + testNode.getName());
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
    Exception _ex = null;
    boolean _success = false;
    ModelType _modelType;
    boolean _isLinear = false;
    Context _context = null;
    String _userName = "";
    View _view = null;
    /**
     * Exactly one of _modelType, _model and _testModel is set, depending on the constructor. done
     * uses _testModel or _model only to pick the schema for the navigator lookup, so a viewer
     * built from a ModelType looks the model up with a null schema.
     */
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
    // Reads the SVMS_KERNEL_FUNCTION setting of the named model in the _userName schema through
    // the context's connection folder, asking for that one setting only. The first returned
    // setting decides _isLinear; an empty list throws on get(0) and is recorded like any other
    // failure.
    try { 
        //
        // Find ConnectionFolder for selected context object
        //
        ConnectionFolder folder = ConnectionFolder.getConnectionFolder(_context);
        Model model = new Model(folder, _userName, _modelName);
        List<String> names = new ArrayList<String>(1);
        names.add("SVMS_KERNEL_FUNCTION");
        List<MiningModelSettings> modelSettings;
        modelSettings = model.getModelSetting(names);
        MiningModelSettings sett = modelSettings.get(0);
        if (sett != null) {
          _isLinear = sett.getSettingValue().equals("SVMS_LINEAR");
        }
        else {
          _isLinear = false;
        }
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
   // Runs on the event thread after the background work. On success it opens the model node found
   // by workflow, the name of the node selected at completion time, schema and model name; the
   // selection is read again here, so it must still be the node the menu was opened on.
   super.done();
  if (_success && _ex == null) { 
        String modelName = _modelName;
        try {
           if (modelName != null) {
             AbstractNode selectedNode = getSelectedDiagramNode(_view);
             String parentClassificationNodeId = selectedNode.getData().getName();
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
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, 
                                                WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), 
                                                WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"), null);
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
  }
  else if (_ex != null) {
   // A recorded exception is shown with the model display titles.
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
       return false;
    }


  /**
   * Opens the edit dialog that matches the type of the selected diagram node.
   */
  public void handlePrimaryEdit(Context context, WorkflowEditor editor) throws
      Exception
  {
    // Does nothing without a selected node. Otherwise the first instanceof test that matches picks
    // the dialog, so a subtype must be tested before any supertype it extends; an unmatched type
    // is only logged. This is also reached through the IDE's edit-properties command.
    if (null == editor.getSelectedDiagramNode())
    {
      return;
    }

    AbstractNode node = (AbstractNode)editor.getSelectedDiagramNode();

    if (node instanceof AbstractBuildNode)
    {
      AbstractBuildNode buildNode = (AbstractBuildNode)node;
      // Build nodes open BuildEditDialog, with an empty list as third argument, through
      // DialogHelper.
      BuildEditDialog panel = new BuildEditDialog(context, buildNode, new ArrayList<>());
      DialogHelper helper = new DialogHelper(panel);
      helper.showAsDialog();
    }
    else if (node instanceof AbstractModelNode)
    {
      AbstractModelNode modelNode = (AbstractModelNode)node;

      EditModelNodePanel editPanel = new EditModelNodePanel(context, modelNode,
          null);
      // The model node panel is loaded explicitly before it is shown.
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

      // A data profile is edited against its parent data node from findParentNode; the cast
      // expects that parent to be a data node.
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
      // Column information for the update table panel is gathered first and passed into its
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
      // The attributes dialog is used only when the node already names a source table; a missing
      // table element, a null name or an empty name goes straight to the wizard. For a name of ""
      // the length test fails and the wizard runs.
      boolean findUnderlyingTable = (data.getSourceTable() != null && 
                                     data.getSourceTable().getName()!=null &&
                                     data.getSourceTable().getName().length()!=0);
       
      if (findUnderlyingTable)
      {
        DataSourceAttributesDialog dialog = new DataSourceAttributesDialog(context, sourceNode);
        dialog.setShowChangeDs(true);

        DialogHelper dialogHelper = new DialogHelper(dialog);

        // showAsDialog returning false with an error message means the dialog reported a problem
        // with the table: confirming reruns the wizard with the table marked as missing, declining
        // reopens the attributes dialog with the table check turned off. A false return without a
        // message does nothing more.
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

      // The SQL editor works on an SQLContext assembled from the node's source nodes, stored query
      // text and view flags, with false as the last constructor argument.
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
      // Graph nodes open the graph editor rather than a dialog, after the same view preparation as
      // the graph command.
      handleViewGraphAction(context, editor);
    }
    else if (node instanceof JSONQueryNode)
    {
      JSONQueryNode jsonQueryNode = (JSONQueryNode)node;

      // The JSON query editor also receives the parent data node.
      AbstractDataNode parentNode = (AbstractDataNode) node.findParentNode();
      JSONQueryEditorPanel jsonQueryEditorPanel = new JSONQueryEditorPanel(context, jsonQueryNode, parentNode);
      jsonQueryEditorPanel.showAsDialog(Ide.getMainWindow());
    }
    else
    {
      // Unmatched types are logged at SEVERE and the command still counts as handled by the
      // caller.
      theLogger.log (Level.SEVERE,
         "Node type: " + node.getClass().getName () +
         " not handled in WorflowContextMenu.handlePrimaryEdit ()");
    }
  }


  private void handleSecondaryEdit(Context context, WorkflowEditor editor) throws
      Exception
  {
    // Advanced settings command; only build nodes have that dialog, matching
    // isRequireSecondaryEditMenu.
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
    // A selected link takes precedence: its target node is used, so selecting the link into a
    // build node swaps that node's data. With neither a link nor a node selected, nothing happens.
    GeneralLink link = editor.getSelectedDiagramLink();
    AbstractNode node = (AbstractNode)editor.getSelectedDiagramNode();

    if ((link == null) && (node == null))
    {
      return;
    }

    if (link != null)
    {
      node = (AbstractNode)link.getTo();
    }

    if (node == null)
    {
      return;
    }

    // Accepts SupervisedBuildNode directly and extensible build nodes only when supervised; every
    // other node returns unchanged.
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
      // The swap runs inside a CommandProcessor transaction named with the swap label; endTrans
      // closes it on success, and abortTrans discards it if swapDataSources throws, after which
      // the error is shown.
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
    // Validates the parent chains of the selection, resets completed selected nodes to ready, then
    // starts the run with upStream true.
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
    // Validates the children chains only and does not reset the selected nodes, then runs with the
    // defaults: upStream false, RUN mode.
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
    // Validates the children chains and resets selected nodes in COMPLETE or WARNING state to
    // ready before the run starts with upStream false.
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
    // Runs the given node, or the current selection when node is null. Every node's run chain must
    // validate first; one failure shows an error and nothing runs.
    List<Node> nodeList = new ArrayList<Node>();
    
    if (node == null)
      nodeList = editor.getSelectedDiagramNodes();
    else
      nodeList.add(node);
    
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
    
    // componentstoshow becomes true at the first COMPLETE or WARNING node, after the user confirms
    // or at once when forceRun is set, and from then on that node and every later one is reset to
    // ready, whatever its status, unless the mode is VALIDATE. For A READY, B COMPLETE, C READY
    // without forceRun and a confirmed prompt, A is untouched and B and C are reset. Declining
    // returns without running.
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
    
    // Every run from here starts with upStream true; the runnable takes its start nodes from the
    // selection when it does its work, not from nodeList.
    StartWorkflowProgressRunnable runnable = new StartWorkflowProgressRunnable(editor, true, runMode);    
    runnable.start(true);
  }


  /**
   * Convenience form in which the boolean is passed on as forceRun: the run command passes false,
   * so completed nodes prompt, and the forced run of selected nodes passes true.
   */
  public static void handleRunAction (WorkflowEditor editor, boolean runChildren)
    throws Exception
  {
    handleRunAction (editor, null, runChildren);
  }

  
  /**
   * Hands the current selection and the editor's context to RefreshWFInputDefinition.processNodes,
   * with true as its first argument.
   */
  public static void handleRefreshInputDataDefinition(WorkflowEditor editor)
  {
    Workflow currentworkflow = null;
    
    List<Node>                               selectednodelist = editor.getSelectedDiagramNodes ();   
    WorkflowNode                             selectednode     = (WorkflowNode)editor.getContext ().getNode ();
           
    currentworkflow = (Workflow)selectednode.getRepositoryData ();

    RefreshWFInputDefinition  rif = new RefreshWFInputDefinition ();
    
    rif.processNodes (true,
                      editor.getContext (),
                      selectednodelist);
  }


  /**
   * Runs in RUN mode.
   */
  public static void handleRunAction(WorkflowEditor editor, Node node, boolean forceRun)
    throws Exception
  {
    handleRunAction(editor, node, forceRun, Workflow.RunMode.RUN);
  }

  
  /**
   * Shared body of the schedule commands. After validation it builds a SchedulerModel from the
   * project id, the workflow id as a BigDecimal, the selected nodes and the run mode, loads
   * existing schedules under a non-cancelable progress dialog, then opens the schedule dialog;
   * only an OK result starts the create step. A failed load is logged and the dialog still opens,
   * unlike the edit command, which rethrows.
   */
  private void handleScheduleCreateActionImp(Context context, WorkflowEditor editor, 
                                             Workflow.ScheduleRunMode runMode)
    throws Exception
  {
    if (false == validToSchedule(editor, runMode))
    {
      return;
    }
    
    // The selected nodes are passed even in the all-nodes mode, where validToSchedule has checked
    // every diagram node.
    List<Node> nodeList = editor.getSelectedDiagramNodes();
    WorkflowProject wfProject = ProjectFolder.getWorkflowProject(context);
    final SchedulerModel model = new SchedulerModel(editor.getContext(), 
        wfProject.getId(), new BigDecimal(editor.getWorkflowId()), nodeList, runMode);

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
    
    if (dialog.isDialogOk())
    {
      StartScheduleWorkflowProgressRunnable runnable = 
          new StartScheduleWorkflowProgressRunnable(editor, dialog.getModel(), SchedulerMode.CREATE);
      
      runnable.start(true);
    }
  }

  
  /**
   * Schedule all and the generic schedule create command both end here, in RERUN mode.
   */
  private void handleScheduleAllAction(Context context, WorkflowEditor editor) throws
    Exception
  {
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


    private void handleScheduleChildrenAction(Context context,
                                              WorkflowEditor editor) throws Exception {

        handleScheduleCreateActionImp(context, editor, Workflow.ScheduleRunMode.RERUN_CHILDREN_ONLY);
    }


    /**
     * Cancels without a dialog: the model carries only project and workflow ids, with no nodes or
     * run mode, and the cancel runnable does the rest.
     */
    public static void handleScheduleCancelAction(Context context,
                                                  WorkflowEditor editor) throws Exception {
        WorkflowProject p = oracle.dmt.dataminer.navigator.ProjectFolder.getWorkflowProject(context);
        final SchedulerModel model =
               new SchedulerModel(editor.getContext(), p.getId(), new BigDecimal(editor.getWorkflowId()), null, null);
        new StartScheduleWorkflowProgressRunnable(editor, model, SchedulerMode.CANCEL).start(true);
    }


    /**
     * Loads both the schedule list and the model's settings, then opens the dialog in edit mode,
     * the last constructor argument being true.
     */
    public static void handleScheduleEditAction(Context context,
                                       WorkflowEditor editor) throws Exception {
        // Create the Model
        WorkflowProject p = oracle.dmt.dataminer.navigator.ProjectFolder.getWorkflowProject(context);
        final SchedulerModel model =
                       new SchedulerModel(editor.getContext(), p.getId(), new BigDecimal(editor.getWorkflowId()), null, null);
        //Load existing schedules.
        final class Initialization extends ProgressRunnable {
                protected Object doWork() throws Exception {
                    model.loadSchedules();
                    model.load();
                    return null;
                }

                protected void finish(Object o) {
                }
            };
       Initialization initialization = new Initialization();
       initialization.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));
       initialization.setMessage(WorkflowEditorLrb.get("SCHEDULE_LOAD_SCHEDULE_DESCR"));
       initialization.setCancelable(false);
       // A failed load is logged and rethrown, so the dialog does not open on an unloaded model.
       try {
           initialization.start(true);
       } catch (ProgressException e) {
           theLogger.log(Level.SEVERE, e.getMessage(), e);
           throw e;
       }

       ScheduleWorkflowDialog dialog =
           new ScheduleWorkflowDialog(Ide.getMainWindow(), editor.getContext(), model, true); //Edit mode.
       dialog.setVisible(true);
       if (dialog.isDialogOk()) {
           try {
               new StartScheduleWorkflowProgressRunnable(editor, dialog.getModel(), SchedulerMode.EDIT).start(true);
           }catch (ProgressException e){
               // A failure whose message contains ORA-24098 is shown as the invalid email server
               // message and not rethrown; any other failure, including one without a message, is
               // logged and rethrown to handleEvent's exception dialog.
               if (e.getMessage() == null || !e.getMessage().contains("ORA-24098")) {
                   theLogger.log(Level.SEVERE, e.getMessage(), e);
                   throw e;
               }else {
                   MessageDialog.error(Ide.getMainWindow(),
                                       WorkflowEditorLrb.get("SCHEDULE_WORKFLOW_EMAIL_SERVER_INVALID"),
                                       WorkflowEditorLrb.get("SCHEDULE_ERROR_TITLE"), null);
               }
           }
       }
    }


    /**
     * Generates SQL for the single selected node after its lineage chain validates. Clipboard
     * options run GenerateCode inside a non-cancelable progress runnable and read its success flag
     * afterwards; file options call run directly on the calling thread. A false result shows the
     * generator's recorded exception when there is one, otherwise a generic message.
     */
    public static void handleGenerateCodeAction(final Context context,
                                                final WorkflowEditor editor, final GenerateCode.CODE_GENERATION_OPTION option) throws Exception {

        final class GenCodeProcess extends ProgressRunnable {

            /**
             * Holds the generator and its outcome; doWork stores the result so isSuccessful can
             * report it after start returns.
             */
            GenerateCode _codeGen;
            Boolean _success = false;
            GenCodeProcess(GenerateCode n) {
                super();
                _codeGen = n;
            }
            protected Object doWork() throws Exception {
                _success = _codeGen.run();
                return _success;
            }

            public boolean isSuccessful(){
                return _success;
            }

        }

        boolean success;
        Node selectedNode = null;
        // A failure to read the selection is logged here rather than thrown.
        try {
            selectedNode = editor.getSelectedDiagramNode();
        }catch (Exception e){
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        if (!selectedNode.validateLineageChain()){
            MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_INVALID"),
                                WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"), null);
            return;
        }
        final GenerateCode cgen = new GenerateCode(context, editor.getSelectedDiagramNode(), editor, option);
        if (option.equals(GenerateCode.CODE_GENERATION_OPTION.SQL_SCRIPT_TO_CLIPBOARD) ||
            option.equals(GenerateCode.CODE_GENERATION_OPTION.SQL_TO_CLIPBOARD)) {
            GenCodeProcess r = new GenCodeProcess(cgen);
            r.setTitle(WorkflowEditorLrb.get("GENERATING_CODE"));
            r.setMessage(WorkflowEditorLrb.get("GENERATING_CODE_DESCR"));
            r.setCancelable(false);
            r.start(true);
            success = r.isSuccessful();
        } else {
            success = cgen.run();
        }
        if (!success) {
            if (cgen.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), cgen.getException(),
                                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"),
                                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"));
            } else {
                MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"),
                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"), null);
            }
        }

    }


    /**
     * Generates a script for all selected nodes, on the calling thread. When the lineage check
     * fails the message depends on the option: parent chain, parent and children chain, or all
     * connected nodes.
     */
    public static void handleGenerateScriptAction(Context context, WorkflowEditor editor,
                                                  CodeGenerator.CODE_GENERATION_OPTION option) throws Exception {
        final CodeGenerator cgen = new CodeGenerator(context, editor.getSelectedDiagramNodes(), editor, option);
        if (!cgen.validateLineageChain()){
            String msg = null;
            if (option.equals(CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT)){
                msg = WorkflowEditorLrb.get("GENERATE_SCRIPT_PARENT_CHAIN_INVALID");
            }
            if (option.equals(CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT_CHILDREN)){
                msg = WorkflowEditorLrb.get("GENERATE_SCRIPT_PARENT_CHILDREN_CHAIN_INVALID");
            }
            if (option.equals(CodeGenerator.CODE_GENERATION_OPTION.NODE_ALL_CONNECTED)){
                msg = WorkflowEditorLrb.get("GENERATE_SCRIPT_CONNECTED_CHAIN_INVALID");
            }
            MessageDialog.error(Ide.getMainWindow(), msg,
                                WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"), null);
            return;
        }
        final boolean success = cgen.run();

        if (!success) {
            if (cgen.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), cgen.getException(),
                                                    WorkflowEditorLrb.get("NODES_IN_SCRIPT_GEN_ERROR_TITLE"),
                                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"));
            } else {
                MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"),
                                    WorkflowEditorLrb.get("NODES_IN_SCRIPT_GEN_ERROR_TITLE"), null);
            }
        }
    }


    /**
     * Opens the type-specific viewer for the selected node, which is cast to a data node; without
     * a selection nothing happens.
     */
    private void handleNodeSpecificViewDataAction(Context context,
                                         WorkflowEditor editor) throws Exception {
        Node selectedNode = editor.getSelectedDiagramNode();
        if (selectedNode == null) {
            return;
        }
        launchNodeSpecificDataViewer((AbstractDataNode)selectedNode, context);
    }


    /**
     * Opens the generic data viewer for the selected data node.
     */
    private void handleViewDataAction(Context context,
                                         WorkflowEditor editor) throws Exception {
        Node selectedNode = editor.getSelectedDiagramNode();
        if (selectedNode == null) {
            return;
        }
        launchDataViewer((AbstractDataNode)selectedNode, context);
    }


    /**
     * Data providers and graph nodes get their graph view prepared first and stop if that fails;
     * any other node goes straight to openInGraphEditor.
     */
    private void handleViewGraphAction(Context context,
                                         WorkflowEditor editor) throws Exception {
        Node selectedNode = editor.getSelectedDiagramNode();
        if (selectedNode == null) {
            return;
        }
        if (selectedNode instanceof DataProvider || selectedNode instanceof GraphNode) {
            if (!initGraphData(selectedNode, context)) {
                return;
            }
        }
        openInGraphEditor((AbstractNode)selectedNode, context);
    }


    /**
     * Prepares the database view behind a graph node. A graph node with no parent stops with an
     * error. When no view exists yet the user may decline creating one through an optional confirm
     * keyed graph_create_view_prompt; a missing or dirty view is then created or refreshed with
     * findOrCreateView. Nodes whose data is not graph data pass through with true.
     */
    private boolean initGraphData(Node node, Context context) {
        NodeType data = node.getData();
        AbstractNode parent = node.findParentNode();
        if (node instanceof GraphNode && parent == null) {
            MessageDialog.error(Ide.getMainWindow(), GraphLrb.get("MISSING_DATA_NODE"),
                                GraphLrb.get("NO_SAMPLE_TITLE"), null);
            return false;
        }
        if (data instanceof GraphNodeType) {
            GraphNodeType gn = (GraphNodeType)data;
            if ((gn.getViewName() == null) &&
                (!MessageDialog.optionalConfirm("graph_create_view_prompt",
                                                Ide.getMainWindow(),
                                                GraphLrb.get("GRAPH_PROMPT_TO_SAVE"),
                                                GraphLrb.get("GRAPH_PROMPT_TO_SAVE_TITLE"),
                                                null))) {
                return false;
            }
            if ( (gn.getViewName() == null) || gn.isViewDirty()) {
                GraphNode graphNode = (GraphNode)node;
                try {
                    graphNode.findOrCreateView(context);
                } catch (Exception ex) {
                    // Every failure returns false: SQL error code 942 shows the invalid-data
                    // message, ViewCreationNotPossibleException returns quietly, and other errors
                    // get an exception dialog.
                    if (ex instanceof SQLException) {
                        SQLException se = (SQLException)ex;
                        if (se.getErrorCode() == 942) {
                            MessageDialog.error(Ide.getMainWindow(),
                                                GraphLrb.get("INVALID_DATA"),
                                                GraphLrb.get("NO_SAMPLE_TITLE"),
                                                null);
                        } else {
                            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                                ex);
                        }
                    } else if (ex instanceof GraphNode.ViewCreationNotPossibleException) {
                        return false;
                    } else {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            ex);
                    }
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Static, so shared by all editors; handleEvent clears it at the start of each command and
     * sets it only while handling extended paste, so it stays true from that paste until the next
     * command arrives.
     */
    private static boolean inExtendedPaste = false;

    public static boolean isExtendedPaste() {
        return inExtendedPaste;
    }


    /**
     * Last choice from the extended paste dialog; static, and kept across pastes until the dialog
     * is confirmed again.
     */
    private static boolean keepModelNamesUnique = false;

    public static boolean getKeepModelNamesUnique() {
        return keepModelNamesUnique;
    }

    
    /**
     * Carries out a command from the menu or the IDE. Commands in other views return false and are
     * left unhandled here; when the diagram engine is missing the command is reported handled
     * without doing anything. The live selection is collected again, and each branch returns true
     * once it has dealt with the command, except a confirmed delete.
     */
    @Override
    public boolean handleEvent(IdeAction cmd, Context context) {
        // Cleared before anything else so that only the extended paste branch below leaves it set.
        inExtendedPaste = false;
        
        View view = context.getView();
        if (!(view instanceof WorkflowEditor)) {
            return false;
        }
        WorkflowEditor editor = (WorkflowEditor)view;

        List<AbstractNode> selectedList = new ArrayList<AbstractNode>();
        IlvSDMEngine sdmEngine = SDMDiagramContextUtil.getSDMEngine(((DiagramView)view).getActiveManagerView());
        if (sdmEngine == null) {
          return true;
        }
        // Only nodes are collected; selected links are ignored by the branches that use this list.
        for (Enumeration<Object> selecteds = sdmEngine.getSelectedObjects(); selecteds.hasMoreElements();) {
          Object object = selecteds.nextElement();
          if (object instanceof AbstractNode) {
            selectedList.add((AbstractNode)object);
          }
        }
        
        // Handle the command
        if (cmd.getCommandId() == COPY_IMAGE_ID) {
          // The copy is deferred to a later turn of the event queue.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              DataMinerDiagramEditor.CopyEditorToClipboard(((DiagramView)view).getActiveManagerView());
            }
          });
          return true;
        } else if (cmd.getCommandId() == SAVE_IMAGE_ID) {
          DiagramContext diagramContext = DiagramContext.getDiagramContext(((DiagramView)view).getActiveManagerView());
          // The diagram's publish plugin saves the image.
          PublishPlugin plugin = (PublishPlugin)diagramContext.getPlugin(PublishPlugin.class);
          plugin.publish();
          return true;
        } 
        else if (cmd.getCommandId() == WORKFLOW_PARALLEL_QUERY_ID) {
          // Query or InMemory?
          Version dbVersion = ConfigUtils.getDatabaseVersion(context);
          // The version chooses between the in-memory editor and the parallel query editor,
          // matching the label menuWillShow put on the entry.
          if (DbVersionHelper.isDB12102Up(dbVersion)) {
            new WorkflowInMemoryParallelQueryEditor(context, selectedList).showAsDialog();
          }
          else {
            new WorkflowParallelQueryEditor(context, selectedList).showAsDialog();
          }

          return true;
        }
        else if (cmd.getCommandId() == 78) {
           // Paste after asking for the extended paste options
           DiagramContext dContext = DiagramContext.getDiagramContext(((DiagramView)view).getActiveManagerView());
           // Set before the dialog opens, so code that checks isExtendedPaste during the paste
           // sees true; if the dialog is cancelled nothing is pasted but the flag stays set until
           // the next command.
           inExtendedPaste = true;
           PasteExtendedDialog dialog = new PasteExtendedDialog();
           DialogHelper dialogHelper = new DialogHelper(dialog);
           if (dialogHelper.showAsDialog()) {
             keepModelNamesUnique = dialog.getKeepModelNamesUnique();
             // Pasting needs the diagram's copy-paste plugin; without it the OK choice is stored
             // and nothing else happens.
             final CopyPastePlugin copyPastePlugin = (CopyPastePlugin)dContext.getPlugin(CopyPastePlugin.class);
             if (copyPastePlugin != null) {
               copyPastePlugin.paste();
               // The pasted nodes, which the paste selects, are refactored as an imported
               // workflow's are: new model ids, and new model and table names when kept unique.
               List<Object> pasted = Collections.list(sdmEngine.getSelectedObjects());
               // Roots are pasted nodes with no parent nodes: for a pasted chain A to B only A is
               // a root. refactor is called once per root with a null first argument and
               // !keepModelNamesUnique, all between beginRefactoring and endRefactoring on the
               // first root's model, which the finally block always closes.
               List<AbstractNode> roots = new ArrayList<AbstractNode>();
               for (Object object : pasted) {
                 if (object instanceof AbstractNode && ((AbstractNode)object).findParentNodes().isEmpty())
                   roots.add((AbstractNode)object);
               }
               if (!roots.isEmpty()) {
                 WorkflowModel workflowModel = roots.get(0).getModel();
                 workflowModel.beginRefactoring();
                 try {
                   for (AbstractNode root : roots)
                     root.refactor(null, !keepModelNamesUnique);
                   WorkflowUtils.refactorPostProcess(workflowModel, pasted);
                 } finally {
                   workflowModel.endRefactoring();
                 }
               }
             }
           }
            return true;
          }
        else if ((cmd.getCommandId() == PRIMARY_EDIT_ACTION_ID) ||
                 (cmd.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES)))) {
            // Also answers the IDE's edit-properties command; errors from any dialog are shown as
            // an exception dialog.
            try {
              handlePrimaryEdit(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SECONDARY_EDIT_ACTION_ID) {
            try {
              handleSecondaryEdit(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SWAP_BUILD_TEST_DATA_ID) {
            try {
              handleSwapTestData(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == VIEW_ERROR_STATUS_ID) {
            // One node shows its event log, no node shows the workflow's log with null, and a
            // larger selection does nothing while still reporting the command handled.
            if (selectedList.size() == 1) {
              editor.displayEventLogForNode(context, (Node)selectedList.get(0));
            } else if (selectedList.size() == 0) {
              editor.displayEventLogForNode(context, null);
            }
            return true;
        } else if (cmd.getCommandId() == VIEW_VALIDATIONS_ID) {
          // Uses the first selected node; the entry is offered only when exactly one INVALID node
          // is selected.
          Node selected = (Node)selectedList.get(0);
          ShowMessagesDialog dlg = new ShowMessagesDialog(selected);
          DialogHelper helper = new DialogHelper(dlg);
          helper.showAsDialog();
          return true;
        } else if (cmd.getCommandId() == GENERATE_APPLY_CHAIN_ID) {
            if (selectedList.size() > 0) {
              try {
                editor.handleGenerateApplyChain();
              } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
              }
            }
            return true;
        } else if (cmd.getCommandId() == COMPARE_TEST_ID) {
          // Build nodes and test nodes use different workers; other node types do nothing.
          if (selectedList.get(0) instanceof AbstractBuildNode) {
              new LoadClassCompare(view).execute();
          } else if (selectedList.get(0) instanceof TestNode) {
            new LoadClassCompareContext(view).execute();
          }
          
          return true;
        } else if (cmd.getCommandId() == VALIDATE_ACTION_ID) {
            try {
              // Validation passes forceRun true, so no confirmation is asked, and VALIDATE mode,
              // so no node is reset to ready.
              handleRunAction(editor, null, true, Workflow.RunMode.VALIDATE);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_ACTION_ID) {
          try {
            // Plain run: completed nodes prompt before being rerun.
            handleRunAction(editor, false);
          } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
          }
          return true;
        } else if (cmd.getCommandId() == REFRESH_INPUT_DATA_DEFINITION) {
            handleRefreshInputDataDefinition(editor);
            return true;
          }
          else if (cmd.getCommandId() == RUN_FORCE_SELECTED_ACTION_ID) {
            try {
              // Forced run of the selection: completed nodes are reset without asking.
              handleRunAction(editor, true);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_FORCE_CHILDREN_ACTION_ID) {
            try {
              handleForceRunChildrenAction(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID) {
            try {
              handleForceRunSelectedAndChildrenAction(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_FORCE_PARENTS_ACTION_ID) {
            try {
              handleForceRunParentsAction(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if ((cmd.getCommandId() == SCHEDULE_CREATE_ACTION_ID) || 
                   (cmd.getCommandId() == SCHEDULE_ALL_ACTION_ID)) {
            try {
              handleScheduleAllAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_SELECTED_ACTION_ID) {
            try {
              handleScheduleSelectedAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID) {
            try {
              handleScheduleSelectedAndParentsAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID) {
            try {
              handleScheduleSelectedAndChildrenAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_CHILDREN_ONLY_ACTION_ID) {
            try {
              handleScheduleChildrenAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_CANCEL_ACTION_ID) {
            try {
              handleScheduleCancelAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_EDIT_ACTION_ID) {
            try {
              handleScheduleEditAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID) {
            try {
              handleGenerateScriptAction(context, editor, 
                CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID) {
            try {
              handleGenerateScriptAction(context, editor, 
                CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT_CHILDREN);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID) {  
            try {
              handleGenerateScriptAction(context, editor, 
                CodeGenerator.CODE_GENERATION_OPTION.NODE_ALL_CONNECTED);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_SQL_TO_CLIPBOARD_ACTION_ID) {
            try {
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_TO_CLIPBOARD);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_SQL_TO_FILE_ACTION_ID) {
            try {
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_TO_FILE);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_PLSQL_TO_CLIPBOARD_ACTION_ID) {
            try {
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_SCRIPT_TO_CLIPBOARD);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_PLSQL_TO_FILE_ACTION_ID) {
            try {
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_SCRIPT_TO_FILE);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == VIEW_DATA_ACTION_ID) {
            try {
              handleViewDataAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;             
        } else if (cmd.getCommandId() == VIEW_DATA_ACTION2_ID) {
            try {
              handleNodeSpecificViewDataAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true; 
        } else if (cmd.getCommandId() == CONNECT_ACTION_ID) {
            // Starts interactive link creation from the selected node.
            handleConnectAction(context, editor);
            return true;           
        } else if (cmd.getCommandId() == 22) {
          // Command id 22 is answered with select-all on the diagram.
          handleSelectAll(cmd, context);
          return true;
        } else if ((cmd.getCommandId() == 20) || 
                   (cmd.getCommandId() == 17)) {
            // Commands 20 and 17 ask for confirmation when build or create-table nodes are
            // selected.
            if (confirmDelete(editor)) {
              // Let the event propagate so the delete goes ahead
              return false;
            } else {
              // User cancelled the delete
              return true;
            }         
        } else if (cmd.getCommandId() == GO_TO_PROPERTY_ID) {
            // Shows the property inspector's last view when an inspector manager exists.
            final InspectorManager inspectorManager = InspectorManager.getInspectorManager();
            if (inspectorManager != null) {
              inspectorManager.showLastView(null);
            }
            return true;           
        }
        // Any other command is left unhandled.
        return false;
    }

    
    /**
     * Display warning when deleting objects
     * @param editor the workflow editor holding the selection
     */
    private boolean confirmDelete(WorkflowEditor editor) {
        // Scans the whole engine selection; the prompt is needed only when it holds at least one
        // build node or create-table node, otherwise the result is true and the delete goes ahead.
        IlvManagerView mgrView = editor.getActiveManagerView();

        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(mgrView);
        Enumeration e = engine.getSelectedObjects();
        boolean found = false;
        while (e.hasMoreElements()) {
            Object object = e.nextElement();
            if (object instanceof AbstractBuildNode || 
                        object instanceof CreateTableNode) {
                found = true;
            }

        }

        boolean confirm = true;
        // A stored FALSE for warnDeleteObjects is overwritten with true before the optional
        // confirm runs; a null or true value is left alone.
        MessageDialogPersistence instance = MessageDialog.getPersistence();
        Boolean prefPage_DELETE_TABLE = instance.getConfirmed("warnDeleteObjects");
        if (Boolean.FALSE.equals(prefPage_DELETE_TABLE))
            instance.setConfirmed("warnDeleteObjects", true);

        if (found) {
            confirm =
                    (MessageDialog.optionalConfirm("warnDeleteObjects", 
                                                   Ide.getMainWindow(), 
                                                   WorkflowEditorLrb.get("DELETE_OBJECTS_WARNING_NODE"), 
                                                   WorkflowEditorLrb.get("DELETE_OBJECTS_WARNING_TITLE"), null));
        }

        return confirm;
    }

    

    /** Handle the Select All Action */
    public void handleSelectAll(IdeAction action, Context context) {

        // Selects every object in the active diagram; only WorkflowEditor views are handled.
        View view = context.getView();
        if ( ! (view instanceof WorkflowEditor) )
            return;
        
        DiagramView diagramView = (DiagramView) view;
        IlvManagerView active_mgrView = diagramView.getActiveManagerView();

        IlvSDMEngine engine =SDMDiagramContextUtil.getSDMEngine(active_mgrView); 
        engine.selectAllObjects(); 
   }

    
                   
    /**
     * Sets each action's enabled state from the live selection and the workflow's read-only,
     * running-or-queued and scheduled flags, returning true for the commands it knows. A
     * non-workflow view disables the action and returns false; a missing engine returns true
     * without changing the state. Branches that do not call setEnabled leave the previous state in
     * place.
     */
    @Override
    public boolean update(IdeAction action, Context context) {

        View currentView = context.getView();

        if (! (currentView instanceof WorkflowEditor)) {
                action.setEnabled(false);
                return false;
        }
        WorkflowNode node = (WorkflowNode)context.getNode();
        DiagramView diagramView = (DiagramView) currentView;
        List<AbstractNode> selected_nodes = new ArrayList();
        List<GeneralLink> selected_links = new ArrayList();
 
        IlvManagerView active_mgrView = diagramView.getActiveManagerView();

        IlvSDMEngine engine =SDMDiagramContextUtil.getSDMEngine(active_mgrView);
        if ( engine == null) {
                return true;
            }


        Enumeration e = engine.getSelectedObjects();
        while (e.hasMoreElements()) {
          Object object = e.nextElement();
          if ( object instanceof AbstractNode  )
              selected_nodes.add((AbstractNode)object);
          else if ( object instanceof GeneralLink)
              selected_links.add((GeneralLink)object);
        }
         
        // nodeData stays null with no selection, and the edit branches rely on
        // isRequirePrimaryEditMenu returning false for null.
        AbstractNode selected_node = null;
        NodeType nodeData = null;
        if (! selected_nodes.isEmpty()) {
            selected_node = selected_nodes.get(0);
            nodeData = selected_node.getData();
        }

        int count = selected_nodes.size();
        boolean isEnable = false;
        boolean isReadOnly = node.isReadOnly();
        boolean isWFRunningOrQueued= ((WorkflowEditor)currentView).isRunningOrQueued();
        boolean isWFScheduled = ((WorkflowEditor)currentView).isScheduled();
            
        // Enabled only for exactly one node whose type has a primary edit dialog; in every other
        // case isEnable stays false.
        if (action.getCommandId() == PRIMARY_EDIT_ACTION_ID ||
            action.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES))) {
            if (isRequirePrimaryEditMenu(nodeData)) 
                isEnable = (count == 1);
            action.setEnabled(isEnable);
            return true;

        } else if (action.getCommandId() == SECONDARY_EDIT_ACTION_ID) {
            if (isRequireSecondaryEditMenu(nodeData)) 
                isEnable = (count == 1);
            action.setEnabled(isEnable);
            return true;

        } else if ((action.getCommandId() == 78) || (action.getCommandId() == 19)) {
                // paste
                CopyPastePlugin copyPastePlugin =
                        (CopyPastePlugin)DiagramContext.getDiagramContext(active_mgrView).getPlugin(CopyPastePlugin.class);
                // Commands 78 and 19 are enabled when the copy-paste plugin can paste and the
                // workflow is writable.
                if (copyPastePlugin != null) {
                    action.setEnabled(copyPastePlugin.canPaste() && !isReadOnly);
                } else {
                    action.setEnabled(false);
                }
                return true;
            
        } else if (action.getCommandId() == RUN_ACTION_ID) {
            // Needs at least one node and no INVALID node; nodes whose data is null are skipped.
            boolean isRunnable = count > 0;
            for (AbstractNode nd : selected_nodes) {
                NodeType nt = nd.getData();
                if (nt != null) {
                    if (nt.getStatus().equals( NodeStatusType.INVALID)) {
                        isRunnable = false;
                        break;
                    }
                }
            }
            action.setEnabled(!isReadOnly && isRunnable);
            return true;

        } else if (action.getCommandId() == REFRESH_INPUT_DATA_DEFINITION) {
            // Every selected node must be a data source or SQL query node, the same rule
            // menuWillShow applies before adding the entry.
            boolean isRefreshable = count > 0;
            for (AbstractNode nd : selected_nodes) {
                if (!(nd instanceof DataSourceNode) && !(nd instanceof SQLQueryNode)) {
                    isRefreshable = false;
                    break;
                }
            }
            action.setEnabled(!isReadOnly && isRefreshable);
            return true;

        } else if ((action.getCommandId() == RUN_FORCE_SELECTED_ACTION_ID) ||  
                             (action.getCommandId() == SCHEDULE_SELECTED_ACTION_ID)) {
            // Same as run, without the null-data check.
            boolean isRunnable = count > 0;
            for (AbstractNode nd : selected_nodes) {
                if (nd.getData().getStatus().equals( NodeStatusType.INVALID)) {
                    isRunnable = false;
                    break;
                }
            }
            action.setEnabled(!isReadOnly && isRunnable );
            return true;
            
        } else if ((action.getCommandId() == RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID) ||  
                                 (action.getCommandId() == SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID )) {
            // Needs a selection without INVALID nodes in which at least one node has children:
            // with A without children and B with children the count is 1 and the action is
            // enabled.
            boolean isRunnable = (count > 0);
            int count_AnyChildren = 0;

            for (AbstractNode nd : selected_nodes) {
                if (nd.getData().getStatus().equals( NodeStatusType.INVALID)) {
                    isRunnable = false;
                    break;
                }
                if (nd.hasChildrenNodes())
                    count_AnyChildren++;
            }

            if (isRunnable == true) {
                isRunnable = count_AnyChildren > 0 ;
            }

            action.setEnabled(!isReadOnly && isRunnable);
            return true;
            
        } else if ((action.getCommandId() == RUN_FORCE_CHILDREN_ACTION_ID) ||
                   (action.getCommandId() == SCHEDULE_CHILDREN_ONLY_ACTION_ID)) {
            // Here only the children count decides. The loop still stops at the first INVALID
            // node, so X invalid followed by B with children counts 0 and disables the action,
            // while B first then X counts 1 and enables it.
            boolean isRunnable = (count > 0);
            int count_AnyChildren = 0;

            for (AbstractNode nd : selected_nodes) {
                if (nd.getData().getStatus().equals( NodeStatusType.INVALID)) {
                    isRunnable = false;
                    break;
                }
                if (nd.hasChildrenNodes() )
                    count_AnyChildren++;
            }

            action.setEnabled(!isReadOnly && (count_AnyChildren > 0));
            return true;
            
        } else if ((action.getCommandId() == RUN_FORCE_PARENTS_ACTION_ID) ||
                     (action.getCommandId() == SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID)) {
            // Needs a selection without INVALID nodes in which at least one node has parents,
            // mirroring the children rule above.
            boolean isRunnable = (count > 0);
            int count_AnyParent = 0;
                
            for (AbstractNode nd : selected_nodes) {
                if (nd.getData().getStatus().equals( NodeStatusType.INVALID)) {
                    isRunnable = false;
                    break;
                }
                if (nd.hasParentNodes())
                    count_AnyParent++;
            }
            if (isRunnable == true) {
                isRunnable = count_AnyParent > 0 ;    
            }
            
            action.setEnabled(!isReadOnly && isRunnable);
            return true;
            
        } else if (action.getCommandId() == SCHEDULE_CREATE_ACTION_ID ||
            action.getCommandId() == SCHEDULE_ALL_ACTION_ID) {
                // Scans all diagram objects for at least one node; scheduling is also refused
                // while the workflow is scheduled, running or queued.
                boolean hasNodes = false;
                Enumeration allNodes = engine.getAllObjects();
                while (allNodes.hasMoreElements()) {
                    if (allNodes.nextElement() instanceof AbstractNode) {
                            hasNodes = true;
                            break;
                    }
                }
                
                if (isWFScheduled || isWFRunningOrQueued || ! hasNodes) {
                        action.setEnabled(false);
                } else {
                        action.setEnabled(true);
                }
            return true;
            
        } else if (action.getCommandId() == SCHEDULE_CANCEL_ACTION_ID) {
                // Cancel needs an existing schedule and no run in progress.
                if (! isWFScheduled || isWFRunningOrQueued) {
                    action.setEnabled(false);
                } else {
                    action.setEnabled(true);
                }
            return true;
            
        } else if (action.getCommandId() == SCHEDULE_EDIT_ACTION_ID) {
               // Edit needs only an existing schedule.
               if (isWFScheduled) 
                       action.setEnabled(true);
               else
                       action.setEnabled(false);
               return true;
               
       } else if (action.getCommandId() == COPY_SQL_TO_CLIPBOARD_ACTION_ID) {
            // The four SQL export commands need exactly one node and a writable workflow; accept
            // separately requires a COMPLETE, READY or WARNING state.
            if ( count == 1 && !isReadOnly )
                action.setEnabled(true);
            else
                action.setEnabled(false);
            return true;
            
       } else if (action.getCommandId() == COPY_SQL_TO_FILE_ACTION_ID) {
            if ( count == 1 && !isReadOnly  )
                action.setEnabled(true);
            else
                action.setEnabled(false);
            return true;
                    
       } else if (action.getCommandId() == COPY_PLSQL_TO_CLIPBOARD_ACTION_ID) {
            if ( count == 1 && !isReadOnly  )
                action.setEnabled(true);
            else
                action.setEnabled(false);
            return true;
            
       } else if (action.getCommandId() == COPY_PLSQL_TO_FILE_ACTION_ID) {
            if ( count == 1 && !isReadOnly)
                action.setEnabled(true);
            else 
                action.setEnabled(false);
            return true;
            
         } else if (action.getCommandId() == SWAP_BUILD_TEST_DATA_ID) {
            // Swap needs one node and a writable workflow here; accept checks that the node has
            // both data sources.
            if ( count == 1 && !isReadOnly)
                action.setEnabled(true);
            else 
                action.setEnabled(false);
            return true;
    
       } else if (action.getCommandId() == GENERATE_APPLY_CHAIN_ID) {
            // Depends only on the workflow being writable; accept drops the entry without a
            // selection.
            if ( !isReadOnly)
                action.setEnabled(true);
            else 
                action.setEnabled(false);
            return true;


       } else if (action.getCommandId() == COMPARE_TEST_ID) {
           // Needs exactly one node with at least one result that has a creation date, read
           // through MetaDataHelper.getResultsCollection.
           if (selected_nodes.size() != 1) {
               action.setEnabled(false);
               return true;
           }
               
           action.setEnabled(MetaDataHelper.getResultsCollection(selected_node.getData()).stream().filter(x -> x.getCreationDate() != null).count() >= 1 ? 
                                       true : false);
           return true;

      } else if (action.getCommandId() == VIEW_DATA_ACTION_ID) {
            // For one data source, data profile, create table, update table, transform or
            // aggregation node the action is enabled in COMPLETE, WARNING or READY state; for
            // other types or selection sizes setEnabled is not called.
            if ( count == 1 ) {
                if ( selected_node instanceof DataSourceNode ) {
                    action.setEnabled(nodeData.getStatus().equals(NodeStatusType.COMPLETE) || 
                                               nodeData.getStatus().equals(NodeStatusType.WARNING) ||
                                               nodeData.getStatus().equals(NodeStatusType.READY));
                } else if ( selected_node instanceof DataProfileNode ) {
                    action.setEnabled(nodeData.getStatus().equals(NodeStatusType.COMPLETE) || 
                                                nodeData.getStatus().equals(NodeStatusType.WARNING)||
                                                nodeData.getStatus().equals(NodeStatusType.READY));
                } else if ( selected_node instanceof CreateTableNode ) {
                    action.setEnabled(nodeData.getStatus().equals(NodeStatusType.COMPLETE) || 
                                               nodeData.getStatus().equals(NodeStatusType.WARNING)||
                                               nodeData.getStatus().equals(NodeStatusType.READY));
                 } else if ( selected_node instanceof UpdateTableNode ) {
                    action.setEnabled(nodeData.getStatus().equals(NodeStatusType.COMPLETE) || 
                                                nodeData.getStatus().equals(NodeStatusType.WARNING)||
                                                nodeData.getStatus().equals(NodeStatusType.READY));
                 } else if ( selected_node instanceof AbstractTransformNode ) {
                    action.setEnabled(nodeData.getStatus().equals(NodeStatusType.COMPLETE) || 
                                                nodeData.getStatus().equals(NodeStatusType.WARNING)||
                                                nodeData.getStatus().equals(NodeStatusType.READY));
                 }else if ( selected_node instanceof AggregationNode ) {
                     action.setEnabled(nodeData.getStatus().equals(NodeStatusType.COMPLETE) || 
                                                 nodeData.getStatus().equals(NodeStatusType.WARNING)||
                                                 nodeData.getStatus().equals(NodeStatusType.READY));
                 }
             }
            
           return true;
            
        } else if (action.getCommandId() == VIEW_ERROR_STATUS_ID) {
            // Enabled for none or one node, the two cases handleEvent acts on.
            if ( count == 1 || count == 0)
                action.setEnabled(true);
            else 
                action.setEnabled(false);
               return true;

        } else if ( action.getCommandId() == CONNECT_ACTION_ID){
            // Connect needs one node in a writable workflow.
            if (selected_nodes.size() == 1 && !isReadOnly ) {
                action.setEnabled(true);
            } else {
                action.setEnabled(false);
            }
            return true;

        } else if (action.getCommandId() == VIEW_ERROR_STATUS_ID) {
                return true;
        } else if ((action.getCommandId() == 17) || (action.getCommandId() == 20)) {
            // Commands 17 and 20 need at least one node or link and a writable workflow.
            action.setEnabled(((count >= 1) || (selected_links.size() >= 1)) && !isReadOnly);
            return true;
            
        } else if (action.getCommandId() == 22) {   
            // Command 22 and, below, the property inspector command are always enabled in a
            // workflow editor.
            action.setEnabled(true);
            return true;
    
        } else if (action.getCommandId() == GO_TO_PROPERTY_ID) {   
            action.setEnabled(true);
            return true;
  
        } else if ((action.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID) || 
                   (action.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID) ||
                   (action.getCommandId() == GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID)) {
        
            // The script commands need at least one node and a writable workflow.
            if(selected_nodes.size() > 0 && !isReadOnly) {
                action.setEnabled(true);
            } else {
                action.setEnabled(false);
            }
            return true;
    }
    // Unknown commands return false without changing the action.
    return false;
  }

    
    
    /**
     * Starts link creation from the selected node through the palette. The page set is chosen by
     * version: JSONWorkflowPalettePages when DbVersionHelper.isDB12102Up holds,
     * DynamicWorkflowPalettePages when only isDB121Up holds, WorkflowPalettePages otherwise; the
     * transition item comes from that set and the link handler from the palette plugin.
     */
    private void handleConnectAction(Context context, WorkflowEditor editor) {
        final IlvManagerView mgrView = editor.getActiveManagerView();

        final ModularPalettePlugin plugin = (ModularPalettePlugin) DiagramContext.getDiagramContext(mgrView).getPlugin(PalettePlugin.class);
        
        //check database versions
        Version version = ConfigUtils.getDatabaseVersion(context);
        WorkflowPalettePages pages = null;
        if ( DbVersionHelper.isDB121Up(version) ){
            if ( DbVersionHelper.isDB12102Up(version)) {
                pages = JSONWorkflowPalettePages.getInstance();
            }else {
                 pages = DynamicWorkflowPalettePages.getInstance();
            }
        }else {
            pages = WorkflowPalettePages.getInstance();
        }
        
        final PaletteItem item = pages.getItem(WorkflowPalettePageProvider.class.getName(), "transition");
        final WorkflowDiagram.OdmrCreateLinkPaletteItemHandler handler = (WorkflowDiagram.OdmrCreateLinkPaletteItemHandler)plugin.getPaletteItemTypeHandler("WorkflowLink");
        
	   try {

           // The first selected object is the link source, and its graphic is looked up before the
           // palette item is selected.
           IlvSDMEngine engine = ((WorkflowNode)context.getNode()).getEngine();       
           Enumeration e=engine.getSelectedObjects();
           Object fromObject = e.nextElement();
           final IlvGraphic g = engine.getGraphic(fromObject, false);
           // The palette item is selected first; the connection is started in a later event using
           // the interactor the handler created last. Any exception here is only logged.
           plugin.paletteItemSelected(item);
           
           SwingUtilities.invokeLater(new Runnable () {
               @Override
               public void run()
                   {
                   
                   // start interactive connection creation mode
                   handler.getLastCreatedInteractor().startConnectionFrom(mgrView, g);
                   }
           });
		
	} catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);                    
	}
    }


    /**
     * Opens GraphEditor for a graph node. The navigator node is found by the node's data name,
     * legacy settings are checked, and the editor context carries the workflow navigator node
     * under wfNavNode and the graph node under dataNode. A missing navigator node throws
     * NoDataProviderException; any other node type throws a RuntimeException.
     */
    public static boolean openInGraphEditor(AbstractNode dataNode, Context context) throws Exception {
        WorkflowNode workflowNavNode = (WorkflowNode)context.getNode();

        if (dataNode instanceof GraphNode) {

            DataNode  graphNavNode    = null;
            GraphNode graphDataNode   = null;
            graphDataNode   = (GraphNode)dataNode;
            graphNavNode    = DataNode.findDataNode(workflowNavNode, dataNode.getData().getName());

            if (null != graphNavNode) {
                graphDataNode.checkForLegacySettings();
                Context con = Context.newIdeContext(graphNavNode);
                con.setProperty("wfNavNode", workflowNavNode);
                con.setProperty("dataNode",  graphDataNode);
                EditorUtil.openExplicitEditorInFrame(GraphEditor.class, con);
            }else{
                throw new NoDataProviderException("could not find the proper node to display");
            }

        }else{
            throw new RuntimeException("Unable to display node. Unexpected node type");
        }
        return true;
    }


    /**
     * Opens the AI viewer for a column filter or the profile viewer for a data profile once the
     * node can show results, returning true only when an editor was opened. Other navigator node
     * types open nothing and return false; the context keys are wfNode and dataNode.
     */
    private boolean launchNodeSpecificDataViewer(AbstractDataNode dataNode, Context context) throws Exception {
        boolean launched = false;
        WorkflowNode workflowNavNode = (WorkflowNode)context.getNode();
        if(dataNode != null){

            DataNode             dataNavNode = null;
            dataNavNode = DataNode.findDataNode(workflowNavNode, dataNode.getData().getName());

            if(dataNavNode != null) {
                Context con = Context.newIdeContext(dataNavNode);
                con.setProperty("wfNode", workflowNavNode);
                con.setProperty("dataNode", dataNode);
                NodeType nodeData = dataNode.getData();
                if (dataNavNode instanceof ColumnFilterNavNode) {
                    ColumnFilterNodeType nodeDataColFilter = (ColumnFilterNodeType)dataNode.getData();
                    AttrImportantSettingsType attrImportantSettings = nodeDataColFilter.getColumnFilterSettings().getAttrImportantSettings();
                    AttributeType targetAttr = attrImportantSettings.getTargetAttribute();
                    BigInteger topN = attrImportantSettings.getTopN();
                    Double cutoff = attrImportantSettings.getCutOff();

                    ConnectionManager connMgr = ConnectionFolder.getConnectionFolder(context);
                    // What counts as set up depends on DbVersionHelper.isDB122Up for the
                    // connection: when false a target attribute is required, when true a top-N or
                    // cutoff value. With isDB122Up true, topN null and cutoff 0.5 the check passes
                    // and the status test follows.
                    if ((!DbVersionHelper.isDB122Up(connMgr.getDbVersion()) && targetAttr == null) || (DbVersionHelper.isDB122Up(connMgr.getDbVersion()) && (topN == null && cutoff == null))) {
                        MessageDialog.information(Ide.getMainWindow(), WorkflowEditorLrb.get("COLUMN_FILTER_AI_NOT_ENABLED"), WorkflowEditorLrb.get("COLUMN_FILTER_AI_NOT_ENABLED_TITLE"), null);
                    }else if(!nodeDataColFilter.getStatus().equals(NodeStatusType.COMPLETE)) {
                        MessageDialog.information(Ide.getMainWindow(), WorkflowEditorLrb.get("COLUMN_FILTER_AI_NOT_COMPLETE"), WorkflowEditorLrb.get("NOT_COMPLETE_TITLE"), null);
                    }else {
                        EditorUtil.openExplicitEditorInFrame(AIEditor.class, con);
                        launched = true;
                    }
                } else if (dataNavNode instanceof DataProfileNavNode) {
                    // The profile viewer opens only for a COMPLETE node; WARNING is not enough
                    // here.
                    if (!nodeData.getStatus().equals(NodeStatusType.COMPLETE)) {
                        MessageDialog.information(Ide.getMainWindow(), WorkflowEditorLrb.get("PROFILE_NOT_COMPLETE"), WorkflowEditorLrb.get("NOT_COMPLETE_TITLE"), null);
                    }else {
                        EditorUtil.openExplicitEditorInFrame(DataProfilerEditor.class, con);
                        launched = true;
                    }
                }
            }else{
                throw new RuntimeException("could not find the proper node to display");
            }
        }else{
            throw new Exception ("Unable to display node.");
        }
        return launched;
    }


    /**
     * Opens DataEditor for the selected data node, found in the navigator by its data name and
     * passed with the workflow node under wfNode and the data node under dataNode. A missing
     * navigator node or a null data node throws.
     */
    private boolean launchDataViewer(AbstractDataNode dataNode, Context context) throws Exception {
        boolean launched = false;
        WorkflowNode workflowNavNode = (WorkflowNode)context.getNode();
        if(dataNode != null){

            DataNode             dataNavNode = null;
            dataNavNode = DataNode.findDataNode(workflowNavNode, dataNode.getData().getName());
            Context con = Context.newIdeContext(dataNavNode);
            con.setProperty("wfNode", workflowNavNode);
            con.setProperty("dataNode", dataNode);

            if(dataNavNode != null) {
                EditorUtil.openExplicitEditorInFrame(DataEditor.class, con);
                launched = true;
            }else{
                throw new RuntimeException("could not find the proper node to display");
            }

        }else{
            throw new Exception ("Unable to display node.");
         }
        return launched;
    }


    /**
     * Checks the selection before a forced run. With upstream true each node's run chain is
     * validated, otherwise its children chain, both with true; the first failure shows one error
     * and returns false before any node changes. Only after every node passes are COMPLETE or
     * WARNING nodes reset to ready, and only when isSelfRun is true. A failure to read the
     * selection returns false without a message.
     */
    private boolean validToRun(WorkflowEditor workflowEditor, boolean upstream, boolean isSelfRun) {
        boolean valid = true;
        List<Node> nodeList;
        Node node;
        try {
            nodeList = workflowEditor.getSelectedDiagramNodes();
        } catch (Exception e) {
            return false;
        }

        for (Node aNodeList : nodeList) {
            node = aNodeList;

            if (upstream) {
                if (!node.validateRunChain(true)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            } else {
                if (!node.validateChildrenRunChain(true)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            }

        }

        if (valid) {
            for (Node aNodeList : nodeList) {
                node = aNodeList;
                NodeType nodeData = node.getData();
                if (isSelfRun && (nodeData.getStatus().equals(NodeStatusType.COMPLETE) ||
                                  nodeData.getStatus().equals(NodeStatusType.WARNING)))
                {
                    node.setNodeReady();
                }
            }
        }

        return valid;
    }


    /**
     * Checks the nodes a schedule will cover: all diagram nodes for RERUN, otherwise the
     * selection. The two child modes validate children chains, the others the full run chain, both
     * with false; the first failure shows one error. Unlike validToRun no node is reset.
     */
    private boolean validToSchedule(WorkflowEditor workflowEditor, Workflow.ScheduleRunMode scheduleMode) {
        boolean valid = true;
        List<Node> nodeList;
        Node node;
        try {
            if (scheduleMode == Workflow.ScheduleRunMode.RERUN) {
                nodeList = workflowEditor.getAllDiagramNodes();
            } else {
                nodeList = workflowEditor.getSelectedDiagramNodes();
            }
        } catch (Exception e) {
            return false;
        }

        for (Node aNodeList : nodeList) {
            node = aNodeList;

            if ((scheduleMode == Workflow.ScheduleRunMode.RERUN_NODE_CHILDREN) || (scheduleMode == Workflow.ScheduleRunMode.RERUN_CHILDREN_ONLY)) {
                if (!node.validateChildrenRunChain(false)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            } else {
                if (!node.validateRunChain(false)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            }

        }

        return valid;
    }


    /**
     * Thrown by openInGraphEditor when a graph node has no matching navigator node; its
     * constructor is package-private.
     */
    public static class NoDataProviderException extends Exception{
        NoDataProviderException(String message){
            super(message);
        }
    }


    /**
     * Progress task that starts a run; it reads the selection when doWork runs, so the start nodes
     * are those selected at that moment.
     */
    static class StartWorkflowProgressRunnable extends ProgressRunnable {
        private boolean upStream = false;
        private Workflow.RunMode runMode;
        private WorkflowEditor editor;

        /**
         * Defaults to a run that is not upstream, in RUN mode.
         */
        StartWorkflowProgressRunnable(WorkflowEditor editor) {
            this(editor, false, Workflow.RunMode.RUN);
        }

        StartWorkflowProgressRunnable(WorkflowEditor editor, boolean upStream, Workflow.RunMode runMode) {
            this.editor = editor;
            this.upStream = upStream;
            this.runMode = runMode;
            this.setTitle(WorkflowEditorLrb.get("START_WORKFLOW"));
            this.setMessage(WorkflowEditorLrb.get("START_WORKFLOW_DESCR"));
            this.setCancelable(false);
        }

        protected Object doWork() throws Exception {
            startWorkflow(editor, this, editor.getSelectedDiagramNodes(), upStream, runMode);
            return true;
        }

        /**
         * Order matters: a read-only workflow is refused, unsaved changes are saved and the dirty
         * flag cleared, monitoring starts, and the run request waits until the jobs listener
         * reports initialized before the run is sent.
         */
        private Object startWorkflow(WorkflowEditor editor, ProgressRunnable progressRunnable, List<Node> runStartNodes, boolean upStream, Workflow.RunMode runMode) throws Exception {
            try {
                WorkflowNode node = (WorkflowNode) editor.getContext().getNode();
                Workflow workflow = (Workflow) ((WorkflowNode) editor.getContext().getNode()).getRepositoryData();
                int attempts = 0;
                int jobsListenerInitRetries = WorkflowEditor.getMaxStartWorkflowRetry();
                int jobsListenerInitRetryInterval = WorkflowEditor.getStartWorkflowRetryInterval();

                if(node.isReadOnly()){
                    throw new Exception(WorkflowEditorLrb.get("WORKFLOW_READ_ONLY_RUN_NOT_ALLOWED"));
                }
                progressRunnable.setMessage(WorkflowEditorLrb.get("SAVING_WORKFLOW"));

                if (node.isDirty()) {
                    node.save();
                    node.markDirty(false);
                }

                // Start workflow monitoring
                editor.startJobMonitoring();

                theLogger.log(Level.INFO, "Start monitoring");

                // Look up the run manager
                RunManager rm = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
                String connName = ConnectionFolder.getConnectionName(editor.getContext());

                // Wait until the Job Monitor initialized
                while (!editor.isJobsListenerInitialized()) {
                    // Polls with a sleep between checks. Once attempts exceed the retry limit, an
                    // inactive run manager or a missing listener aborts; otherwise the user may
                    // keep waiting, which restarts the count, or give up. With a limit of 3 and an
                    // interval of 500 ms, the question comes after the fourth sleep, about 2000 ms
                    // in.
                    Thread.sleep(jobsListenerInitRetryInterval);
                    attempts++;
                    if (attempts > jobsListenerInitRetries) {
                        if (!rm.isActive(connName) || rm.getListener(editor, connName) == null) {
                            throw new RuntimeException("Unexpected state: waiting for monitor to initialize, but it's not running");
                        }
                        boolean rc = MessageDialog.confirm(Ide.getMainWindow(), WorkflowEditorLrb.get("START_DELAY_DESCR"), WorkflowEditorLrb.get("START_DELAY"), null);
                        if (rc) {
                            attempts = 0;
                            continue;
                        } else {
                            throw new Exception("Jobs monitor timed out, aborting run request. Retries: " + attempts + " Retry interval: " + jobsListenerInitRetryInterval);
                        }
                    }
                }

                theLogger.log(Level.INFO, "Monitor initialized, continue");
                progressRunnable.setMessage(WorkflowEditorLrb.get("STARTING_WORKFLOW"));
                // Start node ids keep the selection order.
                String[] startNodeIdArray = new String[runStartNodes.size()];
                for (int i = 0; i < runStartNodes.size(); i++) {
                    startNodeIdArray[i] = runStartNodes.get(i).getData().getId();
                }

                theLogger.log(Level.INFO, "Starting workflow...");

                // The run uses the session connection and the last saved time; afterwards this
                // editor takes lock ownership.
                workflow.run(node.getSessionConnection(), startNodeIdArray, node.getLastSavedOn(), upStream, runMode);
                editor.setLockOwner(true);
            } catch (Exception ex) {
                // Any failure calls stopJobMonitoring before rethrowing, undoing the
                // startJobMonitoring call above.
                theLogger.log(Level.INFO, "Exception caught during WorkflowContextMenu.startWorkflow()", ex);
                editor.stopJobMonitoring();
                throw ex;
            }
            return true;
        }

    }


    /**
     * Progress task for creating, editing or cancelling a schedule; the mode also picks the
     * initial progress message.
     */
    static class StartScheduleWorkflowProgressRunnable extends ProgressRunnable {
        private WorkflowEditor editor;
        private SchedulerModel model;
        private SchedulerMode mode;

        StartScheduleWorkflowProgressRunnable(WorkflowEditor editor, SchedulerModel model, SchedulerMode mode) {
            this.editor = editor;
            this.model = model;
            this.mode = mode;
            this.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));

            if (mode == SchedulerMode.CREATE)
                this.setMessage(WorkflowEditorLrb.get("SCHEDULE_CREATE_SCHEDULE_DESCR"));
            else if (mode == SchedulerMode.EDIT)
                this.setMessage(WorkflowEditorLrb.get("SCHEDULE_LOAD_SCHEDULE_DESCR"));
            else if (mode == SchedulerMode.CANCEL)
                this.setMessage(WorkflowEditorLrb.get("SCHEDULE_CANCEL_SCHEDULE_DESCR"));

            this.setCancelable(false);
        }

        protected Object doWork() throws Exception {
            scheduleWorkflow(editor, this);
            return true;
        }

        /**
         * Monitoring starts for every mode. Creating saves unsaved changes, marks the workflow
         * read-only and gives up lock ownership before the schedule is created, then marks the
         * monitored job SCHEDULED; cancelling takes lock ownership back before cancelling and
         * marks the job INACTIVE. Afterwards the schedule tasks window is refreshed if it is
         * visible.
         */
        private Object scheduleWorkflow(WorkflowEditor editor, ProgressRunnable progressRunnable) throws Exception {
            try {
                WorkflowNode node = (WorkflowNode) editor.getContext().getNode();
                Workflow workflow = (Workflow) ((WorkflowNode) editor.getContext().getNode()).getRepositoryData();

                progressRunnable.setMessage(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));

                // Task list monitoring
                editor.startJobMonitoring();

                theLogger.log(Level.INFO, "Scheduling workflow...");

                if (mode == SchedulerMode.CREATE) {
                    if (node.isDirty()) {
                        node.save();
                        node.markDirty(false);
                    }

                    workflow.setReadOnly(true);
                    editor.setLockOwner(false);

                    model.createSchedule(node.getSessionConnection());

                    if (editor.getMonitoredJob() != null)
                        editor.getMonitoredJob().setState("SCHEDULED");
                    editor.setScheduleInEffect(true);
                } else if (mode == SchedulerMode.EDIT) {
                    model.editSchedule(node.getSessionConnection());
                } else if (mode == SchedulerMode.CANCEL) {
                    editor.setLockOwner(true);

                    model.cancelSchedule(node.getSessionConnection());

                    if (editor.getMonitoredJob() != null)
                        editor.getMonitoredJob().setState("INACTIVE");
                }

                ScheduleManagerDockableFactory dockableFactory = ScheduleManagerDockableFactory.getInstance();
                DockableWindow dockable = (DockableWindow) dockableFactory.getDockable(dockableFactory.getDockableViewId());
                if (dockable.isVisible() &&
                    dockable instanceof ScheduleTasksWindow) {
                    ((ScheduleTasksWindow) dockable).refresh();
                }

            } catch (Exception ex) {
                // Failures are logged and rethrown; unlike startWorkflow, monitoring is not
                // stopped on this path.
                theLogger.log(Level.INFO, "Exception caught during scheduling workflow", ex);
                throw ex;
            }

            return true;
        }
    }
}
