package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;

/**
 * The partition key columns of models (ALL_MINING_MODEL_PARTITIONS) with their data types, in key
 * order.
 */
final class PartitionKeys {

    private PartitionKeys() {
    }

    /**
     * Appends the query of the key columns of the named models, of one owner when one is given.
     */
    static void append(SqlBuilder sql, String owner, List<String> modelNames) {
        sql.append("SELECT P.COLUMN_NAME, A.DATA_TYPE FROM ALL_MINING_MODEL_PARTITIONS P, ")
           .append("ALL_MINING_MODEL_ATTRIBUTES A WHERE A.OWNER = P.OWNER AND A.MODEL_NAME = P.MODEL_NAME AND ")
           .append("A.ATTRIBUTE_NAME = P.COLUMN_NAME");
        if (owner != null) {
            sql.append(" AND P.OWNER = ").bind(owner);
        }
        sql.append(" AND P.MODEL_NAME IN (");
        if (modelNames.isEmpty()) {
            sql.append("NULL");
        } else {
            sql.bindAll(modelNames);
        }
        sql.append(") GROUP BY P.COLUMN_NAME, A.DATA_TYPE ORDER BY MIN(P.POSITION), P.COLUMN_NAME");
    }

    static class Mapper extends SqlMapper<PartitionColumn> {
        @Override
        public PartitionColumn map(ResultSet resultSet) throws Exception {
            return new PartitionColumn(resultSet.getString("COLUMN_NAME"), resultSet.getString("DATA_TYPE"), null);
        }
    }
}
