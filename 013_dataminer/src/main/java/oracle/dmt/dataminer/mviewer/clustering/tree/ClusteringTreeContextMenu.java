/*
 * Acts as the single shared controller for the clustering tree editor's context menu and its
 * actions. When a menu is about to open over a ClusteringTreeEditor with a diagram engine, it adds
 * Copy Image and Save Image, and adds Rename when exactly one cluster node is selected,
 * registering itself as controller for each of these actions. handleEvent sends each command by
 * its id to a clipboard copy, to the diagram's publish plugin, or to the rename dialog. After a
 * rename it refreshes the tree layout and the sibling editors. update enables or disables the edit
 * actions according to the selection, and accept hides four IDE commands from the menu.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.action.Actions;
import oracle.diagram.framework.publish.PublishPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuFilter;
import oracle.ide.view.View;

public class ClusteringTreeContextMenu implements ContextMenuListener, Controller, MenuFilter
{
    /**
     * Holds the lazily created singleton; getInstance is synchronized, so only one instance is
     * ever created.
     */
    private static volatile ClusteringTreeContextMenu _instance = null;

    /**
     * Command ids are created once, when the class loads; handleEvent and update compare each
     * action against them.
     */
    private static final int RENAME_NODE_ACTION_ID = Ide.createCmdID("RenameNodeAction");
    private static final int PRIMARY_EDIT_ACTION_ID = Ide.createCmdID("EditNodeAction");
    private static final int SECONDARY_EDIT_ACTION_ID = Ide.createCmdID("EditNodeActionSecondary");
    private static final int TERTIARY_EDIT_ACTION_ID=Ide.createCmdID("EditNodeActionTertiary");
    private static final int COPY_IMAGE_ID = Ide.createCmdID("copyImage");
    private static final int SAVE_IMAGE_ID = Ide.createCmdID("saveImage");

    /**
     * Gets singleton instance of this class.
     */
    public static synchronized ClusteringTreeContextMenu getInstance()
    {
        if (_instance == null)
        {
            _instance = new ClusteringTreeContextMenu();
        }

        return _instance;
    }

    /**
     * Filters menu components: items whose action is not an IdeAction, and components that are not
     * menu items, are always shown.
     */
    public boolean accept(Component component) {

        if (component instanceof JMenuItem) {

            Action action = ((JMenuItem) component).getAction();
            int commandAction = 0;

            // An item with no action keeps commandAction at 0, which falls to the default branch
            // and stays visible.
            if (action == null || action instanceof IdeAction) {
                if (action != null) {
                    commandAction = ((IdeAction) ((JMenuItem) component).getAction()).getCommandId();
                }
                // Hide these IDE commands from the menu
                switch (commandAction) {
                // Menu items whose IDE command id is 17, 18, 19 or 22 are removed from the menu.
                case 17:
                case 18:
                case 19:
                case 22:
                    return false;

                default:
                    break;
                }

            }

        }
        return true;
    }


    @Override
    public void menuWillShow(ContextMenu ctxMenu)
    {
        Context context = ctxMenu.getContext();
        View view = context.getView();
        List<ClusTreeNode> selectedNodes = new ArrayList<ClusTreeNode>();

        //render copy image or save image only when editor is active
        if (view instanceof ClusteringTreeEditor) {
            // If there is no diagram engine, nothing is added to the menu.
            IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(((DiagramView)view).getActiveManagerView());
            if (engine != null) {
                // Collect the selected cluster nodes
                Enumeration objectEnum = engine.getSelectedObjects();
                while (objectEnum.hasMoreElements()) {
                    Object obj = objectEnum.nextElement();
                    if (obj instanceof ClusTreeNode) {
                        selectedNodes.add((ClusTreeNode)obj);
                    }
                }

                // Context menu: Copy Image to Clipboard
                IdeAction copyAction = IdeAction.get(COPY_IMAGE_ID);
                JMenuItem copyMenuItem = ctxMenu.createMenuItem(copyAction, 1.0f);
                copyMenuItem.setText(WorkflowEditorLrb.get("CONTEXT_MENU_COPY_IMAGE"));
                copyAction.addController(this);
                ctxMenu.add(copyMenuItem);

                // Context menu: Save Image
                IdeAction saveAction = IdeAction.get(SAVE_IMAGE_ID);
                JMenuItem saveMenuItem = ctxMenu.createMenuItem(saveAction, 1.0f);
                saveMenuItem.setText(WorkflowEditorLrb.get("CONTEXT_MENU_SAVE_IMAGE"));
                saveAction.addController(this);
                ctxMenu.add(saveMenuItem);

                // Copy and Save Image are added even with no selection; the return skips only the
                // node-specific steps.
                if(selectedNodes.size() ==0){
                    return;
                }
                int numberOfNodes = selectedNodes.size();

                // Register for the primary edit command
                IdeAction editAction = IdeAction.get(PRIMARY_EDIT_ACTION_ID);
                editAction.addController(this);

                // With two or more selected nodes, no Rename item is offered.
                if (numberOfNodes == 1)
                {
                    IdeAction renameAction = IdeAction.get(RENAME_NODE_ACTION_ID);
                    JMenuItem renameMenuItem = ctxMenu.createMenuItem(renameAction, 1.0f);
                    renameMenuItem.setText(WorkflowEditorLrb.get("CONTEXT_MENU_RENAME_NODE"));
                    renameAction.addController(this);

                    // Rename is placed in the dynamic context-menu section, apart from the two
                    // image items.
                    ctxMenu.add(renameMenuItem, MenuConstants.SECTION_DYNAMIC_CTXT_MENU, true);
                }
            }
        }
    }

    @Override
    public void menuWillHide(ContextMenu ctxMenu) {}

    @Override
    public boolean handleDefaultAction(Context ctx)
    {
        // Sends the IDE default action to the same rename flow and always reports it as handled.
        handlePrimaryEdit(ctx, (ClusteringTreeEditor)ctx.getView());
        return true;
    }

    /**
     * Common function used by the default action and the menu controller to
     * invoke the primary edit action.
     */
    public static void handlePrimaryEdit(Context ctx, ClusteringTreeEditor clusEditor)
    {
        // For now this does the same as rename
        handleRename(ctx, clusEditor);
    }

    @Override
    public boolean handleEvent(IdeAction action, Context ctx)
    {
        // Get the "current" editor
        View view = ctx.getView();
        if (!(view instanceof ClusteringTreeEditor))
        {
            return false;
        }

        // Image commands are checked first because they do not depend on which nodes are selected.
        if (action.getCommandId() == COPY_IMAGE_ID){
            DataMinerDiagramEditor.CopyEditorToClipboard(((DiagramView)view).getActiveManagerView());
            return true;
        } else if (action.getCommandId() == SAVE_IMAGE_ID) {
            PublishPlugin publishPlugin;
            // Looks up the publish plugin from the diagram context of the active manager view.
            publishPlugin = (PublishPlugin) DiagramContext.getDiagramContext(((DiagramView)view).getActiveManagerView()).getPlugin(PublishPlugin.class);
            publishPlugin.publish();
            return true;
        }


        // The instanceof check at the top of the method guarantees that this cast matches.
        ClusteringTreeEditor clusEditor = (ClusteringTreeEditor)view;
        // The IDE's Edit Properties command is handled the same way as the primary edit command.
        if ((action.getCommandId() == PRIMARY_EDIT_ACTION_ID)
            || action.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES)))
        {
            handlePrimaryEdit(ctx, clusEditor);
            return true;
        }
        else if (action.getCommandId() == RENAME_NODE_ACTION_ID)
        {
            handleRename(ctx, clusEditor);
            return true;
        }

        // Returns false for any other command, so it is not claimed here.
        return false;
    }

    /**
     * Rename a cluster
     */
    private static void handleRename(Context ctx, ClusteringTreeEditor clusEditor)
    {
        // Renames the node the editor reports as selected; nothing is refreshed when showAsDialog
        // returns false.
        ClusTreeNode selectedNode = clusEditor.getSelectedDiagramNode();
        RenameClusterDialog dialog = new RenameClusterDialog(ctx, selectedNode);
        if (dialog.showAsDialog())
        {
            // Refresh the layout of the whole tree
            clusEditor.refreshLayout(selectedNode);

            // Refresh the node in sibling editors
            RefreshController.getInstance().forceRefreshInSiblingEditors(clusEditor.getParentNodeId(), clusEditor);
        }
    }

    @Override
    public boolean update(IdeAction theAction, Context ctx)
    {
        // Don't do updates unless we have a node to work on
        View view = ctx.getView();
        // Returns false for views that are not the clustering tree editor and leaves the action
        // untouched.
        if (!(view instanceof ClusteringTreeEditor))
        {
            return false;
        }

        List<ClusTreeNode> selectedNodes = new ArrayList<ClusTreeNode>();
        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(((DiagramView)view).getActiveManagerView());
        if (engine != null) {
            // Collect the selected cluster nodes
            Enumeration objectEnum = engine.getSelectedObjects();
            while (objectEnum.hasMoreElements()) {
                Object obj = objectEnum.nextElement();
                if (obj instanceof ClusTreeNode) {
                    selectedNodes.add((ClusTreeNode)obj);
                }
            }

            // With no selected cluster nodes, the method returns true without changing whether any
            // action is enabled.
            if(selectedNodes.size() == 0){
                return true;
            }
            // Primary edit and Edit Properties are enabled, secondary and tertiary edit are
            // disabled, and any other action keeps its current state.
            if ((theAction.getCommandId() == PRIMARY_EDIT_ACTION_ID)
                || theAction.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES)))
            {
                theAction.setEnabled(true);
            }
            else if (theAction.getCommandId() == SECONDARY_EDIT_ACTION_ID)
            {
                theAction.setEnabled(false);
            } else if (theAction.getCommandId() == TERTIARY_EDIT_ACTION_ID) {
                theAction.setEnabled(false);
            }
        }

        // Also reached when the engine is null, in which case no action's enabled state changes.
        return true;
    }

}
