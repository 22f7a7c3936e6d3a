package oracle.dmt.dataminer.tviewer.residual;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.DataMinerViewStatus;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

public class ResidualEditor extends AbstractTestEditor {

  /**
   * Gets the Viewer GUI.
   *
   * @return View GUI
   */
  protected DataMinerViewGUI getViewer() {
    Context ctx = getContext();
    // Shared test-editor state is set up from this context before the tab panel is built with it.
    initSharedTestEditorState(ctx);

    return new ResidualTabPanel(this, ctx);
  }

  /**
   * Gets the Help Information for this editor.
   *
   * @return Help Info
   */
  public HelpInfo getHelpInfo() {
    return new HelpInfo("regress_test_reidual");
  }

  /**
   * Gets View Status information.
   *
   * @return View Status information
   */
  public DataMinerViewStatus getViewStatus() {
    // Status may be asked for before any GUI exists, so getGUI() is called first; the next line
    // dereferences _gui.
    if (_gui == null)
      getGUI();
    return _gui.getViewStatus();
  }
}
