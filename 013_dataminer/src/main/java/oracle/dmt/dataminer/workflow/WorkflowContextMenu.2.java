package oracle.dmt.dataminer.workflow;
import ilog.views.sdm.IlvSDMEngine;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractModelNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.SupervisedBuildNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuFilter;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;

// Context menu of the workflow editor: sorts menu items into sections, loads dynamic
// sub-menus for the selected nodes, and checks node states and types.
public class WorkflowContextMenu extends Object implements ContextMenuListener, Controller, MenuFilter {
    
    
    private List<WorkflowMenuItem> menuItems;
    
    private static String INMEMORY_MENU =
        WorkflowEditorLrb.get("WORKFLOW_INMEMORY_MENU");
    
    private static String PARALLEL_MENU =
        WorkflowEditorLrb.get("WORKFLOW_PARALLEL_MENU");
    private List<AbstractNode> selectedNodes = new ArrayList<AbstractNode>();
    private int nodesWithChildren = 0;
    private int nodesWithParents = 0;
    
    
    
    private Boolean invalidNodesPresent = Boolean.valueOf(false);
    
    private MenuWeight menuWeights = new MenuWeight();
    
    /**
     * Compared by equality only, so display order comes from the order of menuItems, not from the
     * declaration order of MenuSection. It is not reset in menuWillShow.
     */
    private MenuSection lastSectionType = null;
    
    public static final int SCHEDULE_CANCEL_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleCancelAction");
    public static final int SCHEDULE_EDIT_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleEditAction");
    
    
    public static final IdeAction EXTENDED_PASTE_ACTION = IdeAction.find(78);
    
    /**
     * Nothing is released on hide, because menu components are cached in the items and reused.
     */
    @Override
    public void menuWillHide(ContextMenu menu) {
    }
    
    /**
     * Tracks the float weight the IDE uses to order context-menu entries. Each new section moves
     * it forward by one MenuConstants increment.
     */
    private class MenuWeight {
        private float menuSectionId;
        
        public MenuWeight() {
            super();
        }
        
        /**
         * Called once per showing of the menu, before any item is added.
         */
        public void init() {
            // base weight just before the edit section. incrementing should
            // provide unique changes for each different menu section.
            this.menuSectionId = MenuConstants.SECTION_EDIT_CTXT_MENU - 4;
        }
        
        public void initAuxiliary() {
            // Places auxiliary items after the IDE's additional section.
            this.menuSectionId = MenuConstants.SECTION_ADDITIONAL_CTXT_MENU + 10;
        }
        
        public void initStandard() {
            // Places the standard edit items just before the IDE's own edit section.
            this.menuSectionId = MenuConstants.SECTION_EDIT_CTXT_MENU - 0.001f;
        }
        
        public float getWeight() {
            return this.menuSectionId;
        }
        
        public void increment() {
            this.menuSectionId =
                    MenuConstants.increment(this.menuSectionId);
        }
    }
    
    /**
     * A menu entry is one of three kinds: an action, a static sub-menu with children, or a
     * sub-menu filled by a DynamicMenuLoader. A null action marks the two sub-menu kinds.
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
         * Renames the shared action and adds this controller to it, so every use of this command
         * id shows this name.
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
         * The empty children list and hasChildren true make this item render as a sub-menu whose
         * entries the loader fills at show time.
         */
        public WorkflowMenuItem(String name, MenuSection type, DynamicMenuLoader menuLoader) {
            this(name, type, new ArrayList<WorkflowMenuItem>());
            this.menuLoader = menuLoader;
        }
        
        /**
         * build the menu item
         */
        private JMenuItem createMenuComponent(ContextMenu menu) {
            if (this.hasChildren()) {
                this.menuComponent = menu.createMenu(this.name, 1);
                for (WorkflowMenuItem child : this.getChildren()) {
                    child.createMenuComponent(menu);
                }
            } else {
                // The extended paste action gets its own weight so that it is placed apart from
                // the other items, which all use weight 1 inside their sub-menu.
                if (this.action == EXTENDED_PASTE_ACTION)
                    this.menuComponent =
                            menu.createMenuItem(this.action, MenuConstants.WEIGHT_EDIT_EXTENDED_PASTE);
                else
                    this.menuComponent = menu.createMenuItem(this.action, 1);
            }
            return this.menuComponent;
        }
        
        public JMenuItem getMenuComponent(ContextMenu menu) {
            // The Swing component is built once and reused every time the menu is shown. Later
            // changes to name or children do not rebuild it.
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
     * Fills the model sub-menu for a single selected build, model or test node.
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
            AbstractNode node = null;
            // Only a single, non-null selection is loaded. With several nodes selected, the
            // sub-menu is left without entries, and its enabled state is not set here.
            if ((selectedNodes.size() == 1) && (selectedNodes.get(0) != null)) {
                node = selectedNodes.get(0);
                if (!isValidForNode(node)) {
                    return;
                }
                Boolean enableMenu = false;
                
                
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode =
                        (AbstractBuildNode)node;
                    List models =
                        MetaDataHelper.getModelsCollection((BuildNodeType)buildNode.getData());
                    // The sub-menu is disabled when the node has no models. Its entries are still
                    // loaded from the empty list.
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
                subMenu.setEnabled(enableMenu);
            }
        }
    }
    
    
    /**
     * Fills the results sub-menu for a single selected build or test node.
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
            if ((selectedNodes.size() == 1) && (selectedNodes.get(0) != null)) {
                node = selectedNodes.get(0);
                if (!isValidForNode(node)) {
                    return;
                }
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    List models =
                        MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
                    // Enablement depends only on models. Having results but no models still
                    // disables the sub-menu.
                    Boolean enableMenu = models.size() > 0;
                    // Starts empty, so build nodes that are neither classification nor regression,
                    // including extensible nodes of another kind, get no result entries.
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
                    loadViewTestResultsMenu(view, subMenu, models,
                                            classificationResults);
                    subMenu.setEnabled(enableMenu);
                }
            }
        }
    }
    
    
    /**
     * READY is accepted here but not in isCompleted, so a node that has not run yet is valid
     * without being complete.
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
        for (AbstractNode node : nodes) {
            if (!isCompleted(node.getData().getStatus())) {
                return false;
            }
        }
        return true;
    }
    
    enum MenuSection {
        CONNECT,
        RUN,
        SCHEDULE,
        EDIT,
        VIEW,
        LOG,
        DEPLOY,
        STANDARD_EDIT_MENU,
        AUXILIARY
    }
    
    /**
     * validate the menu items that should be disabled that show up
     * in the popup menu.
     * @param menu
     */
    @Override
    public void menuWillShow(ContextMenu menu) {
        Context context = menu.getContext();
        View rawView = context.getView();
        // Menus shown in other views are left untouched.
        if (!(rawView instanceof WorkflowEditor))
            return;
        WorkflowEditor view = (WorkflowEditor)rawView;
        boolean isScheduled = view.isScheduled();
        this.nodesWithChildren = 0;
        this.nodesWithParents = 0;
        invalidNodesPresent = false;
        // The selection is cleared before the engine check. If there is no engine, the loaders see
        // an empty selection and nothing is added to the menu.
        this.selectedNodes.clear();
        IlvSDMEngine engine =
            SDMDiagramContextUtil.getSDMEngine(((DiagramView)rawView).getActiveManagerView());
        if (engine == null) {
            return;
        }
        Enumeration selectedObj = engine.getSelectedObjects();
        while (selectedObj.hasMoreElements()) {
            Object obj = selectedObj.nextElement();
            if (obj instanceof AbstractNode) {
                selectedNodes.add((AbstractNode)obj);
            }
        }
        for (AbstractNode node : selectedNodes) {
            if (node.hasParentNodes()) {
                this.nodesWithParents += 1;
            }
            if (node.hasChildrenNodes()) {
                this.nodesWithChildren += 1;
            }
            // Counting stops at the first invalid node, so nodesWithParents and nodesWithChildren
            // cover only the nodes up to and including it.
            if (NodeStatusType.INVALID.equals(node.getData().getStatus())) {
                this.invalidNodesPresent = true;
                break;
            }
        }
        
        if (ConfigUtils.isDebugBuild()) {
            // Duplicate detection in addMenu only covers a single showing of the menu, because the
            // map is emptied here each time.
            this.registeredActions.clear();
        }
        
        // Decides which of the two names the in-memory/parallel action shows.
        boolean PDMLatest =
            DbVersionHelper.isDB12102Up(ConfigUtils.getDatabaseVersion(context));
        
        menuWeights.init();
        for (WorkflowMenuItem item : menuItems) {
            // schedule sub-menus are only shown while the workflow is not scheduled.
            if (item.getType() == MenuSection.SCHEDULE &&
                    item.getAction() == null) {
                // Schedule sub-menus are skipped while a schedule exists.
                if (isScheduled == false) {
                    this.addMenu(item, menu, this.selectedNodes, true);
                }
            } else {
                String strLocal = WorkflowEditorLrb.get("REFRESH_INPUT_DATA_DEFINITION");
                if (item.getAction() != null &&
                        strLocal.equals(item.getAction().getValue("Name").toString())) {
                    // only shown when every selected node is a data source or SQL query node
                    boolean foundNode = false;
                    // An empty selection leaves foundNode false, so the refresh item is hidden
                    // when no node is selected.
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
                        // The refresh item is only added when it belongs to the EDIT section, even
                        // if every selected node qualifies.
                        if (item.getType() == MenuSection.EDIT) {
                            this.addMenu(item, menu, this.selectedNodes, true);
                        }
                    }
                } else {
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
                
                String nm = item.getAction().getValue("Name").toString();
                // The label is matched against either name, so it can switch back and forth
                // between shows depending on the database version of the current context.
                if (nm.equals(INMEMORY_MENU) || nm.equals(PARALLEL_MENU)) {
                    if (PDMLatest)
                        item.getAction().setName(INMEMORY_MENU);
                    else
                        item.getAction().setName(PARALLEL_MENU);
                }
            }
        }
        
    }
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
        
        if (ConfigUtils.isDebugBuild()) {
            IdeAction action = item.getAction();
            // Two items sharing one command id are reported. The later one still replaces the
            // earlier one in the map and is still added to the menu.
            if (action != null && registeredActions.get(action.getCommandId()) != null) {
                MessageDialog.error(Ide.getMainWindow(), "Duplicate Action Detected",
                                    "Duplicate Action", null);
            }
            if (action != null)
                registeredActions.put(action.getCommandId(), action);
        }
        
        MenuSection currentSectionType = item.getType();
        
        // Only a change of section moves the weight, so all items of one section share a single
        // weight and keep their insertion order. A section that reappears after another gets a
        // new, higher weight, so sections should be contiguous in menuItems.
        if (!currentSectionType.equals(this.lastSectionType)) {
            // Only AUXILIARY and STANDARD_EDIT_MENU rebase the weight. Any other section keeps
            // counting up from wherever the previous section left off, even after an auxiliary
            // section.
            if (currentSectionType.equals(MenuSection.AUXILIARY)) {
                this.menuWeights.initAuxiliary();
            } else if (currentSectionType.equals(MenuSection.STANDARD_EDIT_MENU)) {
                this.menuWeights.initStandard();
            }
            // Increment runs after every rebase, so the first item of a section sits one step
            // above the base. For example, a STANDARD_EDIT_MENU item lands one increment above
            // SECTION_EDIT_CTXT_MENU - 0.001.
            this.menuWeights.increment();
            this.lastSectionType = currentSectionType;
        }
        float weight = this.menuWeights.getWeight();
        menu.add(item.getMenuComponent(menu), weight, reload);
        
        DynamicMenuLoader dynamicLoader = item.getDynamicLoader();
        if (dynamicLoader != null) {
            Context c = menu.getContext();
            View view = c.getView();
            // An item with a loader must have been built with hasChildren true, so
            // createMenuComponent made a JMenu for this cast. The loader wins over any static
            // children, which are then never attached.
            dynamicLoader.load(menu, (JMenu)item.getMenuComponent(menu), view);
        } else if (item.hasChildren()) {
            // need to add the submenu children
            for (WorkflowMenuItem child : item.getChildren()) {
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
     * Node types listed here get the primary edit menu. Any other type, including null, gets none.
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
     * Only build nodes also get a secondary edit menu.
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
        boolean ok = false;
        if (node instanceof SupervisedBuildNode) {
            SuperviseBuildNodeType buildNodeType = (SuperviseBuildNodeType)node.getData();
            if (buildNodeType.getBuildDataSource() != null && buildNodeType.getTestDataSource().getTestData() != null) {
                ok = true;
            }
        }
        return ok;
    }
}
