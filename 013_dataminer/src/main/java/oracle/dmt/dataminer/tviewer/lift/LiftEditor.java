package oracle.dmt.dataminer.tviewer.lift;

import java.util.EventObject;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.model.Node;

/**
 * <p>
 * This class is in charge of setting up the necessary context for the Lift view.
 * </p>
 * 
 * @see AbstractTestEditor
 */
public class LiftEditor extends AbstractTestEditor
{
    @Override
    protected DataMinerViewGUI getViewer()
    {
        Context context = getContext();

        // The shared test editor state is set up from the same context before the panel is built
        // with it.
        initSharedTestEditorState(context);

        return new LiftPanel(this, context);
    }

    public Object getCachedPropertyState()
    {
        // Lazy load of the GUI. If this method has been called then the getViewer() method has
        // probably not been called.
        if(_gui == null)
        {
            getGUI();
        }
        
        // Assumes the GUI built by getViewer is a LiftPanel.
        return ((LiftPanel)_gui).getCachedPropertyState();
    }
    
    @Override
    protected Element[] getSelectionFromUI()
    {
        LiftTabState.LiftData panelData = getLiftData();
        
        // With no lift data available, the selection falls back to the default one from the base
        // editor.
        if(panelData == null)
            return super.getSelectionFromUI();
        
        return new Element[] { panelData };
    }
    
    public LiftTabState.LiftData getLiftData()
    {
        // Needs the GUI to exist already. Unlike getCachedPropertyState, this does not build it.
        return ((LiftPanel)_gui).getLiftData();
    }
    
    @Override
    public HelpInfo getHelpInfo()
    {
        return new HelpInfo("class_test_viewer_lift");
    }
    
    /**
     * Updates the selection and event of the editor context.
     * @param e the triggering event
     */
    public synchronized Context getContext(EventObject e)
    {
        // With no context yet, null is returned and nothing is updated.
        if (_context != null)
        {
            final Element[] selection = getSelection();

            if (selection.length > 0)
            {
                final Node docNode = _context.getNode();
                
                // When the lift data is selected, the document node stays the context selection.
                if ((docNode instanceof TestResultNode || docNode instanceof TestCompareNode) && (selection[0] instanceof LiftTabState.LiftData))
                {
                    _context.setSelection(new Element[] { docNode });
                }
                else
                {
                    _context.setSelection(selection);
                }
            }
            else
            {
                // An empty selection is passed to the context unchanged.
                _context.setSelection(selection);
            }

            _context.setEvent(e);
        }

        return _context;
    }
}
