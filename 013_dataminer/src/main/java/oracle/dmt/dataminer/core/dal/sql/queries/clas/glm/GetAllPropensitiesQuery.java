/*
 * Builds a top-N query over the propensity rows that GLMPropensities produces for two target
 * values. The rows are wrapped, sorted by SortSpecs against the GLM sort columns (optionally by
 * absolute value), and then cut to fetchSize with ROWNUM. The Mapper turns each row into an
 * AttributeBiCoefficient and keeps SQL NULLs as null.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import java.sql.ResultSet;

import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.SortSpecs;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

import oracle.javatools.util.Version;

/**
 * How strongly each attribute value of a binary GLM classification model leans to one of two
 * target values, sorted as given, at most fetchSize rows; each row has the propensity for the
 * first and for the second value, one of them null.
 */
public class GetAllPropensitiesQuery extends ModelBoundQuery<AttributeBiCoefficient> {

    private final Object targetValue1;
    private final Object targetValue2;
    private final boolean byAbsolute;
    private final List<SortSpec> sortSpecs;
    private final int fetchSize;

    public GetAllPropensitiesQuery(Version dbVersion, ModelDescriptor model, Object targetValue1, Object targetValue2,
                                   boolean byAbsolute, List<SortSpec> sortSpecs, int fetchSize) {
        super(dbVersion, model, new Mapper());
        this.targetValue1 = targetValue1;
        this.targetValue2 = targetValue2;
        this.byAbsolute = byAbsolute;
        this.sortSpecs = sortSpecs;
        this.fetchSize = fetchSize;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The ORDER BY must sit inside the inline view opened here. ROWNUM is assigned before
        // ordering at the same level, so sorting and limiting in one SELECT would cut off
        // arbitrary rows.
        sql.append("SELECT * FROM (SELECT * FROM (");
        GLMPropensities.append(sql, isDB122Up(), getModelName(), getModelView("DM$VD"), getPartitionId(), targetValue1,
                               targetValue2);
        sql.append(")");
        SortSpecs.appendOrderBy(sql, sortSpecs, GLMDetails.SORT_COLUMNS, GLMDetails.ABSOLUTE_COLUMNS, byAbsolute);
        sql.append(")");
        // A fetchSize of zero or less adds no limit and returns every row.
        if (fetchSize > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(fetchSize);
        }
    }

    private static class Mapper extends SqlMapper<AttributeBiCoefficient> {
        @Override
        public AttributeBiCoefficient map(ResultSet resultSet) throws Exception {
            // getDouble gives 0 for SQL NULL, so wasNull is checked right after each read. For
            // example, V = -0.3 gives propensity1 null and propensity2 0.3.
            double one = resultSet.getDouble("propensity_target_one");
            Double propensity1 = resultSet.wasNull() ? null : one;
            double two = resultSet.getDouble("propensity_target_two");
            Double propensity2 = resultSet.wasNull() ? null : two;
            return new AttributeBiCoefficient(resultSet.getString("attribute_name_subname"),
                                              resultSet.getString("attribute_value"), propensity1, propensity2);
        }
    }
}
