/*
 * Adapts a list of partition test results to a table whose columns depend on the mining function.
 * Fixed indices name the shared and the classification- or regression-specific columns. Any index
 * past those maps to the row's dynamic partition columns by subtracting the first dynamic index.
 * The flag set in the constructor picks both the index layout and the value lookup, so it must
 * match the column names passed in. Partition ID and name columns get their own sort comparator.
 */
package oracle.dmt.dataminer.tviewer.partitions;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionTestResult;
import oracle.dmt.dataminer.core.utils.comparator.StringEndingWithNumberComparator;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;

/**
 * Rows are PartitionTestResult objects, and each cell is read on demand through getValueAt rather
 * than copied into a grid.
 */
class ModelPartitionsTableModel extends ODMrTableModel<PartitionTestResult> {

    // Column indices.
    // The 4 columns at the beginning (model name, partition ID, partition
    // name, predictive confidence) are common to both classification
    // and regression.
    static final int COMMON_MODEL_NAME = 0;
    static final int COMMON_PARTITION_ID = 1;
    static final int COMMON_PARTITION_NAME = 2;
    static final int COMMON_PREDICTIVE_CONFIDENCE = 3;
    // classification-specific columns
    static final int CLASS_OVERALL_ACCURACY = 4;
    static final int CLASS_AVERAGE_ACCURACY = 5;
    static final int CLASS_BUILD_ROWS = 6;
    /**
     * Classification places build and test rows at 6 and 7, while regression places them at 8 and
     * 9, because regression has four metric columns where classification has three.
     */
    static final int CLASS_TEST_ROWS = 7;
    static final int CLASS_COST = 8;
    static final int CLASS_ALGORITHM_TYPE = 9;
    static final int CLASS_CREATION_DATE = 10;
    static final int CLASS_BUILD_ROWS_PERCENT = 11;
    static final int CLASS_TEST_ROWS_PERCENT = 12;
    // last visible column and index of the first dynamic column of classification
    static final int CLASS_LAST_VISIBLE_COL = 11;
    /**
     * Equals the 13 entries of BASE_COLUMNS_CLASSIFICATION, so column 13 is the first dynamic
     * column and column 15 is the third.
     */
    static final int CLASS_LAST_COL_INDEX = 13;

    // for regression, some values have different column indices
    static final int REG_MEAN_ABSOLUTE_ERROR = 4;
    static final int REG_ROOT_MEAN_SQRT_ERROR = 5;
    static final int REG_MEAN_PREDICTED_VALUE = 6;
    static final int REG_MEAN_ACTUAL_VALUE = 7;
    static final int REG_BUILD_ROWS = 8;
    static final int REG_TEST_ROWS = 9;
    static final int REG_ALGORITHM_TYPE = 10;
    static final int REG_CREATION_DATE = 11;
    static final int REG_BUILD_ROWS_PERCENT = 12;
    static final int REG_TEST_ROWS_PERCENT = 13;
    // last visible column and index of the first dynamic column of regression
    static final int REG_LAST_VISIBLE_COL = 12;
    /**
     * Equals the 14 entries of BASE_COLUMNS_REGRESSION, so dynamic columns start one place later
     * than in classification.
     */
    static final int REG_LAST_COL_INDEX = 14;

    // classification & regression column names
    static final String[] BASE_COLUMNS_CLASSIFICATION = {
        // general columns
        CommonLrb.get("MODEL"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_PARTITION_ID"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_PARTITION_NAME"),
        TestViewerLrb.get("PREDICTIVE_CONFIDENCE"),
        // classification columns
        TestViewerLrb.get("OVERALL_ACCURACY_COL"),
        TestViewerLrb.get("AVG_ACCURACY_COL"),
        TestViewerLrb.get("BUILD_ROWS"),
        TestViewerLrb.get("TEST_ROWS"),
        TestViewerLrb.get("COST"),
        TestViewerLrb.get("ALGORITHM"),
        TestViewerLrb.get("CREATION_DATE"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_BUILD_ROWS_PERCENT"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_TEST_ROWS_PERCENT")
    };

    /**
     * Entry order must follow the REG_ indices. For example, entry 8 is build rows, matching
     * REG_BUILD_ROWS.
     */
    static final String[] BASE_COLUMNS_REGRESSION = {
        // general columns
        CommonLrb.get("MODEL"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_PARTITION_ID"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_PARTITION_NAME"),
        TestViewerLrb.get("PREDICTIVE_CONFIDENCE"),
        // regression columns
        TestViewerLrb.get("MEAN_ABSOLUTE_ERROR"),
        TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR"),
        TestViewerLrb.get("MEAN_PREDICTED_VALUE"),
        TestViewerLrb.get("MEAN_ACTUAL_VALUE"),
        TestViewerLrb.get("BUILD_ROWS"),
        TestViewerLrb.get("TEST_ROWS"),
        TestViewerLrb.get("ALGORITHM"),
        TestViewerLrb.get("CREATION_DATE"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_BUILD_ROWS_PERCENT"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_TEST_ROWS_PERCENT")
    };

    static final String[] SEARCH_COLUMNS = {
        // general columns
        CommonLrb.get("MODEL"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_PARTITION_ID"),
        TestViewerLrb.get("PARTITION_TEST_RESULT_PARTITION_NAME"),
        TestViewerLrb.get("ALGORITHM")
    };

    /**
     * Set once in the constructor and not changed in this class, so one model instance serves a
     * single mining function.
     */
    private boolean isClassification;

    /**
     * Constructor
     *
     * @param columnNames
     * @param modelDataList
     * @param isClassification
     */
    public ModelPartitionsTableModel(String[] columnNames, List<PartitionTestResult> modelDataList, boolean isClassification) {
            // The column names given here decide the header. With the classification layout they
            // are expected to be BASE_COLUMNS_CLASSIFICATION followed by the dynamic column names,
            // or the headers and values shift apart.
            super(columnNames, modelDataList);
            this.isClassification = isClassification;
    }

    /**
     * Returns the cell value according to the mining function.
     */
    @Override
    public Object getValueAt(int r, int c) {
        // Classification and regression share indices 0 to 3 but read different getters from 4
        // upward, so the switch is picked per call.
        if (isClassification) {
            return getValueForClassification(r, c);
        } else {
            return getValueForRegression(r, c);
        }
    }

    /**
     * Returns the field for index c of row r. Fixed indices 0 to 12 map directly to getters.
     */
    private Object getValueForClassification(int r, int c) {

        PartitionTestResult ptr = this.srcData.get(r);
        // return the corresponding attribute from PartitionTestResult
        switch(c) {
            case COMMON_MODEL_NAME:
                return ptr.getModelName();
            case COMMON_PARTITION_ID:
                return ptr.getPartitionInfo().getPartitionID();
            case COMMON_PARTITION_NAME:
                return ptr.getPartitionInfo().getPartitionName();
            case COMMON_PREDICTIVE_CONFIDENCE:
                return ptr.getPredictiveConfidence();
                // classification-specific columns
            case CLASS_OVERALL_ACCURACY:
                return ptr.getClassOverallAccuracy();
            case CLASS_AVERAGE_ACCURACY:
                return ptr.getClassAverageAccuracy();
            case CLASS_BUILD_ROWS:
                return ptr.getBuildRows();
            case CLASS_TEST_ROWS:
                return ptr.getTestRows();
            case CLASS_COST:
                return ptr.getClassCost();
            case CLASS_ALGORITHM_TYPE:
                return ptr.getAlgorithmType();
            case CLASS_CREATION_DATE:
                return ptr.getCreationDate();
            case CLASS_BUILD_ROWS_PERCENT:
                return ptr.getBuildRowsPercent();
            case CLASS_TEST_ROWS_PERCENT:
                return ptr.getTestRowsPercent();
            // Any index of 13 or more reads the partition column at c minus 13. For example, c =
            // 14 reads column 1 of the row's partition info, so each row must list its partition
            // columns in the header's order.
            default:
                // get value from dynamic columns
                return ((PartitionColumn) ptr.getPartitionInfo().getColumns().get(c - CLASS_LAST_COL_INDEX)).getValue();
        }
    }

    /**
     * Raw Comparator, as the inherited method returns it.
     */
    @Override
    public Comparator getColumnSortComparator(int colIndex) {
        switch(colIndex) {
            // Both partition ID and partition name are compared with the comparator from
            // StringEndingWithNumberComparator. All other columns fall back to the inherited
            // comparator.
            case COMMON_PARTITION_ID:
            case COMMON_PARTITION_NAME:
                return StringEndingWithNumberComparator.getComparator();
        default:
            return super.getColumnSortComparator(colIndex);
        }
    }

    /**
     * Same lookup as the classification version but with the regression layout. Here the error and
     * mean metrics fill indices 4 to 7, and the remaining fields sit two places later.
     */
    private Object getValueForRegression(int r, int c) {

        PartitionTestResult ptr = this.srcData.get(r);
        // return the corresponding attribute from PartitionTestResult
        switch(c) {
            case COMMON_MODEL_NAME:
                return ptr.getModelName();
            case COMMON_PARTITION_ID:
                return ptr.getPartitionInfo().getPartitionID();
            case COMMON_PARTITION_NAME:
                return ptr.getPartitionInfo().getPartitionName();
            case COMMON_PREDICTIVE_CONFIDENCE:
                return ptr.getPredictiveConfidence();
                // regression-specific columns
            case REG_MEAN_ABSOLUTE_ERROR:
                return ptr.getRegMeanAbsoluteError();
            case REG_ROOT_MEAN_SQRT_ERROR:
                return ptr.getRegRootMeanSquareError();
            case REG_MEAN_PREDICTED_VALUE:
                return ptr.getRegMeanPredictedValue();
            case REG_MEAN_ACTUAL_VALUE:
                return ptr.getRegMeanActualValue();
            case REG_BUILD_ROWS:
                return ptr.getBuildRows();
            case REG_TEST_ROWS:
                return ptr.getTestRows();
            case REG_ALGORITHM_TYPE:
                return ptr.getAlgorithmType();
            case REG_CREATION_DATE:
                return ptr.getCreationDate();
            case REG_BUILD_ROWS_PERCENT:
                return ptr.getBuildRowsPercent();
            case REG_TEST_ROWS_PERCENT:
                return ptr.getTestRowsPercent();
            // Indices of 14 or more read the partition column at c minus 14. For example, c = 14
            // reads the first dynamic column.
            default:
                // get value from dynamic columns
                return ((PartitionColumn) ptr.getPartitionInfo().getColumns().get(c - REG_LAST_COL_INDEX)).getValue();
        }
    }
}
