/*
 * Supplies the localized text, images, icons and numbers used by the SQL query node's dialogs
 * through one shared instance backed by the bundle named in BUNDLE_NAME. Some keys also appear in
 * the sample package's DialogsLrb, such as EDIT_DIALOG_TITLE, ERROR_TITLE and WARNING_TITLE. Here
 * they are read from this package's own bundle, so the two classes can give them different text.
 * SQLQueryEditorPanel, in the same package, reaches this class as plain DialogsLrb for its title,
 * error caption and error message. Each static accessor ends in a call on INSTANCE, which is built
 * when the class is initialized.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DialogsLrb
  extends MessagesBase
{
  /**
   * Lookup keys. The value of each is its own name, so SQLQUERY_QUERY_RUN reads the bundle entry
   * "SQLQUERY_QUERY_RUN". A key's value and its bundle entry must be changed together, or the
   * lookup no longer finds its text.
   */
  public static final String SQLQUERY_QUERY_REDO = "SQLQUERY_QUERY_REDO";
  public static final String SQLQUERY_SOURCE_TAB = "SQLQUERY_SOURCE_TAB";
  public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";
  public static final String SQLQUERY_ATTR_DATA_LENGTH = "SQLQUERY_ATTR_DATA_LENGTH";
  public static final String SQLQUERY_QUERY_PREVIEW_ADA = "SQLQUERY_QUERY_PREVIEW_ADA";
  public static final String ERROR_TITLE = "ERROR_TITLE";
  public static final String SQLQUERY_PLSQL_TABLE_NAME = "SQLQUERY_PLSQL_TABLE_NAME";
  public static final String SQLQUERY_SOURCE_NODE_TYPE = "SQLQUERY_SOURCE_NODE_TYPE";
  public static final String SQLQUERY_RSCRIPT_VIEW_DIALOG = "SQLQUERY_RSCRIPT_VIEW_DIALOG";
  public static final String SQLQUERY_QUERY_UNDO = "SQLQUERY_QUERY_UNDO";
  public static final String SQLQUERY_SOURCE_MESSAGE = "SQLQUERY_SOURCE_MESSAGE";
  public static final String SQLQUERY_RSCRIPT_WARP_R_INTERFACE = "SQLQUERY_RSCRIPT_WARP_R_INTERFACE";
  public static final String SQLQUERY_NODE_EDIT_ERROR_MESG = "SQLQUERY_NODE_EDIT_ERROR_MESG";
  public static final String WARNING_TITLE = "WARNING_TITLE";
  public static final String SQLQUERY_ATTR_NAME = "SQLQUERY_ATTR_NAME";
  public static final String SQLQUERY_QUERY_EDIT = "SQLQUERY_QUERY_EDIT";
  public static final String SQLQUERY_PLSQL_NO_FUNCTION = "SQLQUERY_PLSQL_NO_FUNCTION";
  public static final String SQLQUERY_QUERY_LINE_COL = "SQLQUERY_QUERY_LINE_COL";
  public static final String SQLQUERY_ATTR_DATA_TYPE = "SQLQUERY_ATTR_DATA_TYPE";
  public static final String SQLQUERY_PLSQL_USER = "SQLQUERY_PLSQL_USER";
  public static final String SQLQUERY_PLSQL_USER_ADA = "SQLQUERY_PLSQL_USER_ADA";
  public static final String SQLQUERY_QUERY_RUN_ADA = "SQLQUERY_QUERY_RUN_ADA";
  public static final String SQLQUERY_RSCRIPTS_TAB = "SQLQUERY_RSCRIPTS_TAB";
  public static final String SQLQUERY_PLSQL_REFRESH = "SQLQUERY_PLSQL_REFRESH";
  public static final String SQLQUERY_RSCRIPT_VIEW_ADA = "SQLQUERY_RSCRIPT_VIEW_ADA";
  public static final String SQLQUERY_DATA_COLUMN = "SQLQUERY_DATA_COLUMN";
  public static final String SQLQUERY_QUERY_PREVIEW = "SQLQUERY_QUERY_PREVIEW";
  public static final String SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_VIEW = "SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_VIEW";
  /**
   * General error text kept alongside the node-specific SQLQUERY_NODE_EDIT_ERROR_MESG.
   * SQLQueryEditorPanel shows that node-specific message when its commit fails.
   */
  public static final String UNEXPECTED_ERROR_MSG = "UNEXPECTED_ERROR_MSG";
  public static final String SQLQUERY_SOURCE_DATA_TYPE = "SQLQUERY_SOURCE_DATA_TYPE";
  public static final String SQLQUERY_PLSQL_REFRESH_ADA = "SQLQUERY_PLSQL_REFRESH_ADA";
  public static final String SQLQUERY_QUERY_RUN = "SQLQUERY_QUERY_RUN";
  public static final String SQLQUERY_RSCRIPT_VIEW_SCRIPT = "SQLQUERY_RSCRIPT_VIEW_SCRIPT";
  public static final String SQLQUERY_DATA_DATA = "SQLQUERY_DATA_DATA";
  public static final String SQLQUERY_QUERY_UNDO_ADA = "SQLQUERY_QUERY_UNDO_ADA";
  public static final String SQLQUERY_NODE_EDIT_TRANSACTION_NAME = "SQLQUERY_NODE_EDIT_TRANSACTION_NAME";
  public static final String SQLQUERY_RSCRIPT_NO_FUNCTION = "SQLQUERY_RSCRIPT_NO_FUNCTION";
  public static final String SQLQUERY_QUERY_REFRESH_ADA = "SQLQUERY_QUERY_REFRESH_ADA";
  public static final String SQLQUERY_CREATE_VIEW_DIALOG = "SQLQUERY_CREATE_VIEW_DIALOG";
  public static final String SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_INPUT = "SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_INPUT";
  public static final String SQLQUERY_QUERY_INCLUDE_ALL_AVAILABLE_COLUMNS = "SQLQUERY_QUERY_INCLUDE_ALL_AVAILABLE_COLUMNS";
  public static final String SQLQUERY_RSCRIPT_R_INTERFACE_FUNC = "SQLQUERY_RSCRIPT_R_INTERFACE_FUNC";
  public static final String SQLQUERY_SOURCE_NODE_NAME = "SQLQUERY_SOURCE_NODE_NAME";
  public static final String SQLQUERY_VALIDATE_FAILED_CONFIRM = "SQLQUERY_VALIDATE_FAILED_CONFIRM";
  public static final String SQLQUERY_CREATE_VIEW_DESC = "SQLQUERY_CREATE_VIEW_DESC";
  public static final String SQLQUERY_VALIDATE_DESC = "SQLQUERY_VALIDATE_DESC";
  public static final String SQLQUERY_DATA_GRAPH = "SQLQUERY_DATA_GRAPH";
  public static final String SQLQUERY_SOURCE_MODEL_TYPE = "SQLQUERY_SOURCE_MODEL_TYPE";
  public static final String SQLQUERY_QUERY_REFRESH = "SQLQUERY_QUERY_REFRESH";
  public static final String SQLQUERY_RSCRIPT_REFRESH_ADA = "SQLQUERY_RSCRIPT_REFRESH_ADA";
  public static final String SQLQUERY_VALIDATE = "SQLQUERY_VALIDATE";
  public static final String SQLQUERY_SNIPPETS_TAB = "SQLQUERY_SNIPPETS_TAB";
  public static final String SQLQUERY_CREATE_VIEW_NAME = "SQLQUERY_CREATE_VIEW_NAME";
  public static final String SQLQUERY_LOADING = "SQLQUERY_LOADING";
  public static final String SQLQUERY_QUERY_REDO_ADA = "SQLQUERY_QUERY_REDO_ADA";
  public static final String SQLQUERY_RSCRIPT_REFRESH = "SQLQUERY_RSCRIPT_REFRESH";
  public static final String SQLQUERY_RSCRIPT_TABLE_NAME = "SQLQUERY_RSCRIPT_TABLE_NAME";
  public static final String SQLQUERY_PLSQL_TAB = "SQLQUERY_PLSQL_TAB";
  public static final String SQLQUERY_QUERY_DEFINITION_PI = "SQLQUERY_QUERY_DEFINITION_PI";
  public static final String SQLQUERY_ATTR_MINING_TYPE = "SQLQUERY_ATTR_MINING_TYPE";
  
  /**
   * Fully qualified base name of the bundle; it matches this class's package and simple name. It
   * must differ from the sample package's bundle name, or the shared keys would read the same
   * entries.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.sqlQuery.DialogsLrb";
  /**
   * Single instance created at class initialization. The private constructor prevents any other,
   * so all static accessors share its loaded bundle.
   */
  private static final DialogsLrb INSTANCE = new DialogsLrb();
  
  private DialogsLrb()
  {
    // Passes this class's own class loader, so the bundle is found on the classpath that loaded
    // this class.
    super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
  }
  
  /**
   * Returns the underlying ResourceBundle for callers that work with it directly.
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
   * Alias for getString that only forwards to it. SQLQueryEditorPanel uses this form for its
   * dialog title and error messages.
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
   * Reads the pattern stored for key and fills in args through the inherited formatImpl. With no
   * args the varargs array is empty.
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
   * Returns the entry for key as a boxed Integer, as produced by the inherited getIntegerImpl.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
