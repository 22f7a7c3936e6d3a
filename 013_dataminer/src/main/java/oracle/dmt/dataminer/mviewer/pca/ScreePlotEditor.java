/*
 * Model editor for the PCA scree plot details, whose view is a ScreePlotMainPanel built for this
 * editor and its context. refresh blocks the overlay panel before the base refresh, then reloads
 * the view if one exists.
 */
package oracle.dmt.dataminer.mviewer.pca;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;
import oracle.javatools.ui.BlockingComponent;

/**
 * Implements the editor for the scree plot detail viewer.
 */
public class ScreePlotEditor extends AbstractModelEditor 
{
    @Override
    public void refresh() 
    {
        if (_overLayPanel != null)
            _overLayPanel.setState(BlockingComponent.State.BLOCKED);
        super.refresh();

        if (_gui != null)
            _gui.reload();
    }
    
    @Override
    protected DataMinerViewGUI getViewer()
    {
        return new ScreePlotMainPanel(this, ScreePlotEditor.this.getContext());
    }
    
}
