/*
 * Gives static, typed access to one localized resource bundle used by the expression builder's
 * dialogs. A single instance is created when the class is initialized, and each static lookup
 * forwards to the matching method of the MessagesBase superclass, so callers never construct it.
 * The public constants are bundle keys, each spelled exactly like its own name, so callers can
 * pass them straight to get, getString or format.
 */
package oracle.dmt.dataminer.expressionbuilder;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DialogsLrb extends MessagesBase {
    /**
     * Keys are plain strings matched against the bundle entries, so a constant's value must stay
     * equal to its entry name, or lookups through that constant stop finding their text. Adding a
     * key therefore means adding both the constant and the bundle entry with the same spelling.
     */
    public static final String EXPBLDR_TAB_FUNCTIONS_ANALYTICAL = "EXPBLDR_TAB_FUNCTIONS_ANALYTICAL";
    public static final String DMS_CONNECTION_NOCREATE = "DMS_CONNECTION_NOCREATE";
    public static final String EXPBLDR_TAB_ATTRIBUTES_TYPE = "EXPBLDR_TAB_ATTRIBUTES_TYPE";
    public static final String EXPBLDR_ERROR_ATTRIBUTE_NOT_UNIQUE = "EXPBLDR_ERROR_ATTRIBUTE_NOT_UNIQUE";
    public static final String EXPBLDR_PANEL_COLUMN_NAME = "EXPBLDR_PANEL_COLUMN_NAME";
    public static final String EXPBLDR_TAB_FUNCTIONS = "EXPBLDR_TAB_FUNCTIONS";
    public static final String EXPBLDR_TITLE = "EXPBLDR_TITLE";
    public static final String EXPBLDR_TAB_ATTRIBUTES = "EXPBLDR_TAB_ATTRIBUTES";
    public static final String EXPBLDR_ERROR_EXPRESSION_EXCEED_MAX = "EXPBLDR_ERROR_EXPRESSION_EXCEED_MAX";
    public static final String EXPBLDR_PANEL_EXPRESSION = "EXPBLDR_PANEL_EXPRESSION";
    public static final String EXPBLDR_PANEL_VALIDATE_RUN_PARENT_CONFIRM = "EXPBLDR_PANEL_VALIDATE_RUN_PARENT_CONFIRM";
    public static final String EXPBLDR_TAB_FUNCTIONS_CHARACTER = "EXPBLDR_TAB_FUNCTIONS_CHARACTER";
    public static final String ERROR_TITLE = "ERROR_TITLE";
    public static final String EXPBLDR_TAB_FUNCTIONS_AGGREGATE = "EXPBLDR_TAB_FUNCTIONS_AGGREGATE";
    public static final String EXPBLDR_ERROR_PARENT_NODES_NOT_COMPLETE = "EXPBLDR_ERROR_PARENT_NODES_NOT_COMPLETE";
    public static final String EXPBLDR_ERROR_ATTRIBUTE_TOOLONG = "EXPBLDR_ERROR_ATTRIBUTE_TOOLONG";
    public static final String EXPBLDR_ERROR_ATTRIBUTE_32 = "EXPBLDR_ERROR_ATTRIBUTE_32";
    public static final String EXPBLDR_PANEL_VALIDATE = "EXPBLDR_PANEL_VALIDATE";
    public static final String EXPBLDR_TAB_FUNCTIONS_DATE = "EXPBLDR_TAB_FUNCTIONS_DATE";
    public static final String EXPBLDR_ERROR_ATTRIBUTE_HASDBLQUOTE = "EXPBLDR_ERROR_ATTRIBUTE_HASDBLQUOTE";
    public static final String EXPBLDR_ERROR_ATTRIBUTE_EMPTY = "EXPBLDR_ERROR_ATTRIBUTE_EMPTY";
    public static final String EXPBLDR_TAB_LOADING = "EXPBLDR_TAB_LOADING";
    public static final String EXPBLDR_TAB_FUNCTIONS_NVS = "EXPBLDR_TAB_FUNCTIONS_NVS";
    public static final String UNABLE_TO_CREATE_VIEW = "UNABLE_TO_CREATE_VIEW";
    public static final String EXPBLDR_PANEL_VALIDATE_RUN_PARENT = "EXPBLDR_PANEL_VALIDATE_RUN_PARENT";
    public static final String EXPBLDR_ERROR_EXPRESSION_EMPTY = "EXPBLDR_ERROR_EXPRESSION_EMPTY";
    public static final String EXPBLDR_PANEL_VALIDATE_SUCCESS = "EXPBLDR_PANEL_VALIDATE_SUCCESS";
    public static final String WARNING_TITLE = "WARNING_TITLE";
    public static final String EXPBLDR_ERROR_ATTRIBUTE_EXISTS_IN_SOURCE = "EXPBLDR_ERROR_ATTRIBUTE_EXISTS_IN_SOURCE";
    public static final String ERR_INVALID_ATTR_NAME = "ERR_INVALID_ATTR_NAME";
    public static final String EXPBLDR_PANEL_VALIDATION_RESULTS = "EXPBLDR_PANEL_VALIDATION_RESULTS";
    public static final String EXPBLDR_TAB_FUNCTIONS_CONVERSION = "EXPBLDR_TAB_FUNCTIONS_CONVERSION";
    public static final String ERR_INVALID_EXP = "ERR_INVALID_EXP";
    public static final String EXPBLDR_PANEL_VALIDATE_IGNORE = "EXPBLDR_PANEL_VALIDATE_IGNORE";
    public static final String EXPBLDR_TAB_FUNCTIONS_NUMERIC = "EXPBLDR_TAB_FUNCTIONS_NUMERIC";
    public static final String EXPBLDR_ERROR_ATTRIBUTE_NAME_RESERVED = "EXPBLDR_ERROR_ATTRIBUTE_NAME_RESERVED";
    public static final String EXPBLDR_ERROR_PARSE = "EXPBLDR_ERROR_PARSE";
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.expressionbuilder.DialogsLrb";
    /**
     * Built during class initialization, which the JVM completes before any static method here can
     * run, so every lookup finds the instance ready.
     */
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    /**
     * Private, so INSTANCE stays the only object; the bundle name and this class's loader are
     * handed to the superclass, which does the loading.
     */
    private DialogsLrb() {
        super("oracle.dmt.dataminer.expressionbuilder.DialogsLrb", DialogsLrb.class.getClassLoader());
    }

    /**
     * Returns the bundle held by the shared instance, for callers that need more than a single key
     * lookup.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Short alias for getString; both end in the same lookup on the shared instance.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs are passed on as one array, so the values fill the key's pattern in the order
     * given.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Icon and image lookups use the same key space as the text lookups, through the shared
     * instance.
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * The result is a boxed Integer, so callers that unbox it should be ready for whatever the
     * superclass returns when no number is stored.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
