/*
 * Serves the localized strings, images, icons and integers used by the join node dialogs from one
 * resource bundle that sits beside this class. Callers pass one of the key constants below to a
 * static method. Each static method forwards to a single eagerly built instance, so every call
 * reads through the same bundle lookup held by the inherited base class. The panels in this
 * package, such as the filter panel, read their labels, tooltips and dialog titles this way.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

@SuppressWarnings("java:S1192")
public class DialogsLrb extends MessagesBase {

    /**
     * Each key constant holds its own name as its value, so callers name bundle entries through a
     * compile-time constant instead of a raw literal. The text of each constant must match an
     * entry key in the bundle named by BUNDLE_NAME. Renaming a constant's value without changing
     * the bundle breaks the lookup for that key.
     */
    public static final String JOIN_KEY_COLUMN_NAME2 = "JOIN_KEY_COLUMN_NAME2";
    public static final String JOIN_KEY_COLUMN_NAME1 = "JOIN_KEY_COLUMN_NAME1";
    public static final String JOIN_KEY_DUPLICATE = "JOIN_KEY_DUPLICATE";
    public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";
    public static final String JOIN_KEY_SOURCE_NAME1 = "JOIN_KEY_SOURCE_NAME1";
    public static final String JOIN_DATA_TABLE_TITLE = "JOIN_DATA_TABLE_TITLE";
    public static final String JOIN_ATTR_NODE = "JOIN_ATTR_NODE";
    public static final String JOIN_FILTER_VALIDATED = "JOIN_FILTER_VALIDATED";
    /**
     * The PREF_AUTOMATE_DATA_SETTING family uses a plain key plus _ON, _OFF and _ADA variants. The
     * PREF_AUTOMATE_KEY_SETTING keys follow the same pattern, so each variant is a separate bundle
     * entry.
     */
    public static final String PREF_AUTOMATE_DATA_SETTING_ADA = "PREF_AUTOMATE_DATA_SETTING_ADA";
    public static final String JOIN_REMOVE_KEY = "JOIN_REMOVE_KEY";
    public static final String JOIN_KEY_SOURCE_NAME2 = "JOIN_KEY_SOURCE_NAME2";
    public static final String JOIN_RESOLVER_RESOLVE_BTN = "JOIN_RESOLVER_RESOLVE_BTN";
    public static final String JOIN_DATA_TYPE = "JOIN_DATA_TYPE";
    public static final String JOIN_ADD_BTN_TOOLTIP = "JOIN_ADD_BTN_TOOLTIP";
    /**
     * The filter panel uses WARNING_TITLE, not this key, as the title of its remove confirmation.
     */
    public static final String ERROR_TITLE = "ERROR_TITLE";
    public static final String JOIN_DATA_AUTO_SETTING_ON = "JOIN_DATA_AUTO_SETTING_ON";
    public static final String JOIN_RESOLVE_ISSUES = "JOIN_RESOLVE_ISSUES";
    public static final String PREF_AUTOMATE_DATA_SETTING_ON = "PREF_AUTOMATE_DATA_SETTING_ON";
    public static final String JOIN_NODE_EDIT_ERROR_MESG = "JOIN_NODE_EDIT_ERROR_MESG";
    public static final String JOIN_DATA_DIALOG_TITLE = "JOIN_DATA_DIALOG_TITLE";
    public static final String JOIN_FILTER_VALIDATE_BTN = "JOIN_FILTER_VALIDATE_BTN";
    public static final String PREF_AUTOMATE_KEY_SETTING_OFF = "PREF_AUTOMATE_KEY_SETTING_OFF";
    public static final String EDIT_COLUMN_DIALOG_TITLE = "EDIT_COLUMN_DIALOG_TITLE";
    public static final String WARNING_TITLE = "WARNING_TITLE";
    public static final String JOIN_KEY_NODE_NAME = "JOIN_KEY_NODE_NAME";
    public static final String JOIN_FILTER_DEFINITION = "JOIN_FILTER_DEFINITION";
    /**
     * Join type labels come as three separate keys: inner, left outer and right outer, each
     * declared at a different place in this list.
     */
    public static final String JOIN_TYPE_LEFT_OUTER = "JOIN_TYPE_LEFT_OUTER";
    public static final String JOIN_KEY_TABLE_TITLE = "JOIN_KEY_TABLE_TITLE";
    public static final String JOIN_REMOVE_BTN_TOOLTIP = "JOIN_REMOVE_BTN_TOOLTIP";
    public static final String JOIN_DATA_REMOVE_ATTRIBUTE = "JOIN_DATA_REMOVE_ATTRIBUTE";
    public static final String JOIN_RESOLVER_MISSING_COLUMN = "JOIN_RESOLVER_MISSING_COLUMN";
    public static final String JOIN_SELECT_NODE = "JOIN_SELECT_NODE";
    public static final String JOIN_RESOLVER_MISSING_WARN = "JOIN_RESOLVER_MISSING_WARN";
    public static final String PREF_AUTOMATE_KEY_SETTING_ON = "PREF_AUTOMATE_KEY_SETTING_ON";
    public static final String JOIN_FILTER_DIALOG_TITLE = "JOIN_FILTER_DIALOG_TITLE";
    public static final String JOIN_DATA_ALIAS_TOO_LONG = "JOIN_DATA_ALIAS_TOO_LONG";
    public static final String JOIN_FILTER_NO_JOIN_DEFINED = "JOIN_FILTER_NO_JOIN_DEFINED";
    public static final String JOIN_NODE_TABLE_TITLE = "JOIN_NODE_TABLE_TITLE";
    public static final String JOIN_FILTER_VALIDATE_UNAVAILABLE = "JOIN_FILTER_VALIDATE_UNAVAILABLE";
    public static final String JOIN_RESOLVE_TOOLTIP = "JOIN_RESOLVE_TOOLTIP";
    public static final String JOIN_FILTER_TAB = "JOIN_FILTER_TAB";
    public static final String JOIN_NODE_NOT_USED_IN_KEY = "JOIN_NODE_NOT_USED_IN_KEY";
    public static final String JOIN_DATA_COLUMN_SPECIFIED = "JOIN_DATA_COLUMN_SPECIFIED";
    /**
     * Message text of the confirmation the filter panel shows before it clears the WHERE clause.
     */
    public static final String JOIN_FILTER_REMOVE_WHERE = "JOIN_FILTER_REMOVE_WHERE";
    public static final String JOIN_RESOLVER_DIALOG_TITLE = "JOIN_RESOLVER_DIALOG_TITLE";
    public static final String PREF_AUTOMATE_DATA_SETTING = "PREF_AUTOMATE_DATA_SETTING";
    public static final String PREF_AUTOMATE_DATA_SETTING_OFF = "PREF_AUTOMATE_DATA_SETTING_OFF";
    public static final String JOIN_KEY_CARTESIAN_SETTING = "JOIN_KEY_CARTESIAN_SETTING";
    /**
     * Tooltip of the filter panel's remove button, which is paired with
     * JOIN_FILTER_EXPRESSION_BUILDER on its add button.
     */
    public static final String JOIN_FILTER_REMOVE_EXPRESSION = "JOIN_FILTER_REMOVE_EXPRESSION";
    public static final String JOIN_DATA_TAB = "JOIN_DATA_TAB";
    public static final String JOIN_ATTR_ALIAS = "JOIN_ATTR_ALIAS";
    public static final String JOIN_TYPE_RIGHT_OUTER = "JOIN_TYPE_RIGHT_OUTER";
    public static final String JOIN_KEY_NO_SELF_JOIN = "JOIN_KEY_NO_SELF_JOIN";
    public static final String JOIN_DATA_AUTO_SETTING = "JOIN_DATA_AUTO_SETTING";
    public static final String JOIN_DATA_ALIAS_DUPLICATE = "JOIN_DATA_ALIAS_DUPLICATE";
    public static final String PREF_AUTOMATE_KEY_SETTING = "PREF_AUTOMATE_KEY_SETTING";
    /**
     * The filter panel shows this label when it runs inside the property inspector, and
     * JOIN_FILTER_DEFINITION when it runs in the edit dialog.
     */
    public static final String JOIN_FILTER_DEFINITION_PI = "JOIN_FILTER_DEFINITION_PI";
    public static final String JOIN_RESOLVER_NEW_COLUMN = "JOIN_RESOLVER_NEW_COLUMN";
    public static final String JOIN_TYPE_INNER = "JOIN_TYPE_INNER";
    public static final String JOIN_CARTESIAN_SETTING_ON = "JOIN_CARTESIAN_SETTING_ON";
    public static final String JOIN_KEY_TAB = "JOIN_KEY_TAB";
    public static final String JOIN_SOURCE_TABLE_TITLE = "JOIN_SOURCE_TABLE_TITLE";
    public static final String JOIN_KEY_ADD_BTN = "JOIN_KEY_ADD_BTN";
    public static final String JOIN_KEY_COLUMN_JOIN = "JOIN_KEY_COLUMN_JOIN";
    public static final String PREF_AUTOMATE_KEY_SETTING_ADA = "PREF_AUTOMATE_KEY_SETTING_ADA";
    public static final String JOIN_KEY_INCOMPATIBLE = "JOIN_KEY_INCOMPATIBLE";
    public static final String JOIN_NODE_EDIT_TRANSACTION_NAME = "JOIN_NODE_EDIT_TRANSACTION_NAME";
    public static final String JOIN_RESOLVER_SELECT_NEW_NODE = "JOIN_RESOLVER_SELECT_NEW_NODE";
    public static final String JOIN_ATTR_NAME = "JOIN_ATTR_NAME";
    public static final String JOIN_RESOLVER_REMOVE_BTN = "JOIN_RESOLVER_REMOVE_BTN";
    public static final String JOIN_FILTER_EXPRESSION_BUILDER = "JOIN_FILTER_EXPRESSION_BUILDER";
    public static final String JOIN_RESOLVER_TABLE_TITLE = "JOIN_RESOLVER_TABLE_TITLE";
    public static final String JOIN_FILTER_VALIDATE_FILTER = "JOIN_FILTER_VALIDATE_FILTER";

    /** The bundle name **/
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.workflow.dialog.join.DialogsLrb";
    /**
     * Built during class initialization, so the bundle is set up before the first static call.
     * Each static accessor below reads through this one instance.
     */
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    /**
     * Establish the resource bundle.
     */
    private DialogsLrb() {
        // Passes this class's own loader, so the bundle is resolved from the same classpath
        // location as this class rather than from the caller's context loader.
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    /**
     * Get the ResourceBundle.
     * @return The ResourceBundle
     */
    public static ResourceBundle getBundle() {
        // Returns the bundle held by the shared instance, for callers that need the raw
        // ResourceBundle instead of a single value.
        return INSTANCE.getResourceBundle();
    }

    /**
     * Get String.
     * @param s key
     * @return The String
     */
    public static String getString(String s) {
        // Looks up the text for key s through the shared instance's inherited lookup.
        return INSTANCE.getStringImpl(s);
    }

    /**
     * Get String.
     * @param s key
     * @return The String
     */
    public static String get(String s) {
        // An alias of getString, so both names give the same result for the same key.
        return getString(s);
    }

    /**
     * Get Image.
     * @param s key
     * @return The Image
     */
    public static Image getImage(String s) {
        // Looks up key s and returns it as an Image through the inherited image lookup.
        return INSTANCE.getImageImpl(s);
    }

    /**
     * Format string.
     * @param s key
     * @param aobj Object
     * @return Formatted string
     */
    public static String format(String s, Object... aobj) {
        // The varargs arguments reach the inherited formatter as one Object array. A call with no
        // extra arguments passes an empty array.
        return INSTANCE.formatImpl(s, aobj);
    }

    /**
     * Get Icon.
     * @param s key
     * @return The Icon
     */
    public static Icon getIcon(String s) {
        // Looks up key s and returns it as a Swing Icon through the shared instance.
        return INSTANCE.getIconImpl(s);
    }

    /**
     * Get Integer.
     * @param s key
     * @return The Integer
     */
    public static Integer getInteger(String s) {
        // Returns the value for key s as an Integer through the inherited lookup.
        return INSTANCE.getIntegerImpl(s);
    }
}
