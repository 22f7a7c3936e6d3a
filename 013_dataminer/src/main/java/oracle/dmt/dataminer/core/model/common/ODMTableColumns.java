package oracle.dmt.dataminer.core.model.common;

/**
 * The columns of the model detail views read with a fixed column list.
 */
public final class ODMTableColumns {

    private ODMTableColumns() {
    }

    /**
     * DM$VA of a classification GLM model: the row diagnostics.
     */
    public static final class ODM_GLMC_VA {
        public static final String[] COLUMN_NAMES = {
            "PARTITION_NAME", "CASE_ID", "TARGET_VALUE", "TARGET_VALUE_PROB", "HAT", "WORKING_RESIDUAL",
            "PEARSON_RESIDUAL", "DEVIANCE_RESIDUAL", "C", "CBAR", "DIFDEV", "DIFCHISQ"
        };

        private ODM_GLMC_VA() {
        }
    }

    /**
     * DM$VA of a regression GLM model: the row diagnostics.
     */
    public static final class ODM_GLMR_VA {
        public static final String[] COLUMN_NAMES = {
            "PARTITION_NAME", "CASE_ID", "TARGET_VALUE", "PREDICTED_VALUE", "HAT", "RESIDUAL",
            "STD_ERR_RESIDUAL", "STUDENTIZED_RESIDUAL", "PRED_RES", "COOKS_D"
        };

        private ODM_GLMR_VA() {
        }
    }
}
