/*
 * An editor that shows the SQL behind a data node: getGUI builds an SQLViewerPanel once, wraps it
 * in a BlockingComponent overlay and starts its load, and refresh reloads it.
 */
package oracle.dmt.dataminer.teditor.sql;

import java.awt.Component;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.teditor.AbstractDataEditor;
import oracle.javatools.ui.BlockingComponent;

public class SQLEditor extends AbstractDataEditor {
    /**
     * This uses _gui directly, so getGUI must have run first.
     */
    public void refresh() {
        super.refresh();
        this._gui.load();
    }

    protected DataMinerViewGUI getViewer() {
        return new SQLViewerPanel(this, this.getContext());
    }

    public Component getGUI() {
        if (this._gui == null) {
            this._gui = this.getViewer();
            this._overLayPanel = new BlockingComponent(this._gui);
            this._gui.setBlockingComponent(this._overLayPanel);
            this._gui.load();
        }

        return this._overLayPanel.getBlockingComponent();
    }
}
