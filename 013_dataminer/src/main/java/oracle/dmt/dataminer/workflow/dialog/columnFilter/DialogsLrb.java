/*
 * Gives the column filter dialogs one shared way to look up localized text, images, icons,
 * formatted messages and integers by key from a single resource bundle. The public constants are
 * the lookup keys, and each one's value is spelled exactly like its field name. Every static
 * accessor forwards to one private instance, created when the class is first loaded, and that
 * instance does the lookup through methods inherited from MessagesBase. Callers need no setup or
 * call order; they pass a key to the accessor that matches the kind of value they want.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The class is used only through its static accessors, because the constructor is private and the
 * single instance is held privately.
 */
public class DialogsLrb extends MessagesBase {
    // Keys
    public static final String  EDIT_DIALOG_TITLE                    =     "EDIT_DIALOG_TITLE";
    /**
     * The apply and undo recommendation keys, the later one included, are separate strings, so
     * each needs its own bundle entry.
     */
    public static final String  COLUMN_FILTER_APPLY_RECOMM           =     "COLUMN_FILTER_APPLY_RECOMM";
    public static final String  COLUMN_FILTER_SETTING_SAMPLING       =     "COLUMN_FILTER_SETTING_SAMPLING";                        
    public static final String  COLUMN_FILTER_COLUMN_ATTRIBUTE       =     "COLUMN_FILTER_COLUMN_ATTRIBUTE";
    /**
     * The limit error keys (unique, null, constant, cutoff and top N) are separate constants
     * spread through this list, so one of them can be changed without touching the others.
     */
    public static final String  COLUMN_FILTER_UNIQUE_LIMIT_ERROR     =     "COLUMN_FILTER_UNIQUE_LIMIT_ERROR";
    public static final String  COLUMN_FILTER_EXCLUDE_ALL            =     "COLUMN_FILTER_EXCLUDE_ALL";
    public static final String  COLUMN_FILTER_COLUMN_HINTS           =     "COLUMN_FILTER_COLUMN_HINTS";
    public static final String  ERROR_TITLE                          =     "ERROR_TITLE";
    public static final String  COLUMN_FILTER_COLUMN_TABLE_TITLE     =     "COLUMN_FILTER_COLUMN_TABLE_TITLE";
    /**
     * The singular DEPENDENCY keys and the plural DEPENDENCIES keys are different strings. For
     * example, DEPENDENCIES_DETAIL_TABLE and the DEPENDENCY_DETAIL_TABLE declared further down
     * name two distinct bundle entries.
     */
    public static final String  DEPENDENCY                           =     "DEPENDENCY";
    public static final String  COLUMN_FILTER_SETTING_ATTR_IMPORTANCE    =     "COLUMN_FILTER_SETTING_ATTR_IMPORTANCE";
    public static final String  DEPENDENCY_EXPLORER                  =     "DEPENDENCY_EXPLORER";
    public static final String  COLUMN_FILTER_NULL_LIMIT_ERROR       =     "COLUMN_FILTER_NULL_LIMIT_ERROR";
    public static final String  DEPENDENCIES_INCLUDE_ALL             =     "DEPENDENCIES_INCLUDE_ALL";
    public static final String  COLUMN_FILTER_SETTING_SELECT_A_TARGET =    "COLUMN_FILTER_SETTING_SELECT_A_TARGET";
    public static final String  COLUMN_FILTER_SETTING_AI_CUT_OFF     =     "COLUMN_FILTER_SETTING_AI_CUT_OFF";
    public static final String  DEPENDENCY_WARNING                   =     "DEPENDENCY_WARNING";
    public static final String  COLUMN_FILTER_COLUMN_NULL_PERCENT    =     "COLUMN_FILTER_COLUMN_NULL_PERCENT";
    public static final String  DEPENDENCIES_DETAIL_TABLE             =    "DEPENDENCIES_DETAIL_TABLE";
    /**
     * The three AD_EXPLORER_TABLE_COL_NAME keys differ only by suffix (none, _1 and _2), so each
     * column heading needs its own entry.
     */
    public static final String  AD_EXPLORER_TABLE_TITLE              =     "AD_EXPLORER_TABLE_TITLE";
    /**
     * SAMPLING_SYSTEM and SAMPLING_USER are plain keys, and this class itself attaches no
     * behaviour to either of them.
     */
    public static final String  SAMPLING_SYSTEM                      =     "SAMPLING_SYSTEM";
    public static final String  AD_EXPLORER_TABLE_COL_NAME           =     "AD_EXPLORER_TABLE_COL_NAME";
    public static final String  COLUMN_FILTER_COLUMN_SHOW_DQ         =     "COLUMN_FILTER_COLUMN_SHOW_DQ";
    public static final String  COLUMN_FILTER_COLUMN_DATA_TYPE       =     "COLUMN_FILTER_COLUMN_DATA_TYPE";
    public static final String  WARNING_TITLE                        =     "WARNING_TITLE";
    public static final String  SAMPLING_USER                        =     "SAMPLING_USER";
    public static final String  COLUMN_FILTER_COLUMN_CONSTANT_PERCENT =    "COLUMN_FILTER_COLUMN_CONSTANT_PERCENT"; 
    public static final String  DEPENDENCY_WEIGHTED                  =     "DEPENDENCY_WEIGHTED";
    public static final String  COLUMN_FILTER_COLUMN_SETTINGS        =     "COLUMN_FILTER_COLUMN_SETTINGS";
    public static final String  COLUMN_FILTER_COLUMN_UNIQUE_PERCENT  =     "COLUMN_FILTER_COLUMN_UNIQUE_PERCENT";
    public static final String  DEPENDENCIES_SELECTION_TOOLTIP       =     "DEPENDENCIES_SELECTION_TOOLTIP";
    public static final String  COLUMN_FILTER_CONSTANT_LIMIT_ERROR   =     "COLUMN_FILTER_CONSTANT_LIMIT_ERROR";
    public static final String  COLUMN_FILTER_SETTING_STRATIFIED_CUTOFF =     "COLUMN_FILTER_SETTING_STRATIFIED_CUTOFF";
    public static final String  DEPENDENCY_SETTINGS                  =     "DEPENDENCY_SETTINGS";
    public static final String  DEPENDENCY_MASTER_TABLE              =     "DEPENDENCY_MASTER_TABLE";
    public static final String  COLUMN_FILTER_COLUMN_SHOW_AI         =     "COLUMN_FILTER_COLUMN_SHOW_AI";                 
    public static final String COLUMN_FILTER_CUTOFF_LIMIT_ERROR      =     "COLUMN_FILTER_CUTOFF_LIMIT_ERROR";
    public static final String  COLUMN_FILTER_SETTING_DATA_QUALITY   =     "COLUMN_FILTER_SETTING_DATA_QUALITY";
    public static final String  COLUMN_FILTER_GOOD_ATTRIBUTE_INFO    =     "COLUMN_FILTER_GOOD_ATTRIBUTE_INFO"; 
    public static final String  COLUMN_FILTER_AI_TABLE_GEN_DESC      =     "COLUMN_FILTER_AI_TABLE_GEN_DESC"; 
    /**
     * TEST_NONE and TEST_UNKNOWN are ordinary text keys like the rest, looked up through the same
     * accessors.
     */
    public static final String TEST_NONE                             =     "TEST_NONE";
    public static final String COLUMN_FILTER_SETTING_SAMPLING_TECHNIQUE  =     "COLUMN_FILTER_SETTING_SAMPLING_TECHNIQUE";
    public static final String  AD_EXPLORER_TABLE_COL_NAME_1         =     "AD_EXPLORER_TABLE_COL_NAME_1";
    public static final String COLUMN_FILTER_SETTING_CONSTANT_PERCENT =     "COLUMN_FILTER_SETTING_CONSTANT_PERCENT";
    public static final String COLUMN_FILTER_SETTING_UNIQUE_PERCENT   =     "COLUMN_FILTER_SETTING_UNIQUE_PERCENT";
    public static final String AD_EXPLORER_TABLE_COL_NAME_2           =     "AD_EXPLORER_TABLE_COL_NAME_2";
    public static final String AD_EXPLORER_ATTRIBUTE_FILTER           =     "AD_EXPLORER_ATTRIBUTE_FILTER";   
    public static final String COLUMN_FILTER_DETAILS                  =     "COLUMN_FILTER_DETAILS";
    public static final String COLUMN_FILTER_COLUMN_OUTPUT            =     "COLUMN_FILTER_COLUMN_OUTPUT";
    public static final String COLUMN_FILTER_SETTING_SAMPLING_SIZE    =     "COLUMN_FILTER_SETTING_SAMPLING_SIZE";
    public static final String COLUMN_FILTER_SETTING_ATTR_DEPENDENCY  =     "COLUMN_FILTER_SETTING_ATTR_DEPENDENCY";
    public static final String DEPENDENCY_DETAIL_TABLE                =     "DEPENDENCY_DETAIL_TABLE";
    public static final String COLUMN_FILTER_COLUMN_IMPORTANCE        =     "COLUMN_FILTER_COLUMN_IMPORTANCE";
    public static final String COLUMN_FILTER_COLUMN_AUTO_FILTER       =     "COLUMN_FILTER_COLUMN_AUTO_FILTER";
    public static final String ALL_COLUMNS                            =     "ALL_COLUMNS";
    public static final String COLUMN_FILTER_REQUIRED_SUPERVISED_MESSAGE   =     "COLUMN_FILTER_REQUIRED_SUPERVISED_MESSAGE";    
    public static final String COLUMN_FILTER_COLUMN_RANK              =     "COLUMN_FILTER_COLUMN_RANK";
    public static final String COLUMN_FILTER_SETTING_TARGET           =     "COLUMN_FILTER_SETTING_TARGET";
    public static final String COLUMN_FILTER_UNDO_RECOMM              =     "COLUMN_FILTER_UNDO_RECOMM";
    public static final String COLUMN_FILTER_NODE_EDIT_ERROR_MESG    =     "COLUMN_FILTER_NODE_EDIT_ERROR_MESG";
    public static final String  COLUMN_FILTER_INCLUDE_ALL            =     "COLUMN_FILTER_INCLUDE_ALL";
    public static final String COLUMN_FILTER_TOPN_LIMIT_ERROR        =     "COLUMN_FILTER_TOPN_LIMIT_ERROR"; 
    public static final String COLUMN_FILTER_SETTING_AI_TARGET       =     "COLUMN_FILTER_SETTING_AI_TARGET";
    public static final String COLUMN_FILTER_SETTING_AI_TOPN         =     "COLUMN_FILTER_SETTING_AI_TOPN";
    public static final String  COLUMN_FILTER_LOADING_MESSAGE        =     "COLUMN_FILTER_LOADING_MESSAGE";    
    public static final String TEST_UNKNOWN                           =     "TEST_UNKNOWN";
    public static final String COLUMN_FILTER_SETTING_NULL_PERCENT       =     "COLUMN_FILTER_SETTING_NULL_PERCENT";  
    public static final String COLUMN_FILTER_AI_TABLE_GEN_TITLE          =     "COLUMN_FILTER_AI_TABLE_GEN_TITLE";    
    public static final String COLUMN_FILTER_SETTING_DIALOG              =    "COLUMN_FILTER_SETTING_DIALOG";
    public static final String DEPENDENCIES_ALL_TOOLTIP                  =    "DEPENDENCIES_ALL_TOOLTIP";
    public static final String COLUMN_FILTER_COLUMN_REMOVE_OUTPUT        =    "COLUMN_FILTER_COLUMN_REMOVE_OUTPUT";
    /**
     * This is the last key. A new key can go anywhere in the list because nothing depends on the
     * order of the constants.
     */
    public static final String COLUMN_FILTER_NODE_EDIT_TRANSACTION_NAME  =     "COLUMN_FILTER_NODE_EDIT_TRANSACTION_NAME";  
        
    // Fully qualified name of the resource bundle.
    private static final String                 BUNDLE_NAME     =
        "oracle.dmt.dataminer.workflow.dialog.columnFilter.DialogsLrb";

    // Single instance, initialized with the class loader of this class.
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    /**
     * BUNDLE_NAME is a compile-time constant, so its value is already available while INSTANCE is
     * being built during static initialization. Passing this class's own loader hands the base
     * class the loader that loaded these dialogs, so the base class does not depend on the
     * caller's loader.
     */
    private DialogsLrb() {
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    /**
     * Gets the resource bundle.
     * @return the dialog bundle.
     */
    public static ResourceBundle getBundle() {
        // Returns the bundle held by the single instance, so every caller shares the same bundle
        // object that the other accessors read from.
        return INSTANCE.getResourceBundle();
    }

    /**
     * Gets the string for a given resource key of this bundle.
     * @param key the key to lookup
     * @return the string.
     */
    public static String getString(String key) {
        // Forwards to the inherited implementation. Whatever it returns for a key that is missing
        // is passed back to the caller unchanged.
        return INSTANCE.getStringImpl(key);
    }

    /**
     * This is a shorter alias of getString and gives the same result for the same key.
     */
    public static String get(String key) {
        return getString(key);

    }

    /**
     * Gets the image for a given resource key of this bundle.
     * @param key the key to lookup
     * @return the image.
     */
    public static Image getImage(String key) {
        // The key selects an image resource through the inherited image lookup rather than a text
        // lookup.
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Gets the formatted string for a given resource key with optional arguments.
     *
     * @param key the key to lookup
     * @return the formatted string.
     */
    public static String format(String key, Object... obj) {
        // The arguments are passed through as one array. A call with no extra arguments sends an
        // empty array rather than null.
        return INSTANCE.formatImpl(key, obj);
    }

    /**
     * Gets the Icon for a given resource key of this bundle.
     * @param key the key to lookup
     * @return the icon
     */
    public static Icon getIcon(String key) {
        // Like getImage, this forwards the key to the inherited implementation, here returning an
        // Icon.
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Gets the Integer representation of a String value
     * @param key the key with the String value
     * @return the Integer representation of the String value
     */
    public static Integer getInteger(String key) {
        // The value is returned as an Integer object, as the inherited method produces it, and is
        // not turned into a primitive here.
        return INSTANCE.getIntegerImpl(key);
    }



}
