/*
 * Runs one aggregate over the GLMDetails coefficient rows of the model, or of its partition. It
 * takes MIN and MAX of the coefficient across every target value and attribute and maps the single
 * result row to a two-element array.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The lowest and the highest coefficient of a GLM model, in that order.
 */
public class GetMinMaxCoefficientQuery extends ModelBoundQuery<Double[]> {

    public GetMinMaxCoefficientQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT MIN(\"coefficient\") MIN_VALUE, MAX(\"coefficient\") MAX_VALUE FROM ");
        // reversed is false, so the extremes are those of the coefficients as stored, not negated.
        GLMDetails.appendCoefficients(sql, isDB122Up(), getModelName(), getModelView("DM$VD"), getPartitionId(),
                                      false);
    }

    private static class Mapper extends SqlMapper<Double[]> {
        @Override
        public Double[] map(ResultSet resultSet) throws Exception {
            return new Double[] { resultSet.getDouble("MIN_VALUE"), resultSet.getDouble("MAX_VALUE") };
        }
    }
}
