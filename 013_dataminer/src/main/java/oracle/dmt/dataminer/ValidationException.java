package oracle.dmt.dataminer;

/**
 * Thrown when the input of a dialog or panel fails validation. The message is shown to the user
 * under the dialog title, which is the common error title unless one is given.
 */
public class ValidationException extends Exception {
    private final String dialogTitle;

    public ValidationException(String msg) {
        this(msg, CommonLrb.get(CommonLrb.ERROR));
    }

    public ValidationException(String msg, String dialogTitle) {
        super(msg);
        this.dialogTitle = dialogTitle;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }
}
