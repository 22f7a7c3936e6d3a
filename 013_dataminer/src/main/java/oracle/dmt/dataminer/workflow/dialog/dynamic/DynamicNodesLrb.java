/*
 * Gives static access to one localized message bundle, named by BUNDLE_NAME and loaded through
 * this class's class loader. The public constants are the keys, and each static method forwards to
 * the single INSTANCE, a MessagesBase built when the class is initialized. DynamicNodeEditorState
 * reads two of these texts through get during its own class initialization.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DynamicNodesLrb
  extends MessagesBase
{
  /**
   * Each key constant's value is its own name, so passing the constant or the literal text gives
   * the same lookup; adding a key here needs a matching entry in the bundle.
   */
  public static final String APPLY_OUTPUT_FUNCTION = "APPLY_OUTPUT_FUNCTION";
  public static final String APPLY_OUTPUT_MODEL = "APPLY_OUTPUT_MODEL";
  public static final String APPLY_OUTPUT_NODE = "APPLY_OUTPUT_NODE";
  public static final String DYNAMIC_APPLY_OUTPUT_PANEL_CONFIDENCE = "DYNAMIC_APPLY_OUTPUT_PANEL_CONFIDENCE";
  public static final String EDITOR_ADVANCED_BUTTON = "EDITOR_ADVANCED_BUTTON";
  public static final String LOAD_AVAIL_RULES = "LOAD_AVAIL_RULES";
  public static final String BUILD_DATA_USAGE_LBL = "BUILD_DATA_USAGE_LBL";
  public static final String DYNAMIC_CLUSTER_APPLY_OUTPUT_EDIT_DIALOG_TITLE = "DYNAMIC_CLUSTER_APPLY_OUTPUT_EDIT_DIALOG_TITLE";
  public static final String ADD_SUPPLEMENTAL_DIALOG_TITLE = "ADD_SUPPLEMENTAL_DIALOG_TITLE";
  public static final String SUPPLEMENTAL_SETTINGS_WARNING = "SUPPLEMENTAL_SETTINGS_WARNING";
  public static final String DYNAMIC_EDITOR_PANEL_CASE_ID_INVALID_TIP = "DYNAMIC_EDITOR_PANEL_CASE_ID_INVALID_TIP";
  public static final String DYNAMIC_FEATURE_APPLY_OUTPUT_EDIT_DIALOG_TITLE = "DYNAMIC_FEATURE_APPLY_OUTPUT_EDIT_DIALOG_TITLE";
  public static final String APPLY_SORT_BY = "APPLY_SORT_BY";
  public static final String DYNAMIC_APPLY_OPTION_MOST_LIKELY = "DYNAMIC_APPLY_OPTION_MOST_LIKELY";
  public static final String BUILD_DATA_USAGE_MINING_TYPE = "BUILD_DATA_USAGE_MINING_TYPE";
  public static final String BUILD_DATA_USAGE_MINING_TYPE_CAT = "BUILD_DATA_USAGE_MINING_TYPE_CAT";
  public static final String OUTPUT_EDITOR_TAB = "OUTPUT_EDITOR_TAB";
  public static final String DYNAMIC_APPLY_SELECT_FUNCTION = "DYNAMIC_APPLY_SELECT_FUNCTION";
  public static final String BUILD_DATA_USAGE_ATTRS = "BUILD_DATA_USAGE_ATTRS";
  public static final String DYNAMIC_APPLY_OUTPUT_PANEL_PARAMETERS = "DYNAMIC_APPLY_OUTPUT_PANEL_PARAMETERS";
  public static final String BUILD_DATA_USAGE_INPUT = "BUILD_DATA_USAGE_INPUT";
  public static final String APPLY_OUTPUT_ANOMALY_VALUE = "APPLY_OUTPUT_ANOMALY_VALUE";
  public static final String ADD_SUPPLEMENTAL_DIALOG_ERROR = "ADD_SUPPLEMENTAL_DIALOG_ERROR";
  public static final String VALIDATE_COLUMNS = "VALIDATE_COLUMNS";
  public static final String APPLY_OUTPUT_COLUMN = "APPLY_OUTPUT_COLUMN";
  public static final String VALIDATE_COLUMNS_DESCR = "VALIDATE_COLUMNS_DESCR";
  public static final String APPLY_OUTPUT_AUTO = "APPLY_OUTPUT_AUTO";
  public static final String EDITOR_PANEL_ERROR_NO_INPUTS = "EDITOR_PANEL_ERROR_NO_INPUTS";
  public static final String BUILD_DATA_USAGE_IGNORE = "BUILD_DATA_USAGE_IGNORE";
  public static final String BUILD_DATA_USAGE_MINING_TYPE_TXT = "BUILD_DATA_USAGE_MINING_TYPE_TXT";
  public static final String DYNAMIC_ANOMALY_APPLY_OUTPUT_ADD_DIALOG_TITLE = "DYNAMIC_ANOMALY_APPLY_OUTPUT_ADD_DIALOG_TITLE";
  public static final String SUPPLEMENTAL_SETTINGS_SET_TO_MANUAL = "SUPPLEMENTAL_SETTINGS_SET_TO_MANUAL";
  public static final String BUILD_DATA_USAGE_MINING_TYPE_TXTCUST = "BUILD_DATA_USAGE_MINING_TYPE_TXTCUST";
  public static final String DYNAMIC_EDITOR_PANEL_CASE_ID = "DYNAMIC_EDITOR_PANEL_CASE_ID";
  public static final String DATA_USAGE_INPUT_IGNORE = "DATA_USAGE_INPUT_IGNORE";
  public static final String LOAD_AVAIL_RULES_DESCR = "LOAD_AVAIL_RULES_DESCR";
  public static final String BUILD_DATA_USAGE_SET_TO_IGNORE = "BUILD_DATA_USAGE_SET_TO_IGNORE";
  public static final String BUILD_DATA_USAGE_DATA_TYPE = "BUILD_DATA_USAGE_DATA_TYPE";
  public static final String DYNAMIC_FEATURE_APPLY_OUTPUT_ADD_DIALOG_TITLE = "DYNAMIC_FEATURE_APPLY_OUTPUT_ADD_DIALOG_TITLE";
  public static final String DATA_USAGE_NOT_EDITABLE = "DATA_USAGE_NOT_EDITABLE";
  public static final String BUILD_DATA_USAGE_SET_TO_AUTO = "BUILD_DATA_USAGE_SET_TO_AUTO";
  public static final String BUILD_DATA_USAGE_SET_TO_INPUT = "BUILD_DATA_USAGE_SET_TO_INPUT";
  public static final String SUPPLEMENTAL_SETTINGS_SET_TO_AUTO = "SUPPLEMENTAL_SETTINGS_SET_TO_AUTO";
  public static final String BUILD_DATA_OUTPUT_LBL = "BUILD_DATA_OUTPUT_LBL";
  public static final String DATA_USAGE_INPUT_AUTO = "DATA_USAGE_INPUT_AUTO";
  public static final String DYNAMIC_ANOMALY_APPLY_OUTPUT_EDIT_DIALOG_TITLE = "DYNAMIC_ANOMALY_APPLY_OUTPUT_EDIT_DIALOG_TITLE";
  public static final String BUILD_DATA_USAGE_MULTI_SELECT = "BUILD_DATA_USAGE_MULTI_SELECT";
  public static final String DYNAMIC_PREDICTION_APPLY_OUTPUT_ADD_DIALOG_TITLE = "DYNAMIC_PREDICTION_APPLY_OUTPUT_ADD_DIALOG_TITLE";
  public static final String BUILD_DATA_USAGE_AUTOMATIC = "BUILD_DATA_USAGE_AUTOMATIC";
  public static final String BUILD_DATA_USAGE_SET_TO_MANUAL = "BUILD_DATA_USAGE_SET_TO_MANUAL";
  public static final String DYNAMIC_CLUSTER_APPLY_OUTPUT_ADD_DIALOG_TITLE = "DYNAMIC_CLUSTER_APPLY_OUTPUT_ADD_DIALOG_TITLE";
  public static final String SUPPLEMENTAL_SETTINGS_WARNING_TITLE = "SUPPLEMENTAL_SETTINGS_WARNING_TITLE";
  public static final String DYNAMIC_PREDICTION_APPLY_OUTPUT_EDIT_DIALOG_TITLE = "DYNAMIC_PREDICTION_APPLY_OUTPUT_EDIT_DIALOG_TITLE";
  public static final String BUILD_DATA_USAGE_MINING_TYPE_NUM = "BUILD_DATA_USAGE_MINING_TYPE_NUM";
  public static final String INPUT_EDITOR_TAB = "INPUT_EDITOR_TAB";
  public static final String DYNAMIC_EDITOR_PANEL_CASE_ID_NONE = "DYNAMIC_EDITOR_PANEL_CASE_ID_NONE";
  /**
   * The constructor passes this same name as a literal, so a rename must change both.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb";
  /**
   * Created eagerly with the class, so the bundle is set up before any static method runs; the
   * private constructor keeps this the only instance.
   */
  private static final DynamicNodesLrb INSTANCE = new DynamicNodesLrb();
  
  private DynamicNodesLrb()
  {
    super("oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb", DynamicNodesLrb.class.getClassLoader());
  }
  
  /**
   * Exposes the whole bundle held by the single instance, for callers that need ResourceBundle
   * access rather than one string.
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  /**
   * Returns whatever MessagesBase.getStringImpl gives for the key, so the handling of an absent
   * key is decided there.
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Short alias; get and getString return the same result for any key.
   */
  public static String get(String key)
  {
    return getString(key);
  }
  
  /**
   * Image, icon and integer lookups use the same bundle and keys as the string lookups.
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }
  
  /**
   * The key's text serves as the pattern, and the arguments are passed on as given to formatImpl.
   */
  public static String format(String key, Object... arguments)
  {
    return INSTANCE.formatImpl(key, arguments);
  }
  
  /**
   * Forwards to getIconImpl on the single instance.
   */
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }
  
  /**
   * Forwards to getIntegerImpl, so an integer value is read from the same bundle by key.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
