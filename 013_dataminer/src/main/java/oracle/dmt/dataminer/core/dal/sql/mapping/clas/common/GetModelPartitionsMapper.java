package oracle.dmt.dataminer.core.dal.sql.mapping.clas.common;

import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionTestResult;
import oracle.dmt.dataminer.partition.PartitionVO;

/**
 * Makes the test result of one partition of a model from a row of
 * {@link oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetModelPartitionsQuery}: the
 * partition with its key columns, the model's algorithm and creation date, the measures, and the
 * build and test rows with their share of all build and test rows.
 */
public class GetModelPartitionsMapper extends SqlMapper<PartitionTestResult> {

    /**
     * Separates the names, types and values of the key columns in the row (CHR(31)).
     */
    private static final String SEPARATOR = "\u001f";

    private final double testRows;
    private final double buildRows;
    private final Map<String, Date> modelDates;
    private final Map<String, String> modelAlgorithms;

    public GetModelPartitionsMapper(double testRows, double buildRows, Map<String, Date> modelDates,
                                    Map<String, String> modelAlgorithms) {
        this.testRows = testRows;
        this.buildRows = buildRows;
        this.modelDates = modelDates;
        this.modelAlgorithms = modelAlgorithms;
    }

    @Override
    public PartitionTestResult map(ResultSet resultSet) throws Exception {
        String modelName = resultSet.getString("MODEL_NAME");
        List<PartitionColumn> columns = new ArrayList<PartitionColumn>();
        String names = resultSet.getString("PART_COLS");
        if (names != null) {
            String[] name = names.split(SEPARATOR, -1);
            String[] type = resultSet.getString("PART_TYPES").split(SEPARATOR, -1);
            String[] value = resultSet.getString("PART_VALUES").split(SEPARATOR, -1);
            for (int i = 0; i < name.length; i++) {
                columns.add(new PartitionColumn(name[i], type[i], value[i]));
            }
        }
        String partitionName = resultSet.getString("PARTITION_NAME");
        PartitionVO partition = new PartitionVO(resultSet.getString("PARTITION_ID"),
                                                partitionName == null ? "" : partitionName, columns);

        PartitionTestResult result = new PartitionTestResult(modelName, partition);
        result.setAlgorithmType(modelAlgorithms.get(modelName));
        result.setCreationDate(modelDates.get(modelName));
        result.setPredictiveConfidence(getDouble(resultSet, "PREDICTIVE_CONFIDENCE"));
        result.setClassOverallAccuracy(getDouble(resultSet, "OVERALL_ACCURACY"));
        result.setClassAverageAccuracy(getDouble(resultSet, "AVERAGE_ACCURACY"));
        result.setClassCost(getDouble(resultSet, "COST"));
        result.setRegMeanAbsoluteError(getDouble(resultSet, "MEAN_ABSOLUTE_ERROR"));
        result.setRegRootMeanSquareError(getDouble(resultSet, "ROOT_MEAN_SQUARE_ERROR"));
        result.setRegMeanPredictedValue(getDouble(resultSet, "MEAN_PREDICTED_VALUE"));
        result.setRegMeanActualValue(getDouble(resultSet, "MEAN_ACTUAL_VALUE"));
        Double partitionBuildRows = getDouble(resultSet, "BUILD_ROWS");
        Double partitionTestRows = getDouble(resultSet, "TEST_ROWS");
        result.setBuildRows(partitionBuildRows);
        result.setTestRows(partitionTestRows);
        result.setBuildRowsPercent(percent(partitionBuildRows, buildRows));
        result.setTestRowsPercent(percent(partitionTestRows, testRows));
        return result;
    }

    /**
     * The share of the rows in all rows, in percent; none when either is unknown or there are no
     * rows at all.
     */
    private static Double percent(Double rows, double allRows) {
        return rows == null || allRows <= 0 ? null : rows * 100 / allRows;
    }

    private static Double getDouble(ResultSet resultSet, String column) throws Exception {
        return GetLiftResultsMapper.getDouble(resultSet, column);
    }
}
