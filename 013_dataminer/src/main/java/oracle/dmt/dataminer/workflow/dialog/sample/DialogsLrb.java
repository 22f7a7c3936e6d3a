/*
 * Gives the sample node's dialogs their localized text, images, icons and numbers through one
 * shared instance backed by the bundle named in BUNDLE_NAME. The public constants are the lookup
 * keys, and each key's value is the same text as its name. Each static accessor ends in a call on
 * INSTANCE, which is created when the class is initialized. No setup call is needed before a
 * lookup.
 */
package oracle.dmt.dataminer.workflow.dialog.sample;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DialogsLrb
  extends MessagesBase
{
  /**
   * Lookup keys. The value of each is its own name, so SAMPLE_SETTING_SEED asks the bundle for the
   * entry "SAMPLE_SETTING_SEED". Renaming a value without changing the bundle entry breaks that
   * lookup.
   */
  public static final String SAMPLE_SETTING_PERCENT = "SAMPLE_SETTING_PERCENT";
  public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";
  public static final String TEST_NONE = "TEST_NONE";
  public static final String SAMPLE_SETTING_COLUMN = "SAMPLE_SETTING_COLUMN";
  public static final String SAMPLE_NODE_EDIT_TRANSACTION_NAME = "SAMPLE_NODE_EDIT_TRANSACTION_NAME";
  public static final String SAMPLE_SETTING_GRAPH_COLUMN_VALUES = "SAMPLE_SETTING_GRAPH_COLUMN_VALUES";
  public static final String SAMPLE_CUSTOM_STRATIFY_VALUE = "SAMPLE_CUSTOM_STRATIFY_VALUE";
  public static final String ERROR_TITLE = "ERROR_TITLE";
  public static final String SAMPLE_PERCENT_OF_ORIGINAL = "SAMPLE_PERCENT_OF_ORIGINAL";
  public static final String SAMPLE_SETTING_SELECT_A_COLUMN = "SAMPLE_SETTING_SELECT_A_COLUMN";
  public static final String SAMPLE_SETTING_ROWS = "SAMPLE_SETTING_ROWS";
  public static final String SAMPLE_SETTING_CASEID = "SAMPLE_SETTING_CASEID";
  public static final String SAMPLE_SETTING_CUSTOM_ERR_MSG = "SAMPLE_SETTING_CUSTOM_ERR_MSG";
  public static final String SAMPLE_SETTING_DISTRIBUTION = "SAMPLE_SETTING_DISTRIBUTION";
  public static final String SAMPLE_SETTING_GRAPH_OUTPUT = "SAMPLE_SETTING_GRAPH_OUTPUT";
  public static final String SAMPLE_SETTING_GRAPH_COUNT = "SAMPLE_SETTING_GRAPH_COUNT";
  public static final String SAMPLE_SETTING_VIEW_BTN = "SAMPLE_SETTING_VIEW_BTN";
  public static final String SAMPLE_CUSTOM_TABLE = "SAMPLE_CUSTOM_TABLE";
  public static final String SAMPLE_CUSTOM_SAMPLE_DISTRIBUTION = "SAMPLE_CUSTOM_SAMPLE_DISTRIBUTION";
  public static final String SAMPLE_CUSTOM_COLUMN = "SAMPLE_CUSTOM_COLUMN";
  public static final String SAMPLE_CUSTOM_ORIGINAL = "SAMPLE_CUSTOM_ORIGINAL";
  public static final String SAMPLE_CUSTOM_EDIT_SAMPLE_COUNT = "SAMPLE_CUSTOM_EDIT_SAMPLE_COUNT";
  public static final String SAMPLE_NODE_EDIT_ERROR_MESG = "SAMPLE_NODE_EDIT_ERROR_MESG";
  public static final String SAMPLE_TOTAL_SAMPLE = "SAMPLE_TOTAL_SAMPLE";
  public static final String SAMPLE_SETTING_SAMPLE_SIZE = "SAMPLE_SETTING_SAMPLE_SIZE";
  public static final String WARNING_TITLE = "WARNING_TITLE";
  public static final String SAMPLE_CUSTOM_BALANCED = "SAMPLE_CUSTOM_BALANCED";
  public static final String SAMPLE_CUSTOM_DIALOG = "SAMPLE_CUSTOM_DIALOG";
  public static final String TEST_UNKNOWN = "TEST_UNKNOWN";
  public static final String SAMPLE_CUSTOM_SAMPLE_COUNT_INVALID = "SAMPLE_CUSTOM_SAMPLE_COUNT_INVALID";
  public static final String SAMPLE_CUSTOM_TOTAL_COUNT = "SAMPLE_CUSTOM_TOTAL_COUNT";
  public static final String SAMPLE_CUSTOM_ORGINAL_DISTRIBUTION = "SAMPLE_CUSTOM_ORGINAL_DISTRIBUTION";
  public static final String SAMPLE_SETTING_REPRODUCIBILITY_HINT = "SAMPLE_SETTING_REPRODUCIBILITY_HINT";
  public static final String SAMPLE_SETTING_SELECT_A_CASEID = "SAMPLE_SETTING_SELECT_A_CASEID";
  public static final String SAMPLE_SETTING_VIEW_STATS_HINT = "SAMPLE_SETTING_VIEW_STATS_HINT";
  public static final String SAMPLE_CUSTOM_RESET = "SAMPLE_CUSTOM_RESET";
  public static final String SAMPLE_TOTAL_ROWS = "SAMPLE_TOTAL_ROWS";
  public static final String SAMPLE_SETTING_SEED = "SAMPLE_SETTING_SEED";
  public static final String SAMPLE_SETTING_EDIT_BTN = "SAMPLE_SETTING_EDIT_BTN";
  public static final String SAMPLE_SETTING_SAMPLE_TYPE = "SAMPLE_SETTING_SAMPLE_TYPE";
  public static final String SAMPLE_SETTING_GRAPH_SOURCE = "SAMPLE_SETTING_GRAPH_SOURCE";
  public static final String SAMPLE_CUSTOM_SAMPLE_COUNT = "SAMPLE_CUSTOM_SAMPLE_COUNT";
  
  /**
   * Fully qualified base name of the bundle, which is this class's own package and simple name. It
   * is loaded with this class's class loader, passed in by the constructor.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.sample.DialogsLrb";
  /**
   * Created once during class initialization. The private constructor keeps this the only
   * instance, so every static accessor shares its loaded bundle.
   */
  private static final DialogsLrb INSTANCE = new DialogsLrb();
  
  private DialogsLrb()
  {
    // Passes this class's own class loader, so the bundle is searched for on the classpath that
    // loaded this class.
    super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
  }
  
  /**
   * Exposes the underlying ResourceBundle for callers that need it directly rather than through
   * the typed accessors.
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }
  
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Short alias for getString. For the same key both give the same result, because this one only
   * forwards to getString.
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
   * Looks up the entry for key and fills in args through the inherited formatImpl. The varargs
   * form lets a caller pass no arguments at all.
   */
  public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }
  
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }
  
  /**
   * Gives the entry for key as a boxed Integer, produced by the inherited getIntegerImpl.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
