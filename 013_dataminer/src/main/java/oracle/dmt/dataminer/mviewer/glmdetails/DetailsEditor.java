package oracle.dmt.dataminer.mviewer.glmdetails;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

/**
 * This is the editor for the GLM Model Details.
 * 
 */
public class DetailsEditor extends AbstractModelEditor
{

    /**
     * Each call builds a new panel bound to this editor and its current context.
     */
    @Override
    public DataMinerViewGUI getViewer()
    {
        return new DetailsPanel( this, getContext() );
    }

    @Override
    public void refresh()
    {
        // The parent refresh runs first, then the details are loaded again.
        super.refresh();
        _gui.load();
    }
}
