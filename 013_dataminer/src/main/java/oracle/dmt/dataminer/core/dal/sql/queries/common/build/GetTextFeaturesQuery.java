/*
 * Reads column, token and document frequency from one model's DM$VX view, qualified by the model's
 * schema; TextFeatures turns each row into a TextFeature.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.TextFeature;

import oracle.javatools.util.Version;

/**
 * The text features (tokens) a model has for its text attributes, of one partition when one is
 * given; by column and token.
 */
public class GetTextFeaturesQuery extends BoundQuery<TextFeature> {

    private final ModelDescriptor model;
    private final String partitionName;

    public GetTextFeaturesQuery(Version dbVersion, ModelDescriptor model, String partitionName) {
        super(new TextFeatures());
        this.model = model;
        this.partitionName = partitionName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT COLUMN_NAME, TOKEN, DOCUMENT_FREQUENCY FROM ")
           .append(SqlUtils.qualifiedName(model.getSchema(), "DM$VX" + model.getName()));
        // A null or empty partition name reads all partitions, so a column and token can come back
        // once per partition.
        if (partitionName != null && !partitionName.isEmpty()) {
            sql.append(" WHERE PARTITION_NAME = ").bind(partitionName);
        }
        sql.append(" ORDER BY COLUMN_NAME, TOKEN");
    }
}
