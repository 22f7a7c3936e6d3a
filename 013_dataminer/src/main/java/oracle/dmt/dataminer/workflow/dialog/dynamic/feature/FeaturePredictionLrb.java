/*
 * Gives static access to the localized strings, images, icons, integers and formatted messages of
 * one resource bundle used by the feature node dialogs. A single private instance, built from the
 * bundle name and this class's loader, handles every call. Each public constant is a key whose
 * value equals its own name.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.feature;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class FeaturePredictionLrb extends MessagesBase
{
    public static final String FEATURE_NODE_PROPERTIES_DIALOG_NUUM_FEATURES = "FEATURE_NODE_PROPERTIES_DIALOG_NUUM_FEATURES";
    public static final String FEATURE_NODE_EDITOR_TITLE = "FEATURE_NODE_EDITOR_TITLE";
    public static final String FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_TITLE = "FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_TITLE";
    public static final String FEATURE_PREDICTION_EDITOR_FIRST_TAB_TITLE = "FEATURE_PREDICTION_EDITOR_FIRST_TAB_TITLE";
    public static final String FEATURE_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE = "FEATURE_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE";
    public static final String FEATURE_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT = "FEATURE_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT";
    public static final String FEATURE_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT = "FEATURE_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT";
    public static final String FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_MSG = "FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_MSG";
    public static final String FEATURE_PREDICTION_EDITOR_CASE_ID = "FEATURE_PREDICTION_EDITOR_CASE_ID";
    public static final String FEATURE_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT = "FEATURE_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT";
    public static final String FEATURE_NODE_PROPERTIES_TRANSACTION_NAME = "FEATURE_NODE_PROPERTIES_TRANSACTION_NAME";
    public static final String FEATURE_PREDICTION_EDITOR_NUM_FEAT = "FEATURE_PREDICTION_EDITOR_NUM_FEAT";
  /**
   * Equals this class's fully qualified name.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.dynamic.feature.FeaturePredictionLrb";  
  /**
   * Created during class initialization, and each static method works through this one instance.
   */
  private static final FeaturePredictionLrb INSTANCE = new FeaturePredictionLrb();
  
  /**
   * Private, so INSTANCE stays the only instance.
   */
  private FeaturePredictionLrb() 
  {
    super(BUNDLE_NAME, FeaturePredictionLrb.class.getClassLoader());
  }
  
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  public static String getString(final String key)
  {
      return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Returns the same result as getString for the same key.
   */
  public static String get(final String key) {
    return getString(key);
  }
  public static Image getImage(final String key)
  {
    return INSTANCE.getImageImpl(key);
  }
  
  /**
   * The key in propName and the arguments go unchanged to formatImpl.
   */
  public static String format(final String propName, Object... args)
  {
    return INSTANCE.formatImpl(propName, args);
  }
  
  public static Icon getIcon(final String key)
  {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * Reads the key's value as an Integer through getIntegerImpl.
   */
  public static Integer getInteger(final String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }

}
