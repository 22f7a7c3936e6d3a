/*
 * Gives static access to the localized strings, images, icons and integers of this settings
 * package through one shared MessagesBase instance bound to the SettingsLrb resource bundle. Each
 * public constant is a bundle key equal to its own name, so callers may pass either the constant
 * or the literal string, as the panels here do with SettingsLrb.get("ATTRIBUTE_LABEL"). Every
 * static accessor hands its call to the matching implementation method on the shared instance.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class SettingsLrb extends MessagesBase {
  public static final String MODEL_TARGET_VALUES =
    "MODEL_TARGET_VALUES";
  public static final String PARTITION_EXPRESSION_DETAILS =
    "PARTITION_EXPRESSION_DETAILS";
  public static final String SETTINGS_LOADING_ERROR =
    "SETTINGS_LOADING_ERROR";
  public static final String MODEL_REV_XFORM_TITLE =
    "MODEL_REV_XFORM_TITLE";
  public static final String EDITOR_PANEL_MNEMONIC =
    "EDITOR_PANEL_MNEMONIC";
  public static final String ATTRIBUTE_LABEL =
    "ATTRIBUTE_LABEL";
  public static final String EDITOR_PANEL_MNEMONIC_DETAILS =
    "EDITOR_PANEL_MNEMONIC_DETAILS";
  public static final String NESTED_ATTR_LABEL =
    "NESTED_ATTR_LABEL";
  public static final String DETAILS_VIEWER_FAILURE_MESG =
    "DETAILS_VIEWER_FAILURE_MESG";
  public static final String MODEL_SIGNATURE_ATTRIBUTES =
    "MODEL_SIGNATURE_ATTRIBUTES";
  public static final String DATA_PREP =
    "DATA_PREP";
  public static final String MODEL_XFORM_TITLE =
    "MODEL_XFORM_TITLE";
  public static final String MODEL_TEXT_ATTRIBUTES =
    "MODEL_TEXT_ATTRIBUTES";
  public static final String INPUT_TRANS_LABEL =
    "INPUT_TRANS_LABEL";
  public static final String MULTIPLE_ATTRIBUTE_SELECTION =
    "MULTIPLE_ATTRIBUTE_SELECTION";
  
  public static final String EDITOR_PANEL_NAME_DETAILS =
    "EDITOR_PANEL_NAME_DETAILS";
  public static final String BUILD_DETAILS =
    "BUILD_DETAILS";
  public static final String PARTITION_EXPRESSION =
    "PARTITION_EXPRESSION";
  public static final String ALGORITHM_SETTINGS =
    "ALGORITHM_SETTINGS";
  public static final String MODEL_COST_MATRIX =
    "MODEL_COST_MATRIX";
  public static final String DETAILS_VIEWER_UNRECOGNIZED_MODEL_TYPE =
    "DETAILS_VIEWER_UNRECOGNIZED_MODEL_TYPE";
  public static final String FEATURE_ROW_COUNT =
    "FEATURE_ROW_COUNT";
  public static final String FEATURE_NAME =
    "FEATURE_NAME";
  public static final String MODEL_XFORM =
    "MODEL_XFORM";
  public static final String SIZE =
    "SIZE";
  public static final String CREATION_DATE =
    "CREATION_DATE";
  public static final String TARGET_NAME =
    "TARGET_NAME";
  public static final String FEATURE_FREQUENCY =
    "FEATURE_FREQUENCY";
  public static final String NUMBER_OF_AGGREGATES =
    "NUMBER_OF_AGGREGATES";
  public static final String MODEL_WEIGHTS =
    "MODEL_WEIGHTS";
  public static final String AGGREGATES_TAB =
    "AGGREGATES_TAB";
  public static final String PARTITION_KEYS_DIALOG_TITLE =
    "PARTITION_KEYS_DIALOG_TITLE";
  public static final String DETAILS_VIEWER_FAILURE_TITLE =
    "DETAILS_VIEWER_FAILURE_TITLE";
  public static final String PARTITION_KEY =
    "PARTITION_KEY";
  public static final String SHOW_REVERSEOEXPR =
    "SHOW_REVERSEOEXPR";
  public static final String ATTRIBUTE_NAME =
    "ATTRIBUTE_NAME";
  public static final String BUILD_MODEL_NOT_BUILT =
    "BUILD_MODEL_NOT_BUILT";
  public static final String COST_MATRIX_TABLE_TITLE =
    "COST_MATRIX_TABLE_TITLE";
  public static final String MODEL_SETTINGS_VIEWER_FAILURE_MESG =
    "MODEL_SETTINGS_VIEWER_FAILURE_MESG";
  public static final String REVER_TRANS_LABEL =
    "REVER_TRANS_LABEL";
  public static final String DETAILS_FAILURE =
    "DETAILS_FAILURE";
  public static final String DURATION =
    "DURATION";
  public static final String MODEL_SETTINGS_VIEWER_FAILURE_TITLE =
    "MODEL_SETTINGS_VIEWER_FAILURE_TITLE";
  /**
   * Base name of the bundle, loaded in the constructor through this class's class loader, so the
   * bundle files must be reachable from that loader.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.mviewer.settings.SettingsLrb"; //$NON-NLS-1$

  /**
   * Created once by the static initializer when the class is initialized, and shared by every
   * static accessor.
   */
  private static final SettingsLrb INSTANCE;

  /**
   * Private, so the static INSTANCE stays the only object of this class.
   */
  private SettingsLrb() {
    super(BUNDLE_NAME, SettingsLrb.class.getClassLoader());
  }

  static {
    INSTANCE = new SettingsLrb();
  }

  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Short alias for getString, used by the panels in this package.
   */
  public static String get(String key) {
    return getString(key);
  }

  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Passes the key and the varargs parameters unchanged to formatImpl.
   */
  public static String format(String key, Object... params) {
    return INSTANCE.formatImpl(key, params);
  }

  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }

}
