package oracle.dmt.dataminer.navigator;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * Provides an interface for handling view-specific command processing.
 *
 *
 */
public class DataminerNavigatorController implements Controller {

  /**
   * Receives update calls for commands this controller does not enable itself.
   */
  private Controller _parent;

  public DataminerNavigatorController(Controller parent) {
    _parent = parent;

    // refresh command
    IdeAction action = IdeAction.find(51);
    if (action != null)
      action.addController(this);
  }
  
  /**
   * Returns false for other views and for other commands, leaving them to other controllers.
   */
  public boolean handleEvent(IdeAction action, Context context) {
        // Check to see if the view that is responding to this event is a DataminerNavigatorWindow instance. 
        // If not, return false (i.e. our DataminerController is not handling the event).
        boolean processed = false;
        if (!(context.getView() instanceof DataminerNavigatorWindow))
            return processed;

        int nCode = action.getCommandId();

        Element[] selection = context.getSelection();

        // delete command
        if (nCode == 20) {
            Element[] elements = context.getSelection();
            
            // Only the first selected element decides. If it is a ConnectionFolder, the whole
            // selection is handled as connection removal.
            if ((elements.length != 0) && 
                (elements[0] instanceof ConnectionFolder)) {
                
                    NavigatorController.removeConnections(context);
            }
            else {
                NavigatorController.deleteObjects(context);
            }
            
            processed = true;
        }
        // refresh command
        else if (nCode == 51) {
            BaseTreeNode root;
            // Fires once for every selected DataMinerNode, so a multiple selection refreshes the
            // root repeatedly. Other elements are skipped.
            for (Element elem : selection) {
                if (elem instanceof DataMinerNode) {
                    root = ((DataMinerNode)elem).getRootTreeNode(context);
                    // refresh the whole hierarchy so that we don't have to 
                    // worry about invalidating paths that may no longer be valid
                    UpdateMessage.fireStructureChanged(root);
                }
            }

            processed = true;
        }        
        
        return processed;
    }
    
    public boolean update(IdeAction action, Context context) {
        // Check to see if the view that is responding to this event is a DataminerNavigatorWindow instance. 
        // If not, return false (i.e. our DataminerController is not handling the event).
        if (!(context.getView() instanceof DataminerNavigatorWindow))
            return false;
        
        int nCode = action.getCommandId();
        
        Element[] selection = context.getSelection();
        
        // delete command
        if (nCode == 20) {          
            // Delete is enabled only if every selected element reports isDeleteable. Each element
            // must be a BaseTreeNode, or the cast fails.
            if ((selection == null) || (selection.length <= 0)) {
                // no selected node -> no action update
                action.setEnabled(false);
            }
            else {
                BaseTreeNode node;
                for (Element element : selection) {
                   node = (BaseTreeNode)element;
                   if (!node.isDeleteable()) {
                       action.setEnabled(false);
                       return true;
                   }
                }
                
                // The selection may consist of child nodes. Nonetheless, we want to indicate 
                // that we are in a position to delete the object.
                action.setEnabled(true);
                return true;
            }

            return true;
        }
        // refresh command with a single selected node
        else if (nCode == 51 && selection != null && selection.length == 1) {
            action.setEnabled(true);

            return true;
        }

        // Now, let my parent handle the event.
        return _parent.update(action, context);
    }
}
