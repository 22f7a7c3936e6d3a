/*
 * Gives static access to the feature inspector's localized text, images, icons and integers
 * through a single eagerly created MessagesBase instance. Each public constant is a key in the
 * resource bundle that the constructor names. Each static method hands its key to the matching
 * MessagesBase lookup on that instance, so callers need no setup.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.feature;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class FeaturePredictLrb
  extends MessagesBase
{
  public static final String PI_FEATURE_NUMBER_INCORRECT = "PI_FEATURE_NUMBER_INCORRECT";
  public static final String PI_FEATURE_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION = "PI_FEATURE_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION";
  public static final String PI_FEATURE_NUMBER_VALIDATION_ERROR_TITLE = "PI_FEATURE_NUMBER_VALIDATION_ERROR_TITLE";
  public static final String PI_NUMBER_OF_FEATURES = "PI_NUMBER_OF_FEATURES";
  public static final String PI_TOTAL_FEATURE_NUMBER = "PI_TOTAL_FEATURE_NUMBER";
  public static final String PI_FEATURE_PREDICTIONS_COLUMNS_GROUP_DATA = "PI_FEATURE_PREDICTIONS_COLUMNS_GROUP_DATA";
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.dynamic.feature.FeaturePredictLrb";
  /**
   * This is created when the class loads, so the bundle is ready before the first static lookup.
   */
  private static final FeaturePredictLrb INSTANCE = new FeaturePredictLrb();
  
  private FeaturePredictLrb()
  {
    // The bundle is resolved with this class's own class loader. The name given here is the same
    // text as BUNDLE_NAME.
    super("oracle.dmt.dataminer.workflow.inspect.dynamic.feature.FeaturePredictLrb", 
      FeaturePredictLrb.class.getClassLoader());
  }
  
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * This is a short alias for getString. DynamicFeatureNodePropertyModel uses it for its property
   * labels and descriptions.
   */
  public static String get(String key)
  {
    return getString(key);
  }
  
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }
  
  /**
   * The key and the varargs pass through unchanged to formatImpl, which fills the arguments into
   * the text stored under the key.
   */
  public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }
  
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }
  
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
