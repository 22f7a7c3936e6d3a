/*
 * Builds a query over the S-matrix source from SingularValues for the scree plot of a PCA model.
 * Each row, in feature id order, is mapped to a Tuple3 of name, variance and cumulative variance
 * percentage.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.pca;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.SingularValues;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.queries.Tuple3;

import oracle.javatools.util.Version;

/**
 * The scree plot of a PCA model: for each feature, by id, its name, the variance it explains and
 * the cumulative percentage of variance explained.
 */
public class GetScreePlotDataQuery extends BoundQuery<Tuple3<String, Double, Double>> {

    private final ModelDescriptor model;

    public GetScreePlotDataQuery(Version dbVersion, ModelDescriptor model) {
        super(new Mapper());
        this.model = model;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // Rows are ordered by feature id, not by variance, so the plot follows the model's feature
        // numbering.
        sql.append("SELECT FEATURE_NAME, VARIANCE, PCT_CUM_VARIANCE FROM ");
        SingularValues.append(sql, model);
        sql.append(" ORDER BY FEATURE_ID");
    }

    private static class Mapper extends SqlMapper<Tuple3<String, Double, Double>> {
        @Override
        public Tuple3<String, Double, Double> map(ResultSet resultSet) throws Exception {
            // getDouble turns a SQL NULL into 0.0, so a feature without variance plots at zero
            // instead of being left out.
            return new Tuple3<String, Double, Double>(resultSet.getString("FEATURE_NAME"),
                                                      resultSet.getDouble("VARIANCE"),
                                                      resultSet.getDouble("PCT_CUM_VARIANCE"));
        }
    }
}
