/*
 * Gives static access to the localized strings, images, icons and integers of the
 * association-rules viewer. The public constants are the lookup keys. One private instance,
 * created when the class is initialized, hands the bundle name and this class's loader to
 * MessagesBase. Each static accessor then forwards to the matching Impl method on that instance.
 * ARPreferencesPanel, for example, calls get with these key names to label its widgets.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ARRulesLrb extends MessagesBase {

  /**
   * Each constant's value is exactly its own name, so passing the constant and passing the literal
   * key string look up the same entry, as ARPreferencesPanel.initRes does with literals.
   */
  public static final String SAVE_OBJECT_DESTINATION = "SAVE_OBJECT_DESTINATION";
  public static final String SAVE_OBJECT_TO_FILE_FLTER_DESC = "SAVE_OBJECT_TO_FILE_FLTER_DESC";
  public static final String RULE_ITEMSET_FORMAT_BTN_TOOLTIP = "RULE_ITEMSET_FORMAT_BTN_TOOLTIP";
  public static final String ITEMSET_DETAILS_LABEL = "ITEMSET_DETAILS_LABEL";
  public static final String NO_ITEM_SET_TO_DISPLAY = "NO_ITEM_SET_TO_DISPLAY";
  public static final String SELECT_SINGLE_RULE = "SELECT_SINGLE_RULE";
  public static final String SAVE_RULES_EXPORT_SUC_TITLE = "SAVE_RULES_EXPORT_SUC_TITLE";
  public static final String SAVE_ITEMSETS_EXPORT_SUCCESS = "SAVE_ITEMSETS_EXPORT_SUCCESS";
  public static final String RULE_VIEWER_FAILURE_MESG = "RULE_VIEWER_FAILURE_MESG";
  public static final String SAVE_OBJECT_TO_FILE_PARAM = "SAVE_OBJECT_TO_FILE_PARAM";
  public static final String SELECT_SINGLE_ITEMSET = "SELECT_SINGLE_ITEMSET";
  public static final String AR_PREFERENCES_SHOW_AVERAGE = "AR_PREFERENCES_SHOW_AVERAGE";
  public static final String AR_AGGREGATES_HINT = "AR_AGGREGATES_HINT";
  public static final String SAVE_ITEMSETS_EXPORT_SUC_TITLE = "SAVE_ITEMSETS_EXPORT_SUC_TITLE";
  public static final String ITEM_LIST_LABEL = "ITEM_LIST_LABEL";
  public static final String RULES_ROWS_OUT_OF_TOTAL = "RULES_ROWS_OUT_OF_TOTAL";
  public static final String MINIMUM_SUPPORT_ADA = "MINIMUM_SUPPORT_ADA";
  public static final String SAVE_RULES_ALL_ITEMS = "SAVE_RULES_ALL_ITEMS";
  public static final String AR_PREFERENCES_SHOW_AVERAGE_METRIC_DETAILS =
    "AR_PREFERENCES_SHOW_AVERAGE_METRIC_DETAILS";
  public static final String RULE_VIEWER_UNRECOGNIZED_MODEL_TYPE =
    "RULE_VIEWER_UNRECOGNIZED_MODEL_TYPE";
  public static final String METRIC_DETAILS_STANDARD = "METRIC_DETAILS_STANDARD";
  public static final String NO_RULES_IN_MODEL = "NO_RULES_IN_MODEL";
  public static final String FILTER_COLUMN_FILTER_FOR = "FILTER_COLUMN_FILTER_FOR";
  public static final String AR_PREFERENCES_DISPLAYED_DEFAULT =
    "AR_PREFERENCES_DISPLAYED_DEFAULT";
  public static final String SAVE_ITEMSETS_TITLE = "SAVE_ITEMSETS_TITLE";
  public static final String SAVE_ITEMSETS_SELECTED_ITEMS = "SAVE_ITEMSETS_SELECTED_ITEMS";
  public static final String RULE_VIEWER_FAILURE_TITLE = "RULE_VIEWER_FAILURE_TITLE";
  public static final String AR_PREFERENCES_TITLE = "AR_PREFERENCES_TITLE";
  public static final String MINIMUM_SUPPORT = "MINIMUM_SUPPORT";
  public static final String RULES_FILTER_FILTER_FOR_RULE_BTN_TOOLTIP =
    "RULES_FILTER_FILTER_FOR_RULE_BTN_TOOLTIP";
  public static final String SAVE_RULES_SELECTED_ITEMS = "SAVE_RULES_SELECTED_ITEMS";
  public static final String AR_PREFERENCES_SHOW_AGGREGATE_RULE =
    "AR_PREFERENCES_SHOW_AGGREGATE_RULE";
  public static final String NO_RULE_TO_DISPLAY = "NO_RULE_TO_DISPLAY";
  public static final String SAVE_OBJECT_METRIC_DETAILS = "SAVE_OBJECT_METRIC_DETAILS";
  public static final String FILTER_COLUMN_FILTER_ON = "FILTER_COLUMN_FILTER_ON";
  public static final String FILTER_ITEMSETS_MAXIMUM_ITEMS_ADA =
    "FILTER_ITEMSETS_MAXIMUM_ITEMS_ADA";
  public static final String METRIC_DETAILS_AGGREGATES = "METRIC_DETAILS_AGGREGATES";
  public static final String ITEMSET_STRUCTURE_PANEL_LBL = "ITEMSET_STRUCTURE_PANEL_LBL";
  public static final String RULES_FILTER_ADD_RULE_BTN_TOOLTIP =
    "RULES_FILTER_ADD_RULE_BTN_TOOLTIP";
  public static final String ITEMSET_ROWS_OUT_OF_TOTAL = "ITEMSET_ROWS_OUT_OF_TOTAL";
  public static final String RULES_FILTER_FILTER_FOR_ANTECEDENT_BTN_TOOLTIP =
    "RULES_FILTER_FILTER_FOR_ANTECEDENT_BTN_TOOLTIP";
  public static final String ITEMSET_STRUCTURE_PANEL_TITLE = "ITEMSET_STRUCTURE_PANEL_TITLE";
  public static final String AR_PREFERENCES_SHOW_AGGREGATE_ITEMSET_CONSEQUENT =
    "AR_PREFERENCES_SHOW_AGGREGATE_ITEMSET_CONSEQUENT";
  public static final String RULE_DETAIL_LABEL = "RULE_DETAIL_LABEL";
  public static final String AR_PREFERENCES_SHOW_AGGREGATE_CONSEQUENT =
    "AR_PREFERENCES_SHOW_AGGREGATE_CONSEQUENT";
  public static final String RULES_FILTER_FILTER_FOR_CONSEQUENT_BTN_TOOLTIP =
    "RULES_FILTER_FILTER_FOR_CONSEQUENT_BTN_TOOLTIP";
  public static final String FILTER_ITEMSETS_MAXIMUM_ITEMS = "FILTER_ITEMSETS_MAXIMUM_ITEMS";
  public static final String SAVE_RULES_TITLE = "SAVE_RULES_TITLE";
  public static final String RULES_FILTER_DELETE_FILTER_BTN_TOOLTIP =
    "RULES_FILTER_DELETE_FILTER_BTN_TOOLTIP";
  public static final String AR_PREFERENCES_SHOW_AGGREGATE_ITEMSET_ANTECEDENT =
    "AR_PREFERENCES_SHOW_AGGREGATE_ITEMSET_ANTECEDENT";
  public static final String AR_AGGREGATES_COLUMN_SOURCE = "AR_AGGREGATES_COLUMN_SOURCE";
  public static final String SAVE_RULES_EXPORT_SUCCESS = "SAVE_RULES_EXPORT_SUCCESS";
  public static final String AR_PREFERENCES_SHOW_AGGREGATE_ANTECEDENT =
    "AR_PREFERENCES_SHOW_AGGREGATE_ANTECEDENT";
  public static final String SAVE_ITEMSETS_ALL_ITEMS = "SAVE_ITEMSETS_ALL_ITEMS";
  public static final String SAVE_OBJECT_TO_FILE = "SAVE_OBJECT_TO_FILE";
  public static final String SAVE_OBJECT_TO_CLIPBOARD = "SAVE_OBJECT_TO_CLIPBOARD";

    /**
     * The base name matches this class's own package and simple name, so the bundle's properties
     * are resolved under that qualified name.
     */
    private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb";  //$NON-NLS-1$
  /**
   * Created eagerly during class initialization, and every static method below goes through it.
   * BUNDLE_NAME is a compile-time constant, so it is already set when this constructor runs.
   */
  private static final ARRulesLrb INSTANCE = new ARRulesLrb();

    /**
     * Creates a new ARRulesLrb object.
     *
     * Creates Lrb instance using default bundle name.
     */
  private ARRulesLrb() {
    // Using this class's own loader makes the bundle resolve from wherever this class was loaded,
    // rather than from the caller's context loader.
    super(BUNDLE_NAME, ARRulesLrb.class.getClassLoader());
  }

    /**
     * Gets the ResourceBundle.
     *
     * @return ResourceBundle
     */
  public static ResourceBundle getBundle() {
    // Exposes the underlying bundle held by the shared instance, for callers that need more than
    // single-key lookups.
    return INSTANCE.getResourceBundle();
  }

    /**
     * Gets the string the with the given key from the properties file.
     *
     * @param  key
     * @return     String
     */
  public static String getString(String key) {
    // Every string lookup in the class ends here, and get only forwards to this method.
    return INSTANCE.getStringImpl(key);
  }

    /**
     * Gets the string the with the given key from the properties file.
     * Just a shorter name for {@link #getString}
     *
     * @param key key
     * @return String
     */
  public static String get(String key) {
    // The short alias used throughout the viewer code, for example
    // ARRulesLrb.get("AR_PREFERENCES_TITLE") in ARPreferencesPanel.
    return getString(key);
  }

    /**
     * Gets the image with the given key from the properties file.
     *
     * @param  key
     * @return     Image
     */
  public static Image getImage(String key) {
    // Image lookup is delegated the same way; how the key's value becomes an image is decided by
    // MessagesBase.
    return INSTANCE.getImageImpl(key);
  }

    /**
     * Formats a string with substitution parameters.
     *
     * @param key key
     * @param args values
     * @return String
     */
  public static String format(String key, Object... args) {
    // The varargs arrive as an array, so format(key) with no arguments forwards an empty array,
    // not null. A call such as format(ITEMSET_ROWS_OUT_OF_TOTAL, 10, 200) forwards the array {10,
    // 200}.
    return INSTANCE.formatImpl(key, args);
  }

    /**
     * Gets the Icon value of specified key.
     *
     * @param key key
     * @return Icon
     */
  public static Icon getIcon(String key) {
    // Returns the Icon for the key from the shared instance, alongside getImage for callers that
    // need an Icon.
    return INSTANCE.getIconImpl(key);
  }

    /**
     * Gets the Integer value of specified key.
     *
     * @param key key
     * @return Integer
     */
  public static Integer getInteger(String key) {
    // Returns a boxed Integer rather than an int, so the result comes straight from getIntegerImpl
    // without unboxing.
    return INSTANCE.getIntegerImpl(key);
  }
}
