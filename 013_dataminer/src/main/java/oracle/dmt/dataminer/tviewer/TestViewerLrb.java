/*
 * Supplies localized strings, images, icons and integers for the test viewer through one shared
 * instance of a MessagesBase subclass, which is tied to the bundle named by BUNDLE_NAME. The
 * public String constants are lookup keys whose values equal their own names, so a caller writes,
 * for example, TestViewerLrb.getString(TestViewerLrb.BUDGET). Each static method forwards the key
 * to the matching inherited Impl method on INSTANCE and returns its result unchanged. No setup
 * call is needed, because INSTANCE is built when the class is first initialized, and any call to
 * one of the static methods triggers that.
 */
package oracle.dmt.dataminer.tviewer;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Keeps no per-call state of its own. Every public method is static and reaches MessagesBase only
 * through INSTANCE, so lookups from any caller share that one object and whatever it loaded.
 */
public class TestViewerLrb
  extends MessagesBase
{
  /**
   * Each key is a compile-time constant spelled exactly like its field name, so it must match an
   * entry name in the bundle character for character. Javac inlines such constants into the
   * classes that use them, so changing a value means recompiling those callers. Reading a constant
   * alone never initializes this class or builds INSTANCE.
   */
  public final static String TEST_VIEWER_LIFT_TAB = "TEST_VIEWER_LIFT_TAB";
  public final static String PERFORMANCE_MATRIX_VALUE = "PERFORMANCE_MATRIX_VALUE";
  public final static String STARTUP_COST = "STARTUP_COST";
  public final static String DISPLAY_OPTION_CUMULATIVE_LIFT = "DISPLAY_OPTION_CUMULATIVE_LIFT";
  public final static String TEST_VIEWER_TARGET_VALUE_DETAILS = "TEST_VIEWER_TARGET_VALUE_DETAILS";
  /**
   * PERF_ keys ending in _GRAPH_TITLE form one family, one per abbreviation in their names (RMSE,
   * MAE, OA, MPV, CO, ALL, AA, PC). They are scattered through the list rather than grouped, so
   * search by prefix before adding or renaming one.
   */
  public final static String PERF_RMSE_GRAPH_TITLE = "PERF_RMSE_GRAPH_TITLE";
  /**
   * Keys ending in _VALID_RANGE pair by name with an input key: INCREMENTAL_REVENUE, RATIO,
   * BUDGET, POPULATION, STARTUP_COST and INCREMENTAL_COST. Their texts are looked up like any
   * other key, and nothing in this class compares a number against a range.
   */
  public final static String INCREMENTAL_REVENUE_VALID_RANGE = "INCREMENTAL_REVENUE_VALID_RANGE";
  /**
   * Keys starting with PARTITION_TEST_RESULT_ share a prefix but are independent entries. They
   * include the TOOLBAR_ labels, the sort dialog and its _ERR text, and the build and test row
   * percentages, so each needs its own bundle line.
   */
  public final static String PARTITION_TEST_RESULT_PARTITION_NAME = "PARTITION_TEST_RESULT_PARTITION_NAME";
  public final static String RESIDUAL_DATA_VIEW = "RESIDUAL_DATA_VIEW";
  public final static String RESIDUAL_PREDICTED_VALUE = "RESIDUAL_PREDICTED_VALUE";
  public final static String MODEL_NAME = "MODEL_NAME";
  public final static String PERF_MAE_GRAPH_TITLE = "PERF_MAE_GRAPH_TITLE";
  public final static String BUDGET = "BUDGET";
  public final static String RESIDUAL_RESULT_SUMMARY_TABLE = "RESIDUAL_RESULT_SUMMARY_TABLE";
  /**
   * A key with the _ADA suffix is a separate entry from its base key, such as RESIDUAL_Y_AXIS_ADA
   * versus RESIDUAL_Y_AXIS. This class never derives one name from the other, so each suffixed key
   * must exist in the bundle in its own right.
   */
  public final static String RESIDUAL_Y_AXIS_ADA = "RESIDUAL_Y_AXIS_ADA";
  public final static String RESIDUAL_RESULT_SHOW = "RESIDUAL_RESULT_SHOW";
  public final static String ROC_CUSTOM_BTN = "ROC_CUSTOM_BTN";
  public final static String PERF_OA_GRAPH_TITLE = "PERF_OA_GRAPH_TITLE";
  public final static String TEST_VIEWER_PERFORMANCE_METRICS_TAB = "TEST_VIEWER_PERFORMANCE_METRICS_TAB";
  public final static String PREDICTIVE_CONFIDENCE = "PREDICTIVE_CONFIDENCE";
  public final static String PMATRIX_SHOW_TOTALS_COST = "PMATRIX_SHOW_TOTALS_COST";
  public final static String TARGET_VALUE = "TARGET_VALUE";
  public final static String PERF_MPV_GRAPH_TITLE = "PERF_MPV_GRAPH_TITLE";
  public final static String CUMULATIVE_POSITIVE_CASES = "CUMULATIVE_POSITIVE_CASES";
  public final static String APPLY_COST_MATRIX_CONFIRMATION = "APPLY_COST_MATRIX_CONFIRMATION";
  public final static String RESIDUAL_RESULT_COMPARE = "RESIDUAL_RESULT_COMPARE";
  public final static String PARTITION_TEST_RESULT_TOOLBAR_MODEL_SELECTOR = "PARTITION_TEST_RESULT_TOOLBAR_MODEL_SELECTOR";
  public final static String LIFT_CUMULATIVE = "LIFT_CUMULATIVE";
  public final static String PROB_THRESHOLD_VALUE = "PROB_THRESHOLD_VALUE";
  public final static String FALSE_POSITIVE_RATE_VALUE = "FALSE_POSITIVE_RATE_VALUE";
  /**
   * Keys starting with TEST_VIEWER_ and ending in _TAB name the viewer tabs: LIFT,
   * PERFORMANCE_METRICS, MODEL_PARTITIONS, ROC, RESIDUAL, PROFIT and PERFORMANCE_MATRIX. Like
   * every constant here, each one is only a name passed to the lookup methods below.
   */
  public final static String TEST_VIEWER_MODEL_PARTITIONS_TAB = "TEST_VIEWER_MODEL_PARTITIONS_TAB";
  /**
   * Keys starting with PMATRIX_ are spread throughout the list as well. Keeping the fields
   * unordered has no effect on behavior, since each field is read only by name.
   */
  public final static String PMATRIX_OVERALL_ACCURACY = "PMATRIX_OVERALL_ACCURACY";
  public final static String ROC_RESULT_SUMMARY_TABLE = "ROC_RESULT_SUMMARY_TABLE";
  public final static String TEST_RESULT = "TEST_RESULT";
  public final static String RATIO_VALID_RANGE = "RATIO_VALID_RANGE";
  public final static String PROFIT_INPUT_DIALOG = "PROFIT_INPUT_DIALOG";
  public final static String PARTITION_TEST_RESULT_TOOLBAR_SORT = "PARTITION_TEST_RESULT_TOOLBAR_SORT";
  public final static String PMATRIX_AVG_ACCURACY = "PMATRIX_AVG_ACCURACY";
  public final static String PROFIT_SETTINGS_BTN_ADA = "PROFIT_SETTINGS_BTN_ADA";
  public final static String AVG_ACCURACY_VALUE_ADA = "AVG_ACCURACY_VALUE_ADA";
  public final static String FALSE_POS_FALSE_NEG_ADA = "FALSE_POS_FALSE_NEG_ADA";
  public final static String TARGET_DENSITY_CUMULATIVE = "TARGET_DENSITY_CUMULATIVE";
  public final static String DETAIL_BTN = "DETAIL_BTN";
  public final static String PMATRIX_ROWS_COLS = "PMATRIX_ROWS_COLS";
  public final static String PERF_TREND_TAB_NAME = "PERF_TREND_TAB_NAME";
  public final static String FALSE_NEGATIVE = "FALSE_NEGATIVE";
  public final static String MEAN_ABSOLUTE_ERROR = "MEAN_ABSOLUTE_ERROR";
  public final static String FALSE_POSITIVE = "FALSE_POSITIVE";
  public final static String ROC_GRAPH_DATA_CUSTOM_ACC = "ROC_GRAPH_DATA_CUSTOM_ACC";
  public final static String PARTITION_TEST_RESULT_TOOLBAR_SORT_DLG = "PARTITION_TEST_RESULT_TOOLBAR_SORT_DLG";
  public final static String LIFT_DETAIL_DIALOG = "LIFT_DETAIL_DIALOG";
  public final static String RESIDUAL_SAMPLE_SIZE = "RESIDUAL_SAMPLE_SIZE";
  public final static String LIFT_QUANTILE = "LIFT_QUANTILE";
  public final static String PERCENTAGE_RECORDS_CUMULATIVE = "PERCENTAGE_RECORDS_CUMULATIVE";
  public final static String FALSE_ALARM = "FALSE_ALARM";
  public final static String OVERALL_ACCURACY_COL = "OVERALL_ACCURACY_COL";
  public final static String TARGET_DENSITY = "TARGET_DENSITY";
  public final static String PROFIT_GRAPH_DATA_THRESHOLD = "PROFIT_GRAPH_DATA_THRESHOLD";
  public final static String PARTITION_TEST_RESULT_ERROR = "PARTITION_TEST_RESULT_ERROR";
  public final static String PARTITION_TEST_RESULT_SORTING_TITLE = "PARTITION_TEST_RESULT_SORTING_TITLE";
  public final static String RESIDUAL_QUERY_BTN = "RESIDUAL_QUERY_BTN";
  public final static String PROB_THRESHOLD = "PROB_THRESHOLD";
  public final static String PERF_CO_GRAPH_TITLE = "PERF_CO_GRAPH_TITLE";
  public final static String PERF_ALL_GRAPH_TITLE = "PERF_ALL_GRAPH_TITLE";
  public final static String CURRENT_ACCURACY = "CURRENT_ACCURACY";
  public final static String PARTITION_TEST_RESULT_TEST_ROWS_PERCENT = "PARTITION_TEST_RESULT_TEST_ROWS_PERCENT";
  public final static String PMATRIX_RESULTS_COL_NAME = "PMATRIX_RESULTS_COL_NAME";
  public final static String RESIDUAL_QUERY_BTN_ADA = "RESIDUAL_QUERY_BTN_ADA";
  public final static String RESIDUAL_Y_AXIS = "RESIDUAL_Y_AXIS";
  public final static String TEST_VIEWER_ROC_TAB = "TEST_VIEWER_ROC_TAB";
  public final static String NUMBER_OF_RESULTS = "NUMBER_OF_RESULTS";
  public final static String PARTITION_TEST_RESULT_TOOLBAR_PIN = "PARTITION_TEST_RESULT_TOOLBAR_PIN";
  public final static String CURRENT_ACCURACY_COL = "CURRENT_ACCURACY_COL";
  public final static String MAX_AVG_ACCURACY_COL = "MAX_AVG_ACCURACY_COL";
  public final static String TARGET_VALUE_ADA = "TARGET_VALUE_ADA";
  public final static String CUSTOM_ACCURACY_COL = "CUSTOM_ACCURACY_COL";
  public final static String RESIDUAL_RESULT_SHOW_ADA = "RESIDUAL_RESULT_SHOW_ADA";
  public final static String CUSTOM_THRESHOLD_DIALOG_HEADER = "CUSTOM_THRESHOLD_DIALOG_HEADER";
  public final static String DISPLAY_OPTION_ADA = "DISPLAY_OPTION_ADA";
  public final static String ADD_REMOVE_BTN = "ADD_REMOVE_BTN";
  public final static String FALSE_POSITIVE_FRACTION = "FALSE_POSITIVE_FRACTION";
  public final static String PARTITION_TEST_RESULT_TABLE_TITLE = "PARTITION_TEST_RESULT_TABLE_TITLE";
  public final static String TEST_ROWS = "TEST_ROWS";
  public final static String MAX_PROFIT = "MAX_PROFIT";
  public final static String RESIDUAL_RESULT_NONE = "RESIDUAL_RESULT_NONE";
  public final static String RESIDUAL_ACTUAL_VALUE = "RESIDUAL_ACTUAL_VALUE";
  public final static String PMATRIX_TOTAL_ACTUALS = "PMATRIX_TOTAL_ACTUALS";
  public final static String PMATRIX_CORRECT_PREDICTIONS = "PMATRIX_CORRECT_PREDICTIONS";
  public final static String PMATRIX_DISPLAY = "PMATRIX_DISPLAY";
  public final static String AREA_UNDER_CURVE = "AREA_UNDER_CURVE";
  public final static String OTHER_TARGETS = "OTHER_TARGETS";
  public final static String RESIDUAL_X_AXIS_ADA = "RESIDUAL_X_AXIS_ADA";
  public final static String POPULATION = "POPULATION";
  public final static String PMATRIX = "PMATRIX";
  public final static String PARTITION_TEST_RESULT_BUILD_ROWS_PERCENT = "PARTITION_TEST_RESULT_BUILD_ROWS_PERCENT";
  public final static String MEAN_ACTUAL_VALUE = "MEAN_ACTUAL_VALUE";
  public final static String RESIDUAL_RESIDUAL_VALUE = "RESIDUAL_RESIDUAL_VALUE";
  public final static String ROC_GRAPH_DATA_ROC = "ROC_GRAPH_DATA_ROC";
  public final static String ROC_CUSTOM_BTN_ADA = "ROC_CUSTOM_BTN_ADA";
  public final static String Y_PROFIT = "Y_PROFIT";
  public final static String RESIDUAL_RESULT_COMPARE_ADA = "RESIDUAL_RESULT_COMPARE_ADA";
  public final static String RESIDUAL_SAMPLE_SIZE_ADA = "RESIDUAL_SAMPLE_SIZE_ADA";
  public final static String SELECTED_QUANTILE_ADA = "SELECTED_QUANTILE_ADA";
  public final static String LIFT_GRAPH_DATA_THRESHOLD = "LIFT_GRAPH_DATA_THRESHOLD";
  public final static String BUDGET_LINE = "BUDGET_LINE";
  public final static String CUSTOM_THRESHOLD_DIALOG = "CUSTOM_THRESHOLD_DIALOG";
  public final static String INCREMENTAL_COST = "INCREMENTAL_COST";
  public final static String INCREMENTAL_REVENUE = "INCREMENTAL_REVENUE";
  public final static String PREDICTIVE_CONFIDENCE_COL = "PREDICTIVE_CONFIDENCE_COL";
  public final static String STARTUP_COST_ADA = "STARTUP_COST_ADA";
  public final static String MAX_PROFIT_POPULATION = "MAX_PROFIT_POPULATION";
  public final static String DISPLAY_OPTION = "DISPLAY_OPTION";
  public final static String TARGETS_CUMULATIVE = "TARGETS_CUMULATIVE";
  public final static String APPLY_COST_MATRIX_BTN = "APPLY_COST_MATRIX_BTN";
  public final static String PMATRIX_TEST_RESULTS = "PMATRIX_TEST_RESULTS";
  public final static String BUDGET_VALID_RANGE = "BUDGET_VALID_RANGE";
  public final static String OVERALL_ACCURACY_VALUE = "OVERALL_ACCURACY_VALUE";
  public final static String EDITOR_PANEL_NAME = "EDITOR_PANEL_NAME";
  public final static String TEST_VIEWER_RESIDUAL_TAB = "TEST_VIEWER_RESIDUAL_TAB";
  public final static String POPULATION_VALID_RANGE = "POPULATION_VALID_RANGE";
  public final static String MAX_OVERALL_ACCURACY_COL = "MAX_OVERALL_ACCURACY_COL";
  public final static String PMATRIX_DISPLAY_DETAILS = "PMATRIX_DISPLAY_DETAILS";
  public final static String QUANTILE_TARGET_COUNT = "QUANTILE_TARGET_COUNT";
  public final static String PMATRIX_TARGET_VALUE = "PMATRIX_TARGET_VALUE";
  public final static String AVG_ACCURACY_COL = "AVG_ACCURACY_COL";
  public final static String PERF_AA_GRAPH_TITLE = "PERF_AA_GRAPH_TITLE";
  public final static String TARGET_ATTRIBUTE = "TARGET_ATTRIBUTE";
  public final static String INCREMENTAL_COST_ADA = "INCREMENTAL_COST_ADA";
  public final static String PMATRIX_TOTAL_COST = "PMATRIX_TOTAL_COST";
  public final static String TRUE_NEGATIVE = "TRUE_NEGATIVE";
  public final static String TEST_VIEWER_PROFIT_TAB = "TEST_VIEWER_PROFIT_TAB";
  public final static String ROC_GRAPH_DATA_MAX_OVERALL_ACC = "ROC_GRAPH_DATA_MAX_OVERALL_ACC";
  public final static String BUDGET_ADA = "BUDGET_ADA";
  public final static String FALSE_POSITIVE_RATE_VALUE_ADA = "FALSE_POSITIVE_RATE_VALUE_ADA";
  public final static String RESIDUAL_X_AXIS = "RESIDUAL_X_AXIS";
  public final static String FALSE_POS_FALSE_NEG = "FALSE_POS_FALSE_NEG";
  public final static String APPLY_COST_MATRIX_BTN_ADA = "APPLY_COST_MATRIX_BTN_ADA";
  public final static String PMATRIX_CORRECT_PREDICTED_COUNT = "PMATRIX_CORRECT_PREDICTED_COUNT";
  public final static String TRUE_POSITIVE_RATE_VALUE_ADA = "TRUE_POSITIVE_RATE_VALUE_ADA";
  public final static String AVG_ACCURACY_VALUE = "AVG_ACCURACY_VALUE";
  public final static String INCREMENTAL_REVENUE_ADA = "INCREMENTAL_REVENUE_ADA";
  public final static String PROFIT = "PROFIT";
  public final static String LIFT_GRAPH_DATA_RANDOM = "LIFT_GRAPH_DATA_RANDOM";
  public final static String PARTITION_TEST_RESULT_TOOLBAR_MODEL_DETAILS = "PARTITION_TEST_RESULT_TOOLBAR_MODEL_DETAILS";
  public final static String SELECTED_POPULATION_ADA = "SELECTED_POPULATION_ADA";
  public final static String QUANTILE = "QUANTILE";
  public final static String PROFIT_SETTINGS_BTN = "PROFIT_SETTINGS_BTN";
  public final static String HIT_RATE_ADA = "HIT_RATE_ADA";
  public final static String CUSTOM_ACCURACY = "CUSTOM_ACCURACY";
  public final static String RESULT_NAME = "RESULT_NAME";
  public final static String DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES = "DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES";
  public final static String TEST_VIEWER_FAILURE_MESG = "TEST_VIEWER_FAILURE_MESG";
  public final static String PROFIT_GRAPH_DATA_BUDGET = "PROFIT_GRAPH_DATA_BUDGET";
  public final static String BUILD_ROWS = "BUILD_ROWS";
  public final static String PMATRIX_COST = "PMATRIX_COST";
  public final static String OVERALL_ACCURACY = "OVERALL_ACCURACY";
  public final static String FALSE_ALARM_ADA = "FALSE_ALARM_ADA";
  public final static String PMATRIX_CORRECT_PERC_PREDICTED = "PMATRIX_CORRECT_PERC_PREDICTED";
  public final static String STARTUP_COST_VALID_RANGE = "STARTUP_COST_VALID_RANGE";
  public final static String RANDOM_LINE = "RANDOM_LINE";
  public final static String PERF_PC_GRAPH_TITLE = "PERF_PC_GRAPH_TITLE";
  public final static String NON_TARGETS_CUMULATIVE = "NON_TARGETS_CUMULATIVE";
  public final static String LIFT_GRAPH_DATA_IDEAL = "LIFT_GRAPH_DATA_IDEAL";
  public final static String INCREMENTAL_COST_VALID_RANGE = "INCREMENTAL_COST_VALID_RANGE";
  public final static String DETAIL_BTN_ADA = "DETAIL_BTN_ADA";
  public final static String ROC_DETAIL_DIALOG = "ROC_DETAIL_DIALOG";
  public final static String HIT_RATE = "HIT_RATE";
  public final static String POPULATION_ADA = "POPULATION_ADA";
  public final static String MEAN_PREDICTED_VALUE = "MEAN_PREDICTED_VALUE";
  public final static String X_POPULATION = "X_POPULATION";
  public final static String CREATION_DATE = "CREATION_DATE";
  public final static String ROI = "ROI";
  public final static String AVG_ACCURACY = "AVG_ACCURACY";
  public final static String PARTITION_TEST_RESULT_TOOLBAR_SORT_DLG_ERR = "PARTITION_TEST_RESULT_TOOLBAR_SORT_DLG_ERR";
  public final static String RESIDUAL_CASE_ID = "RESIDUAL_CASE_ID";
  public final static String PROB_THRESHOLD_VALUE_ADA = "PROB_THRESHOLD_VALUE_ADA";
  public final static String PMATRIX_SELECT_TEST_RESULT = "PMATRIX_SELECT_TEST_RESULT";
  public final static String TRUE_POSITIVE = "TRUE_POSITIVE";
  public final static String ROC_GRAPH_DATA_MODEL_ACC = "ROC_GRAPH_DATA_MODEL_ACC";
  public final static String PARTITION_TEST_RESULT_PARTITION_ID = "PARTITION_TEST_RESULT_PARTITION_ID";
  public final static String GAIN_CUMULATIVE = "GAIN_CUMULATIVE";
  public final static String LOADING = "LOADING";
  public final static String PMATRIX_DISPLAY_COMPARE = "PMATRIX_DISPLAY_COMPARE";
  public final static String PMATRIX_TOTAL = "PMATRIX_TOTAL";
  public final static String PMATRIX_CORRECT_PERC = "PMATRIX_CORRECT_PERC";
  public final static String QUANTILE_NUMBER = "QUANTILE_NUMBER";
  public final static String OVERALL_ACCURACY_VALUE_ADA = "OVERALL_ACCURACY_VALUE_ADA";
  public final static String ALGORITHM = "ALGORITHM";
  public final static String CUMULATIVE_LIFT = "CUMULATIVE_LIFT";
  public final static String MULTIPLE_SELECTION = "MULTIPLE_SELECTION";
  public final static String COST = "COST";
  public final static String PARTITION_TEST_RESULT_TOOLBAR_DETAILS = "PARTITION_TEST_RESULT_TOOLBAR_DETAILS";
  public final static String TRUE_POSITIVE_RATE_VALUE = "TRUE_POSITIVE_RATE_VALUE";
  public final static String RESIDUAL_GRAPH_VIEW = "RESIDUAL_GRAPH_VIEW";
  public final static String PMATRIX_COST_PERC = "PMATRIX_COST_PERC";
  public final static String TEST_VIEWER_FAILURE_TITLE = "TEST_VIEWER_FAILURE_TITLE";
  public final static String ROC_GRAPH_DATA_MAX_AVG_ACC = "ROC_GRAPH_DATA_MAX_AVG_ACC";
  public final static String QUANTILE_TOTAL_COUNT = "QUANTILE_TOTAL_COUNT";
  public final static String TEST_VIEWER_PERFORMANCE_MATRIX_TAB = "TEST_VIEWER_PERFORMANCE_MATRIX_TAB";
  public final static String PROFIT_DETAIL_DIALOG = "PROFIT_DETAIL_DIALOG";
  public final static String IDEAL_LINE = "IDEAL_LINE";
  public final static String PERFORMANCE_MATRIX_VALUE_ADA = "PERFORMANCE_MATRIX_VALUE_ADA";
  public final static String ROOT_MEAN_SQRT_ERROR = "ROOT_MEAN_SQRT_ERROR";
  public final static String TRUE_POSITIVE_FRACTION = "TRUE_POSITIVE_FRACTION";
  public final static String PROBABILITY_THRESHOLD = "PROBABILITY_THRESHOLD";
  public final static String RESIDUAL_SELECTED_RESULT = "RESIDUAL_SELECTED_RESULT";

  /**
   * Equals this class's fully qualified name, so moving or renaming the class without updating
   * this literal leaves the two out of step. The NON-NLS marker tells externalization tooling that
   * this literal is not user-facing text.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.tviewer.TestViewerLrb"; //$NON-NLS-1$

  /**
   * Created once during class initialization, which the JVM runs at most once and under a lock.
   * Concurrent first calls from several threads therefore all see the same instance. BUNDLE_NAME
   * is a compile-time constant, so it is ready before this initializer runs.
   */
  private static final TestViewerLrb INSTANCE = new TestViewerLrb();

  /**
   * Private, so INSTANCE stays the only object of this class. It passes the bundle name and this
   * class's own class loader up to MessagesBase, which every static method below then relies on
   * for its lookups.
   */
  private TestViewerLrb()
  {
    super(BUNDLE_NAME, TestViewerLrb.class.getClassLoader());
  }

  /**
   * Returns the ResourceBundle that INSTANCE exposes through the inherited getResourceBundle. This
   * lets callers read keys directly instead of going through the typed helpers below.
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }

  /**
   * Forwards the key unchanged to getStringImpl on the shared instance. This method adds no
   * handling of its own for a missing or null key, so that behavior comes entirely from the
   * inherited implementation.
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Short alias that delegates to getString, so both return the same text for the same key and can
   * be used interchangeably.
   */
  public static String get(String key)
  {
    return getString(key);
  }

  /**
   * Follows the same single-instance path as the string lookups: the key goes straight to
   * getImageImpl, with no caching or null check added here.
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * The varargs parameter reaches formatImpl as an Object array. A call with only a key passes an
   * empty array. A call like format(key, null) passes null as the array itself, so write new
   * Object[]{null} when one null argument is meant.
   */
  public static String format(String key,
                              Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }

  /**
   * Returns the Swing Icon from getIconImpl as is. Like getImage, it does nothing beyond
   * delegation, so any difference between icon and image lookup lives in the inherited Impl
   * methods.
   */
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * Returns the boxed Integer from getIntegerImpl as is. Because the declared type is Integer,
   * assigning the result straight to an int auto-unboxes it, and that throws NullPointerException
   * if the call ever yields null.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
