package oracle.dmt.dataminer.core.dal.sql.queries.clas.nb;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * SQL pieces over DBMS_DATA_MINING.GET_MODEL_DETAILS_NB shared by the Naive Bayes queries.
 */
final class NBDetails {

    private NBDetails() {
    }

    /**
     * The target column a target value is compared with: numbers match the numeric targets,
     * anything else the string targets.
     */
    static String targetColumn(Object targetValue) {
        return targetColumn(targetValue, "T.");
    }

    private static String targetColumn(Object targetValue, String alias) {
        return alias + (targetValue instanceof Number ? "TARGET_ATTRIBUTE_NUM_VALUE" : "TARGET_ATTRIBUTE_STR_VALUE");
    }

    /**
     * The value bound for a target: numbers as they are, anything else as its text.
     */
    static Object targetBind(Object targetValue) {
        return targetValue instanceof Number ? targetValue : String.valueOf(targetValue);
    }

    /**
     * Appends the normalized propensity of each attribute value towards the two targets, as rows
     * of "attribute_name_subname", "attribute_value", "propensity_target_one",
     * "propensity_target_two" and "propensity_target". prior * conditional is normalized over all
     * targets of the attribute value; V = (c1 - c2) / (c1 + c2) goes to the first column when
     * positive and, made positive, to the second when negative.
     */
    static void appendPropensities(SqlBuilder sql, String modelName, String partitionId,
                                   Object targetValue1, Object targetValue2) {
        sql.append("SELECT \"attribute_name_subname\", \"attribute_value\", ")
           .append("CASE WHEN V > 0 THEN V ELSE NULL END \"propensity_target_one\", ")
           .append("CASE WHEN V < 0 THEN ABS(V) ELSE NULL END \"propensity_target_two\", ")
           .append("ABS(V) \"propensity_target\" FROM (")
           .append("SELECT \"attribute_name_subname\", \"attribute_value\", ")
           .append("(NVL(c1, 0) - NVL(c2, 0)) / (NVL(c1, 0) + NVL(c2, 0)) V FROM (")
           .append("SELECT \"attribute_name_subname\", \"attribute_value\", ")
           .append("MAX(CASE WHEN ").append(targetColumn(targetValue1, "")).append(" = ").bind(targetBind(targetValue1))
           .append(" THEN agg_attribute_value_prob END) c1, ")
           .append("MAX(CASE WHEN ").append(targetColumn(targetValue2, "")).append(" = ").bind(targetBind(targetValue2))
           .append(" THEN agg_attribute_value_prob END) c2 FROM (")
           .append("SELECT TARGET_ATTRIBUTE_NUM_VALUE, TARGET_ATTRIBUTE_STR_VALUE, \"attribute_name_subname\", ")
           .append("\"attribute_value\", attribute_value_prob / SUM(attribute_value_prob) OVER ")
           .append("(PARTITION BY \"attribute_name_subname\", \"attribute_value\") agg_attribute_value_prob FROM (")
           .append("SELECT T.TARGET_ATTRIBUTE_NUM_VALUE, T.TARGET_ATTRIBUTE_STR_VALUE, ")
           .append("T.PRIOR_PROBABILITY * C.CONDITIONAL_PROBABILITY attribute_value_prob, ")
           .append("NVL2(C.ATTRIBUTE_SUBNAME, C.ATTRIBUTE_NAME || '.' || C.ATTRIBUTE_SUBNAME, C.ATTRIBUTE_NAME) \"attribute_name_subname\", ")
           .append("NVL(TO_CHAR(C.ATTRIBUTE_NUM_VALUE), C.ATTRIBUTE_STR_VALUE) \"attribute_value\" FROM ");
        appendDetails(sql, modelName, partitionId);
        sql.append(" T, TABLE(T.CONDITIONALS) C)) ")
           .append("GROUP BY \"attribute_name_subname\", \"attribute_value\") ")
           .append("WHERE c1 IS NOT NULL OR c2 IS NOT NULL)");
    }

    /**
     * Appends TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(model[, partition])).
     */
    static void appendDetails(SqlBuilder sql, String modelName, String partitionId) {
        sql.append("TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(").bind(modelName);
        if (partitionId != null) {
            sql.append(", ").bind(partitionId);
        }
        sql.append("))");
    }
}
