package oracle.dmt.dataminer.workflow.dialog.test;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;

public class CostMatrixDetailDialog {

  // Logger.
  private static final Logger theLogger =
    Logger.getLogger(CostMatrixDetailDialog.class.getName());

  // Dialog title.
  private static final String _WIZARD_NAME =
    DialogsLrb.get("COST_DETAIL_DIALOG");
  private static final String _DIALOG_TITLE =
    DialogsLrb.get("COST_DETAIL_DIALOG");

  private static Icon _icon = null;

  // Actual dialog.
  protected JEWTDialog _dlg;
  private CostMatrixInfo _cInfo;

  /**
   * The cost matrix info may be null. invoke then shows no dialog and returns false.
   */
  public CostMatrixDetailDialog(CostMatrixInfo cinfo) {
    super();
    _cInfo = cinfo;
  }

  /**
   * Builds the dialog.
   * @return the dialog
   */
  protected JEWTDialog buildDialog() {
    // The panel comes from buildPanel so a subclass can supply different content; by default it
    // edits _cInfo.
    CostMatrixDetailPanel panel = buildPanel();

    IdeMainWindow frame = Ide.getMainWindow();
    JEWTDialog dialog = null;
    dialog =
        new JEWTDialog(frame, _WIZARD_NAME, 1);
    dialog.setContent(panel);
    // The title goes through getDialogTitle so subclasses can change it, while _WIZARD_NAME is
    // always the dialog name.
    dialog.setTitle(getDialogTitle());
    DialogHeader header = new DialogHeader();
    dialog.setDialogHeader(header);
    return dialog;
  }

  /**
   * Provide the dialog title to use for the dialog.
   *
   * Defaults to the value of _DIALOG_TITLE. Sub-classes can override
   * this to provide a more specific dialog title if and when required.
   *
   * @return the dialog title
   */
  protected String getDialogTitle() {
    return _DIALOG_TITLE;
  }


  /**
   * Run the dialog.
   * @return true if the dialog was confirmed
   */
  public boolean invoke() {
    boolean rc = false;
    // A missing cost matrix prints the assertion message and returns false without building
    // anything.
    if (_cInfo != null) {
      try {
        JEWTDialog dialog = buildDialog();
        dialog.setResizable(true);
        _dlg = dialog;
        if (_dlg != null) {
          rc = WizardLauncher.runDialog(_dlg);
        }
      } catch (Exception ex) {
        String m = ex.getMessage();
        // Any exception is logged at SEVERE and swallowed, leaving rc false.
        theLogger.log(Level.SEVERE, m, ex);

      } finally {
        // cancel runs for every unconfirmed outcome inside the try, whether a user cancel or a
        // failure.
        if (!rc) {
          cancel();
        }
      }
    } else {
      Assert.println("Failed to create a valid BaliWizardState for wizard " +
                     this);
    }
    return rc;
  }


  /**
   * Cancel the dialog.
   *
   * Default implementation does nothing. Sub-classes may override this to
   * dispose of any controls and controllers created during startup.
   */
  protected void cancel() {
  }

  /**
   * Build the panel for use. Sub-classes should override this method to provide the panel
   * specific for the dialog.
   * @return a panel
   */
  protected CostMatrixDetailPanel buildPanel() {
    return new CostMatrixDetailPanel(_cInfo);
  }

}
