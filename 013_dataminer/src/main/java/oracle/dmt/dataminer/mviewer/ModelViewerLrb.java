/*
 * Gives static access to the model viewer's localized resources. A single instance, built when the
 * class loads, binds the bundle named by BUNDLE_NAME through this class's loader. Each static
 * method forwards a key to the matching lookup inherited from MessagesBase. The public constants
 * are the keys callers pass in.
 */
package oracle.dmt.dataminer.mviewer;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ModelViewerLrb
  extends MessagesBase {
  /**
   * Each value repeats its constant's name, and the value, not the field name, is what gets looked
   * up. A rename must therefore change the string and the bundle entry together. The fetch-size
   * keys come in association rules, clustering, other-models and general groups, each with plain,
   * _ADA and _MNEMONIC forms.
   */
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING_ADA =
    "MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING_ADA";
  public static final String MODEL_VIEWER_DETAILS =
    "MODEL_VIEWER_DETAILS";
  public static final String EDITOR_PANEL_MNEMONIC =
    "EDITOR_PANEL_MNEMONIC";
  public static final String MODEL_VIEWER_FEATURES =
    "MODEL_VIEWER_FEATURES";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING_MNEMONIC =
    "MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING_MNEMONIC";
  public static final String MODEL_MISSING_TITLE =
    "MODEL_MISSING_TITLE";
  public static final String TREE_RULES_LEAVES_CHK =
    "TREE_RULES_LEAVES_CHK";
  public static final String FAILED_OPEN =
    "FAILED_OPEN";
  public static final String TREE_RULES_MODEL_NAME =
    "TREE_RULES_MODEL_NAME";
  public static final String MODEL_VIEWER_ALERT_COUNT =
    "MODEL_VIEWER_ALERT_COUNT";
  /**
   * The numerical and percentage precision keys each have plain, _ADA and _MNEMONIC forms next to
   * this general one.
   */
  public static final String MODEL_VIEWER_PREF_PRECISION_SETTING =
    "MODEL_VIEWER_PREF_PRECISION_SETTING";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING_ADA =
    "MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING_ADA";
  public static final String MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING =
    "MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_SETTING =
    "MODEL_VIEWER_PREF_FETCH_SIZE_SETTING";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING_ADA =
    "MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING_ADA";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING =
    "MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING =
    "MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING";
  public static final String MODEL_VIEWER_ALERT =
    "MODEL_VIEWER_ALERT";
  public static final String MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING_MNEMONIC =
    "MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING_MNEMONIC";
  public static final String EXPAND_ALL_TIP =
    "EXPAND_ALL_TIP";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_SETTING_ADA =
    "MODEL_VIEWER_PREF_FETCH_SIZE_SETTING_ADA";
  public static final String MODEL_DOES_NOT_EXIST =
    "MODEL_DOES_NOT_EXIST";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING =
    "MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING";
  public static final String FIT_TO_WINDOW_TIP =
    "FIT_TO_WINDOW_TIP";
  public static final String TREE_RULES_CLUSTER =
    "TREE_RULES_CLUSTER";
  public static final String RELOAD_MODEL_MISSING =
    "RELOAD_MODEL_MISSING";
  public static final String TREE_RULES_SAVE_FILE =
    "TREE_RULES_SAVE_FILE";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING_MNEMONIC =
    "MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING_MNEMONIC";
  public static final String TREE_RULES_NODE =
    "TREE_RULES_NODE";
  public static final String TREE_RULES_SAVE_CLIPBOARD =
    "TREE_RULES_SAVE_CLIPBOARD";
  public static final String FAILED_ERROR_TITLE =
    "FAILED_ERROR_TITLE";
  public static final String SHOW_LESS_TIP =
    "SHOW_LESS_TIP";
  public static final String MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING_ADA =
    "MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING_ADA";
  public static final String MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING_ADA =
    "MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING_ADA";
  public static final String MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING_MNEMONIC =
    "MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING_MNEMONIC";
  public static final String TREE_RULES_DIALOG_TITLE =
    "TREE_RULES_DIALOG_TITLE";
  public static final String MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING_MNEMONIC =
    "MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING_MNEMONIC";
  public static final String MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING =
    "MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING";
  public static final String LAYOUT_TIP =
    "LAYOUT_TIP";
  public static final String MODEL_VIEWER_PREF_PRECISION_SETTING_ADA =
    "MODEL_VIEWER_PREF_PRECISION_SETTING_ADA";
  public static final String LOAD_MODEL_MISSING =
    "LOAD_MODEL_MISSING";
  public static final String TREE_SAVE_RULES_BTN =
    "TREE_SAVE_RULES_BTN";
  /**
   * This is the bundle's base name, identical to this class's own fully qualified name.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.mviewer.ModelViewerLrb";
  /**
   * Created eagerly during class initialization, so the bundle is bound before the first static
   * lookup. The private constructor keeps this the only instance.
   */
  private static final ModelViewerLrb INSTANCE =
    new ModelViewerLrb();

  private ModelViewerLrb() {
    super(BUNDLE_NAME, ModelViewerLrb.class.getClassLoader());
  }

  /**
   * Hands out the bundle held by the shared instance.
   */
  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  /**
   * Every lookup goes through the one shared instance, so all callers read the same bundle.
   */
  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Short alias of getString with the same result.
   */
  public static String get(String key) {
    return getString(key);
  }

  /**
   * Image and icon keys are looked up in the same bundle as the strings.
   */
  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * The varargs are passed unchanged as the array argument of formatImpl.
   */
  public static String format(String key, Object... args) {
    return INSTANCE.formatImpl(key, args);
  }

  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * Integer values use the same bundle keys as strings; getIntegerImpl does the conversion.
   */
  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
}
