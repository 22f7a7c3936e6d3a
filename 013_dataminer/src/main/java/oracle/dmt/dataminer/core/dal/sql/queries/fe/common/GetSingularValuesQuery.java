/*
 * Builds a query over the S-matrix source from SingularValues for each SVD or PCA feature's
 * singular value, in id order. Each row is mapped to an SVDCoefficient that carries the feature's
 * name.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;

import oracle.javatools.util.Version;

/**
 * The singular value of each feature of an SVD or PCA model, under the feature's name, by feature
 * id.
 */
public class GetSingularValuesQuery extends BoundQuery<SVDCoefficient> {

    private final ModelDescriptor model;

    public GetSingularValuesQuery(Version dbVersion, ModelDescriptor model) {
        super(new Mapper());
        this.model = model;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT FEATURE_ID, FEATURE_NAME, VALUE FROM ");
        SingularValues.append(sql, model);
        sql.append(" ORDER BY FEATURE_ID");
    }

    private static class Mapper extends SqlMapper<SVDCoefficient> {
        @Override
        public SVDCoefficient map(ResultSet resultSet) throws Exception {
            // wasNull must come right after getDouble, so that a NULL value maps to null instead
            // of 0.0.
            double value = resultSet.getDouble("VALUE");
            boolean valueNull = resultSet.wasNull();
            // The feature's name goes in the slot where GetCoefficientsQuery puts the attribute
            // name, and the subname is null.
            return new SVDCoefficient(resultSet.getInt("FEATURE_ID"), resultSet.getString("FEATURE_NAME"), null,
                                      valueNull ? null : value);
        }
    }
}
