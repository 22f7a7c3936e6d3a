/*
 * Counts, in one SQL statement, the partition key combinations of the named models;
 * SqlIntegerMapper turns the single count row into the Integer result.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.util.Arrays;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

import oracle.javatools.util.Version;

/**
 * How many partitions the given models have as one list: partitions with the same key values
 * count once.
 */
public class GetModelPartitionsCountQuery extends BoundQuery<Integer> {

    private final List<String> modelNames;

    public GetModelPartitionsCountQuery(Version dbVersion, String... modelNames) {
        super(new SqlIntegerMapper());
        this.modelNames = Arrays.asList(modelNames);
    }

    @Override
    protected void build(SqlBuilder sql) {
        // Each partition's values are joined in POSITION order with '_' and nulls are written as
        // '(null)', so DISTINCT merges partitions of different models with equal keys; e.g. EAST
        // and null give 'EAST_(null)'.
        sql.append("SELECT COUNT(*) FROM (SELECT DISTINCT LISTAGG(NVL(COLUMN_VALUE, '(null)'), '_') WITHIN GROUP ")
           .append("(ORDER BY POSITION) PARTITION_KEYS FROM ALL_MINING_MODEL_PARTITIONS WHERE MODEL_NAME IN (")
           .bindAll(modelNames).append(") GROUP BY OWNER, MODEL_NAME, PARTITION_NAME)");
    }
}
