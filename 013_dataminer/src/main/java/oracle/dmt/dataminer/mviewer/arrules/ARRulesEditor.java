package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.mviewer.AbstractModelEditor;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

public class ARRulesEditor extends AbstractModelEditor {
    private static final Logger theLogger = Logger.getLogger(ARRulesEditor.class.getName());
    

    private BlockingComponent overLayPanel = null;
   
    /** 
     * Blocks the panel while refreshing, then reloads the panel contents.
     */
    public void refresh() {
        // The overlay exists only after getGUI has run; before that, refresh skips blocking.
        if (overLayPanel != null) {
            overLayPanel.setState(BlockingComponent.State.BLOCKED );    
        }
        super.refresh();

        // The panel is reloaded only if getGUI has already built it.
        if (_gui != null) {
            // We are refreshing the data for a model that has already been loaded to the user.
            ((ARRulesMainPanel)_gui).reload();
        }
    }

    /** This editor provides no context menu */
    public ContextMenuListener getContextMenuListener() {
        return null;
    }

    /** Creates the main panel wrapped in a blocking component, and returns the assembled GUI */
    public Component getGUI() {
        try {
            // The panel and overlay are built once and reused on later calls.
            if (_gui == null) {
                _gui = new ARRulesMainPanel(this, getContext());
                
                if (overLayPanel == null) {
                    overLayPanel = new BlockingComponent(_gui);
                    // The overlay starts blocked with a loading message, and the panel keeps a
                    // reference to it.
                    overLayPanel.setState(BlockingComponent.State.BLOCKED);
                    overLayPanel.setMessage(BlockingComponent.Message.LOADING);
                
                    ((ARRulesMainPanel)_gui).setBlockingComponent(overLayPanel);
                }
            } 
        } catch (Exception ex) {
            // Errors while building the panel are logged; they are thrown only if no overlay exists.
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            if (overLayPanel == null) {
                throw new IllegalStateException(ex.getMessage(), ex);
            }
        }
        return overLayPanel.getBlockingComponent();
    }

	public HelpInfo getHelpInfo() {
	    // Requires getGUI to have built the panel first.
	    assert (_gui != null) : "getHelpInfo can not be called if _gui has not been loaded.";
	    return ((ARRulesMainPanel)_gui).getHelpInfo();
    }
}
