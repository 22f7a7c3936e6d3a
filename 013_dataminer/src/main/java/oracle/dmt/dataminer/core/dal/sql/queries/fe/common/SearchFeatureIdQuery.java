/*
 * Builds a search over the feature names of a feature extraction model of the given type, using
 * the LIKE condition from StringSearchQuery, and returns each matching name once, in order.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.StringSearchQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

import oracle.javatools.util.Version;

/**
 * The feature ids (names) of a feature extraction model that match the search text, in order; the
 * text is compared in upper case.
 */
public class SearchFeatureIdQuery extends StringSearchQuery {

    private final Class<? extends ModelType> modelType;
    private final ModelDescriptor model;
    /**
     * This starts as the descriptor's partition and can be replaced before building; null or empty
     * searches all partitions.
     */
    private String partitionId;

    public SearchFeatureIdQuery(Version dbVersion, Class<? extends ModelType> modelType, ModelDescriptor model) {
        super(new SqlStringMapper());
        this.modelType = modelType;
        this.model = model;
        this.partitionId = model.getPartitionId();
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // DISTINCT is needed because a feature's name repeats on every one of its item rows.
        sql.append("SELECT DISTINCT FEATURE_NAME FROM ");
        FeatureSource.append(sql, modelType, model, partitionId);
        sql.append(" WHERE ");
        // FEATURE_NAME is upper-cased before appendLike adds its condition.
        appendLike(sql, "UPPER(FEATURE_NAME)");
        sql.append(" ORDER BY FEATURE_NAME");
    }
}
