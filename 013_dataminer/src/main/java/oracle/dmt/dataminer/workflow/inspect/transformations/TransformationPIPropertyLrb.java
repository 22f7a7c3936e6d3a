/*
 * Gives static access to the transformation node property inspector message bundle through one
 * shared instance created when the class loads; each static method delegates to the matching
 * lookup of that instance.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Static access to the transformation node property inspector message bundle, through one shared
 * instance.
 */
public class TransformationPIPropertyLrb extends MessagesBase
{
  /**
   * Fully qualified name of the bundle, loaded through this class's own class loader.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.transformations.TransformationPIPropertyLrb";
  /**
   * The private constructor keeps this the only instance, so every lookup goes through the same
   * bundle.
   */
  private static final TransformationPIPropertyLrb INSTANCE = new TransformationPIPropertyLrb();
  
  private TransformationPIPropertyLrb()
  {
    super(BUNDLE_NAME, TransformationPIPropertyLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  public static String getString(String paramString)
  {
    return INSTANCE.getStringImpl(paramString);
  }
  
  public static String get(String paramString)
  {
    // Short alias of getString that returns the same result for the same key.
    return getString(paramString);
  }
  
  public static Image getImage(String paramString)
  {
    return INSTANCE.getImageImpl(paramString);
  }
  
  public static String format(String paramString, Object... paramVarArgs)
  {
    return INSTANCE.formatImpl(paramString, paramVarArgs);
  }
  
  public static Icon getIcon(String paramString)
  {
    return INSTANCE.getIconImpl(paramString);
  }
  
  public static Integer getInteger(String paramString)
  {
    return INSTANCE.getIntegerImpl(paramString);
  }
}
