/*
 * Aggregates the GLMDetails coefficient rows into one row holding a count and the largest absolute
 * coefficient, and the Mapper puts the two under fixed keys in a new map. A null list of target
 * values counts every row, while a list restricts the rows with an IN condition.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import java.sql.ResultSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * How many coefficients a GLM model has (TOTAL_COEFFICIENTS, an Integer) and the largest of their
 * absolute values (MAXIMUM_ABS_COEFFICIENT_VALUE, a Double): of all of them, or of the listed
 * target values.
 */
public class GetTotalCoefficientsForTargetQuery extends ModelBoundQuery<Map<String, Object>> {

    private final List<Object> targetValues;

    public GetTotalCoefficientsForTargetQuery(Version dbVersion, ModelDescriptor model) {
        // Passes a null list, which build reads as no target filter.
        this(dbVersion, model, null);
    }

    public GetTotalCoefficientsForTargetQuery(Version dbVersion, ModelDescriptor model, List<Object> targetValues) {
        super(dbVersion, model, new Mapper());
        this.targetValues = targetValues;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT COUNT(*) TOTAL_COEFFICIENTS, MAX(ABS(\"coefficient\")) MAXIMUM_ABS_COEFFICIENT_VALUE FROM ");
        GLMDetails.appendCoefficients(sql, isDB122Up(), getModelName(), getModelView("DM$VD"), getPartitionId(),
                                      false);
        if (targetValues != null) {
            sql.append(" WHERE \"target_value\" IN (");
            // An empty list gives IN (NULL), which matches no row because a comparison with NULL
            // is never true. COUNT(*) is then 0.
            if (targetValues.isEmpty()) {
                sql.append("NULL");
            } else {
                sql.bindAll(targetValues);
            }
            sql.append(")");
        }
    }

    private static class Mapper extends SqlMapper<Map<String, Object>> {
        @Override
        public Map<String, Object> map(ResultSet resultSet) throws Exception {
            Map<String, Object> statistics = new HashMap<String, Object>();
            statistics.put("TOTAL_COEFFICIENTS", resultSet.getInt("TOTAL_COEFFICIENTS"));
            // With no rows, MAX is SQL NULL, which getDouble reads as 0.0, so an empty selection
            // maps to 0 and 0.0.
            statistics.put("MAXIMUM_ABS_COEFFICIENT_VALUE", resultSet.getDouble("MAXIMUM_ABS_COEFFICIENT_VALUE"));
            return statistics;
        }
    }
}
