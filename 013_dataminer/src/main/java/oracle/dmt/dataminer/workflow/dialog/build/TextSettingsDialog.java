/*
 * Holds a settings panel, a dialog and a title field; only the title is initialized.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import oracle.bali.ewt.dialog.JEWTDialog;

public class TextSettingsDialog { 
  protected TextSettingsPanel _panel;
  protected JEWTDialog _dlg;
  protected String wizName = "Edit Text Settings";
  
  public TextSettingsDialog() {
    super();
  }

}
