/*
 * Settings model editor: getViewer supplies a SettingsViewerTabPanel bound to this editor and its
 * context, and refresh reloads that GUI after the superclass refresh, but only once a GUI has been
 * built.
 */
package oracle.dmt.dataminer.mviewer.settings;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

/**
 * Implement the editor concrete class.
 */
public class SettingsEditor extends AbstractModelEditor {

    /**
     * 
     * @return the panel.
     */
    @Override
    protected DataMinerViewGUI  getViewer() {
        return new SettingsViewerTabPanel(this, getContext());
    }
    
    @Override
    public void refresh() {
        super.refresh();
        if (_gui != null) {
            _gui.load();
        }
    }
    
}
