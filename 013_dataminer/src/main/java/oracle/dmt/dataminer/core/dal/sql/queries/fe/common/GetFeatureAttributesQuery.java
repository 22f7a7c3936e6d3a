/*
 * Builds a query that lists each distinct attribute name in the items of a feature extraction
 * model of the given type, limited to the descriptor's partition if it has one. The names come
 * back in order, mapped to strings.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

import oracle.javatools.util.Version;

/**
 * The attributes the features of a feature extraction model are made of, by name.
 */
public class GetFeatureAttributesQuery extends BoundQuery<String> {

    private final Class<? extends ModelType> modelType;
    private final ModelDescriptor model;

    public GetFeatureAttributesQuery(Version dbVersion, Class<? extends ModelType> modelType, ModelDescriptor model) {
        super(new SqlStringMapper());
        this.modelType = modelType;
        this.model = model;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // DISTINCT collapses the many item rows that share an attribute into one; rows with a null
        // attribute name are left out.
        sql.append("SELECT DISTINCT ATTRIBUTE_NAME FROM ");
        FeatureSource.append(sql, modelType, model, model.getPartitionId());
        sql.append(" WHERE ATTRIBUTE_NAME IS NOT NULL ORDER BY ATTRIBUTE_NAME");
    }
}
