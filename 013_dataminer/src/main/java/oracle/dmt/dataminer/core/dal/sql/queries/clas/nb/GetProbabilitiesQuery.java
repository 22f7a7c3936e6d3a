/*
 * Builds one query for a Naive Bayes model and one target value. It gives the conditional
 * probability of each attribute value, united with a '<PRIOR>' row carrying the target's prior,
 * then sorts the rows and cuts them to fetchSize with ROWNUM. NBDetails chooses the target column
 * and bind value from the type of the target value. The Mapper puts the probability first and
 * leaves the second value null.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.nb;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The conditional probabilities of the attribute values of a Naive Bayes model for one target
 * value, highest first, plus a '&lt;PRIOR&gt;' row with the target's prior probability; at most
 * fetchSize rows.
 */
public class GetProbabilitiesQuery extends ModelBoundQuery<AttributeBiCoefficient> {

    private final Object targetValue;
    private final int fetchSize;

    public GetProbabilitiesQuery(Version dbVersion, ModelDescriptor model, Object targetValue, int fetchSize) {
        super(dbVersion, model, new Mapper());
        this.targetValue = targetValue;
        this.fetchSize = fetchSize;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // A Number such as 1 compares T.TARGET_ATTRIBUTE_NUM_VALUE with 1, while anything else,
        // such as "yes", compares T.TARGET_ATTRIBUTE_STR_VALUE with its text. The same column and
        // bind value are used in both halves of the UNION.
        String targetColumn = NBDetails.targetColumn(targetValue);
        Object target = NBDetails.targetBind(targetValue);
        sql.append("SELECT * FROM (SELECT * FROM (")
           .append("SELECT NVL2(C.ATTRIBUTE_SUBNAME, C.ATTRIBUTE_NAME || '.' || C.ATTRIBUTE_SUBNAME, C.ATTRIBUTE_NAME) ")
           .append("\"attribute_name_subname\", NVL(C.ATTRIBUTE_STR_VALUE, TO_CHAR(C.ATTRIBUTE_NUM_VALUE)) \"attribute_value\", ")
           .append("C.CONDITIONAL_PROBABILITY \"probability\" FROM ");
        NBDetails.appendDetails(sql, getModelName(), getPartitionId());
        sql.append(" T, TABLE(T.CONDITIONALS) C WHERE ").append(targetColumn).append(" = ").bind(target)
           .append(" UNION SELECT '<PRIOR>', 'NULL', T.PRIOR_PROBABILITY FROM ");
        NBDetails.appendDetails(sql, getModelName(), getPartitionId());
        // Ties in probability are broken by name and then value, so the rows ROWNUM keeps are
        // fixed, and null probabilities go last. A fetchSize of zero or less binds 0 and returns
        // no rows.
        sql.append(" T WHERE ").append(targetColumn).append(" = ").bind(target)
           .append(") ORDER BY \"probability\" DESC NULLS LAST, \"attribute_name_subname\" ASC, \"attribute_value\" ASC)")
           .append(" WHERE ROWNUM <= ").bind(Math.max(0, fetchSize));
    }

    private static class Mapper extends SqlMapper<AttributeBiCoefficient> {
        @Override
        public AttributeBiCoefficient map(ResultSet resultSet) throws Exception {
            return new AttributeBiCoefficient(resultSet.getString("attribute_name_subname"),
                                              resultSet.getString("attribute_value"),
                                              resultSet.getDouble("probability"), null);
        }
    }
}
