package oracle.dmt.dataminer.core.dal.sql.queries.clas.nb;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.TargetValues;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.clas.common.PriorsInfo;
import oracle.dmt.dataminer.server.ServerConstants;

import oracle.javatools.util.Version;

/**
 * The prior probabilities of the target values of a Naive Bayes model, from its priors table
 * (TARGET_VALUE, PRIOR_PROBABILITY). The table name is used as the model setting holds it.
 */
public class PriorProbabilitiesQuery extends BoundQuery<PriorsInfo> {

    private final String owner;
    private final String tableName;

    /**
     * @param targetDataType  the data type of the TARGET_VALUE column
     */
    public PriorProbabilitiesQuery(Version dbVersion, String owner, String tableName, String targetDataType) {
        super(new Mapper(TargetValues.isNumericType(targetDataType)));
        this.owner = owner;
        this.tableName = tableName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT TARGET_VALUE, PRIOR_PROBABILITY FROM ").append(SqlUtils.quoteIdentifier(owner))
           .append(".").append(tableName).append(" ORDER BY TARGET_VALUE");
    }

    private static class Mapper extends SqlMapper<PriorsInfo> {
        private final boolean numericTarget;

        Mapper(boolean numericTarget) {
            this.numericTarget = numericTarget;
        }

        @Override
        public PriorsInfo map(ResultSet resultSet) throws Exception {
            PriorsInfo priors =
                new PriorsInfo(ServerConstants.BuildSettingPriorsOption.BUILD_SETTING_NB_USE_PRIOR_TRUE);
            TargetValues.readAll(resultSet, "PRIOR_PROBABILITY", numericTarget, priors);
            return priors;
        }
    }
}
