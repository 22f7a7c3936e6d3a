/*
 * IDE editor for association rules itemsets. It builds an ARItemSetsMainPanel only when first
 * needed and wraps it in a blocking overlay that shows a loading message. getGUI creates the panel
 * and overlay on its first call and returns the overlay's component. refresh blocks the overlay
 * again before the panel reloads, so the panel stays covered while data is fetched.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.mviewer.AbstractModelEditor;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

/***
 *  The Association Rules itemsets viewer
 */
public class ARItemSetsEditor extends AbstractModelEditor {
  
  private final static Logger theLogger =
    Logger.getLogger(ARItemSetsEditor.class.getName());
  
  private BlockingComponent overLayPanel = null;
  
   
  
  public ARItemSetsEditor() {
  }

  public ContextMenuListener getContextMenuListener() {
    return null;
  }
  
  public Component getGUI() {
    try {
      if (_gui == null) {
        _gui = new ARItemSetsMainPanel(this,getContext());
        if (overLayPanel == null) {
          overLayPanel = new BlockingComponent(_gui);
          overLayPanel.setState(BlockingComponent.State.BLOCKED);
          overLayPanel.setMessage(BlockingComponent.Message.LOADING);
         ((ARItemSetsMainPanel)_gui).setBlockingComponent(overLayPanel);
        }        
      }
    }
    catch (Exception e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      // If construction fails before the overlay exists, there is nothing to return, so the error
      // is rethrown as IllegalStateException; otherwise the existing overlay is returned.
      if (overLayPanel == null)
        throw new IllegalStateException(e.getMessage(), e);
    }
    return overLayPanel.getBlockingComponent();
  }
  
  public HelpInfo getHelpInfo() {
    // getGUI must have run first, because the help comes from the built panel.
    assert _gui != null:"getHelpInfo can not be called if _gui has not been loaded.";
    return ((ARItemSetsMainPanel)_gui).getHelpInfo();
  }
  
  public void refresh() {
    if (overLayPanel !=  null)
      overLayPanel.setState(BlockingComponent.State.BLOCKED);
    super.refresh();
    if (_gui != null)
      ((ARItemSetsMainPanel)_gui).reload();
  }
}
