/*
 * Reads one row per alert from the model's DM$VW view and attaches each alert partition's key
 * values through a correlated subquery; Mapper makes one AlertEntry per row.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.mviewer.AlertEntry;

import oracle.javatools.util.Version;

/**
 * The alerts raised while a model was built (its DM$VW view): the partition, the partition's key
 * values and the message.
 */
public class GetModelViewerAlertsQuery extends ModelBoundQuery<AlertEntry> {

    public GetModelViewerAlertsQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The subquery joins the partition's values with ',' in POSITION order, e.g. EAST and 5
        // give 'EAST,5'; LISTAGG skips null values, and a partition without key rows gives null.
        // Rows are ordered by partition and then by error number.
        sql.append("SELECT W.PARTITION_NAME, (SELECT LISTAGG(P.COLUMN_VALUE, ',') WITHIN GROUP (ORDER BY P.POSITION) ")
           .append("FROM ALL_MINING_MODEL_PARTITIONS P WHERE P.OWNER = ").bind(model.getSchema())
           .append(" AND P.MODEL_NAME = ").bind(model.getName())
           .append(" AND P.PARTITION_NAME = W.PARTITION_NAME) PARTITION_KEYS, W.ERROR_TEXT FROM ")
           .append(getModelView("DM$VW")).append(" W ORDER BY W.PARTITION_NAME, W.ERROR_NUMBER");
    }

    private static class Mapper extends SqlMapper<AlertEntry> {
        @Override
        public AlertEntry map(ResultSet resultSet) throws Exception {
            return new AlertEntry(resultSet.getString("PARTITION_NAME"), resultSet.getString("PARTITION_KEYS"),
                                  resultSet.getString("ERROR_TEXT"));
        }
    }
}
