package oracle.dmt.dataminer.core.model.common.build.partition;

import oracle.dmt.dataminer.core.res.CoreCommonLrb;

/**
 * A column the partition test results can be sorted by: its label, which is the header of the
 * result table column, and the name of the result column to order by.
 */
public final class SortColumns {

    public static final SortColumns MODEL_NAME = new SortColumns("MODEL", "MODEL_NAME");
    public static final SortColumns PARTITION_ID = new SortColumns("PARTITION_TEST_RESULT_PARTITION_ID", "PARTITION_ID");
    public static final SortColumns PARTITION_NAME = new SortColumns("PARTITION_TEST_RESULT_PARTITION_NAME", "PARTITION_NAME");
    public static final SortColumns PREDICTIVE_CONFIDENCE = new SortColumns("PREDICTIVE_CONFIDENCE", "PREDICTIVE_CONFIDENCE");
    public static final SortColumns OVERALL_ACCURACY = new SortColumns("OVERALL_ACCURACY_COL", "OVERALL_ACCURACY");
    public static final SortColumns AVERAGE_ACCURACY = new SortColumns("AVG_ACCURACY_COL", "AVERAGE_ACCURACY");
    public static final SortColumns COST = new SortColumns("COST", "COST");
    public static final SortColumns MEAN_ABSOLUTE_ERROR = new SortColumns("MEAN_ABSOLUTE_ERROR", "MEAN_ABSOLUTE_ERROR");
    public static final SortColumns ROOT_MEAN_SQUARE_ERROR = new SortColumns("ROOT_MEAN_SQRT_ERROR", "ROOT_MEAN_SQUARE_ERROR");
    public static final SortColumns MEAN_PREDICTED_VALUE = new SortColumns("MEAN_PREDICTED_VALUE", "MEAN_PREDICTED_VALUE");
    public static final SortColumns MEAN_ACTUAL_VALUE = new SortColumns("MEAN_ACTUAL_VALUE", "MEAN_ACTUAL_VALUE");

    /**
     * The sort choices for classification results; the first is the default.
     */
    public static final SortColumns[] CLASSIFICATION_COLUMNS = {
        PREDICTIVE_CONFIDENCE, OVERALL_ACCURACY, AVERAGE_ACCURACY, COST, MODEL_NAME, PARTITION_ID, PARTITION_NAME
    };

    /**
     * The sort choices for regression results; the first is the default.
     */
    public static final SortColumns[] REGRESSION_COLUMNS = {
        PREDICTIVE_CONFIDENCE, MEAN_ABSOLUTE_ERROR, ROOT_MEAN_SQUARE_ERROR, MEAN_PREDICTED_VALUE, MEAN_ACTUAL_VALUE,
        MODEL_NAME, PARTITION_ID, PARTITION_NAME
    };

    private final String labelKey;
    private final String columnName;

    private SortColumns(String labelKey, String columnName) {
        this.labelKey = labelKey;
        this.columnName = columnName;
    }

    public String getLabel() {
        return CoreCommonLrb.get(labelKey);
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
