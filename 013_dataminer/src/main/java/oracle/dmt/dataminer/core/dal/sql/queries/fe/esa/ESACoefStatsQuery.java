/*
 * Builds a one-row aggregate over the items of an ESA model, limited to the descriptor's partition
 * if it has one, that counts the coefficients of the given features and takes their largest
 * absolute value. setFeatureIds must be called before building, or the list stays empty and
 * nothing matches. The row is mapped to a map keyed by the column aliases.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.esa;

import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.FeatureSource;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;

import oracle.javatools.util.Version;

/**
 * How many coefficients the given features of an ESA model have (TOTAL_COEFFICIENTS, an Integer)
 * and the largest of their absolute values (MAXIMUM_ABS_COEFFICIENT_VALUE, a Double).
 */
public class ESACoefStatsQuery extends BoundQuery<Map<String, Object>> {

    private final ModelDescriptor model;
    private List<String> featureIds = new ArrayList<String>();

    public ESACoefStatsQuery(Version dbVersion, ModelDescriptor model) {
        super(new Mapper());
        this.model = model;
    }

    public ESACoefStatsQuery setFeatureIds(List<String> featureIds) {
        // The list is copied, so later changes to the caller's list do not alter the query.
        this.featureIds = new ArrayList<String>(featureIds);
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT COUNT(*) TOTAL_COEFFICIENTS, MAX(ABS(COEFFICIENT)) MAXIMUM_ABS_COEFFICIENT_VALUE FROM ");
        // For ESA, FEATURE_NAME is TO_CHAR(FEATURE_ID), so the ids must be the numeric id's text,
        // for example "12".
        FeatureSource.append(sql, ExplicitSemanticAnalysisModelType.class, model, model.getPartitionId());
        sql.append(" WHERE FEATURE_NAME IN (");
        // An empty list gives IN (NULL), which matches no row, so the count is 0 and the maximum
        // is NULL.
        if (featureIds.isEmpty()) {
            sql.append("NULL");
        } else {
            sql.bindAll(featureIds);
        }
        sql.append(")");
    }

    private static class Mapper extends SqlMapper<Map<String, Object>> {
        @Override
        public Map<String, Object> map(ResultSet resultSet) throws Exception {
            Map<String, Object> statistics = new HashMap<String, Object>();
            statistics.put("TOTAL_COEFFICIENTS", resultSet.getInt("TOTAL_COEFFICIENTS"));
            // getDouble turns a NULL maximum into 0.0.
            statistics.put("MAXIMUM_ABS_COEFFICIENT_VALUE", resultSet.getDouble("MAXIMUM_ABS_COEFFICIENT_VALUE"));
            return statistics;
        }
    }
}
