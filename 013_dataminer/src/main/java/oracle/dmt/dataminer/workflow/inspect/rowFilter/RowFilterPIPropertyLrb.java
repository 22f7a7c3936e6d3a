/*
 * Gives static access to the row-filter inspector's message bundle through one shared instance
 * created when the class loads. Every static method forwards to the matching MessagesBase method
 * on that instance, so callers never construct it, and get behaves the same as getString. The four
 * public constants are keys into the bundle.
 */
package oracle.dmt.dataminer.workflow.inspect.rowFilter;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class RowFilterPIPropertyLrb
  extends MessagesBase
{
  /**
   * Each key's value is its own name, so the constants can be passed straight to get or format.
   */
  public static final String PI_ROW_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN = "PI_ROW_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN";
  public static final String PI_ROW_FILTER_GROUP_SETTING_FILTER ="PI_ROW_FILTER_GROUP_SETTING_FILTER";
  public static final String PI_ROW_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED = "PI_ROW_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED";
  public static final String PI_ROW_FILTER_GROUP_SETTING_FILTER_CHANGED ="PI_ROW_FILTER_GROUP_SETTING_FILTER_CHANGED";

  
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.rowFilter.RowFilterPIPropertyLrb";
  /**
   * Built eagerly, so the bundle is set up on the first use of any static member.
   */
  private static final RowFilterPIPropertyLrb INSTANCE = new RowFilterPIPropertyLrb();
  
  private RowFilterPIPropertyLrb()
  {
    // Binds the bundle name above to this class's own class loader.
    super(BUNDLE_NAME, RowFilterPIPropertyLrb.class.getClassLoader());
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
