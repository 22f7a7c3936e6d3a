/*
 * Builds a one-row aggregate over the V-matrix items of an SVD or PCA model that counts the
 * coefficients of the given feature names and takes their largest absolute value. The row is
 * mapped to a Tuple2 of count and maximum.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import java.sql.ResultSet;

import java.util.List;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.queries.Tuple2;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;

import oracle.javatools.util.Version;

/**
 * How many coefficients the given features (by name: an id's text unless renamed) of an SVD or PCA
 * model have (an Integer) and the largest of their absolute values (a Double).
 */
public class GetCoefficientStatisticsQuery extends BoundQuery<Tuple2<Object, Object>> {

    private final ModelDescriptor model;
    private final List<Object> featureIds;

    public GetCoefficientStatisticsQuery(Version dbVersion, ModelDescriptor model, List<Object> featureIds) {
        super(new Mapper());
        this.model = model;
        this.featureIds = featureIds;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT COUNT(*) TOTAL_COEFFICIENTS, MAX(ABS(COEFFICIENT)) MAXIMUM_ABS_COEFFICIENT_VALUE FROM ");
        FeatureSource.append(sql, SVDModelType.class, model, model.getPartitionId());
        // Ids are matched against FEATURE_NAME as text through String.valueOf, so Integer 3 binds
        // as "3" and matches feature 3 only if it was not renamed.
        sql.append(" WHERE FEATURE_NAME IN (");
        // An empty list gives IN (NULL), which no row satisfies, so COUNT is 0 and MAX is NULL.
        if (featureIds.isEmpty()) {
            sql.append("NULL");
        } else {
            sql.bindAll(featureIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        sql.append(")");
    }

    private static class Mapper extends SqlMapper<Tuple2<Object, Object>> {
        @Override
        public Tuple2<Object, Object> map(ResultSet resultSet) throws Exception {
            // getDouble returns 0.0 for a SQL NULL, so the case with no matching rows reads as a
            // maximum of 0.0.
            return new Tuple2<Object, Object>(resultSet.getInt("TOTAL_COEFFICIENTS"),
                                              resultSet.getDouble("MAXIMUM_ABS_COEFFICIENT_VALUE"));
        }
    }
}
