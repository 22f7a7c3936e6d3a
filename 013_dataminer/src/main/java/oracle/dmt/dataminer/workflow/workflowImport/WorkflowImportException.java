package oracle.dmt.dataminer.workflow.workflowImport;

/**
 * Raised when a workflow document cannot be imported and the user has already been told why; the
 * import dialog then only stays open without a further message.
 */
public class WorkflowImportException extends Exception {
    public WorkflowImportException(String message) {
        super(message);
    }
}
