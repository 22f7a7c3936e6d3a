package oracle.dmt.dataminer.workflow.dialog.rowFilter;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * LRB class
 */
public class DialogsLrb extends MessagesBase {
  
  /**
   * constant to be used with {@link #getString(java.lang.String)}  for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_REMOVE_EXPRESSION = "ROWFILTER_FILTER_REMOVE_EXPRESSION"; //$NON-NLS$
    
  /**
   * constant to be used with {@link #getString(java.lang.String)}  for getting 
   * localized string.
   */
  public static final String ROWFILTER_NODE_EDIT_TRANSACTION_NAME = "ROWFILTER_NODE_EDIT_TRANSACTION_NAME"; //$NON-NLS$
  
  /**
   * constant to be used with {@link #getString(java.lang.String)}  for getting 
   * localized string.
   */
  public static final String EDIT_COLUMN_DIALOG_TITLE = "EDIT_COLUMN_DIALOG_TITLE"; //$NON-NLS$  

  /**
   * constant to be used with {@link #getString(java.lang.String)}  for getting 
   * localized string.
   */
  public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE"; //$NON-NLS$  

  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_VALIDATE_FILTER = "ROWFILTER_FILTER_VALIDATE_FILTER"; //$NON-NLS$   
    
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_DATA_TABLE_TITLE = "ROWFILTER_DATA_TABLE_TITLE"; //$NON-NLS$   
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String WARNING_TITLE = "WARNING_TITLE"; //$NON-NLS$   

  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_NODE_EDIT_ERROR_MESG = "ROWFILTER_NODE_EDIT_ERROR_MESG"; //$NON-NLS$   
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_DATA_ALIAS_DUPLICATE = "ROWFILTER_DATA_ALIAS_DUPLICATE"; //$NON-NLS$   
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_TAB = "ROWFILTER_FILTER_TAB"; //$NON-NLS$   
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_EXPRESSION_BUILDER = "ROWFILTER_FILTER_EXPRESSION_BUILDER"; //$NON-NLS$   
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_DATA_TYPE = "ROWFILTER_DATA_TYPE"; //$NON-NLS$      
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ERROR_TITLE = "ERROR_TITLE"; //$NON-NLS$  
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_DATA_ALIAS_TOO_LONG = "ROWFILTER_DATA_ALIAS_TOO_LONG"; //$NON-NLS$     
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_DIALOG_TITLE = "ROWFILTER_FILTER_DIALOG_TITLE"; //$NON-NLS$     
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_ATTR_ALIAS = "ROWFILTER_ATTR_ALIAS"; //$NON-NLS$     
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_ATTR_NAME = "ROWFILTER_ATTR_NAME"; //$NON-NLS$        
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_REMOVE_WHERE = "ROWFILTER_FILTER_REMOVE_WHERE"; //$NON-NLS$        
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_DEFINITION = "ROWFILTER_FILTER_DEFINITION"; //$NON-NLS$        
  
  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_DEFINITION_PI = "ROWFILTER_FILTER_DEFINITION_PI"; //$NON-NLS$        

  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_FILTER_VALIDATE_UNAVAILABLE = "ROWFILTER_FILTER_VALIDATE_UNAVAILABLE"; //$NON-NLS$  

  /**
   * constant to be used with {@link #getString(java.lang.String)} for getting 
   * localized string.
   */
  public static final String ROWFILTER_DATA_TAB = "ROWFILTER_DATA_TAB"; //$NON-NLS$     

  // +++++++++++++Start of utility methods to get the right Bundle++++++++++++++++++
  /**
   * Name of the ResourceBundle for this class.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.workflow.dialog.rowFilter.DialogsLrb"; //$NON-NLS-*$ 
  /**
   * Instance of this LRB.
   */
  private static final DialogsLrb INSTANCE = new DialogsLrb();

  /**
   * Constructs a LRB instance
   */
  private DialogsLrb() {
    // The bundle is loaded with this class's own class loader, so the properties file named by
    // BUNDLE_NAME must be visible to that loader. BUNDLE_NAME is the same as this class's fully
    // qualified name.
    super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
  }

  /**
   * Gets ResourceBundle object representing the bundle for this class( {@link #BUNDLE_NAME}).
   * @return The ResourceBundle for this class.
   */
  public static ResourceBundle getBundle() {
    // Every static accessor goes through the single INSTANCE created when the class is
    // initialized. The bundle is therefore set up once per class loader, not once per call.
    return INSTANCE.getResourceBundle();
  }

  /**
   * Returns the string from ResourceBundle represented by the given key.<br>  
   * The funcionality of this method is equivilent to invoking the {@link #get(java.lang.String)} method.
   * @param key The message's key in the bundle.
   * @return The message.
   */
  public static String getString(final String key) {
    // Pass one of the constants above. Each constant's value is its own name, and that string, not
    // the Java field name, is the key looked up in the bundle. If a constant's value changes, the
    // properties file must change with it.
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Returns the string from ResourceBundle represented by the given key.<br>
   * The funcionality of this method is equivilent to invoking the {@link #getString(java.lang.String)} method.
   * @param key The message's key in the bundle.
   * @return The message.
   */
  public static String get(final String key) {
    // This is an alias of getString and gives the same result for the same key.
    return getString(key);
  }

  /**
   * Returns Image from the ResourceBundle represented by the given key.<br>
   * @param key The image's key in the bundle.
   * @return The Image
   */
  public static Image getImage(String key) {
    // The image is resolved through the same bundle as the strings, so its key lives in the same
    // properties file.
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Formats the message with the arguments.
   * @param key The message's key in the bundle.
   * @param args The list of arguments to format the message with.
   * @return The formatted message.
   */
  public static String format(String key, Object... args) {
    // The arguments reach the base class as one array. A call with no arguments passes an empty
    // array rather than null.
    return INSTANCE.formatImpl(key, args);
  }

  /**
   * Returns the icon from ResourceBundle represented by the given key. 
   * @param key The icon's key in the bundle.
   * @return The icon represented by the key in the bundle. 
   */
  public static Icon getIcon(String key) {
    // The icon is resolved through the same bundle as the strings.
    return INSTANCE.getIconImpl(key);
  }

  /**
   * Returns the integer from ResourceBundle represented by the given key. 
   * @param key The integer's key in the bundle.
   * @return The integer represented by the given key in the bundle.
   */
  public static Integer getInteger(String key) {
    // The integer is resolved through the same bundle as the strings.
    return INSTANCE.getIntegerImpl(key);
  }
}
