/*
 * Turns one row of a lift result set into a LiftInfo, filling most values through the constructor
 * and three more through setters. The algorithm, creation date and test row count given to the
 * mapper go into every item it makes. Numeric columns other than the quantile number are read
 * through getDouble, so an SQL NULL stays null.
 */
package oracle.dmt.dataminer.core.dal.sql.mapping.clas.common;

import java.sql.ResultSet;

import java.util.Date;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;

/**
 * Makes the lift of one quantile of a test result from a row of its lift table (the columns of
 * {@link oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetLiftResultsQuery}).
 */
public class GetLiftResultsMapper extends SqlMapper<LiftInfo> {

    /**
     * Fixed for the mapper's life, so each row mapped with one instance shares these values.
     */
    private final String algorithm;
    private final Date creationDate;
    private final Integer testRows;

    public GetLiftResultsMapper(String algorithm, Date creationDate, Integer testRows) {
        this.algorithm = algorithm;
        this.creationDate = creationDate;
        this.testRows = testRows;
    }

    @Override
    public LiftInfo map(ResultSet resultSet) throws Exception {
        // The three null arguments are values that this row does not supply.
        LiftInfo lift =
            new LiftInfo(resultSet.getInt("QUANTILE_NUMBER"), getDouble(resultSet, "QUANTILE_TARGET_COUNT"),
                         getDouble(resultSet, "TARGETS_CUMULATIVE"), null, getDouble(resultSet, "LIFT_QUANTILE"),
                         getDouble(resultSet, "GAIN_CUMULATIVE"), getDouble(resultSet, "LIFT_CUMULATIVE"), null, null,
                         getDouble(resultSet, "PERCENT_RECORDS_CUMULATIVE"),
                         getDouble(resultSet, "TARGET_DENSITY_CUMULATIVE"), getDouble(resultSet, "TARGET_DENSITY"),
                         algorithm, creationDate, testRows);
        lift.setThreshold(getDouble(resultSet, "PROBABILITY_THRESHOLD"));
        lift.setQuantileTotalCnt(getDouble(resultSet, "QUANTILE_TOTAL_COUNT"));
        lift.setNonTargetCum(getDouble(resultSet, "NON_TARGETS_CUMULATIVE"));
        return lift;
    }

    /**
     * The column's number; null stays null.
     */
    static Double getDouble(ResultSet resultSet, String column) throws Exception {
        // getDouble gives 0 for an SQL NULL, so wasNull must be checked right after it, before
        // another column is read.
        double value = resultSet.getDouble(column);
        return resultSet.wasNull() ? null : value;
    }
}
