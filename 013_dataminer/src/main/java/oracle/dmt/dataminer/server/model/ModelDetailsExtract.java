/*
 * Builds the SQL that reads Oracle Data Mining model details for one or more models, and describes
 * the output columns of each kind of detail. A caller picks a ModelDetailType. getOutputColumnList
 * maps it to an array of {column name, SQL type} pairs, and getMiningDetailsSQLTemplate maps it to
 * a query template whose angle-bracket placeholders are filled in later. generateSQL and
 * generateSQLForCodeGen both run generateSQLCommon, which wraps the template in a select of the
 * chosen attributes. It then fills in model names as a single IN list, as one UNION ALL branch per
 * model, or as one statement for the first model only. In code generation mode, schema values and
 * row diagnostics table names become marker strings instead of real values; every member is
 * static, so calls share no state.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.DataExtractBase;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.ModelDetailsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.Version;

/**
 * Model Details extraction
 */
public class ModelDetailsExtract extends DataExtractBase
{
  /**
   * cluster model details function names
   */
  static final String GET_MODEL_DETAILS_KM = "GET_MODEL_DETAILS_KM";
  /**
   * These two names and GET_MODEL_DETAILS_KM above are spliced after dbms_data_mining. in the four
   * cluster templates by addModelsByUnion. The name is chosen from each model's mining algorithm:
   * KMEANS, O_CLUSTER or EXPECTATION_MAXIMIZATION respectively.
   */
  static final String GET_MODEL_DETAILS_OC = "GET_MODEL_DETAILS_OC";
  static final String GET_MODEL_DETAILS_EM = "GET_MODEL_DETAILS_EM";

  /**
   * variables
   */
  static final String MODEL_SCHEMA = "MODEL_SCHEMA";
  /**
   * Each column name below serves twice: as the first element of a {name, type} pair in the column
   * arrays, and, wrapped as <NAME> inside double quotes, as the alias placeholder in the query
   * templates. The two spellings are separate literals, so changing a value means editing the
   * template text as well.
   */
  static final String MODEL_NAME = "MODEL_NAME";
  static final String PREDICTION = "PREDICTION";
  static final String RECORD_COUNT = "RECORD_COUNT";
  static final String CONFIDENCE = "CONFIDENCE";
  static final String SUPPORT = "SUPPORT";
  static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
  static final String ATTRIBUTE_SUBNAME = "ATTRIBUTE_SUBNAME";
  static final String TABLE_NAME = "TABLE_NAME";
  /**
   * ID holds a cluster id, an association rule id, an itemset id or a feature id, depending on
   * which template fills it.
   */
  static final String ID = "ID";
  /**
   * VALUE appears only in the EM component columns and the EM components query.
   */
  static final String VALUE = "VALUE" ;


  /**
   * types
   */
  static final String VARCHAR2 = "VARCHAR2";
  /**
   * SQL type names that fill the second slot of each column pair; every pair in the arrays below
   * uses one of these four.
   */
  static final String NUMBER = "NUMBER";
  static final String XMLTYPE = "XMLTYPE";
  /**
   * BINARY_DOUBLE is used only for the three exponentiated GLM coefficient columns, and XMLTYPE
   * only for PMML_TREE.
   */
  static final String BINARY_DOUBLE = "BINARY_DOUBLE";



  /**
   * Decision tree column names. DT_FULL_TREE_QUERY writes these as literal quoted aliases rather
   * than <NAME> placeholders, while DT_LEAF_PROFILE_QUERY uses the placeholder form.
   */
  static final String NODE_ID = "NODE_ID";
  static final String PARENT_NODE_ID = "PARENT_NODE_ID";
  static final String TOTAL_RECORD_COUNT = "TOTAL_RECORD_COUNT";
  static final String PREDICTION_COUNT = "PREDICTION_COUNT";
  static final String IS_LEAF_NODE = "IS_LEAF_NODE";
  static final String LOCAL_RULE = "LOCAL_RULE";
  static final String LOCAL_SURROGATE = "LOCAL_SURROGATE";
  static final String FULL_SIMPLE_RULE = "FULL_SIMPLE_RULE";
  static final String PROFILE_ID = "PROFILE_ID";
  static final String PMML_TREE = "PMML_TREE";

  /**
   * Name/value pairs as returned by GET_MODEL_DETAILS_GLOBAL, one row per statistic.
   */
  static final String GLOBAL_DETAIL_NAME = "GLOBAL_DETAIL_NAME";
  static final String GLOBAL_DETAIL_VALUE = "GLOBAL_DETAIL_VALUE";

  /**
   * Per-case diagnostics read from a classification GLM row diagnostics table; PREDICTED_VALUE
   * through COOKS_D further down are the regression counterparts.
   */
  static final String CASE_ID = "CASE_ID";
  static final String TARGET_VALUE = "TARGET_VALUE";
  static final String TARGET_VALUE_PROB = "TARGET_VALUE_PROB";
  static final String HAT = "HAT";
  static final String WORKING_RESIDUAL = "WORKING_RESIDUAL";
  static final String PEARSON_RESIDUAL = "PEARSON_RESIDUAL";
  static final String DEVIANCE_RESIDUAL = "DEVIANCE_RESIDUAL";
  static final String C = "C";
  static final String CBAR = "CBAR";
  static final String DIFDEV = "DIFDEV";
  static final String DIFCHISQ = "DIFCHISQ";

  static final String PREDICTED_VALUE = "PREDICTED_VALUE";
  static final String RESIDUAL = "RESIDUAL";
  static final String STD_ERR_RESIDUAL = "STD_ERR_RESIDUAL";
  static final String STUDENTIZED_RESIDUAL = "STUDENTIZED_RESIDUAL";
  static final String PRED_RES = "PRED_RES";
  static final String COOKS_D = "COOKS_D";

  /**
   * Model signature columns, read from all_mining_model_attributes rather than from a model
   * details function.
   */
  static final String ATTRIBUTE_TYPE = "ATTRIBUTE_TYPE";
  static final String DATA_TYPE = "DATA_TYPE";
  static final String DATA_LENGTH = "DATA_LENGTH";
  static final String DATA_PRECISION = "DATA_PRECISION";
  static final String DATA_SCALE = "DATA_SCALE";
  static final String USAGE_TYPE = "USAGE_TYPE";
  static final String TARGET = "TARGET";

  /**
   * Naive Bayes columns; each row pairs one target value and its prior with one conditional
   * probability entry.
   */
  static final String TARGET_ATTRIBUTE_NAME = "TARGET_ATTRIBUTE_NAME";
  static final String TARGET_ATTRIBUTE_STR_VALUE = "TARGET_ATTRIBUTE_STR_VALUE";
  static final String TARGET_ATTRIBUTE_NUM_VALUE = "TARGET_ATTRIBUTE_NUM_VALUE";
  static final String PRIOR_PROBABILITY = "PRIOR_PROBABILITY";
  static final String ATTRIBUTE_STR_VALUE = "ATTRIBUTE_STR_VALUE";
  static final String ATTRIBUTE_NUM_VALUE = "ATTRIBUTE_NUM_VALUE";
  static final String CONDITIONAL_PROBABILITY = "CONDITIONAL_PROBABILITY";

  /**
   * Coefficient and statistic columns shared by the SVM and GLM outputs; FEATURE_EXPRESSION
   * appears only in the Db12 GLM sets.
   */
  static final String CLASS = "CLASS";
  static final String ATTRIBUTE_VALUE = "ATTRIBUTE_VALUE";
  static final String COEFFICIENT = "COEFFICIENT";
  static final String STD_ERROR = "STD_ERROR";
  static final String TEST_STATISTIC = "TEST_STATISTIC";
  static final String P_VALUE = "P_VALUE";
  static final String VIF = "VIF";
  static final String STD_COEFFICIENT = "STD_COEFFICIENT";
  static final String LOWER_COEFF_LIMIT = "LOWER_COEFF_LIMIT";
  static final String UPPER_COEFF_LIMIT = "UPPER_COEFF_LIMIT";
  static final String EXP_COEFFICIENT = "EXP_COEFFICIENT";
  static final String EXP_LOWER_COEFF_LIMIT = "EXP_LOWER_COEFF_LIMIT";
  static final String EXP_UPPER_COEFF_LIMIT = "EXP_UPPER_COEFF_LIMIT";
  static final String FEATURE_EXPRESSION = "FEATURE_EXPRESSION";

  /**
   * Cluster tree columns; IS_LEAF is computed in CLUS_FULL_TREE_QUERY from the child collection
   * rather than read as a field.
   */
  static final String CLUSTER_ID = "CLUSTER_ID";
  static final String DISPERSION = "DISPERSION";
  static final String PARENT = "PARENT";
  static final String TREE_LEVEL = "TREE_LEVEL";
  static final String IS_LEAF = "IS_LEAF";

  /**
   * Cluster rule columns; CENTROID_VALUE holds the centroid's mode value when it is not null and
   * its mean otherwise.
   */
  static final String ATTR_RULE_COMPONENT = "ATTR_RULE_COMPONENT";
  static final String CENTROID_VALUE = "CENTROID_VALUE";
  static final String RULE_ID = "RULE_ID";
  static final String RULE_SUPPORT = "RULE_SUPPORT";
  static final String RULE_CONFIDENCE = "RULE_CONFIDENCE";
  static final String ATTRIBUTE_SUPPORT = "ATTRIBUTE_SUPPORT";
  static final String ATTRIBUTE_CONFIDENCE = "ATTRIBUTE_CONFIDENCE";

  /**
   * Histogram bin columns taken from each cluster's histogram collection.
   */
  static final String BIN_ID = "BIN_ID";
  static final String LOWER_BOUND = "LOWER_BOUND";
  static final String UPPER_BOUND = "UPPER_BOUND";
  static final String LABEL = "LABEL";
  static final String COUNT = "COUNT";

  static final String MEAN = "MEAN";
  static final String MODE_VALUE = "MODE_VALUE";

  /**
   * Association rule and itemset columns; LENGTH is filled from number_of_items.
   */
  static final String ANTECEDENT_ITEMS = "ANTECEDENT_ITEMS";
  static final String CONSEQUENT_ITEMS = "CONSEQUENT_ITEMS";
  static final String LIFT = "LIFT";
  static final String LENGTH = "LENGTH";
  static final String ANTECEDENT_SUPPORT = "ANTECEDENT_SUPPORT";
  static final String CONSEQUENT_SUPPORT = "CONSEQUENT_SUPPORT";
  static final String NUMBER_OF_ITEMS = "NUMBER_OF_ITEMS";

  /**
   * Feature extraction, EM and SVD/PCA columns; MATRIX_TYPE carries the matrix letter that the SVD
   * queries filter on (U, S or V).
   */
  static final String FEATURE_ID = "FEATURE_ID";
  static final String COMPONENT_ID = "COMPONENT_ID";
  static final String INFO_TYPE = "INFO_TYPE";
  static final String COVARIATE_NAME = "COVARIATE_NAME";
  static final String FEATURE_NAME = "FEATURE_NAME";
  static final String MATRIX_TYPE = "MATRIX_TYPE" ;
  static final String PROJECTION = "PROJECTION";
  static final String SINGULAR_VALUE = "SINGULAR_VALUE";
  static final String EIGENVALUE = "EIGENVALUE";
  static final String VARIANCE = "VARIANCE" ;
  static final String PCT_CUM_VARIANCE = "PCT_CUM_VARIANCE";

  /**
   * Placeholder keys, written as <KEY> in the templates and replaced with
   * StringUtils.getReplacedString. MODEL_LIST takes the IN list of schema+name strings,
   * GET_MODEL_NAME takes the quoted "schema"."name" passed to the mining functions, and
   * MODEL_SCHEMA_VALUE and MODEL_NAME_VALUE take the literal values shown in the first two output
   * columns.
   */
  static final String MODEL_LIST = "MODEL_LIST";
  static final String ATTRIBUTE_LIST = "ATTRIBUTE_LIST";
  /**
   * MODEL_DETAILS_QUERY and ATTRIBUTE_LIST are used only by addSelectedColumns, to build the outer
   * select.
   */
  static final String MODEL_DETAILS_QUERY = "MODEL_DETAILS_QUERY";
  static final String GET_MODEL_NAME = "GET_MODEL_NAME";
  static final String MODEL_SCHEMA_VALUE = "MODEL_SCHEMA_VALUE";
  static final String MODEL_NAME_VALUE = "MODEL_NAME_VALUE";
  /**
   * Replaced by an empty string for DT_FULL_TREE and by DT_LEAF_NODES_ONLY_QUERY for
   * DT_LEAF_NODES_ONLY; no other template contains it.
   */
  static final String LEAF_NODES_ONLY_QUERY = "LEAF_NODES_ONLY_QUERY";

  /**
   * Both keys are filled per model in addModelsByUnion. The cluster key takes a function name such
   * as GET_MODEL_DETAILS_KM, and the feature key takes a whole fragment of select list plus FROM
   * clause (FEATURE_COEFFICIENTS_QUERY_NMF or FEATURE_COEFFICIENTS_QUERY_SVD).
   */
  static final String GET_MODEL_DETAILS_CLUSTER_ALGO_FUNCTION = "GET_MODEL_DETAILS_CLUSTER_ALGO_FUNCTION";
  static final String GET_MODEL_DETAILS_FEATURE_ALGO_FUNCTION = "GET_MODEL_DETAILS_FEATURE_ALGO_FUNCTION";

  // this is a perfect string for a substitution because it is not a valid sql expression or name. 'SCHEMA_ONLY:'
  public static final String SCHEMA_ONLY = "SCHEMA_ONLY:";

  // this is a perfect string for a substitution because it is not a valid sql expression or name. 'ROW_DIAGNOSTICS:'
  public static final String ROW_DIAGNOSTICS = "ROW_DIAGNOSTICS:";

  // this is a perfect string for a substitution because it is not a valid sql expression or name. 'CODE_GEN_WF_NODE_ID:'
  public static final String CODE_GEN_WF_NODE_ID ="CODE_GEN_WF_NODE_ID:";

  /**
   * SQL Columns for Model Details
   */
  private static final String[][] DT_FULL_TREE_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {PARENT_NODE_ID,VARCHAR2},
    {NODE_ID, VARCHAR2},
    {PROFILE_ID, NUMBER},
    {PREDICTION, VARCHAR2},
    {PREDICTION_COUNT, NUMBER},
    {RECORD_COUNT, NUMBER},
    {TOTAL_RECORD_COUNT, NUMBER},
    {IS_LEAF_NODE, VARCHAR2},
    {CONFIDENCE, NUMBER},
    {SUPPORT, NUMBER},
    {LOCAL_RULE, VARCHAR2},
    {LOCAL_SURROGATE, VARCHAR2},
    {FULL_SIMPLE_RULE, VARCHAR2}
  };

  /**
   * Columns of DT_LEAF_PROFILE_QUERY, one row per leaf rule, returned for
   * DT_LEAF_NODES_ONLY_PROFILE_VERSION.
   */
  private static final String[][] DT_PROFILE_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {PROFILE_ID, NUMBER},
    {PREDICTION, VARCHAR2},
    {SUPPORT, NUMBER},
    {CONFIDENCE, NUMBER},
    {FULL_SIMPLE_RULE, VARCHAR2}
  };
  
  /**
   * Output of DT_FULL_TREE_XML_QUERY: one row per model carrying the whole tree document as
   * XMLTYPE.
   */
  private static final String[][] DT_TREE_XML_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {PMML_TREE, XMLTYPE}
  };
  
  /**
   * Output of NB_PROBABILITIES_QUERY. Each target value's prior is repeated on every conditional
   * row for that target, so a target with 3 values and 20 conditionals each gives 60 rows.
   */
  private static final String[][] NB_PROBABILITIES_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {TARGET_ATTRIBUTE_NAME,VARCHAR2},
    {TARGET_ATTRIBUTE_STR_VALUE, VARCHAR2},
    {TARGET_ATTRIBUTE_NUM_VALUE, NUMBER},
    {PRIOR_PROBABILITY, NUMBER},
    {ATTRIBUTE_NAME, VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {ATTRIBUTE_STR_VALUE, VARCHAR2},
    {ATTRIBUTE_NUM_VALUE, NUMBER},
    {CONDITIONAL_PROBABILITY, NUMBER}
  };

  /**
   * Columns of MODEL_SIGNATURE_QUERY, one row per attribute of each listed model. Unlike the other
   * sets, this one is filled through a single IN list, not one branch per model.
   */
  private static final String[][] MODEL_SIGNATURE =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {ATTRIBUTE_NAME, VARCHAR2},
    {ATTRIBUTE_TYPE, VARCHAR2},
    {DATA_TYPE, VARCHAR2},
    {DATA_LENGTH, NUMBER},
    {DATA_PRECISION, NUMBER},
    {DATA_SCALE, NUMBER},
    {USAGE_TYPE, VARCHAR2},
    {TARGET, VARCHAR2}
  };


  /**
   * Returned for both SVMC_COEFFICIENTS and AD_COEFFICIENTS, which also share
   * SVMC_COEFFICIENTS_QUERY.
   */
  private static final String[][] SVMC_COEFFICIENTS_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {CLASS, VARCHAR2},
    {ATTRIBUTE_NAME,VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {ATTRIBUTE_VALUE, VARCHAR2},
    {COEFFICIENT,NUMBER}
  };


  /**
   * Chosen for classification GLM when the model version's canonical string starts with 12. It
   * equals the Db11 set with FEATURE_EXPRESSION inserted after ATTRIBUTE_VALUE, and follows
   * GLMC_COEFFICIENTS_QUERY_Db12 column for column.
   */
  private static final String[][] GLMC_COEFFICIENTS_COLUMNS_Db12 =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {CLASS, VARCHAR2},
    {ATTRIBUTE_NAME,VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {ATTRIBUTE_VALUE, VARCHAR2},
    {FEATURE_EXPRESSION, VARCHAR2},  
    {COEFFICIENT,NUMBER},
    {STD_ERROR,NUMBER},
    {TEST_STATISTIC,NUMBER},
    {P_VALUE,NUMBER},
    {VIF,NUMBER},
    {STD_COEFFICIENT,NUMBER},
    {LOWER_COEFF_LIMIT,NUMBER},
    {UPPER_COEFF_LIMIT,NUMBER},
    {EXP_COEFFICIENT,BINARY_DOUBLE},
    {EXP_LOWER_COEFF_LIMIT,BINARY_DOUBLE},
    {EXP_UPPER_COEFF_LIMIT,BINARY_DOUBLE}
  };
  
  /**
   * Chosen when the model version is null or its canonical string starts with 11.
   */
  private static final String[][] GLMC_COEFFICIENTS_COLUMNS_Db11 =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {CLASS, VARCHAR2},
    {ATTRIBUTE_NAME,VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {ATTRIBUTE_VALUE, VARCHAR2},
    {COEFFICIENT,NUMBER},
    {STD_ERROR,NUMBER},
    {TEST_STATISTIC,NUMBER},
    {P_VALUE,NUMBER},
    {VIF,NUMBER},
    {STD_COEFFICIENT,NUMBER},
    {LOWER_COEFF_LIMIT,NUMBER},
    {UPPER_COEFF_LIMIT,NUMBER},
    {EXP_COEFFICIENT,BINARY_DOUBLE},
    {EXP_LOWER_COEFF_LIMIT,BINARY_DOUBLE},
    {EXP_UPPER_COEFF_LIMIT,BINARY_DOUBLE}
  };

  /**
   * Regression counterpart of the classification Db12 set: the same columns minus CLASS.
   */
  private static final String[][] GLMR_COEFFICIENTS_COLUMNS_Db12 =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {ATTRIBUTE_NAME,VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {ATTRIBUTE_VALUE, VARCHAR2},
    {FEATURE_EXPRESSION, VARCHAR2},  
    {COEFFICIENT,NUMBER},
    {STD_ERROR,NUMBER},
    {TEST_STATISTIC,NUMBER},
    {P_VALUE,NUMBER},
    {VIF,NUMBER},
    {STD_COEFFICIENT,NUMBER},
    {LOWER_COEFF_LIMIT,NUMBER},
    {UPPER_COEFF_LIMIT,NUMBER},
    {EXP_COEFFICIENT,BINARY_DOUBLE},
    {EXP_LOWER_COEFF_LIMIT,BINARY_DOUBLE},
    {EXP_UPPER_COEFF_LIMIT,BINARY_DOUBLE}
  };
  
  /**
   * Regression set for a null version or one starting with 11; it has neither CLASS nor
   * FEATURE_EXPRESSION.
   */
  private static final String[][] GLMR_COEFFICIENTS_COLUMNS_Db11 =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {ATTRIBUTE_NAME,VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {ATTRIBUTE_VALUE, VARCHAR2},
    {COEFFICIENT,NUMBER},
    {STD_ERROR,NUMBER},
    {TEST_STATISTIC,NUMBER},
    {P_VALUE,NUMBER},
    {VIF,NUMBER},
    {STD_COEFFICIENT,NUMBER},
    {LOWER_COEFF_LIMIT,NUMBER},
    {UPPER_COEFF_LIMIT,NUMBER},
    {EXP_COEFFICIENT,BINARY_DOUBLE},
    {EXP_LOWER_COEFF_LIMIT,BINARY_DOUBLE},
    {EXP_UPPER_COEFF_LIMIT,BINARY_DOUBLE}
  };

  /**
   * One row per global statistic, shared by every model type listed under GLOBAL_DETAILS.
   */
  private static final String[][] GLOBAL_DETAILS_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {GLOBAL_DETAIL_NAME,VARCHAR2},
    {GLOBAL_DETAIL_VALUE,NUMBER}
  };


  /**
   * TARGET_VALUE is declared VARCHAR2 here but NUMBER in the regression set below.
   */
  private static final String[][] GLMC_ROW_DIAGNOSTICS_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    { CASE_ID, VARCHAR2},
    {TARGET_VALUE, VARCHAR2},
    { TARGET_VALUE_PROB, NUMBER}, 
    { HAT, NUMBER},
    { WORKING_RESIDUAL, NUMBER},
    { PEARSON_RESIDUAL, NUMBER}, 
    { DEVIANCE_RESIDUAL, NUMBER},
    { C, NUMBER},
    { CBAR, NUMBER},
    { DIFDEV, NUMBER},
    { DIFCHISQ, NUMBER}
  };

  /**
   * Regression row diagnostics; the prediction column is PREDICTED_VALUE, in place of the
   * classification TARGET_VALUE_PROB.
   */
  private static final String[][] GLMR_ROW_DIAGNOSTICS_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {CASE_ID, VARCHAR2},
    {TARGET_VALUE, NUMBER},
    {PREDICTED_VALUE, NUMBER}, 
    {HAT, NUMBER}, 
    {RESIDUAL, NUMBER},
    {STD_ERR_RESIDUAL,NUMBER},
    {STUDENTIZED_RESIDUAL,NUMBER},
    {PRED_RES,NUMBER},
    {COOKS_D,NUMBER}
  };

  /**
   * CLUSTER_ID is VARCHAR2 for cluster detail outputs, while the EM component set declares it
   * NUMBER.
   */
  private static final String[][] CLUS_FULL_TREE_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {ID, NUMBER},
    {CLUSTER_ID, VARCHAR2},
    {RECORD_COUNT, NUMBER},
    {DISPERSION, NUMBER},
    {PARENT,NUMBER},
    {TREE_LEVEL, NUMBER},
    {IS_LEAF, VARCHAR2}
  };

  /**
   * One row per rule antecedent that has a matching centroid entry for the same attribute.
   */
  private static final String[][] CLUS_RULE_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {ID, NUMBER},
    {CLUSTER_ID, VARCHAR2},
    {RULE_ID, NUMBER},
    {RULE_SUPPORT, NUMBER},
    {RULE_CONFIDENCE, NUMBER},
    {ATTRIBUTE_NAME, VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {ATTR_RULE_COMPONENT, VARCHAR2},
    {ATTRIBUTE_CONFIDENCE, NUMBER},
    {ATTRIBUTE_SUPPORT, NUMBER},
    {CENTROID_VALUE, VARCHAR2} 
 };

  /**
   * Returned for CENTROIDS; the query removes duplicate rows with DISTINCT.
   */
  private static final String[][] CLUS_CENTROID_COLUMNS =
  {
    {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {ID, NUMBER},
    {CLUSTER_ID, VARCHAR2},
    {ATTRIBUTE_NAME,VARCHAR2}, 
    {ATTRIBUTE_SUBNAME, VARCHAR2}, 
    {MEAN, NUMBER},
    {MODE_VALUE, VARCHAR2}, 
    {VARIANCE, NUMBER}
  };

  /**
   * One row per histogram bin, per attribute, per cluster.
   */
  private static final String[][] CLUS_ATTRIBUTE_HISTOGRAM_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
    {MODEL_NAME, VARCHAR2},
    {ID, NUMBER},
    {CLUSTER_ID, VARCHAR2},
    {ATTRIBUTE_NAME, VARCHAR2},
    {ATTRIBUTE_SUBNAME, VARCHAR2},
    {BIN_ID, NUMBER},
    {LOWER_BOUND, NUMBER},
    {UPPER_BOUND, NUMBER},
    {LABEL, VARCHAR2},
    {COUNT, NUMBER}
  };

  /**
   * One row per rule after grouping; the antecedent and consequent item lists are comma-joined
   * strings.
   */
  private static final String[][] ASSOC_RULE_COLUMNS =
   {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {ID, NUMBER},
     {ANTECEDENT_ITEMS, VARCHAR2},
     {CONSEQUENT_ITEMS, VARCHAR2},
     {SUPPORT, NUMBER},
     { CONFIDENCE, NUMBER},
     { LIFT, NUMBER},
   { ANTECEDENT_SUPPORT, NUMBER},
     { CONSEQUENT_SUPPORT, NUMBER},
    { LENGTH, NUMBER}
   };

  /**
   * One row per item in each frequent itemset, so an itemset of 3 items yields 3 rows sharing ID
   * and SUPPORT.
   */
  private static final String[][] ASSOC_ITEMSET_COLUMNS =
   {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {ID, NUMBER},
     {SUPPORT, NUMBER},
     {NUMBER_OF_ITEMS, NUMBER},
     {ATTRIBUTE_NAME, VARCHAR2},
     {ATTRIBUTE_SUBNAME, VARCHAR2},
     {ATTRIBUTE_STR_VALUE, VARCHAR2},
     {ATTRIBUTE_NUM_VALUE, NUMBER}
   };

  /**
   * Shared by NMF, PCA and SVD models under NMF_DETAILS_TRANSACTIONAL_VERSION; the SVD form leaves
   * ATTRIBUTE_VALUE null.
   */
  private static final String[][] FEATURE_COEFFICIENTS_COLUMNS =
    {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {ID,  NUMBER},
     {FEATURE_ID, VARCHAR2},
     {ATTRIBUTE_NAME,VARCHAR2},
     {ATTRIBUTE_SUBNAME, VARCHAR2},
     {ATTRIBUTE_VALUE, VARCHAR2},
     {COEFFICIENT, NUMBER}
    };

  /**
   * EM component rows as returned by GET_MODEL_DETAILS_EM_COMP; INFO_TYPE tells the kinds of row
   * apart.
   */
  private static final String[][] EM_COMPONENT_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {INFO_TYPE, VARCHAR2},
     {COMPONENT_ID, NUMBER},
     {CLUSTER_ID, NUMBER},
     {ATTRIBUTE_NAME, VARCHAR2},
     {COVARIATE_NAME, VARCHAR2},
 {ATTRIBUTE_VALUE,VARCHAR2},
     {VALUE, NUMBER}
  };

  /**
   * EM projection rows as returned by GET_MODEL_DETAILS_EM_PROJ, one coefficient per feature and
   * attribute.
   */
  private static final String[][] EM_PROJECTION_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {FEATURE_NAME, VARCHAR2},
     {ATTRIBUTE_NAME, VARCHAR2},
     { ATTRIBUTE_SUBNAME, VARCHAR2},
 {ATTRIBUTE_VALUE,VARCHAR2},
     { COEFFICIENT, NUMBER}
  };

  /**
   * Rows of the U matrix from GET_MODEL_DETAILS_SVD, one per case and feature.
   */
  private static final String[][] FEATURE_PROJECTION_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {ID, NUMBER},
     {FEATURE_ID, VARCHAR2},
     {MATRIX_TYPE, VARCHAR2},
     {CASE_ID, VARCHAR2},
     {PROJECTION, NUMBER}
  };

  /**
   * Rows of the S matrix, one per feature; the PCA set below reads the same rows.
   */
  private static final String[][] SVD_SINGULAR_VALUES_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {ID, NUMBER},
     {FEATURE_ID, VARCHAR2},
     {MATRIX_TYPE, VARCHAR2},
     {SINGULAR_VALUE, NUMBER}
  };

  /**
   * EIGENVALUE is derived as the squared singular value, so a value of 3 gives 9; VARIANCE and
   * PCT_CUM_VARIANCE are passed through.
   */
  private static final String[][] PCA_SCREE_COLUMNS =
  {
     {MODEL_SCHEMA, VARCHAR2},
     {MODEL_NAME, VARCHAR2},
     {ID, NUMBER},
     {FEATURE_ID, VARCHAR2},
     {MATRIX_TYPE, VARCHAR2},
     {EIGENVALUE, NUMBER}, 
     {VARIANCE, NUMBER}, 
     {PCT_CUM_VARIANCE, NUMBER}
  };

  /**
   * Outer wrapper built by addSelectedColumns: the detail template becomes the inline view and the
   * selected column names, quoted, become the select list. For example, columns MODEL_NAME and
   * COEFFICIENT give select "MODEL_NAME","COEFFICIENT" from (<template>). The next constant,
   * MODEL_SIGNATURE_QUERY, reads all_mining_model_attributes and matches models through the
   * <MODEL_LIST> IN list rather than through per-model placeholders.
   */
  private static final String SELECTED_ATTRIBUTES_QUERY =
  "select <ATTRIBUTE_LIST> from (<" + MODEL_DETAILS_QUERY +">)";

  /**
   * SQL Queries for Model Details
   */
  private static final String MODEL_SIGNATURE_QUERY  =
  "SELECT owner as \"<MODEL_SCHEMA>\",\n" +
  "  model_name as \"<MODEL_NAME>\",\n" +
  "  attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
  "  attribute_type as \"<ATTRIBUTE_TYPE>\",\n" +
  "  data_type as \"<DATA_TYPE>\",\n" +
  "  data_length as \"<DATA_LENGTH>\",\n" +
  "  data_precision as \"<DATA_PRECISION>\",\n" +
  "  data_scale as \"<DATA_SCALE>\",\n" +
  "  usage_type as \"<USAGE_TYPE>\",\n" +
  "  target as \"<TARGET>\"\n" +
  "FROM all_mining_model_attributes\n" +
  " where concat(owner,model_name) in (<" + MODEL_LIST + ">)";

  /**
   * XMLTable turns the PMML from get_model_details_xml into one row per Node with these fields:
   * parent id, id, score and record count; the first predicate as rule and a CompoundPredicate's
   * second as surrogate; the ScoreDistribution count matching the score; and the root's count.
   * lessOrEqual and greaterThan become <= and >. A CONNECT BY without START WITH pairs each node
   * with every ancestor-or-self predicate, keeps one per field and operator (largest rid), chains
   * them with ' AND ' and keeps each node's longest path. Example: pred_count 30, rec 40, total
   * 200 give CONFIDENCE 0.75, SUPPORT 0.2.
   */
  private static final String DT_FULL_TREE_QUERY =
  "SELECT TO_CHAR(pid)  AS \"PARENT_NODE_ID\",\n" +
  "    TO_CHAR(nid)                                        AS \"NODE_ID\",\n" +
  "    rownum                                     AS \"PROFILE_ID\",\n" +
  "    score                                      AS \"PREDICTION\",\n" +
  "    rec                                        AS \"RECORD_COUNT\",\n" +
  "    pred_count                                 AS \"PREDICTION_COUNT\",\n" +
  "    total_rec_count                            AS \"TOTAL_RECORD_COUNT\",\n" +
  "    pred_count / rec                           AS \"CONFIDENCE\",\n" +
  "    rec        / total_rec_count               AS \"SUPPORT\",\n" +
  "    rule_pred                                  AS \"LOCAL_RULE\",\n" +
  "    surr_pred                                  AS \"LOCAL_SURROGATE\",\n" +
  "    rtrim(REPLACE(full_rule,'$O$D$M$'),' AND') AS \"FULL_SIMPLE_RULE\",\n" +
  "    CAST(DECODE(is_leaf,'0','N','Y') AS VARCHAR2(3))            AS \"IS_LEAF_NODE\",\n" +
  "    CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30))  AS \"MODEL_SCHEMA\",\n" +
  "    CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30))  AS \"MODEL_NAME\"\n" +
  "  FROM\n" +
  "    (SELECT row_number() over (partition BY nid order by rn DESC) rn,\n" +
  "      pid,\n" +
  "      nid,\n" +
  "      rec,\n" +
  "      score,\n" +
  "      rule_pred,\n" +
  "      surr_pred,\n" +
  "      full_rule,\n" +
  "      is_leaf,\n" +
  "      pred_count,\n" +
  "      total_rec_count\n" +
  "    FROM\n" +
  "      (SELECT rn,\n" +
  "        pid,\n" +
  "        nid,\n" +
  "        rec,\n" +
  "        score,\n" +
  "        rule_pred,\n" +
  "        surr_pred,\n" +
  "        sys_connect_by_path(pred, '$O$D$M$') full_rule,\n" +
  "        is_leaf,\n" +
  "        pred_count,\n" +
  "        total_rec_count\n" +
  "      FROM\n" +
  "        (SELECT row_number() over (partition BY nid order by rid) rn,\n" +
  "          pid,\n" +
  "          nid,\n" +
  "          rec,\n" +
  "          score,\n" +
  "          rule_pred,\n" +
  "          surr_pred,\n" +
  "          nvl2(pred,pred\n" +
  "          || ' AND ',NULL) pred ,\n" +
  "          is_leaf,\n" +
  "          pred_count,\n" +
  "          total_rec_count\n" +
  "        FROM\n" +
  "          (SELECT rid,\n" +
  "            pid,\n" +
  "            nid,\n" +
  "            rec,\n" +
  "            score,\n" +
  "            rule_pred,\n" +
  "            surr_pred,\n" +
  "            DECODE(rn, 1, pred, NULL) pred,\n" +
  "            is_leaf,\n" +
  "            pred_count,\n" +
  "            total_rec_count\n" +
  "          FROM\n" +
  "            (SELECT rid,\n" +
  "              nid,\n" +
  "              rec,\n" +
  "              score,\n" +
  "              pid,\n" +
  "              rule_pred,\n" +
  "              surr_pred,\n" +
  "              nvl2(root_op, '('\n" +
  "              || root_field\n" +
  "              || ' '\n" +
  "              || root_op\n" +
  "              || ' '\n" +
  "              || root_value\n" +
  "              || ')', NULL) pred,\n" +
  "              row_number() over (partition BY nid, root_field, root_op order by rid DESC) rn,\n" +
  "              is_leaf,\n" +
  "              pred_count,\n" +
  "              total_rec_count\n" +
  "            FROM\n" +
  "              (SELECT connect_by_root(parent_node_id) rid,\n" +
  "                child_node_id nid,\n" +
  "                rec,\n" +
  "                score,\n" +
  "                connect_by_root(rule_field) root_field,\n" +
  "                connect_by_root(rule_op) root_op,\n" +
  "                connect_by_root(rule_value) root_value,\n" +
  "                nvl2(rule_op, '('\n" +
  "                || rule_field\n" +
  "                || ' '\n" +
  "                || rule_op\n" +
  "                || ' '\n" +
  "                || rule_value\n" +
  "                || ')', NULL) rule_pred,\n" +
  "                nvl2(surr_op, '('\n" +
  "                || surr_field\n" +
  "                || ' '\n" +
  "                || surr_op\n" +
  "                || ' '\n" +
  "                || surr_value\n" +
  "                || ')', NULL) surr_pred,\n" +
  "                parent_node_id pid,\n" +
  "                CONNECT_BY_ISLEAF is_leaf,\n" +
  "                pred_count,\n" +
  "                total_rec_count\n" +
  "              FROM\n" +
  "                (SELECT parent_node_id,\n" +
  "                  child_node_id,\n" +
  "                  rec,\n" +
  "                  score,\n" +
  "                  rule_field,\n" +
  "                  surr_field,\n" +
  "                  rule_op,\n" +
  "                  surr_op,\n" +
  "                  REPLACE(REPLACE(rule_value,CHR(38) || 'quot; ' || CHR(38) || 'quot;', ''', '''),CHR(38) || 'quot;', '''') rule_value,\n" +
  "                  REPLACE(REPLACE(surr_value,CHR(38) || 'quot; ' || CHR(38) || 'quot;', ''', '''),CHR(38) || 'quot;', '''') surr_value,\n" +
  "                  pred_count,\n" +
  "                  total_rec_count\n" +
  "                FROM\n" +
  "                  (SELECT parent_node_id,\n" +
  "                    child_node_id,\n" +
  "                    rec,\n" +
  "                    score,\n" +
  "                    rule_field,\n" +
  "                    surr_field,\n" +
  "                    DECODE(rule_op,'lessOrEqual','<=','greaterThan','>',rule_op) rule_op,\n" +
  "                    DECODE(rule_op,'in','('\n" +
  "                    ||rule_value\n" +
  "                    ||')',rule_value) rule_value,\n" +
  "                    DECODE(surr_op,'lessOrEqual','<=','greaterThan','>',surr_op) surr_op,\n" +
  "                    DECODE(surr_op,'in','('\n" +
  "                    ||surr_value\n" +
  "                    ||')',surr_value) surr_value,\n" +
  "                    pred_count,\n" +
  "                    total_rec_count\n" +
  "                  FROM\n" +
  "                    (SELECT *\n" +
  "                    FROM XMLTable(\n" +
  "                      'for $n in /PMML/TreeModel//Node let $rf := if (count($n/CompoundPredicate) > 0) then $n/CompoundPredicate/*[1]/@field else if (count($n/SimplePredicate) > 0) then $n/SimplePredicate/@field else $n/SimpleSetPredicate/@field let $ro := if (count($n/CompoundPredicate) > 0) then if ($n/CompoundPredicate/*[1] instance of element(SimplePredicate)) then $n/CompoundPredicate/*[1]/@operator else if ($n/CompoundPredicate/*[1] instance of element(SimpleSetPredicate)) then (\"in\") else () else if (count($n/SimplePredicate) > 0) then $n/SimplePredicate/@operator else if (count($n/SimpleSetPredicate) > 0) then (\"in\") else () let $rv := if (count($n/CompoundPredicate) > 0) then if ($n/CompoundPredicate/*[1] instance of element(SimplePredicate)) then $n/CompoundPredicate/*[1]/@value else $n/CompoundPredicate/*[1]/Array/text() else if (count($n/SimplePredicate) > 0) then $n/SimplePredicate/@value else $n/SimpleSetPredicate/Array/text() let $sf := if (count($n/CompoundPredicate) > 0) then $n/CompoundPredicate/*[2]/@field else () let $so := if (count($n/CompoundPredicate) > 0) then if ($n/CompoundPredicate/*[2] instance of element(SimplePredicate)) then $n/CompoundPredicate/*[2]/@operator else if ($n/CompoundPredicate/*[2] instance of element(SimpleSetPredicate)) then (\"in\") else () else () let $sv := if (count($n/CompoundPredicate) > 0) then if ($n/CompoundPredicate/*[2] instance of element(SimplePredicate)) then $n/CompoundPredicate/*[2]/@value else $n/CompoundPredicate/*[2]/Array/text() else () let $pcn := $n/ScoreDistribution[@value = $n/@score] let $pc := $pcn/@recordCount let $rtn := /PMML/TreeModel//Node[@id=0] let $trc := $rtn/@recordCount return <pred id=\"{$n/../@id}\" score=\"{$n/@score}\" rec=\"{$n/@recordCount}\" cid=\"{$n/@id}\" rf=\"{$rf}\" ro=\"{$ro}\" rv=\"{$rv}\" sf=\"{$sf}\" so=\"{$so}\" sv=\"{$sv}\" pc=\"{$pc}\" trc=\"{$trc}\" />'\n" +
  "                      passing dbms_data_mining.get_model_details_xml('<" + GET_MODEL_NAME  +">') COLUMNS parent_node_id NUMBER PATH '/pred/@id', child_node_id NUMBER PATH '/pred/@cid', rec NUMBER PATH '/pred/@rec', score VARCHAR2(4000) PATH '/pred/@score', rule_field VARCHAR2(4000) PATH '/pred/@rf', rule_op VARCHAR2(20) PATH '/pred/@ro', rule_value VARCHAR2(4000) PATH '/pred/@rv', surr_field VARCHAR2(4000) PATH '/pred/@sf', surr_op VARCHAR2(20) PATH '/pred/@so', surr_value VARCHAR2(4000) PATH '/pred/@sv', pred_count NUMBER PATH '/pred/@pc', total_rec_count NUMBER PATH '/pred/@trc')\n" +
  "                    ) X\n" +
  "                  )\n" +
  "                )\n" +
  "                CONNECT BY PRIOR child_node_id = parent_node_id\n" +
  "              )\n" +
  "            )\n" +
  "          )\n" +
  "        )\n" +
  "        CONNECT BY PRIOR rn = rn - 1\n" +
  "      AND PRIOR nid         = nid\n" +
  "        START WITH rn       = 1\n" +
  "      )\n" +
  "    )\n" +
  "  WHERE rn    = 1  <" + LEAF_NODES_ONLY_QUERY + "> \n" +
  "  ORDER BY node_id\n";

  /**
   * Spliced after WHERE rn = 1, so only rows whose is_leaf (set by CONNECT_BY_ISLEAF) is 1 remain.
   * In the same query FULL_SIMPLE_RULE starts as a path such as '$O$D$M$(A <= 5) AND $O$D$M$(B >
   * 2) AND '. REPLACE drops the separators, and rtrim strips trailing space, A, N and D characters
   * until the closing parenthesis, giving '(A <= 5) AND (B > 2)'.
   */
  private static final String DT_LEAF_NODES_ONLY_QUERY =
    " AND IS_LEAF = 1 ";

  /**
   * The WITH block, named by the quoted model name value, yields one SimpleRule per leaf except a
   * lone root, numbered as PROFILE_ID. Leaves under the root keep their own predicate. Deeper
   * leaves gather ancestor predicates through local:parent_node and keep the last SimplePredicate
   * per field and operator and the last SimpleSetPredicate per field and boolean operator; a
   * surrogate CompoundPredicate contributes its first child only. Example: 40 of 200 leaf records,
   * 30 matching the score, give SUPPORT 0.2, CONFIDENCE 0.75, and 'AGE lessOrEqual 40 DMandDM
   * INCOME greaterThan 5 DMandDM ' becomes 'AGE <= 40 and INCOME > 5'.
   */
  private static final String DT_LEAF_PROFILE_QUERY =
    "with \"<" + MODEL_NAME_VALUE + ">\" as (SELECT * FROM\n" +
    "XMLTABLE('\n" +
    "declare function local:parent_node($e as element()*) as element()*\n" +
    "{\n" +
    "  for $n in $e\n" +
    "    return\n" +
    "    <dummy id=\"{$n/@id}\">\n" +
    "      {local:parent_node($n/../../Node[@id=$n/../@id])}\n" +
    "      {$n/SimplePredicate}\n" +
    "      {$n/SimpleSetPredicate}\n" +
    "      {\n" +
    "        if ($n/CompoundPredicate/@booleanOperator=\"surrogate\") then\n" +
    "          $n/CompoundPredicate/*[1]\n" +
    "        else\n" +
    "          $n/CompoundPredicate\n" +
    "      }\n" +
    "    </dummy>/*\n" +
    "}; declare function local:eliminate_duplicate_SimplePredicates($e as\n" +
    "element()*) as element()*\n" +
    "{\n" +
    "  for $all in $e/*\n" +
    "  return\n" +
    "    <dummy>\n" +
    "    {\n" +
    "   if (count($e/SimplePredicate[@field=$all/@field and\n" +
    "@operator=$all/@operator]) > 1) then\n" +
    "      if ($all/@value = $e/SimplePredicate[@field=$all/@field and\n" +
    "@operator=$all/@operator][last()]/@value) then\n" +
    "        $all\n" +
    "      else ()\n" +
    "    else\n" +
    "      $all\n" +
    "    }\n" +
    "    </dummy>/*\n" +
    "}; declare function local:eliminate_duplicate_SimpleSetPredicates($e as\n" +
    "element()*) as element()*\n" +
    "{\n" +
    "  for $all in $e/*\n" +
    "  return\n" +
    "    <dummy>\n" +
    "    {\n" +
    "    if (count($e/SimpleSetPredicate[@field=$all/@field and\n" +
    "@booleanOperator=$all/@booleanOperator]) > 1) then\n" +
    "      if ($all/Array is $e/SimpleSetPredicate[@field=$all/@field and\n" +
    "@booleanOperator=$all/@booleanOperator][last()]/Array) then\n" +
    "        $all\n" +
    "      else ()\n" +
    "    else\n" +
    "      $all\n" +
    "    }\n" +
    "    </dummy>/*\n" +
    "}; for $a at $i in /PMML/TreeModel//Node[not(Node)]\n" +
    "      where count($a/../../Node) > 0\n" +
    "    return\n" +
    "      if (count($a/../../../Node) > 0) then\n" +
    "        <SimpleRule id=\"{$i}\" score=\"{$a/@score}\"\n" +
    "recordCount=\"{$a/@recordCount}\">\n" +
    "          <CompoundPredicate booleanOperator=\"and\">\n" +
    "          {local:eliminate_duplicate_SimpleSetPredicates(\n" +
    "            <dummy>\n" +
    "              {local:eliminate_duplicate_SimplePredicates(\n" +
    "                <dummy>\n" +
    "                  {local:parent_node($a)}\n" +
    "                </dummy>\n" +
    "              )}\n" +
    "            </dummy>\n" +
    "          )}\n" +
    "          </CompoundPredicate>\n" +
    "          {$a/ScoreDistribution}\n" +
    "        </SimpleRule>\n" +
    "      else\n" +
    "    <SimpleRule id=\"{$i}\" score=\"{$a/@score}\"\n" +
    "recordCount=\"{$a/@recordCount}\">\n" +
    "      {$a/SimplePredicate}\n" +
    "      {$a/SimpleSetPredicate}\n" +
    "      {\n" +
    "        if ($a/CompoundPredicate/@booleanOperator=\"surrogate\") then\n" +
    "          $a/CompoundPredicate/*[1]\n" +
    "        else\n" +
    "          $a/CompoundPredicate\n" +
    "      }\n" +
    "      {$a/ScoreDistribution}\n" +
    "    </SimpleRule>\n" +
    "' PASSING dbms_data_mining.get_model_details_xml('<" + GET_MODEL_NAME +  ">')\n" +
    "COLUMNS\n" +
    "    \"PROFILE_ID\" FOR ORDINALITY,\n" +
    "    \"RECORD_COUNT\" NUMBER PATH '/SimpleRule/@recordCount',\n" +
    "    \"DESCRIPTION\" XMLType PATH '.'\n" +
    "))\n" +
    "\n" +
    " select  '<" + MODEL_SCHEMA_VALUE + ">'  as \"<MODEL_SCHEMA>\", \n" +
    " '<" + MODEL_NAME_VALUE + ">'  as \"<MODEL_NAME>\", \n" +
    "        profile_id as \"<PROFILE_ID>\",\n" +
    "       prediction as \"<PREDICTION>\",\n" +
    "       support as \"<SUPPORT>\",\n" +
    "       confidence as \"<CONFIDENCE>\",\n" +
    "       full_rule as \"<FULL_SIMPLE_RULE>\"\n" +
    "from (select profile_id, predicted_value as prediction, support, confidence, \n" +
    "replace(replace(replace(rtrim(extractvalue(description, '/text()'), \n" +
    "'DMandDM ' || chr(10)), 'DMandDM ', 'and '), 'greaterThan', '>'), \n" +
    "'lessOrEqual', '<=') full_rule \n" +
    "from (\n" +
    "select\n" +
    "  profile_id,\n" +
    "  extractvalue(description, '/SimpleRule/@score') predicted_value,\n" +
    "  record_count/tot.sum_rec_count support,\n" +
    "  extractvalue(description, '/SimpleRule/ScoreDistribution[@value=\"' ||\n" +
    "extractvalue(description, '/SimpleRule/@score') ||\n" +
    "'\"]/@recordCount')/record_count confidence,\n" +
    "  xmlquery('\n" +
    "  for $n in /SimpleRule/child::node() return\n" +
    "    if ($n instance of element(CompoundPredicate)) then\n" +
    "      for $i in $n/* return\n" +
    "        if ($i instance of element(SimplePredicate)) then\n" +
    "          concat(\n" +
    "            string($i/@field),string('' ''),\n" +
    "            string($i/@operator),string('' ''),\n" +
    "            string($i/@value),string('' DMandDM '')\n" +
    "          )\n" +
    "        else if ($i instance of element(SimpleSetPredicate)) then\n" +
    "          concat(\n" +
    "            string($i/@field),string('' ''),\n" +
    "            string($i/@booleanOperator),string('' (''),\n" +
    "            string($i/Array/text()),string('') DMandDM '')\n" +
    "          )\n" +
    "        else\n" +
    "          string('''')\n" +
    "    else if ($n instance of element(SimplePredicate)) then\n" +
    "      concat(\n" +
    "        string($n/@field),string('' ''),\n" +
    "        string($n/@operator),string('' ''),\n" +
    "        string($n/@value),string('' DMandDM '')\n" +
    "      )\n" +
    "    else if ($n instance of element(SimpleSetPredicate)) then\n" +
    "      concat(\n" +
    "        string($n/@field),string('' ''),\n" +
    "        string($n/@booleanOperator),string('' (''),\n" +
    "        string($n/Array/text()),string('') DMandDM '')\n" +
    "      )\n" +
    "    else\n" +
    "      string('''')\n" +
    "  ' PASSING description RETURNING CONTENT\n" +
    ") description \n" +
    "from\n" +
    "  \"<" + MODEL_NAME_VALUE + ">\",\n" +
    "  (select sum(record_count) sum_rec_count from \"<" + MODEL_NAME_VALUE + ">\") tot))\n";

  /**
   * Returns each model's raw tree XML in one row; the model name goes in as '"schema"."name"'
   * through <GET_MODEL_NAME>.
   */
  private static final String DT_FULL_TREE_XML_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "    CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "    dbms_data_mining.get_model_details_xml('<" + GET_MODEL_NAME + ">') as \"<" + PMML_TREE + ">\"\n" +
    "       FROM dual";

  /**
   * Unnests each target row's conditionals collection, so the target columns repeat for every
   * conditional. The first two columns are the substituted literal values, cast to VARCHAR2(30) as
   * in most templates here.
   */
  private static final String NB_PROBABILITIES_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "   CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "   T.TARGET_ATTRIBUTE_NAME as \"<TARGET_ATTRIBUTE_NAME>\",\n" +
    "   T.TARGET_ATTRIBUTE_STR_VALUE as \"<TARGET_ATTRIBUTE_STR_VALUE>\",\n" +
    "   T.TARGET_ATTRIBUTE_NUM_VALUE as \"<TARGET_ATTRIBUTE_NUM_VALUE>\",\n" +
    "   T.PRIOR_PROBABILITY as \"<PRIOR_PROBABILITY>\",\n" +
    "   C.ATTRIBUTE_NAME as \"<ATTRIBUTE_NAME>\",\n" +
    "   C.ATTRIBUTE_SUBNAME as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "   C.ATTRIBUTE_STR_VALUE as \"<ATTRIBUTE_STR_VALUE>\",\n" +
    "   C.ATTRIBUTE_NUM_VALUE as \"<ATTRIBUTE_NUM_VALUE>\",\n" +
    "   C.CONDITIONAL_PROBABILITY as \"<CONDITIONAL_PROBABILITY>\" \n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB('<" + GET_MODEL_NAME + ">')) T,\n" +
    "TABLE(T.conditionals) C";

  /**
   * One row per class and attribute_set entry of GET_MODEL_DETAILS_SVM; used for both SVM
   * classification and anomaly detection models.
   */
  private static final String SVMC_COEFFICIENTS_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "     t.class as \"<CLASS>\",\n" +
    "     s.attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
    "     s.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "     s.attribute_value as \"<ATTRIBUTE_VALUE>\",\n" +
    "     s.coefficient as \"<COEFFICIENT>\"\n" +
    "   FROM TABLE(dbms_data_mining.get_model_details_svm('<" + GET_MODEL_NAME + ">')) t,\n" +
    "     TABLE(t.attribute_set) s";
    
   /**
    * Selected for a null version or one starting with 11. Its select list follows
    * GLMC_COEFFICIENTS_COLUMNS_Db11 column for column and has no feature_expression.
    */
   private static final String GLMC_COEFFICIENTS_QUERY_Db11 =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "     t.class as \"<CLASS>\",\n" +
    "     t.attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
    "     t.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "     t.attribute_value as \"<ATTRIBUTE_VALUE>\",\n" +
    "     t.coefficient as \"<COEFFICIENT>\",\n" +
    "     t.std_error as \"<STD_ERROR>\",\n" +
    "     t.test_statistic as \"<TEST_STATISTIC>\",\n" +
    "     t.p_value as \"<P_VALUE>\",\n" +
    "     t.vif as \"<VIF>\",\n" +
    "     t.std_coefficient as \"<STD_COEFFICIENT>\",\n" +
    "     t.lower_coeff_limit as \"<LOWER_COEFF_LIMIT>\",\n" +
    "     t.upper_coeff_limit as \"<UPPER_COEFF_LIMIT>\",\n" +
    "     t.exp_coefficient as \"<EXP_COEFFICIENT>\",\n" +
    "     t.exp_lower_coeff_limit as \"<EXP_LOWER_COEFF_LIMIT>\",\n" +
    "     t.exp_upper_coeff_limit as \"<EXP_UPPER_COEFF_LIMIT>\"\n" +
    "   FROM TABLE(dbms_data_mining.GET_MODEL_DETAILS_GLM('<" + GET_MODEL_NAME + ">')) t";
    
   /**
    * Db12 form: adds t.feature_expression after attribute_value, matching
    * GLMC_COEFFICIENTS_COLUMNS_Db12.
    */
   private static final String GLMC_COEFFICIENTS_QUERY_Db12 =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "     t.class as \"<CLASS>\",\n" +
    "     t.attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
    "     t.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "     t.attribute_value as \"<ATTRIBUTE_VALUE>\",\n" +
    "     t.feature_expression as \"<FEATURE_EXPRESSION>\" , \n" +
    "     t.coefficient as \"<COEFFICIENT>\",\n" +
    "     t.std_error as \"<STD_ERROR>\",\n" +
    "     t.test_statistic as \"<TEST_STATISTIC>\",\n" +
    "     t.p_value as \"<P_VALUE>\",\n" +
    "     t.vif as \"<VIF>\",\n" +
    "     t.std_coefficient as \"<STD_COEFFICIENT>\",\n" +
    "     t.lower_coeff_limit as \"<LOWER_COEFF_LIMIT>\",\n" +
    "     t.upper_coeff_limit as \"<UPPER_COEFF_LIMIT>\",\n" +
    "     t.exp_coefficient as \"<EXP_COEFFICIENT>\",\n" +
    "     t.exp_lower_coeff_limit as \"<EXP_LOWER_COEFF_LIMIT>\",\n" +
    "     t.exp_upper_coeff_limit as \"<EXP_UPPER_COEFF_LIMIT>\"\n" +
    "   FROM TABLE(dbms_data_mining.GET_MODEL_DETAILS_GLM('<" + GET_MODEL_NAME + ">')) t";


  /**
   * One row per global statistic of the model, read through GET_MODEL_DETAILS_GLOBAL.
   */
  private static final String GLOBAL_DETAILS_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">'  AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "      CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "      T.global_detail_name as \"<GLOBAL_DETAIL_NAME>\",\n" +
    "      T.global_detail_value as \"<GLOBAL_DETAIL_VALUE>\" \n" +
    "      FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_GLOBAL('<" + GET_MODEL_NAME  + ">')) T";


  /**
   * Regression GLM for a null version or one starting with 11; there is no class column, since the
   * regression output has none.
   */
  private static final String GLMR_COEFFICIENTS_QUERY_Db11 =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "     t.attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
    "     t.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "     t.attribute_value as \"<ATTRIBUTE_VALUE>\",\n" +
    "     t.coefficient as \"<COEFFICIENT>\",\n" +
    "     t.std_error as \"<STD_ERROR>\",\n" +
    "     t.test_statistic as \"<TEST_STATISTIC>\",\n" +
    "     t.p_value as \"<P_VALUE>\",\n" +
    "     t.vif as \"<VIF>\",\n" +
    "     t.std_coefficient as \"<STD_COEFFICIENT>\",\n" +
    "     t.lower_coeff_limit as \"<LOWER_COEFF_LIMIT>\",\n" +
    "     t.upper_coeff_limit as \"<UPPER_COEFF_LIMIT>\",\n" +
    "     t.exp_coefficient as \"<EXP_COEFFICIENT>\",\n" +
    "     t.exp_lower_coeff_limit as \"<EXP_LOWER_COEFF_LIMIT>\",\n" +
    "     t.exp_upper_coeff_limit as \"<EXP_UPPER_COEFF_LIMIT>\"\n" +
    "   FROM TABLE(dbms_data_mining.GET_MODEL_DETAILS_GLM('<" + GET_MODEL_NAME + ">')) t";
    
   /**
    * Regression GLM for a version starting with 12, with feature_expression after attribute_value.
    */
   private static final String GLMR_COEFFICIENTS_QUERY_Db12 =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "     t.attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
    "     t.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "     t.attribute_value as \"<ATTRIBUTE_VALUE>\",\n" +
    "     t.feature_expression as \"<FEATURE_EXPRESSION>\" , \n" +
    "     t.coefficient as \"<COEFFICIENT>\",\n" +
    "     t.std_error as \"<STD_ERROR>\",\n" +
    "     t.test_statistic as \"<TEST_STATISTIC>\",\n" +
    "     t.p_value as \"<P_VALUE>\",\n" +
    "     t.vif as \"<VIF>\",\n" +
    "     t.std_coefficient as \"<STD_COEFFICIENT>\",\n" +
    "     t.lower_coeff_limit as \"<LOWER_COEFF_LIMIT>\",\n" +
    "     t.upper_coeff_limit as \"<UPPER_COEFF_LIMIT>\",\n" +
    "     t.exp_coefficient as \"<EXP_COEFFICIENT>\",\n" +
    "     t.exp_lower_coeff_limit as \"<EXP_LOWER_COEFF_LIMIT>\",\n" +
    "     t.exp_upper_coeff_limit as \"<EXP_UPPER_COEFF_LIMIT>\"\n" +
    "   FROM TABLE(dbms_data_mining.GET_MODEL_DETAILS_GLM('<" + GET_MODEL_NAME + ">')) t";

  /**
   * Reads a per-model row diagnostics table whose name replaces the quoted <TABLE_NAME>; in code
   * generation mode a marker string goes there instead. case_id is cast to VARCHAR2(4000),
   * matching the VARCHAR2 type of CASE_ID in the column array.
   */
  private static final String GLMC_ROW_DIAGNOSTICS_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "     CAST(case_id AS VARCHAR2(4000)) as \"<CASE_ID>\", \n" +
    "     target_value as \"<TARGET_VALUE>\",\n" +
    "     target_value_prob as \"<TARGET_VALUE_PROB>\", \n" +
    "     hat as \"<HAT>\", \n" +
    "     working_residual as \"<WORKING_RESIDUAL>\", \n" +
    "     pearson_residual as \"<PEARSON_RESIDUAL>\",\n" +
    "     deviance_residual as \"<DEVIANCE_RESIDUAL>\",\n" +
    "     c  as \"<C>\",\n" +
    "     cbar as \"<CBAR>\", \n" +
    "     difdev as \"<DIFDEV>\",\n" +
    "     difchisq as \"<DIFCHISQ>\"\n" +
    "from \"<" + TABLE_NAME + ">\"";

  /**
   * Regression row diagnostics, read the same way from the model's table with the regression
   * residual columns.
   */
  private static final String GLMR_ROW_DIAGNOSTICS_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "     CAST(case_id  AS VARCHAR2(4000)) as \"<CASE_ID>\", \n" +
    "     target_value as \"<TARGET_VALUE>\",\n" +
    "     predicted_value as \"<PREDICTED_VALUE>\", \n" +
    "     hat as \"<HAT>\", \n" +
    "     residual as \"<RESIDUAL>\", \n" +
    "     std_err_residual as \"<STD_ERR_RESIDUAL>\",\n" +
    "     studentized_residual as \"<STUDENTIZED_RESIDUAL>\",\n" +
    "     pred_res  as \"<PRED_RES>\",\n" +
    "     cooks_d as \"<COOKS_D>\" \n" +
    "from \"<" + TABLE_NAME + ">\"";

  /**
   * The outer join to the child collection gives one row per child, or a single null-child row for
   * a cluster without children. IS_LEAF is '1' only in that null case, and DISTINCT folds the
   * per-child rows back into one per cluster. Example: a cluster with children 2 and 3 yields two
   * identical rows with IS_LEAF '0', reduced to one.
   */
  private static final String CLUS_FULL_TREE_QUERY =
    "SELECT DISTINCT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "     t.id as \"<ID>\",\n" +
    "     t.cluster_id as \"<CLUSTER_ID>\",\n" +
    "     t.record_count as \"<RECORD_COUNT>\",\n" +
    "     t.dispersion as \"<DISPERSION>\",\n" +
    "     t.parent as \"<PARENT>\",\n" +
    "     t.tree_level as \"<TREE_LEVEL>\",\n" +
    "     CAST(CASE WHEN chl.id IS NULL \n" +
    "         THEN '1'  \n" +
    "         ELSE '0' END AS VARCHAR2(1)) as \"<IS_LEAF>\" \n" +
    "    FROM (SELECT * FROM TABLE(dbms_data_mining.<" + GET_MODEL_DETAILS_CLUSTER_ALGO_FUNCTION + ">('<" + GET_MODEL_NAME + ">'))) t, \n" +
    "         table(t.child)(+) chl";


  /**
   * Joins each rule antecedent with the centroid entry of the same attribute. nvl(...,' ') makes
   * two null subnames compare equal, which a plain = would not. ATTR_RULE_COMPONENT concatenates
   * operator, string value and numeric value, and Oracle treats a null operand of || as empty, so
   * operator '>=' with numeric value 42 gives '>= 42'.
   */
  private static final String CLUS_RULE_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\", \n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\", \n" +
    "     a.id as \"<ID>\", \n" +
    "     a.cluster_id as \"<CLUSTER_ID>\",  \n" +
    "     a.rule.rule_id as \"<RULE_ID>\",  \n" +
    "     a.rule.rule_confidence as \"<RULE_CONFIDENCE>\",  \n" +
    "     a.rule.rule_support as \"<RULE_SUPPORT>\",  \n" +
    "     rl_ant.attribute_name as \"<ATTRIBUTE_NAME>\", \n" +
    "     rl_ant.attribute_subname as \"<ATTRIBUTE_SUBNAME>\", \n" +
    "     (rl_ant.conditional_operator || ' ' || rl_ant.attribute_str_value ||rl_ant.attribute_num_value) as \"<ATTR_RULE_COMPONENT>\", \n" +
    "     rl_ant.ATTRIBUTE_CONFIDENCE as \"<ATTRIBUTE_CONFIDENCE>\", \n" +
    "     rl_ant.ATTRIBUTE_SUPPORT as \"<ATTRIBUTE_SUPPORT>\", \n" +
    "     NVL(cent.MODE_VALUE, cent.MEAN) as \"<CENTROID_VALUE>\" \n" +
    "FROM \n" +
    "  (SELECT * FROM TABLE(dbms_data_mining.<" + GET_MODEL_DETAILS_CLUSTER_ALGO_FUNCTION + ">('<" + GET_MODEL_NAME + ">')) \n" +
    "  ) a, \n" +
    "  TABLE(a.rule.antecedent) rl_ant, \n" +
    "  TABLE(a.centroid) cent \n" +
    "WHERE rl_ant.attribute_name=cent.attribute_name AND \n" +
    "      nvl(rl_ant.attribute_subname,' ')=nvl(cent.attribute_subname,' ') \n";

  /**
   * Unlike the other cluster templates, this passes extra arguments to the cluster function (NULL,
   * NULL, 1, 0, 0), and DISTINCT keeps one row per cluster and centroid entry.
   */
  private static final String CLUS_CENTROID_QUERY =
    "SELECT DISTINCT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",\n" +
    "ID AS \"<ID>\",\n" +
    "  CLUSTER_ID as \"<CLUSTER_ID>\", \n" +
    "  cent.attribute_name as \"<ATTRIBUTE_NAME>\" ,\n" +
    "  cent.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "  cent.mean as \"<MEAN>\",\n" +
    "  cent.mode_value as \"<MODE_VALUE>\",\n" +
    "  cent.variance as \"<VARIANCE>\"\n" +
    "FROM\n" +
    "  (SELECT * FROM TABLE(dbms_data_mining.<" + GET_MODEL_DETAILS_CLUSTER_ALGO_FUNCTION + ">( '<" + GET_MODEL_NAME + ">',NULL,NULL,1,0,0))\n" +
    "  ) a,\n" +
    "  TABLE(a.centroid) cent";

  /**
   * One row per histogram bin of each cluster's attributes, with bounds, label and count as
   * returned.
   */
  private static final String CLUS_ATTRIBUTE_HISTOGRAM_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\", \n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\", \n" +
    "     a.id as \"<ID>\", \n" +
    "     a.cluster_id as \"<CLUSTER_ID>\",  \n" +
    "     hist.attribute_name as \"<ATTRIBUTE_NAME>\", \n" +
    "     hist.attribute_subname as \"<ATTRIBUTE_SUBNAME>\", \n" +
    "     hist.bin_id as \"<BIN_ID>\", \n" +
    "     hist.lower_bound as \"<LOWER_BOUND>\", \n" +
    "     hist.upper_bound as \"<UPPER_BOUND>\", \n" +
    "     hist.label as \"<LABEL>\", \n" +
    "     hist.count as \"<COUNT>\" \n" +
    "FROM \n" +
    "  (SELECT * FROM TABLE(dbms_data_mining.<" + GET_MODEL_DETAILS_CLUSTER_ALGO_FUNCTION + ">('<" + GET_MODEL_NAME + ">')) \n" +
    "  ) a, \n" +
    "  TABLE(a.histogram) hist \n" ;

  /**
   * Collapses each rule's join with all its items to one row per rule_id. XMLAGG gathers the
   * antecedent texts into <V> elements, and the tag replacements turn '<V>A = 1</V><V>B = 2</V>'
   * into 'A = 1, B = 2'. Each item reads name, or name.subname when a subname exists, then
   * operator and value. The consequent uses MAX and the metrics use AVG: the join repeats a rule's
   * metrics on every row, so averaging 0.4 over three rows still gives 0.4.
   */
  private static final String ASSOC_RULE_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\", \n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\", \n" +
    "     AR.rule_id as \"<ID>\", \n" +
    "    dbms_xmlgen.CONVERT(REPLACE(REPLACE(REPLACE(EXTRACT(XMLELEMENT(\"R\", XMLAGG( XMLELEMENT(\"V\", NVL2( ant_pred.attribute_subname, ant_pred.attribute_name || '.' || ant_pred.attribute_subname, ant_pred.attribute_name) || ' ' || ant_pred.conditional_operator || ' '\n" +
    "         ||ant_pred.attribute_str_value\n" +
    "         ||ant_pred.attribute_num_value))), '/R/V').getstringval(), '</V><V>',', '),'<V>', ''),'</V>',''), 1) AS <" + ANTECEDENT_ITEMS + ">,\n" +
    "     dbms_xmlgen.CONVERT(MAX(NVL2( cons_pred.attribute_subname, cons_pred.attribute_name || '.' || cons_pred.attribute_subname, cons_pred.attribute_name) || ' ' || cons_pred.conditional_operator || ' '\n" +
    "         ||cons_pred.attribute_str_value\n" +
    "         ||cons_pred.attribute_num_value), 1) <" + CONSEQUENT_ITEMS + ">,\n" +
    "     AVG(ar.rule_support) AS <" + SUPPORT +">,\n" +
    "     AVG(ar.rule_confidence) AS <" + CONFIDENCE +">,\n" +
    "     AVG(ar.rule_lift) AS <" + LIFT +">,\n" +
    "     AVG(ar.antecedent_support) AS <" + ANTECEDENT_SUPPORT +">,\n" +
    "     AVG(ar.consequent_support) AS <" + CONSEQUENT_SUPPORT +">,\n" +
    "     AVG(ar.number_of_items) AS <" + LENGTH + ">\n" +
    " FROM TABLE(dbms_data_mining.get_association_rules('<" + GET_MODEL_NAME + ">')) AR, \n" +
    "  TABLE(AR.antecedent) ant_pred ,  TABLE(AR.consequent) cons_pred\n" +
    " GROUP BY AR.rule_id \n";

  /**
   * One row per item of each frequent itemset; the two NULL arguments are passed to
   * get_frequent_itemsets as they stand.
   */
  private static final String ASSOC_ITEMSET_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\", \n" +
    "     CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\", \n" +
    "     itemset_id as \"<ID>\", \n" +
    "     support as \"<SUPPORT>\", \n" +
    "     number_of_items as \"<NUMBER_OF_ITEMS>\", \n" +
    "     item.attribute_name as \"<ATTRIBUTE_NAME>\", \n" +
    "     item.attribute_subname as \"<ATTRIBUTE_SUBNAME>\", \n" +
    "     item.attribute_num_value as \"<ATTRIBUTE_NUM_VALUE>\", \n" +
    "     item.attribute_str_value as \"<ATTRIBUTE_STR_VALUE>\" \n" +
    "     FROM TABLE(dbms_data_mining.get_frequent_itemsets('<" + GET_MODEL_NAME + ">',   NULL,   NULL)) t, \n" +
    "     TABLE(t.items) item \n";

    /**
     * Incomplete on its own: the select list ends at <GET_MODEL_DETAILS_FEATURE_ALGO_FUNCTION>.
     * addModelsByUnion replaces that per model with one of the two fragments below, which supply
     * the remaining columns and the FROM clause.
     */
    private static final String FEATURE_COEFFICIENTS_QUERY=
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "  CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "     t.feature_id as \"<ID>\",\n"+
    "     <" + GET_MODEL_DETAILS_FEATURE_ALGO_FUNCTION + ">";
     
    /**
     * Fragment for NMF models: unnests each feature's attribute_set, giving one row per feature
     * and attribute.
     */
    private static final String FEATURE_COEFFICIENTS_QUERY_NMF = 
    "CAST(t.mapped_feature_id AS VARCHAR2(4000)) as \"<FEATURE_ID>\",\n" +
    "     s.attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
    "     s.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "     s.attribute_value as \"<ATTRIBUTE_VALUE>\",\n" +
    "     s.coefficient as \"<COEFFICIENT>\"\n" +
    "   FROM TABLE(dbms_data_mining.GET_MODEL_DETAILS_NMF('<" + GET_MODEL_NAME + ">')) t,\n" +
    "     TABLE(t.attribute_set) s";

    /**
     * Fragment for PCA and SVD models: takes V matrix rows directly and emits NULL as
     * ATTRIBUTE_VALUE, so both fragments yield the same five columns in the same order.
     */
    private static final String FEATURE_COEFFICIENTS_QUERY_SVD =
    "CAST(t.mapped_feature_id AS VARCHAR2(4000)) as \"<FEATURE_ID>\",\n" +
    "     t.attribute_name as \"<ATTRIBUTE_NAME>\",\n" +
    "     t.attribute_subname as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "     NULL as \"<ATTRIBUTE_VALUE>\",\n" +
    "     t.value as \"<COEFFICIENT>\"\n" +
    "   FROM TABLE(dbms_data_mining.GET_MODEL_DETAILS_SVD('<" + GET_MODEL_NAME + ">')) t\n" +
    "   WHERE t.matrix_type = 'V'" ;

    /**
     * EM component rows passed through column for column from GET_MODEL_DETAILS_EM_COMP.
     */
    private static final String EM_COMPONENTS_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "T.INFO_TYPE as \"<INFO_TYPE>\",\n" +
    "T.COMPONENT_ID as \"<COMPONENT_ID>\",\n" +
    "T.CLUSTER_ID as \"<CLUSTER_ID>\", \n" +
    "T.ATTRIBUTE_NAME as \"<ATTRIBUTE_NAME>\",\n" +
    "T.COVARIATE_NAME as \"<COVARIATE_NAME>\",\n" +
    "T.ATTRIBUTE_VALUE as \"<ATTRIBUTE_VALUE>\",\n" +
    "T.VALUE as \"<VALUE>\" \n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP('<" + GET_MODEL_NAME + ">')) T";

    /**
     * EM projection rows passed through from GET_MODEL_DETAILS_EM_PROJ.
     */
    private static final String EM_PROJECTIONS_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "T.FEATURE_NAME as \"<FEATURE_NAME>\", \n" +
    "T.ATTRIBUTE_NAME as \"<ATTRIBUTE_NAME>\",\n" +
    "T.ATTRIBUTE_SUBNAME as \"<ATTRIBUTE_SUBNAME>\",\n" +
    "T.ATTRIBUTE_VALUE as \"<ATTRIBUTE_VALUE>\",\n" +
    "T.COEFFICIENT as \"<COEFFICIENT>\" \n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_PROJ('<" + GET_MODEL_NAME + ">')) T";

    /**
     * U matrix rows, one per case and feature; CASE_ID comes straight from the model details.
     */
    private static final String FEATURE_PROJECTIONS_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "t.feature_id as \"<ID>\",\n" +
    "T.MATRIX_TYPE as \"<MATRIX_TYPE>\",\n" +
    "CAST(T.MAPPED_FEATURE_ID AS VARCHAR2(4000)) as \"<FEATURE_ID>\",\n" +
    "T.CASE_ID as \"<CASE_ID>\",\n" +
    "T.VALUE as \"<PROJECTION>\" \n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_SVD('<" + GET_MODEL_NAME + ">')) T\n" +
    "WHERE MATRIX_TYPE = 'U'";

    /**
     * S matrix rows, one per feature, with the singular value unchanged.
     */
    private static final String SVD_SINGULAR_VALUES_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "T.FEATURE_ID as \"<ID>\",\n" +
    "CAST(T.MAPPED_FEATURE_ID AS VARCHAR2(4000)) as \"<FEATURE_ID>\",\n" +
    "T.MATRIX_TYPE as \"<MATRIX_TYPE>\",\n" +
    "T.VALUE as \"<SINGULAR_VALUE>\" \n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_SVD('<" + GET_MODEL_NAME + ">')) T\n" +
    "WHERE MATRIX_TYPE = 'S'";

  /**
   * Reads the same S matrix rows as SVD_SINGULAR_VALUES_QUERY and adds the squared value as
   * EIGENVALUE plus the variance columns; a singular value of 2.5 gives an eigenvalue of 6.25.
   */
  private static final String PCA_SCREE_QUERY =
    "SELECT CAST('<" + MODEL_SCHEMA_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_SCHEMA>\",\n" +
    "CAST('<" + MODEL_NAME_VALUE + ">' AS VARCHAR2(30)) as \"<MODEL_NAME>\",  \n" +
    "T.FEATURE_ID as \"<ID>\",\n" +
    "CAST(T.MAPPED_FEATURE_ID AS VARCHAR2(4000)) as \"<FEATURE_ID>\",\n" +
    "T.MATRIX_TYPE as \"<MATRIX_TYPE>\",\n" +
    "(T.VALUE * T.VALUE) as \"<EIGENVALUE>\", \n" +
    "T.VARIANCE as \"<VARIANCE>\",\n" +
    "T.PCT_CUM_VARIANCE as \"<PCT_CUM_VARIANCE>\"\n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_SVD('<" + GET_MODEL_NAME + ">')) T\n" +
    "WHERE MATRIX_TYPE = 'S'";

  /**
   * Every member is static; the private constructor prevents instances.
   */
  private ModelDetailsExtract(){}

  /**
   * Returns a list of OutputAttributeTypes for the given modelDetailType
   * @param modelDetailType
   * @return list of output attributes
   */
  public static List<OutputAttributeType> getOutputColumnList( ModelDetailType modelDetailType, Version modelVersion )
  {
    // Stays null when no branch matches, in which case the empty list is returned unchanged.
    String[][] columns = null;
    List<OutputAttributeType> attributeList = new ArrayList<OutputAttributeType>();

    // A null detail type short-circuits to an empty list, before any equals call on it.
    if (modelDetailType == null )
      return attributeList;

    // Both types share one set because both are built from DT_FULL_TREE_QUERY, differing only in
    // the leaf filter.
    if (modelDetailType.equals( ModelDetailType.DT_FULL_TREE ) ||
       modelDetailType.equals( ModelDetailType.DT_LEAF_NODES_ONLY ) )
    {
      columns = DT_FULL_TREE_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.DT_LEAF_NODES_ONLY_PROFILE_VERSION ) )
    {
      columns = DT_PROFILE_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.DT_FULL_TREE_XML_VERSION ) )
    {
      columns = DT_TREE_XML_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.MODEL_SIGNATURE ))
    {
      columns = MODEL_SIGNATURE;
    }
    else if (modelDetailType.equals( ModelDetailType.NB_PAIR_PROBABILITIES ) )
    {
      columns = NB_PROBABILITIES_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.SVMC_COEFFICIENTS )||
    modelDetailType.equals( ModelDetailType.AD_COEFFICIENTS ) )
    {
      // Anomaly detection coefficients reuse the SVM classification layout.
      columns = SVMC_COEFFICIENTS_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.GLMC_COEFFICIENTS_AND_STATISTICS )
    && (( modelVersion == null) || (modelVersion.toCanonicalString().startsWith("11"))))
    {
      // GLM column choice follows the model version. A null version or a canonical string
      // beginning with 11 picks the Db11 set; one beginning with 12 falls to the next branch and
      // picks Db12.
      columns = GLMC_COEFFICIENTS_COLUMNS_Db11;
    }
    else if (modelDetailType.equals( ModelDetailType.GLMC_COEFFICIENTS_AND_STATISTICS )
    && ((modelVersion != null) && (modelVersion.toCanonicalString().startsWith("12"))))
    {
      columns = GLMC_COEFFICIENTS_COLUMNS_Db12;
    }
    else if (modelDetailType.equals( ModelDetailType.GLMR_COEFFICIENTS_AND_STATISTICS )
    && (( modelVersion == null) || (modelVersion.toCanonicalString().startsWith("11"))))
    {
      // Same version rule, applied to regression GLM.
      columns = GLMR_COEFFICIENTS_COLUMNS_Db11;
    }
    else if (modelDetailType.equals( ModelDetailType.GLMR_COEFFICIENTS_AND_STATISTICS )
    && ((modelVersion != null) && (modelVersion.toCanonicalString().startsWith("12"))))
    {
      columns = GLMR_COEFFICIENTS_COLUMNS_Db12;
    }
    else if (modelDetailType.equals( ModelDetailType.GLMC_ROW_DIAGNOSTICS ) )
    {
      columns = GLMC_ROW_DIAGNOSTICS_COLUMNS;
      }
    else if (modelDetailType.equals( ModelDetailType.GLMR_ROW_DIAGNOSTICS ) )
      {
      columns = GLMR_ROW_DIAGNOSTICS_COLUMNS;
      }
    else if (modelDetailType.equals( ModelDetailType.GLOBAL_DETAILS ) )
    {
      columns = GLOBAL_DETAILS_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.CLUSTER_DETAILS ) )
      {
      // Cluster details, rules, histograms and centroids are shared by KMEANS, O_CLUSTER and EM
      // models: the function name differs per model but the columns do not.
      columns = CLUS_FULL_TREE_COLUMNS;
      }
    else if (modelDetailType.equals( ModelDetailType.CLUSTER_RULES ) )
    {
      columns = CLUS_RULE_COLUMNS;
      }
    else if (modelDetailType.equals( ModelDetailType.CLUSTER_ATTRIBUTE_HISTOGRAMS ) )
    {
      columns = CLUS_ATTRIBUTE_HISTOGRAM_COLUMNS;
      }
    else if (modelDetailType.equals( ModelDetailType.AR_RULES_STRING_VERSION ) )
    {
      columns = ASSOC_RULE_COLUMNS;
      }
    else if (modelDetailType.equals( ModelDetailType.AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION ) )
      {
      columns = ASSOC_ITEMSET_COLUMNS;
      }
    else if (modelDetailType.equals( ModelDetailType.NMF_DETAILS_TRANSACTIONAL_VERSION ) )
    {
      // NMF, PCA and SVD models all report through this one set under
      // NMF_DETAILS_TRANSACTIONAL_VERSION.
      columns = FEATURE_COEFFICIENTS_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.EM_COMPONENTS ) )
    {
      columns = EM_COMPONENT_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.EM_PROJECTIONS ) )
    {
      columns = EM_PROJECTION_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.FEATURE_PROJECTIONS ) )
    {
      columns = FEATURE_PROJECTION_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.PCA_EIGENVALUES ) )
    {
      columns = PCA_SCREE_COLUMNS;
    }
    else if (modelDetailType.equals( ModelDetailType.SVD_SINGULAR_VALUES ) )
    {
      columns = SVD_SINGULAR_VALUES_COLUMNS;
    }
    // clustering algo-type attributes
    else if (modelDetailType.equals(ModelDetailType.CENTROIDS) )
    {
      columns = CLUS_CENTROID_COLUMNS;
    }


    // The inherited generateCollection receives the pairs and the empty list, and its return value
    // becomes the result.
    if (columns != null)
      attributeList = generateCollection( columns, attributeList );

    return attributeList;
  }

  /**
   * Returns Model Details SQL String for a given ModelDetailType
   * @param modelDetailType
   * @param modelList
   * @param attrList
   * @param generatingCode - if true, the schema value and row diagnostic table are replaced with SCHEMA_ONLY: and ROW_DIAGNOSTICS: markers
   * @return sql string
   */
  public static String generateSQLForCodeGen( ModelDetailType modelDetailType,
                                        List<RefModelType> modelList,
                                        List<AttributeType> attrList,
                                        HashMap<String, RowDiagnosticTableDetails> modelsToTableNames,
                                                                                boolean generatingCode,
                                                                                Version modelVersion )
  {
    // Code generation entry point. It passes the caller's flag through, so true puts the
    // SCHEMA_ONLY: and ROW_DIAGNOSTICS: markers in place of schema values and row diagnostics
    // table names.
    return generateSQLCommon( modelDetailType, modelList, attrList, modelsToTableNames, generatingCode, modelVersion );
  }

  public static String generateSQL( ModelDetailType modelDetailType,
                                        List<RefModelType> modelList,
                                        List<AttributeType> attrList,
                                                                                HashMap<String, RowDiagnosticTableDetails> modelsToTableNames,
                                                                                Version modelVersion )
  {
    // Plain entry point: it always passes false, so the real schema and table names are
    // substituted.
    return generateSQLCommon( modelDetailType, modelList, attrList, modelsToTableNames, false, modelVersion );
  }

  private static String generateSQLCommon( ModelDetailType modelDetailType,
                                        List<RefModelType> modelList,
                                        List<AttributeType> attrList,
                                                                                HashMap<String, RowDiagnosticTableDetails> tableNames,
                                                                                boolean generatingCode, // if true, the schema value and row diagnostic table are replaced with markers
                                                                                Version modelVersion)
  {
    // Stays empty if the first step throws; a later failure returns whatever partial text sql held
    // at that point.
    String sql = "";
    try
    {
      // Steps run in a fixed order. The column list and template depend only on type and version,
      // the alias pass and the column wrapper work on the bare template, and model substitution
      // comes last, so each UNION ALL branch copies an already wrapped select.
      List<OutputAttributeType> outputAttributeList = ModelDetailsExtract.getOutputColumnList( modelDetailType, modelVersion );
      String miningDetailsSQL = getMiningDetailsSQLTemplate( modelDetailType, modelVersion);
      // addColumnAlias is an inherited helper applied twice: here on the bare template, and again
      // on the finished statement.
      miningDetailsSQL = addColumnAlias( miningDetailsSQL, attrList, outputAttributeList );
      // The branch that follows routes MODEL_SIGNATURE to addModels and each listed detail type to
      // addModelsByUnion. Any other type goes to addSingleModel, which fills the placeholders from
      // the first model only.
      sql = addSelectedColumns( miningDetailsSQL, attrList );

      // Model Signature or multiple models
      if (modelDetailType.equals(ModelDetailType.MODEL_SIGNATURE))
      {
        /**
         * Return Model Attributes for the model signature of all selected models
         */
        sql = addModels( sql, modelList );
      }
      else if (modelDetailType.equals(ModelDetailType.DT_FULL_TREE ) ||
              modelDetailType.equals(ModelDetailType.DT_LEAF_NODES_ONLY ) ||
              modelDetailType.equals(ModelDetailType.DT_LEAF_NODES_ONLY_PROFILE_VERSION ) ||
              modelDetailType.equals(ModelDetailType.DT_FULL_TREE_XML_VERSION ) ||
              modelDetailType.equals(ModelDetailType.NB_PAIR_PROBABILITIES ) ||
              modelDetailType.equals(ModelDetailType.SVMC_COEFFICIENTS)||
              modelDetailType.equals(ModelDetailType.GLMC_COEFFICIENTS_AND_STATISTICS )||
              modelDetailType.equals(ModelDetailType.GLMR_COEFFICIENTS_AND_STATISTICS )||
              modelDetailType.equals(ModelDetailType.GLOBAL_DETAILS )||
              modelDetailType.equals(ModelDetailType.GLMR_ROW_DIAGNOSTICS )||
              modelDetailType.equals(ModelDetailType.GLMC_ROW_DIAGNOSTICS )||
              modelDetailType.equals(ModelDetailType.CLUSTER_DETAILS )||
              modelDetailType.equals(ModelDetailType.CLUSTER_ATTRIBUTE_HISTOGRAMS )||
              modelDetailType.equals(ModelDetailType.CLUSTER_RULES )||
              modelDetailType.equals(ModelDetailType.CENTROIDS ) ||
              modelDetailType.equals(ModelDetailType.EM_COMPONENTS ) ||
              modelDetailType.equals(ModelDetailType.EM_PROJECTIONS ) ||
              modelDetailType.equals(ModelDetailType.AR_RULES_STRING_VERSION ) ||
              modelDetailType.equals(ModelDetailType.AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION ) ||
              modelDetailType.equals(ModelDetailType.AD_COEFFICIENTS)||
              modelDetailType.equals(ModelDetailType.FEATURE_PROJECTIONS)||
              modelDetailType.equals(ModelDetailType.PCA_EIGENVALUES) ||
              modelDetailType.equals(ModelDetailType.SVD_SINGULAR_VALUES) ||
              modelDetailType.equals(ModelDetailType.NMF_DETAILS_TRANSACTIONAL_VERSION)
)
      {
        // various model attributes require union all statements
        sql = addModelsByUnion( sql, modelList, modelDetailType, tableNames, generatingCode);
      }
      else
      {
        // return the model details for a single model
        sql = addSingleModel( sql, modelList, generatingCode);
      }
      sql = addColumnAlias( sql, attrList, outputAttributeList );
    }
    catch (Exception e)
    {
      // Any exception is shown in a dialog on the IDE main window instead of propagating; the
      // method then returns sql as it stood. This covers a null detail type reaching equals, an
      // empty row diagnostics table name, and an empty list in addSingleModel.
      ExceptionDialog.showExceptionDialog( Ide.getMainWindow(),
                                           e,
                                           ModelDetailsLrb.get( "ERROR_TITLE" ),
                                           ModelDetailsLrb.get( "ERROR_MODEL_UPDATE_UNEXPECTED" ) ,
                                           null );
    }
    return sql;
  }

  /**
   * Fills the model list with the schema and name of each model
   * @param miningDetailsSQL
   * @param modelList
   * @return sql string
   */
  private static String addModels( String miningDetailsSQL, List<RefModelType> modelList )
  {
    // Builds the IN list for MODEL_SIGNATURE_QUERY, whose WHERE clause compares concat(owner,
    // model_name) against it.
    StringBuffer sbuf = new StringBuffer();
    Iterator<RefModelType> itr = modelList.iterator();
    while (itr.hasNext())
    {
      RefModelType refModel = itr.next();
      // Schema and name are joined with no separator to match concat(owner, model_name). Schema
      // APP and model M1 give 'APPM1', and a second model M2 adds ',\n' and then 'APPM2'.
      sbuf.append( "'"  + StringUtils.escapeSingleQuotesForSQL(refModel.getSchema() + refModel.getName()) + "'" );
      if (itr.hasNext())
        sbuf.append( ",\n" );
    }
    // Only <MODEL_LIST> is replaced, since this template uses dictionary columns rather than the
    // literal-value placeholders; one copy serves all models.
    return StringUtils.getReplacedString( miningDetailsSQL, "<" + MODEL_LIST + ">", sbuf.toString() );
  }


  /**
   * Builds one query per model and joins them with UNION ALL
   * @param miningDetailsSQL
   * @param modelList
   * @param modelDetailType
   * @param modelsToTableNames - map with key of model ID, and value of structure holding table name and workflow node id
   * @param removeXQueryAndReplaceWithSchemaOnly
   * @return sql string
   * @throws Exception
   */
  private static String addModelsByUnion( String miningDetailsSQL,
                                          List<RefModelType> modelList,
                                          ModelDetailType modelDetailType,
                                          HashMap<String, RowDiagnosticTableDetails> modelsToTableNames,
                                          boolean removeXQueryAndReplaceWithSchemaOnly ) throws Exception
  {
    // With an empty model list sbuf stays empty, so the whole statement becomes an empty string.
    Iterator<RefModelType> itr = modelList.iterator();
    StringBuffer sbuf = new StringBuffer();
    while (itr.hasNext())
    {
      RefModelType refModel = itr.next();
      // Each model starts from the unreplaced template, so values substituted for one model never
      // leak into the next branch.
      String modelSQL = miningDetailsSQL;
      // clustering algorithms need to match the proper model details function
      if ( modelDetailType.equals(ModelDetailType.CLUSTER_DETAILS ) ||
           modelDetailType.equals(ModelDetailType.CLUSTER_ATTRIBUTE_HISTOGRAMS ) ||
           modelDetailType.equals(ModelDetailType.CLUSTER_RULES ) ||
           modelDetailType.equals(ModelDetailType.CENTROIDS ) )
      {
        // The cluster function name comes from the model's own algorithm, so KMEANS, O_CLUSTER and
        // EM models can share one template within one UNION ALL.
        String modelDetailsFunction = "";
        if (refModel.getMiningAlgorithm().equals(MiningAlgorithmType.KMEANS))
          modelDetailsFunction = GET_MODEL_DETAILS_KM;
        else if (refModel.getMiningAlgorithm().equals(MiningAlgorithmType.O_CLUSTER))
          modelDetailsFunction = GET_MODEL_DETAILS_OC;
        else if (refModel.getMiningAlgorithm().equals(MiningAlgorithmType.EXPECTATION_MAXIMIZATION))
          modelDetailsFunction = GET_MODEL_DETAILS_EM;


        modelSQL = StringUtils.getReplacedString( modelSQL,
                                                  "<" + GET_MODEL_DETAILS_CLUSTER_ALGO_FUNCTION + ">",
                                                  modelDetailsFunction);
      }

      if (modelDetailType.equals(ModelDetailType.NMF_DETAILS_TRANSACTIONAL_VERSION))
      {
        // Same idea for feature extraction: NMF models get the attribute_set fragment, and PCA and
        // SVD models get the V matrix fragment.
        String modelDetailsFunction = "";
        if (refModel.getMiningAlgorithm().equals(MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR))
          modelDetailsFunction = ModelDetailsExtract.FEATURE_COEFFICIENTS_QUERY_NMF;
        else if ( refModel.getMiningAlgorithm().equals(MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS) ||
        refModel.getMiningAlgorithm().equals(MiningAlgorithmType.SINGULAR_VALUE_DECOMP)  )
          modelDetailsFunction = ModelDetailsExtract.FEATURE_COEFFICIENTS_QUERY_SVD;
          
        // The fragment inserted here still contains <GET_MODEL_NAME>, so this splice must happen
        // before the name replacement below. Done later, the fragment's function call would keep
        // its placeholder.
        modelSQL = StringUtils.getReplacedString( modelSQL,
                                                  "<" + GET_MODEL_DETAILS_FEATURE_ALGO_FUNCTION + ">",
                                                  modelDetailsFunction);
      }

      // Schema APP and model CLUS1 give "APP"."CLUS1". The templates put this inside single
      // quotes, producing calls such as get_model_details_km('"APP"."CLUS1"').
      String modelName = StringUtils.escapeSingleQuotesForSQL("\"" + refModel.getSchema() + "\".\"" +
                                                              refModel.getName()) + "\"";
      String modelSchemaValue;
      // In code generation mode the schema literal becomes the marker plus the quoted name, for
      // example SCHEMA_ONLY:"APP"."CLUS1", in place of the bare schema APP.
      if (removeXQueryAndReplaceWithSchemaOnly)
        modelSchemaValue = StringUtils.escapeSingleQuotesForSQL(SCHEMA_ONLY + modelName); 
      else
        modelSchemaValue = StringUtils.escapeSingleQuotesForSQL(refModel.getSchema());
      
      String modelNameValue = StringUtils.escapeSingleQuotesForSQL(refModel.getName());

      // Angle brackets delimit each key, so replacing <MODEL_NAME_VALUE> or <GET_MODEL_NAME>
      // cannot touch the column alias placeholder <MODEL_NAME>.
      String modelSQLReplaced = StringUtils.getReplacedString( modelSQL, "<" + GET_MODEL_NAME + ">", modelName);
      modelSQLReplaced = StringUtils.getReplacedString( modelSQLReplaced, "<" + MODEL_SCHEMA_VALUE + ">", modelSchemaValue);
      modelSQLReplaced = StringUtils.getReplacedString( modelSQLReplaced, "<" + MODEL_NAME_VALUE + ">", modelNameValue);

      // Only the two row diagnostics types read a per-model table, looked up in the map by the
      // model's ID.
      if (modelDetailType.equals(ModelDetailType.GLMC_ROW_DIAGNOSTICS) || 
          modelDetailType.equals(ModelDetailType.GLMR_ROW_DIAGNOSTICS) ) 
      {
        RowDiagnosticTableDetails rowDiagnosticTableDetails =  modelsToTableNames.get(refModel.getModelId());
        String tableName = rowDiagnosticTableDetails.getRowDiagnosticTableName() ;
        // nodeID is used only in the code generation marker, which joins ROW_DIAGNOSTICS:, the
        // quoted model name, CODE_GEN_WF_NODE_ID: and the node id, e.g.
        // ROW_DIAGNOSTICS:"APP"."GLM1"CODE_GEN_WF_NODE_ID:42.
        String nodeID = rowDiagnosticTableDetails.getWorkflowNodeId();
        
        // A null or empty table name aborts the whole statement with an exception, which
        // generateSQLCommon catches and shows in a dialog.
        if ((tableName == null) || (tableName.length() == 0 ) ) 
        {
          // every GLM algo'd model must have a table name for row diagnostics. 
          throw new Exception ("Model " + refModel.getName()
          + " missing row diagnostic table name.");
        }
        else if (removeXQueryAndReplaceWithSchemaOnly) 
          modelSQLReplaced =  StringUtils.getReplacedString( modelSQLReplaced, "<" + TABLE_NAME + ">", 
                                                             StringUtils.escapeSingleQuotesForSQL(ROW_DIAGNOSTICS + modelName + CODE_GEN_WF_NODE_ID + nodeID));
        else
          modelSQLReplaced =  StringUtils.getReplacedString( modelSQLReplaced, "<" + TABLE_NAME + ">", tableName);
      }

      sbuf.append(modelSQLReplaced);

      // UNION ALL goes only between branches: three models give three selects joined by two UNION
      // ALL lines.
      if (itr.hasNext())
        sbuf.append(" \n UNION ALL \n");
    }

    return sbuf.toString();
  }

  /**
   * Adds model name information for a single model
   * @param miningDetailsSQL
   * @param modelList
   * @return sql string
   */
  private static String addSingleModel( String miningDetailsSQL,
                                        List<RefModelType> modelList,
                                        boolean removeXQueryAndReplaceWithSchemaOnly)
  {
    // Uses only the first model and ignores any others; an empty list throws
    // IndexOutOfBoundsException, which generateSQLCommon catches.
    RefModelType refModel = modelList.get(0);
    // Same quoting and schema-marker rules as addModelsByUnion, but no cluster, feature or table
    // placeholders are filled here.
    String modelName =  StringUtils.escapeSingleQuotesForSQL("\"" + refModel.getSchema() + "\".\"" + refModel.getName())
    + "\"";
    
    String modelSchemaValue;
    if (removeXQueryAndReplaceWithSchemaOnly)
      modelSchemaValue = StringUtils.escapeSingleQuotesForSQL(SCHEMA_ONLY + modelName); 
    else
       modelSchemaValue = StringUtils.escapeSingleQuotesForSQL(refModel.getSchema());
    
    String modelNameValue = StringUtils.escapeSingleQuotesForSQL(refModel.getName());

    String result = miningDetailsSQL;
    result = StringUtils.getReplacedString( result, "<" + GET_MODEL_NAME + ">", modelName);
    result = StringUtils.getReplacedString( result, "<" + MODEL_SCHEMA_VALUE + ">", modelSchemaValue);
    result = StringUtils.getReplacedString( result, "<" + MODEL_NAME_VALUE + ">", modelNameValue);
    return result;
  }

  /**
   * Wraps the mining details query in a select of the selected columns
   * @param miningDetailsSQL
   * @param attrList
   * @return sql string
   */
  private static String addSelectedColumns( String miningDetailsSQL,
                                            List<AttributeType> attrList)
  {
    // The mining query is substituted into the wrapper before the column list is built.
    String selectedColumns = SELECTED_ATTRIBUTES_QUERY;

    // Add Mining Details query
    selectedColumns = StringUtils.getReplacedString(selectedColumns, "<" + MODEL_DETAILS_QUERY + ">", miningDetailsSQL);

    // Add column list
    StringBuffer sbuf = new StringBuffer();
    // The order of attrList sets the order of the outer select list.
    Iterator<AttributeType> itr = attrList.iterator();
    while (itr.hasNext())
    {
      AttributeType attr = itr.next();
      String columnName = attr.getName();
      // A non-empty alias wins over the attribute name, so name COEFFICIENT with alias COEF yields
      // "COEF" in the outer select.
      if ((attr.getAlias() != null) && (attr.getAlias().length() > 0))
        columnName = attr.getAlias();

      // Names are double-quoted, which in Oracle makes them case-sensitive identifiers that must
      // match the inner query's quoted aliases exactly.
      sbuf.append( "\"" + columnName + "\"" );
      if (itr.hasNext())
        sbuf.append(",\n");
    }

    String sql = StringUtils.getReplacedString( selectedColumns, "<" + ATTRIBUTE_LIST + ">", sbuf.toString());
    return sql;
  }

  /**
   * Returns the Mining SQL Template
   * @param modelDetailType
   * @return sql string
   */
  private static String getMiningDetailsSQLTemplate( ModelDetailType modelDetailType, Version modelVersion )
  {
    // Remains empty when the type matches no branch, and the wrapper then receives an empty inline
    // view.
    String miningDetailsSQL = "";

    // Pick the correct SQL Template
    if (modelDetailType.equals(ModelDetailType.MODEL_SIGNATURE))
      miningDetailsSQL =  MODEL_SIGNATURE_QUERY;
    else if (modelDetailType.equals(ModelDetailType.DT_FULL_TREE))
      miningDetailsSQL =  StringUtils.getReplacedString(DT_FULL_TREE_QUERY,
                                                        "<" + LEAF_NODES_ONLY_QUERY + ">",
                                                        "");
    else if (modelDetailType.equals(ModelDetailType.DT_LEAF_NODES_ONLY))
      miningDetailsSQL =  StringUtils.getReplacedString(DT_FULL_TREE_QUERY,
                                                        "<" + LEAF_NODES_ONLY_QUERY + ">",
                                                        DT_LEAF_NODES_ONLY_QUERY);
    else if (modelDetailType.equals(ModelDetailType.DT_LEAF_NODES_ONLY_PROFILE_VERSION))
      miningDetailsSQL =  DT_LEAF_PROFILE_QUERY;
    else if (modelDetailType.equals(ModelDetailType.DT_FULL_TREE_XML_VERSION))
      miningDetailsSQL =  DT_FULL_TREE_XML_QUERY;
    else if (modelDetailType.equals(ModelDetailType.NB_PAIR_PROBABILITIES))
      miningDetailsSQL =  NB_PROBABILITIES_QUERY;
    else if (modelDetailType.equals(ModelDetailType.SVMC_COEFFICIENTS )||
    modelDetailType.equals(ModelDetailType.AD_COEFFICIENTS ))
      miningDetailsSQL =  SVMC_COEFFICIENTS_QUERY;
    else if (modelDetailType.equals(ModelDetailType.GLMC_COEFFICIENTS_AND_STATISTICS )
             && ((modelVersion==null)||(modelVersion.toCanonicalString().startsWith("11"))))
      miningDetailsSQL =  GLMC_COEFFICIENTS_QUERY_Db11;
    else if (modelDetailType.equals(ModelDetailType.GLMC_COEFFICIENTS_AND_STATISTICS )
             && ((modelVersion!=null)&&(modelVersion.toCanonicalString().startsWith("12"))))
      miningDetailsSQL =  GLMC_COEFFICIENTS_QUERY_Db12; 
    else if (modelDetailType.equals(ModelDetailType.GLMR_COEFFICIENTS_AND_STATISTICS)
             && ((modelVersion==null)||(modelVersion.toCanonicalString().startsWith("11"))))
      miningDetailsSQL =  GLMR_COEFFICIENTS_QUERY_Db11;
    else if (modelDetailType.equals(ModelDetailType.GLMR_COEFFICIENTS_AND_STATISTICS)
             && ((modelVersion!=null)&&(modelVersion.toCanonicalString().startsWith("12"))))
      miningDetailsSQL =  GLMR_COEFFICIENTS_QUERY_Db12;  
    else if (modelDetailType.equals(ModelDetailType.GLOBAL_DETAILS))
      miningDetailsSQL = GLOBAL_DETAILS_QUERY;
    else if (modelDetailType.equals(ModelDetailType.GLMC_ROW_DIAGNOSTICS) )
       miningDetailsSQL = GLMC_ROW_DIAGNOSTICS_QUERY;
    else if (modelDetailType.equals(ModelDetailType.GLMR_ROW_DIAGNOSTICS) )
      miningDetailsSQL = GLMR_ROW_DIAGNOSTICS_QUERY;

    else if (modelDetailType.equals(ModelDetailType.CLUSTER_DETAILS))
      miningDetailsSQL =  CLUS_FULL_TREE_QUERY;
    else if (modelDetailType.equals(ModelDetailType.CLUSTER_RULES))
      miningDetailsSQL =  CLUS_RULE_QUERY;
    else if (modelDetailType.equals(ModelDetailType.CENTROIDS))
      miningDetailsSQL =  CLUS_CENTROID_QUERY;
    else if (modelDetailType.equals(ModelDetailType.CLUSTER_ATTRIBUTE_HISTOGRAMS))
      miningDetailsSQL =  CLUS_ATTRIBUTE_HISTOGRAM_QUERY;
    else if (modelDetailType.equals(ModelDetailType.AR_RULES_STRING_VERSION))
      miningDetailsSQL =  ASSOC_RULE_QUERY;
    else if (modelDetailType.equals(ModelDetailType.AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION))
      miningDetailsSQL =  ASSOC_ITEMSET_QUERY;
    else if (modelDetailType.equals(ModelDetailType.NMF_DETAILS_TRANSACTIONAL_VERSION))
      miningDetailsSQL =  FEATURE_COEFFICIENTS_QUERY;
    else if (modelDetailType.equals(ModelDetailType.FEATURE_PROJECTIONS))
        miningDetailsSQL =  FEATURE_PROJECTIONS_QUERY;
    else if (modelDetailType.equals(ModelDetailType.PCA_EIGENVALUES))
        miningDetailsSQL =  PCA_SCREE_QUERY;
    else if (modelDetailType.equals(ModelDetailType.SVD_SINGULAR_VALUES))
        miningDetailsSQL =  SVD_SINGULAR_VALUES_QUERY;
    else if (modelDetailType.equals(ModelDetailType.EM_COMPONENTS))
        miningDetailsSQL =  EM_COMPONENTS_QUERY;
    else if (modelDetailType.equals(ModelDetailType.EM_PROJECTIONS))
        miningDetailsSQL =  EM_PROJECTIONS_QUERY;
        
 // DT_FULL_TREE and DT_LEAF_NODES_ONLY differ only in the leaf filter spliced in, and
 // AD_COEFFICIENTS reuses the SVM query. GLM types use the same 11/12 version test as
 // getOutputColumnList, so the template and column set are chosen by identical conditions.
 return miningDetailsSQL;
  }
}
