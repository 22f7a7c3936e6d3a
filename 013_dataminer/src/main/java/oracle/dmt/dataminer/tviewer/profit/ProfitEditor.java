/*
 * Provides the profit tab of the test viewer: it builds a ProfitPanel as its view and exposes that
 * panel's ProfitData as the current selection. When it builds an IDE context, it replaces that
 * profit selection with the test result or comparison node being edited.
 */
package oracle.dmt.dataminer.tviewer.profit;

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
 * Test viewer editor for the profit tab.
 */
public class ProfitEditor extends AbstractTestEditor {


    /**
     * @see #_gui
     */
    @Override
    protected DataMinerViewGUI getViewer() {
        Context c = this.getContext();
        // Shared test editor state is initialized from the context before the panel is constructed
        // with it.
        this.initSharedTestEditorState(c);
        return new ProfitPanel(this, c);
    }    
    
    @Override
    public HelpInfo getHelpInfo() {
        return new HelpInfo("class_test_viewer_profit");
    }
    
    public Object getCachedPropertyState() {
        if (this._gui == null) {
            // getGUI is called while _gui is still null, before the panel is cast and queried
            // below.
            this.getGUI();
        }
        return ((ProfitPanel) this._gui).getCachedPropertyState();
    }

    @Override
    protected Element[] getSelectionFromUI() {
      ProfitData gData = this.getProfitData();
      if (gData == null) {
        return super.getSelectionFromUI();
      }
      
      return new Element[] {gData};
    }    
    
    public ProfitData getProfitData() {
      // Expects the GUI to have been built already, since _gui is cast without a null check.
      return ((ProfitPanel) this._gui).getProfitData();
    }
    
    public synchronized Context getContext(EventObject event) {
        if (_context != null) {
            Element[] sel = this.getSelection();
            if (sel.length > 0) {
              Node node = _context.getNode();
              // Only a ProfitData first selection on a test result or comparison node is swapped
              // for the node itself. Any other non-empty selection leaves the context selection
              // unchanged, while an empty one is copied in.
              if ((node instanceof TestResultNode || node instanceof TestCompareNode)
                  && sel[0] instanceof ProfitData) {
                _context.setSelection(new Element[] {node});
              }
            }
            else {
              _context.setSelection(sel);
            }
            _context.setEvent(event);
        }
        return this._context;
    }
    
}
