/*
 * Supplies message keys and static accessors for workflow node messages, backed by one shared
 * MessagesBase instance bound to a resource bundle whose base name equals this class's qualified
 * name. Callers pass one of the String key constants to a static method such as getString, format,
 * getImage, getIcon or getInteger. Each method forwards the key unchanged to the matching Impl
 * method on that instance. The only object state is that shared instance, created once when the
 * class initializes, so callers need not invoke anything first before using an accessor.
 */
package oracle.dmt.dataminer.workflow.model;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Cannot be instantiated from outside because its only constructor is private; the single instance
 * is built internally and every public entry point is static. Extending MessagesBase supplies the
 * lookup, formatting and resource loading that the static methods forward to. Behavior for a key
 * absent from the bundle therefore comes from that base class, not from this one.
 */
public class NodeMessagesLrb
  extends MessagesBase
{
  /**
   * Each key constant is a compile-time String whose value is identical to its identifier, so the
   * Java compiler inlines the literal into calling classes, and a changed value reaches only
   * callers that are recompiled. The literal, not the field name, is what the lookup receives, so
   * each value must equal an entry name in the bundle.
   */
  public static final String BUILD_INVALID_TARGET = "BUILD_INVALID_TARGET";
  public static final String STATS_SELECTION = "STATS_SELECTION";
  public static final String TEST_DUPLICATE_MODEL = "TEST_DUPLICATE_MODEL";
  public static final String SQL_EXPRESSION_END = "SQL_EXPRESSION_END";
  public static final String MODEL_NO_TARGET = "MODEL_NO_TARGET";
  public static final String COLUMN_FILTER_DETAIL_INVALID_OUTPUT_COLUMNS = "COLUMN_FILTER_DETAIL_INVALID_OUTPUT_COLUMNS";
  public static final String SAMPLE_SETTINGS_TARGET = "SAMPLE_SETTINGS_TARGET";
  /**
   * The CACHE_SETTINGS_ keys repeat the seven SAMPLE_SETTINGS_ suffixes (RANDOM, TOPN, PERCENT,
   * STRATIFIED, TARGET, SEED, NUMBER_OF_ROWS). They are still separate strings, so each prefix
   * needs its own seven bundle entries, and editing one set's text leaves the other untouched.
   */
  public static final String CACHE_SETTINGS_RANDOM = "CACHE_SETTINGS_RANDOM";
  public static final String MODEL_DETAIL_INVALID_MODELS = "MODEL_DETAIL_INVALID_MODELS";
  public static final String SQL_EXPRESSION_BEGIN = "SQL_EXPRESSION_BEGIN";
  public static final String BUILD_INVALID_CASEIDS = "BUILD_INVALID_CASEIDS";
  public static final String CREATING_VIEW_TITLE = "CREATING_VIEW_TITLE";
  public static final String CREATE_TABLE_OPTIONS = "CREATE_TABLE_OPTIONS";
  public static final String DYNAMIC_PREDICTION_NODE_INVALID_TARGET_ATTR = "DYNAMIC_PREDICTION_NODE_INVALID_TARGET_ATTR";
  /**
   * Distinct from APPLY_PREDICTION_TOP_N further down, whose literal has an underscore between TOP
   * and N. The two strings resolve to different bundle entries, so a caller that mixes them up
   * gets another message or a missing one.
   */
  public static final String APPLY_PREDICTION_TOPN_ALL = "APPLY_PREDICTION_TOPN_ALL";
  public static final String DATASRC_NO_TABLE = "DATASRC_NO_TABLE";
  public static final String ERROR_TITLE = "ERROR_TITLE";
  public static final String DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR = "DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR";
  public static final String NODE_FAILURE = "NODE_FAILURE";
  public static final String APPLY_PREDICTION_TARGET = "APPLY_PREDICTION_TARGET";
  public static final String SQL_QUERY_WITH_CLAUSE_NO_VIEW = "SQL_QUERY_WITH_CLAUSE_NO_VIEW";
  public static final String MODEL_NO_MODELS = "MODEL_NO_MODELS";
  public static final String SQL_QUERY_COL_LEN_INVALID = "SQL_QUERY_COL_LEN_INVALID";
  public static final String APPLY_PREDICTION_DETAILS_SORT = "APPLY_PREDICTION_DETAILS_SORT";
  public static final String JSON_QUERY_JSON_ATTRS_INVALID = "JSON_QUERY_JSON_ATTRS_INVALID";
  public static final String NODE_READY = "NODE_READY";
  public static final String COLUMN_FILTER_DETAIL_NO_OUTPUT_TYPE = "COLUMN_FILTER_DETAIL_NO_OUTPUT_TYPE";
  public static final String FEATURE_COMPARE_MISSING_MODEL = "FEATURE_COMPARE_MISSING_MODEL";
  public static final String UPDATE_TABLE_INPUT = "UPDATE_TABLE_INPUT";
  public static final String AGGREGATION_MISSING_COLUMN = "AGGREGATION_MISSING_COLUMN";
  public static final String COLUMN_FILTER_DETAIL_NO_RESULT_TABLE = "COLUMN_FILTER_DETAIL_NO_RESULT_TABLE";
  public static final String BUILD_INVALID_MODEL_MISSING_INPUT = "BUILD_INVALID_MODEL_MISSING_INPUT";
  public static final String BUILD_TEST_NO_TARGET = "BUILD_TEST_NO_TARGET";
  public static final String PASTE_OPERATION_TITLE = "PASTE_OPERATION_TITLE";
  public static final String DATAPROFILE_SETTINGS_INVALID = "DATAPROFILE_SETTINGS_INVALID";
  public static final String APPLY_PREDICTION_TOP_N = "APPLY_PREDICTION_TOP_N";
  public static final String DYNAMIC_PREDICTION_INPUT = "DYNAMIC_PREDICTION_INPUT";
  public static final String FEATURE_COMPARE_MISSING_DATA_SOURCE = "FEATURE_COMPARE_MISSING_DATA_SOURCE";
  public static final String SAMPLE_SETTINGS_NUMBER_OF_ROWS = "SAMPLE_SETTINGS_NUMBER_OF_ROWS";
  public static final String TRANSFORM_TABLE_INPUT = "TRANSFORM_TABLE_INPUT";
  public static final String MODEL_DETAIL_NO_LINKS = "MODEL_DETAIL_NO_LINKS";
  public static final String APPLY_TEXT_ONE_BUILD_TEXT = "APPLY_TEXT_ONE_BUILD_TEXT";
  /**
   * This key and the plain SQL_QUERY_VIEW_NAME_TOO_LONG on the next line are looked up as
   * different strings, so the bundle needs an entry for each.
   */
  public static final String SQL_QUERY_VIEW_NAME_TOO_LONG_EX = "SQL_QUERY_VIEW_NAME_TOO_LONG_EX";
  public static final String SQL_QUERY_VIEW_NAME_TOO_LONG = "SQL_QUERY_VIEW_NAME_TOO_LONG";
  public static final String APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY = "APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY";
  public static final String CACHE_SETTINGS_TOPN = "CACHE_SETTINGS_TOPN";
  public static final String CACHE_SETTINGS_PERCENT = "CACHE_SETTINGS_PERCENT";
  public static final String CREATE_TABLE_INPUT = "CREATE_TABLE_INPUT";
  public static final String CREATING_VIEW_MSG = "CREATING_VIEW_MSG";
  public static final String NODE_WARNING = "NODE_WARNING";
  public static final String COLUMN_FILTER_NO_TARGET = "COLUMN_FILTER_NO_TARGET";
  public static final String BUILD_NO_TARGET = "BUILD_NO_TARGET";
  public static final String COLUMN_FILTER_NO_OUTPUT = "COLUMN_FILTER_NO_OUTPUT";
  public static final String APPLY_PREDICTION_COST_CUTOFF = "APPLY_PREDICTION_COST_CUTOFF";
  public static final String BUILD_INVALID_PARTITION_ATTRS = "BUILD_INVALID_PARTITION_ATTRS";
  public static final String ROW_FILTER_NO_OUTPUT = "ROW_FILTER_NO_OUTPUT";
  public static final String DATAPROFILE_OTHER_LABEL = "DATAPROFILE_OTHER_LABEL";
  public static final String COLUMN_FILTER_INVAL_TARGET_COLUMN = "COLUMN_FILTER_INVAL_TARGET_COLUMN";
  public static final String ROW_FILTER_NO_DATA = "ROW_FILTER_NO_DATA";
  public static final String SQL_QUERY_COL_UNQUOTED_INVALID = "SQL_QUERY_COL_UNQUOTED_INVALID";
  public static final String UPDATE_TABLE_INCOMPLETE_TARGET_ATTRIBUTE_UNDEFINED = "UPDATE_TABLE_INCOMPLETE_TARGET_ATTRIBUTE_UNDEFINED";
  public static final String JOIN_NODE_NOT_USED_IN_KEY = "JOIN_NODE_NOT_USED_IN_KEY";
  public static final String UPDATE_TABLE_PROPERTIES = "UPDATE_TABLE_PROPERTIES";
  public static final String BUILD_MISSING_MODELS = "BUILD_MISSING_MODELS";
  public static final String MODEL_INCOMPLETE_MODELS = "MODEL_INCOMPLETE_MODELS";
  public static final String NODE_COMPLETE = "NODE_COMPLETE";
  public static final String SAMPLE_INVAL_COLUMN = "SAMPLE_INVAL_COLUMN";
  public static final String FEATURE_COMPARE_NO_MODEL = "FEATURE_COMPARE_NO_MODEL";
  public static final String MODEL_NO_MINING_FUNCTION = "MODEL_NO_MINING_FUNCTION";
  public static final String ERROR_MODEL_DETAILS_UNEXPECTED = "ERROR_MODEL_DETAILS_UNEXPECTED";
  public static final String AGGREGATION_INCOMPLETE_SRC_DATA = "AGGREGATION_INCOMPLETE_SRC_DATA";
  public static final String BUILD_INVALID_ITEM_VALUE = "BUILD_INVALID_ITEM_VALUE";
  public static final String DATASRC_INVALID_ATTR = "DATASRC_INVALID_ATTR";
  public static final String APPLY_SCORING_FUNCTIONS_MISSING = "APPLY_SCORING_FUNCTIONS_MISSING";
  public static final String DATAPROFILE_GROUP_BY_INVALID = "DATAPROFILE_GROUP_BY_INVALID";
  public static final String DYNAMIC_PREDICTION_NODE_INVALID_SUPPL_ATTR = "DYNAMIC_PREDICTION_NODE_INVALID_SUPPL_ATTR";
  public static final String BUILD_TEST_NO_CASEID = "BUILD_TEST_NO_CASEID";
  /**
   * Lookup matches the literal exactly, so if this key is ever respelled, the identifier, the
   * value and the bundle entry must all change together, as must every caller that uses the string
   * directly.
   */
  public static final String CREATE_TABLE_INVALID_OUPUT_TABLE_NAME = "CREATE_TABLE_INVALID_OUPUT_TABLE_NAME";
  public static final String TRANSFORM_NODE_SETTINGS_INCOMPLETE = "TRANSFORM_NODE_SETTINGS_INCOMPLETE";
  public static final String ROW_FILTER_INVAL_COLUMN = "ROW_FILTER_INVAL_COLUMN";
  public static final String BUILD_NO_TEST_ATTR = "BUILD_NO_TEST_ATTR";
  public static final String CREATE_TABLE_NAME_TOO_LONG = "CREATE_TABLE_NAME_TOO_LONG";
  public static final String APPLY_INVAL_MODEL = "APPLY_INVAL_MODEL";
  public static final String COLUMN_FILTER_INVAL_COLUMN = "COLUMN_FILTER_INVAL_COLUMN";
  public static final String DATAPROFILE_SETTINGS_INCOMPLETE = "DATAPROFILE_SETTINGS_INCOMPLETE";
  public static final String BUILD_TEXT_BFILE_NOT_SUPPORTED = "BUILD_TEXT_BFILE_NOT_SUPPORTED";
  public static final String DATASRC_NO_ATTR = "DATASRC_NO_ATTR";
  public static final String SAMPLE_SETTINGS_TOPN = "SAMPLE_SETTINGS_TOPN";
  public static final String APPLY_NO_OUTPUT = "APPLY_NO_OUTPUT";
  public static final String BUILD_TEXT_NO_DATA = "BUILD_TEXT_NO_DATA";
  public static final String SAMPLE_SETTINGS_STRATIFIED = "SAMPLE_SETTINGS_STRATIFIED";
  public static final String JOIN_INVAL_COLUMN = "JOIN_INVAL_COLUMN";
  public static final String JSON_QUERY_NO_OUTPUT = "JSON_QUERY_NO_OUTPUT";
  public static final String BUILD_TEXT_REF_NO_REFERENCE = "BUILD_TEXT_REF_NO_REFERENCE";
  public static final String DATASRC_INPUT = "DATASRC_INPUT";
  public static final String SAMPLE_SETTINGS_PERCENT = "SAMPLE_SETTINGS_PERCENT";
  public static final String BUILD_INVALID_ITEM_ID = "BUILD_INVALID_ITEM_ID";
  public static final String BUILD_TEXT_ADD_STOPLIST = "BUILD_TEXT_ADD_STOPLIST";
  public static final String AGGREGATION_INCOMPLETE_ATTRIBUTES = "AGGREGATION_INCOMPLETE_ATTRIBUTES";
  public static final String BUILD_NO_TRANSACTION_ID = "BUILD_NO_TRANSACTION_ID";
  public static final String AGGREGATION_MISSING_MAIN_GROUP_BY = "AGGREGATION_MISSING_MAIN_GROUP_BY";
  public static final String DYNAMIC_CLUSTER_NODE_NO_PREDICTION = "DYNAMIC_CLUSTER_NODE_NO_PREDICTION";
  public static final String CACHE_SETTINGS_STRATIFIED = "CACHE_SETTINGS_STRATIFIED";
  public static final String BUILD_NO_ITEM_ID = "BUILD_NO_ITEM_ID";
  public static final String SQL_QUERY_WITH_CLAUSE_NO_INPUT = "SQL_QUERY_WITH_CLAUSE_NO_INPUT";
  public static final String JOIN_INVAL_KEY = "JOIN_INVAL_KEY";
  public static final String TRANSFORM_NODE_SOURCE_COLUMNS_MISSING = "TRANSFORM_NODE_SOURCE_COLUMNS_MISSING";
  public static final String DATAPROFILE_SETTINGS = "DATAPROFILE_SETTINGS";
  public static final String ERROR_MODEL_LOADING_UNEXPECTED = "ERROR_MODEL_LOADING_UNEXPECTED";
  /**
   * The same exact-match rule applies here: the value and the bundle entry name must stay spelled
   * identically, whatever the spelling.
   */
  public static final String UPDATE_TABLE_PROPERTIES_REQIRED_ATTRIBUTE_MISSING = "UPDATE_TABLE_PROPERTIES_REQIRED_ATTRIBUTE_MISSING";
  public static final String COLUMN_FILTER_DETAIL_OUTPUT_TYPE_NOT_AVAILABLE = "COLUMN_FILTER_DETAIL_OUTPUT_TYPE_NOT_AVAILABLE";
  public static final String ERROR_VALIDATING_TITLE = "ERROR_VALIDATING_TITLE";
  public static final String SAMPLE_INVAL_CASEID = "SAMPLE_INVAL_CASEID";
  public static final String JSON_QUERY_REL_ATTRS_INVALID = "JSON_QUERY_REL_ATTRS_INVALID";
  public static final String MODEL_DETAIL_INVALID_OUTPUT_COLUMNS = "MODEL_DETAIL_INVALID_OUTPUT_COLUMNS";
  public static final String CACHE_SETTINGS_TARGET = "CACHE_SETTINGS_TARGET";
  public static final String DATAPROFILE_INPUT = "DATAPROFILE_INPUT";
  public static final String BUILD_INVALID_MODEL = "BUILD_INVALID_MODEL";
  public static final String BUILD_NO_BUILD_ATTR = "BUILD_NO_BUILD_ATTR";
  public static final String JOIN_OUTPUT_EXCEED_LIMIT = "JOIN_OUTPUT_EXCEED_LIMIT";
  public static final String TEST_NO_DATA = "TEST_NO_DATA";
  public static final String CREATE_TABLE_SPEC = "CREATE_TABLE_SPEC";
  /**
   * This key is paired with CREATE_TABLE_NAME_TOO_LONG declared earlier, in the same way as the
   * SQL query view-name pair. Each is its own bundle entry.
   */
  public static final String CREATE_TABLE_NAME_TOO_LONG_EX = "CREATE_TABLE_NAME_TOO_LONG_EX";
  public static final String AGGREGATION_INCOMPLETE_AGGREGATION_UNDEFINED = "AGGREGATION_INCOMPLETE_AGGREGATION_UNDEFINED";
  public static final String COLUMN_FILTER_DETAIL_NO_OUTPUT_COLUMNS = "COLUMN_FILTER_DETAIL_NO_OUTPUT_COLUMNS";
  public static final String TEST_NO_TARGET = "TEST_NO_TARGET";
  public static final String UPDATE_TABLE_SPEC = "UPDATE_TABLE_SPEC";
  public static final String DYNAMIC_PREDICTION_NODE_NO_TARGETS = "DYNAMIC_PREDICTION_NODE_NO_TARGETS";
  public static final String TEST_NO_MODEL = "TEST_NO_MODEL";
  public static final String APPLY_TEXT_NO_DATA = "APPLY_TEXT_NO_DATA";
  public static final String DYNAMIC_PREDICTION_NODE_INVALID_INPUT_ATTR = "DYNAMIC_PREDICTION_NODE_INVALID_INPUT_ATTR";
  public static final String APPLY_PREDICTION_PROB_CUTOFF = "APPLY_PREDICTION_PROB_CUTOFF";
  public static final String BUILD_TEST_NOT_REQUIRED = "BUILD_TEST_NOT_REQUIRED";
  public static final String UPDATE_TABLE_INCOMPLETE_SRC_DATA = "UPDATE_TABLE_INCOMPLETE_SRC_DATA";
  public static final String APPLY_PREDICTION_DETAILS_TOP_N = "APPLY_PREDICTION_DETAILS_TOP_N";
  public static final String GRAPH_NO_LINKS = "GRAPH_NO_LINKS";
  public static final String DATAPROFILE_OUTPUT = "DATAPROFILE_OUTPUT";
  public static final String MODEL_DETAIL_NO_OUTPUT_COLUMNS = "MODEL_DETAIL_NO_OUTPUT_COLUMNS";
  public static final String SQL_QUERY_NO_OUTPUT = "SQL_QUERY_NO_OUTPUT";
  public static final String DATAPROFILE_NO_STATS = "DATAPROFILE_NO_STATS";
  public static final String DATASRC_SELECT_TABLE = "DATASRC_SELECT_TABLE";
  public static final String APPLY_INVAL_DATA = "APPLY_INVAL_DATA";
  public static final String MODEL_DETAIL_NO_MODELS = "MODEL_DETAIL_NO_MODELS";
  public static final String APPLY_NO_DATA = "APPLY_NO_DATA";
  public static final String GRAPH_NO_ATTR = "GRAPH_NO_ATTR";
  public static final String SQL_QUERY_INVALID_OUPUT_VIEW_NAME = "SQL_QUERY_INVALID_OUPUT_VIEW_NAME";
  public static final String DYNAMIC_PREDICTION_NODE_NO_INPUTS = "DYNAMIC_PREDICTION_NODE_NO_INPUTS";
  public static final String APPLY_DUPLICATE_MODEL = "APPLY_DUPLICATE_MODEL";
  public static final String JOIN_NO_DATA = "JOIN_NO_DATA";
  public static final String CREATE_TABLE_PROPERTIES = "CREATE_TABLE_PROPERTIES";
  public static final String SQL_QUERY_COL_INVALID = "SQL_QUERY_COL_INVALID";
  public static final String DATASRC_DUPLICATE_ATTR_NAMES = "DATASRC_DUPLICATE_ATTR_NAMES";
  public static final String UPDATE_TABLE_INCOMPLETE_TARGET_ATTRIBUTES = "UPDATE_TABLE_INCOMPLETE_TARGET_ATTRIBUTES";
  public static final String APPLY_PREDICTION_FEATURE_ID = "APPLY_PREDICTION_FEATURE_ID";
  public static final String SAMPLE_SETTINGS_SEED = "SAMPLE_SETTINGS_SEED";
  public static final String SQL_QUERY_PASTE_OPERATION_TITLE_MSG = "SQL_QUERY_PASTE_OPERATION_TITLE_MSG";
  public static final String CACHE_SETTINGS_NUMBER_OF_ROWS = "CACHE_SETTINGS_NUMBER_OF_ROWS";
  public static final String FEATURE_COMPARE_NO_AVAILABLE_ATTRIBUTES = "FEATURE_COMPARE_NO_AVAILABLE_ATTRIBUTES";
  public static final String SAMPLE_NO_COLUMN = "SAMPLE_NO_COLUMN";
  public static final String CODE_GEN_ERROR_NODE_STATE_INVALID = "CODE_GEN_ERROR_NODE_STATE_INVALID";
  public static final String APPLY_PREDICTION_CLUSTER_ID = "APPLY_PREDICTION_CLUSTER_ID";
  public static final String BUILD_NO_BUILD_DATA = "BUILD_NO_BUILD_DATA";
  public static final String SAMPLE_NO_DATA = "SAMPLE_NO_DATA";
  public static final String SQL_QUERY_PASTE_OPERATION_TITLE = "SQL_QUERY_PASTE_OPERATION_TITLE";
  public static final String APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY = "APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY";
  public static final String JSON_QUERY_JSON_FILTERS_INVALID = "JSON_QUERY_JSON_FILTERS_INVALID";
  public static final String JOIN_NO_OUTPUT = "JOIN_NO_OUTPUT";
  public static final String DATAPROFILE_NULL_LABEL = "DATAPROFILE_NULL_LABEL";
  public static final String COLUMN_FILTER_DETAIL_NO_COLUMN_FILTER = "COLUMN_FILTER_DETAIL_NO_COLUMN_FILTER";
  public static final String APPLY_PREDICTION_TARGET_MOST_LIKELY = "APPLY_PREDICTION_TARGET_MOST_LIKELY";
  public static final String CREATE_TABLE_INCOMPLETE = "CREATE_TABLE_INCOMPLETE";
  public static final String DYNAMIC_PREDICTION_NODE_INVALID_PARTITION_ATTR = "DYNAMIC_PREDICTION_NODE_INVALID_PARTITION_ATTR";
  public static final String SQL_QUERY_NO_DATA = "SQL_QUERY_NO_DATA";
  public static final String FEATURE_COMPARE_NO_MAPPED_ATTRIBUTES = "FEATURE_COMPARE_NO_MAPPED_ATTRIBUTES";
  public static final String APPLY_PREDICTION_CONFIDENCE_PERC = "APPLY_PREDICTION_CONFIDENCE_PERC";
  public static final String TEST_INVAL_MODEL = "TEST_INVAL_MODEL";
  public static final String PASTE_OPERATION_TITLE_MSG = "PASTE_OPERATION_TITLE_MSG";
  public static final String SAMPLE_SETTINGS_RANDOM = "SAMPLE_SETTINGS_RANDOM";
  public static final String SQL_QUERY_NO_SQL = "SQL_QUERY_NO_SQL";
  public static final String CACHE_SETTINGS_SEED = "CACHE_SETTINGS_SEED";
  public static final String TRANSFORM_NODE_INVALID_ATTR = "TRANSFORM_NODE_INVALID_ATTR";
  public static final String BUILD_NO_CASEID = "BUILD_NO_CASEID";
  public static final String SQL_QUERY_INVAL_SQL = "SQL_QUERY_INVAL_SQL";
  public static final String COLUMN_FILTER_NO_DATA = "COLUMN_FILTER_NO_DATA";
  public static final String DYNAMIC_ANOMALY_NODE_NO_PREDICTION = "DYNAMIC_ANOMALY_NODE_NO_PREDICTION";
  /**
   * Holds the bundle base name, which is identical to this class's fully qualified name. The
   * constructor passes the same text as a literal, so renaming or moving the class means updating
   * both places and the bundle location to match.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.model.NodeMessagesLrb";
  
  /**
   * Private so that INSTANCE below is the only object. It hands the base class the bundle base
   * name together with the class loader that loaded this class.
   */
  private NodeMessagesLrb()
  {
    super("oracle.dmt.dataminer.workflow.model.NodeMessagesLrb", NodeMessagesLrb.class.getClassLoader());
  }
  
  /**
   * Returns the ResourceBundle held by the shared instance. It serves callers that need the raw
   * ResourceBundle API, such as enumerating keys with getKeys, instead of the typed accessors
   * below.
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  /**
   * Resolves a key to its text through the base class. Passing one of the constants above
   * guarantees the literal matches a declared key; for example getString(NODE_READY) looks up the
   * entry named NODE_READY.
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Short alias that forwards to getString, so the two return the same result for the same key.
   * Any change to string lookup belongs in getString, which keeps both callers consistent.
   */
  public static String get(String key)
  {
    return getString(key);
  }
  
  /**
   * Forwards the key to the base class's image lookup. The key names a bundle entry, and how that
   * entry becomes an Image is decided entirely by the base class.
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }
  
  /**
   * Forwards the key and arguments to the base class's formatting. Java varargs packs trailing
   * values into an array, so format(NODE_FAILURE, "Build1") passes a one-element array and
   * format(NODE_FAILURE) passes an empty one. A lone Object[] argument is handed through as the
   * array itself rather than wrapped.
   */
  public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }
  
  /**
   * Follows the same forwarding pattern as getImage but yields a Swing Icon. The key reaches the
   * single shared instance unchanged, with no caching or conversion here.
   */
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }
  
  /**
   * Returns a boxed Integer rather than an int. If the base class ever returns null, assigning the
   * result to an int variable auto-unboxes it and throws NullPointerException, so callers that
   * need a primitive should check first.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
  
  /**
   * Assigned during class initialization, which the JVM completes before another thread's call
   * into any static method here can proceed, so each accessor sees a constructed instance. The key
   * constants are compile-time values and do not depend on this field being declared last.
   */
  private static final NodeMessagesLrb INSTANCE = new NodeMessagesLrb();
}
