package oracle.dmt.dataminer.core.dal.sql.mapping.clas.common;

import java.sql.ResultSet;

import java.util.Date;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.model.clas.common.ProfitInfo;

/**
 * Makes the profit figures of one quantile of a test result from a row of its lift table (the
 * columns of {@link oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetLiftResultsQuery}).
 */
public class GetProfitResultsMapper extends SqlMapper<ProfitInfo> {

    private final String algorithm;
    private final Date creationDate;
    private final Integer buildRows;
    private final Integer testRows;

    public GetProfitResultsMapper(String algorithm, Date creationDate) {
        this(algorithm, creationDate, null, null);
    }

    /**
     * With the row counts of a partition's build and test.
     */
    public GetProfitResultsMapper(String algorithm, Date creationDate, Integer buildRows, Integer testRows) {
        this.algorithm = algorithm;
        this.creationDate = creationDate;
        this.buildRows = buildRows;
        this.testRows = testRows;
    }

    @Override
    public ProfitInfo map(ResultSet resultSet) throws Exception {
        ProfitInfo profit =
            new ProfitInfo(resultSet.getInt("QUANTILE_NUMBER"), resultSet.getDouble("PROBABILITY_THRESHOLD"),
                           resultSet.getDouble("TARGETS_CUMULATIVE"), resultSet.getDouble("NON_TARGETS_CUMULATIVE"),
                           resultSet.getDouble("PERCENT_RECORDS_CUMULATIVE"),
                           resultSet.getDouble("TARGET_DENSITY_CUMULATIVE"), algorithm, creationDate);
        profit.setBuildRows(buildRows);
        profit.setTestRows(testRows);
        return profit;
    }
}
