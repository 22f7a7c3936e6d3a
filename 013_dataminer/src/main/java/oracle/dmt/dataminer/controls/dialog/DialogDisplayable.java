package oracle.dmt.dataminer.controls.dialog;

/**
 * Extend this interface for anything that represent a Dialog (i.e is displayable)
 *
 */
public interface DialogDisplayable {

	/**
	 * Called once per showAsDialog, and the returned Dialogable supplies that dialog's content and
	 * settings.
	 */
	Dialogable asDialog();
}
