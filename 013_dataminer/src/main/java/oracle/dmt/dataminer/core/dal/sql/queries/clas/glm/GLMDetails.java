package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * The coefficients of a GLM model as one row source with the same lower-case columns whatever the
 * database version: "target_value", "attribute_name", "attribute_name_subname",
 * "attribute_value", "coefficient" and the statistics of the coefficient.
 */
final class GLMDetails {

    /**
     * The columns a coefficient list can be sorted by.
     */
    static final Set<String> SORT_COLUMNS =
        new HashSet<String>(Arrays.asList("attribute_name_subname", "attribute_name", "attribute_value", "coefficient",
                                          "std_error", "test_statistic", "p_value", "std_coefficient",
                                          "lower_coeff_limit", "upper_coeff_limit", "exp_coefficient",
                                          "exp_lower_coeff_limit", "exp_upper_coeff_limit", "propensity_target"));

    /**
     * The columns whose absolute value counts when sorting by absolute values.
     */
    static final Set<String> ABSOLUTE_COLUMNS =
        new HashSet<String>(Arrays.asList("coefficient", "std_coefficient", "test_statistic", "propensity_target"));

    private GLMDetails() {
    }

    /**
     * Appends "(SELECT ...)": the coefficients of the model, of one partition if one is given. A
     * reversed list shows the coefficients of the other class of a binary model: every coefficient
     * and statistic negated, the limits swapped, and the exponentials inverted.
     */
    static void appendCoefficients(SqlBuilder sql, boolean db122Up, String modelName, String modelView,
                                   String partitionId, boolean reversed) {
        String sign = reversed ? "-" : "";
        sql.append("(SELECT ").append(db122Up ? "TARGET_VALUE" : "CLASS").append(" \"target_value\", ")
           .append("ATTRIBUTE_NAME \"attribute_name\", ")
           .append("NVL2(ATTRIBUTE_SUBNAME, ATTRIBUTE_NAME || '.' || ATTRIBUTE_SUBNAME, ATTRIBUTE_NAME) ")
           .append("\"attribute_name_subname\", ATTRIBUTE_VALUE \"attribute_value\", ")
           .append(sign).append("COEFFICIENT \"coefficient\", STD_ERROR \"std_error\", ")
           .append(sign).append("TEST_STATISTIC \"test_statistic\", P_VALUE \"p_value\", ")
           .append(sign).append("STD_COEFFICIENT \"std_coefficient\", ");
        if (reversed) {
            sql.append("-UPPER_COEFF_LIMIT \"lower_coeff_limit\", -LOWER_COEFF_LIMIT \"upper_coeff_limit\", ")
               .append("1 / NULLIF(EXP_COEFFICIENT, 0) \"exp_coefficient\", ")
               .append("1 / NULLIF(EXP_UPPER_COEFF_LIMIT, 0) \"exp_lower_coeff_limit\", ")
               .append("1 / NULLIF(EXP_LOWER_COEFF_LIMIT, 0) \"exp_upper_coeff_limit\" FROM ");
        } else {
            sql.append("LOWER_COEFF_LIMIT \"lower_coeff_limit\", UPPER_COEFF_LIMIT \"upper_coeff_limit\", ")
               .append("EXP_COEFFICIENT \"exp_coefficient\", EXP_LOWER_COEFF_LIMIT \"exp_lower_coeff_limit\", ")
               .append("EXP_UPPER_COEFF_LIMIT \"exp_upper_coeff_limit\" FROM ");
        }
        if (db122Up) {
            sql.append(modelView);
            if (partitionId != null) {
                sql.append(" WHERE PARTITION_NAME = ").bind(partitionId);
            }
        } else {
            sql.append("TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_GLM(").bind(modelName).append("))");
        }
        sql.append(")");
    }
}
