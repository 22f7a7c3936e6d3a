/*
 * Reads TARGET_VALUE and CLASS_WEIGHT from the owner-qualified weights table, sorted by target
 * value. The Mapper collects every row into one PerformanceInfo with the custom performance
 * option. Whether the target is numeric is settled in the constructor and passed to
 * TargetValues.readAll.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.clas.common.PerformanceInfo;
import oracle.dmt.dataminer.server.ServerConstants;

import oracle.javatools.util.Version;

/**
 * The class weights of a classification model as custom performance weights, from its weights
 * table or view (TARGET_VALUE, CLASS_WEIGHT), of one partition when a partition is given.
 */
public class GetWeightsQuery extends BoundQuery<PerformanceInfo> {

    private final String owner;
    private final String tableName;
    private final String partitionName;

    /**
     * @param targetDataType  the data type of the TARGET_VALUE column
     */
    public GetWeightsQuery(Version dbVersion, String owner, String tableName, String partitionName,
                           String targetDataType) {
        super(new Mapper(TargetValues.isNumericType(targetDataType)));
        this.owner = owner;
        this.tableName = tableName;
        this.partitionName = partitionName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The name goes into the text through SqlUtils.qualifiedName rather than as a bind, since
        // JDBC cannot bind a table name.
        sql.append("SELECT TARGET_VALUE, CLASS_WEIGHT FROM ").append(SqlUtils.qualifiedName(owner, tableName));
        // A null or empty partition name adds no filter, so every row of the table is read.
        if (partitionName != null && !partitionName.isEmpty()) {
            sql.append(" WHERE PARTITION_NAME = ").bind(partitionName);
        }
        sql.append(" ORDER BY TARGET_VALUE");
    }

    private static class Mapper extends SqlMapper<PerformanceInfo> {
        private final boolean numericTarget;

        Mapper(boolean numericTarget) {
            this.numericTarget = numericTarget;
        }

        @Override
        public PerformanceInfo map(ResultSet resultSet) throws Exception {
            // One PerformanceInfo holds all the weights. TargetValues.readAll fills it from
            // CLASS_WEIGHT and reads the targets as numbers when numericTarget is set.
            PerformanceInfo weights =
                new PerformanceInfo(ServerConstants.BuildSettingPerformanceOption.BUILD_SETTING_PERFORM_OP_CUST);
            TargetValues.readAll(resultSet, "CLASS_WEIGHT", numericTarget, weights);
            return weights;
        }
    }
}
