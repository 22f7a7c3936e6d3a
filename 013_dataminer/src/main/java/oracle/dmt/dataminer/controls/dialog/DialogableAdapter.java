package oracle.dmt.dataminer.controls.dialog;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.javatools.dialogs.MessageDialog;

public abstract class DialogableAdapter implements Dialogable {

	@Override
	public int getButtonMask() {
		// Includes the 4 bit, so subclasses that keep this mask need a help topic or a warning is
		// logged.
		return 7;
	}

	@Override
	public void customizeDialogProperties(JEWTDialog dialog) {
		dialog.setResizable(true);
	}

	@Override
	public void onCancel() {
		// Default implementation does nothing
	}

	@Override
	public boolean canBeCanceled() {
		// subclasses must override this method to disallow canceling
		return true;
	}

	@Override
	public void onFailure(DialogExecutionException e, JEWTDialog dialog) {
		// Show message with the title
		String title = StringUtils.isEmpty(e.getTitle()) ? CommonLrb.get("ERROR") : e.getTitle();
		String message = StringUtils.isEmpty(e.getMessage()) ? CommonLrb.get("MSG_EXCEPTION") : e.getMessage();
		MessageDialog.error(dialog, message, title, null);
	}

	@Override
	public void onWindowClose() {
		// Default implementation does nothing
	}

}
