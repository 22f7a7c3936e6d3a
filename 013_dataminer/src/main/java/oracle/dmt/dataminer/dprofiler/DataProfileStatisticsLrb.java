/*
 * Provides static lookups of localized text, images, icons and integers for the data profile
 * statistics screens through one shared instance of the MessagesBase subclass defined here. The
 * public constants are the lookup keys, and each static accessor hands its key straight to the
 * matching "Impl" method of that instance. Callers need no setup, because the instance is built
 * when the class is first initialized.
 */
package oracle.dmt.dataminer.dprofiler;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Every key constant holds a string identical to its own field name, so renaming a field leaves
 * the looked-up key unchanged, while editing a string value changes which bundle entry is read.
 */
public class DataProfileStatisticsLrb extends MessagesBase {

  /**
   * The "_ADA" variants are separate keys from their plain counterparts, such as
   * TABLE_SUMMARY_EDITOR_FILTER_LABEL, so each needs its own bundle entry.
   */
  public static final String TABLE_SUMMARY_EDITOR_FILTER_LABEL_ADA =
    "TABLE_SUMMARY_EDITOR_FILTER_LABEL_ADA";

  public static final String TABLE_SUMMARY_EDITOR_FAILURE_MESG_TRY_RERUN =
    "TABLE_SUMMARY_EDITOR_FAILURE_MESG_TRY_RERUN";

  public static final String VIEW_HISTOGRAM_DATA_TOOLTIP =
    "VIEW_HISTOGRAM_DATA_TOOLTIP";

  public static final String TABLE_SUMMARY_EDITOR_LOADING_TITLE =
    "TABLE_SUMMARY_EDITOR_LOADING_TITLE";

  public static final String DATA_PROFILE_TITLE_NEW = "DATA_PROFILE_TITLE_NEW";

  public static final String TABLE_SUMMARY_EDITOR_FAILURE_MESG =
    "TABLE_SUMMARY_EDITOR_FAILURE_MESG";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_NAME =
    "TABLE_SUMMARY_EDITOR_COLUMN_NAME";

  public static final String PREFERENCES_PRECISION_SETTINGS =
    "PREFERENCES_PRECISION_SETTINGS";

  public static final String HISTOGRAM_TITLE = "HISTOGRAM_TITLE";

  public static final String DETAIL_HISTOGRAM_MULTIPLE_SELECT =
    "DETAIL_HISTOGRAM_MULTIPLE_SELECT";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS =
    "TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS";

  public static final String DATA_PROFILE_TITLE = "DATA_PROFILE_TITLE";

  public static final String HISTOGRAM_Y_AXIS = "HISTOGRAM_Y_AXIS";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_VAR =
    "TABLE_SUMMARY_EDITOR_COLUMN_VAR";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_STD =
    "TABLE_SUMMARY_EDITOR_COLUMN_STD";

  /**
   * The AND and OR category keys are distinct strings, so each has its own lookup.
   */
  public static final String TABLE_SUMMARY_EDITOR_FILTER_CATEGORY_ALL_AND =
    "TABLE_SUMMARY_EDITOR_FILTER_CATEGORY_ALL_AND";

  public static final String PREFERENCES_NUMERICAL = "PREFERENCES_NUMERICAL";

  public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";

  public static final String TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT =
    "TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT";

  /**
   * The two line keys are independent; the order in which the fields are declared has no effect on
   * lookups.
   */
  public static final String DETAIL_NO_HISTOGRAM_PANEL_LINE_2 =
    "DETAIL_NO_HISTOGRAM_PANEL_LINE_2";

  public static final String DETAIL_NO_HISTOGRAM_PANEL_LINE_1 =
    "DETAIL_NO_HISTOGRAM_PANEL_LINE_1";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_MODE =
    "TABLE_SUMMARY_EDITOR_COLUMN_MODE";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS =
    "TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS";

  public static final String DATA_PROFILE_TITLE_SAMPLED_DATA =
    "DATA_PROFILE_TITLE_SAMPLED_DATA";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT =
    "TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT";

  public static final String ATTRIBUTE_NONE = "ATTRIBUTE_NONE";

  public static final String TABLE_SUMMARY_EDITOR_FILTER_CATEGORY_ALL_OR =
    "TABLE_SUMMARY_EDITOR_FILTER_CATEGORY_ALL_OR";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE =
    "TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE";

  public static final String TABLE_SUMMARY_EDITOR_FAILURE_TITLE =
    "TABLE_SUMMARY_EDITOR_FAILURE_TITLE";

  public static final String HISTOGRAM_X_AXIS = "HISTOGRAM_X_AXIS";

  public static final String TABLE_SUMMARY_EDITOR_FILTER_LABEL =
    "TABLE_SUMMARY_EDITOR_FILTER_LABEL";

  public static final String PREFERENCES_PERCENTAGE = "PREFERENCES_PERCENTAGE";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM =
    "TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM";

  public static final String TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL_ADA =
    "TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL_ADA";

  public static final String HISTOGRAM_SHOW_DATA_TITLE =
    "HISTOGRAM_SHOW_DATA_TITLE";

  public static final String GROUP_BY_LABEL = "GROUP_BY_LABEL";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_AVG =
    "TABLE_SUMMARY_EDITOR_COLUMN_AVG";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_MIN =
    "TABLE_SUMMARY_EDITOR_COLUMN_MIN";

  public static final String DETAIL_TABLE_TOOL_TIP_HISTOGRAM =
    "DETAIL_TABLE_TOOL_TIP_HISTOGRAM";

  public static final String TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL =
    "TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL";

  public static final String EDITOR_MNEMONIC = "EDITOR_MNEMONIC";

  public static final String ATTRIBUTE_VALUE = "ATTRIBUTE_VALUE";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_MAX =
    "TABLE_SUMMARY_EDITOR_COLUMN_MAX";

  public static final String ATTRIBUTE_PERCENT = "ATTRIBUTE_PERCENT";

  public static final String TABLE_SUMMARY_EDITOR_FAILED_TO_LOAD_TABLE_SUMMARY =
    "TABLE_SUMMARY_EDITOR_FAILED_TO_LOAD_TABLE_SUMMARY";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL =
    "TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL";

  public static final String GROUPING_ATTRIBUTE_VALUE =
    "GROUPING_ATTRIBUTE_VALUE";

  public static final String GROUPING_ATTRIBUTE_NAME =
    "GROUPING_ATTRIBUTE_NAME";

  public static final String TABLE_SUMMARY_EDITOR_FAILURE_NO_DATA =
    "TABLE_SUMMARY_EDITOR_FAILURE_NO_DATA";

  public static final String EDITOR_NAME = "EDITOR_NAME";

  public static final String DATA_PROFILE_TITLE_ALL_DATA =
    "DATA_PROFILE_TITLE_ALL_DATA";

  public static final String TITLE_HISTOGRAM_BY = "TITLE_HISTOGRAM_BY";

  public static final String TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN =
    "TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN";

  /**
   * Base name equal to this class's fully qualified name; it does not follow the class if the
   * class is moved or renamed.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb";
  /**
   * Created once during class initialization, so every static accessor below shares this single
   * instance and its bundle.
   */
  private static final DataProfileStatisticsLrb INSTANCE =
    new DataProfileStatisticsLrb();

  /**
   * Private, so INSTANCE is the only object; the base name goes to the superclass together with
   * this class's own class loader.
   */
  private DataProfileStatisticsLrb() {
    super(BUNDLE_NAME, DataProfileStatisticsLrb.class.getClassLoader());
  }

  /**
   * Returns whatever bundle the shared instance holds, rather than performing a fresh lookup per
   * call.
   */
  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  /**
   * Hands the key unchanged to the shared instance; the result for an absent key is whatever
   * getStringImpl returns.
   */
  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Alias for getString, so both names always give the same result for the same key.
   */
  public static String get(String key) {
    return getString(key);
  }

  /**
   * Hands the key unchanged to getImageImpl on the shared instance.
   */
  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * The varargs arrive as an array, so a call with no arguments passes an empty array to
   * formatImpl rather than null.
   */
  public static String format(String key, Object... args) {
    return INSTANCE.formatImpl(key, args);
  }

  /**
   * Hands the key unchanged to getIconImpl on the shared instance.
   */
  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * Returns a boxed Integer straight from getIntegerImpl, so callers that unbox the result should
   * allow for a null value.
   */
  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
}
