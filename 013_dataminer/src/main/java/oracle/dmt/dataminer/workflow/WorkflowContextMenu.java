package oracle.dmt.dataminer.workflow;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenuItem;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractModelNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.SupervisedBuildNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuFilter;

public class WorkflowContextMenu implements ContextMenuListener, Controller, MenuFilter {
    private static final Logger theLogger =
        Logger.getLogger(WorkflowContextMenu.class.getName());

    /**
     * volatile is what makes the double-checked lock in getInstance correct: without it another
     * thread could see a non-null reference to an instance whose menuItems list is not yet
     * assigned.
     */
    private static volatile WorkflowContextMenu _instance = null;

    private List<WorkflowMenuItem> menuItems;
    /**
     * Resolved once when the class loads; this string is the label of the parallel query item in
     * initMenus.
     */
    private static String INMEMORY_MENU = WorkflowEditorLrb.get("WORKFLOW_INMEMORY_MENU");
    private static String PARALLEL_MENU =
        WorkflowEditorLrb.get("WORKFLOW_PARALLEL_MENU");
    /**
     * Current selection read by accept; an empty list hides every single-selection and
     * active-selection item.
     */
    private List<AbstractNode> selectedNodes = new ArrayList<AbstractNode>();
    private int nodesWithChildren = 0;
    private int nodesWithParents = 0;
    private Boolean invalidNodesPresent = false;
    private MenuWeight menuWeights = new MenuWeight();
    private MenuSection lastSectionType = null;

    private static final String GRAPH_CREATE_VIEW_PROMPT_PREF =
        "graph_create_view_prompt";

    private enum SchedulerMode {
        CREATE, EDIT, CANCEL;
    }

    /**
     * Command ids are looked up by name once, at class initialization. accept compares an item's
     * action id against these values, so an action must carry the same id for its rule to apply.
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
     * Looked up directly by numeric command id instead of by name. It is the only item placed in
     * the standard edit menu section.
     */
    public static final IdeAction EXTENDED_PASTE_ACTION = IdeAction.find(78);
    public static final int REFRESH_INPUT_DATA_DEFINITION = Ide.findOrCreateCmdID("RefreshDataDefinition");

    /**
     * Holds a float placement weight computed relative to MenuConstants sections. For example,
     * init puts a section 4 below SECTION_EDIT_CTXT_MENU and initStandard just 0.001 below it, so
     * items started from init are placed ahead of items started from initStandard unless
     * increments carry them past that point.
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
            // Places auxiliary items 10 above the additional context menu section, after that
            // section's own items.
            this.menuSectionId = MenuConstants.SECTION_ADDITIONAL_CTXT_MENU + 10;
        }

        public void initStandard() {
            this.menuSectionId = MenuConstants.SECTION_EDIT_CTXT_MENU - 0.001f;
        }

        public float getWeight() {
            return this.menuSectionId;
        }

        /**
         * Steps to the next weight with MenuConstants.increment, so items added one after another
         * keep their relative order inside a section.
         */
        public void increment() {
            this.menuSectionId = MenuConstants.increment(this.menuSectionId);
        }
    }

    /**
     * Section tag carried by every menu item; items of one section share a weight range.
     */
    enum MenuSection {
        CONNECT, RUN, SCHEDULE, EDIT, VIEW, LOG, DEPLOY, STANDARD_EDIT_MENU,
        AUXILIARY;
    }

    /**
     * Lazily creates the single shared instance on first call; every later call returns the same
     * object, so selection state and menu items are shared by all callers.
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
                    // Construction runs initMenus, so every WorkflowEditorLrb label lookup happens
                    // inside this lock on the first call.
                    _instance = new WorkflowContextMenu();
                }
            }
        }
        return _instance;
    }

    /**
     * Private so getInstance stays the only way to obtain the menu.
     */
    private WorkflowContextMenu() {
        initMenus();
    }

    /**
     * Builds the fixed item list once; list order is the declaration order of the menu. Items
     * built with a label and a nested list become submenus, and the two built with a loader get
     * their entries from that loader. Arrays.asList gives a fixed-size list, so add or remove on
     * menuItems throws UnsupportedOperationException.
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
     * Decides, per menu component, whether it stays in the context menu for the current
     * selectedNodes; returning true keeps it. Branches are tried in order and the first match
     * wins, so an item that matches both an id and a label uses the id rule.
     */
    @Override
    public boolean accept(Component component) {

        if (!(component instanceof JMenuItem)) {
            return true;
        }

        String componentText = "";
        JMenuItem menuItem = (JMenuItem)component;
        Action itemAction = menuItem.getAction();
        // Submenu headers are built without an action, so only they get their text read here. For
        // items with an action componentText stays empty and cmdId decides visibility.
        if (itemAction == null) {
            componentText = menuItem.getText();
        }

        // Action-less items keep cmdId 0, so they fall past every id branch to the label
        // comparisons below. Those comparisons only work while the header labels stay equal to the
        // WorkflowEditorLrb strings used in initMenus.
        int cmdId = 0;

        // Items whose action is not an IdeAction, such as menu entries contributed by others, are
        // never hidden by this filter.
        if (itemAction != null && !(itemAction instanceof IdeAction)) {
            return true;
        }
        if (itemAction != null) {
            IdeAction action = (IdeAction)menuItem.getAction();
            cmdId = action.getCommandId();
        }

        // selectedNode is the first selected node and is null when nothing is selected. Every
        // branch that dereferences it checks singleSelection first.
        boolean activeSelection = selectedNodes.size() > 0;
        boolean singleSelection = selectedNodes.size() == 1;
        AbstractNode selectedNode =
            activeSelection ? selectedNodes.get(0) : null;

        // The parallel query item is hidden only for a single selected BuildTextNodeRef or
        // ModelNode. It stays visible with no selection and with several nodes selected.
        if (cmdId == WORKFLOW_PARALLEL_QUERY_ID) {
            return !singleSelection ||
                   !((selectedNode instanceof BuildTextNodeRef) ||
                     (selectedNode instanceof ModelNode));
        } else if (cmdId == CONNECT_ACTION_ID) {
            return singleSelection;
        } else if (cmdId == GO_TO_PROPERTY_ID) {
            return singleSelection;
        } else if (cmdId == PRIMARY_EDIT_ACTION_ID) {
            // singleSelection guarantees selectedNode is non-null before getData is called.
            return singleSelection &&
                   isRequirePrimaryEditMenu(selectedNode.getData());
        } else if (cmdId == SECONDARY_EDIT_ACTION_ID) {
            return singleSelection &&
                   isRequireSecondaryEditMenu(selectedNode.getData());
        } else if (cmdId == VIEW_DATA_ACTION_ID) {
            // Data can be viewed for data sources, profiles, create and update table nodes and
            // transform nodes. BuildTextNodeRef is excluded from the transform case.
            return singleSelection &&
                   (((selectedNode instanceof DataSourceNode) ||
                     (selectedNode instanceof DataProfileNode) ||
                     (selectedNode instanceof CreateTableNode) ||
                     (selectedNode instanceof UpdateTableNode) ||
                     (selectedNode instanceof AbstractTransformNode &&
                      !(selectedNode instanceof BuildTextNodeRef))));
        } else if (cmdId == VIEW_DATA_ACTION2_ID) {
            if (!singleSelection) {
                return false;
            }
            // This branch relabels the shared menu item every time the filter runs. It shows
            // "statistics" text for a DataProfileNode and "AI" text for a ColumnFilterNode, and
            // hides the item otherwise, so a label left over from an earlier selection is never
            // displayed.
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
            return singleSelection && isSwappableDataSources(selectedNode);
        }
        // context menu actions based on activeSelection
        else if (cmdId == GENERATE_APPLY_CHAIN_ID) {
            // These actions need at least one selected node and accept any number of them.
            return activeSelection;
        } else if (cmdId == COPY_SQL_TO_CLIPBOARD_ACTION_ID ||
                   cmdId == COPY_SQL_TO_FILE_ACTION_ID ||
                   cmdId == COPY_PLSQL_TO_CLIPBOARD_ACTION_ID ||
                   cmdId == COPY_PLSQL_TO_FILE_ACTION_ID) {
            // All four SQL copy items need exactly one node whose status passes isValidState.
            // Their "GENERATE_SAVE_SQL" header is filtered separately by node type.
            return singleSelection &&
                   isValidState(selectedNode.getData().getStatus());
        } else if (componentText.equals(WorkflowEditorLrb.get("GENERATE_SAVE_SQL"))) {
            if (!singleSelection) {
                return false;
            }
            // The save-SQL header appears only for a single AbstractDataNode that is not a
            // BuildTextNodeRef. Its child items are still filtered one by one on the node's
            // status.
            return selectedNode instanceof AbstractDataNode &&
                   !(selectedNode instanceof BuildTextNodeRef);
        } else if (componentText.equals(WorkflowEditorLrb.get("GENERATE_CODE"))) {
            return activeSelection;
        } else if (cmdId == RUN_ACTION_ID) {
            return activeSelection;
        } else if (cmdId == REFRESH_INPUT_DATA_DEFINITION) {
            return activeSelection;
        } else if (componentText.equals(WorkflowEditorLrb.get("RUN_FORCE_RUN"))) {
            return activeSelection;
        } else if (componentText.equals(WorkflowEditorLrb.get("VIEW_MODELS"))) {
            // Models can be viewed from build nodes, model nodes and test nodes, one node at a
            // time.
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
            // ExtensibleBuildNode answers at run time whether it is supervised, and this return
            // means the instanceof tests below are never applied to it.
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
            // Same rule as the results header: supervised build nodes and test nodes only.
            if (selectedNode instanceof ExtensibleBuildNode) {
                ExtensibleBuildNode buildNode =
                    (ExtensibleBuildNode)selectedNode;
                return buildNode.isSupervisedBuildNode();
            }
            return selectedNode instanceof SupervisedBuildNode ||
                   selectedNode instanceof TestNode;
        } else if (cmdId == VIEW_VALIDATIONS_ID) {
            // Validation warnings are offered only when the single selected node's status equals
            // INVALID.
            return singleSelection &&
                   (selectedNode.getData().getStatus().equals(NodeStatusType.INVALID));
        } else if (cmdId == VALIDATE_ACTION_ID) {
            return activeSelection;
        } else if (cmdId == SCHEDULE_CREATE_ACTION_ID) {
            // Scheduler items ignore the node selection and take their visibility from the
            // action's "ShowMenu" value. That value must be a Boolean set on the action before the
            // menu is filtered, because the cast unboxes it.
            return (Boolean)itemAction.getValue("ShowMenu");
        } else if (cmdId == SCHEDULE_EDIT_ACTION_ID) {
            return (Boolean)itemAction.getValue("ShowMenu");
        } else if (cmdId == SCHEDULE_CANCEL_ACTION_ID) {
            return (Boolean)itemAction.getValue("ShowMenu");
        }
        // Anything not matched above stays visible. This covers the schedule submenu header, the
        // event log item, the image items and all standard IDE items.
        return true;
    }
}
