/*
 * Gives static access to the dynamic prediction inspector's localized text, images, icons and
 * integers through one MessagesBase instance that is created when the class loads. Each public
 * constant is a key in the bundle that the constructor names, and the constructor loads that
 * bundle with this class's own class loader. Each static method hands its key to the matching
 * MessagesBase lookup.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.predict;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DynamicPredictLrb
  extends MessagesBase
{
  public static final String PI_CHANGE_MINING_TYPE = "PI_CHANGE_MINING_TYPE";
  public static final String PI_ADD_TARGET_COLUMN = "PI_ADD_TARGET_COLUMN";
  public static final String PI_REMOVE_TARGET_COLUMNS = "PI_REMOVE_TARGET_COLUMNS";
  public static final String PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA = "PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA";
  public static final String PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION = "PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION";
  public static final String PI_REMOVE_TARGET_COLUMN = "PI_REMOVE_TARGET_COLUMN";
  public static final String PI_RESET_PTARGET_COLUMNS = "PI_RESET_PTARGET_COLUMNS";
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.dynamic.predict.DynamicPredictLrb";
  /**
   * Being eager, this instance makes the first static call safe without any initialization step.
   */
  private static final DynamicPredictLrb INSTANCE = new DynamicPredictLrb();
  
  private DynamicPredictLrb()
  {
    super("oracle.dmt.dataminer.workflow.inspect.dynamic.predict.DynamicPredictLrb", 
      DynamicPredictLrb.class.getClassLoader());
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
   * This is a short alias for getString. DynamicPredictNodePropertyModel uses it for its property
   * labels.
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
   * The key and the arguments are handed unchanged to formatImpl.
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
