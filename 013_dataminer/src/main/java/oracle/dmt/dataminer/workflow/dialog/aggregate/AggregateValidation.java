package oracle.dmt.dataminer.workflow.dialog.aggregate;

/**
 * A panel whose grouping or aggregation expression can be checked against the database.
 * The check may take long, so it is run through AggregateValidationProgress.
 */
public interface AggregateValidation {
    /**
     * Checks the expression of the panel on the database.
     *
     * @param validateOnly true if the user only asked for the check (the validate button)
     * @return true if the expression is valid
     * @throws Exception the database error of an invalid expression
     */
    boolean isValidExpression(boolean validateOnly) throws Exception;
}
