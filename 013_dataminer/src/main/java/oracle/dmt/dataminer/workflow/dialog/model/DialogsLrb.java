/*
 * Supplies localized text, images, icons and integers for the model node and algorithm settings
 * dialogs by keyed lookup into one resource bundle. A single private instance, created when the
 * class loads, passes the bundle base name and this class's loader to the MessagesBase
 * constructor. Every public static method forwards its key to the matching inherited instance
 * method. The public String constants are the keys callers pass to those methods. Each constant's
 * value is the exact text looked up, so a constant only works if a bundle entry with that text
 * exists. No state is held beyond the one shared instance.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Acts as a static front over a private singleton. Extending MessagesBase supplies the lookup
 * implementations (getStringImpl, formatImpl and the others) that the static methods below call,
 * so callers never construct or hold an instance.
 */
public class DialogsLrb
  extends MessagesBase
{
  /**
   * Except for MODEL_NODE_CHOOSER_REMOVE_ALL_ADA, each constant below has a value identical to its
   * name. Callers pass these to getString, get, format and the other static lookups instead of
   * writing the literal. The key text here and in the bundle must stay identical, or the lookup
   * will not match.
   */
  public static final String MODEL_NODE_FILTER_ADA = "MODEL_NODE_FILTER_ADA";
  public static final String MODEL_NODE_SOURCE = "MODEL_NODE_SOURCE";
  /**
   * Keys ending in _TIP or _TOOLTIP sit beside a key of the same stem, as PAIRWISE_THRESHOLD does
   * with PAIRWISE_THRESHOLD_TIP. The pairing is by name only, and each key needs its own bundle
   * entry.
   */
  public static final String PAIRWISE_THRESHOLD = "PAIRWISE_THRESHOLD";
  public static final String GLM_RIDGE_VALUE = "GLM_RIDGE_VALUE";
  public static final String MODEL_NODE_CREATION_DATE = "MODEL_NODE_CREATION_DATE";
  public static final String MODEL_NODE_AVAILABLE_MODELS = "MODEL_NODE_AVAILABLE_MODELS";
  public static final String SVDS_SOLVER_TSSVD = "SVDS_SOLVER_TSSVD";
  public static final String COST_BENEFIT_DIALOG_BENEFIT_LBL = "COST_BENEFIT_DIALOG_BENEFIT_LBL";
  public static final String SVDS_SOLVER_TSEIGEN = "SVDS_SOLVER_TSEIGEN";
  /**
   * Keys with the _ADA suffix sit beside a base key of the same stem, here
   * MODEL_NODE_AVAILABLE_MODELS. They are separate lookups with separate bundle entries, so
   * changing the text of one leaves the other unchanged.
   */
  public static final String MODEL_NODE_AVAILABLE_MODELS_ADA = "MODEL_NODE_AVAILABLE_MODELS_ADA";
  /**
   * The MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_ keys form one family of eight, with the stems
   * FUNCTION, SCHEMA, ALGORITHM, TARGET, TARGET_DATA_TYPE, COMMENTS, FULL_NAME and MODEL. They are
   * scattered through this list in no particular order, so search by prefix before adding or
   * renaming one.
   */
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FUNCTION = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FUNCTION";
  public static final String GLMS_SPARSE_SOLVER_ENABLE = "GLMS_SPARSE_SOLVER_ENABLE";
  public static final String DT_TREE_TERM_MINREC_NODE = "DT_TREE_TERM_MINREC_NODE";
  public static final String COST_BENEFIT_DIALOG_DESCRIPTION = "COST_BENEFIT_DIALOG_DESCRIPTION";
  public static final String GLM_REFERENCE_CLASS_NAME_DEFAULT = "GLM_REFERENCE_CLASS_NAME_DEFAULT";
  public static final String GLM_REFERENCE_CLASS_NAME = "GLM_REFERENCE_CLASS_NAME";
  public static final String TARGET_VALUES_DIALOG_TARGET_VALUES_TABLE = "TARGET_VALUES_DIALOG_TARGET_VALUES_TABLE";
  public static final String COST_MATRIX_FP_DEFINITION = "COST_MATRIX_FP_DEFINITION";
  public static final String GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES_DETAILS = "GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES_DETAILS";
  public static final String ALGORITHM_SETTINGS_TITLE = "ALGORITHM_SETTINGS_TITLE";
  public static final String GLMS_REFERENCE_CLASS_DLG_AUTO = "GLMS_REFERENCE_CLASS_DLG_AUTO";
  public static final String GLMS_SOLVER_QR = "GLMS_SOLVER_QR";
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_SCHEMA = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_SCHEMA";
  public static final String COST_MATRIX_MATRIX_TARGET_TABLE_TITLE = "COST_MATRIX_MATRIX_TARGET_TABLE_TITLE";
  public static final String COST_MATRIX_SETTINGS_DIALOG_DETAILED_DESCRIPTION = "COST_MATRIX_SETTINGS_DIALOG_DETAILED_DESCRIPTION";
  public static final String DT_TREE_IMPURITY_GINI = "DT_TREE_IMPURITY_GINI";
  public static final String MODEL_NODE_CHOOSER_FAILED_TO_LOAD = "MODEL_NODE_CHOOSER_FAILED_TO_LOAD";
  public static final String COST_MATRIX_WEIGHTING_DESCRIPTION = "COST_MATRIX_WEIGHTING_DESCRIPTION";
  /**
   * The _INVALID keys accompany the setting key of the same stem, here DT_TREE_TERM_MINPCT_NODE.
   * Looking one up returns only bundle text; this class performs no validation of the setting
   * itself.
   */
  public static final String DT_TREE_TERM_MINPCT_NODE_INVALID = "DT_TREE_TERM_MINPCT_NODE_INVALID";
  public static final String SVMS_SYSTEM_DEFAULT = "SVMS_SYSTEM_DEFAULT";
  public static final String MODEL_NODE_CHOOSER_SELECT_ALL_ADA = "MODEL_NODE_CHOOSER_SELECT_ALL_ADA";
  public static final String MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_DESC = "MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_DESC";
  public static final String GLM_MISSING_VALUES_COLUMN_DELETE_ROW = "GLM_MISSING_VALUES_COLUMN_DELETE_ROW";
  public static final String MODEL_NODE_MODEL_ALGORITHM = "MODEL_NODE_MODEL_ALGORITHM";
  public static final String DT_TREE_TERM_MINREC_SPLIT = "DT_TREE_TERM_MINREC_SPLIT";
  public static final String COST_MATRIX_SETTINGS_EMPTY = "COST_MATRIX_SETTINGS_EMPTY";
  public static final String COST_MATRIX_WEIGHT_APPLY = "COST_MATRIX_WEIGHT_APPLY";
  public static final String MODEL_NODE_MODEL_NAME = "MODEL_NODE_MODEL_NAME";
  public static final String COST_BENEFIT_MATRIX_TARGET_TABLE_TITLE = "COST_BENEFIT_MATRIX_TARGET_TABLE_TITLE";
  public static final String SVDS_SYSTEM_DEFAULT = "SVDS_SYSTEM_DEFAULT";
  /**
   * The key text is spelled exactly as the constant name, SINGLTETON included. The bundle entry
   * must use the same spelling, and so must SINGLTETON_THRESHOLD further down, or the lookup will
   * not match it.
   */
  public static final String SINGLTETON_THRESHOLD_TIP = "SINGLTETON_THRESHOLD_TIP";
  public static final String GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES = "GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES";
  public static final String GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_APP_ERROR = "GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_APP_ERROR";
  public static final String MODEL_NODE_COMMENTS = "MODEL_NODE_COMMENTS";
  public static final String COST_MATRIX_DIALOG_DESCRIPTION = "COST_MATRIX_DIALOG_DESCRIPTION";
  public static final String COST_BENEFIT_TARGET_TABLE_SECOND_COLUMN = "COST_BENEFIT_TARGET_TABLE_SECOND_COLUMN";
  public static final String DT_TREE_IMPURITY_ENTROPY = "DT_TREE_IMPURITY_ENTROPY";
  public static final String GLM_DIAGNOSTIC_TABLE_NAME = "GLM_DIAGNOSTIC_TABLE_NAME";
  public static final String TARGET_VALUES_DIALOG_TARGET_VALUES = "TARGET_VALUES_DIALOG_TARGET_VALUES";
  public static final String TARGET_VALUES_DIALOG_TITLE = "TARGET_VALUES_DIALOG_TITLE";
  public static final String MODEL_NODE_CHOOSER_REFRESH_MESG = "MODEL_NODE_CHOOSER_REFRESH_MESG";
  public static final String TARGET_VALUES_DIALOG_ERROR_TITLE = "TARGET_VALUES_DIALOG_ERROR_TITLE";
  public static final String COST_BENEFIT_WEIGHTING_DESCRIPTION = "COST_BENEFIT_WEIGHTING_DESCRIPTION";
  public static final String SVMS_COMPLEXITY_FACTOR_NULL = "SVMS_COMPLEXITY_FACTOR_NULL";
  public static final String MODEL_NODE_CHOOSER_LOADING = "MODEL_NODE_CHOOSER_LOADING";
  public static final String SVDS_SOLVER_SSVD = "SVDS_SOLVER_SSVD";
  public static final String COST_MATRIX_MATRIX_NOTE = "COST_MATRIX_MATRIX_NOTE";
  public static final String MODEL_NODE_SELECTED_MODELS_ADA = "MODEL_NODE_SELECTED_MODELS_ADA";
  public static final String SINGLTETON_THRESHOLD = "SINGLTETON_THRESHOLD";
  public static final String DT_TREE_TERM_MINPCT_NODE = "DT_TREE_TERM_MINPCT_NODE";
  public static final String MODEL_PROPERTY_DIALOG_TITLE = "MODEL_PROPERTY_DIALOG_TITLE";
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_ALGORITHM = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_ALGORITHM";
  public static final String COST_BENEFIT_DIALOG_TITLE = "COST_BENEFIT_DIALOG_TITLE";
  public static final String MODEL_NODE_CHOOSER_LOADING_TARGET_VALUES_TITLE = "MODEL_NODE_CHOOSER_LOADING_TARGET_VALUES_TITLE";
  public static final String MODEL_NODE_MODEL_FUNCTION = "MODEL_NODE_MODEL_FUNCTION";
  public static final String SVMS_LINEAR = "SVMS_LINEAR";
  public static final String GLMS_SOLVER_CHOL = "GLMS_SOLVER_CHOL";
  public static final String DT_TREE_TERM_MINREC_SPLIT_INVALID = "DT_TREE_TERM_MINREC_SPLIT_INVALID";
  public static final String SVMS_COMPLEXITY_STD_DEV_NULL = "SVMS_COMPLEXITY_STD_DEV_NULL";
  public static final String COST_BENEFIT_DIALOG_DETAILED_DESCRIPTION = "COST_BENEFIT_DIALOG_DETAILED_DESCRIPTION";
  public static final String MODEL_NODE_FUNCTION = "MODEL_NODE_FUNCTION";
  public static final String GLM_MISSING_VALUES_COLUMN_LABEL = "GLM_MISSING_VALUES_COLUMN_LABEL";
  public static final String TARGET_VALUES_DIALOG_FILTER_ERROR_TITLE = "TARGET_VALUES_DIALOG_FILTER_ERROR_TITLE";
  public static final String SVMS_COMPLEXITY_CACHE_SIZE_NULL = "SVMS_COMPLEXITY_CACHE_SIZE_NULL";
  public static final String DT_TREE_TERM_MINPCT_SPLIT_TOOLTIP = "DT_TREE_TERM_MINPCT_SPLIT_TOOLTIP";
  public static final String MODEL_NODE_EDIT_ERROR_TITLE = "MODEL_NODE_EDIT_ERROR_TITLE";
  public static final String DT_TREE_TERM_MINREC_NODE_INVALID = "DT_TREE_TERM_MINREC_NODE_INVALID";
  public static final String MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS_TARGET_VALUES = "MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS_TARGET_VALUES";
  public static final String MODEL_NODE_CHOOSER_REMOVE_ADA = "MODEL_NODE_CHOOSER_REMOVE_ADA";
  public static final String SVMS_SOLVER_IPM = "SVMS_SOLVER_IPM";
  public static final String DT_TREE_TERM_MINPCT_SPLIT = "DT_TREE_TERM_MINPCT_SPLIT";
  public static final String MODEL_NODE_CHOOSER_INCOMPATIBLE_WITH_SELECTED = "MODEL_NODE_CHOOSER_INCOMPATIBLE_WITH_SELECTED";
  public static final String MODEL_NODE_MODEL_TARGET_VALUES = "MODEL_NODE_MODEL_TARGET_VALUES";
  public static final String SVMS_SOLVER_OPTION_DIALOG = "SVMS_SOLVER_OPTION_DIALOG";
  public static final String MODEL_NODE_TARGET = "MODEL_NODE_TARGET";
  public static final String TARGET_VALUES_DIALOG_TARGET_DATA_TYPE = "TARGET_VALUES_DIALOG_TARGET_DATA_TYPE";
  public static final String GLM_PRODUCE_VIF = "GLM_PRODUCE_VIF";
  public static final String MODEL_NODE_SELECTED_MODELS = "MODEL_NODE_SELECTED_MODELS";
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET";
  public static final String COST_MATRIX_MATRIX_TARGET_TOOLTIP = "COST_MATRIX_MATRIX_TARGET_TOOLTIP";
  public static final String MODEL_NODE_MODEL_FUNCTION_ADA = "MODEL_NODE_MODEL_FUNCTION_ADA";
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET_DATA_TYPE = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET_DATA_TYPE";
  public static final String MODEL_PROPERTY_DIALOG_DESCRIPTION = "MODEL_PROPERTY_DIALOG_DESCRIPTION";
  public static final String TARGET_VALUES_DIALOG_FILTER_ERROR_MESG = "TARGET_VALUES_DIALOG_FILTER_ERROR_MESG";
  public static final String SVMS_CONV_POSITIVE_VALUE_TOOLTIP = "SVMS_CONV_POSITIVE_VALUE_TOOLTIP";
  public static final String MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_TITLE = "MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_TITLE";
  public static final String GLM_ROW_WEIGHT_COLUMN_NAME_EMPTY = "GLM_ROW_WEIGHT_COLUMN_NAME_EMPTY";
  public static final String DT_TREE_TERM_MINREC_SPLIT_TOOLTIP = "DT_TREE_TERM_MINREC_SPLIT_TOOLTIP";
  public static final String MODEL_NODE_EDIT_ERROR_MESG = "MODEL_NODE_EDIT_ERROR_MESG";
  public static final String COST_BENEFIT_TARGET_TABLE_FIRST_COLUMN = "COST_BENEFIT_TARGET_TABLE_FIRST_COLUMN";
  public static final String GLMS_REFERENCE_CLASS_DLG_CUSTOM = "GLMS_REFERENCE_CLASS_DLG_CUSTOM";
  public static final String GLMS_SOLVER_SGD = "GLMS_SOLVER_SGD";
  public static final String MODEL_NODE_CHOOSER_DIALOG_TITLE = "MODEL_NODE_CHOOSER_DIALOG_TITLE";
  public static final String GLMS_REFERENCE_CLASS_DLG_TARGET = "GLMS_REFERENCE_CLASS_DLG_TARGET";
  public static final String MODEL_NODE_CHOOSER_WARNING_TITLE = "MODEL_NODE_CHOOSER_WARNING_TITLE";
  public static final String DT_TREE_TERM_MAX_DEPTH = "DT_TREE_TERM_MAX_DEPTH";
  /**
   * Here the value differs from the name: it has a dot after REMOVE where the name has an
   * underscore. The bundle entry must therefore use the dotted text. Code that builds key strings
   * from constant names would not match this entry.
   */
  public static final String MODEL_NODE_CHOOSER_REMOVE_ALL_ADA = "MODEL_NODE_CHOOSER_REMOVE.ALL_ADA";
  public static final String DT_TREE_TERM_MINPCT_SPLIT_INVALID = "DT_TREE_TERM_MINPCT_SPLIT_INVALID";
  public static final String GLM_CONFIDENCE_LEVEL_TOOLTIP = "GLM_CONFIDENCE_LEVEL_TOOLTIP";
  public static final String MODEL_NODE_CHOOSER_ERROR_TITLE = "MODEL_NODE_CHOOSER_ERROR_TITLE";
  public static final String MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS_TARGET_VALUES_WITH_SELECTED = "MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS_TARGET_VALUES_WITH_SELECTED";
  public static final String PAIRWISE_THRESHOLD_TIP = "PAIRWISE_THRESHOLD_TIP";
  public static final String DT_TREE_TERM_MAX_DEPTH_TOOLTIP = "DT_TREE_TERM_MAX_DEPTH_TOOLTIP";
  public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_TITLE = "GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_TITLE";
  public static final String MODEL_NODE_COLUMN_NAME = "MODEL_NODE_COLUMN_NAME";
  public static final String GLM_CONFIDENCE_LEVEL_INVALID = "GLM_CONFIDENCE_LEVEL_INVALID";
  public static final String GLM_RIDGE_VALUE_INVALID = "GLM_RIDGE_VALUE_INVALID";
  public static final String MODEL_NODE_INCLUDE_FROM_SCHEMAS = "MODEL_NODE_INCLUDE_FROM_SCHEMAS";
  public static final String DT_TREE_TERM_MINREC_NODE_TOOLTIP = "DT_TREE_TERM_MINREC_NODE_TOOLTIP";
  /**
   * As with the other keys, the spelling WIGHTS here and HOMOGENITY in DT_HOMOGENITY_METRIC is the
   * literal key. Any bundle entry or caller string must reproduce it character for character.
   */
  public static final String GLM_ROW_WIGHTS_COLUMN_LABEL = "GLM_ROW_WIGHTS_COLUMN_LABEL";
  public static final String GLMS_REFERENCE_CLASS_DLG_TARGET_VALUE = "GLMS_REFERENCE_CLASS_DLG_TARGET_VALUE";
  public static final String GLM_REFERENCE_CLASS_NAME_EDIT = "GLM_REFERENCE_CLASS_NAME_EDIT";
  public static final String TARGET_VALUES_DIALOG_ERROR_MESG = "TARGET_VALUES_DIALOG_ERROR_MESG";
  public static final String TARGET_VALUES_DIALOG_TARGET = "TARGET_VALUES_DIALOG_TARGET";
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_COMMENTS = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_COMMENTS";
  public static final String GLMS_SYSTEM_DEFAULT = "GLMS_SYSTEM_DEFAULT";
  public static final String MODEL_NODE_CHOOSER_INCOMPATIBLE_PARTITION_KEYS = "MODEL_NODE_CHOOSER_INCOMPATIBLE_PARTITION_KEYS";
  public static final String MODEL_NODE_PARTITION_KEYS = "MODEL_NODE_PARTITION_KEYS";
  public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_FAILED = "GLMS_REFERENCE_CLASS_NAME_DIALOG_FAILED";
  public static final String MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS = "MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS";
  public static final String DT_HOMOGENITY_METRIC = "DT_HOMOGENITY_METRIC";
  public static final String MODEL_NODE_CHOOSER_LOADING_TARGET_VALUES_DESC = "MODEL_NODE_CHOOSER_LOADING_TARGET_VALUES_DESC";
  public static final String GLM_ENABLE_RIDGE_REGRESSION = "GLM_ENABLE_RIDGE_REGRESSION";
  public static final String COST_MATRIX_DIALOG_TITLE = "COST_MATRIX_DIALOG_TITLE";
  public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_TITLE = "GLMS_REFERENCE_CLASS_NAME_DIALOG_TITLE";
  public static final String COST_MATRIX_MATRIX_TARGET = "COST_MATRIX_MATRIX_TARGET";
  public static final String MODEL_NODE_TARGET_DATA_TYPE = "MODEL_NODE_TARGET_DATA_TYPE";
  public static final String GLMS_REFERENCE_CLASS_LOADING = "GLMS_REFERENCE_CLASS_LOADING";
  public static final String MODEL_NODE_INCLUDE_FROM_SCHEMAS_ADA = "MODEL_NODE_INCLUDE_FROM_SCHEMAS_ADA";
  public static final String MODEL_NODE_UPDATING_TITLE = "MODEL_NODE_UPDATING_TITLE";
  public static final String SVMS_GAUSSIAN = "SVMS_GAUSSIAN";
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FULL_NAME = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FULL_NAME";
  public static final String MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_MODEL = "MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_MODEL";
  public static final String SVMS_CONV_TOLERANCE_OUT_OF_RANGE = "SVMS_CONV_TOLERANCE_OUT_OF_RANGE";
  public static final String SVMS_CONV_TOLERANCE_TOOLTIP = "SVMS_CONV_TOLERANCE_TOOLTIP";
  public static final String GLM_CONFIDENCE_LEVEL = "GLM_CONFIDENCE_LEVEL";
  public static final String GLM_MISSING_VALUES_COLUMN_MEAN_MODE = "GLM_MISSING_VALUES_COLUMN_MEAN_MODE";
  public static final String MODEL_NODE_CHOOSER_SELECT_ADA = "MODEL_NODE_CHOOSER_SELECT_ADA";
  public static final String SVMS_SOLVER_SGD = "SVMS_SOLVER_SGD";
  public static final String MODEL_NODE_EDIT_TRANSACTION_NAME = "MODEL_NODE_EDIT_TRANSACTION_NAME";
  public static final String MODEL_NODE_CHOOSER_ERROR_MESG = "MODEL_NODE_CHOOSER_ERROR_MESG";
  public static final String GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES = "GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES";
  public static final String SVMS_EPSILON_FACTOR_NULL = "SVMS_EPSILON_FACTOR_NULL";
  public static final String MODEL_NODE_UPDATING_DESC = "MODEL_NODE_UPDATING_DESC";
  public static final String COST_MATRIX_FN_DEFINITION = "COST_MATRIX_FN_DEFINITION";
  public static final String DT_TREE_TERM_MINPCT_NODE_TOOLTIP = "DT_TREE_TERM_MINPCT_NODE_TOOLTIP";
  public static final String SVDS_SOLVER_STEIGEN = "SVDS_SOLVER_STEIGEN";
  public static final String GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_MSG = "GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_MSG";
  public static final String GLMS_SPARSE_SOLVER_DISABLE = "GLMS_SPARSE_SOLVER_DISABLE";
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb";
  
  /**
   * Built once during class initialization, so the first call to any static method triggers it.
   * The JVM's class initialization lock yields a single instance even when several threads load
   * the class at the same time.
   */
  private static final DialogsLrb INSTANCE = new DialogsLrb();
  
  /**
   * Private so the class is reachable only through its static methods and the single INSTANCE.
   */
  private DialogsLrb()
  {
    // Hands the bundle base name and the loader that loaded this class to MessagesBase, so the
    // bundle is looked up through that loader. The base name must match the package and file name
    // of the properties bundle.
    super("oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb", DialogsLrb.class.getClassLoader());
  }
  
  /**
   * Exposes the underlying ResourceBundle held by the base class. This is for callers that need
   * the bundle as a whole, for example to enumerate its keys or hand it to another API, rather
   * than single lookups.
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  /**
   * Forwards the key unchanged to getStringImpl. What comes back for a key absent from the bundle,
   * or for null, is decided entirely there, because this method adds no check of its own.
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Short alias of getString with identical behavior. Both routes end in getStringImpl, so any
   * change to string lookup belongs in the base class rather than in either wrapper.
   */
  public static String get(String key)
  {
    return getString(key);
  }
  
  /**
   * Returns an AWT Image resolved by getImageImpl for the given key. None of the key constants
   * above is routed here by this class itself; which keys yield images depends on their bundle
   * entries.
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }
  
  /**
   * Varargs let callers pass any number of substitution values. format(KEY) sends an empty array
   * to formatImpl, and format(KEY, a, b) sends a two-element array holding a then b, in that
   * order. Passing a single Object[] uses that array directly rather than wrapping it.
   */
  public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }
  
  /**
   * Swing counterpart of getImage: returns an Icon produced by getIconImpl for components that
   * take Icon values.
   */
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }
  
  /**
   * Returns a boxed Integer, not an int. Callers must deal with whatever getIntegerImpl yields for
   * a missing or non-numeric entry before unboxing. Assigning the result straight to an int throws
   * NullPointerException if that value is null.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
