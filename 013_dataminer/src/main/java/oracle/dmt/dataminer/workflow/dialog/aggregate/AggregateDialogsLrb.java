/*
 * Serves localized strings, images, icons and integers to the aggregation dialogs and wizard
 * through one shared instance of this class, built when the class is first initialized. Each
 * public static accessor forwards its key to the matching Impl method of that instance, which is
 * inherited from MessagesBase together with the bundle it was constructed with. The String
 * constants at the end are the keys callers pass in. Each constant's value is spelled exactly like
 * its field name, so the bundle must hold entries with those same spellings for lookups to
 * succeed.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Adds only static entry points and key constants on top of MessagesBase, which owns the bundle
 * and does the actual lookups, so callers never need a reference to an instance.
 */
public class AggregateDialogsLrb extends MessagesBase {
	  /**
	   * Holds the class's own fully qualified name, so moving or renaming the class means editing
	   * this string as well to keep the bundle name and the class in step.
	   */
	  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateDialogsLrb";
	  /**
	   * Created once during class initialization, which the JVM runs a single time per class
	   * loader, so every static accessor below shares this one instance without any locking of its
	   * own.
	   */
	  private static final AggregateDialogsLrb INSTANCE = new AggregateDialogsLrb();

	  /**
	   * Private so that INSTANCE stays the only object, which the static methods depend on.
	   */
	  private AggregateDialogsLrb() {
	    // Passes this class's own loader rather than a caller's, so the bundle is searched for
	    // where this class was loaded from.
	    super(BUNDLE_NAME, AggregateDialogsLrb.class.getClassLoader());

	  }

	  /** This method returns the bundle. */
	  public static ResourceBundle getBundle() {
	    // Hands back whatever bundle the shared instance holds, for callers that need the raw
	    // ResourceBundle API instead of the typed helpers below.
	    return INSTANCE.getResourceBundle();
	  }

	  /** Retrieves a String resource from this LRB. */
	  public static String getString(String key) {
	    // The key is normally one of the constants declared below; what comes back for an unknown
	    // key is decided by getStringImpl in MessagesBase, not here.
	    return INSTANCE.getStringImpl(key);
	  }

	  /** Retrieves a String resource from this LRB. This is a convenience method for <code>getString</code>.*/
	  public static String get(String key) {
	    // Routes through getString, so both names always give the same result for the same key.
	    return getString(key);
	  }

	  /** Retrieves an Image resource from this LRB. */
	  public static Image getImage(String key) {
	    // Delegates to getImageImpl on the shared instance; the key selects an entry in the same
	    // bundle used for strings.
	    return INSTANCE.getImageImpl(key);
	  }

	  /** Retrieves a formatted String resource from this LRB and formats the embedded arguments. */
	  public static String format(String key, Object... args) {
	    // The varargs are passed on as one array, so a call with no extra arguments forwards an
	    // empty array, and a call such as format(key, "SUM", 3) forwards a two-element array for
	    // formatImpl to fill into the pattern.
	    return INSTANCE.formatImpl(key, args);
	  }

	  /** Retrieves an Icon resource from this LRB. */
	  public static Icon getIcon(String key) {
	    // Delegates to getIconImpl on the shared instance; returns an Icon rather than an Image,
	    // for use in Swing components.
	    return INSTANCE.getIconImpl(key);
	  }

	  /** Retrieves an Integer resource from this LRB. */
	  public static Integer getInteger(String key) {
	    // Returns a boxed Integer, so callers that unbox it into an int should first check what
	    // getIntegerImpl gives back for a key it cannot resolve.
	    return INSTANCE.getIntegerImpl(key);
	  }
    /**
     * Resource keys start here. Callers pass these constants instead of literals so that a rename
     * shows up as a compile error rather than as a failed lookup at run time.
     */
    public static final String AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_DESCRIPTION = "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_DESCRIPTION";
    public static final String EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_TITLE = "EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_TITLE";
    public static final String AGGREGATION_SUB_GROUP_BY_GROUP_BY_IDENTICAL = "AGGREGATION_SUB_GROUP_BY_GROUP_BY_IDENTICAL";
    public static final String ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE = "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE";
    public static final String AGGREGATE_WIZ_WARNING_NUMERIC = "AGGREGATE_WIZ_WARNING_NUMERIC";
    public static final String ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_SUCCESS = "ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_SUCCESS";
    public static final String PI_AGGREGATE_GROUP_COLUMNS_OUTPUT_COLUMN = "PI_AGGREGATE_GROUP_COLUMNS_OUTPUT_COLUMN";
    /**
     * The trailing marker tells i18n checking tools that this literal is a lookup key and not
     * user-visible text needing translation.
     */
    public static final String AGGREGATION_COLUMNS_MISSING = "AGGREGATION_COLUMNS_MISSING"; //NOI18N
    public static final String OUTPUT_NAME_TOO_LONG_EX = "OUTPUT_NAME_TOO_LONG_EX";
    public static final String AGGREGATE_WIZ_FAILURE_NO_COLUMNS = "AGGREGATE_WIZ_FAILURE_NO_COLUMNS";
    public static final String ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_VALIDATION_TITLE = "ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_VALIDATION_TITLE";
    public static final String ADD_AGGREGATION_DLG_EMPTY_COLUMN = "ADD_AGGREGATION_DLG_EMPTY_COLUMN";
    public static final String ADD_AGGREGATE_ELEMENT_DIALOG_TITLE = "ADD_AGGREGATE_ELEMENT_DIALOG_TITLE";
    public static final String ADD_AGGREGATE_CUSTOM_DIALOG_TITLE = "ADD_AGGREGATE_CUSTOM_DIALOG_TITLE";
    public static final String AGGREGATE_WIZ_FAILURE_NO_FUNCTIONS = "AGGREGATE_WIZ_FAILURE_NO_FUNCTIONS";
    public static final String AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATION_MESSAGE = "AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATION_MESSAGE";
    public static final String OUTPUT_NAME_IS_EMPTY_TITLE = "OUTPUT_NAME_IS_EMPTY_TITLE";
    public static final String AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATE_TITLE = "AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATE_TITLE";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE_TOOLTIP = "PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE_TOOLTIP";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION = "PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION";
    public static final String PI_AGGREGATE_GROUP_COLUMNS_FUNCTION_COLUMN = "PI_AGGREGATE_GROUP_COLUMNS_FUNCTION_COLUMN";
    public static final String AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATE_TITLE = "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATE_TITLE";
    public static final String AGGREGATE_WIZ_OUT_NAMES_PAGE_DESCRIPTION = "AGGREGATE_WIZ_OUT_NAMES_PAGE_DESCRIPTION";
    public static final String ADD_AGGREGATION_EXPRESSION_BUILDER = "ADD_AGGREGATION_EXPRESSION_BUILDER";
    public static final String SQL_EXPRESSION_IS_EMPTY = "SQL_EXPRESSION_IS_EMPTY";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TOOLTIP = "PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TOOLTIP";
    public static final String ADD_AGGREGATION_DLG_COLUMN = "ADD_AGGREGATION_DLG_COLUMN";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT_TOOLTIP = "PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT_TOOLTIP";
    public static final String AGGREGATE_WIZ_FUNCTIONS_PAGE_NUMERICAL = "AGGREGATE_WIZ_FUNCTIONS_PAGE_NUMERICAL";
    /**
     * Both the field name and its value must match the bundle entry character for character,
     * exactly as they stand, or the lookup will miss.
     */
    public static final String AGGREGATE_WIZ_FUNCTIONS_PAGE_FUNCION = "AGGREGATE_WIZ_FUNCTIONS_PAGE_FUNCION";
    public static final String ERROR_CREATING_AGGREGATION = "ERROR_CREATING_AGGREGATION";
    public static final String AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATE_TITLE = "AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATE_TITLE";
    public static final String AGGREGATE_WIZ_NO_AGGREGATE_ELEMENTS = "AGGREGATE_WIZ_NO_AGGREGATE_ELEMENTS";
    public static final String ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION = "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION";
    /**
     * The longer, compound keys follow the same rule as the short ones: the value repeats the
     * field name verbatim.
     */
    public static final String ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION_NO_AGGREGATION_ELEMENTS = "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION_NO_AGGREGATION_ELEMENTS";
    public static final String EDIT_AGGREGATE_ELEMENTS_DIALOG_TITLE = "EDIT_AGGREGATE_ELEMENTS_DIALOG_TITLE";
    public static final String EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_MSG = "EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_MSG";
    public static final String ADD_AGGREGATION_DLG_OUTPUT = "ADD_AGGREGATION_DLG_OUTPUT";
    public static final String ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION_VALIDATE = "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION_VALIDATE";
    public static final String AGGREGATE_NODE_PROPERTIES_TRANSACTION_NAME = "AGGREGATE_NODE_PROPERTIES_TRANSACTION_NAME";
    public static final String GROUP_BY_IS_EMPTY = "GROUP_BY_IS_EMPTY";
    public static final String AGGREGATE_WIZ_NAME = "AGGREGATE_WIZ_NAME";
    public static final String ADD_AGGREGATE_MAIN_GROUP_BY_DIALOG_TITLE = "ADD_AGGREGATE_MAIN_GROUP_BY_DIALOG_TITLE";
    public static final String SQL_EXPRESSION_IS_EMPTY_TITLE = "SQL_EXPRESSION_IS_EMPTY_TITLE";
    public static final String AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATE_TITLE = "AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATE_TITLE";
    public static final String EDIT_AGGREGATE_ELEMENT_DIALOG_TITLE = "EDIT_AGGREGATE_ELEMENT_DIALOG_TITLE";
    public static final String ADD_AGGREGATION_DLG_FUNCTION = "ADD_AGGREGATION_DLG_FUNCTION";
    public static final String AGGREGATE_WIZ_COLUMNS_PAGE_DESCRIPTION = "AGGREGATE_WIZ_COLUMNS_PAGE_DESCRIPTION";
    public static final String AGGREGATE_WIZ_SUB_GROUP_BY_TITLE = "AGGREGATE_WIZ_SUB_GROUP_BY_TITLE";
    public static final String AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATION_FAILED = "AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATION_FAILED";
    public static final String ADD_AGGREGATION_MAIN_GROUP_BY_INVALID = "ADD_AGGREGATION_MAIN_GROUP_BY_INVALID";
    /**
     * The value is kept identical to the field name as written, so any rename has to be made in
     * the bundle file at the same moment.
     */
    public static final String AGGREGATE_EDITOR_EIT_BUTTON = "AGGREGATE_EDITOR_EIT_BUTTON";
    public static final String OUTPUT_NAME_TOO_LONG = "OUTPUT_NAME_TOO_LONG";
    public static final String AGGREGATE_WIZ_FUNCTIONS_PAGE_CHARACTER = "AGGREGATE_WIZ_FUNCTIONS_PAGE_CHARACTER";
    public static final String AGGREGATE_WIZ_COLUMNS_TITLE = "AGGREGATE_WIZ_COLUMNS_TITLE";
    public static final String ADD_AGGREGATE_EXPRESSION_DIALOG_TITLE = "ADD_AGGREGATE_EXPRESSION_DIALOG_TITLE";
    /**
     * Like every other key here, this is only an identifier; the message text itself lives in the
     * bundle and can be changed there without touching this class.
     */
    public static final String AGGREGATE_WIZ_OUTPUT_NAME_DUPLICATE = "AGGREGATE_WIZ_OUTPUT_NAME_DUPLICATE";
    public static final String AGGREGATE_EDITOR_GROUP_BY = "AGGREGATE_EDITOR_GROUP_BY";
    public static final String AGGREGATE_WIZ_INIT_MSG = "AGGREGATE_WIZ_INIT_MSG";
    public static final String OUTPUT_NAME_IS_EMPTY = "OUTPUT_NAME_IS_EMPTY";
    public static final String AGGREGATE_WIZ_FAILURE_MSG = "AGGREGATE_WIZ_FAILURE_MSG";
    public static final String AGGREGATE_WIZ_UPDATE = "AGGREGATE_WIZ_UPDATE";
    public static final String PI_AGGREGATE_GROUP_COLUMNS_SUB_GROUP_BY_COLUMN = "PI_AGGREGATE_GROUP_COLUMNS_SUB_GROUP_BY_COLUMN";
    public static final String AGGREGATE_WIZ_FUNCTIONS_PAGE_TITLE = "AGGREGATE_WIZ_FUNCTIONS_PAGE_TITLE";
    public static final String ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_INVALID = "ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_INVALID";
    public static final String AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATION_FAILED = "AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATION_FAILED";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE = "PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE";
    public static final String ADD_AGGREGATION_DLG_EDIT_SUB_GROUP_BY = "ADD_AGGREGATION_DLG_EDIT_SUB_GROUP_BY";
    public static final String AGGREGATE_WIZ_WARNING_CHARACTER = "AGGREGATE_WIZ_WARNING_CHARACTER";
    public static final String PI_AGGREGATE_GROUP_COLUMNS_SOURCE_COLUMN = "PI_AGGREGATE_GROUP_COLUMNS_SOURCE_COLUMN";
    /**
     * The constant name and its string are kept identical even where they read oddly, because the
     * bundle entry is keyed by this exact string.
     */
    public static final String AGGREGATE_VALIDATIONG_SQL_DETAILS = "AGGREGATE_VALIDATIONG_SQL_DETAILS";
    public static final String AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATION_MESSAGE = "AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATION_MESSAGE";
    public static final String AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATION_MESSAGE = "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATION_MESSAGE";
    public static final String ADD_AGGREGATION_DLG_AUTO_GENERATE = "ADD_AGGREGATION_DLG_AUTO_GENERATE";
    public static final String ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_COLUMN = "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_COLUMN";
    public static final String AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATION_FAILED = "AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATION_FAILED";
    public static final String PI_AGGREGATE_GROUP_COLUMNS_GRID_TITLE = "PI_AGGREGATE_GROUP_COLUMNS_GRID_TITLE";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT = "PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT";
    public static final String AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_DETAIL = "AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_DETAIL";
    /**
     * The keys are not sorted, so search by name rather than by position when looking for an
     * existing key before adding a new one.
     */
    public static final String OUTPUT_NAME_IS_DUPLICATE = "OUTPUT_NAME_IS_DUPLICATE";
    public static final String OUTPUT_NAME_IS_INVALID = "OUTPUT_NAME_IS_INVALID";
    public static final String AGGREGATE_WIZ_FUNCTIONS_TITLE = "AGGREGATE_WIZ_FUNCTIONS_TITLE";
    public static final String AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TITLE = "AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TITLE";
    /**
     * Keys are plain strings, so a new key needs both a constant here and a matching entry in the
     * bundle before any of the accessors above can resolve it.
     */
    public static final String AGGREGATE_WIZ_FAILURE_CAST_COLLECT = "AGGREGATE_WIZ_FAILURE_CAST_COLLECT";
    public static final String AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATION_MESSAGE = "AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATION_MESSAGE";
    public static final String AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATION_FAILED = "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATION_FAILED";
    public static final String AGGREGATE_VALIDATIONG_SQL = "AGGREGATE_VALIDATIONG_SQL";
    public static final String ADD_AGGREGATION_DLG_SUB_GROUP_BY = "ADD_AGGREGATION_DLG_SUB_GROUP_BY";
    public static final String AGGREGATE_WIZ_OUT_NAMES_TITLE = "AGGREGATE_WIZ_OUT_NAMES_TITLE";
    public static final String AGGREGRATION_COLUMNS_DELETE_TOOLTIP = "AGGREGRATION_COLUMNS_DELETE_TOOLTIP";
    /**
     * Last key in the class; new keys can go anywhere in this block, since nothing depends on the
     * order of the constants.
     */
    public static final String AGGREGATE_WIZ_FAILURE_TITLE = "AGGREGATE_WIZ_FAILURE_TITLE";
}
