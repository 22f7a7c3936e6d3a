/*
 * Adds two commands to the structure pane's context menu for ClusterExplorerNode entries and
 * carries them out. One command opens the default editor for the context. The other also opens the
 * editor and then moves focus to its detail view. The default action on such an entry shows the
 * inspector's last view. update enables both commands whenever it is asked.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree.structure;

import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditor;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.inspector.InspectorManager;

public class ExplorerMenuListener implements ContextMenuListener,
        Controller {
    
    /**
     * Resolved once when the class loads; the same command names give the same IDs for every
     * lookup.
     */
    private final static int GOTO_EDITOR_ACTION_ID =
        Ide.findOrCreateCmdID("dataminer.structure.goto.clust.editor");
    private final static int GOTO_PROPERTIES_ACTION_ID =
        Ide.findOrCreateCmdID("dataminer.structure.goto.clust.properties");
    
    public ExplorerMenuListener() 
    {
    }


    /**
     * Menus for other elements are left unchanged; only ClusterExplorerNode entries get the two
     * items.
     */
    public void menuWillShow(ContextMenu contextMenu) {
        // We should only handle these menu events for ClusterExplorerNodes
        if (!(contextMenu.getContext().getElement() instanceof ClusterExplorerNode)) {
            return;
        }
        
        IdeAction action;
        action = IdeAction.find(GOTO_EDITOR_ACTION_ID);
        contextMenu.add(contextMenu.createMenuItem(action, 1.0f));
        action = IdeAction.find(GOTO_PROPERTIES_ACTION_ID);
        contextMenu.add(contextMenu.createMenuItem(action, 1.0f));
    } 

    @Override
    public void menuWillHide(ContextMenu arg0) {
        // Do nothing.
    }

    /**
     * Returns true only when an inspector manager is available and its last view has been shown.
     */
    public boolean handleDefaultAction(Context context) {
        // We should only handle these menu events for ClusterExplorerNodes
        if (!(context.getElement() instanceof ClusterExplorerNode)) {
            return false;
        }
                
        InspectorManager im = InspectorManager.getInspectorManager();        
        if(im != null) 
        {
            im.showLastView(null);
        
            return true;
        }
        
        return false;
    }

    /**
     * Both commands return true as handled; any other command returns false so other controllers
     * can take it.
     */
    public boolean handleEvent(IdeAction ide_action, Context ctxt) 
    {
        int cmd_id = ide_action.getCommandId();
        
        if (cmd_id == GOTO_EDITOR_ACTION_ID) 
        {            
            EditorManager.getEditorManager().openDefaultEditorInFrame(ctxt);
            
            return true;
        }
        else if(cmd_id == GOTO_PROPERTIES_ACTION_ID) 
        {      
            // The opened editor is cast to ClusteringTreeEditor, so another editor type would
            // throw a ClassCastException.
            final ClusteringTreeEditor editor = 
                (ClusteringTreeEditor)EditorManager.getEditorManager().openDefaultEditorInFrame(ctxt);
           
            // Focus is requested later on the event queue, after the events queued by opening the
            // editor.
            SwingUtilities.invokeLater(new Runnable() 
                                       {
                                           public void run() {                                            
                                               editor.getDetailView().requestFocusInWindow();
                                           }
                                           
                                       });
            
            return true;
        }        
    
        return false ;
        
    }
    
    /**
     * Both commands are enabled unconditionally and reported as handled; other commands are left
     * to other controllers.
     */
    public boolean update(IdeAction ide_action, Context ctxt) {
        int cmdID = ide_action.getCommandId();
        
        if(cmdID == GOTO_EDITOR_ACTION_ID) 
        {                     
            ide_action.setEnabled(true);

            return true;
        }
        else if(cmdID == GOTO_PROPERTIES_ACTION_ID) 
        {
            ide_action.setEnabled(true);

            return true;
        }
        
        return false;

    }

}
