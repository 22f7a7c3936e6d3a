/*
 * Resolves localized text, images, icons and integers for the data viewer from one resource
 * bundle. The static methods forward to a single private instance created when the class
 * initializes, so callers never construct it. The string constants give callers bundle keys to
 * pass in, so every lookup goes through the same loaded bundle.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Static facade over MessagesBase; each public method forwards to the matching instance method on
 * INSTANCE.
 */
public class DataLrb extends MessagesBase {

  /**
   * Private so INSTANCE stays the only object; the bundle is located through this class's own
   * class loader, so it resolves from wherever this class was loaded.
   */
  private DataLrb() {
    super(BUNDLE_NAME, DataLrb.class.getClassLoader());
  }

  /**
   * Returns the underlying bundle held by the shared instance, for callers that need the raw
   * ResourceBundle rather than a single value.
   */
  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }
  /**
   * Looks up one key on the shared instance; pass one of the constants below, such as
   * DATA_VIEWER_FILTER_LABEL.
   */
  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Shorthand for getString().
   */
  public static String get(String key) {
    return getString(key);
  }
  /**
   * Resolves the key to an Image through the shared instance.
   */
  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }
  /**
   * Passes the key and the varargs array to the instance's formatImpl, so a pattern with
   * placeholders is filled from params in order.
   */
  public static String format(String key,Object... params) {
    return INSTANCE.formatImpl(key,params);
  }

  /**
   * Resolves the key to a Swing Icon through the shared instance.
   */
  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }
  /**
   * Returns an Integer object, not a primitive, as handed back by getIntegerImpl.
   */
  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
 /**
  * Each key constant holds the same text as its field name, so the bundle entry must use exactly
  * that spelling, including names such as DATA_VIEWER_FAILURE_MESDAGE and EDITOR__MNEMONIC.
  */
 public static final String DATA_VIEWER_FAILURE_DS_DOES_NOT_EXIST = "DATA_VIEWER_FAILURE_DS_DOES_NOT_EXIST";
 public static final String DATA_VIEWER_PARALLEL_OFF = "DATA_VIEWER_PARALLEL_OFF";
 public static final String DATA_VIEWER_FAILURE_NOT_COMPLETE_PARENT = "DATA_VIEWER_FAILURE_NOT_COMPLETE_PARENT";
 public static final String DATA_VIEWER_DATAED_DESCENDING = "DATA_VIEWER_DATAED_DESCENDING";
 public static final String DATA_VIEWER_REFRESH_BUTTON_ADA = "DATA_VIEWER_REFRESH_BUTTON_ADA";
 public static final String DATA_VIEWER_FILTER_LABEL_ADA = "DATA_VIEWER_FILTER_LABEL_ADA";
 public static final String APPLY_DATA_SETTINGS_FAILURE_MESG = "APPLY_DATA_SETTINGS_FAILURE_MESG";
 public static final String DATA_VIEWER_SORT_DATA_ERROR = "DATA_VIEWER_SORT_DATA_ERROR";
 public static final String DATA_VIEWER_DATAED_ASCENDING = "DATA_VIEWER_DATAED_ASCENDING";
 public static final String DATA_VIEWER_DATASOURCE_SELECTION_LABEL = "DATA_VIEWER_DATASOURCE_SELECTION_LABEL";
 public static final String AT_APPLY_DATA_SETTINGS_FAILURE_TITLE = "AT_APPLY_DATA_SETTINGS_FAILURE_TITLE";
 public static final String DATA_VIEWER_COLUMN_NAME = "DATA_VIEWER_COLUMN_NAME";
 public static final String DATA_VIEWER_DATASOURCE_SELECTION_LABEL_ADA = "DATA_VIEWER_DATASOURCE_SELECTION_LABEL_ADA";
 public static final String DATA_VIEWER_RDATA_DATA_TAB = "DATA_VIEWER_RDATA_DATA_TAB";
 public static final String DATA_VIEWER_EDITOR_SELECTION_REQUIRED = "DATA_VIEWER_EDITOR_SELECTION_REQUIRED";
 public static final String DATA_VIEWER_DATASOURCE_CACHE = "DATA_VIEWER_DATASOURCE_CACHE";
 public static final String DATA_VIEWER_EDITOR_LOADING = "DATA_VIEWER_EDITOR_LOADING";
 public static final String DATA_VIEWER_FAILURE_MESG_TRY_RERUN = "DATA_VIEWER_FAILURE_MESG_TRY_RERUN";
 public static final String DATA_VIEWER_DATAED_SORT_TITLE = "DATA_VIEWER_DATAED_SORT_TITLE";
 public static final String DATA_VIEWER_SAVE_DLG_TITLE = "DATA_VIEWER_SAVE_DLG_TITLE";
 public static final String DATA_VIEWER_ROW_NUMBER = "DATA_VIEWER_ROW_NUMBER";
 public static final String DATA_VIEWER_UNIQUE_LIST_SELECTED = "DATA_VIEWER_UNIQUE_LIST_SELECTED";
 public static final String DATA_VIEWER_WRAP = "DATA_VIEWER_WRAP";
 public static final String DATA_VIEWER_PARALLEL_ON = "DATA_VIEWER_PARALLEL_ON";
 public static final String DATA_VIEWER_PROGRESS_RUNNING_QUERY = "DATA_VIEWER_PROGRESS_RUNNING_QUERY";
 public static final String DATA_VIEWER_DATAED_ASC = "DATA_VIEWER_DATAED_ASC";
 public static final String DATA_VIEWER_FAILURE_MESDAGE = "DATA_VIEWER_FAILURE_MESDAGE";
 public static final String DATA_VIEWER_DATAED_DESC = "DATA_VIEWER_DATAED_DESC";
 public static final String DATA_VIEWER_FAILURE_MESG = "DATA_VIEWER_FAILURE_MESG";
 public static final String DATA_VIEWER_ACTUAL_NO_QUERY_AVAILABLE = "DATA_VIEWER_ACTUAL_NO_QUERY_AVAILABLE";
 public static final String DATA_VIEWER_PARALLEL_DIALOG_TITLE = "DATA_VIEWER_PARALLEL_DIALOG_TITLE";
 public static final String DATA_VIEWER_SORT_BUTTON = "DATA_VIEWER_SORT_BUTTON";
 public static final String DATA_VIEWER_DATASOURCE_ACTUAL = "DATA_VIEWER_DATASOURCE_ACTUAL";
 public static final String DATA_VIEWER_COLUMN_NOT_DISPLAYABLE = "DATA_VIEWER_COLUMN_NOT_DISPLAYABLE";
 public static final String EDITOR__MNEMONIC = "EDITOR__MNEMONIC";
 public static final String DATA_VIEWER_RDATA_GRAPH_COPY = "DATA_VIEWER_RDATA_GRAPH_COPY";
 public static final String DATA_VIEWER_SORT_BUTTON_ADA = "DATA_VIEWER_SORT_BUTTON_ADA";
 public static final String DATA_VIEWER_RDATA_GRAPH_SAVE = "DATA_VIEWER_RDATA_GRAPH_SAVE";
 public static final String DATA_VIEWER_UNIQUE_LIST_AVAILABLE = "DATA_VIEWER_UNIQUE_LIST_AVAILABLE";
 public static final String DATA_VIEWER_DATAED_NULLSFIRST = "DATA_VIEWER_DATAED_NULLSFIRST";
 public static final String DATA_VIEWER_FILTER_LABEL = "DATA_VIEWER_FILTER_LABEL";
 public static final String DATA_VIEWER_FAILURE_NOT_COMPLETE_THIS_NODE = "DATA_VIEWER_FAILURE_NOT_COMPLETE_THIS_NODE";
 public static final String DATA_VIEWER_SAVE_FILE_OVERWRITE = "DATA_VIEWER_SAVE_FILE_OVERWRITE";
 public static final String DATA_VIEWER_FILTER_WHERE_CLAUSE = "DATA_VIEWER_FILTER_WHERE_CLAUSE";
 public static final String DATA_VIEWER_PROGRESS_FETCHING_RESULTS = "DATA_VIEWER_PROGRESS_FETCHING_RESULTS";
 public static final String EDITOR_NAME = "EDITOR_NAME";
 public static final String DATA_VIEWER_RDATA_GRAPH_TAB = "DATA_VIEWER_RDATA_GRAPH_TAB";
 public static final String DATA_VIEWER_PARALLEL_CHECK = "DATA_VIEWER_PARALLEL_CHECK";
 public static final String DATA_VIEWER_FAILURE_TITLE = "DATA_VIEWER_FAILURE_TITLE";
  /**
   * Base name of the bundle, identical to this class's fully qualified name; as a compile-time
   * constant it is available when the constructor runs during class initialization.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.teditor.data.DataLrb";
  /**
   * Declared after BUNDLE_NAME and created eagerly during class initialization, so every static
   * method can call it without a null check.
   */
  private static final DataLrb INSTANCE = new DataLrb();
}
