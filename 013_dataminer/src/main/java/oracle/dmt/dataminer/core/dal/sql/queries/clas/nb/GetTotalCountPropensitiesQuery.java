/*
 * Wraps the normalized propensity rows from NBDetails for two target values in COUNT(*), with no
 * ordering or ROWNUM. The result is read as an Integer.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.nb;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * Counts the rows {@link GetPropensitiesQuery} gives for the two target values without a fetch
 * size.
 */
public class GetTotalCountPropensitiesQuery extends ModelBoundQuery<Integer> {

    private final Object targetValue1;
    private final Object targetValue2;

    public GetTotalCountPropensitiesQuery(Version dbVersion, ModelDescriptor model, Object targetValue1,
                                          Object targetValue2) {
        super(dbVersion, model, new SqlIntegerMapper());
        this.targetValue1 = targetValue1;
        this.targetValue2 = targetValue2;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT COUNT(*) FROM (");
        // Counts one row per attribute value that has a probability for at least one of the two
        // targets. NBDetails groups the rows by attribute and value and drops any row where c1 and
        // c2 are both null.
        NBDetails.appendPropensities(sql, getModelName(), getPartitionId(), targetValue1, targetValue2);
        sql.append(")");
    }
}
