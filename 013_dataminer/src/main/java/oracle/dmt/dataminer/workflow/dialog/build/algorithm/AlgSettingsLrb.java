/*
 * Gives the rest of the program one static entry point for reading entries from a named resource
 * bundle: a long set of String key constants, each holding its own field name as its value, plus
 * static accessors for text, formatted text, images, icons and integers. A single private
 * instance, created during class initialization with the bundle name and this class's loader, does
 * the lookups through methods inherited from MessagesBase. Every static accessor forwards its key
 * to one of those methods on that instance, and get goes through getString. Callers need no setup
 * call, because the first static method call initializes the class and builds the instance before
 * the lookup runs. Reading one of the constants alone does not initialize the class, since each is
 * a compile-time constant.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Extends MessagesBase to fix the bundle name and class loader and to expose the inherited lookups
 * as static calls; it adds no lookup logic of its own. Because the constructor is private and is
 * called only from the INSTANCE initializer, the class holds exactly one instance. Code elsewhere
 * works with the bundle through the static methods or through the ResourceBundle that getBundle
 * returns.
 */
public class AlgSettingsLrb extends MessagesBase {

    /**
     * Each key constant is a public static final String set from a literal, so the Java compiler
     * copies its value into every class that references it. A changed value is therefore seen by
     * callers only after they are recompiled as well. Renaming a field, on the other hand, breaks
     * their compilation at once, which turns a misspelled key into a compile error instead of a
     * lookup with a wrong key at run time.
     */
    public static final String GLM_RIDGE_VALUE_SYSTEM = "GLM_RIDGE_VALUE_SYSTEM";
    /**
     * This unprefixed key is a different string from EMCS_SYSTEM_DETERMINED, SVD_SYSTEM_DETERMINED
     * and SVMS_SYSTEM_DEFAULT further down. Each is looked up on its own, so the bundle text may
     * give them different wording, and editing one entry leaves the others as they are.
     */
    public static final String SYSTEM_DETERMINED = "SYSTEM_DETERMINED";
    /**
     * Keys that share a stem, such as GLM_RIDGE_VALUE with GLM_RIDGE_VALUE_LABEL,
     * GLM_RIDGE_VALUE_TOOLTIP, GLM_RIDGE_VALUE_INVALID, GLM_RIDGE_VALUE_SYSTEM and
     * GLM_RIDGE_VALUE_USER, have no link in this class. Nothing here derives one key from another,
     * so each lookup names its complete key, and each key needs its own entry in the bundle text.
     */
    public static final String GLM_RIDGE_VALUE = "GLM_RIDGE_VALUE";
    /**
     * The constants follow no alphabetical or family order. Order has no effect on behaviour,
     * because each one is an independent constant whose initializer depends on no other field, so
     * a new key can be inserted anywhere. Keeping related keys near each other only helps readers.
     */
    public static final String KMNS_DISTANCE_COSINE = "KMNS_DISTANCE_COSINE";
    public static final String EMCS_NUM_PROJECTIONS = "EMCS_NUM_PROJECTIONS";
    public static final String EMCS_LOGLIKE_IMPROVEMENT_INVALID = "EMCS_LOGLIKE_IMPROVEMENT_INVALID";
    public static final String PRIORS_PANEL_USE_PRIORS_FOR_MODEL_BUILD = "PRIORS_PANEL_USE_PRIORS_FOR_MODEL_BUILD";
    public static final String GLMS_ROW_WEIGHT_COLUMN_INVALID = "GLMS_ROW_WEIGHT_COLUMN_INVALID";
    public static final String EMCS_MODEL_SEARCH = "EMCS_MODEL_SEARCH";
    public static final String SVMS_OVERSAMPLING_OUT_OF_RANGE = "SVMS_OVERSAMPLING_OUT_OF_RANGE";
    public static final String KMNS_BLOCK_GROWTH_TIP = "KMNS_BLOCK_GROWTH_TIP";
    /**
     * The GLM_QUERY_SOURCE_FILTER_SELECTOR keys (NO_MATCH, CONTAINS, TITLE, STARTS, USING_SAMPLE,
     * VALUE, SAMPLE_SIZE) are spread through the list rather than grouped. When changing that
     * group, search for the whole stem so that no member is missed.
     */
    public static final String GLM_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH = "GLM_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH" ;
    public static final String COST_BENEFIT_DIALOG_BENEFIT_LBL = "COST_BENEFIT_DIALOG_BENEFIT_LBL";
    public static final String GLMS_BATCH_ROWS = "GLMS_BATCH_ROWS";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL = "MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL";
    public static final String DT_TREE_TERM_MINREC_NODE = "DT_TREE_TERM_MINREC_NODE";
    public static final String COST_BENEFIT_DIALOG_DESCRIPTION = "COST_BENEFIT_DIALOG_DESCRIPTION";
    public static final String GLM_REFERENCE_CLASS_NAME = "GLM_REFERENCE_CLASS_NAME";
    public static final String FEAT_NUM_FEATURES_INVALID = "FEAT_NUM_FEATURES_INVALID";
    public static final String GLM_RIDGE_REGRESSION_OPTION_DIALOG_TITLE = "GLM_RIDGE_REGRESSION_OPTION_DIALOG_TITLE";
    public static final String MODEL_SETTINGS_COMPLEXITY_FACTOR = "MODEL_SETTINGS_COMPLEXITY_FACTOR";
    public static final String GLM_CONVERGENCE_TOLERANCE_TOOLTIP = "GLM_CONVERGENCE_TOLERANCE_TOOLTIP";
    /**
     * EMCS_COMPONENTS_EQUAL_CLUSTERS_INVALID and EMCS_COMPONENTS_GREATER_CLUSTERS_INVALID are two
     * separate keys. A caller that reports one condition or the other chooses between them itself,
     * because this class compares no values and only returns what the bundle holds for the key it
     * is given.
     */
    public static final String EMCS_COMPONENTS_EQUAL_CLUSTERS_INVALID = "EMCS_COMPONENTS_EQUAL_CLUSTERS_INVALID";
    public static final String GLMS_REFERENCE_CLASS_DLG_AUTO = "GLMS_REFERENCE_CLASS_DLG_AUTO";
    public static final String GLM_FEATURE_GENERATION = "GLM_FEATURE_GENERATION";
    public static final String GLMS_FEATURE_GEN_METHOD = "GLMS_FEATURE_GEN_METHOD";
    public static final String KMNS_RANDOM_SEED_INVALID = "KMNS_RANDOM_SEED_INVALID";
    public static final String ASSO_MIN_SUPPORT = "ASSO_MIN_SUPPORT";
    public static final String ESAS_TOPN_FEATURES = "ESAS_TOPN_FEATURES";
    public static final String COST_MATRIX_SETTINGS_DIALOG_DETAILED_DESCRIPTION = "COST_MATRIX_SETTINGS_DIALOG_DETAILED_DESCRIPTION";
    public static final String KMNS_ITERATIONS_INVALID = "KMNS_ITERATIONS_INVALID";
    public static final String NMFS_CONV_TOLERANCE = "NMFS_CONV_TOLERANCE";
    public static final String MODEL_SETTINGS_TOLERANCE_VALUE = "MODEL_SETTINGS_TOLERANCE_VALUE";
    public static final String ESAS_TOPN_FEATURES_TOOLTIP = "ESAS_TOPN_FEATURES_TOOLTIP";
    public static final String GLM_MISSING_VALUES_COLUMN_DELETE_ROW = "GLM_MISSING_VALUES_COLUMN_DELETE_ROW";
    public static final String ASSO_MIN_SUPPORT_COUNT_INVALID = "ASSO_MIN_SUPPORT_COUNT_INVALID";
    public static final String SVD_NUM_FEATURES_INVALID = "SVD_NUM_FEATURES_INVALID";
    public static final String MODEL_SETTINGS_EPSILON_FACTOR = "MODEL_SETTINGS_EPSILON_FACTOR";
    public static final String DT_TREE_TERM_MINREC_SPLIT = "DT_TREE_TERM_MINREC_SPLIT";
    public static final String MODEL_SETTINGS_CHK_BOX_STDEV = "MODEL_SETTINGS_CHK_BOX_STDEV";
    public static final String MODEL_SETTINGS_VIEWER_FAILURE_MESG = "MODEL_SETTINGS_VIEWER_FAILURE_MESG";
    public static final String COST_BENEFIT_MATRIX_TARGET_TABLE_TITLE = "COST_BENEFIT_MATRIX_TARGET_TABLE_TITLE";
    public static final String GLM_QUERY_SOURCE_FILTER_SELECTOR_CONTAINS = "GLM_QUERY_SOURCE_FILTER_SELECTOR_CONTAINS";
    /**
     * The value repeats the field name letter for letter, so the bundle entry has to use exactly
     * this spelling. If the spelling is altered on only one side, lookups of
     * SINGLTETON_THRESHOLD_TIP, and of SINGLTETON_THRESHOLD declared further down, use a key that
     * the bundle text does not contain.
     */
    public static final String SINGLTETON_THRESHOLD_TIP = "SINGLTETON_THRESHOLD_TIP";
    public static final String GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES = "GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES";
    public static final String GLMS_CONVERGENCE_TOLERANCE = "GLMS_CONVERGENCE_TOLERANCE";
    public static final String EMCS_NUM_TOPN_BINS_TOOLTIP = "EMCS_NUM_TOPN_BINS_TOOLTIP";
    public static final String COST_MATRIX_DIALOG_DESCRIPTION = "COST_MATRIX_DIALOG_DESCRIPTION";
    public static final String ESAS_VALUE_THRESHOLD_INVALID = "ESAS_VALUE_THRESHOLD_INVALID";
    public static final String COST_BENEFIT_TARGET_TABLE_SECOND_COLUMN = "COST_BENEFIT_TARGET_TABLE_SECOND_COLUMN";
    public static final String ASSO_MAX_RULE_LENGTH_INVALID = "ASSO_MAX_RULE_LENGTH_INVALID";
    public static final String DT_TREE_IMPURITY_ENTROPY = "DT_TREE_IMPURITY_ENTROPY";
    public static final String SVD_PROJECTIONS = "SVD_PROJECTIONS";
    public static final String CLUS_NUM_CLUSTERS = "CLUS_NUM_CLUSTERS";
    public static final String EMCS_NUM_QUANTILE_BINS_INVALID = "EMCS_NUM_QUANTILE_BINS_INVALID";
    public static final String SVMS_OUTLIER_RATE_NULL = "SVMS_OUTLIER_RATE_NULL";
    public static final String COST_MATRIX_MATRIX_NOTE = "COST_MATRIX_MATRIX_NOTE";
    public static final String EMCS_NUM_DISTRIBUTION = "EMCS_NUM_DISTRIBUTION";
    public static final String SINGLTETON_THRESHOLD="SINGLTETON_THRESHOLD";
    public static final String NMFS_NUM_ITERATIONS = "NMFS_NUM_ITERATIONS";
    public static final String MODEL_PROPERTY_DIALOG_TITLE = "MODEL_PROPERTY_DIALOG_TITLE";
    public static final String COST_BENEFIT_DIALOG_TITLE = "COST_BENEFIT_DIALOG_TITLE";
    public static final String SVD_CONV_TOLERANCE_INVALID = "SVD_CONV_TOLERANCE_INVALID";
    /**
     * The REGENERATE and REGENERATE_CONFIRM keys come in pairs, here, for the priors panel just
     * below, and again in PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE_CONFIRM further down. Each
     * member of a pair is a separate key and needs a separate lookup.
     */
    public static final String PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE = "PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE";
    public static final String ASSO_FILTER_FETCH_CACHE = "ASSO_FILTER_FETCH_CACHE";
    public static final String PRIORS_PANEL_VALUE_REGENERATE = "PRIORS_PANEL_VALUE_REGENERATE";
    public static final String PRIORS_PANEL_VALUE_REGENERATE_CONFIRM = "PRIORS_PANEL_VALUE_REGENERATE_CONFIRM";
    public static final String GLM_TOOLTIP_SQL_QUERY_CONTAINS = "GLM_TOOLTIP_SQL_QUERY_CONTAINS";
    public static final String EMCS_DATA_PREP_ANALYSIS_SETTING = "EMCS_DATA_PREP_ANALYSIS_SETTING";
    public static final String KMNS_LEVEL_DETAILS_NONE = "KMNS_LEVEL_DETAILS_NONE";
    public static final String SVMS_LINEAR = "SVMS_LINEAR";
    public static final String MODEL_SETTINGS_ACTIVE_LEARNING = "MODEL_SETTINGS_ACTIVE_LEARNING";
    public static final String DT_TREE_TERM_MAX_DEPTH_INVALID = "DT_TREE_TERM_MAX_DEPTH_INVALID";
    public static final String KMNS_SPLIT_CRITERION_VARIANCE = "KMNS_SPLIT_CRITERION_VARIANCE";
    public static final String ASSO_MIN_CONFIDENCE = "ASSO_MIN_CONFIDENCE";
    public static final String NMFS_NONNEG_SCORING_ENABLE = "NMFS_NONNEG_SCORING_ENABLE";
    public static final String COST_BENEFIT_DIALOG_DETAILED_DESCRIPTION = "COST_BENEFIT_DIALOG_DETAILED_DESCRIPTION";
    public static final String CLUS_NUM_CLUSTERS_TOOLTIP = "CLUS_NUM_CLUSTERS_TOOLTIP";
    public static final String OCLT_SENSITIVITY_TIP = "OCLT_SENSITIVITY_TIP";
    public static final String SVMS_COMPLEXITY_CACHE_SIZE_NULL = "SVMS_COMPLEXITY_CACHE_SIZE_NULL";
    public static final String ASSO_FILTER_PANEL_SELECTED_ITEMS = "ASSO_FILTER_PANEL_SELECTED_ITEMS";
    public static final String ESAS_MIN_ITEMS_INVALID = "ESAS_MIN_ITEMS_INVALID";
    public static final String DT_TREE_TERM_MINREC_NODE_INVALID = "DT_TREE_TERM_MINREC_NODE_INVALID";
    public static final String KMNS_LEVEL_DETAILS_HIERARCHY = "KMNS_LEVEL_DETAILS_HIERARCHY";
    public static final String GLM_NUM_ITERATIONS_INVALID = "GLM_NUM_ITERATIONS_INVALID";
    public static final String GLM_QUERY_SOURCE_FILTER_SELECTOR_TITLE = "GLM_QUERY_SOURCE_FILTER_SELECTOR_TITLE" ;
    public static final String GLMS_ROW_DIAGNOSTIC_TABLE_GEN_TITLE = "GLMS_ROW_DIAGNOSTIC_TABLE_GEN_TITLE" ;
    public static final String GLMS_MAX_NUM_FEATURES_VALUE_INVALID = "GLMS_MAX_NUM_FEATURES_VALUE_INVALID";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED = "MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED";
    public static final String NMFS_CONV_TOLERANCE_TOOLTIP = "NMFS_CONV_TOLERANCE_TOOLTIP";
    public static final String GLM_PRODUCE_VIF = "GLM_PRODUCE_VIF";
    public static final String GLMS_ROW_DIAGNOSTIC_TABLE_UNEXPECTED_ERROR_MSG = "GLMS_ROW_DIAGNOSTIC_TABLE_UNEXPECTED_ERROR_MSG" ;
    public static final String EMCS_NUM_COMPONENTS_INVALID = "EMCS_NUM_COMPONENTS_INVALID";
    public static final String EMCS_MAX_NUM_ATTR_2D_TOOLTIP = "EMCS_MAX_NUM_ATTR_2D_TOOLTIP";
    public static final String NMFS_NONNEG_SCORING_DISABLE = "NMFS_NONNEG_SCORING_DISABLE";
    public static final String GLMS_FEATURE_SEL_CRIT = "GLMS_FEATURE_SEL_CRIT";
    /**
     * Keys ending in _OUT_OF_RANGE, _NULL or _INVALID are ordinary keys like the rest. Any range
     * or check they refer to is applied by the callers that choose them, since this class
     * validates no input value.
     */
    public static final String SVMS_BATCH_ROWS_OUT_OF_RANGE = "SVMS_BATCH_ROWS_OUT_OF_RANGE";
    public static final String ASSO_MIN_REVERSE_CONFIDENCE = "ASSO_MIN_REVERSE_CONFIDENCE";
    public static final String  GLM_RIDGE_REGRESSION_OPTION_DIALOG_FAIL_MSG= "GLM_RIDGE_REGRESSION_OPTION_DIALOG_FAIL_MSG";
    public static final String MODEL_PROPERTY_DIALOG_DESCRIPTION = "MODEL_PROPERTY_DIALOG_DESCRIPTION";
    public static final String NMFS_RANDOM_SEED = "NMFS_RANDOM_SEED";
    public static final String NABS_SINGLETON_THRESHOLD_OUT_OF_RANGE = "NABS_SINGLETON_THRESHOLD_OUT_OF_RANGE";
    public static final String GLM_RIDGE_VALUE_USER = "GLM_RIDGE_VALUE_USER";
    public static final String GLMS_FTR_IDENTIFICATION_VALUE_INVALID = "GLMS_FTR_IDENTIFICATION_VALUE_INVALID";
    public static final String EMCS_MAX_NUM_ATTR_2D_INVALID = "EMCS_MAX_NUM_ATTR_2D_INVALID";
    public static final String ASSO_FILTER_ITEM_ADD_TOOLTIP = "ASSO_FILTER_ITEM_ADD_TOOLTIP";
    public static final String KMNS_DISTANCE_FAST_COSINE = "KMNS_DISTANCE_FAST_COSINE";
    public static final String GLM_ROW_WEIGHT_COLUMN_NAME_EMPTY = "GLM_ROW_WEIGHT_COLUMN_NAME_EMPTY";
    public static final String DT_TREE_TERM_MINREC_SPLIT_TOOLTIP = "DT_TREE_TERM_MINREC_SPLIT_TOOLTIP";
    public static final String ASSO_FILTER_INCLUDE = "ASSO_FILTER_INCLUDE";
    public static final String GLM_SPARSE_SOLVER = "GLM_SPARSE_SOLVER";
    public static final String COST_BENEFIT_TARGET_TABLE_FIRST_COLUMN = "COST_BENEFIT_TARGET_TABLE_FIRST_COLUMN";
    public static final String GLMS_REFERENCE_CLASS_DLG_CUSTOM = "GLMS_REFERENCE_CLASS_DLG_CUSTOM";
    public static final String KMNS_NUM_BINS_INVALID = "KMNS_NUM_BINS_INVALID";
    public static final String ASSO_FILTER_FETCH_ACTUAL = "ASSO_FILTER_FETCH_ACTUAL";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM_EDIT = "MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM_EDIT";
    public static final String EMCS_MAX_NUM_ATTR_2D = "EMCS_MAX_NUM_ATTR_2D";
    /**
     * LEVEL_DETAILS has no prefix, unlike KMNS_LEVEL_DETAILS_NONE, KMNS_LEVEL_DETAILS_HIERARCHY
     * and KMNS_LEVEL_DETAILS_ALL. It is still a separate key from all three, and nothing here ties
     * its entry to theirs.
     */
    public static final String LEVEL_DETAILS = "LEVEL_DETAILS";
    public static final String MODEL_SETTINGS_OUTLIERS_RATE = "MODEL_SETTINGS_OUTLIERS_RATE";
    public static final String GLMS_REFERENCE_CLASS_DLG_TARGET = "GLMS_REFERENCE_CLASS_DLG_TARGET";
    public static final String ASSO_FILTER_ADD_ITEMS_MISSING_TEXT = "ASSO_FILTER_ADD_ITEMS_MISSING_TEXT";
    public static final String GLM_TOOLTIP_SQL_QUERY_STARTS_WITH = "GLM_TOOLTIP_SQL_QUERY_STARTS_WITH";
    public static final String GLMS_ROW_DIAGNOSTIC_TABLE_GEN_DESC = "GLMS_ROW_DIAGNOSTIC_TABLE_GEN_DESC" ;
    public static final String KMNS_MIN_PCT_ATTR_SUPPORT_TIP = "KMNS_MIN_PCT_ATTR_SUPPORT_TIP";
    public static final String DT_TREE_TERM_MAX_DEPTH = "DT_TREE_TERM_MAX_DEPTH";
    public static final String ESAS_VALUE_THRESHOLD_TOOLTIP = "ESAS_VALUE_THRESHOLD_TOOLTIP";
    public static final String ASSO_FILTER_AGGREGATE_SHUTTLE_TITLE = "ASSO_FILTER_AGGREGATE_SHUTTLE_TITLE";
    public static final String EMCS_CLUSTER_COMPONENTS = "EMCS_CLUSTER_COMPONENTS";
    public static final String EMCS_CLUSTER_THRESH_INVALID = "EMCS_CLUSTER_THRESH_INVALID";
    public static final String DT_TREE_TERM_MINPCT_SPLIT_INVALID = "DT_TREE_TERM_MINPCT_SPLIT_INVALID";
    public static final String ASSO_FILTER_FIND_ITEMS = "ASSO_FILTER_FIND_ITEMS";
    public static final String GLMS_ROW_WEIGHT_COLUMN_INVALID_MINING_TYPE = "GLMS_ROW_WEIGHT_COLUMN_INVALID_MINING_TYPE";
    public static final String PERFORMANCE_WEIGHTS_MESSAGE = "PERFORMANCE_WEIGHTS_MESSAGE";
    public static final String EMCS_REMOVE_COMPONENTS = "EMCS_REMOVE_COMPONENTS";
    public static final String EMCS_NUM_TOPN_BINS = "EMCS_NUM_TOPN_BINS";
    public static final String PAIRWISE_THRESHOLD_TIP = "PAIRWISE_THRESHOLD_TIP";
    public static final String DT_TREE_TERM_MAX_DEPTH_TOOLTIP = "DT_TREE_TERM_MAX_DEPTH_TOOLTIP";
    public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_TITLE = "GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_TITLE" ;
    public static final String LOADING_SETTINGS_STATUS = "LOADING_SETTINGS_STATUS";
    public static final String GLM_CONFIDENCE_LEVEL_INVALID = "GLM_CONFIDENCE_LEVEL_INVALID";
    public static final String GLM_RIDGE_VALUE_INVALID = "GLM_RIDGE_VALUE_INVALID";
    public static final String DT_TREE_TERM_MINREC_NODE_TOOLTIP = "DT_TREE_TERM_MINREC_NODE_TOOLTIP";
    public static final String GLM_ROW_WIGHTS_COLUMN_LABEL = "GLM_ROW_WIGHTS_COLUMN_LABEL";
    public static final String GLMS_REFERENCE_CLASS_DLG_TARGET_VALUE = "GLMS_REFERENCE_CLASS_DLG_TARGET_VALUE";
    public static final String ASSO_MIN_REVERSE_CONFIDENCE_TOOLTIP = "ASSO_MIN_REVERSE_CONFIDENCE_TOOLTIP";
    /**
     * The doubled underscore before TOOLTIP is part of the key string. So are the repeated SVMS in
     * SVMS_SVMS_OUTLIER_RATE_TOOLTIP and the three Ts in PARTITION_ADVANCED_SETTTINGS. Each value
     * is matched against the bundle key exactly as written, so these spellings have to stay the
     * same on both sides.
     */
    public static final String DT_CLAS_MAX_SUP_BINS__TOOLTIP = "DT_CLAS_MAX_SUP_BINS__TOOLTIP";
    public static final String EMCS_NUM_QUANTILE_BINS = "EMCS_NUM_QUANTILE_BINS";
    public static final String KMNS_RANDOM_SEED = "KMNS_RANDOM_SEED";
    public static final String ASSO_FILTER_ITEMS_FOUND = "ASSO_FILTER_ITEMS_FOUND";
    public static final String GLM_RIDGE_VALUE_LABEL = "GLM_RIDGE_VALUE_LABEL";
    public static final String OCLT_MAX_BUFFER = "OCLT_MAX_BUFFER";
    public static final String GLM_SOLVER = "GLM_SOLVER";
    public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_FAILED = "GLMS_REFERENCE_CLASS_NAME_DIALOG_FAILED";
    public static final String ASSO_MIN_CONFIDENCE_INVALID = "ASSO_MIN_CONFIDENCE_INVALID";
    public static final String PERFORMANCE_PRIORS_BORDER_TITLE = "PERFORMANCE_PRIORS_BORDER_TITLE";
    public static final String GLMS_ROW_WEIGHT_COLUMN_INVALID_INPUT = "GLMS_ROW_WEIGHT_COLUMN_INVALID_INPUT";
    public static final String EMCS_RANDOM_SEED_INVALID = "EMCS_RANDOM_SEED_INVALID";
    public static final String DT_HOMOGENITY_METRIC = "DT_HOMOGENITY_METRIC";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY = "MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY";
    public static final String GLMS_MAX_NUM_FEATURES = "GLMS_MAX_NUM_FEATURES";
    public static final String EMCS_LOGLIKE_IMPROVEMENT= "EMCS_LOGLIKE_IMPROVEMENT";
    public static final String KMNS_MIN_PCT_ATTR_SUPPORT = "KMNS_MIN_PCT_ATTR_SUPPORT";
    public static final String KMNS_LEVEL_DETAILS_ALL = "KMNS_LEVEL_DETAILS_ALL";
    public static final String COST_MATRIX_MATRIX_TARGET_TABLE_FIRST_COLUMN = "COST_MATRIX_MATRIX_TARGET_TABLE_FIRST_COLUMN";
    public static final String SVMS_CONV_TOLERANCE_OUT_OF_RANGE = "SVMS_CONV_TOLERANCE_OUT_OF_RANGE";
    public static final String GLM_CONFIDENCE_LEVEL = "GLM_CONFIDENCE_LEVEL";
    public static final String GLM_MISSING_VALUES_COLUMN_MEAN_MODE = "GLM_MISSING_VALUES_COLUMN_MEAN_MODE";
    public static final String PERFORMANCE_WEIGHTS_BORDER_TITLE = "PERFORMANCE_WEIGHTS_BORDER_TITLE" ;
    public static final String SVMS_SVMS_OUTLIER_RATE_TOOLTIP = "SVMS_SVMS_OUTLIER_RATE_TOOLTIP";
    public static final String COST_MATRIX_FN_DEFINITION = "COST_MATRIX_FN_DEFINITION";
    public static final String DT_TREE_TERM_MINPCT_NODE_TOOLTIP = "DT_TREE_TERM_MINPCT_NODE_TOOLTIP";
    public static final String ASSO_MAX_RULE_LENGTH = "ASSO_MAX_RULE_LENGTH";
    public static final String EMCS_NUM_EQUIWIDTH_BINS = "EMCS_NUM_EQUIWIDTH_BINS";
    public static final String GLM_FEATURE_SELECTION = "GLM_FEATURE_SELECTION";
    public static final String SVD_USER_SPECIFIED = "SVD_USER_SPECIFIED";
    public static final String SVD_CONVERGENCE_TOLERANCE = "SVD_CONVERGENCE_TOLERANCE";
    public static final String EMCS_NUM_ITERATIONS_TOOLTIP = "EMCS_NUM_ITERATIONS_TOOLTIP";
    public static final String KMNS_DISTANCE = "KMNS_DISTANCE";
    public static final String ASSO_MIN_CONFIDENCE_TOOLTIP = "ASSO_MIN_CONFIDENCE_TOOLTIP";
    public static final String ASSO_MIN_SUPPORT_COUNT_TOOLTIP = "ASSO_MIN_SUPPORT_COUNT_TOOLTIP";
    /**
     * PAIRWISE_THRESHOLD and PAIRWISE_THRESHOLD_TIP have no prefix, while
     * NABS_PAIRWISE_THRESHOLD_OUT_OF_RANGE carries one. All three are separate keys, so searching
     * for the prefix alone misses the first two.
     */
    public static final String PAIRWISE_THRESHOLD = "PAIRWISE_THRESHOLD";
    public static final String GLMS_CAT_PRED_TREATMENT_ONE = "GLMS_CAT_PRED_TREATMENT_ONE";
    public static final String GLMS_FEATURE_SELECTION_OPTION_DIALOG_FAIL_MSG = "GLMS_FEATURE_SELECTION_OPTION_DIALOG_FAIL_MSG";
    public static final String EMCS_NUM_COMPONENTS = "EMCS_NUM_COMPONENTS";
    public static final String ASSO_MIN_SUPPORT_COUNT = "ASSO_MIN_SUPPORT_COUNT";
    public static final String MODEL_SETTINGS_CACHE_SIZE = "MODEL_SETTINGS_CACHE_SIZE";
    public static final String GLM_BATCH_ROWS = "GLM_BATCH_ROWS";
    public static final String GLM_QUERY_SOURCE_FILTER_SELECTOR_STARTS = "GLM_QUERY_SOURCE_FILTER_SELECTOR_STARTS" ;
    public static final String MODEL_SETTINGS_SOLVER = "MODEL_SETTINGS_SOLVER";
    public static final String COST_MATRIX_FP_DEFINITION = "COST_MATRIX_FP_DEFINITION";
    public static final String GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES_DETAILS = "GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES_DETAILS";
    public static final String ESAS_TOPN_FEATURES_INVALID = "ESAS_TOPN_FEATURES_INVALID";
    public static final String OCLT_SENSITIVITY_INVALID = "OCLT_SENSITIVITY_INVALID";
    public static final String ALGORITHM_SETTINGS_TITLE = "ALGORITHM_SETTINGS_TITLE";
    public static final String FEAT_NUM_FEATURES_TOOLTIP = "FEAT_NUM_FEATURES_TOOLTIP";
    public static final String ALGORITHM_SETTINGS_ERROR_TITLE = "ALGORITHM_SETTINGS_ERROR_TITLE";
    public static final String MODEL_SETTINGS_NUMBER_OF_PIVOTS = "MODEL_SETTINGS_NUMBER_OF_PIVOTS";
    public static final String ESAS_VALUE_THRESHOLD = "ESAS_VALUE_THRESHOLD";
    public static final String EMCS_NUM_TOPN_BINS_INVALID = "EMCS_NUM_TOPN_BINS_INVALID";
    public static final String EMCS_LINKAGE_FUNCTION = "EMCS_LINKAGE_FUNCTION";
    public static final String PERFORMANCE_WEIGHTS_FAILURE_TITLE = "PERFORMANCE_WEIGHTS_FAILURE_TITLE" ;
    public static final String COST_MATRIX_MATRIX_TARGET_TABLE_TITLE = "COST_MATRIX_MATRIX_TARGET_TABLE_TITLE";
    public static final String EMCS_NUM_ITERATIONS_INVALID = "EMCS_NUM_ITERATIONS_INVALID";
    public static final String DT_TREE_IMPURITY_GINI = "DT_TREE_IMPURITY_GINI";
    public static final String ASSO_FILTER_PREPROCESS_TITLE = "ASSO_FILTER_PREPROCESS_TITLE";
    public static final String NMFS_NUM_ITERATIONS_TOOLTIP = "NMFS_NUM_ITERATIONS_TOOLTIP";
    public static final String COST_MATRIX_WEIGHTING_DESCRIPTION = "COST_MATRIX_WEIGHTING_DESCRIPTION";
    public static final String KMNS_ITERATIONS = "KMNS_ITERATIONS";
    public static final String EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_FAIL_MSG = "EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_FAIL_MSG";
    public static final String DT_TREE_TERM_MINPCT_NODE_INVALID = "DT_TREE_TERM_MINPCT_NODE_INVALID";
    public static final String EMCS_APPROXIMATE_COMPUTATION = "EMCS_APPROXIMATE_COMPUTATION";
    public static final String GLM_QUERY_SOURCE_FILTER_SELECTOR_USING_SAMPLE = "GLM_QUERY_SOURCE_FILTER_SELECTOR_USING_SAMPLE" ;
    public static final String EMCS_ATTRIBUTE_FILTER = "EMCS_ATTRIBUTE_FILTER";
    public static final String SVMS_SYSTEM_DEFAULT = "SVMS_SYSTEM_DEFAULT";
    /**
     * GLMS_MAX_NUM_FEATURES_SYSTEM and GLMS_MAX_NUM_FEATURES_USER are paired keys, like
     * GLM_RIDGE_VALUE_SYSTEM and GLM_RIDGE_VALUE_USER. A caller that chooses between them picks
     * the key itself, so the choice is made in calling code, and this class returns what the
     * bundle holds for the chosen key.
     */
    public static final String GLMS_MAX_NUM_FEATURES_SYSTEM = "GLMS_MAX_NUM_FEATURES_SYSTEM" ;
    public static final String KMNS_CONV_TOLERANCE_INVALID = "KMNS_CONV_TOLERANCE_INVALID";
    public static final String PERFORMANCE_WEIGHTS_WEIGHT_VALUE = "PERFORMANCE_WEIGHTS_WEIGHT_VALUE";
    public static final String GLM_BATCH_ROWS_INVALID = "GLM_BATCH_ROWS_INVALID";
    public static final String ESAS_MIN_ITEMS_TOOLTIP = "ESAS_MIN_ITEMS_TOOLTIP";
    public static final String COST_MATRIX_SETTINGS_EMPTY = "COST_MATRIX_SETTINGS_EMPTY";
    public static final String OCLT_SENSITIVITY= "OCLT_SENSITIVITY";
    public static final String COST_MATRIX_WEIGHT_APPLY = "COST_MATRIX_WEIGHT_APPLY";
    public static final String GLM_NUM_ITERATIONS_TOOLTIP = "GLM_NUM_ITERATIONS_TOOLTIP";
    public static final String ASSO_FILTER_ITEM_DELETE_TOOLTIP = "ASSO_FILTER_ITEM_DELETE_TOOLTIP";
    public static final String EMCS_MIN_PCT_ATTR_SUPPORT_INVALID = "EMCS_MIN_PCT_ATTR_SUPPORT_INVALID";
    public static final String GLMS_FTR_IDENTIFICATION_LABEL = "GLMS_FTR_IDENTIFICATION_LABEL";
    public static final String CLUS_NUM_CLUSTERS_INVALID = "CLUS_NUM_CLUSTERS_INVALID";
    public static final String ASSO_MIN_SUPPORT_INVALID = "ASSO_MIN_SUPPORT_INVALID";
    public static final String PERFORMANCE_WEIGHTS_TARGET_VALUE = "PERFORMANCE_WEIGHTS_TARGET_VALUE";
    public static final String SVMS_RANDOM_SEED_OUT_OF_RANGE = "SVMS_RANDOM_SEED_OUT_OF_RANGE";
    public static final String ASSO_FILTER_SORT_BY_SUPPORT = "ASSO_FILTER_SORT_BY_SUPPORT";
    public static final String GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_APP_ERROR = "GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_APP_ERROR";
    public static final String EMCS_COMPONENTS_GREATER_CLUSTERS_INVALID = "EMCS_COMPONENTS_GREATER_CLUSTERS_INVALID";
    public static final String KMNS_NUM_BINS_TIP = "KMNS_NUM_BINS_TIP";
    public static final String EMCS_LOGLIKE_IMPROVEMENT_TOOLTIP = "EMCS_LOGLIKE_IMPROVEMENT_TOOLTIP";
    public static final String EMCS_NUM_EQUIWIDTH_BINS_INVALID = "EMCS_NUM_EQUIWIDTH_BINS_INVALID";
    public static final String GLM_DIAGNOSTIC_TABLE_NAME = "GLM_DIAGNOSTIC_TABLE_NAME" ;
    public static final String EMCS_SYSTEM_DETERMINED = "EMCS_SYSTEM_DETERMINED";
    public static final String EMCS_NUM_PROJECTIONS_TOOLTIP = "EMCS_NUM_PROJECTIONS_TOOLTIP";
    public static final String KMNS_ITERATIONS_TIP = "KMNS_ITERATIONS_TIP";
    public static final String COST_BENEFIT_WEIGHTING_DESCRIPTION = "COST_BENEFIT_WEIGHTING_DESCRIPTION";
    public static final String ASSO_FILTER_AGGREGATE_ITEM_IS_AGGREGATED = "ASSO_FILTER_AGGREGATE_ITEM_IS_AGGREGATED";
    public static final String SVMS_COMPLEXITY_FACTOR_NULL = "SVMS_COMPLEXITY_FACTOR_NULL";
    public static final String GLMS_MISSING_VALUE_DELETE_ROW_INVALID = "GLMS_MISSING_VALUE_DELETE_ROW_INVALID";
    public static final String NMFS_CONV_TOLERANCE_INVALID = "NMFS_CONV_TOLERANCE_INVALID";
    public static final String KMNS_BLOCK_GROWTH_INVALID = "KMNS_BLOCK_GROWTH_INVALID";
    public static final String DT_TREE_TERM_MINPCT_NODE = "DT_TREE_TERM_MINPCT_NODE";
    public static final String KMNS_MIN_PCT_ATTR_SUPPORT_INVALID = "KMNS_MIN_PCT_ATTR_SUPPORT_INVALID";
    public static final String ASSO_FILTER_ADD_ITEMS_TITLE_ERROR = "ASSO_FILTER_ADD_ITEMS_TITLE_ERROR";
    public static final String FEAT_NUM_FEATURES = "FEAT_NUM_FEATURES";
    public static final String GLMS_NUM_ITERATIONS = "GLMS_NUM_ITERATIONS";
    public static final String PERFORMANCE_WEIGHTS_GENERATE_BUTTON = "PERFORMANCE_WEIGHTS_GENERATE_BUTTON";
    public static final String ASSO_FILTER_AGGREGATE_ITEM_IN_TX_LIST = "ASSO_FILTER_AGGREGATE_ITEM_IN_TX_LIST";
    public static final String SVMS_SVMS_OUTLIER_RATE_OUT_OF_RANGE = "SVMS_SVMS_OUTLIER_RATE_OUT_OF_RANGE";
    public static final String EMCS_NUM_ITERATIONS = "EMCS_NUM_ITERATIONS";
    public static final String ASSO_FILTER_EXCLUDE= "ASSO_FILTER_EXCLUDE";
    public static final String DT_TREE_TERM_MINREC_SPLIT_INVALID = "DT_TREE_TERM_MINREC_SPLIT_INVALID";
    public static final String SVMS_COMPLEXITY_STD_DEV_NULL = "SVMS_COMPLEXITY_STD_DEV_NULL";
    public static final String ASSO_MIN_REVERSE_CONFIDENCE_INVALID = "ASSO_MIN_REVERSE_CONFIDENCE_INVALID";
    public static final String KMNS_SPLIT_CRITERION = "KMNS_SPLIT_CRITERION";
    public static final String SVMS_NUM_PIVOTS_OUT_OF_RANGE = "SVMS_NUM_PIVOTS_OUT_OF_RANGE";
    public static final String GLM_MISSING_VALUES_COLUMN_LABEL = "GLM_MISSING_VALUES_COLUMN_LABEL";
    public static final String ASSO_FILTER_AGGREGATE = "ASSO_FILTER_AGGREGATE";
    public static final String EMCS_CLUSTER_THRESH_TOOLTIP = "EMCS_CLUSTER_THRESH_TOOLTIP";
    public static final String DT_TREE_TERM_MINPCT_SPLIT_TOOLTIP = "DT_TREE_TERM_MINPCT_SPLIT_TOOLTIP";
    public static final String GLM_RIDGE_VALUE_TOOLTIP = "GLM_RIDGE_VALUE_TOOLTIP";
    public static final String GLM_RIDGE_REGRESSION = "GLM_RIDGE_REGRESSION";
    public static final String GLMS_APPROXIMATE_COMPUTATION = "GLMS_APPROXIMATE_COMPUTATION" ;
    public static final String GLM_QUERY_SOURCE_FILTER_SELECTOR_VALUE = "GLM_QUERY_SOURCE_FILTER_SELECTOR_VALUE" ;
    public static final String NABS_PAIRWISE_THRESHOLD_OUT_OF_RANGE = "NABS_PAIRWISE_THRESHOLD_OUT_OF_RANGE";
    public static final String DT_TREE_TERM_MINPCT_SPLIT = "DT_TREE_TERM_MINPCT_SPLIT";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM = "MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM";
    public static final String EMCS_CLUSTER_STATISTICS = "EMCS_CLUSTER_STATISTICS";
    public static final String ASSO_FILTER_AGGREGATE_ITEM_IS_ITEM_ID = "ASSO_FILTER_AGGREGATE_ITEM_IS_ITEM_ID";
    public static final String ASSO_MIN_SUPPORT_TOOLTIP = "ASSO_MIN_SUPPORT_TOOLTIP";
    public static final String COST_MATRIX_MATRIX_TARGET_TOOLTIP = "COST_MATRIX_MATRIX_TARGET_TOOLTIP";
    public static final String GLMS_ROW_DIAGNOSTIC_TABLE_UNEXPECTED_ERROR_TITLE = "GLMS_ROW_DIAGNOSTIC_TABLE_UNEXPECTED_ERROR_TITLE" ;
    public static final String KMNS_CONV_TOLERANCE = "KMNS_CONV_TOLERANCE";
    public static final String KMNS_NUM_BINS = "KMNS_NUM_BINS";
    public static final String SVMS_CONV_POSITIVE_VALUE_TOOLTIP = "SVMS_CONV_POSITIVE_VALUE_TOOLTIP";
    public static final String GLMS_CAT_PRED_TREATMENT_LABEL = "GLMS_CAT_PRED_TREATMENT_LABEL";
    public static final String EMCS_NUM_QUANTILE_BINS_TOOLTIP = "EMCS_NUM_QUANTILE_BINS_TOOLTIP";
    public static final String SVMS_POWER_ITERATION_OUT_OF_RANGE = "SVMS_POWER_ITERATION_OUT_OF_RANGE";
    public static final String ASSO_FILTER_PREPROCESS_TEXT = "ASSO_FILTER_PREPROCESS_TEXT";
    public static final String GLM_QUERY_SOURCE_FILTER_SELECTOR_SAMPLE_SIZE = "GLM_QUERY_SOURCE_FILTER_SELECTOR_SAMPLE_SIZE" ;
    public static final String GLMS_MAX_NUM_FEATURES_USER = "GLMS_MAX_NUM_FEATURES_USER" ;
    public static final String EMCS_CONVERGENCE_CRITERION = "EMCS_CONVERGENCE_CRITERION";
    public static final String EMCS_RANDOM_SEED_TOOLTIP = "EMCS_RANDOM_SEED_TOOLTIP";
    public static final String SVD_APPROXIMATE_COMPUTATION = "SVD_APPROXIMATE_COMPUTATION";
    public static final String PERFORMANCE_WEIGHTS_TITLE = "PERFORMANCE_WEIGHTS_TITLE" ;
    public static final String SVD_RANDOM_SEED = "SVD_RANDOM_SEED";
    public static final String DT_CLAS_MAX_SUP_BINS = "DT_CLAS_MAX_SUP_BINS";
    public static final String EMCS_USER_SPECIFIED = "EMCS_USER_SPECIFIED";
    public static final String GLMS_PRUNE_MODEL = "GLMS_PRUNE_MODEL";
    public static final String KMNS_SPLIT_CRITERION_SIZE = "KMNS_SPLIT_CRITERION_SIZE";
    public static final String EMCS_NUM_EQUIWIDTH_BINS_TOOLTIP = "EMCS_NUM_EQUIWIDTH_BINS_TOOLTIP";
    public static final String OCLT_MAX_BUFFER_INVALID= "OCLT_MAX_BUFFER_INVALID";
    public static final String EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE = "EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE";
    public static final String GLM_CONFIDENCE_LEVEL_TOOLTIP = "GLM_CONFIDENCE_LEVEL_TOOLTIP";
    public static final String GLM_ADV_OPTION = "GLM_ADV_OPTION";
    public static final String NMFS_NON_NEGATIVE_SCORING = "NMFS_NON_NEGATIVE_SCORING";
    public static final String GLM_REFERENCE_CLASS_NAME_EDIT = "GLM_REFERENCE_CLASS_NAME_EDIT";
    public static final String GLMS_FEATURE_GENERATION = "GLMS_FEATURE_GENERATION";
    public static final String NMFS_NUM_ITERATIONS_INVALID = "NMFS_NUM_ITERATIONS_INVALID";
    public static final String ESAS_MIN_ITEMS = "ESAS_MIN_ITEMS";
    public static final String PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE_CONFIRM = "PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE_CONFIRM";
    public static final String GLMS_CAT_PRED_TREATMENT_ALL = "GLMS_CAT_PRED_TREATMENT_ALL";
    public static final String PARTITION_ADVANCED_SETTTINGS = "PARTITION_ADVANCED_SETTTINGS";
    public static final String GLMS_FEATURE_ACCEPTANCE = "GLMS_FEATURE_ACCEPTANCE";
    public static final String EMCS_CLUSTER_THRESH = "EMCS_CLUSTER_THRESH";
    public static final String PERFORMANCE_WEIGHTS_TARGET_VALUE_GENERATE_FAILURE = "PERFORMANCE_WEIGHTS_TARGET_VALUE_GENERATE_FAILURE";
    public static final String KMNS_RANDOM_SEED_TIP = "KMNS_RANDOM_SEED_TIP";
    public static final String GLM_ENABLE_RIDGE_REGRESSION= "GLM_ENABLE_RIDGE_REGRESSION";
    public static final String KMNS_CONV_TOLERANCE_TIP = "KMNS_CONV_TOLERANCE_TIP";
    public static final String GLMS_MAX_NUM_FEATURES_VALUE_TOOLTIP = "GLMS_MAX_NUM_FEATURES_VALUE_TOOLTIP" ;
    public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_TITLE = "GLMS_REFERENCE_CLASS_NAME_DIALOG_TITLE";
    public static final String COST_MATRIX_DIALOG_TITLE = "COST_MATRIX_DIALOG_TITLE";
    public static final String SVD_SYSTEM_DETERMINED = "SVD_SYSTEM_DETERMINED";
    public static final String COST_MATRIX_MATRIX_TARGET = "COST_MATRIX_MATRIX_TARGET";
    public static final String GLM_DIAGNOSTIC_TABLE_NAME_INVALID = "GLM_DIAGNOSTIC_TABLE_NAME_INVALID";
    public static final String EMCS_DATA_PREP_ANALYSIS = "EMCS_DATA_PREP_ANALYSIS";
    public static final String EMCS_RANDOM_SEED = "EMCS_RANDOM_SEED";
    public static final String ASSO_FILTER_AGGREGATE_SHUTTLE_HELP = "ASSO_FILTER_AGGREGATE_SHUTTLE_HELP";
    public static final String GLMS_FEATURE_SELECTION_OPTION_DIALOG_TITLE = "GLMS_FEATURE_SELECTION_OPTION_DIALOG_TITLE";
    public static final String EMCS_NUM_PROJECTIONS_INVALID = "EMCS_NUM_PROJECTIONS_INVALID";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM_CREATE = "MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM_CREATE";
    public static final String GLMS_REFERENCE_CLASS_LOADING = "GLMS_REFERENCE_CLASS_LOADING" ;
    public static final String SVMS_GAUSSIAN = "SVMS_GAUSSIAN";
    public static final String OCLT_MAX_BUFFER_TIP = "OCLT_MAX_BUFFER_TIP";
    public static final String EMCS_NUM_COMPONENTS_TOOLTIP = "EMCS_NUM_COMPONENTS_TOOLTIP";
    public static final String EMCS_MIN_PCT_ATTR_SUPPORT = "EMCS_MIN_PCT_ATTR_SUPPORT";
    public static final String SVMS_CONV_TOLERANCE_TOOLTIP = "SVMS_CONV_TOLERANCE_TOOLTIP";
    public static final String GLM_TOOLTIP_QUERY_REMOVE_TARGET = "GLM_TOOLTIP_QUERY_REMOVE_TARGET" ;
    public static final String DT_CLAS_MAX_SUP_BINS_INVALID = "DT_CLAS_MAX_SUP_BINS_INVALID";
    public static final String GLM_CONV_TOLERANCE_INVALID = "GLM_CONV_TOLERANCE_INVALID";
    public static final String GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES= "GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES";
    public static final String GLM_REFERENCE_SELECT_TARGET = "GLM_REFERENCE_SELECT_TARGET";
    public static final String KMNS_BLOCK_GROWTH = "KMNS_BLOCK_GROWTH";
    public static final String ASSO_MAX_RULE_LENGTH_TOOLTIP = "ASSO_MAX_RULE_LENGTH_TOOLTIP";
    public static final String MODEL_SETTINGS_KERNEL_FUNCTION = "MODEL_SETTINGS_KERNEL_FUNCTION";
    public static final String SVMS_EPSILON_FACTOR_NULL = "SVMS_EPSILON_FACTOR_NULL";
    public static final String SVMS_NUM_ITERATIONS_OUT_OF_RANGE = "SVMS_NUM_ITERATIONS_OUT_OF_RANGE";
    public static final String KMNS_DISTANCE_EUCLIDEAN = "KMNS_DISTANCE_EUCLIDEAN";
    public static final String ASSO_FILTER_AGGREGATION_TEXT = "ASSO_FILTER_AGGREGATION_TEXT" ;
    public static final String EMCS_MIN_PCT_ATTR_SUPPORT_TOOLTIP = "EMCS_MIN_PCT_ATTR_SUPPORT_TOOLTIP";
    public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_MSG = "GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_MSG";
    public static final String SVD_SOLVER = "SVD_SOLVER";
    /**
     * This is the last key. Adding a key means adding a constant here and adding an entry with the
     * identical string to the bundle text. Nothing in this class checks that the two sets agree,
     * so a constant without a bundle entry still compiles and shows up only when it is looked up.
     */
    public static final String MODEL_SETTINGS_VIEWER_FAILURE_TITLE = "MODEL_SETTINGS_VIEWER_FAILURE_TITLE";
    
    /**
     * The base name equals this class's fully qualified name but is a plain literal, so moving or
     * renaming the class leaves it unchanged; it must be edited separately to match wherever the
     * bundle lives. As a compile-time constant it already holds its value when INSTANCE is built
     * during class initialization.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.build.algorithm.AlgSettingsLrb";
    /**
     * Static and final and created during class initialization, so the JVM's class-initialization
     * rules give every thread the same fully built instance without further locking. All the
     * static accessors read this field and none replaces it, so one instance serves every call for
     * as long as the class is loaded.
     */
    private static final AlgSettingsLrb INSTANCE = new AlgSettingsLrb();
  
    /**
     * Private, so the constructor can be called only from inside this class, where it runs once to
     * build INSTANCE.
     */
    private AlgSettingsLrb() {
        // Hands the superclass the loader that loaded this class rather than, for example, the
        // current thread's context loader. Which loader is used therefore does not depend on the
        // thread that first triggers class initialization.
        super(BUNDLE_NAME, AlgSettingsLrb.class.getClassLoader() );
    }
  
    /** 
     * Gets the text bundle.
     */  
    public static ResourceBundle getBundle() {  
        // Returns the bundle object that the shared instance provides, for callers that need the
        // standard ResourceBundle API. Lookups made directly on that object follow the
        // ResourceBundle contract: keys are matched exactly, case included, and getString throws
        // MissingResourceException when a key is absent.
        return INSTANCE.getResourceBundle();  
    }  
  
  
    /** 
     * Gets the text value.
     */  
    public static String getString(String key) {  
        // Forwards the key unchanged to the inherited getStringImpl on the shared instance and
        // returns its result as is. This class adds no fallback, trimming or caching, so the
        // handling of a null or unknown key is whatever getStringImpl does.
        return INSTANCE.getStringImpl( key );  
    }  
  
  
    /** 
     * Gets the text value.  Convenience method.
     */  
    public static String get(String key) {  
        // Calls getString rather than the instance directly, so both names give the same result
        // for the same key, and a change made to getString carries over here. Example:
        // get(AlgSettingsLrb.KMNS_ITERATIONS) passes the string KMNS_ITERATIONS through getString
        // to getStringImpl.
        return AlgSettingsLrb.getString( key );  
    }  
  
  
    /** 
     * Gets an image.
     */  
    public static Image getImage(String key) {  
        // Forwards the key to getImageImpl on the shared instance. This class does not check which
        // kind of entry a key refers to, so passing a text key here, or an image key to getString,
        // is not caught at this level.
        return INSTANCE.getImageImpl( key );  
    }  
  
  
    /** 
     * Gets the formatted text value.
     */  
    public static String format(String  key, Object ... arguments) {  
        // The varargs parameter arrives as an Object array. format(key) with no further arguments
        // passes an empty array, format(key, a, b) passes a two-element array, and a single
        // Object[] argument is passed as the array itself rather than wrapped. The array goes to
        // formatImpl unchanged, and formatImpl builds the result from the entry for the key.
        return INSTANCE.formatImpl( key, arguments );  
    }  
  
  
    /** 
     * Gets an icon.
     */  
    public static Icon getIcon(String key) {  
        // Forwards to getIconImpl on the shared instance and returns a Swing Icon, not the AWT
        // Image that getImage returns. The two are separate calls to separate inherited methods,
        // even when they are given the same key.
        return INSTANCE.getIconImpl( key );  
    }

    /**
     * Gets the integer value.
     */
    public static Integer getInteger(String key) {
        // Returns the boxed Integer from getIntegerImpl unchanged, so callers receive an object
        // reference rather than an int. Unboxing it into an int variable throws
        // NullPointerException if the reference is null.
        return INSTANCE.getIntegerImpl( key );
    }
}
