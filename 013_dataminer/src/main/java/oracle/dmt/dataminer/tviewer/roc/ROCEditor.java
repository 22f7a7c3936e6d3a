/*
 * Test viewer editor for the ROC tab. It creates a ROCTabPanel and exposes the panel's cached
 * state and current ROCData. It reports that ROCData as its selection when there is one. When
 * building the context for an event, it swaps a ROCData selection for the test node so the context
 * keeps pointing at the navigator node.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.util.EventObject;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.model.Node;

public class ROCEditor extends AbstractTestEditor
{
    protected DataMinerViewGUI getViewer()
    {
        Context context = getContext();
        // Shared test editor state is set up from the context before the panel that uses it is
        // built.
        initSharedTestEditorState(context);
        return new ROCTabPanel(this, context);
    }

    public HelpInfo getHelpInfo()
    {
        return new HelpInfo("class_test_viewer_roc");
    }

    public Object getCachedPropertyState()
    {
        if (_gui == null)
        {
            // getGUI is called so that _gui is built before the cast below.
            getGUI();
        }
        return ((ROCTabPanel)_gui).getCachedPropertyState();
    }

    protected Element[] getSelectionFromUI()
    {
        ROCData ingredient = getROCData();
        if (ingredient == null)
        {
            // Falls back to the base selection when the panel has no current ROC row.
            return super.getSelectionFromUI();
        }
        return new Element[]{ingredient};
    }

    public ROCData getROCData()
    {
        // No null check on _gui here, so callers must make sure the GUI has already been built.
        return ((ROCTabPanel)_gui).getROCData();
    }

    public synchronized Context getContext(EventObject event)
    {
        if (_context != null)
        {
            Element[] selection = this.getSelection();
            if (selection.length > 0)
            {
                Node testNode = _context.getNode();
                if ((testNode instanceof TestResultNode || testNode instanceof TestCompareNode) &&
                        (selection[0]) instanceof ROCData)
                {
                    // The ROCData stays the editor's selection; only the context's selection goes
                    // back to the test node.
                    _context.setSelection(new Element[]{testNode});
                }
            }
            else
            {
                // An empty selection is passed to the context unchanged.
                _context.setSelection(selection);
            }
            _context.setEvent(event);
        }
        return _context;
    }
}
