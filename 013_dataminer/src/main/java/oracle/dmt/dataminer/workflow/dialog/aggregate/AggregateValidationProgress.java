package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Runs the database check of an aggregation expression under a progress dialog.
 */
public class AggregateValidationProgress extends ProgressRunnable {
    private static final Logger theLogger = Logger.getLogger(AggregateValidationProgress.class.getName());

    private final AggregateValidation _validation;
    private final boolean _validateOnly;

    private AggregateValidationProgress(AggregateValidation validation, boolean validateOnly) {
        _validation = validation;
        _validateOnly = validateOnly;
        setCancelable(false);
        setTitle(AggregateDialogsLrb.get("AGGREGATE_VALIDATIONG_SQL"));
        setMessage(AggregateDialogsLrb.get("AGGREGATE_VALIDATIONG_SQL_DETAILS"));
    }

    @Override
    protected Object doWork() throws Exception {
        return Boolean.valueOf(_validation.isValidExpression(_validateOnly));
    }

    /**
     * Checks the expression of the given panel. A database error is shown to the user;
     * when the user asked for the check only, a valid expression is confirmed too.
     *
     * @param validation the panel holding the expression
     * @param validateOnly true if called from the validate button
     * @return TRUE if the expression is valid
     */
    public static Boolean startLongRunningOperation(AggregateValidation validation, boolean validateOnly) {
        Component parent = (validation instanceof Component) ? (Component) validation : Ide.getMainWindow();
        String title = AggregateDialogsLrb.get("ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_VALIDATION_TITLE");
        Boolean valid = Boolean.FALSE;
        try {
            Object result = new AggregateValidationProgress(validation, validateOnly).start(true);
            valid = Boolean.TRUE.equals(result) ? Boolean.TRUE : Boolean.FALSE;
        } catch (ProgressException e) {
            Throwable cause = (e.getCause() != null) ? e.getCause() : e;
            theLogger.log(Level.FINE, cause.getMessage(), cause);
            MessageDialog.error(parent,
                                AggregateDialogsLrb.get("ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_INVALID") + cause.getMessage(),
                                title, null);
            return Boolean.FALSE;
        }
        if (validateOnly && valid) {
            MessageDialog.information(parent, AggregateDialogsLrb.get("ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_SUCCESS"),
                                      title, null);
        }
        return valid;
    }
}
