/*
 * Reuses the SQL and mapper of PartitionKeys for one model; each row becomes a PartitionColumn
 * with a name and data type and no value.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.util.Collections;

import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;

import oracle.javatools.util.Version;

/**
 * The partition key columns of a model with their data types, in key order.
 */
public class GetPartitionsDefinitionQuery extends BoundQuery<PartitionColumn> {

    private final ModelDescriptor model;

    public GetPartitionsDefinitionQuery(Version dbVersion, ModelDescriptor model) {
        super(new PartitionKeys.Mapper());
        this.model = model;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The model's schema is passed as the owner, so a model of the same name in another schema
        // is not read.
        PartitionKeys.append(sql, model.getSchema(), Collections.singletonList(model.getName()));
    }
}
