/*
 * Builds a query for the largest coefficient over all items of a feature extraction model of the
 * given type, limited to the descriptor's partition if it has one, and maps the result to a
 * Double.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlDoubleMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

import oracle.javatools.util.Version;

/**
 * The highest coefficient of the items of a feature extraction model.
 */
public class GetMaxCoefficientQuery extends BoundQuery<Double> {

    private final ModelDescriptor model;
    private final Class<? extends ModelType> modelType;

    public GetMaxCoefficientQuery(Version dbVersion, ModelDescriptor model, Class<? extends ModelType> modelType) {
        super(new SqlDoubleMapper());
        this.model = model;
        this.modelType = modelType;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The maximum is taken over signed values, not absolute ones: coefficients -0.9 and 0.4
        // give 0.4.
        sql.append("SELECT MAX(COEFFICIENT) FROM ");
        FeatureSource.append(sql, modelType, model, model.getPartitionId());
    }
}
