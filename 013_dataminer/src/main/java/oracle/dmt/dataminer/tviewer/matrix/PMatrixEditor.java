package oracle.dmt.dataminer.tviewer.matrix;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.DataMinerViewStatus;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.ide.help.HelpInfo;

/**
 * <p>
 * This class is in charge of setting up the necessary context for the Performance Matrix view.
 * </p>
 * 
 * @see AbstractTestEditor
 */
public class PMatrixEditor extends AbstractTestEditor
{

    @Override
    protected DataMinerViewGUI getViewer()
    {
        // The shared test editor state is set up before the panel is built with the same context.
        initSharedTestEditorState(getContext());
        
        return new PMatrixPanel(this, getContext());
    }

    @Override
    public HelpInfo getHelpInfo()
    {
        return new HelpInfo("class_test_performance_matrix");
    }

    @Override
    public DataMinerViewStatus getViewStatus()
    {
        // Lazy load of the GUI. If this method has been called then the getViewer() method has
        // probably not been called.
        if (_gui == null)
        {
            // getGUI builds the panel through getViewer, so a status is available even if the view
            // was never opened.
            getGUI();
        }

        return _gui.getViewStatus();
    }
}
