package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;

import oracle.javatools.util.Version;

/**
 * The partition key columns of the given models with their data types, each once, in key order.
 */
public class GetPartitionsColumnsQuery extends BoundQuery<PartitionColumn> {

    private final List<String> modelNames;

    public GetPartitionsColumnsQuery(Version dbVersion, List<String> modelNames) {
        super(new PartitionKeys.Mapper());
        this.modelNames = modelNames;
    }

    @Override
    protected void build(SqlBuilder sql) {
        PartitionKeys.append(sql, null, modelNames);
    }
}
