/*
 * Sorts the normalized Naive Bayes propensity rows that NBDetails builds for two target values by
 * strength and keeps the first fetchSize with ROWNUM. The binaryClassModel flag does not change
 * the SQL. It is handed to the Mapper, which fills in the missing propensity of each row.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.nb;

import java.math.BigDecimal;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * How strongly each attribute value of a Naive Bayes model leans to one of two target values,
 * strongest first; at most fetchSize rows. For a binary class model each row gets both
 * propensities: the missing one is the other negated.
 */
public class GetPropensitiesQuery extends ModelBoundQuery<AttributeBiCoefficient> {

    private final Object targetValue1;
    private final Object targetValue2;
    private final int fetchSize;

    public GetPropensitiesQuery(Version dbVersion, ModelDescriptor model, Object targetValue1, Object targetValue2,
                                boolean binaryClassModel, int fetchSize) {
        super(dbVersion, model, new Mapper(binaryClassModel));
        this.targetValue1 = targetValue1;
        this.targetValue2 = targetValue2;
        this.fetchSize = fetchSize;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT * FROM (SELECT * FROM (");
        NBDetails.appendPropensities(sql, getModelName(), getPartitionId(), targetValue1, targetValue2);
        // Rows come strongest first, with name and value breaking ties so the rows kept at the cut
        // are fixed. A fetchSize of zero or less binds 0 and returns no rows.
        sql.append(") ORDER BY \"propensity_target\" DESC NULLS LAST, \"attribute_name_subname\" ASC, ")
           .append("\"attribute_value\" ASC) WHERE ROWNUM <= ").bind(Math.max(0, fetchSize));
    }

    private static class Mapper extends SqlMapper<AttributeBiCoefficient> {
        private final boolean binaryClassModel;

        Mapper(boolean binaryClassModel) {
            this.binaryClassModel = binaryClassModel;
        }

        @Override
        public AttributeBiCoefficient map(ResultSet resultSet) throws Exception {
            // getBigDecimal returns null for SQL NULL, so no wasNull check is needed. At most one
            // of the two values is set: V > 0 fills the first, V < 0 fills the second, and V = 0
            // fills neither.
            BigDecimal propensity1 = resultSet.getBigDecimal("propensity_target_one");
            BigDecimal propensity2 = resultSet.getBigDecimal("propensity_target_two");
            // For a binary model the empty side becomes the other side negated. For example, one =
            // 0.4 with two null becomes two = -0.4. A row with both values null, where V is 0,
            // stays as it is.
            if (binaryClassModel) {
                if (propensity1 == null && propensity2 != null) {
                    propensity1 = propensity2.negate();
                } else if (propensity2 == null && propensity1 != null) {
                    propensity2 = propensity1.negate();
                }
            }
            return new AttributeBiCoefficient(resultSet.getString("attribute_name_subname"),
                                              resultSet.getString("attribute_value"),
                                              propensity1 != null ? propensity1.doubleValue() : null,
                                              propensity2 != null ? propensity2.doubleValue() : null);
        }
    }
}
