package oracle.dmt.dataminer.workflow;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.SwingUtilities;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.action.Actions;
import oracle.diagram.framework.copypaste.CopyPastePlugin;
import oracle.diagram.framework.palette.PalettePlugin;
import oracle.diagram.framework.palette.modular.ModularPalettePlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuFilter;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.javatools.util.Version;

/**
 * IDE controller that decides which workflow editor actions are enabled for the current selection
 * and workflow state, and starts interactive link creation from a selected node.
 */
public class WorkflowContextMenu implements ContextMenuListener, Controller, MenuFilter 
{
    private static final Logger theLogger = Logger.getLogger(WorkflowContextMenu.class.getName());

    /**
     * Each ID is found or created from its string name, so changing a name gives a different
     * command ID.
     */
    public static final int PRIMARY_EDIT_ACTION_ID = Ide.findOrCreateCmdID("EditNodeAction");
    public static final int SECONDARY_EDIT_ACTION_ID = Ide.findOrCreateCmdID("EditNodeActionSecondary");
    public static final int GENERATE_APPLY_CHAIN_ID = Ide.findOrCreateCmdID("GenerateApplyChain");
    public static final int SWAP_BUILD_TEST_DATA_ID = Ide.findOrCreateCmdID("SwapDataAction");
    public static final int RUN_ACTION_ID = Ide.findOrCreateCmdID("RunNodeAction");
    public static final int RUN_FORCE_CHILDREN_ACTION_ID = Ide.findOrCreateCmdID("RunForceChildrenNodeAction");
    public static final int RUN_FORCE_SELECTED_ACTION_ID = Ide.findOrCreateCmdID("RunForceSelectedNodeAction");
    public static final int RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID = Ide.findOrCreateCmdID("RunForceSelectedAndChildrenNodeAction");
    public static final int RUN_FORCE_PARENTS_ACTION_ID = Ide.findOrCreateCmdID("RunForceParentsNodeAction");
    public static final int SCHEDULE_CANCEL_ACTION_ID = Ide.findOrCreateCmdID("ScheduleCancelAction");
    public static final int SCHEDULE_EDIT_ACTION_ID = Ide.findOrCreateCmdID("ScheduleEditAction");
    public static final int SCHEDULE_CREATE_ACTION_ID = Ide.findOrCreateCmdID("ScheduleCreateAction");
    public static final int SCHEDULE_ALL_ACTION_ID = Ide.findOrCreateCmdID("ScheduleAllNodeAction");
    public static final int SCHEDULE_SELECTED_ACTION_ID = Ide.findOrCreateCmdID("ScheduleSelectedNodeAction");
    public static final int SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID = Ide.findOrCreateCmdID("ScheduleSelectedAndParentNodeAction");
    public static final int SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID = Ide.findOrCreateCmdID("ScheduleSelectedAndChildrenNodeAction");
    public static final int SCHEDULE_CHILDREN_ONLY_ACTION_ID = Ide.findOrCreateCmdID("ScheduleChildrenNodeAction");
    public static final int VIEW_DATA_ACTION_ID = Ide.findOrCreateCmdID("ViewDataAction");
    public static final int VIEW_ERROR_STATUS_ID = Ide.findOrCreateCmdID("ViewErrorStatus");
    public static final int COMPARE_TEST_ID = Ide.findOrCreateCmdID("CompareTest");
    public static final int COPY_SQL_TO_CLIPBOARD_ACTION_ID = Ide.findOrCreateCmdID("CopySQLToClipboardAction");
    public static final int COPY_SQL_TO_FILE_ACTION_ID = Ide.findOrCreateCmdID("CopySQLToFileAction");
    public static final int COPY_PLSQL_TO_CLIPBOARD_ACTION_ID = Ide.findOrCreateCmdID("CopyPLSQLToClipboardAction");
    public static final int COPY_PLSQL_TO_FILE_ACTION_ID = Ide.findOrCreateCmdID("CopyPLSQLToFileAction");
    public static final int GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID = Ide.findOrCreateCmdID("GenSQLScriptNodeParentAction");
    public static final int GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID = Ide.findOrCreateCmdID("GenSQLScriptNodeParentChildrenAction");
    public static final int GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID = Ide.findOrCreateCmdID("GenSQLScriptNodeAllConnectedAction");
    public static final int CONNECT_ACTION_ID = Ide.findOrCreateCmdID("dataminer.ConnectAction");
    public static final int GO_TO_PROPERTY_ID = Ide.findOrCreateCmdID("dataminer.GoToPropertyInspector");
    public static final int REFRESH_INPUT_DATA_DEFINITION = Ide.findOrCreateCmdID("RefreshDataDefinition");
    
    /**
     * Display warning when deleting objects
     * @param editor the workflow editor holding the selection
     */
    private boolean confirmDelete(WorkflowEditor editor) {
        // Only selections that contain an AbstractBuildNode or CreateTableNode bring up the
        // dialog; any other selection returns true without asking.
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
        MessageDialogPersistence instance = MessageDialog.getPersistence();
        Boolean prefPage_DELETE_TABLE = instance.getConfirmed("warnDeleteObjects");
        // A stored FALSE under "warnDeleteObjects" is overwritten with true before the prompt
        // below reads the same key.
        if (Boolean.FALSE.equals(prefPage_DELETE_TABLE))
            instance.setConfirmed("warnDeleteObjects", true);

        // The result is whatever optionalConfirm returns for the "warnDeleteObjects" key.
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

        View view = context.getView();
        // Select-all applies only in a WorkflowEditor and acts on its active manager view.
        if ( ! (view instanceof WorkflowEditor) )
            return;
        
        DiagramView diagramView = (DiagramView) view;
        IlvManagerView active_mgrView = diagramView.getActiveManagerView();

        IlvSDMEngine engine =SDMDiagramContextUtil.getSDMEngine(active_mgrView); 
        engine.selectAllObjects(); 
   }
    
                   
    /**
     * Returns false only for commands this controller does not handle, so other controllers can
     * decide them; every handled command returns true after setting the enabled state. A view that
     * is not a WorkflowEditor disables the action and returns false.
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
        // Without an SDM engine the command counts as handled, but its enabled state is left as it
        // was.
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
         
        AbstractNode selected_node = null;
        NodeType nodeData = null;
        if (! selected_nodes.isEmpty()) {
            // The first node in the engine's selection order supplies nodeData; with no node
            // selected, nodeData stays null and is still passed to the edit-menu checks.
            selected_node = selected_nodes.get(0);
            nodeData = selected_node.getData();
        }

        int count = selected_nodes.size();
        boolean isEnable = false;
        // Read-only comes from the context's WorkflowNode, which is assumed here; the running,
        // queued and scheduled flags come from the editor.
        boolean isReadOnly = node.isReadOnly();
        boolean isWFRunningOrQueued= ((WorkflowEditor)currentView).isRunningOrQueued();
        boolean isWFScheduled = ((WorkflowEditor)currentView).isScheduled();
            
        if (action.getCommandId() == PRIMARY_EDIT_ACTION_ID ||
            action.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES))) {
            // Links do not count toward the selection size, so this needs exactly one selected
            // node whose data passes the check.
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
                // Paste depends on the diagram's CopyPastePlugin; without one the action stays
                // disabled, and read-only workflows never paste.
                if (copyPastePlugin != null) {
                    action.setEnabled(copyPastePlugin.canPaste() && !isReadOnly);
                } else {
                    action.setEnabled(false);
                }
                return true;
            
        } else if (action.getCommandId() == RUN_ACTION_ID) {
            boolean isRunnable = count > 0;
            for (AbstractNode nd : selected_nodes) {
                NodeType nt = nd.getData();
                // Nodes with null data are skipped in this branch, so they never block the run.
                // One INVALID node among the selection disables it.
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
            // Every selected node must be a DataSourceNode or SQLQueryNode. For example, one data
            // source plus one aggregation node disables refresh.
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
            // Needs no INVALID node and at least one selected node with children. For example, two
            // valid nodes where only one has children enables the action.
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
            boolean isRunnable = (count > 0);
            int count_AnyChildren = 0;

            // Only count_AnyChildren decides enabling here. The loop stops at the first INVALID
            // node, so children of nodes after it in selection order are not counted.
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
            // Same rule as the children case, but with parents: no INVALID node and at least one
            // selected node with parent nodes.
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
                boolean hasNodes = false;
                // Scans every object in the diagram, not the selection, so scheduling needs at
                // least one node anywhere in the workflow.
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
                // Cancel is allowed only for a scheduled workflow that is not currently running or
                // queued.
                if (! isWFScheduled || isWFRunningOrQueued) {
                    action.setEnabled(false);
                } else {
                    action.setEnabled(true);
                }
            return true;
            
        } else if (action.getCommandId() == SCHEDULE_EDIT_ACTION_ID) {
               // Unlike cancel, editing a schedule ignores whether the workflow is running or
               // queued.
               if (isWFScheduled) 
                       action.setEnabled(true);
               else
                       action.setEnabled(false);
               return true;
               
       } else if (action.getCommandId() == COPY_SQL_TO_CLIPBOARD_ACTION_ID) {
            // The SQL and PL/SQL copy actions and the data swap all need exactly one selected node
            // in a writable workflow.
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
            if ( count == 1 && !isReadOnly)
                action.setEnabled(true);
            else 
                action.setEnabled(false);
            return true;
    
       } else if (action.getCommandId() == GENERATE_APPLY_CHAIN_ID) {
            // Only the read-only flag matters here; the selection is ignored.
            if ( !isReadOnly)
                action.setEnabled(true);
            else 
                action.setEnabled(false);
            return true;


       } else if (action.getCommandId() == COMPARE_TEST_ID) {
           if (selected_nodes.size() != 1) {
               action.setEnabled(false);
               return true;
           }
               
           // Enabled only when at least one entry in the node's results collection has a non-null
           // creation date.
           action.setEnabled(MetaDataHelper.getResultsCollection(selected_node.getData()).stream().filter(x -> x.getCreationDate() != null).count() >= 1 ? 
                                       true : false);
           return true;

      } else if (action.getCommandId() == VIEW_DATA_ACTION_ID) {
            // Only the listed node types with status COMPLETE, WARNING or READY enable viewing
            // data. For any other single node, or any other count, the enabled state is left
            // unchanged.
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
            // Allowed with no node selected as well as with exactly one.
            if ( count == 1 || count == 0)
                action.setEnabled(true);
            else 
                action.setEnabled(false);
               return true;

        } else if ( action.getCommandId() == CONNECT_ACTION_ID){
            // Connecting starts from one node, so exactly one selected node is required.
            if (selected_nodes.size() == 1 && !isReadOnly ) {
                action.setEnabled(true);
            } else {
                action.setEnabled(false);
            }
            return true;

        } else if (action.getCommandId() == VIEW_ERROR_STATUS_ID) {
                return true;
        } else if ((action.getCommandId() == 17) || (action.getCommandId() == 20)) {
            // Selected links count here as well as nodes; either one is enough, provided the
            // workflow is not read-only.
            action.setEnabled(((count >= 1) || (selected_links.size() >= 1)) && !isReadOnly);
            return true;
            
        } else if (action.getCommandId() == 22) {   
            action.setEnabled(true);
            return true;
    
        } else if (action.getCommandId() == GO_TO_PROPERTY_ID) {   
            action.setEnabled(true);
            return true;
  
        } else if ((action.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID) || 
                   (action.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID) ||
                   (action.getCommandId() == GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID)) {
        
            // Any number of selected nodes greater than zero is enough for script generation.
            if(selected_nodes.size() > 0 && !isReadOnly) {
                action.setEnabled(true);
            } else {
                action.setEnabled(false);
            }
            return true;
    }
    return false;
  }
    
    
    private void handleConnectAction(Context context, WorkflowEditor editor) {
        final IlvManagerView mgrView = editor.getActiveManagerView();

        // The plugin registered under PalettePlugin is cast to ModularPalettePlugin, because the
        // palette item handler lookup below needs it.
        final ModularPalettePlugin plugin = (ModularPalettePlugin) DiagramContext.getDiagramContext(mgrView).getPlugin(PalettePlugin.class);
        
        //check database versions
        Version version = ConfigUtils.getDatabaseVersion(context);
        // Palette pages depend on the connected database version: isDB12102Up versions use
        // JSONWorkflowPalettePages, other isDB121Up versions use DynamicWorkflowPalettePages, and
        // older ones use WorkflowPalettePages.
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

           // The engine is taken from the context's WorkflowNode here, not from the active manager
           // view as update does.
           IlvSDMEngine engine = ((WorkflowNode)context.getNode()).getEngine();       
           Enumeration e=engine.getSelectedObjects();
           // The first selected object becomes the connection source. With an empty selection
           // nextElement throws NoSuchElementException, which the catch below logs at SEVERE.
           Object fromObject = e.nextElement();
           final IlvGraphic g = engine.getGraphic(fromObject, false);
           plugin.paletteItemSelected(item);
           
           // startConnectionFrom runs on a later event-queue turn, after paletteItemSelected has
           // returned, and getLastCreatedInteractor is read at that point rather than now.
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



}
