/*
 * Supplies localized strings, images, icons, integers and formatted messages for the expression
 * builder dialogs from one resource bundle. A single instance is created when the class is
 * initialized and every static accessor delegates to it, so callers never construct the class. The
 * public constants are the bundle's keys; each constant's value is its own name, so the constant
 * and the literal key string reach the same entry.
 */
package oracle.dmt.dataminer.expressionbuilder2;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Creates resource bundles for the SQLQuery messages, labels, etc.
 */
public class DialogsLrb extends MessagesBase
{
    public static final String SQLQUERY_QUERY_REDO                                     = "SQLQUERY_QUERY_REDO";
    public static final String SQLQUERY_SOURCE_TAB                                     = "SQLQUERY_SOURCE_TAB";
    public static final String EDIT_DIALOG_TITLE                                       = "EDIT_DIALOG_TITLE";
    public static final String SQLQUERY_ATTR_DATA_LENGTH                               = "SQLQUERY_ATTR_DATA_LENGTH";
    public static final String SQLQUERY_QUERY_PREVIEW_ADA                              = "SQLQUERY_QUERY_PREVIEW_ADA";
    public static final String SQLQUERY_QUERY_INCLUDE_ALL_COLUMNS                      = "SQLQUERY_QUERY_INCLUDE_ALL_COLUMNS";
    public static final String ERROR_TITLE                                             = "ERROR_TITLE";
    public static final String SQLQUERY_PLSQL_TABLE_NAME                               = "SQLQUERY_PLSQL_TABLE_NAME";
    public static final String SQLQUERY_SOURCE_NODE_TYPE                               = "SQLQUERY_SOURCE_NODE_TYPE";
    public static final String SQLQUERY_RSCRIPT_VIEW_DIALOG                            = "SQLQUERY_RSCRIPT_VIEW_DIALOG";
    public static final String SQLQUERY_QUERY_UNDO                                     = "SQLQUERY_QUERY_UNDO";
    public static final String SQLQUERY_SOURCE_MESSAGE                                 = "SQLQUERY_SOURCE_MESSAGE";
    public static final String SQLQUERY_RSCRIPT_WARP_R_INTERFACE                       = "SQLQUERY_RSCRIPT_WARP_R_INTERFACE";
    public static final String SQLQUERY_NODE_EDIT_ERROR_MESG                           = "SQLQUERY_NODE_EDIT_ERROR_MESG";
    public static final String WARNING_TITLE                                           = "WARNING_TITLE";
    public static final String SQLQUERY_ATTR_NAME                                      = "SQLQUERY_ATTR_NAME";
    public static final String SQLQUERY_QUERY_EDIT                                     = "SQLQUERY_QUERY_EDIT";
    public static final String SQLQUERY_PLSQL_NO_FUNCTION                              = "SQLQUERY_PLSQL_NO_FUNCTION";
    public static final String SQLQUERY_QUERY_LINE_COL                                 = "SQLQUERY_QUERY_LINE_COL";
    public static final String SQLQUERY_ATTR_DATA_TYPE                                 = "SQLQUERY_ATTR_DATA_TYPE";
    public static final String SQLQUERY_PLSQL_USER                                     = "SQLQUERY_PLSQL_USER";
    public static final String SQLQUERY_PLSQL_USER_ADA                                 = "SQLQUERY_PLSQL_USER_ADA";
    public static final String SQLQUERY_QUERY_RUN_ADA                                  = "SQLQUERY_QUERY_RUN_ADA";
    public static final String SQLQUERY_RSCRIPTS_TAB                                   = "SQLQUERY_RSCRIPTS_TAB";
    public static final String SQLQUERY_PLSQL_REFRESH                                  = "SQLQUERY_PLSQL_REFRESH";
    public static final String SQLQUERY_RSCRIPT_VIEW_ADA                               = "SQLQUERY_RSCRIPT_VIEW_ADA";
    public static final String SQLQUERY_DATA_COLUMN                                    = "SQLQUERY_DATA_COLUMN";
    public static final String SQLQUERY_QUERY_PREVIEW                                  = "SQLQUERY_QUERY_PREVIEW";
    public static final String SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_VIEW            = "SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_VIEW";
    public static final String UNEXPECTED_ERROR_MSG                                    = "UNEXPECTED_ERROR_MSG";
    public static final String SQLQUERY_SOURCE_DATA_TYPE                               = "SQLQUERY_SOURCE_DATA_TYPE";
    public static final String SQLQUERY_PLSQL_REFRESH_ADA                              = "SQLQUERY_PLSQL_REFRESH_ADA";
    public static final String SQLQUERY_QUERY_RUN                                      = "SQLQUERY_QUERY_RUN";
    public static final String SQLQUERY_RSCRIPT_VIEW_SCRIPT                            = "SQLQUERY_RSCRIPT_VIEW_SCRIPT";
    public static final String SQLQUERY_DATA_DATA                                      = "SQLQUERY_DATA_DATA";
    public static final String SQLQUERY_QUERY_UNDO_ADA                                 = "SQLQUERY_QUERY_UNDO_ADA";
    public static final String SQLQUERY_NODE_EDIT_TRANSACTION_NAME                     = "SQLQUERY_NODE_EDIT_TRANSACTION_NAME";
    public static final String SQLQUERY_RSCRIPT_NO_FUNCTION                            = "SQLQUERY_RSCRIPT_NO_FUNCTION";
    public static final String SQLQUERY_QUERY_REFRESH_ADA                              = "SQLQUERY_QUERY_REFRESH_ADA";
    /**
     * Title key returned by CreateViewPanel.getDialogTitle.
     */
    public static final String SQLQUERY_CREATE_VIEW_DIALOG                             = "SQLQUERY_CREATE_VIEW_DIALOG";
    public static final String SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_INPUT           = "SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_INPUT";
    public static final String SQLQUERY_RSCRIPT_R_INTERFACE_FUNC                       = "SQLQUERY_RSCRIPT_R_INTERFACE_FUNC";
    public static final String SQLQUERY_SOURCE_NODE_NAME                               = "SQLQUERY_SOURCE_NODE_NAME";
    public static final String SQLQUERY_VALIDATE_FAILED_CONFIRM                        = "SQLQUERY_VALIDATE_FAILED_CONFIRM";
    /**
     * Description shown above the name field in CreateViewPanel.initUI.
     */
    public static final String SQLQUERY_CREATE_VIEW_DESC                               = "SQLQUERY_CREATE_VIEW_DESC";
    public static final String SQLQUERY_VALIDATE_DESC                                  = "SQLQUERY_VALIDATE_DESC";
    public static final String SQLQUERY_DATA_GRAPH                                     = "SQLQUERY_DATA_GRAPH";
    public static final String SQLQUERY_SOURCE_MODEL_TYPE                              = "SQLQUERY_SOURCE_MODEL_TYPE";
    public static final String SQLQUERY_QUERY_REFRESH                                  = "SQLQUERY_QUERY_REFRESH";
    public static final String SQLQUERY_RSCRIPT_REFRESH_ADA                            = "SQLQUERY_RSCRIPT_REFRESH_ADA";
    public static final String SQLQUERY_VALIDATE                                       = "SQLQUERY_VALIDATE";
    public static final String SQLQUERY_SNIPPETS_TAB                                   = "SQLQUERY_SNIPPETS_TAB";
    /**
     * Label text for the view name field, which CreateViewPanel.initRes looks up with the literal
     * string rather than this constant.
     */
    public static final String SQLQUERY_CREATE_VIEW_NAME                               = "SQLQUERY_CREATE_VIEW_NAME";
    public static final String SQLQUERY_LOADING                                        = "SQLQUERY_LOADING";
    public static final String SQLQUERY_QUERY_REDO_ADA                                 = "SQLQUERY_QUERY_REDO_ADA";
    public static final String SQLQUERY_RSCRIPT_REFRESH                                = "SQLQUERY_RSCRIPT_REFRESH";
    public static final String SQLQUERY_RSCRIPT_TABLE_NAME                             = "SQLQUERY_RSCRIPT_TABLE_NAME";
    public static final String SQLQUERY_PLSQL_TAB                                      = "SQLQUERY_PLSQL_TAB";
    public static final String SQLQUERY_QUERY_DEFINITION_PI                            = "SQLQUERY_QUERY_DEFINITION_PI";
    public static final String SQLQUERY_ATTR_MINING_TYPE                               = "SQLQUERY_ATTR_MINING_TYPE";

    /**
     * Base name handed to MessagesBase; it equals this class's fully qualified name.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.expressionbuilder2.DialogsLrb";
    /**
     * Created eagerly during class initialization; the private constructor keeps it the only
     * instance, and every static method below goes through it.
     */
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    private DialogsLrb ()
    {
        // Passes this class's own loader, so the bundle is looked up through the loader that
        // loaded this class.
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    /**
     *
     * @return the ResourceBundle for this instance of messages
    */
    public static ResourceBundle getBundle()
    {
        // Gives callers the bundle held by the shared instance for direct ResourceBundle access.
        return INSTANCE.getResourceBundle();
    }

    /**
     * Retrieve a String from this instance of messages
     *
     * @param key - the key
     * @return the String value for the key
    */
    public static String getString(String key)
    {
        // Delegates to the shared instance's string lookup; get below is an alias for this method.
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Retrieve a String from this instance of messages.
     *
     * @param key - the key
     * @return the String value for the key
    */
    public static String get(String key)
    {
        // Shorter alias that CreateViewPanel uses for its labels and title.
        return getString(key);
    }

    /**
     * Retrieve an Image String from this instance of messages
     *
     * @param key - the key
     * @return the Image String value for the key
    */
    public static Image getImage(String key)
    {
        // Delegates the image lookup for key to the shared instance.
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Format the string belonging to supplied key with args.
     * @param idKey key
     * @param objects args to fill into the string.
     * @return formatted string.
     */
    public static String format(String idKey, Object... objects)
    {
        // The pattern for idKey is filled in by the shared instance's formatImpl; varargs let
        // callers pass the arguments directly.
        return INSTANCE.formatImpl(idKey, objects);
    }

    /**
     * Retrieve an Icon String from this instance of messages
     *
     * @param key - the key
     * @return the Icon String value for the key
    */
    public static Icon getIcon(String key)
    {
        // Delegates the icon lookup for key to the shared instance.
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Retrieve an Integer String from this instance of messages
     *
     * @param key - the key
     * @return the Integer String value for the key
    */
    public static Integer getInteger(String key)
    {
        // Delegates the integer lookup for key to the shared instance.
        return INSTANCE.getIntegerImpl(key);
    }
}
