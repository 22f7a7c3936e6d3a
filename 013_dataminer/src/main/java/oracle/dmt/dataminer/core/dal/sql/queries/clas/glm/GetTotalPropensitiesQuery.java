/*
 * Wraps the propensity rows that GLMPropensities builds for two target values in a COUNT(*) with
 * no ROWNUM limit. The single count is read as an Integer.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

import oracle.javatools.util.Version;

/**
 * Counts the rows {@link GetAllPropensitiesQuery} gives for the two target values without a fetch
 * size; the sorting makes no difference to the count.
 */
public class GetTotalPropensitiesQuery extends ModelBoundQuery<Integer> {

    private final Object targetValue1;
    private final Object targetValue2;

    public GetTotalPropensitiesQuery(Version dbVersion, ModelDescriptor model, Object targetValue1,
                                     Object targetValue2, boolean byAbsolute, List<SortSpec> sortSpecs) {
        super(dbVersion, model, new SqlIntegerMapper());
        this.targetValue1 = targetValue1;
        this.targetValue2 = targetValue2;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT COUNT(*) FROM (");
        // Counts one row per coefficient row of either target value that has a non-null attribute
        // name. Nothing here groups them by attribute value.
        GLMPropensities.append(sql, isDB122Up(), getModelName(), getModelView("DM$VD"), getPartitionId(), targetValue1,
                               targetValue2);
        sql.append(")");
    }
}
