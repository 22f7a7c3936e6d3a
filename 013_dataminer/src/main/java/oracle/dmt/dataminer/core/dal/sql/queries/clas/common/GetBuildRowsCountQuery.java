package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The number of rows a model was built on: its NUM_ROWS global detail, summed over the partitions
 * of a partitioned model unless the descriptor names one.
 */
public class GetBuildRowsCountQuery extends ModelBoundQuery<Integer> {

    public GetBuildRowsCountQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new SqlIntegerMapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        if (isDB122Up()) {
            sql.append("SELECT SUM(NUMERIC_VALUE) FROM ").append(getModelView("DM$VG"))
               .append(" WHERE NAME = 'NUM_ROWS'");
            appendPartitionFilter(sql, "PARTITION_NAME");
        } else {
            sql.append("SELECT SUM(GLOBAL_DETAIL_VALUE) FROM ");
            appendDetailsFunction(sql, "GET_MODEL_DETAILS_GLOBAL");
            sql.append(" WHERE GLOBAL_DETAIL_NAME = 'NUM_ROWS'");
        }
    }
}
