/*
 * Exposes localized text, images, icons, formatted messages and integers from one resource bundle
 * through static methods, each of which forwards to a single instance built eagerly. The string
 * constants are lookup keys whose values equal their own names, so callers pass a constant to
 * getString, format or a sibling method instead of typing the literal. The instance is constructed
 * during class initialization with the bundle's base name and this class's loader. No setup call
 * is needed before use, because the first call of any static method triggers that initialization.
 */
package oracle.dmt.dataminer.server.model;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ModelLrb extends MessagesBase {

  /**
   * Every key below holds a value spelled exactly like its identifier, so ModelLrb.KMNS_DISTANCE
   * and the literal "KMNS_DISTANCE" select the same bundle entry. Renaming a constant leaves
   * lookups unchanged, but editing its value changes which entry is looked up.
   */
  public static final String KMNS_DISTANCE = "KMNS_DISTANCE";
  public static final String TREE_IMPURITY_GINI = "TREE_IMPURITY_GINI";
  /**
   * The keys appear in no grouped order: entries sharing a prefix such as GLMS_, GLM_ROW_DIAG_,
   * EMCS_ or SVDS_ are scattered through the list, so find related keys by prefix search, not by
   * position.
   */
  public static final String GLM_ROW_DIAG_STUDENTIZED_RESIDUAL = "GLM_ROW_DIAG_STUDENTIZED_RESIDUAL";
  public static final String SVDS_OVER_SAMPLING = "SVDS_OVER_SAMPLING";
  public static final String SVMS_COMPLEXITY_FACTOR = "SVMS_COMPLEXITY_FACTOR";
  public static final String GLMS_FTR_SEL_SBIC = "GLMS_FTR_SEL_SBIC";
  public static final String ASSO_AGGREGATES = "ASSO_AGGREGATES";
  public static final String EMCS_NUM_PROJECTIONS = "EMCS_NUM_PROJECTIONS";
  public static final String GLM_ROW_DIAG_COOKS_D = "GLM_ROW_DIAG_COOKS_D";
  public static final String EMCS_MODEL_SEARCH = "EMCS_MODEL_SEARCH";
  public static final String TREE_IMPURITY_ENTROPY = "TREE_IMPURITY_ENTROPY";
  public static final String SVDS_TOLERANCE = "SVDS_TOLERANCE";
  /**
   * Keys ending in _RANGE_ERROR follow the same naming rule as the setting keys around them.
   * Nothing in this class tells message keys from label keys, so each is resolved only by its
   * string value.
   */
  public static final String MINIMUM_COEFFICIENT_RANGE_ERROR = "MINIMUM_COEFFICIENT_RANGE_ERROR";
  public static final String EMCS_NUM_COMPONENTS = "EMCS_NUM_COMPONENTS";
  public static final String EMCS_LINKAGE_AVERAGE = "EMCS_LINKAGE_AVERAGE";
  public static final String ASSO_MIN_SUPPORT_COUNT = "ASSO_MIN_SUPPORT_COUNT";
  public static final String MODEL_NOT_BUILT = "MODEL_NOT_BUILT";
  public static final String GLMS_BATCH_ROWS = "GLMS_BATCH_ROWS";
  public static final String GLMS_RIDGE_REGRESSION = "GLMS_RIDGE_REGRESSION";
  public static final String KMNS_DETAILS = "KMNS_DETAILS";
  public static final String EMCS_NUM_DISTR_GAUSSIAN = "EMCS_NUM_DISTR_GAUSSIAN";
  public static final String GLM_ROW_DIAG_DIFDEV = "GLM_ROW_DIAG_DIFDEV";
  public static final String GLM_ROW_DIAG_DIFCHISQ = "GLM_ROW_DIAG_DIFCHISQ";
  public static final String GLMS_SELECT_BLOCK = "GLMS_SELECT_BLOCK";
  public static final String GLMS_CONF_LEVEL = "GLMS_CONF_LEVEL";
  public static final String SVMS_KERNEL_FUNCTION = "SVMS_KERNEL_FUNCTION";
  public static final String ESAS_VALUE_THRESHOLD = "ESAS_VALUE_THRESHOLD";
  public static final String EMCS_LINKAGE_FUNCTION = "EMCS_LINKAGE_FUNCTION";
  public static final String MINIMUM_ITEMS_RANGE_ERROR = "MINIMUM_ITEMS_RANGE_ERROR";
  public static final String ASSO_CONS_EX_RULES = "ASSO_CONS_EX_RULES";
  public static final String ASSO_MIN_SUPPORT = "ASSO_MIN_SUPPORT";
  public static final String GLMS_RIDGE_VALUE = "GLMS_RIDGE_VALUE";
  public static final String GLMS_MAX_FEATURES = "GLMS_MAX_FEATURES";
  public static final String ESAS_TOPN_FEATURES = "ESAS_TOPN_FEATURES";
  public static final String NMFS_CONV_TOLERANCE = "NMFS_CONV_TOLERANCE";
  public static final String GLMS_SPARSE_SOLVER = "GLMS_SPARSE_SOLVER";
  public static final String GLMS_FTR_IDENTIFICATION_COMPLETE = "GLMS_FTR_IDENTIFICATION_COMPLETE";
  public static final String KMNS_ITERATIONS = "KMNS_ITERATIONS";
  public static final String SVDS_U_MATRIX_OUTPUT = "SVDS_U_MATRIX_OUTPUT";
  public static final String EMCS_ATTRIBUTE_FILTER = "EMCS_ATTRIBUTE_FILTER";
  public static final String SVMS_SOLVER = "SVMS_SOLVER";
  public static final String SVMS_CONV_TOLERANCE = "SVMS_CONV_TOLERANCE";
  public static final String GLMS_FTR_ACCEPTANCE = "GLMS_FTR_ACCEPTANCE";
  public static final String GLMS_REFERENCE_CLASS_NAME = "GLMS_REFERENCE_CLASS_NAME";
  public static final String OCLT_SENSITIVITY = "OCLT_SENSITIVITY";
  public static final String GLMS_FTR_SEL_AIC = "GLMS_FTR_SEL_AIC";
  public static final String GLM_ROW_DIAG_CASE_ID = "GLM_ROW_DIAG_CASE_ID";
  public static final String ODMS_MISSING_VALUE_DELETE_ROW = "ODMS_MISSING_VALUE_DELETE_ROW";
  public static final String GLM_ROW_DIAG_TARGET_VALUE = "GLM_ROW_DIAG_TARGET_VALUE";
  public static final String EMCS_NUM_DISTR_BERNOULLI = "EMCS_NUM_DISTR_BERNOULLI";
  public static final String ODMS_PARTITION_COLUMNS = "ODMS_PARTITION_COLUMNS";
  public static final String GLM_ROW_DIAG_CBAR = "GLM_ROW_DIAG_CBAR";
  public static final String TREE_IMPURITY_METRIC = "TREE_IMPURITY_METRIC";
  public static final String GLM_ROW_DIAG_DEVIANCE_RESIDUAL = "GLM_ROW_DIAG_DEVIANCE_RESIDUAL";
  public static final String ODMS_MAX_PARTITIONS = "ODMS_MAX_PARTITIONS";
  public static final String CLAS_WEIGHTS_BALANCED = "CLAS_WEIGHTS_BALANCED";
  public static final String GLMS_FTR_IDENTIFICATION = "GLMS_FTR_IDENTIFICATION";
  public static final String GLM_ROW_DIAG_PRED_RES = "GLM_ROW_DIAG_PRED_RES";
  public static final String ASSO_ANT_IN_RULES = "ASSO_ANT_IN_RULES";
  /**
   * OFF and ON, like every key here, are public static final compile-time constants. Code that
   * references them gets the string inlined when it is compiled, so that code must be recompiled
   * if a value here changes.
   */
  public static final String OFF = "OFF";
  public static final String SVDS_SOLVER = "SVDS_SOLVER";
  public static final String GLM_ROW_DIAG_PREDICTED_VALUE = "GLM_ROW_DIAG_PREDICTED_VALUE";
  public static final String CLUS_NUM_CLUSTERS = "CLUS_NUM_CLUSTERS";
  public static final String EMCS_CONV_CRIT_BIC = "EMCS_CONV_CRIT_BIC";
  public static final String SVDS_RANDOM_SEED = "SVDS_RANDOM_SEED";
  public static final String SVDS_SCORING_PCA = "SVDS_SCORING_PCA";
  public static final String GLM_ROW_DIAG_C = "GLM_ROW_DIAG_C";
  public static final String MODEL_SETTING_DISABLE = "MODEL_SETTING_DISABLE";
  public static final String SVMS_NUM_PIVOTS = "SVMS_NUM_PIVOTS";
  public static final String EMCS_NUM_DISTRIBUTION = "EMCS_NUM_DISTRIBUTION";
  public static final String GLMS_FTR_ACCEPTANCE_RELAXED = "GLMS_FTR_ACCEPTANCE_RELAXED";
  public static final String NABS_PAIRWISE_THRESHOLD = "NABS_PAIRWISE_THRESHOLD";
  public static final String GLMS_FTR_SEL_CRIT = "GLMS_FTR_SEL_CRIT";
  public static final String NMFS_NUM_ITERATIONS = "NMFS_NUM_ITERATIONS";
  public static final String GLM_ROW_DIAG_HAT = "GLM_ROW_DIAG_HAT";
  public static final String FEAT_NUM_FEATURES = "FEAT_NUM_FEATURES";
  public static final String GLM_ROW_DIAG_STD_ERR_RESIDUAL = "GLM_ROW_DIAG_STD_ERR_RESIDUAL";
  public static final String GLMS_NUM_ITERATIONS = "GLMS_NUM_ITERATIONS";
  public static final String GLMS_FTR_SEL_ALPHA_INV = "GLMS_FTR_SEL_ALPHA_INV";
  public static final String ODMS_PARTITION_MAX = "ODMS_PARTITION_MAX";
  public static final String EMCS_NUM_ITERATIONS = "EMCS_NUM_ITERATIONS";
  public static final String ODMS_ROW_WEIGHT_COLUMN_NAME = "ODMS_ROW_WEIGHT_COLUMN_NAME";
  public static final String SVMS_LINEAR = "SVMS_LINEAR";
  public static final String GLMS_VIF_FOR_RIDGE = "GLMS_VIF_FOR_RIDGE";
  public static final String ODMS_SAMPLING = "ODMS_SAMPLING";
  public static final String EMCS_CONV_CRIT_HELDASIDE = "EMCS_CONV_CRIT_HELDASIDE";
  public static final String ASSO_MIN_CONFIDENCE = "ASSO_MIN_CONFIDENCE";
  public static final String KMNS_SPLIT_CRITERION = "KMNS_SPLIT_CRITERION";
  public static final String TREE_TERM_MINPCT_SPLIT = "TREE_TERM_MINPCT_SPLIT";
  public static final String GLMS_ROW_DIAGNOSTICS = "GLMS_ROW_DIAGNOSTICS";
  public static final String ODMS_MISSING_VALUE_MEAN_MODE = "ODMS_MISSING_VALUE_MEAN_MODE";
  public static final String MODEL_SETTING_ENABLE = "MODEL_SETTING_ENABLE";
  public static final String TREE_TERM_MAX_DEPTH = "TREE_TERM_MAX_DEPTH";
  public static final String EMCS_CLUSTER_STATISTICS = "EMCS_CLUSTER_STATISTICS";
  public static final String GLMS_FTR_GENERATION = "GLMS_FTR_GENERATION";
  public static final String GLMS_DIAGNOSTICS_TABLE_NAME = "GLMS_DIAGNOSTICS_TABLE_NAME";
  public static final String GLMS_FTR_ACCEPTANCE_STRICT = "GLMS_FTR_ACCEPTANCE_STRICT";
  public static final String EMCS_LINKAGE_COMPLETE = "EMCS_LINKAGE_COMPLETE";
  public static final String ASSO_CONS_IN_RULES = "ASSO_CONS_IN_RULES";
  public static final String PREP_AUTO_ON = "PREP_AUTO_ON";
  public static final String SVMS_NUM_ITERATIONS = "SVMS_NUM_ITERATIONS";
  public static final String GLMS_FTR_SELECTION = "GLMS_FTR_SELECTION";
  public static final String SVMS_KERNEL_CACHE_SIZE = "SVMS_KERNEL_CACHE_SIZE";
  public static final String NMFS_RANDOM_SEED = "NMFS_RANDOM_SEED";
  public static final String KMNS_CONV_TOLERANCE = "KMNS_CONV_TOLERANCE";
  public static final String KMNS_NUM_BINS = "KMNS_NUM_BINS";
  public static final String NABS_SINGLETON_THRESHOLD = "NABS_SINGLETON_THRESHOLD";
  public static final String SVMS_BATCH_ROWS = "SVMS_BATCH_ROWS";
  public static final String MAXIMUM_COEFFICIENT_RANGE_ERROR = "MAXIMUM_COEFFICIENT_RANGE_ERROR";
  public static final String EMCS_CONVERGENCE_CRITERION = "EMCS_CONVERGENCE_CRITERION";
  public static final String MINIMUM_LIFT_RANGE_ERROR = "MINIMUM_LIFT_RANGE_ERROR";
  public static final String EMCS_MAX_NUM_ATTR_2D = "EMCS_MAX_NUM_ATTR_2D";
  public static final String GLMS_CONV_TOLERANCE = "GLMS_CONV_TOLERANCE";
  public static final String ODMS_APPROXIMATE_COMPUTATION = "ODMS_APPROXIMATE_COMPUTATION";
  public static final String MAXIMUM_ITEMS_RANGE_ERROR = "MAXIMUM_ITEMS_RANGE_ERROR";
  public static final String GLMS_PRUNE_MODEL = "GLMS_PRUNE_MODEL";
  public static final String ALGO_NAME = "ALGO_NAME";
  public static final String GLMS_FTR_GEN_CUBIC = "GLMS_FTR_GEN_CUBIC";
  public static final String GLM_ROW_DIAG_WORKING_RESIDUAL = "GLM_ROW_DIAG_WORKING_RESIDUAL";
  public static final String GLM_ROW_DIAG_RESIDUAL = "GLM_ROW_DIAG_RESIDUAL";
  public static final String EMCS_CLUSTER_COMPONENTS = "EMCS_CLUSTER_COMPONENTS";
  public static final String ASSO_MIN_REVERSE_CONF = "ASSO_MIN_REVERSE_CONF";
  public static final String TREE_TERM_MINPCT_NODE = "TREE_TERM_MINPCT_NODE";
  public static final String EMCS_REMOVE_COMPONENTS = "EMCS_REMOVE_COMPONENTS";
  public static final String EMCS_NUM_TOPN_BINS = "EMCS_NUM_TOPN_BINS";
  public static final String PREP_AUTO_OFF = "PREP_AUTO_OFF";
  public static final String EMCS_NUM_QUANTILE_BINS = "EMCS_NUM_QUANTILE_BINS";
  public static final String ESAS_MIN_ITEMS = "ESAS_MIN_ITEMS";
  public static final String ODMS_MISSING_VALUE_TREATMENT = "ODMS_MISSING_VALUE_TREATMENT";
  public static final String KMNS_RANDOM_SEED = "KMNS_RANDOM_SEED";
  public static final String SORT_ATTRIBUTE_NAME_ERROR = "SORT_ATTRIBUTE_NAME_ERROR";
  public static final String ASSO_ANT_EX_RULES = "ASSO_ANT_EX_RULES";
  public static final String OCLT_MAX_BUFFER = "OCLT_MAX_BUFFER";
  public static final String ODMS_SAMPLE_SIZE = "ODMS_SAMPLE_SIZE";
  public static final String EMCS_CLUSTER_THRESH = "EMCS_CLUSTER_THRESH";
  public static final String EMCS_LOGLIKE_IMPROVEMENT = "EMCS_LOGLIKE_IMPROVEMENT";
  public static final String GLMS_FTR_GEN_QUADRATIC = "GLMS_FTR_GEN_QUADRATIC";
  public static final String KMNS_MIN_PCT_ATTR_SUPPORT = "KMNS_MIN_PCT_ATTR_SUPPORT";
  public static final String MINIMUM_SUPPORT_RANGE_ERROR = "MINIMUM_SUPPORT_RANGE_ERROR";
  public static final String ON = "ON";
  public static final String MODEL_SETTING_SYSTEM_DETERMINED = "MODEL_SETTING_SYSTEM_DETERMINED";
  public static final String EMCS_RANDOM_SEED = "EMCS_RANDOM_SEED";
  public static final String SVDS_SCORING_SVD = "SVDS_SCORING_SVD";
  public static final String ASSO_GENERATE_PREPROCESSED_TABLE = "ASSO_GENERATE_PREPROCESSED_TABLE";
  public static final String GLMS_FTR_GEN_METHOD = "GLMS_FTR_GEN_METHOD";
  public static final String SVMS_GAUSSIAN = "SVMS_GAUSSIAN";
  public static final String MINIMUM_CONFIDENCE_RANGE_ERROR = "MINIMUM_CONFIDENCE_RANGE_ERROR";
  public static final String EMCS_MIN_PCT_ATTR_SUPPORT = "EMCS_MIN_PCT_ATTR_SUPPORT";
  public static final String GLMS_SOLVER = "GLMS_SOLVER";
  public static final String SVMS_STD_DEV = "SVMS_STD_DEV";
  public static final String GLMS_FTR_SEL_RIC = "GLMS_FTR_SEL_RIC";
  public static final String SVDS_POWER_ITERATIONS = "SVDS_POWER_ITERATIONS";
  public static final String GLM_ROW_DIAG_PEARSON_RESIDUAL = "GLM_ROW_DIAG_PEARSON_RESIDUAL";
  public static final String PREP_AUTO = "PREP_AUTO";
  public static final String SVDS_SCORING_MODE = "SVDS_SCORING_MODE";
  public static final String SVMS_ACTIVE_LEARNING = "SVMS_ACTIVE_LEARNING";
  public static final String KMNS_BLOCK_GROWTH = "KMNS_BLOCK_GROWTH";
  public static final String EMCS_LINKAGE_SINGLE = "EMCS_LINKAGE_SINGLE";
  public static final String ASSO_MAX_RULE_LENGTH = "ASSO_MAX_RULE_LENGTH";
  public static final String SVMS_REGULARIZER = "SVMS_REGULARIZER";
  public static final String TREE_TERM_MINREC_NODE = "TREE_TERM_MINREC_NODE";
  public static final String EMCS_NUM_EQUIWIDTH_BINS = "EMCS_NUM_EQUIWIDTH_BINS";
  public static final String GLMS_FTR_IDENTIFICATION_QUICK = "GLMS_FTR_IDENTIFICATION_QUICK";
  public static final String GLM_ROW_DIAG_TARGET_VALUE_PROB = "GLM_ROW_DIAG_TARGET_VALUE_PROB";
  public static final String TREE_TERM_MINREC_SPLIT = "TREE_TERM_MINREC_SPLIT";
  public static final String ASSO_FILTERS_ACTIVE = "ASSO_FILTERS_ACTIVE";
  /**
   * This base name is handed to the superclass and equals this class's fully qualified name. A
   * rename or package move of the class must update this literal too, or the lookup will target a
   * bundle under the old name. The trailing marker keeps string-externalization checks from
   * flagging the literal.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.server.model.ModelLrb"; //$NON-NLS-1$

  /**
   * This is the sole instance, created while the class initializes. BUNDLE_NAME is a compile-time
   * constant, so its value is already available here regardless of field order. Every static
   * accessor reads through this instance, so all callers share one bundle binding.
   */
  private static final ModelLrb INSTANCE = new ModelLrb();

  /**
   * The constructor is private, so no second instance can be created outside this class. Passing
   * ModelLrb's own class loader ties bundle resolution to the loader that loaded this class rather
   * than to whichever caller asks.
   */
  private ModelLrb() {
    super(BUNDLE_NAME, ModelLrb.class.getClassLoader());
  }

  /**
   * Exposes the underlying ResourceBundle for callers that need the bundle itself, for example to
   * enumerate keys or pass it to other APIs. The getters below cover single lookups.
   */
  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  /**
   * Resolves one key through the inherited lookup. How a key absent from the bundle is reported is
   * decided by the superclass, not here.
   */
  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * A short alias that returns exactly what getString returns for the same key, with no extra
   * handling.
   */
  public static String get(String key) {
    return getString(key);
  }

  /**
   * The key names a bundle entry, and turning that entry into an Image is left entirely to the
   * inherited implementation.
   */
  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Varargs form: format(KEY) passes an empty array and format(KEY, a, b) passes a two-element
   * array, and both are forwarded unchanged. Passing a bare null as the second argument arrives as
   * a null array rather than as one null argument.
   */
  public static String format(String key, Object... obj) {
    return INSTANCE.formatImpl(key, obj);
  }

  /**
   * The Icon counterpart of getImage; it returns the Swing Icon interface type for the entry named
   * by the key.
   */
  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * The result is boxed, so assigning it straight to an int unboxes it and throws
   * NullPointerException if the inherited lookup ever yields null.
   */
  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
}
