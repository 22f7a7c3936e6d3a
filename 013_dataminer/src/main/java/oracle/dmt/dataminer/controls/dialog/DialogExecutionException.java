/*
 * Checked exception that carries a dialog title with its message and cause, for failure handlers.
 */
package oracle.dmt.dataminer.controls.dialog;

public class DialogExecutionException extends Exception {

	private String title;

	public DialogExecutionException(String title, String message, Throwable throwable) {
		super(message, throwable);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

}
