package oracle.dmt.dataminer.workflow.dialog.modeldetails;

/**
 * Why a model cannot be used by a model details node; its text is shown for an invalid model.
 */
public enum ModelValidationErrors {
    /** The model does not fit the function and algorithm of the node's other models. */
    INCOMPATIBLE_MODEL("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY"),
    /** The compatibility of the model could not be checked. */
    COMPATIBILITY_CHECK_FAILED("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY_CHECK_FAILED");

    private final String _key;

    private ModelValidationErrors(String key) {
        _key = key;
    }

    @Override
    public String toString() {
        return ModelDetailsLrb.get(_key);
    }
}
