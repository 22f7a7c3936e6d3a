package oracle.dmt.dataminer.controls.dialog;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;

/**
 * This interface is to specify how the dialog looks like (its metadata): what is the content, what is the help topic, what is
 * the title, what buttons are available, etc
 *
 */
public interface Dialogable {

	String getTitle();

	String getHelpTopic();

	/**
	 * DialogHelper treats the 4 bit as the help button and then expects getHelpTopic to return a
	 * topic.
	 */
	int getButtonMask();

	JComponent getContent();

	void customizeDialogProperties(JEWTDialog dialog);

	void onCancel();

	/**
	 * Checked only when the dialog has an OK executor.
	 */
	boolean canBeCanceled();

	void onFailure(DialogExecutionException e, JEWTDialog dialog);

	void onWindowClose();

}
