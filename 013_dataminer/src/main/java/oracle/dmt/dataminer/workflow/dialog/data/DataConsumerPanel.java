package oracle.dmt.dataminer.workflow.dialog.data;

/**
 * A panel that edits the data a node consumes. Its dialog calls doWork when the user
 * confirms; a false result keeps the dialog open.
 */
public interface DataConsumerPanel {
    /**
     * Applies the user input.
     * @return true if the input was applied and the dialog may close
     */
    boolean doWork();
}
