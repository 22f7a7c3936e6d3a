/*
 * Gives the rest of the program one shared lookup point for a resource bundle holding text,
 * images, icons and integers. Each public String constant holds key text identical to its own
 * name, so callers pass a constant instead of a bare literal, and the compiler catches a misspelt
 * reference. Each static accessor forwards its key to one private instance created during class
 * initialization. That instance hands the lookup to the matching inherited method of MessagesBase.
 * Callers never construct the class, and no call order is needed beyond the class being loaded on
 * first use.
 */
package oracle.dmt.dataminer;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class PreferencesLrb
extends MessagesBase
{
  /**
   * Each key is a compile-time String constant, so its value is copied into every calling class
   * when that class is compiled. Changing a value here without recompiling the callers leaves them
   * asking for the old key. The lookup uses the value, not the identifier, so a value must match
   * its bundle entry character for character. Two constants with equal values would reach the same
   * entry.
   */
  public static final String PI_DATA_PROFILE_NODE_GROUP_STATS =
    "PI_DATA_PROFILE_NODE_GROUP_STATS";
    /**
     * The keys follow no grouping or order, so a new key can go anywhere in this block. Its
     * matching entry must also be added to the bundle, because nothing in this class checks that
     * the entry exists.
     */
    public static final String PI_GRAPH_NODE_GROUP_SPECS = "PI_GRAPH_NODE_GROUP_SPECS";
    public static final String SCHEDULE_MANAGER = "SCHEDULE_MANAGER";
    public static final String PI_JSONQUERY_NODE_OUTPUT_GROUP_TITLE =
    "PI_JSONQUERY_NODE_OUTPUT_GROUP_TITLE";
    public static final String JOIN_PREFERENCES_KEY = "JOIN_PREFERENCES_KEY";
    public static final String TEST_PREFERENCES_KEY = "TEST_PREFERENCES_KEY";
    public static final String SAMPLE_PREFERENCES_KEY = "SAMPLE_PREFERENCES_KEY";
    public static final String PI_BUILD_NODE_GROUP_TRANSFORM_TITLE =
    "PI_BUILD_NODE_GROUP_TRANSFORM_TITLE";
    public static final String DATA_MINER_DISPLAY_UI = "DATA_MINER_DISPLAY_UI";
    public static final String PI_COLUMN_FILTER_NODE_FILTERS_GROUP_TITLE =
    "PI_COLUMN_FILTER_NODE_FILTERS_GROUP_TITLE";
    /**
     * Keys carry no type. The same constant could be passed to getString, getIcon or getImage, and
     * the right accessor depends on what the bundle entry holds.
     */
    public static final String DATA_MINING_ICON = "DATA_MINING_ICON";
    public static final String PI_DYNAMIC_PREDICT_NODE_GROUP_OUTPUT =
    "PI_DYNAMIC_PREDICT_NODE_GROUP_OUTPUT";
    public static final String COPYRIGHT_NOTICE = "COPYRIGHT_NOTICE";
    public static final String ALL_CUE_CARDS = "ALL_CUE_CARDS";
    public static final String WORKFLOW_EXPORT = "WORKFLOW_EXPORT";
    public static final String RUN_MANAGER = "RUN_MANAGER";
    /**
     * The name and the value share the same spelling, and the bundle entry must use that exact
     * spelling too. Editing the value alone stops the lookup from finding the entry.
     */
    public static final String CONNECTION_POOL_PRERENCES_KEY =
    "CONNECTION_POOL_PRERENCES_KEY";
    public static final String COLUMN_FILTER_PREFERENCES_KEY =
    "COLUMN_FILTER_PREFERENCES_KEY";
    public static final String PROFILE_VIEWER_PREFERENCES_KEY =
    "PROFILE_VIEWER_PREFERENCES_KEY";
    public static final String SELECT_CONN_MSG = "SELECT_CONN_MSG";
    /**
     * Keys with the CONNECTION_POOL_ prefix are spread through the block rather than kept
     * together. INACTIVE_TIMEOUT, MIN_SIZE, MAX_SIZE, CHECK_INTERVAL, ABANDONED_TIMEOUT and
     * TIMEOUT_NOTE sit apart from the pool's own preferences key, so search by prefix when
     * changing them as a set.
     */
    public static final String CONNECTION_POOL_INACTIVE_TIMEOUT =
    "CONNECTION_POOL_INACTIVE_TIMEOUT";
    public static final String GOTO_CLUST_TREE = "GOTO_CLUST_TREE";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_SPECS =
    "PI_UPDATE_TABLE_NODE_GROUP_SPECS";
    public static final String NEW_CONNECTION = "NEW_CONNECTION";
    public static final String PI_ATTRUBUTES_NODE_DETAILS =
    "PI_ATTRUBUTES_NODE_DETAILS";
    public static final String SELECT_CONN_TITLE = "SELECT_CONN_TITLE";
    public static final String DELETE_CONNECTION = "DELETE_CONNECTION";
    public static final String SAMPLING_KEY = "SAMPLING_KEY";
    public static final String EDIT_PROJECT = "EDIT_PROJECT";
    public static final String CONNECTION_POOL_MIN_SIZE =
    "CONNECTION_POOL_MIN_SIZE";
    public static final String CONNECTION_POOL_MAX_SIZE =
    "CONNECTION_POOL_MAX_SIZE";
    public static final String PERFORMANCE_QUERY_PREFERENCES_KEY =
    "PERFORMANCE_QUERY_PREFERENCES_KEY";
    public static final String MODEL_VIEWER_CLUSTTREE_PREFERENCES_KEY =
    "MODEL_VIEWER_CLUSTTREE_PREFERENCES_KEY";
    public static final String WORKFLOW_SCHEDULER_PRERENCES_KEY =
    "WORKFLOW_SCHEDULER_PRERENCES_KEY";
    public static final String FEATURE_MODEL_BUILD_PREFERENCES_KEY =
    "FEATURE_MODEL_BUILD_PREFERENCES_KEY";
    public static final String WORKFLOW_IMPORT = "WORKFLOW_IMPORT";
    public static final String PI_APPLY_NODE_SUPPLEMENTALS_GROUP_TITLE =
    "PI_APPLY_NODE_SUPPLEMENTALS_GROUP_TITLE";
    public static final String PI_COLUMN_FILTER_DETAILS_NODE_OUTPUT_GROUP_TITLE =
    "PI_COLUMN_FILTER_DETAILS_NODE_OUTPUT_GROUP_TITLE";
    public static final String PI_BUILD_NODE_GROUP_FILTER_TITLE =
    "PI_BUILD_NODE_GROUP_FILTER_TITLE";
    public static final String GOTO_WF = "GOTO_WF";
    public static final String FILE_IMPORT_PREFERENCES_KEY =
    "FILE_IMPORT_PREFERENCES_KEY";
    public static final String PI_CACHE_GROUP_TITLE = "PI_CACHE_GROUP_TITLE";
    public static final String PI_TRANSFORM_NODE_GROUP_COLUMNS =
    "PI_TRANSFORM_NODE_GROUP_COLUMNS";
    public static final String PARALLEL_QUERY_PREFERENCES_KEY =
    "PARALLEL_QUERY_PREFERENCES_KEY";
    public static final String RUNNER_PREFERENCES_KEY = "RUNNER_PREFERENCES_KEY";
    public static final String MODEL_BUILD_PREFERENCES_KEY =
    "MODEL_BUILD_PREFERENCES_KEY";
    public static final String PI_BUILD_NODE_GROUP_SAMPLING_TITLE =
    "PI_BUILD_NODE_GROUP_SAMPLING_TITLE";
    public static final String OPEN_FILE_IMPORT_WIZARD =
    "OPEN_FILE_IMPORT_WIZARD";
    public static final String PI_FEATURE_COMPARE_NODE_ADDITIONAL_OUTPUT_GROUP_TITLE =
    "PI_FEATURE_COMPARE_NODE_ADDITIONAL_OUTPUT_GROUP_TITLE";
    public static final String DELETE_NODES = "DELETE_NODES";
    public static final String ASSOCIATION_MODEL_BUILD_PREFERENCES_KEY =
    "ASSOCIATION_MODEL_BUILD_PREFERENCES_KEY";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS =
    "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS";
    public static final String DROP_REPOS_CONFIRM = "DROP_REPOS_CONFIRM";
    public static final String EDIT_CONNECTION = "EDIT_CONNECTION";
    public static final String CONNECTION_POOL_CHECK_INTERVAL =
    "CONNECTION_POOL_CHECK_INTERVAL";
    public static final String NEW_WORKFLOW = "NEW_WORKFLOW";
    public static final String PI_BUILD_NODE_GROUP_AGGREGATE_TITLE =
    "PI_BUILD_NODE_GROUP_AGGREGATE_TITLE";
    public static final String PI_ROWFILTER_NODE_OUTPUT_GROUP_TITLE =
    "PI_ROWFILTER_NODE_OUTPUT_GROUP_TITLE";
    public static final String MODEL_VIEWERS_PREFERENCES_KEY =
    "MODEL_VIEWERS_PREFERENCES_KEY";
    public static final String MODEL_VIEWER_AR_PREFERENCES_KEY =
    "MODEL_VIEWER_AR_PREFERENCES_KEY";
    public static final String VIEW_DATA_PARALLEL_QUERY_TITLE =
    "VIEW_DATA_PARALLEL_QUERY_TITLE";
    public static final String REGRESSION_MODEL_BUILD_PREFERENCES_KEY =
    "REGRESSION_MODEL_BUILD_PREFERENCES_KEY";
    public static final String GOTO_DT_DETAIL = "GOTO_DT_DETAIL";
    public static final String PI_SAMPLE_GROUP_TITLE = "PI_SAMPLE_GROUP_TITLE";
    public static final String PI_DYNAMIC_ANOMALY_NODE_GROUP_PREDICT =
    "PI_DYNAMIC_ANOMALY_NODE_GROUP_PREDICT";
    public static final String PI_DYNAMIC_FEATURE_NODE_GROUP_PREDICT =
    "PI_DYNAMIC_FEATURE_NODE_GROUP_PREDICT";
    public static final String PI_MODEL_DETAILS_NODE_OUTPUT_GROUP_TITLE =
    "PI_MODEL_DETAILS_NODE_OUTPUT_GROUP_TITLE";
    public static final String WORKFLOW_NODES_PRERENCES_KEY =
    "WORKFLOW_NODES_PRERENCES_KEY";
    public static final String GOTO_DT_TREE = "GOTO_DT_TREE";
    public static final String PI_MODEL_DETAILS_NODE_MODELS_GROUP_TITLE =
    "PI_MODEL_DETAILS_NODE_MODELS_GROUP_TITLE";
    public static final String PI_ROWFILTER_NODE_FILTER_GROUP_TITLE =
    "PI_ROWFILTER_NODE_FILTER_GROUP_TITLE";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS =
    "PI_CREATE_TABLE_NODE_GROUP_COLUMNS";
    public static final String PI_COLUMN_FILTER_NODE_COLUMNS_GROUP_TITLE =
    "PI_COLUMN_FILTER_NODE_COLUMNS_GROUP_TITLE";
    public static final String DROP_REPOS_CONFIRM_TITLE =
    "DROP_REPOS_CONFIRM_TITLE";
    public static final String PI_BUILD_NODE_GROUP_BUILD_TITLE =
    "PI_BUILD_NODE_GROUP_BUILD_TITLE";
    public static final String MODEL_DETAILS_PREFERENCES_KEY =
    "MODEL_DETAILS_PREFERENCES_KEY";
    public static final String PI_COMMON_GROUP_TITLE = "PI_COMMON_GROUP_TITLE";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS =
    "PI_AGGREGATION_NODE_GROUP_COLUMNS";
    public static final String NEW_PROJECT = "NEW_PROJECT";
    public static final String DATA_VIEWERS_PREFERENCES_KEY =
    "DATA_VIEWERS_PREFERENCES_KEY";
    public static final String PI_BUILD_NODE_GROUP_PARTITION_TITLE =
    "PI_BUILD_NODE_GROUP_PARTITION_TITLE";
    public static final String PI_TEST_NODE_MODEL_GROUP_TITLE =
    "PI_TEST_NODE_MODEL_GROUP_TITLE";
    public static final String PI_DATA_PROFILE_NODE_GROUP_STATISTICS =
    "PI_DATA_PROFILE_NODE_GROUP_STATISTICS";
    public static final String PI_DYNAMIC_CLUSTER_NODE_GROUP_PREDICT =
    "PI_DYNAMIC_CLUSTER_NODE_GROUP_PREDICT";
    public static final String PI_JOIN_NODE_KEY_GROUP_TITLE =
    "PI_JOIN_NODE_KEY_GROUP_TITLE";
    public static final String TRANFORMATIONS_PREFERENCES_KEY =
    "TRANFORMATIONS_PREFERENCES_KEY";
    public static final String PI_ATTRUBUTES_GROUP_TITLE =
    "PI_ATTRUBUTES_GROUP_TITLE";
    public static final String PI_JOIN_NODE_OUTPUT_GROUP_TITLE =
    "PI_JOIN_NODE_OUTPUT_GROUP_TITLE";
    public static final String PI_SQLQUERY_NODE_OUTPUT_GROUP_TITLE =
    "PI_SQLQUERY_NODE_OUTPUT_GROUP_TITLE";
    public static final String CONNECTION_POOL_ABANDONED_TIMEOUT =
    "CONNECTION_POOL_ABANDONED_TIMEOUT";
    public static final String PI_MODEL_GROUP_TITLE = "PI_MODEL_GROUP_TITLE";
    public static final String GOTO_WF_DETAIL = "GOTO_WF_DETAIL";
    public static final String PI_SAMPLE_NODE_SETTINGS_GROUP_TITLE =
    "PI_SAMPLE_NODE_SETTINGS_GROUP_TITLE";
    public static final String SUMMARRY_STATS_GRAPH_KEY =
    "SUMMARRY_STATS_GRAPH_KEY";
    public static final String SORT = "SORT";
    public static final String PI_DYNAMIC_PREDICT_NODE_GROUP_PARTITION =
    "PI_DYNAMIC_PREDICT_NODE_GROUP_PARTITION";
    public static final String DATA_MINER_PREFERENCES_KEY =
    "DATA_MINER_PREFERENCES_KEY";
    public static final String CONN_DISCONNECT = "CONN_DISCONNECT";
    public static final String MODEL_VIEWER_PREFERENCES_KEY =
    "MODEL_VIEWER_PREFERENCES_KEY";
    public static final String PI_BUILD_NODE_GROUP_MODELS_TITLE =
    "PI_BUILD_NODE_GROUP_MODELS_TITLE";
    public static final String REFRESH = "REFRESH";
    public static final String TEXT_PREFERENCES_KEY = "TEXT_PREFERENCES_KEY";
    public static final String GOTO_CLUST_TREE_DETAIL = "GOTO_CLUST_TREE_DETAIL";
    public static final String DATA_MINER_HELP = "DATA_MINER_HELP";
    public static final String PI_BUILD_NODE_GROUP_TEST_TITLE =
    "PI_BUILD_NODE_GROUP_TEST_TITLE";
    public static final String DATA_MINER_DROP_REPOS = "DATA_MINER_DROP_REPOS";
    public static final String PI_BUILD_NODE_GROUP_TUNE_TITLE =
    "PI_BUILD_NODE_GROUP_TUNE_TITLE";
    public static final String MODELS_PREFERENCES_KEY = "MODELS_PREFERENCES_KEY";
    public static final String VIEWERS_PREFERENCES_KEY = "VIEWERS_PREFERENCES_KEY";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPECS =
    "PI_CREATE_TABLE_NODE_GROUP_SPECS";
    public static final String CONNECTION_POOL_TIMEOUT_NOTE =
    "CONNECTION_POOL_TIMEOUT_NOTE";
    public static final String PI_DATA_PROFILE_NODE_GROUP_PROFILE =
    "PI_DATA_PROFILE_NODE_GROUP_PROFILE";
    public static final String VALIDATION_FAILED_DIALOG_TITLE =
    "VALIDATION_FAILED_DIALOG_TITLE";
    public static final String PI_BUILDTEXT_NODE_GROUP_COLUMNS =
    "PI_BUILDTEXT_NODE_GROUP_COLUMNS";
    public static final String PI_WORKFLOW = "PI_WORKFLOW";
    public static final String PI_FEATURE_COMPARE_NODE_KEY_GROUP_TITLE =
    "PI_FEATURE_COMPARE_NODE_KEY_GROUP_TITLE";
    public static final String CLASSIFICATION_MODEL_BUILD_PREFERENCES_KEY =
    "CLASSIFICATION_MODEL_BUILD_PREFERENCES_KEY";
    public static final String NODE_SETTINGS_PREFERENCES_KEY =
    "NODE_SETTINGS_PREFERENCES_KEY";
    public static final String DATAMINER_STRUCTURE = "DATAMINER_STRUCTURE";
    public static final String CLUSTERING_MODEL_BUILD_PREFERENCES_KEY =
    "CLUSTERING_MODEL_BUILD_PREFERENCES_KEY";
    public static final String COLUMN_FILTER_DETAILS_PREFERENCES_KEY =
    "COLUMN_FILTER_DETAILS_PREFERENCES_KEY";
    public static final String MODEL_VIEWER_DTREE_PREFERENCES_KEY =
    "MODEL_VIEWER_DTREE_PREFERENCES_KEY";
    public static final String PI_AGGREGATION_NODE_GROUP_SPECS =
    "PI_AGGREGATION_NODE_GROUP_SPECS";
    public static final String MODEL_VIEWER_CLUSTTREE_NODE_PREFERENCES_KEY =
    "MODEL_VIEWER_CLUSTTREE_NODE_PREFERENCES_KEY";
    public static final String PI_TEST_NODE_TEST_GROUP_TITLE =
    "PI_TEST_NODE_TEST_GROUP_TITLE";
    public static final String MODEL_VIEWER_DTREE_NODE_PREFERENCES_KEY =
    "MODEL_VIEWER_DTREE_NODE_PREFERENCES_KEY";
    public static final String PI_DYNAMIC_PREDICT_NODE_GROUP_PREDICT =
    "PI_DYNAMIC_PREDICT_NODE_GROUP_PREDICT";
    public static final String PI_COST_MATRIX = "PI_COST_MATRIX";
    public static final String RUN_ACTIVITY = "RUN_ACTIVITY";
    public static final String PI_STATISTICS_GROUP_TITLE =
    "PI_STATISTICS_GROUP_TITLE";
    public static final String RENAME_NODES = "RENAME_NODES";
    public static final String OPEN_SQLWORKSHEET = "OPEN_SQLWORKSHEET";
    public static final String DATA_MINER_SUBMENU = "DATA_MINER_SUBMENU";
    public static final String DATAMINER_NAVIGATOR = "DATAMINER_NAVIGATOR";
    public static final String PI_JOIN_NODE_FILTER_GROUP_TITLE =
    "PI_JOIN_NODE_FILTER_GROUP_TITLE";
    public static final String APPLY_PREFERENCES_KEY = "APPLY_PREFERENCES_KEY";
    public static final String PI_APPLY_NODE_APPLY_GROUP_TITLE =
    "PI_APPLY_NODE_APPLY_GROUP_TITLE";
    public static final String PI_SQLQUERY_NODE_SQL_GROUP_TITLE =
    "PI_SQLQUERY_NODE_SQL_GROUP_TITLE";
    public static final String NEW_ACTIVITY = "NEW_ACTIVITY";
    public static final String PI_DATA_PROFILE_NODE_GROUP_OUTPUT =
    "PI_DATA_PROFILE_NODE_GROUP_OUTPUT";
  
  /**
   * This base name is handed to the parent constructor and equals this class's fully qualified
   * name. The bundle's base name therefore matches this class's own package and simple name.
   * Moving or renaming the class does not update this string.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.PreferencesLrb";
  /**
   * The sole instance, created eagerly during class initialization. BUNDLE_NAME is a constant, so
   * its value is already fixed when this constructor runs, even though static fields are
   * initialized in declaration order. The static methods read this field after initialization has
   * set it.
   */
  private static final PreferencesLrb INSTANCE = new PreferencesLrb();
  
  /**
   * Private, so INSTANCE stays the only object; outside code reaches the bundle through the static
   * methods.
   */
  private PreferencesLrb()
  {
    // Passes the loader that loaded PreferencesLrb, so the parent looks up the bundle through that
    // loader together with BUNDLE_NAME.
    super(BUNDLE_NAME, PreferencesLrb.class.getClassLoader());
  }
  
  /**
   * Returns the bundle the parent holds, for callers that need the whole ResourceBundle rather
   * than one value at a time.
   */
  public static ResourceBundle getBundle()
  {
    // A static method has no this, so each accessor goes through INSTANCE, which carries the
    // bundle state the parent constructor set up.
    return INSTANCE.getResourceBundle();
  }

  /**
   * Resolves a text by key through the inherited getStringImpl. What a missing or null key yields
   * is decided there, not here.
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * A shorter alias that calls getString with the same key, so both always return the same result.
   */
  public static String get(String key)
  {
    return getString(key);
  }

  /**
   * Resolves the key to an AWT Image through the inherited getImageImpl, which decides how the
   * bundle entry is read.
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Varargs form: args arrive as an Object array, empty when no extra arguments are given, and go
   * unchanged with the key to formatImpl, which builds the final string. Passing a single Object
   * array makes its elements the arguments, not the array itself. For example, format(k, new
   * Object[]{a, b}) supplies two arguments, not one.
   */
  public static String format(String key, Object ... args)
  {
    return INSTANCE.formatImpl(key, args);
  }

  /**
   * The Swing Icon counterpart of getImage, handled by the inherited getIconImpl.
   */
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * The return type is the boxed Integer. A caller that unboxes the result into an int gets a
   * NullPointerException whenever getIntegerImpl returns null.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }

}
