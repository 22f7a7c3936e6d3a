package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;

import oracle.javatools.util.Version;

/**
 * Counts the cells of a model's scoring cost matrix; 0 when it has none. A partitioned model keeps
 * its cost matrix in its DM$VC view, which exists only when there is one.
 */
public class CostMatrixExistsQuery extends BoundQuery<Integer> {

    private final boolean partitioned;
    private final String owner;
    private final String modelName;

    public CostMatrixExistsQuery(Version dbVersion, boolean partitioned, String owner, String modelName) {
        super(new SqlIntegerMapper());
        this.partitioned = partitioned;
        this.owner = owner;
        this.modelName = modelName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        if (partitioned) {
            sql.append("SELECT COUNT(*) FROM ALL_VIEWS WHERE OWNER = ").bind(owner)
               .append(" AND VIEW_NAME = ").bind("DM$VC" + modelName);
        } else {
            sql.append("SELECT COUNT(*) FROM TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(")
               .bind(SqlUtils.qualifiedName(owner, modelName)).append("))");
        }
    }
}
