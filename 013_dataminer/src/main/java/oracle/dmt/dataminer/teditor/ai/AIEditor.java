/*
 * Editor whose view is an AIViewerPanel built from this editor and its context.
 */
package oracle.dmt.dataminer.teditor.ai;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.teditor.AbstractDataEditor;

public class AIEditor extends AbstractDataEditor
{

  public AIEditor()
  {
    super();
  }

  public void refresh()
  {
    super.refresh();
    // Reloads the view after the inherited refresh.
    _gui.reload();
  }
  
  protected DataMinerViewGUI getViewer()
  {
    return new AIViewerPanel(this, getContext());
  }

}
