package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * Counts the cells of a model's scoring cost matrix, of the descriptor's partition if it names one.
 */
public class GetCostMatrixCountQuery extends ModelBoundQuery<Integer> {

    public GetCostMatrixCountQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new SqlIntegerMapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT COUNT(*) FROM ");
        appendDetailsFunction(sql, "GET_MODEL_COST_MATRIX");
    }
}
