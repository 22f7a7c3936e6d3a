/*
 * OK-button callback; a thrown exception makes DialogHelper veto closing the dialog.
 */
package oracle.dmt.dataminer.controls.dialog;

public interface DialogOkExecutor {

	void onOK() throws DialogExecutionException;

}
