package oracle.dmt.dataminer.workflow.dialog.test;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;

public class CostBenefitDetailDialog {

  // Logger.
  private static final Logger theLogger =
    Logger.getLogger(CostBenefitDetailDialog.class.getName());

  // Dialog title.
  private static final String _WIZARD_NAME =
    DialogsLrb.get("BENEFIT_DETAIL_DIALOG");
  private static final String _DIALOG_TITLE =
    DialogsLrb.get("BENEFIT_DETAIL_DIALOG");

  private static Icon _icon = null;

  // Actual dialog.
  protected JEWTDialog _dlg;
  private WeightsType _weights;

  /**
   * The weights may be null. In that case invoke builds no dialog and returns false.
   */
  public CostBenefitDetailDialog(WeightsType weights) {
    super();
    _weights = weights;
  }

  /**
   * Builds the dialog.
   * @return the dialog
   */
  protected JEWTDialog buildDialog() {
    // The panel is built first and through buildPanel, so a subclass override decides the content;
    // by default it edits _weights.
    CostBenefitDetailPanel panel = buildPanel();

    IdeMainWindow frame = Ide.getMainWindow();
    JEWTDialog dialog = null;
    dialog =
        new JEWTDialog(frame, _WIZARD_NAME, 5);
    dialog.setContent(panel);
    // The title comes from getDialogTitle rather than the constant so subclasses can replace it.
    // The name passed to the constructor above stays _WIZARD_NAME.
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
    // Without weights nothing is shown. Only the assertion message is printed, and false is
    // returned.
    if (_weights != null) {
      try {
        JEWTDialog dialog = buildDialog();
        dialog.setResizable(true);
        _dlg = dialog;
        if (_dlg != null) {
          rc = WizardLauncher.runDialog(_dlg);
        }
      } catch (Exception ex) {
        String m = ex.getMessage();
        // Failures while building or running the dialog are logged, not rethrown, and rc stays
        // false.
        theLogger.log(Level.SEVERE, m, ex);

      } finally {
        // This runs for both a user cancel and an exception, but not when _weights was null, since
        // the try is never entered.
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
   * @return the panel
   */
  protected CostBenefitDetailPanel buildPanel() {
    return new CostBenefitDetailPanel(_weights);
  }

}
