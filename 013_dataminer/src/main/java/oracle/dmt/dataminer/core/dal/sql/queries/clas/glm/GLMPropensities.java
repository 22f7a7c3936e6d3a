package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * How strongly each attribute value of a binary GLM classification model leans to one of two
 * target values: V is its coefficient for the first value, or the negated coefficient for the
 * second. A positive V goes to "propensity_target_one", a negative one, made positive, to
 * "propensity_target_two"; "propensity_target" is |V|.
 */
final class GLMPropensities {

    private GLMPropensities() {
    }

    static void append(SqlBuilder sql, boolean db122Up, String modelName, String modelView, String partitionId,
                       Object targetValue1, Object targetValue2) {
        sql.append("SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", ")
           .append("CASE WHEN V > 0 THEN V END \"propensity_target_one\", ")
           .append("CASE WHEN V < 0 THEN -V END \"propensity_target_two\", ABS(V) \"propensity_target\" FROM (")
           .append("SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", ")
           .append("CASE WHEN \"target_value\" = ").bind(targetValue1)
           .append(" THEN \"coefficient\" ELSE -\"coefficient\" END V FROM ");
        GLMDetails.appendCoefficients(sql, db122Up, modelName, modelView, partitionId, false);
        sql.append(" WHERE \"target_value\" IN (").bind(targetValue1).append(", ").bind(targetValue2)
           .append(") AND \"attribute_name\" IS NOT NULL)");
    }
}
