/*
 * Builds the right-click menu for a decision tree editor view and handles the actions on it.
 * menuWillShow collects the selected DTTreeNode objects from the view's SDM engine. It adds Copy
 * Image and Save Image items, and offers up to three edit items, but only when exactly one node is
 * selected. It registers this object as controller of each action, so later clicks come back to
 * handleEvent, and update sets the edit actions' enabled state. accept filters a fixed set of IDE
 * commands out of the menu. The IDE's Edit Properties action is routed to the primary edit path
 * once DecisionTreeDiagram.open has registered the shared instance as its controller.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenuItem;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.action.Actions;
import oracle.diagram.framework.publish.PublishPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.mviewer.dt.schema.Node;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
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
import oracle.javatools.dialogs.ExceptionDialog;

public class DecisionTreeContextMenu
    implements ContextMenuListener, Controller, MenuFilter
{
    private static final Logger theLogger =
        Logger.getLogger(DecisionTreeContextMenu.class.getName());

    /**
     * Command ids are created once at class load, and the same ids are compared in menuWillShow,
     * handleEvent and update to tell the actions apart.
     */
    private static final int COPY_IMAGE_ID =
          Ide.createCmdID("copyImage");
    private static final int SAVE_IMAGE_ID =
          Ide.createCmdID("saveImage");

    protected static final int PRIMARY_EDIT_ACTION_ID =
          Ide.createCmdID("EditNodeAction");

    protected static final int SECONDARY_EDIT_ACTION_ID =
          Ide.createCmdID("EditNodeActionSecondary");

    protected static final int TERTIARY_EDIT_ACTION_ID =
          Ide.createCmdID("EditNodeActionTertiary");

    /**
     * The field is volatile so the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile DecisionTreeContextMenu _instance = null;

    /*
     * Factory method
     */
    public static DecisionTreeContextMenu getInstance() {

        if (_instance == null) {
            synchronized (DecisionTreeContextMenu.class) {
                // The second null check, made inside the lock, stops two threads that both passed
                // the first check from each creating an instance.
                if (_instance == null)
                    _instance = new DecisionTreeContextMenu();
            }
        }

        return _instance;

    }


    public DecisionTreeContextMenu() {}

    public void menuWillShow(ContextMenu contextMenu) {

        // Items are added only when the focused view is a DecisionTreeEditor; in any other view
        // this listener leaves the menu untouched.
        View focusView = contextMenu.getContext().getView();

        List<DTTreeNode> treeNodeList = new ArrayList<DTTreeNode>();

        if (focusView instanceof DecisionTreeEditor) {

            IlvSDMEngine mEngine =
                SDMDiagramContextUtil.getSDMEngine(((DiagramView)focusView).
                                                   getActiveManagerView());

            // The image items sit inside this check too, so a view without an SDM engine gets no
            // items at all from this listener.
            if (mEngine != null) {
                @SuppressWarnings("unchecked")
                Enumeration<Object> enumeratedNodes =
                    (Enumeration<Object>)mEngine.getSelectedObjects();
                // Only selected objects that are DTTreeNode instances are kept; any other selected
                // diagram object is skipped.
                while (enumeratedNodes.hasMoreElements()) {
                    Object currentNode = enumeratedNodes.nextElement();
                    if (currentNode instanceof DTTreeNode)
                        treeNodeList.add(((DTTreeNode)currentNode));
                }

            //  Copy image drop down
            IdeAction copyImageAction = IdeAction.get(COPY_IMAGE_ID);

            JMenuItem copyImageItem = contextMenu.createMenuItem(copyImageAction , 1.0f);
            copyImageItem.setText(WorkflowEditorLrb.get("CONTEXT_MENU_COPY_IMAGE"));

            // Adding this object as controller routes the action's events to handleEvent and its
            // enabled checks to update.
            copyImageAction.addController(this);
            contextMenu.add(copyImageItem);

            // Save image as
            IdeAction saveImageAction = IdeAction.get(SAVE_IMAGE_ID);
            JMenuItem saveImageItem =  contextMenu.createMenuItem(saveImageAction, 1.0f);

            saveImageItem.setText(WorkflowEditorLrb.get("CONTEXT_MENU_SAVE_IMAGE"));

            saveImageAction.addController(this);
            contextMenu.add(saveImageItem);


            // With no DTTreeNode in the selection, only the two image items appear; for example, a
            // selection holding no tree node gives just Copy Image and Save Image.
            if (treeNodeList.size() == 0)
                return;

            //Select the first node for reference
            Node referenceNode = ( ( treeNodeList.get(0) ).getData() );
            int numSelected    = treeNodeList.size();

            // All three edit items are created and wired to this controller before the
            // single-selection check, so they exist even when they are never added.
            IdeAction primaryEditAction = IdeAction.get( PRIMARY_EDIT_ACTION_ID );
            JMenuItem primaryEditItem = contextMenu.createMenuItem( primaryEditAction , 1.0f);
            primaryEditAction.addController(this);

            IdeAction secondaryEditAction = IdeAction.get( SECONDARY_EDIT_ACTION_ID );
            JMenuItem secondaryEditItem   = contextMenu.createMenuItem( secondaryEditAction , 1.0f);
            secondaryEditAction.addController(this);

            IdeAction tertiaryEditAction   = IdeAction.get( TERTIARY_EDIT_ACTION_ID );
            JMenuItem tertiaryEditItem     = contextMenu.createMenuItem( tertiaryEditAction , 1.0f);
            tertiaryEditAction.addController(this);

            // Edit items are only offered for a single selected node
            if (numSelected == 1) {

                // isRequirePrimaryEditMenu and its two siblings return false for every node, so
                // with these predicates none of the three edit items is added.
                if ( isRequirePrimaryEditMenu(referenceNode) ) {
                    primaryEditItem.setText( getPrimaryEditMenuText( referenceNode ) );
                    // Only the primary item passes the extra true argument to add; the other two
                    // use the two-argument form.
                    contextMenu.add( primaryEditItem ,
                                     MenuConstants.
                                     SECTION_DYNAMIC_CTXT_MENU , true);
                }

                if ( isRequireSecondaryEditMenu(referenceNode ) ) {
                    secondaryEditItem.setText( getSecondaryEditMenuText( referenceNode ) );
                    contextMenu.add(secondaryEditItem ,
                                    MenuConstants.
                                    SECTION_DYNAMIC_CTXT_MENU );
                }

                if ( isRequireTertiaryEditMenu(referenceNode ) ) {
                    tertiaryEditItem.setText( getTertiaryEditMenuText( referenceNode ) );
                    contextMenu.add(tertiaryEditItem ,
                                    MenuConstants.
                                    SECTION_DYNAMIC_CTXT_MENU );
                }

            }

        }
        }
    }


    /**
     * Decides whether the primary edit item is offered for a node; it ignores the node and returns
     * false, which also keeps the primary action disabled in update.
     */
    private boolean isRequirePrimaryEditMenu(Node refNode) {
        return false;
    }

    private boolean isRequireSecondaryEditMenu(Node refNode) {
        return false;
    }

    private boolean isRequireTertiaryEditMenu(Node refNode) {
        return false;
    }

    /**
     * Returns the EDIT_NODE label for a non-null node and null otherwise.
     */
    private String getPrimaryEditMenuText(Node refNode) {
        if (refNode != null)
            return DecisionTreeEditorLrb.get( DecisionTreeEditorLrb.EDIT_NODE );

        return null;
    }

    private String getSecondaryEditMenuText(Node refNode) {
        return DecisionTreeEditorLrb.get( DecisionTreeEditorLrb.BUILD_NODE_SECONDARY );
    }

    private String getTertiaryEditMenuText(Node refNode) {
        // The literal key is identical to the DATA_SOURCE_NODE_TERTIARY constant in
        // DecisionTreeEditorLrb.
        return DecisionTreeEditorLrb.get("DATA_SOURCE_NODE_TERTIARY");
    }

    /**
     * Nothing is undone when the menu closes; the controllers added in menuWillShow stay
     * registered on their actions.
     */
    public void menuWillHide(ContextMenu contextMenu) {}


    public boolean handleDefaultAction(Context context) { return false; }

    /**
     * Static entry point for the primary edit, reached from the edit item and from Edit
     * Properties; it returns at once when the editor has no selected diagram node.
     */
    public static void handlePrimaryEdit(Context context, DecisionTreeEditor editor) throws Exception
    {
      DTTreeNode nodeRef = editor.getSelectedDiagramNode();
      if (nodeRef == null)
        return;

      if (!(nodeRef instanceof DTTreeNode)) {
          theLogger.log(Level.SEVERE, "Node type: " + nodeRef.getClass().getName() +
              " not handled in WorflowContextMenu.handlePrimaryEdit ()");
        return;
      }

    }

    /**
     * Reads the editor's selected diagram node and checks its type before returning.
     */
    private void handleSecondaryEdit( Context context, DecisionTreeEditor editor)
        throws Exception {
      DTTreeNode nodeRef = editor.getSelectedDiagramNode();
      if (!(nodeRef instanceof DTTreeNode)) {
          theLogger.log(Level.SEVERE,
              "Node type: " + nodeRef.getClass().getName() +
                                   " not handled in WorflowContextMenu.handleSecondaryEdit ()");
        return;
      }
       return;
    }

    private void handleTertiaryEdit( Context context, DecisionTreeEditor editor)
        throws Exception {
      DTTreeNode nodeRef = editor.getSelectedDiagramNode();
      if (!(nodeRef instanceof DTTreeNode)) {
          theLogger.log(Level.SEVERE,
              "Node type: " + nodeRef.getClass().getName() +
                                   " not handled in WorflowContextMenu.handleSecondaryEdit ()");
        return;
      }
       return;
    }

    /**
     * Dispatches on the action's command id and returns true for each command it recognises.
     */
    public boolean handleEvent(IdeAction ideAction, Context context) {


        View focusView = context.getView();

        // Events from any other view are declined, so other controllers can handle them.
        if (!(focusView instanceof DecisionTreeEditor))
            return false;

        if (ideAction.getCommandId() == COPY_IMAGE_ID) {
            // Copies an image of the active manager view to the clipboard.
            DataMinerDiagramEditor.CopyEditorToClipboard(((DiagramView)focusView).getActiveManagerView());
            return true;
        }
        else if (ideAction.getCommandId() == SAVE_IMAGE_ID) {
            // Looks up the PublishPlugin in the diagram context of the active manager view and
            // asks it to publish.
            PublishPlugin publishPlugin =  (PublishPlugin) DiagramContext.getDiagramContext(((DiagramView)focusView).getActiveManagerView()).getPlugin(PublishPlugin.class);
            publishPlugin.publish();
            return true;
        }

        /*
         * Primary edit action may also come from Edit Properties.
         */

        DecisionTreeEditor editor = (DecisionTreeEditor)focusView;

        // Edit Properties is matched by action identity rather than by one of this class's command
        // ids, because it is the IDE's shared action and not one created here.
        if (ideAction.getCommandId() == PRIMARY_EDIT_ACTION_ID
            || ideAction.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES))) {
            try {
                handlePrimaryEdit( context, editor );
            } catch (Exception exc) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exc,
                                                           CommonLrb.get("MSG_EXCEPTION"));
            }

            return true;
        }
        else if (ideAction.getCommandId() == SECONDARY_EDIT_ACTION_ID) {
            try {
                handleSecondaryEdit(context, editor);
            } catch (Exception exc) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exc,
                                                           CommonLrb.get("MSG_EXCEPTION"));
            }

            return true;
        }
        else if (ideAction.getCommandId() == TERTIARY_EDIT_ACTION_ID) {
            try {
                handleTertiaryEdit(context, editor);
            } catch (Exception exc) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exc,
                                                           CommonLrb.get("MSG_EXCEPTION"));
            }

            return true;
        }

        return false;
    }

    /**
     * Sets the enabled state of the three edit actions and of Edit Properties from the current
     * selection; it returns false only when the view is not a DecisionTreeEditor.
     */
    public boolean update(IdeAction ideAction, Context context) {

        View focusView = context.getView();

        if (!(focusView  instanceof DecisionTreeEditor ))
            return false;

        // The context node is cast to DTModelNode without a check, and its read-only flag gates
        // every edit action.
        DTModelNode dtModelNode = (DTModelNode) context.getNode();

        List<DTTreeNode> treeNodeList = new ArrayList<DTTreeNode>();

        IlvSDMEngine mEngine =
            SDMDiagramContextUtil.getSDMEngine(((DiagramView)focusView).
                                               getActiveManagerView());

        if (mEngine != null) {
            @SuppressWarnings("unchecked")
            Enumeration<Object> enumeratedNodes =
                (Enumeration<Object>)mEngine.getSelectedObjects();
            while (enumeratedNodes.hasMoreElements()) {
                Object currentNode = enumeratedNodes.nextElement();
                if (currentNode instanceof DTTreeNode)
                    treeNodeList.add(((DTTreeNode)currentNode));
            }
        }



        // With no selected tree node the method returns before any setEnabled call, leaving each
        // action's enabled state as it was.
        if (treeNodeList.size() == 0)
            return true;

        Node batchReferenceNode = ((treeNodeList.get(0)).getData());
        int numSelected = treeNodeList.size();

        // Edit actions are only enabled for a single selected node of a writable model.
        boolean enable = false;
        // enable stays false unless the matching isRequire check passes. For example, one node in
        // a writable model with a passing check gives true && true = true, while two selected
        // nodes give false.
        if (ideAction.getCommandId() == PRIMARY_EDIT_ACTION_ID
            || ideAction.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES))) {
            if ( isRequirePrimaryEditMenu( batchReferenceNode ) )
                enable = (numSelected == 1) && !dtModelNode.isReadOnly();

            ideAction.setEnabled( enable );
            return true;
        }
        else if (ideAction.getCommandId() == SECONDARY_EDIT_ACTION_ID) {
            if ( isRequireSecondaryEditMenu( batchReferenceNode ) )
                enable = (numSelected == 1) && !dtModelNode.isReadOnly();

            ideAction.setEnabled( enable );
            return true;
        }
        else if (ideAction.getCommandId() == TERTIARY_EDIT_ACTION_ID) {
            if ( isRequireTertiaryEditMenu( batchReferenceNode ) )
                enable = (numSelected == 1) && !dtModelNode.isReadOnly();

            ideAction.setEnabled( enable );
            return true;
        }


        // Any other action gets true back and keeps its enabled state unchanged.
        return true;
    }

    /**
     * Works as a menu filter that rejects only JMenuItem components whose action is an IdeAction
     * with one of the listed command ids; every other component is kept.
     */
    public boolean accept(Component component) {


        if (!(component instanceof JMenuItem))
            return true;

        JMenuItem menuItem = (JMenuItem)component;

        Action action = menuItem.getAction();

        if (action == null || !(action instanceof IdeAction))
            return true;

        int command;
        if (action != null)
            command = ((IdeAction)menuItem.getAction()).getCommandId();
        else
            command = 0;

        // Hide these IDE commands from the menu
        switch (command) {
        // These numeric command ids are rejected, and any other id passes through the default
        // branch.
        case 17:
        case 18:
        case 19:
        case 22:
            return false;
        default:
            return true;
        }
    }

}
