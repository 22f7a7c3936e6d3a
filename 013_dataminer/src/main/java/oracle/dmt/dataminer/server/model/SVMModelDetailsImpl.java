/*
 * Reads the coefficients, biases, propensities and coefficient statistics of a trained SVM model
 * from the table function dbms_data_mining.get_model_details_svm. It turns the rows into
 * AttributeBiCoefficient lists, SVMBiasRowData rows or small maps. Most reading methods follow one
 * path: they take a connection from the ConnectionManager into a fresh SQLHelper, a prepare method
 * picks a SQL template, fills its angle-bracket placeholders from the FilterSetting and binds
 * named parameters on helper.opstmt, an invoke method runs it and maps the rows, and a finally
 * block calls helper.close(). The only shared state is the ModelDescriptor, whose partition id,
 * once set, switches later queries to the partition-restricted templates. For binary models
 * several methods query the selected class first and, on an empty result, close the first cursor
 * and repeat the query with the other class value.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.jdbc.OraclePreparedStatement;

/**
 * Keeps no per-query state between calls: each query rebuilds its SQL text from the static
 * templates or an inline string, so repeated calls for the same model are independent. Only
 * setPartitionId changes what later calls produce.
 */
public class SVMModelDetailsImpl implements SVMModelDetails {

    /**
     * Used only where a failure is logged before it is handled: invokeItemPickerQuery logs and
     * rethrows, and getAbsMaxValue logs and returns zero.
     */
    private static final Logger LOGGER = Logger.getLogger(SVMModelDetailsImpl.class.getName());

    /**
     * Nested in three levels because ROWNUM is assigned before ORDER BY within one query block.
     * The innermost level unnests each class row's attribute_set and builds
     * attribute_name_subname: AGE with no subname stays AGE, and X with subname Y becomes X.Y. The
     * middle level applies <where_condition> and <order>, and only the outermost applies <rownum>,
     * so a fetch limit keeps the top N rows of the sorted list. <coefficient_value> must supply
     * the coefficient column, optionally negated.
     */
    private static final String QRY_CLASSIFICATION_COEFFICIENTS = "SELECT * FROM ( \n" +
                                                                  "SELECT * FROM ( \n" +
                                                                  "  SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"coefficient\" from  \n" +
                                                                  "      (SELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n" +
                                                                  "                       r.attribute_name || '.' ||  r.attribute_subname \n" +
                                                                  "                  ELSE r.attribute_name \n" +
                                                                  "       END \"attribute_name_subname\", \n" +
                                                                  "       r.attribute_name \"attribute_name\", \n" +
                                                                  "       r.attribute_value \"attribute_value\",  \n" +
                                                                  "       r.coefficient \"coefficient\" \n" +
                                                                  "  FROM (SELECT t.class, s.attribute_name, s.attribute_subname, s.attribute_value, <coefficient_value> \n" +
                                                                  "    FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param)) t, \n" +
                                                                  "   TABLE(t.attribute_set) s \n" +
                                                                  "     <internal_where_clause> \n" +
                                                                  " ) r  ) \n" +
                                                                  "  <where_condition> ) <order> \n" +
                                                                  ") <rownum> \n";

    // Same as above, restricted to one partition of a partitioned model.
    private static final String QRY_CLASSIFICATION_COEFFICIENTS_PARTITION = "SELECT * FROM ( \n" +
                                                                  "SELECT * FROM ( \n" +
                                                                  "  SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"coefficient\" from  \n" +
                                                                  "      (SELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n" +
                                                                  "                       r.attribute_name || '.' ||  r.attribute_subname \n" +
                                                                  "                  ELSE r.attribute_name \n" +
                                                                  "       END \"attribute_name_subname\", \n" +
                                                                  "       r.attribute_name \"attribute_name\", \n" +
                                                                  "       r.attribute_value \"attribute_value\",  \n" +
                                                                  "       r.coefficient \"coefficient\" \n" +
                                                                  "  FROM (SELECT t.class, s.attribute_name, s.attribute_subname, s.attribute_value, <coefficient_value> \n" +
                                                                  "    FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param, 0, :partitionId)) t, \n" +
                                                                  "   TABLE(t.attribute_set) s \n" +
                                                                  "     <internal_where_clause> \n" +
                                                                  " ) r  ) \n" +
                                                                  "  <where_condition> ) <order> \n" +
                                                                  ") <rownum> \n";

    // For Regression mining model coefficients
    private static final String QRY_REGRESSION_COEFFICIENTS = "SELECT * FROM ( \n" +
                                                              "SELECT * FROM ( \n" +
                                                              "  SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"coefficient\" from  \n" +
                                                              "      (SELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n" +
                                                              "                       r.attribute_name || '.' ||  r.attribute_subname \n" +
                                                              "                  ELSE r.attribute_name \n" +
                                                              "       END \"attribute_name_subname\", \n" +
                                                              "       r.attribute_name \"attribute_name\", \n" +
                                                              "       r.attribute_value \"attribute_value\",  \n" +
                                                              "       r.coefficient \"coefficient\" \n" +
                                                              "  FROM (SELECT t.class, s.attribute_name, s.attribute_subname, s.attribute_value, <coefficient_value> \n" +
                                                              "    FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param)) t, \n" +
                                                              "   TABLE(t.attribute_set) s \n" +
                                                              "  <where_key_word> <and2> <and3> ) r )\n" +
                                                              "  <where_condition> ) <order> \n" +
                                                              ") <rownum> \n";  

    // Regression coefficients, restricted to one partition of a partitioned model.
    private static final String QRY_REGRESSION_COEFFICIENTS_PARTITION = "SELECT * FROM ( \n" +
                                                              "SELECT * FROM ( \n" +
                                                              "  SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"coefficient\" from  \n" +
                                                              "      (SELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n" +
                                                              "                       r.attribute_name || '.' ||  r.attribute_subname \n" +
                                                              "                  ELSE r.attribute_name \n" +
                                                              "       END \"attribute_name_subname\", \n" +
                                                              "       r.attribute_name \"attribute_name\", \n" +
                                                              "       r.attribute_value \"attribute_value\",  \n" +
                                                              "       r.coefficient \"coefficient\" \n" +
                                                              "  FROM (SELECT t.class, s.attribute_name, s.attribute_subname, s.attribute_value, <coefficient_value> \n" +
                                                              "    FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param, 0, :partitionId)) t, \n" +
                                                              "   TABLE(t.attribute_set) s \n" +
                                                              "  <where_key_word> <and2> <and3> ) r )\n" +
                                                              "  <where_condition> ) <order> \n" +
                                                              ") <rownum> \n";



    /**
     * Used only by the all-attributes query, where the class is a bind parameter; the per-class
     * coefficient queries instead inline the class as a literal through createInternalWhereClause.
     */
    private static final String _TARGET_CONDITION = "  WHERE t.class = :target_value_param \n";

    /**
     * Lists attributes without coefficients. <select_stmt> and <group_by> are chosen together by
     * prepareCoefficientSQLAll, so sorting by a name column collapses the rows repeated across
     * classes into one per name. The other placeholders carry the target filter, the order and the
     * ROWNUM limit, with the same nesting as the coefficient queries, so the limit applies after
     * sorting.
     */
    private static final String QRY_CLASSIFICATION_COEFFICIENTS_ALL = "SELECT * FROM ( \n" +
                                                                      "SELECT * FROM ( \n" +
                                                                      "SELECT \n" +
                                                                      "<select_stmt>\n" +
                                                                      "	from ( 	SELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n" +
                                                                      "	      r.attribute_name || '.' ||  r.attribute_subname \n" +
                                                                      "	     ELSE r.attribute_name \n" +
                                                                      "	     END \"attribute_name_subname\", \n" +
                                                                      "	  r.attribute_name \"attribute_name\", \n" +
                                                                      "	  r.attribute_value \"attribute_value\" \n" +
                                                                      "  FROM (SELECT t.class, s.attribute_name, s.attribute_subname, s.attribute_value \n" +
                                                                      "    FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param)) t, \n" +
                                                                      "   TABLE(t.attribute_set) s \n" +
                                                                      "<target_condition> ) r ) \n" +
                                                                      "<name_filter_condition><group_by>) <order> \n" +
                                                                      ") <rownum> \n";

    /**
     * Pivots each coefficient row on its class into c1 for <target_value_one> and c2 for
     * <target_value_two>. The pivot input also carries t.class as "target", so the pivot still
     * groups by class and each output row has a value in only one of c1 or c2; rows of other
     * classes come out null in both and are dropped by the WHERE after the pivot. The CASE
     * expressions copy the present value into the matching propensity column. <COUNT_ONLY> can
     * turn the query into a count, and <ABSOLUTE_VALUE> becomes ABS or a blank.
     */
    private static final String QRY_ALL_PROPENSITIES_BINARY = "SELECT <COUNT_ONLY> FROM (\n" +
                                                              "SELECT * FROM (\n" +
                                                              "SELECT * FROM (\n" +
                                                              "  SELECT \"target\",\n" +
                                                              "       NVL2( attribute_subname, attribute_name || '.' || attribute_subname, attribute_name) \"attribute_name_subname\", \n" +
                                                              "       attribute_name  \"attribute_name\", \n" +
                                                              "        \"attribute_value\", \n" +
                                                              "        case when (c1 is not null) AND (c2 is not null) AND (c1 > c2) then c1 \n" +
                                                              "             when (c2 is null) then c1 \n" +
                                                              "             else null \n" +
                                                              "        end \"propensity_target_one\",\n" +
                                                              "        case when (c2 is not null) AND (c1 is not null) AND (c2 > c1) then c2 \n" +
                                                              "             when (c1 is null) then c2 \n" +
                                                              "             else null \n" +
                                                              "       end \"propensity_target_two\",\n" +
                                                              "       <ABSOLUTE_VALUE>(  nvl(c1, 0)  +  nvl(c2,0) ) \"propensity_target\"\n" +
                                                              "  FROM (\n" +
                                                              "    SELECT t.class \"target_attribute_value\", t.class \"target\", \n" +
                                                              "           s.attribute_name, s.attribute_subname, s.attribute_value \"attribute_value\", \n" +
                                                              "           s.coefficient \"coefficient\" \n" +
                                                              "   FROM \n" +
                                                              "     TABLE(dbms_data_mining.get_model_details_svm(:model_name_param)) t, \n" +
                                                              "     TABLE(t.attribute_set) s   \n" +
                                                              "   <where_clause> \n" +
                                                              "  )\n" +
                                                              "  pivot(max(\"coefficient\") FOR \"target_attribute_value\" IN (<target_value_one> c1, <target_value_two> c2 ) )   where c1 is not null or c2 is not null \n" +
                                                              ") <where_clause_like> \n" +
                                                              ") <order> \n" +
                                                              ") <rownum> \n";

    // Binary classification propensities, restricted to one partition of a partitioned model.
    private static final String QRY_ALL_PROPENSITIES_BINARY_PARTITION = "SELECT <COUNT_ONLY> FROM (\n" +
                                                              "SELECT * FROM (\n" +
                                                              "SELECT * FROM (\n" +
                                                              "  SELECT \"target\",\n" +
                                                              "       NVL2( attribute_subname, attribute_name || '.' || attribute_subname, attribute_name) \"attribute_name_subname\", \n" +
                                                              "       attribute_name  \"attribute_name\", \n" +
                                                              "        \"attribute_value\", \n" +
                                                              "        case when (c1 is not null) AND (c2 is not null) AND (c1 > c2) then c1 \n" +
                                                              "             when (c2 is null) then c1 \n" +
                                                              "             else null \n" +
                                                              "        end \"propensity_target_one\",\n" +
                                                              "        case when (c2 is not null) AND (c1 is not null) AND (c2 > c1) then c2 \n" +
                                                              "             when (c1 is null) then c2 \n" +
                                                              "             else null \n" +
                                                              "       end \"propensity_target_two\",\n" +
                                                              "       <ABSOLUTE_VALUE>(  nvl(c1, 0)  +  nvl(c2,0) ) \"propensity_target\"\n" +
                                                              "  FROM (\n" +
                                                              "    SELECT t.class \"target_attribute_value\", t.class \"target\", \n" +
                                                              "           s.attribute_name, s.attribute_subname, s.attribute_value \"attribute_value\", \n" +
                                                              "           s.coefficient \"coefficient\" \n" +
                                                              "   FROM \n" +
                                                              "     TABLE(dbms_data_mining.get_model_details_svm(:model_name_param,0, :partitionId)) t, \n" +
                                                              "     TABLE(t.attribute_set) s   \n" +
                                                              "   <where_clause> \n" +
                                                              "  )\n" +
                                                              "  pivot(max(\"coefficient\") FOR \"target_attribute_value\" IN (<target_value_one> c1, <target_value_two> c2 ) )   where c1 is not null or c2 is not null \n" +
                                                              ") <where_clause_like> \n" +
                                                              ") <order> \n" +
                                                              ") <rownum> \n";

    /**
     * Here the pivot input has no class column besides the pivoted one, so each attribute row
     * merges the two chosen classes into c1 and c2, and the CASE expressions derive a relative
     * score. Example: c1 = 0.6 and c2 = 0.2 give propensity_target_one (0.6-0.2)/(0.6+0.2) = 0.5
     * and a null two; c1 = 0.6 and c2 = -0.2 give 0.6/0.8 = 0.75; c1 = -0.2 and c2 = -0.6 give
     * -1.0*0.4/0.8 = -0.5. Equal values, or a zero in one column with the other present, match no
     * branch and leave both null.
     */
    private static final String QRY_ALL_PROPENSITIES_MULTI = "SELECT <COUNT_ONLY> FROM (\n" +
                                                             "SELECT * FROM (\n" +
                                                             "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"propensity_target_one\", \"propensity_target_two\", \n" +
                                                             "  ((nvl(<ABSOLUTE_VALUE>(\"propensity_target_one\"), 0.0) + nvl(<ABSOLUTE_VALUE>(\"propensity_target_two\"), 0.0) ) ) \"propensity_target\" \n" +
                                                             "FROM ( \n" +
                                                             "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\",  \n" +
                                                             "       case  \n" +
                                                             "         when c1 > 0 and c2 > 0 and c1 > c2 then (c1-c2)/(c1+c2) \n" +
                                                             "         when c1 > 0 and c2 < 0 and c1 > c2 then (c1)/(c1+abs(c2)) \n" +
                                                             "         when c1 < 0 and c2 < 0 and c1 > c2 then -1.0 * (c1-c2)/(abs(c1)+abs(c2)) \n" +
                                                             "         when (c2 is null) and (c1 is not null) then c1  \n" +
                                                             "         else null \n" +
                                                             "       end \"propensity_target_one\", \n" +
                                                             "       case  \n" +
                                                             "         when c1 > 0 and c2 > 0 and c2 > c1 then (c2-c1)/(c1+c2)   \n" +
                                                             "         when c2 > 0 and c1 < 0 and c2 > c1 then (c2)/(abs(c1)+c2) \n" +
                                                             "         when c1 < 0 and c2 < 0 and c2 > c1 then -1.0 * (c2-c1)/(abs(c1)+abs(c2)) \n" +
                                                             "         when (c1 is null) and (c2 is not null) then c2 \n" +
                                                             "         else null \n" +
                                                             "       end \"propensity_target_two\" \n" +
                                                             "  FROM ( \n" +
                                                             "    SELECT t.class \"target_attribute_value\",  \n" +
                                                             "           NVL2( attribute_subname, attribute_name || '.' || attribute_subname, attribute_name) \"attribute_name_subname\",  \n" +
                                                             "           s.attribute_name \"attribute_name\", s.attribute_value \"attribute_value\", s.coefficient \"coefficient\" \n" +
                                                             "    FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param)) t, TABLE(t.attribute_set) s \n" +
                                                             "    <where_clause> \n" +
                                                             "  )\n" +
                                                             "   pivot(max(\"coefficient\") FOR \"target_attribute_value\" IN (<target_value_one> c1, <target_value_two> c2 ) ) \n" +
                                                             "  <where_clause_like> \n" +
                                                             ")\n" +
                                                             ") <order> \n" +
                                                             ") <rownum> \n";

    // Multi-class propensities, restricted to one partition of a partitioned model.
    private static final String QRY_ALL_PROPENSITIES_MULTI_PARTITION = "SELECT <COUNT_ONLY> FROM (\n" +
                                                             "SELECT * FROM (\n" +
                                                             "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"propensity_target_one\", \"propensity_target_two\", \n" +
                                                             "  ((nvl(<ABSOLUTE_VALUE>(\"propensity_target_one\"), 0.0) + nvl(<ABSOLUTE_VALUE>(\"propensity_target_two\"), 0.0) ) ) \"propensity_target\" \n" +
                                                             "FROM ( \n" +
                                                             "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\",  \n" +
                                                             "       case  \n" +
                                                             "         when c1 > 0 and c2 > 0 and c1 > c2 then (c1-c2)/(c1+c2) \n" +
                                                             "         when c1 > 0 and c2 < 0 and c1 > c2 then (c1)/(c1+abs(c2)) \n" +
                                                             "         when c1 < 0 and c2 < 0 and c1 > c2 then -1.0 * (c1-c2)/(abs(c1)+abs(c2)) \n" +
                                                             "         when (c2 is null) and (c1 is not null) then c1  \n" +
                                                             "         else null \n" +
                                                             "       end \"propensity_target_one\", \n" +
                                                             "       case  \n" +
                                                             "         when c1 > 0 and c2 > 0 and c2 > c1 then (c2-c1)/(c1+c2)   \n" +
                                                             "         when c2 > 0 and c1 < 0 and c2 > c1 then (c2)/(abs(c1)+c2) \n" +
                                                             "         when c1 < 0 and c2 < 0 and c2 > c1 then -1.0 * (c2-c1)/(abs(c1)+abs(c2)) \n" +
                                                             "         when (c1 is null) and (c2 is not null) then c2 \n" +
                                                             "         else null \n" +
                                                             "       end \"propensity_target_two\" \n" +
                                                             "  FROM ( \n" +
                                                             "    SELECT t.class \"target_attribute_value\",  \n" +
                                                             "           NVL2( attribute_subname, attribute_name || '.' || attribute_subname, attribute_name) \"attribute_name_subname\",  \n" +
                                                             "           s.attribute_name \"attribute_name\", s.attribute_value \"attribute_value\", s.coefficient \"coefficient\" \n" +
                                                             "    FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param, 0,:partitionId)) t, TABLE(t.attribute_set) s \n" +
                                                             "    <where_clause> \n" +
                                                             "  )\n" +
                                                             "   pivot(max(\"coefficient\") FOR \"target_attribute_value\" IN (<target_value_one> c1, <target_value_two> c2 ) ) \n" +
                                                             "  <where_clause_like> \n" +
                                                             ")\n" +
                                                             ") <order> \n" +
                                                             ") <rownum> \n";

    /**
     * Returns one row with the number of coefficients and the largest absolute coefficient over
     * the listed classes. <target_values> is replaced with a comma-separated list of named binds,
     * one per class. COUNT(*) without GROUP BY yields a row even when nothing matches, with MAX
     * then null.
     */
    private static final String QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION = "SELECT COUNT(*) TOTAL_COEFFICIENTS, \n" + "   max(abs(coefficient))MAXIMUM_ABS_COEFFICIENT_VALUE \n" +
                                                                                     "   FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param)) t, \n" + "   TABLE(t.attribute_set) s \n" +
                                                                                     "   WHERE t.class IN(<target_values>)  ";

    // Classification coefficient statistics, restricted to one partition of a partitioned model.
    private static final String QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION_PARTITION = "SELECT COUNT(*) TOTAL_COEFFICIENTS, \n" + "   max(abs(coefficient))MAXIMUM_ABS_COEFFICIENT_VALUE \n" +
                                                                                     "   FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param,0,:partitionId)) t, \n" + 
                                                                                     "   TABLE(t.attribute_set) s \n" +
                                                                                     "   WHERE t.class IN(<target_values>)  ";

    /**
     * Regression counterpart with no class filter, so it counts every coefficient in the model's
     * attribute sets.
     */
    private static final String QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_REGRESSION = "SELECT COUNT(*) TOTAL_COEFFICIENTS, \n" +
                                                                                 "   max(abs(coefficient))MAXIMUM_ABS_COEFFICIENT_VALUE \n" +
                                                                                 "   FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param)) t, \n" +
                                                                                 "   TABLE(t.attribute_set) s ";

    // Regression coefficient statistics, restricted to one partition of a partitioned model.
    private static final String QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_REGRESSION_PARTITION = "SELECT COUNT(*) TOTAL_COEFFICIENTS, \n" +
                                                                                 "   max(abs(coefficient))MAXIMUM_ABS_COEFFICIENT_VALUE \n" +
                                                                                 "   FROM TABLE(dbms_data_mining.get_model_details_svm(:model_name_param, 0, :partitionId)) t, \n" +
                                                                                 "   TABLE(t.attribute_set) s ";

    /**
     * Unlike the other templates, the model name is spliced in as text inside single quotes rather
     * than bound; getAbsMaxValue fills it by replacement and runs the result on a plain Statement.
     */
    static final String QUERY_MIN_MAX = "SELECT  MAX(abs(coefficient)) maximum_value \n" +
                                        "FROM TABLE(dbms_data_mining.get_model_details_svm('<model_name>')) t, TABLE(t.attribute_set) s";

    /**
     * Partition form: the third argument receives the partition id, which getAbsMaxValue places in
     * double quotes inside the literal, and the second argument is the same fixed 0 that the bound
     * partition templates pass.
     */
    static final String QUERY_MIN_MAX_PARTITION = "SELECT  MAX(abs(coefficient)) maximum_value \n" +
                                                  "FROM TABLE(dbms_data_mining.get_model_details_svm('<model_name>',0,'<partitionId>')) t, TABLE(t.attribute_set) s";

    /**
     * Builds the text for <internal_where_clause>: a WHERE on t.class when the filter has a target
     * value, followed by any extra condition strings. The class is inlined, bare for numeric
     * targets and in single quotes otherwise, so the caller must pass targetValue already escaped.
     * For target Yes the result is "   WHERE  t.class = 'Yes'". A null target with no extras
     * yields an empty string, which leaves the template unfiltered and returns every class's rows.
     */
    private static String createInternalWhereClause(FilterSetting fltSetting, String targetValue, String where1,
                                                    String where2, String where3) {
        StringBuilder whereClause = null;
        // The type test is on the filter's own value, not on the string passed in, so a numeric
        // class such as 1 stays unquoted and compares as a number.
        if (null != fltSetting.getTargetValue()) {
            whereClause = new StringBuilder();
            String str = null;
            if (fltSetting.getTargetValue() instanceof Number) {
                str = StringUtils.getReplacedString(" t.class = <target_value>", "<target_value>", targetValue);
            } else {
                str = StringUtils.getReplacedString(" t.class = <target_value>", "<target_value>", "'" + targetValue +
                                                    "'");
            }
            whereClause.append("   WHERE ");
            whereClause.append(str);
        }

        if (where1 != null) {
            if (whereClause == null) {
                whereClause = new StringBuilder();
            }
            whereClause.append(where1);
        }
        if (where1 != null) {
            if (whereClause == null) {
                whereClause = new StringBuilder();
            }
            whereClause.append(where1);
        }

        // Extra conditions are appended verbatim with no separator or keyword, so each must bring
        // its own leading space and AND; the shown callers pass empty strings, which add no text.
        if (where2 != null) {
            if (whereClause == null) {
                whereClause = new StringBuilder();
            }
            whereClause.append(where2);
        }

        if (where3 != null) {
            if (whereClause == null) {
                whereClause = new StringBuilder();
            }
            whereClause.append(where3);
        }

        // Returns an empty string rather than null because the result goes straight into a text
        // replacement.
        return whereClause != null ? whereClause.toString() : "";

    }

    /**
     * Makes a sort column name usable as a quoted SQL identifier by doubling any embedded double
     * quote, so a"b becomes "a""b". Quoting keeps the name case-sensitive, which matches the
     * lower-case quoted aliases such as "coefficient" in the templates; ORDER BY columns cannot be
     * bind parameters, so the name from the sort spec goes into the text.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Gives a new connection to each reading method; the connection is handed to an SQLHelper and
     * released through helper.close() in that method's finally block.
     */
    private ConnectionManager connManager;

    /**
     * Identifies the model by schema and name and carries the optional partition id. The prepare
     * methods read it to choose between plain and partition templates and to bind :partitionId.
     */
    private ModelDescriptor modelDesc;

    /**
     * Starts without a partition; call setPartitionId before querying to restrict later results to
     * one partition.
     */
    public SVMModelDetailsImpl(ConnectionManager connManager, String modelOwner, String modelName) {
        this.connManager = connManager;
        this.modelDesc = new ModelDescriptor(modelOwner, modelName);
    }

    /**
     * Affects only later calls, since the partition-aware queries read the descriptor when they
     * prepare their SQL. The id is wrapped in double quotes at bind time, so it is passed here as
     * given.
     */
    public void setPartitionId(String partitionId) {
        this.modelDesc.setPartitionId(partitionId);
    }

    /**
     * Schema of the model; together with getModelName it feeds Model.getCombinedUserNameModelName,
     * which yields the model name given to get_model_details_svm.
     */
    private String getUserName() {
        return modelDesc.getSchema();
    }

    private String getModelName() {
        return modelDesc.getName();
    }

    /**
     * Runs the statement prepared by prepareCoefficientSQLAll and maps each row to an
     * AttributeBiCoefficient whose two coefficients are null, since that query selects no
     * coefficient column. A null attribute name, the row that has no attribute, is shown as the
     * localized intercept label in angle brackets, and a null value becomes an empty string.
     */
    private Vector<AttributeBiCoefficient> invokeItemPickerQuery(SQLHelper helper) throws SQLException {
        String attributeName, attributeValue;
        Vector<AttributeBiCoefficient> coAttrVec = new Vector<AttributeBiCoefficient>();
        try {
            // Fetches 1000 rows per round trip to the database instead of the driver default.
            helper.opstmt.setFetchSize(1000);
            helper.rs = helper.opstmt.executeQuery();

            while (helper.rs.next()) {
                attributeName = helper.rs.getString("attribute_name_subname");
                if (attributeName == null) {
                    attributeName = "<" + CoefficientsLrb.get("INTERCEPT_NAME") + ">";
                }
                attributeValue = helper.rs.getString("attribute_value");
                if (attributeValue == null) {
                    attributeValue = "";
                }
                AttributeBiCoefficient attrCoef = new AttributeBiCoefficient(attributeName, attributeValue, null, null);
                coAttrVec.add(attrCoef);
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            coAttrVec.clear();
            throw e;
        }
        return coAttrVec;
    }

    /**
     * Maps the rows of the coefficient queries in result order, so the SQL sort is kept.
     * ResultSet.getDouble returns 0.0 for a SQL null, so a missing coefficient reads as 0.0. An
     * empty result gives an empty list, which the binary-class callers test to decide whether to
     * query the other class.
     */
    private Vector<AttributeBiCoefficient> invokeCoefficientQuery(SQLHelper helper) throws SQLException {
        String attributeName, attributeValue;
        Double coefAsDouble = null;
        Vector<AttributeBiCoefficient> coAttrVec = new Vector<AttributeBiCoefficient>();

        helper.opstmt.setFetchSize(1000);
        helper.rs = helper.opstmt.executeQuery();

        while (helper.rs.next()) {
            attributeName = helper.rs.getString("attribute_name_subname");
            if (attributeName == null) {
                attributeName = "<" + CoefficientsLrb.get("INTERCEPT_NAME") + ">";
            }
            attributeValue = helper.rs.getString("attribute_value");
            if (attributeValue == null) {
                attributeValue = "";
            }
            coefAsDouble = helper.rs.getDouble("coefficient");
            AttributeBiCoefficient attrCoef = new AttributeBiCoefficient(attributeName, attributeValue, coefAsDouble);
            coAttrVec.add(attrCoef);
        }
        return coAttrVec;
    }


    /**
     * Builds and binds the per-class coefficient query on helper.opstmt and returns the SQL text.
     * The class filter is inlined by createInternalWhereClause after single quotes are escaped,
     * while the model name, partition id and fetch limit are bound by name. With negateCoef the
     * coefficient is multiplied by -1; the binary callers use this when they fall back to the
     * other class. Sorting by coefficient uses ABS when the filter asks for absolute sorting.
     */
    private String prepareCoefficientSQL(SQLHelper helper, FilterSetting fltSetting, String target,
                                         boolean negateCoef) throws SQLException {
        String sql = QRY_CLASSIFICATION_COEFFICIENTS;
        // The same isPartitioned test decides below whether :partitionId is bound, so the chosen
        // template and the binds stay in step.
        if (modelDesc.isPartitioned()) { 
            sql = QRY_CLASSIFICATION_COEFFICIENTS_PARTITION;
        }
        try {
            String coefCol = "";
            String whereCondition1 = "";
            String whereCondition2 = "";
            String whereCondition3 = "";
            StringBuilder whereCondition = null;
            StringBuffer orderBy = new StringBuffer();
            String rownum = "";
            String statement = null;
            if (fltSetting != null) {
                boolean filterAndSortByAbsolute = fltSetting.getFilterAndSortByAbsolute();
                List<SortSpec> sortList = fltSetting.getSortSpecification();


                // The alias keeps the column named coefficient, which the enclosing levels select
                // as r.coefficient and invokeCoefficientQuery reads by that name.
                if (negateCoef) {
                    coefCol = "s.coefficient * -1 as coefficient";
                } else {

                    coefCol = "s.coefficient";
                }
                // A limit is added only for a positive fetch size; zero or less returns all rows.
                // The value is bound later, and only when this text is non-empty.
                if (fltSetting.getFetchSize() > 0) {
                    rownum = " where rownum <= :fetch_size_param ";
                }
                // Builds the ORDER BY from the sort specs in use; descending adds NULLS LAST so
                // rows without a value stay at the end. Example: coefficient descending with
                // absolute sorting, then attribute_name ascending, gives order by
                // ABS("coefficient") DESC NULLS LAST ,"attribute_name" ASC.
                if (sortList != null && sortList.size() > 0) {
                    orderBy.append("order by ");
                    Iterator<SortSpec> it = sortList.iterator();
                    SortSpec sortSpec = null;
                    while (it.hasNext()) {
                        sortSpec = it.next();
                        // Specs not marked for use are skipped, but they still count as a
                        // following spec when the comma is decided.
                        if (sortSpec.isUseIt()) {
                            if (sortSpec.getAttributeName().equals("coefficient")) {
                                if (fltSetting.getFilterAndSortByAbsolute()) {
                                    orderBy.append("ABS(" + quoteIdentifier(sortSpec.getAttributeName()) + ") ");
                                } else {
                                    orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                                }
                            } else {
                                orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                            }
                            if (sortSpec.isAscending()) {
                                orderBy.append("ASC ");
                            } else {
                                orderBy.append("DESC NULLS LAST ");
                            }
                            // A comma is added whenever any spec follows, even an unused one, so a
                            // trailing comma can remain; the check after the loop removes it.
                            if (it.hasNext()) {
                                orderBy.append(",");
                            }
                        }
                    }
                    // Drops a trailing comma left when the last specs were unused; for example
                    // attribute_name used and then coefficient unused leaves "ASC ," before this
                    // step. The next check empties the clause when no spec was in use, since
                    // "order by" alone would be left otherwise.
                    if (orderBy.substring( orderBy.length() - 1,  orderBy.length()).equalsIgnoreCase(",")) {
                         orderBy.setLength( orderBy.length() - 1);
                    }
                    if (orderBy.toString().trim().equalsIgnoreCase("order by")) {
                        orderBy.setLength(0);
                    }
                }
            }


            // The placeholders are distinct, so the order of replacement does not matter;
            // <coefficient_value>, <internal_where_clause> and <order> are filled here, and
            // <where_condition> and <rownum> next.
            statement =
                    StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(sql,
                                                                                                             "<coefficient_value>",
                                                                                                             coefCol),
                                                                                "<internal_where_clause>",
                                                                                createInternalWhereClause(fltSetting,
                                                                                                          StringUtils.escapeSingleQuotesForSQL(target),
                                                                                                          whereCondition1,
                                                                                                          whereCondition2,
                                                                                                          whereCondition3)),
                                                  "<order>", orderBy.toString());
            // No outer condition is built, so <where_condition> becomes empty and only the inner
            // class filter applies.
            if (whereCondition == null) {
                whereCondition = new StringBuilder("");
            }
            statement =
                    StringUtils.getReplacedString(StringUtils.getReplacedString(statement, "<where_condition>", whereCondition.toString()),
                                                  "<rownum>", rownum);

            // The named binds follow: :model_name_param every time, :partitionId only for
            // partitioned models, and :fetch_size_param only when the limit text was inserted,
            // matching the placeholders in the chosen SQL.
            helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(statement);
            helper.opstmt.setStringAtName("model_name_param",
                                          Model.getCombinedUserNameModelName(getUserName(), getModelName(), false));
            if (modelDesc.isPartitioned()) {
                // The id is wrapped in double quotes before binding, the same wrapping used by
                // every place in this class that passes a partition id.
                helper.opstmt.setStringAtName("partitionId", "\"" + modelDesc.getPartitionId() + "\"");
            }
            if (rownum.length() > 0) {
                helper.opstmt.setIntAtName("fetch_size_param", fltSetting.getFetchSize());
            }

            return statement;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Builds the regression coefficient query, which has no class filter; its inner WHERE is
     * assembled from up to two condition strings through <where_key_word>, <and2> and <and3>.
     * Sorting, negation and the fetch limit are built as in prepareCoefficientSQL, and the
     * prepared statement is left on helper.opstmt.
     */
    private String prepareRegressionCoefficientSQL(SQLHelper helper, FilterSetting fltSetting,
                                                   boolean negateCoef) throws SQLException {
        String sql = QRY_REGRESSION_COEFFICIENTS;
        if (StringUtils.isNotEmpty(modelDesc.getPartitionId())) {
            sql = QRY_REGRESSION_COEFFICIENTS_PARTITION;
        }
        try {
            String coefCol = "";
            String whereCondition1 = "";
            String whereCondition2 = "";
            StringBuilder whereCondition = null;
            StringBuffer orderBy = new StringBuffer();
            String rownum = "";
            String statement = null;
            if (fltSetting != null) {
                boolean filterAndSortByAbsolute = fltSetting.getFilterAndSortByAbsolute();
                List<SortSpec> sortList = fltSetting.getSortSpecification();


                if (negateCoef) {
                    coefCol = "s.coefficient * -1 as coefficient";
                } else {

                    coefCol = "s.coefficient";
                }
                if (fltSetting.getFetchSize() > 0) {
                    rownum = " where rownum <= :fetch_size_param";
                }
                if (sortList != null && sortList.size() > 0) {
                    orderBy.append("order by ");
                    Iterator<SortSpec> it = sortList.iterator();
                    SortSpec sortSpec = null;
                    while (it.hasNext()) {
                        sortSpec = it.next();
                        if (sortSpec.isUseIt()) {
                            if (sortSpec.getAttributeName().equals("coefficient")) {
                                if (fltSetting.getFilterAndSortByAbsolute()) {
                                    orderBy.append("ABS(" + quoteIdentifier(sortSpec.getAttributeName()) + ") ");
                                } else {
                                    orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                                }
                            } else {
                                orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                            }
                            if (sortSpec.isAscending()) {
                                orderBy.append("ASC ");
                            } else {
                                orderBy.append("DESC NULLS LAST ");
                            }
                            if (it.hasNext()) {
                                orderBy.append(",");
                            }
                        }
                    }
                    if (orderBy.substring( orderBy.length() - 1, orderBy.length()).equalsIgnoreCase(",")) {
                        orderBy.setLength( orderBy.length() - 1);
                    }
                    if (orderBy.toString().trim().equalsIgnoreCase("order by")) {
                        orderBy.setLength(0);
                    }
                }
            }


            statement = StringUtils.getReplacedString(sql,"<coefficient_value>", coefCol);
            // With both conditions empty, all three placeholders vanish. Otherwise WHERE is
            // emitted and the second condition is joined with AND: cond1 alone gives WHERE cond1,
            // and cond1 plus cond2 gives WHERE cond1 AND cond2. In this method both strings are
            // empty, so the first branch is taken.
            if(whereCondition1.isEmpty() && whereCondition2.isEmpty()) {
                statement = StringUtils.getReplacedString(statement, "<where_key_word>", "");
                statement = StringUtils.getReplacedString(statement, "<and2>", "");
                statement = StringUtils.getReplacedString(statement, "<and3>", ""); 
             }  else {
                 statement = StringUtils.getReplacedString(statement, "<where_key_word>", "WHERE");
                 if(whereCondition2.isEmpty())
                 {
                     statement = StringUtils.getReplacedString(statement, "<and2>", whereCondition1);
                     statement = StringUtils.getReplacedString(statement, "<and3>", whereCondition2);
                 } else {
                     statement = StringUtils.getReplacedString(statement, "<and2>", whereCondition1);
                     statement = StringUtils.getReplacedString(statement, "<and3>", " AND " + whereCondition2); 
                  }
             }
            statement = StringUtils.getReplacedString(statement, "<order>", orderBy.toString());

            if (whereCondition == null) {
                whereCondition = new StringBuilder("");
            }
            statement = StringUtils.getReplacedString(StringUtils.getReplacedString(statement, "<where_condition>", whereCondition.toString()), "<rownum>", rownum);

            helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(statement);
            helper.opstmt.setStringAtName("model_name_param",
                                          Model.getCombinedUserNameModelName(getUserName(), getModelName(), false));
            if (modelDesc.isPartitioned()) {
                helper.opstmt.setStringAtName("partitionId", "\"" + modelDesc.getPartitionId() + "\"");
            }
            if (rownum.length() > 0) {
                helper.opstmt.setIntAtName("fetch_size_param", fltSetting.getFetchSize());
            }
            return statement;
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Prepares the attribute-only query for getAllCoefficients. The first used sort spec on
     * attribute_name_subname or attribute_name fixes the select list and adds a GROUP BY on that
     * column, taking MAX of the others, so each name appears once. Sorting by attribute_value
     * keeps every row. Later specs only add to the ORDER BY. A target class, when present, is
     * bound as a string through :target_value_param.
     */
    private void prepareCoefficientSQLAll(SQLHelper helper, FilterSetting fltSetting) throws SQLException {
        String sql = QRY_CLASSIFICATION_COEFFICIENTS_ALL;

        try {
            StringBuffer orderBy = new StringBuffer();
            String rownum = "";
            String statement = null;
            String selectstmt = null;
            String groupBy = "";
            StringBuilder whereCondition = null;
            String targetwhereCondition = null;
            if (fltSetting != null) {
                if (fltSetting.getFetchSize() > 0) {
                    rownum = " WHERE rownum <= :fetch_size_param";
                }

                List<SortSpec> sortList = fltSetting.getSortSpecification();

                if (sortList != null && sortList.size() > 0) {
                    orderBy.append("order by ");
                    Iterator<SortSpec> it = sortList.iterator();
                    SortSpec sortSpec = null;
                    while (it.hasNext()) {
                        sortSpec = it.next();
                        if (sortSpec.isUseIt()) {
                            String attrName = sortSpec.getAttributeName();
                            if (attrName.equals("attribute_name_subname")) {
                                // Only the first name-based spec decides grouping; a later one
                                // still sorts, and sorting by a grouped-away column works because
                                // the MAX columns keep their aliases and the ORDER BY sits in the
                                // enclosing level.
                                if (selectstmt == null) {
                                selectstmt =
                                        "\"attribute_name_subname\", max(\"attribute_name\") \"attribute_name\", max(\"attribute_value\") \"attribute_value\"";
                                groupBy = "GROUP BY \"attribute_name_subname\"";
                                }
                                orderBy.append("\"attribute_name_subname\"");
                            } else if (attrName.equals("attribute_name")) {
                                if (selectstmt == null) {
                                selectstmt =
                                        "max(\"attribute_name_subname\") \"attribute_name_subname\", \"attribute_name\", max(\"attribute_value\") \"attribute_value\"";
                                groupBy = "GROUP BY \"attribute_name\"";
                                }
                                orderBy.append("\"attribute_name\"");
                            } else if (attrName.equals("attribute_value")) {
                                if (selectstmt == null) {
                                selectstmt =
                                        "\"attribute_name_subname\", \"attribute_name\", \"attribute_value\"";
                                }
                                orderBy.append("\"attribute_value\"");
                            }

                            if (sortSpec.isAscending()) {
                                orderBy.append(" ASC ");
                            } else {
                                orderBy.append(" DESC NULLS LAST ");
                            }
                            if (it.hasNext()) {
                                orderBy.append(",");
                            }
                        }
                    }

                    if (orderBy.substring(orderBy.length() - 1, orderBy.length()).equalsIgnoreCase(",")) {
                        orderBy.setLength(orderBy.length() - 1);
                    }
                    if (orderBy.toString().trim().equalsIgnoreCase("order by")) {
                        orderBy.setLength(0);
                    }
                }

                // The matching bind is set at the end only when this condition is non-empty, so
                // the placeholder and the bind appear together.
                if (null != fltSetting.getTargetValue()) {
                    targetwhereCondition = _TARGET_CONDITION;
                } else {
                    targetwhereCondition = "";
                }
            }

            // With no name-based sort, the plain three-column list is used and no GROUP BY is
            // added.
            if (selectstmt == null) {
                selectstmt = "\"attribute_name_subname\", \"attribute_name\", \"attribute_value\"";
            }
            statement = StringUtils.getReplacedString(sql, "<select_stmt>", selectstmt);

            if (whereCondition == null) {
                whereCondition = new StringBuilder("");
            }

            // All five placeholders are filled in one nested call; <name_filter_condition>
            // receives the empty whereCondition.
            statement =
                    StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(statement,
                                                                                                                                                                     "<name_filter_condition>",
                                                                                                                                                                     whereCondition.toString()),
                                                                                                                                           "<target_condition>",
                                                                                                                                           targetwhereCondition),
                                                                                                             "<order>",
                                                                                                             orderBy.toString()),
                                                                               "<group_by>", groupBy),
                                                  "<rownum>", rownum);

            helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(statement);
            helper.opstmt.setStringAtName("model_name_param",
                                          Model.getCombinedUserNameModelName(getUserName(), getModelName(), false));
            if (rownum.length() > 0) {
                helper.opstmt.setIntAtName("fetch_size_param", fltSetting.getFetchSize());
            }

            // Bound through toString whatever the target's Java type.
            if (targetwhereCondition.length() > 0) {
                helper.opstmt.setStringAtName("target_value_param", fltSetting.getTargetValue().toString());
            }

        } catch (SQLException e) {
            throw e;
        }
    }


    /**
     * Returns the model's attribute names and values without coefficients. A SQLException, already
     * logged by invokeItemPickerQuery, is wrapped in ODMrDAOException.
     */
    @Override
    public List<AttributeBiCoefficient> getAllCoefficients(FilterSetting fltSetting) throws ODMrDAOException {
        List<AttributeBiCoefficient> result = new ArrayList();

        SQLHelper helper = new SQLHelper();
        try {
            helper.conn = connManager.getConnection();
            prepareCoefficientSQLAll(helper, fltSetting);
            result = invokeItemPickerQuery(helper);
        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }
        return result;
    }

    /**
     * Regression coefficients are never negated and no fallback query is made; SQL errors are
     * wrapped in ODMrDAOException.
     */
    public List<AttributeBiCoefficient> getRegressionCoefficients(FilterSetting fltSetting) throws ODMrDAOException
    {
        List<AttributeBiCoefficient> result = null;
        SQLHelper helper = new SQLHelper();
        try {
            helper.conn = connManager.getConnection();
            prepareRegressionCoefficientSQL(helper, fltSetting, false);
            result = invokeCoefficientQuery(helper);
        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }
        return result;
    }
    
    /**
     * Follows the same two-step flow as getCoefficients, but the binary fallback uses the filter's
     * anomaly-specific non-selected class value, and a null target becomes an empty string in the
     * first binary query.
     */
    public List<AttributeBiCoefficient> getAnomalyCoefficients(FilterSetting fltSetting) throws ODMrDAOException {
        List<AttributeBiCoefficient> result = new ArrayList();

        SQLHelper helper = new SQLHelper();
        try {
            helper.conn = connManager.getConnection();
            if (fltSetting.isBinaryClassModel()) {

                //first call with selected target class
                prepareCoefficientSQL(helper, fltSetting, fltSetting.getTargetValue() != null ?
                                                          fltSetting.getTargetValue().toString() :
                                                          "", false);
                result = invokeCoefficientQuery(helper);


                /* If no coefficients are found for the selected target value,
                 * query the other class value with negated coefficients.
                 * */
                if (result.size() == 0) {
                    // helper holds one statement and one result set. They are closed here because
                    // the next prepare replaces helper.opstmt and the next invoke replaces
                    // helper.rs, and helper.close() in the finally block sees only the second
                    // pair.
                    helper.rs.close();
                    helper.opstmt.close();
                    prepareCoefficientSQL(helper, fltSetting,
                                          fltSetting.getAnomalyNonSelectedBinaryClassValue().toString(), true);
                    result = invokeCoefficientQuery(helper);
                }


            } else {
                prepareCoefficientSQL(helper, fltSetting, StringUtils.toString(fltSetting.getTargetValue()),
                                      false);
                result = invokeCoefficientQuery(helper);
            }
        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }
        return result;
    }
    
    /**
     * For a binary model returns the selected class's coefficients or, when the model details hold
     * none for that class, the other class's coefficients multiplied by -1. Multi-class models
     * query only the selected class.
     */
    @Override
    public List<AttributeBiCoefficient> getCoefficients(FilterSetting fltSetting) throws ODMrDAOException {
        List<AttributeBiCoefficient> result = new ArrayList();

        SQLHelper helper = new SQLHelper();
        try {
            helper.conn = connManager.getConnection();
            if (fltSetting.isBinaryClassModel()) {

                //first call with selected target class
                prepareCoefficientSQL(helper, fltSetting, StringUtils.toString(fltSetting.getTargetValue()),
                                      false);
                // An empty list here means the model details have no coefficient rows for the
                // selected class.
                result = invokeCoefficientQuery(helper);


                /* If no coefficients are found for the selected target value,
                 * query the other class value with negated coefficients.
                 * */
                if (result.size() == 0) {
                    helper.rs.close();
                    helper.opstmt.close();
                    prepareCoefficientSQL(helper, fltSetting,
                                          fltSetting.getNonSelectedBinaryClassValue().toString(), true);
                    result = invokeCoefficientQuery(helper);
                }


            } else {
                // A null target gives an empty string here, but the class filter is decided from
                // the filter's own value, so no WHERE is added and the rows of all classes are
                // returned.
                prepareCoefficientSQL(helper, fltSetting, fltSetting.getTargetValue() != null ?
                                                          fltSetting.getTargetValue().toString() :
                                                          "", false);
                result = invokeCoefficientQuery(helper);
            }
        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }
        return result;
    }

    /**
     * Counts every coefficient through the class-free regression template; SQL errors are wrapped
     * in ODMrDAOException.
     */
    public Integer getTotalCountCoefficients() throws ODMrDAOException {
        Integer retValue = null;
        SQLHelper helper = new SQLHelper();

        try {
            helper.conn = connManager.getConnection();
            prepareTotalCountCoefficientsRegressionQuery(helper);
            retValue = invokeTotalCountCoefficientsQuery(helper);
        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }

        return retValue;

    }

    /**
     * Counts coefficients for the given classes. The asserts run only with assertions enabled;
     * without them an empty list fails in prepareTotalCountCoefficientsClassificationQuery, which
     * reads the first element. Unlike the other overload, this one rethrows SQLException
     * unwrapped.
     */
    public Integer getTotalCountCoefficients(List<Object> targetValues,
                                             FilterSetting fltSetting) throws SQLException {
        assert targetValues != null : "Must provide a non null collection of target values.";
        assert targetValues != null && targetValues.size() > 0 : "Must provide at least one target value";

        Integer retValue = null;

        SQLHelper helper = new SQLHelper();

        try {
            helper.conn = connManager.getConnection();
            if (fltSetting.isBinaryClassModel()) {
                //first call with selected target class
                prepareTotalCountCoefficientsClassificationQuery(helper, targetValues);
                retValue = invokeTotalCountCoefficientsQuery(helper);
                // A zero count for the selected binary class triggers one retry for the
                // non-selected class alone, after the first cursor is closed so helper keeps one
                // open statement.
                if (retValue == 0) {
                    helper.rs.close();
                    helper.opstmt.close();
                    List<Object> targetValues1 = new ArrayList<Object>();
                    targetValues1.add(fltSetting.getNonSelectedBinaryClassValue());
                    prepareTotalCountCoefficientsClassificationQuery(helper, targetValues1);
                    retValue = invokeTotalCountCoefficientsQuery(helper);
                }
            } else {
                prepareTotalCountCoefficientsClassificationQuery(helper, targetValues);
                retValue = invokeTotalCountCoefficientsQuery(helper);
            }
        } catch (SQLException se) {
            throw se;
        } finally {
            helper.close();
        }

        return retValue;
    }

    /**
     * Returns a map with TOTAL_COEFFICIENTS as an Integer and MAXIMUM_ABS_COEFFICIENT_VALUE as a
     * Double for the given classes, and repeats the query for the non-selected binary class when
     * the total is 0. Negation does not change an absolute maximum, so the fallback class's figure
     * also holds for its negated coefficients.
     */
    public Map<String, Object> getCoefficientStatistics(List<Object> targetValues,
                                                        FilterSetting fltSetting) throws SQLException {
        assert targetValues != null : "Must provide a non null collection of target values.";
        assert targetValues != null && targetValues.size() > 0 : "Must provide at least one target value";

        Map<String, Object> retValue = null;

        SQLHelper helper = new SQLHelper();

        try {
            helper.conn = connManager.getConnection();
            if (fltSetting.isBinaryClassModel()) {
                //first call with selected target class
                prepareTotalCountCoefficientsClassificationQuery(helper, targetValues);
                retValue = invokeCoefficientsStatisticsQuery(helper);
                // The cast relies on invokeCoefficientsStatisticsQuery putting an Integer under
                // this key in both of its branches.
                if (((Integer) retValue.get("TOTAL_COEFFICIENTS")).intValue() == 0) {
                    helper.rs.close();
                    helper.opstmt.close();
                    List<Object> targetValues1 = new ArrayList<Object>();
                    targetValues1.add(fltSetting.getNonSelectedBinaryClassValue());
                    prepareTotalCountCoefficientsClassificationQuery(helper, targetValues1);
                    retValue = invokeCoefficientsStatisticsQuery(helper);
                }
            } else {
                prepareTotalCountCoefficientsClassificationQuery(helper, targetValues);
                retValue = invokeCoefficientsStatisticsQuery(helper);
            }
        } catch (SQLException se) {
            throw se;
        } finally {
            helper.close();
        }

        return retValue;
    }

    /**
     * Statistics over every coefficient, through the class-free regression template; SQL errors
     * are wrapped in ODMrDAOException, unlike the class-based overload, which rethrows
     * SQLException.
     */
    public Map<String, Object> getCoefficientStatistics() throws ODMrDAOException {
        Map<String, Object> retValue = null;
        SQLHelper helper = new SQLHelper();

        try {
            helper.conn = connManager.getConnection();
            prepareTotalCountCoefficientsRegressionQuery(helper);
            retValue = invokeCoefficientsStatisticsQuery(helper);
        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }

        return retValue;

    }


    /**
     * Fills <target_values> with one named bind per class, :target_value_1, :target_value_2 and so
     * on, and binds each class with a setter matching its Java type. Example: the Integers 1 and 2
     * give IN(:target_value_1,:target_value_2) bound with setIntAtName, while the strings A and B
     * are bound with setStringAtName.
     */
    private void prepareTotalCountCoefficientsClassificationQuery(SQLHelper helper,
                                                                  List<Object> targetValues) throws SQLException {
        String sql = QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION;
        if (modelDesc.isPartitioned()) {
            sql = QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION_PARTITION;
        }
        int tableIndex = 0;
        Map<Object, Integer> targetNamesMap = new HashMap<Object, Integer>();
        StringBuilder querySection = new StringBuilder();
        String paramName = null;

        // The type of the first value decides for the whole list: if it is a String, every value
        // is bound through toString; otherwise each value is bound by its own type below.
        boolean isClassNameString = targetValues.get(0) instanceof String;

        boolean firstTargetValue = true;

        // one named bind parameter per target value
        for (Object targetValue : targetValues) {
            tableIndex++;
            if (firstTargetValue) {
                firstTargetValue = false;
            } else {
                querySection.append(",");
            }
            querySection.append(":target_value_");
            querySection.append(tableIndex);
            // Maps each value to its position so the binding loop can rebuild the parameter name;
            // the binds are by name, so HashMap iteration order does not matter.
            targetNamesMap.put(targetValue, tableIndex);

        }

        String statement =
            StringUtils.getReplacedString(sql, "<target_values>", querySection.toString());
        helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(statement);
        helper.opstmt.setStringAtName("model_name_param",
                                      Model.getCombinedUserNameModelName(getUserName(), getModelName(), false));

        if (modelDesc.isPartitioned()) {
            helper.opstmt.setStringAtName("partitionId", "\"" + modelDesc.getPartitionId() + "\"");
        }

        if (isClassNameString) {
            Iterator it = targetNamesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                paramName = "target_value_" + pairs.getValue().toString();
                String targetValue = pairs.getKey().toString();
                helper.opstmt.setStringAtName(paramName, targetValue);
            }
        } else {
            Iterator it = targetNamesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                paramName = "target_value_" + pairs.getValue().toString();
                Object targetValue = pairs.getKey();
                // Numeric types get typed setters so the class is bound as a number; any other
                // object falls back to its string form.
                if (targetValue instanceof java.math.BigDecimal) {
                    helper.opstmt.setBigDecimalAtName(paramName, (java.math.BigDecimal) targetValue);
                } else if (targetValue instanceof Float) {
                    helper.opstmt.setFloatAtName(paramName, ((Float) targetValue).floatValue());
                } else if (targetValue instanceof Double) {
                    helper.opstmt.setDoubleAtName(paramName, ((Double) targetValue).doubleValue());
                } else if (targetValue instanceof Integer) {
                    helper.opstmt.setIntAtName(paramName, ((Integer) targetValue).intValue());
                } else if (targetValue instanceof Short) {
                    helper.opstmt.setShortAtName(paramName, ((Short) targetValue).shortValue());
                } else if (targetValue instanceof Byte) {
                    helper.opstmt.setByteAtName(paramName, ((Byte) targetValue).byteValue());
                } else {
                    String temp = targetValue.toString();
                    helper.opstmt.setStringAtName(paramName, temp);
                }
            }
        }
    }

    /**
     * Binds the model name and, for partitioned models, the partition id; the template has no
     * other parameters.
     */
    private void prepareTotalCountCoefficientsRegressionQuery(SQLHelper helper) throws SQLException {
        String sql = QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_REGRESSION;
        if (modelDesc.isPartitioned()) {
            sql = QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_REGRESSION_PARTITION;
        }
            
        helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(sql);
        helper.opstmt.setStringAtName("model_name_param",
                                      Model.getCombinedUserNameModelName(getUserName(), getModelName(), false));
        if (modelDesc.isPartitioned()) {
            helper.opstmt.setStringAtName("partitionId", "\"" + modelDesc.getPartitionId() + "\"");
        }
    }

    /**
     * Reads TOTAL_COEFFICIENTS from the first row; the default 0 applies only when no row comes
     * back.
     */
    private Integer invokeTotalCountCoefficientsQuery(SQLHelper helper) throws SQLException {
        Integer retValue = new Integer(0);
        helper.rs = helper.opstmt.executeQuery();
        boolean success = helper.rs.next();
        if (success) {
            retValue = helper.rs.getInt("TOTAL_COEFFICIENTS");
        }
        return retValue;
    }

    /**
     * Always returns both keys: the values from the result row, or 0 and 0.0 when there is no row.
     * A null maximum, when no coefficient matches, also reads as 0.0 because getDouble maps SQL
     * null to 0.
     */
    private Map<String, Object> invokeCoefficientsStatisticsQuery(SQLHelper helper) throws SQLException {
        Map<String, Object> retValue = new HashMap<String, Object>();
        helper.rs = helper.opstmt.executeQuery();
        boolean success = helper.rs.next();
        if (success) {
            retValue.put("TOTAL_COEFFICIENTS", new Integer(helper.rs.getInt("TOTAL_COEFFICIENTS")));
            retValue.put("MAXIMUM_ABS_COEFFICIENT_VALUE", new Double(helper.rs.getDouble("MAXIMUM_ABS_COEFFICIENT_VALUE")));
        }else{
            retValue.put("TOTAL_COEFFICIENTS", new Integer(0));
            retValue.put("MAXIMUM_ABS_COEFFICIENT_VALUE", new Double(0.0));
        }
        return retValue;
    }

    /**
     * Returns the bias row of every class, sorted by class.
     */
    @Override
    public List<SVMBiasRowData> getBiases() throws ODMrDAOException {
        return invokeBiasQuery(null);
    }

    /**
     * Returns the first row of the filtered query. A null or blank targetClass removes the filter,
     * so the result is the bias of the first class in sort order; a class with no bias row gives
     * an empty list, and get(0) then throws IndexOutOfBoundsException.
     */
    @Override
    public SVMBiasRowData getBias(String targetClass) throws ODMrDAOException {
        final List<SVMBiasRowData> result = invokeBiasQuery(targetClass);
        return result.get(0);
    }

    /**
     * Selects the rows whose attribute_name is null, one per class, and reads their coefficient as
     * the bias. The SQL is built entirely as text and run on a plain Statement: the model name
     * sits inside single quotes, and the class value, escaped for single quotes, is added as a
     * literal.
     */
    private List<SVMBiasRowData> invokeBiasQuery(String targetClass) throws ODMrDAOException {
        String sqlString =
            "SELECT t.class,       s.coefficient as bias   FROM TABLE(dbms_data_mining.get_model_details_svm('<model_name>')) t,      TABLE(t.attribute_set) s    WHERE    attribute_name IS NULL <target_value>   ORDER BY \"CLASS\" ASC";

        List<SVMBiasRowData> rowdata = new ArrayList<SVMBiasRowData>();

        SQLHelper helper = new SQLHelper();
        try {

            sqlString =
                    StringUtils.getReplacedString(sqlString, "<model_name>", Model.getCombinedUserNameModelName(this.getUserName(),
                                                                                                                this.getModelName(),
                                                                                                                true));
            // A class filter is added only for a non-blank value; null and blank both replace the
            // placeholder with a space.
            if (targetClass != null) {
                if (targetClass.trim().length() != 0) {
                    sqlString =
                            StringUtils.getReplacedString(sqlString, "<target_value>", " AND t.class = '" +
                                                          StringUtils.escapeSingleQuotesForSQL(targetClass) +
                                                          "'");
                } else {
                    sqlString = StringUtils.getReplacedString(sqlString, "<target_value>", " ");
                }
            } else {
                sqlString = StringUtils.getReplacedString(sqlString, "<target_value>", " ");
            }

            helper.conn = connManager.getConnection();
            helper.stmt = helper.conn.createStatement();
            // Fetches 200 rows per round trip.
            helper.stmt.setFetchSize(200);
            helper.rs = helper.stmt.executeQuery(sqlString);

            while (helper.rs.next()) {
                String classValue = helper.rs.getString("class");
                // Read as BigDecimal so the bias keeps the database's numeric precision.
                BigDecimal biasValue = helper.rs.getBigDecimal("bias");
                SVMBiasRowData bias = new SVMBiasRowData(classValue, biasValue);
                rowdata.add(bias);
            }
        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }

        return rowdata;
    }

    /**
     * True when the SVMS_KERNEL_FUNCTION setting has the value SVMS_GAUSSIAN. isLinear below tests
     * the same setting for SVMS_LINEAR, so any other kernel value makes both false.
     */
    @Override
    public boolean isGuasian(List<MiningModelSettings> settings) {
        MiningModelSettings kernelFunctionSetting =
            MiningModelSettings.findSetting("SVMS_KERNEL_FUNCTION", settings);
        return kernelFunctionSetting.getSettingValue().equals("SVMS_GAUSSIAN");
    }

    @Override
    public boolean isLinear(List<MiningModelSettings> settings) {
        MiningModelSettings kernelFunctionSetting =
            MiningModelSettings.findSetting("SVMS_KERNEL_FUNCTION", settings);
        return kernelFunctionSetting.getSettingValue().equals("SVMS_LINEAR");
    }

    /**
     * Counts propensity rows with the same filters as getPropensities but without the fetch limit.
     * The count form of each template replaces <rownum> with a blank, so the total covers all rows
     * while getPropensities may return only the first fetch-size rows.
     */
    public Integer getTotalCountPropensities(FilterSetting fltSetting) throws SQLException {
        Integer retValue = null;
        SQLHelper helper = new SQLHelper();
        try {
            helper.conn = connManager.getConnection();
            if (fltSetting.isBinaryClassModel()) {
                prepareBinaryPropensitiesSQL(helper, fltSetting, true);
                retValue = invokeCompareCountQuery(helper);
            } else //multiclass model
            {
                prepareMultiTargetPropensitiesSQL(helper, fltSetting, true);
                retValue = invokeCompareCountQuery(helper);
            }

        } catch (SQLException se) {
            throw se;
        } finally {
            helper.close();
        }
        return retValue;
    }

    /**
     * Binary models pass negateCoef true, so a side missing from a pivoted row is filled with the
     * negated other side; multi-class rows are used as the SQL produced them.
     */
    public List<AttributeBiCoefficient> getPropensities(FilterSetting fltSetting) throws ODMrDAOException {
        List<AttributeBiCoefficient> outVector = new ArrayList();
        SQLHelper helper = new SQLHelper();
        try {
            helper.conn = connManager.getConnection();
            if (fltSetting.isBinaryClassModel()) {
                prepareBinaryPropensitiesSQL(helper, fltSetting, false);
                outVector = invokeCompareQuery(helper, true);
            } else //multiclass model
            {
                prepareMultiTargetPropensitiesSQL(helper, fltSetting, false);
                outVector = invokeCompareQuery(helper, false);
            }

        } catch (SQLException e) {
            throw new ODMrDAOException(e);
        } finally {
            helper.close();
        }
        return outVector;
    }

    /**
     * Builds the binary propensity query for the filter's target and second target values, binds
     * its parameters and returns the SQL text. The two class values go into the PIVOT IN list as
     * literals, because that list takes constants: numbers bare, everything else escaped and
     * single-quoted, so Y and N give IN ('Y' c1, 'N' c2). The first target value alone decides
     * which form both values take.
     */
    private String prepareBinaryPropensitiesSQL(SQLHelper helper, FilterSetting fltSetting,
                                                boolean totalCountRequired) throws SQLException {
        String sql = QRY_ALL_PROPENSITIES_BINARY;
        if (modelDesc.isPartitioned()) {
            sql = QRY_ALL_PROPENSITIES_BINARY_PARTITION;
        }
        try {
            StringBuilder whereClause = null, whereClauseLike = null;
            StringBuffer orderBy = new StringBuffer();
            StringBuilder classAttributeCondition = new StringBuilder();
            if (fltSetting != null) {
                boolean filterAndSortByAbsolute = fltSetting.getFilterAndSortByAbsolute();
                List<SortSpec> sortList = fltSetting.getSortSpecification();
                // The limit text is kept aside and used only in the row form; the count form
                // leaves it out.
                if (fltSetting.getFetchSize() > 0) {
                    classAttributeCondition.append(" WHERE rownum <= :fetch_size_param ");
                }
                if (sortList != null && sortList.size() > 0) {
                    orderBy.append("order by ");
                    Iterator<SortSpec> it = sortList.iterator();
                    SortSpec sortSpec = null;
                    while (it.hasNext()) {
                        sortSpec = it.next();
                        if (sortSpec.isUseIt()) {
                            if (sortSpec.getAttributeName().equals("coefficient")) {
                                if (fltSetting.getFilterAndSortByAbsolute()) {
                                    orderBy.append("ABS(" + quoteIdentifier(sortSpec.getAttributeName()) + ") ");
                                } else {
                                    orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                                }
                            } else {
                                orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                            }
                            if (sortSpec.isAscending()) {
                                orderBy.append("ASC ");
                            } else {
                                orderBy.append("DESC NULLS LAST ");
                            }
                            if (it.hasNext()) {
                                orderBy.append(",");
                            }
                        }
                    }
                    if (orderBy.substring( orderBy.length() - 1,  orderBy.length()).equalsIgnoreCase(",")) {
                         orderBy.setLength( orderBy.length() - 1);
                    }
                    if (orderBy.toString().trim().equalsIgnoreCase("order by")) {
                        orderBy.setLength(0);
                    }
                }
            }

            String targettemp_class1;
            String targettemp_class2;
            if (fltSetting.getTargetValue() instanceof Number) {
                targettemp_class1 = fltSetting.getTargetValue().toString();
                targettemp_class2 = fltSetting.getSecondTargetValue().toString();
            } else {
                targettemp_class1 =
                        "'" + StringUtils.escapeSingleQuotesForSQL(fltSetting.getTargetValue().toString()) + "'";
                targettemp_class2 =
                        "'" + StringUtils.escapeSingleQuotesForSQL(fltSetting.getSecondTargetValue().toString()) +
                        "'";
            }

            String statement =
                StringUtils.getReplacedString(sql, "<target_value_one>", targettemp_class1);
            statement = StringUtils.getReplacedString(statement, "<target_value_two>", targettemp_class2);

            // whereClauseLike stays null here, so <where_clause_like> is removed; the non-null
            // filter on c1 and c2 is part of this template itself.
            if (whereClause == null) {
                whereClause = new StringBuilder(" ");
            }

            statement = StringUtils.getReplacedString(statement, "<where_clause>", whereClause.toString());
            statement =
                    StringUtils.getReplacedString(statement, "<where_clause_like>", whereClauseLike != null ? whereClauseLike.toString() :
                                                                                    "");
            statement = StringUtils.getReplacedString(statement, "<order>", orderBy.toString());
            // ABS wraps the summed column when absolute filtering is on; otherwise a blank leaves
            // a plain parenthesised sum. Example: c1 = -0.4 with c2 null gives propensity_target
            // 0.4 with ABS and -0.4 without.
            statement =
                    StringUtils.getReplacedString(statement, "<ABSOLUTE_VALUE>", fltSetting.getFilterAndSortByAbsolute() ?
                                                                                 "ABS" : " ");

            // The count form selects COUNT(*) over the whole ordered set with no ROWNUM; the row
            // form selects all columns and applies the limit.
            if (totalCountRequired) {
                statement =
                        StringUtils.getReplacedString(StringUtils.getReplacedString(statement, "<COUNT_ONLY>", "COUNT(*) TOTAL_PROPENSITIES"),
                                                      "<rownum>", " ");
            } else {
                statement =
                        StringUtils.getReplacedString(StringUtils.getReplacedString(statement, "<COUNT_ONLY>", "*"),
                                                      "<rownum>", classAttributeCondition.toString());
            }

            helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(statement);
            helper.opstmt.setStringAtName("model_name_param",
                                          Model.getCombinedUserNameModelName(getUserName(), getModelName(), false));
            if (modelDesc.isPartitioned()) {
                helper.opstmt.setStringAtName("partitionId", "\"" + modelDesc.getPartitionId() + "\"");
            }

            // The fetch bind is set only for the row form, because only that form contains
            // :fetch_size_param.
            if (!totalCountRequired) {
                if (classAttributeCondition.length() > 0) {
                    helper.opstmt.setIntAtName("fetch_size_param", fltSetting.getFetchSize());
                }
            }
            return statement;

        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Maps propensity rows to AttributeBiCoefficient with both class values. The values are read
     * as BigDecimal so a SQL null stays null rather than becoming 0, then converted to Double, or
     * left null where absent.
     */
    private Vector<AttributeBiCoefficient> invokeCompareQuery(SQLHelper helper,
                                                              boolean negateCoef) throws SQLException {
        Vector<AttributeBiCoefficient> result = new Vector<AttributeBiCoefficient>();


        helper.opstmt.setFetchSize(1000);
        helper.rs = helper.opstmt.executeQuery();

        while (helper.rs.next()) {
            String attributeName = helper.rs.getString("attribute_name_subname");
            if (attributeName == null) {
                attributeName = "<" + CoefficientsLrb.get("INTERCEPT_NAME") + ">";
            }
            String attributeValue = helper.rs.getString("attribute_value");
            if (attributeValue == null) {
                attributeValue = "";
            }
            BigDecimal biCoefAsDouble1 = helper.rs.getBigDecimal("propensity_target_one");
            BigDecimal biCoefAsDouble2 = helper.rs.getBigDecimal("propensity_target_two");
            // Example: a row with propensity_target_one null and two = 0.3 gets one = -0.3. A row
            // with both sides null is left as it is. new BigDecimal(double) keeps the exact binary
            // value of the product, so doubleValue returns that same double afterwards.
            if (negateCoef) {
                // binary model: a missing side is the negation of the other
                if (biCoefAsDouble1 == null && biCoefAsDouble2 != null)
                    biCoefAsDouble1 = new BigDecimal(-1.0d * biCoefAsDouble2.doubleValue());
                else if (biCoefAsDouble2 == null && biCoefAsDouble1 != null)
                    biCoefAsDouble2 = new BigDecimal(-1.0d * biCoefAsDouble1.doubleValue());
            }

            Double biCoef1md = null, biCoef1md2 = null;
            if (biCoefAsDouble1 != null)
                biCoef1md = new Double(biCoefAsDouble1.doubleValue());
            if (biCoefAsDouble2 != null)
                biCoef1md2 = new Double(biCoefAsDouble2.doubleValue());

            result.add(new AttributeBiCoefficient(attributeName, attributeValue, biCoef1md, biCoef1md2));
        }
        return result;
    }

    /**
     * A COUNT(*) without GROUP BY returns exactly one row, so TOTAL_PROPENSITIES is read without
     * checking the result of next().
     */
    private Integer invokeCompareCountQuery(SQLHelper helper) throws SQLException {
        Integer retValue = null;

        helper.rs = helper.opstmt.executeQuery();
        helper.rs.next();
        retValue = helper.rs.getInt("TOTAL_PROPENSITIES");

        return retValue;
    }

    /**
     * Returns the largest absolute coefficient of the model or of the set partition. The SQL is
     * built by text replacement and run on a plain Statement. getDouble turns a null maximum into
     * 0.0; a SQLException is logged and also gives 0.0, and null is returned only if no row comes
     * back.
     */
    @Override
    public Double getAbsMaxValue() {
        SQLHelper helper = new SQLHelper();
        Double ret = null;
        String String_getAbsMaxCoef;
        if (modelDesc.isPartitioned()) {
            String_getAbsMaxCoef =
                StringUtils.getReplacedString(QUERY_MIN_MAX_PARTITION, "<model_name>", Model.getCombinedUserNameModelName(this.getUserName(),
                                                                                                             this.getModelName(),
                                                                                                             true));
            // The partition id is escaped for single quotes, since it sits inside a single-quoted
            // literal, and wrapped in double quotes like the bound partition ids elsewhere.
            String_getAbsMaxCoef =
                    StringUtils.getReplacedString(String_getAbsMaxCoef, "<partitionId>", "\"" +
                                                  StringUtils.escapeSingleQuotesForSQL(modelDesc.getPartitionId()) +
                                                  "\"");
            
        } else {
            String_getAbsMaxCoef =
                    StringUtils.getReplacedString(QUERY_MIN_MAX, "<model_name>", Model.getCombinedUserNameModelName(this.getUserName(),
                                                                                                                this.getModelName(),
                                                                                                                true));
        }
        try {
            helper.conn = connManager.getConnection();
            helper.stmt = helper.conn.createStatement();
            helper.rs = helper.stmt.executeQuery(String_getAbsMaxCoef);
            if (helper.rs.next()) {
                ret = helper.rs.getDouble(1);
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return new Double(0.0d);
        } finally {
            helper.close();
        }
        return ret;
    }

    /**
     * Multi-class counterpart of prepareBinaryPropensitiesSQL, with the same sort, limit, literal
     * class values and count or row forms, but on the multi template, whose pivot merges both
     * classes into one row per attribute. It differs in supplying the non-null filter after the
     * pivot through <where_clause_like>, and it returns nothing.
     */
    private void prepareMultiTargetPropensitiesSQL(SQLHelper helper, FilterSetting fltSetting,
                                                   boolean totalCountRequired) throws SQLException {
        String sql = QRY_ALL_PROPENSITIES_MULTI;
        if (modelDesc.isPartitioned()) {
            sql = QRY_ALL_PROPENSITIES_MULTI_PARTITION;
        }
        try {
            StringBuilder whereClause = null, whereClauseLike = null;
            StringBuffer orderBy = new StringBuffer();
            StringBuilder classAttributeCondition = new StringBuilder();
            if (fltSetting != null) {
                boolean filterAndSortByAbsolute = fltSetting.getFilterAndSortByAbsolute();
                List<SortSpec> sortList = fltSetting.getSortSpecification();

                if (fltSetting.getFetchSize() > 0) {
                    classAttributeCondition.append(" WHERE rownum <= :fetch_size_param ");
                }
                if (sortList != null && sortList.size() > 0) {
                    orderBy.append("order by ");
                    Iterator<SortSpec> it = sortList.iterator();
                    SortSpec sortSpec = null;
                    while (it.hasNext()) {
                        sortSpec = it.next();
                        if (sortSpec.isUseIt()) {
                            if (sortSpec.getAttributeName().equals("coefficient")) {
                                if (fltSetting.getFilterAndSortByAbsolute()) {
                                    orderBy.append("ABS(" + quoteIdentifier(sortSpec.getAttributeName()) + ") ");
                                } else {
                                    orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                                }
                            } else {
                                orderBy.append(quoteIdentifier(sortSpec.getAttributeName()) + " ");
                            }
                            if (sortSpec.isAscending()) {
                                orderBy.append("ASC ");
                            } else {
                                orderBy.append("DESC NULLS LAST ");
                            }
                            if (it.hasNext()) {
                                orderBy.append(",");
                            }
                        }
                    }
                    if (orderBy.substring( orderBy.length() - 1,  orderBy.length()).equalsIgnoreCase(",")) {
                         orderBy.setLength( orderBy.length() - 1);
                    }
                    if (orderBy.toString().trim().equalsIgnoreCase("order by")) {
                        orderBy.setLength(0);
                    }
                }
            }


            String targettemp_class1;
            String targettemp_class2;
            if (fltSetting.getTargetValue() instanceof Number) {
                targettemp_class1 = fltSetting.getTargetValue().toString();
                targettemp_class2 = fltSetting.getSecondTargetValue().toString();
            } else {
                targettemp_class1 =
                        "'" + StringUtils.escapeSingleQuotesForSQL(fltSetting.getTargetValue().toString()) + "'";
                targettemp_class2 =
                        "'" + StringUtils.escapeSingleQuotesForSQL(fltSetting.getSecondTargetValue().toString()) +
                        "'";
            }

            String statement =
                StringUtils.getReplacedString(sql, "<target_value_one>", targettemp_class1);
            statement = StringUtils.getReplacedString(statement, "<target_value_two>", targettemp_class2);

            if (whereClause == null) {
                whereClause = new StringBuilder(" ");
            }
            // If whereClauseLike held a condition, the non-null test would be joined to it with
            // AND. Here it is null, so the test alone becomes the WHERE after the pivot and drops
            // attributes that have no coefficient for either class.
            if (whereClauseLike == null) {
                whereClauseLike = new StringBuilder(" where c1 is not null or c2 is not null ");
            } else {
                whereClauseLike.append(" AND (c1 is not null or c2 is not null) ");
            }


            statement = StringUtils.getReplacedString(statement, "<where_clause>", whereClause.toString());
            statement =
                    StringUtils.getReplacedString(statement, "<where_clause_like>", whereClauseLike.toString());
            statement = StringUtils.getReplacedString(statement, "<order>", orderBy.toString());
            // With ABS the total is |one| + |two|; without it the total is the signed sum.
            // Example: one = -0.5 with two null gives 0.5 with ABS and -0.5 without, and one = 0.5
            // gives 0.5 either way.
            statement =
                    StringUtils.getReplacedString(statement, "<ABSOLUTE_VALUE>", fltSetting.getFilterAndSortByAbsolute() ?
                                                                                 "ABS" : " ");

            if (totalCountRequired) {
                statement =
                        StringUtils.getReplacedString(StringUtils.getReplacedString(statement, "<COUNT_ONLY>", "COUNT(*) TOTAL_PROPENSITIES"),
                                                      "<rownum>", " ");
            } else {
                statement =
                        StringUtils.getReplacedString(StringUtils.getReplacedString(statement, "<COUNT_ONLY>", "*"),
                                                      "<rownum>", classAttributeCondition.toString());
            }

            helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(statement);
            helper.opstmt.setStringAtName("model_name_param",
                                          Model.getCombinedUserNameModelName(getUserName(), getModelName(), false));
            if (modelDesc.isPartitioned()) {
                helper.opstmt.setStringAtName("partitionId", "\"" + modelDesc.getPartitionId() + "\"");
            }

            if (!totalCountRequired) {
                if (classAttributeCondition.length() > 0) {
                    helper.opstmt.setIntAtName("fetch_size_param", fltSetting.getFetchSize());
                }
            }
        } catch (SQLException e) {
            throw e;
        }
    }

}
