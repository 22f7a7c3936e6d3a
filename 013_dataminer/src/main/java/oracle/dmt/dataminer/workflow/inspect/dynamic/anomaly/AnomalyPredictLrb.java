package oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resource-bundle accessor for this package. Every static method delegates to one instance,
 * created once when the class loads, so callers never construct it.
 */
public class AnomalyPredictLrb extends MessagesBase
{
  /**
   * These are keys, not display text. Each value equals its constant name and is passed to get or
   * format.
   */
  public final static String PI_ANOMALY_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION = "PI_ANOMALY_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION";
  public final static String PI_ANOMALY_PREDICTIONS_COLUMNS_GROUP_DATA = "PI_ANOMALY_PREDICTIONS_COLUMNS_GROUP_DATA";

  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly.AnomalyPredictLrb";
  private static final AnomalyPredictLrb INSTANCE = new AnomalyPredictLrb();
  
  private AnomalyPredictLrb()
  {
    // Just init the resource bundle for this class
    super(BUNDLE_NAME, AnomalyPredictLrb.class.getClassLoader());
  }
  
  /** 
   * Get the bundle
   * @return
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  /**
   * Retrieve a string from resources
   * 
   * @param key
   * @return string from resources matching provided key
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Retrieve a string from resources
   * 
   * @param key
   * @return string from resources matching provided key
   */
  public static String get(String key)
  {
    // Same result as getString, under a shorter name.
    return getString(key);
  }

  /**
   * Get an image with the specified key
   * @param key
   * @return the image or null if the key does not map to an image
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }
  
  /**
   * Formats a message
   * @param key the message key
   * @param args arguments to format
   * 
   * @return the formatted string.  If the key is not found in the bundle the key is returned.
   * @see java.text.MessageFormat
   */
  public static String format(String key, Object ... args)
  {
    // Per the documented contract, a key missing from the bundle yields the key itself rather than
    // null.
    return INSTANCE.formatImpl(key, args);
  }

  /**
   * Get an ImageIcon with the specified key
   * @param key
   * @return the icon or null if the key does not map to an icon
   */
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }
  
  /**
   * Get an Integer with the specified key
   * @param key the integers key
   * @return the Integer or null if the integer value is not found or 
   *    if it is not in a valid integer format.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
