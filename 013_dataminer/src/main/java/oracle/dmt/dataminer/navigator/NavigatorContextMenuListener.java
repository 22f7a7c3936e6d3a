/*
 * Shapes context menus and default actions for the data miner navigator. For menus in that
 * navigator it hides the object gallery item and appends the navigator's own actions. Each action
 * is refreshed against the menu's context and added only when enabled, except disconnect, which a
 * connection folder always gets. A default action on a graph node opens it in the graph editor of
 * its parent workflow, first opening that workflow's editor when none is open; other elements open
 * their default editor. A helper selects a node in a navigator window and brings the window
 * forward.
 */
package oracle.dmt.dataminer.navigator;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.workflow.WorkflowContextMenu;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuFilter;
import oracle.ide.docking.DockStation;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorWindow;

public final class NavigatorContextMenuListener implements ContextMenuListener
{

  private static final Logger LOGGER =
    Logger.getLogger(NavigatorContextMenuListener.class.getName());

  public NavigatorContextMenuListener()
  {
    super();
  }

  /**
   * Returns early for menus of other views, so the filter and actions below apply only to the data
   * miner navigator.
   */
  public void menuWillShow(final ContextMenu menu)
  {
    //only handle menus shown in the data miner navigator
    if (!(menu.getContext().getView() instanceof DataminerNavigatorWindow))
      return;
    
    menu.addMenuFilter(new MenuFilter() {
        public boolean accept(Component comp)
        {
          // Non-menu-item components are always kept; a menu item is dropped only when its action
          // is an IdeAction whose command id equals that of ObjectGalleryCommand.
          if (!(comp instanceof JMenuItem))
            return true;
          JMenuItem item = (JMenuItem) comp;
          
          if ( ( item.getAction()!=null) && 
               (item.getAction() instanceof IdeAction) &&
               ((IdeAction)item.getAction()).
               getCommandId() == Ide.findCmdID("ObjectGalleryCommand") )
          {
            return false;
          }
          return true;
        }
      });
    
    // For a connection folder the disconnect item is added even when its action is disabled.
    if (menu.getContext().getNode() instanceof ConnectionFolder)
      menuWillShowHelper(menu,
                         IdeAction.find(NavigatorController.DISCONNECT_CONN_CMD_ID),
                         true);
    // Items are appended in call order, which sets their order in the menu.
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.NEW_CONNECTION_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.NEW_WORKFLOW_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.NEW_PROJECT_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.DELETE_NODE_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.DELETE_CONN_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.CONN_PROPERTIES_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.PROJECT_PROPERTIES_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.RENAME_NODE_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.WORKFLOW_IMPORT_CMD_ID));
    menuWillShowHelper(menu,
                       IdeAction.find(NavigatorController.WORKFLOW_EXPORT_CMD_ID));
  }

  private void menuWillShowHelper(ContextMenu menu, IdeAction action)
  {
    menuWillShowHelper(menu, action, false);
  }

  /**
   * updateAction runs first so isEnabled reflects this menu's context; conState forces the item in
   * regardless of that state.
   */
  private void menuWillShowHelper(ContextMenu menu, IdeAction action,
                                  boolean conState)
  {
    action.updateAction(menu.getContext());
    if (action.isEnabled() || conState)
      menu.add(menu.createMenuItem(action));
  }

  public void menuWillHide(ContextMenu menu)
  {
    // nothing to do
  }
  
  /**
   * Returns true for any graph node, even when no parent workflow is found; otherwise true only
   * when a default editor was opened for the context.
   */
  public boolean handleDefaultAction(final Context context)
  {
    boolean handled = false;

    final Element element = context.getElement();
    final EditorManager manager = EditorManager.getEditorManager();

    if (element instanceof GraphNavNode) {
      // Check the parent node, find a WorkflowNode, if that has an opened
      // editor, then go to its Graph tab, find the corresponding Graph node
      // (based on name) and open editor. If the WorkflowNode does not have an
      // editor opened, then open one with default settings (default tab, etc.)
      final WorkflowNode wfNode = WorkflowNode.findParentWorkflowNode(context);

      if (wfNode != null) {
        final Context wfNodeContext = Context.newIdeContext(wfNode);
        
        if (manager.searchEditor(wfNode) != null) {
          openInGraphEditor((GraphNavNode)element, wfNodeContext, wfNode);
        } else {
          final WorkflowEditor editor =
            (WorkflowEditor)manager.openDefaultEditorInFrame(wfNodeContext);
         // Opening the graph node waits until the newly opened workflow editor fires its first
         // property change.
         editor.addPropertyChangeListener(new PropertyChangeListener(){
          public void propertyChange(PropertyChangeEvent event)
          {
            // The listener removes itself first, so the graph node is opened once and not on every
            // later property change.
            editor.removePropertyChangeListener(this);
            openInGraphEditor((GraphNavNode)element, wfNodeContext, wfNode);
          }
        });
        }
      }

      handled = true;
    } else if (manager.openDefaultEditorInFrame(context) != null) {
      handled = true;
    } 

    return handled;
  }

  private void openInGraphEditor(GraphNavNode node, Context context,
                                        WorkflowNode workflowNode)
  {
    WorkflowModel model = WorkflowUtils.getWorkflowModel(workflowNode);
    boolean success = false;

    // Without a workflow model nothing can be looked up; the new Exception puts a stack trace in
    // the log.
    if (model == null) {
      LOGGER.log(Level.SEVERE, "WorkflowModel instance is expected, but not available. Aborting Graph node edit.",
                 new Exception());
      return;
    }

    // The graph node is found by matching the navigator node's short label to a node name in the
    // model.
    AbstractNode gNode = (AbstractNode)model.findNodeByName(node.getShortLabel());
    
    try {
      success = WorkflowContextMenu.openInGraphEditor(gNode, context);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }

    // A false result and a caught exception both end in this log entry.
    if (!success)
      LOGGER.log(Level.SEVERE, "Graph node editor could not be launched.",
                 new Exception());
  }

  /**
   * Returns false at the first missing piece: window, context, tree explorer, context node, or a
   * tree node found by searching from the root. Otherwise it selects the node, shows the window
   * and activates it in the dock.
   */
  protected boolean openNavigatorNode(NavigatorWindow navigatorWindow,
                                      Context context)
  {
    if (navigatorWindow == null || context == null)
      return false;

    TreeExplorer treeExplorer = navigatorWindow.getTreeExplorer();
    if (treeExplorer == null)
      return false;
        
    Node node = context.getNode();
    if (node == null)
      return false;
        
    TNode tnode =
    treeExplorer.searchTNode(node, treeExplorer.getRoot());
    if (tnode == null)
      return false;

    treeExplorer.setSelected(tnode);
    navigatorWindow.show();
    DockStation.getDockStation().activateDockable(navigatorWindow);

    return true;
  }
}
