/*
 * Holds the resource keys for the build dialogs' localized strings, images, icons and integers,
 * plus static lookup methods. Each key's value is spelled exactly like its name, so a call such as
 * get(ERROR_TITLE) looks up the key "ERROR_TITLE". One private instance, created when the class
 * initializes, is bound to the bundle named by BUNDLE_NAME. Every static method forwards to that
 * instance, so callers need no setup call before their first lookup.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * MessagesBase supplies the getStringImpl, getImageImpl, formatImpl, getIconImpl, getIntegerImpl
 * and getResourceBundle methods that the static helpers below call.
 */
public class DialogsLrb extends MessagesBase 
{
	  /**
	   * Related keys are not grouped: the ADD_STOPWORD_ keys here reappear further down, among the
	   * STOPLIST_, BUILD_TEXT_ and SELECT_NODE_ keys.
	   */
	  public static final String ADD_STOPWORD_DESC = "ADD_STOPWORD_DESC";
	  public static final String ADD_STOPWORD_DUPLICATED_REMOVED = "ADD_STOPWORD_DUPLICATED_REMOVED";	
	  public static final String TEXT_STOPLISTS_BUTTON = "TEXT_STOPLISTS_BUTTON";
	  public static final String STOPLIST_SHOW_STOPTHEMES_TIP = "STOPLIST_SHOW_STOPTHEMES_TIP";
	  public static final String TEXT_SETTINGS_BORDER_TITLE = "TEXT_SETTINGS_BORDER_TITLE";
	  public static final String STOPLIST_SHOW_STOPWORDS_TIP = "STOPLIST_SHOW_STOPWORDS_TIP";
	  /**
	   * The string value, not the Java name, is what gets looked up. If a value is changed, the
	   * matching entry in the bundle must be renamed too, or the lookup uses a key the bundle does
	   * not hold.
	   */
	  public static final String BUILD_TEXT_MIN_DOCUMENTS_ERROR = "BUILD_TEXT_MIN_DOCUMENTS_ERROR";
	  public static final String BUILD_TEXT_DIALOG_TITLE = "BUILD_TEXT_DIALOG_TITLE";
	  /**
	   * ERROR_TITLE and WARNING_TITLE carry no dialog prefix, unlike most keys in this list.
	   */
	  public static final String ERROR_TITLE = "ERROR_TITLE";
	  public static final String TEXT_SETTINGS_COLUMN_TRANSFORM_TYPE = "TEXT_SETTINGS_COLUMN_TRANSFORM_TYPE";
	  public static final String BUILD_TEXT_NO_LANGUAGE_ERROR = "BUILD_TEXT_NO_LANGUAGE_ERROR";
	  public static final String ADD_STOPWORD_FEATURE_COL_ATTR = "ADD_STOPWORD_FEATURE_COL_ATTR";
	  public static final String STOPLIST_DEFAULT_LOADING = "STOPLIST_DEFAULT_LOADING";
	  public static final String STOPLIST_SHOW_DATABASE_TIP = "STOPLIST_SHOW_DATABASE_TIP";
	  public static final String TEXT_DIALOG_TITLE = "TEXT_DIALOG_TITLE";
	  public static final String SELECT_NODE_DIALOG_TITLE = "SELECT_NODE_DIALOG_TITLE";
	  public static final String BUILD_TEXT_MIN_ROWS_TOKEN_DOCS = "BUILD_TEXT_MIN_ROWS_TOKEN_DOCS";
	  public static final String STOPLIST_WIZ_NAME_EMPTY = "STOPLIST_WIZ_NAME_EMPTY";
	  public static final String STOPLIST_WIZ_NAME = "STOPLIST_WIZ_NAME";
	  public static final String STOPLIST_ADD_STOPWORD_TOOLTIP = "STOPLIST_ADD_STOPWORD_TOOLTIP";
	  public static final String STOPLIST_ERROR_DUPLICATE_STOPWORD = "STOPLIST_ERROR_DUPLICATE_STOPWORD";
	  public static final String STOPLIST_DETAILS_TITLE = "STOPLIST_DETAILS_TITLE";
	  public static final String BUILD_TEXT_DEFAULT_STOPLIST_NAME = "BUILD_TEXT_DEFAULT_STOPLIST_NAME";
	  public static final String TEXT_IMPORT_NO_SETTINGS_MSG = "TEXT_IMPORT_NO_SETTINGS_MSG";
	  public static final String TEXT_SETTINGS_TRANSFORM_TYPE = "TEXT_SETTINGS_TRANSFORM_TYPE";
	  public static final String STOPLIST_SHOW_WORKFLOW_TIP = "STOPLIST_SHOW_WORKFLOW_TIP";
	  public static final String BUILD_TEXT_MAX_NUM_PER_DOC_ERROR = "BUILD_TEXT_MAX_NUM_PER_DOC_ERROR";
	  public static final String BUILD_TEXT_SYNONYM_THESAURUS_NOT_LOADED = "BUILD_TEXT_SYNONYM_THESAURUS_NOT_LOADED";
	  public static final String TEXT_IMPORT_SUCCESS_MSG = "TEXT_IMPORT_SUCCESS_MSG";
	  public static final String STOPLIST_WIZ_DUPLICATE_NAME = "STOPLIST_WIZ_DUPLICATE_NAME";
	  public static final String ADD_STOPWORD_FEATURE_COL_SELECT = "ADD_STOPWORD_FEATURE_COL_SELECT";
	  public static final String BUILD_TEXT_REMOVE_THEMES_FOR_LANG = "BUILD_TEXT_REMOVE_THEMES_FOR_LANG";
	  public static final String SELECT_NODE_RESULT_TABLE = "SELECT_NODE_RESULT_TABLE";
	  public static final String STOPLIST_WIZ_TABLE_TITLE = "STOPLIST_WIZ_TABLE_TITLE";
	  public static final String BUILD_TEXT_MAX_NUM_ALL_DOCS = "BUILD_TEXT_MAX_NUM_ALL_DOCS";
	  public static final String BUILD_TEXT_STEMMING = "BUILD_TEXT_STEMMING";
	  public static final String STOPLIST_WIZ_IMPORT_STOPWORDS = "STOPLIST_WIZ_IMPORT_STOPWORDS";
	  public static final String TEXT_IMPORT_SUCCESS_TITLE = "TEXT_IMPORT_SUCCESS_TITLE";
	  public static final String SELECT_NODE_OVERWRITE_CUSTOM_STOPLIST = "SELECT_NODE_OVERWRITE_CUSTOM_STOPLIST";
	  public static final String BUILD_TEXT_TRANSFORM_TYPE_SYNONYM = "BUILD_TEXT_TRANSFORM_TYPE_SYNONYM";
	  public static final String STOPLIST_RESET_DEFAULT = "STOPLIST_RESET_DEFAULT";
	  public static final String BUILD_TEXT_TRANSFORM_TYPE_TOKEN = "BUILD_TEXT_TRANSFORM_TYPE_TOKEN";
	  public static final String STOPLIST_STOPWORD_TABLE_TITLE = "STOPLIST_STOPWORD_TABLE_TITLE";
	  public static final String BUILD_TEXT_THESAURUS = "BUILD_TEXT_THESAURUS";
	  public static final String ADD_STOPWORD_FEATURE_COL_FREQ = "ADD_STOPWORD_FEATURE_COL_FREQ";
	  /**
	   * Like every constant here, this is a compile-time constant, so its value is copied into the
	   * classes that use it. Changing the value means recompiling those callers as well.
	   */
	  public static final String BUILD_TEXT_STOPLIST_EDIT_TRANSACTION_NAME = "BUILD_TEXT_STOPLIST_EDIT_TRANSACTION_NAME";	  
	  public static final String BUILD_TEXT_REMOVE_WORDS_FOR_LANG = "BUILD_TEXT_REMOVE_WORDS_FOR_LANG";
	  public static final String STOPLIST_WIZ_NO_STOPLIST_SELECTED = "STOPLIST_WIZ_NO_STOPLIST_SELECTED";
	  public static final String STOPLIST_ERROR_DUPLICATE_STOPLIST = "STOPLIST_ERROR_DUPLICATE_STOPLIST";
	  public static final String STOPLIST_DELETE_STOPLIST_TOOLTIP = "STOPLIST_DELETE_STOPLIST_TOOLTIP";	  
	  public static final String ADD_STOPWORD_STOPLIST = "ADD_STOPWORD_STOPLIST";
	  public static final String BUILD_TEXT_ADD_STOPLIST_TOOLTIP = "BUILD_TEXT_ADD_STOPLIST_TOOLTIP";
	  public static final String BUILD_TEXT_TRANSFORM_TYPE_THEME = "BUILD_TEXT_TRANSFORM_TYPE_THEME";
	  public static final String BUILD_TEXT_TOKENS = "BUILD_TEXT_TOKENS";
	  public static final String STOPLIST_DIALOG = "STOPLIST_DIALOG";
	  public static final String WARNING_TITLE = "WARNING_TITLE";
	  public static final String BUILD_TEXT_MAX_NUM_PER_DOC = "BUILD_TEXT_MAX_NUM_PER_DOC";
	  public static final String ADD_STOPWORD_FEATURE_COL_NAME = "ADD_STOPWORD_FEATURE_COL_NAME";
	  public static final String STOPLIST_RESET_STOPLIST_TOOLTIP = "STOPLIST_RESET_STOPLIST_TOOLTIP";
	  public static final String STOPLIST_STOPLIST_TABLE_TITLE = "STOPLIST_STOPLIST_TABLE_TITLE";
	  public static final String STOPLIST_ERROR_STOPWORD_EMPTY = "STOPLIST_ERROR_STOPWORD_EMPTY";
	  public static final String BUILD_TEXT_SYNONYM_TAB = "BUILD_TEXT_SYNONYM_TAB";
	  public static final String STOPLIST_DELETE_STOPWORD_TOOLTIP = "STOPLIST_DELETE_STOPWORD_TOOLTIP";
	  public static final String ADD_BUILD_TEXT_DIALOG_ERROR_NAME_LONG = "ADD_BUILD_TEXT_DIALOG_ERROR_NAME_LONG";
	  public static final String ADD_STOPWORD_LANGUAGES = "ADD_STOPWORD_LANGUAGES";
	  public static final String BUILD_TEXT_NODE_EDIT_ERROR_MESG = "BUILD_TEXT_NODE_EDIT_ERROR_MESG";
	  public static final String TEXT_IMPORT_BUTTON = "TEXT_IMPORT_BUTTON";
	  public static final String STOPLIST_WIZ_NAME_TOO_LONG = "STOPLIST_WIZ_NAME_TOO_LONG";
	  public static final String ADD_STOPWORD_DIALOG = "ADD_STOPWORD_DIALOG";
	  public static final String STOPLIST_WIZ_EMPTY_STOPLIST = "STOPLIST_WIZ_EMPTY_STOPLIST";
	  public static final String TEXT_SETTINGS_CATEGORICAL_CUTOFF = "TEXT_SETTINGS_CATEGORICAL_CUTOFF";
	  public static final String SELECT_NODE_RESULT_TEXT_COL = "SELECT_NODE_RESULT_TEXT_COL";
	  public static final String STOPLIST_COLUMN_NAME = "STOPLIST_COLUMN_NAME";
	  public static final String ADD_STOPWORD_LANGUAGE = "ADD_STOPWORD_LANGUAGE";
	  public static final String ADD_STOPWORD_FEATURE_COL_TYPE = "ADD_STOPWORD_FEATURE_COL_TYPE";
	  public static final String BUILD_TEXT_ADD_TO_STOP_LIST = "BUILD_TEXT_ADD_TO_STOP_LIST";
	  public static final String STOPLIST_IMPORT_STOPWORD_TOOLTIP = "STOPLIST_IMPORT_STOPWORD_TOOLTIP";
	  public static final String SELECT_NODE_RESULT_TITLE = "SELECT_NODE_RESULT_TITLE";
	  public static final String BUILD_TEXT_THEMES = "BUILD_TEXT_THEMES";
	  public static final String ADD_STOPWORD_EMPTY_REMOVED = "ADD_STOPWORD_EMPTY_REMOVED";
	  public static final String STOPLIST_WIZ_EXTENDS_EXISTING_STOPLISTS = "STOPLIST_WIZ_EXTENDS_EXISTING_STOPLISTS";	  
	  public static final String BUILD_TEXT_STOPLIST = "BUILD_TEXT_STOPLIST";
	  public static final String BUILD_TEXT_EDIT_STOPLIST_TOOLTIP = "BUILD_TEXT_EDIT_STOPLIST_TOOLTIP";	  
	  public static final String STOPLIST_ADD_STOPLIST_TOOLTIP = "STOPLIST_ADD_STOPLIST_TOOLTIP";
	  public static final String STOPLIST_WIZ_TITLE = "STOPLIST_WIZ_TITLE";
	  public static final String STOPLIST_SHOW_DEFAULT_TIP = "STOPLIST_SHOW_DEFAULT_TIP";
	  public static final String TEXT_SETTINGS_DEFAULT_BORDER_TITLE = "TEXT_SETTINGS_DEFAULT_BORDER_TITLE";
	  public static final String ADD_STOPWORD_TYPE = "ADD_STOPWORD_TYPE";
	  public static final String ADD_BUILD_TEXT_DIALOG_ERROR_DUPLICATE_NAME = "ADD_BUILD_TEXT_DIALOG_ERROR_DUPLICATE_NAME";
	  public static final String STOPLIST_COLUMN_TYPE = "STOPLIST_COLUMN_TYPE";
	  public static final String SELECT_NODE_MAPPING_NODE = "SELECT_NODE_MAPPING_NODE";
	  public static final String ADD_BUILD_TEXT_TRANSFORM_DIALOG = "ADD_BUILD_TEXT_TRANSFORM_DIALOG";
	  public static final String BUILD_TEXT_THEMES_TAB = "BUILD_TEXT_THEMES_TAB";
	  public static final String BUILD_TEXT_TOKENS_TAB = "BUILD_TEXT_TOKENS_TAB";
	  public static final String STOPLIST_COLUMN_LANGUAGE = "STOPLIST_COLUMN_LANGUAGE";	
	  public static final String STOPLIST_WIZ_PAGE_DEFINITION = "STOPLIST_WIZ_PAGE_DEFINITION";	  
	  public static final String BUILD_TEXT_LANGUAGES = "BUILD_TEXT_LANGUAGES";
	  public static final String BUILD_TEXT_NODE_TEXT_DIALOG = "BUILD_TEXT_NODE_TEXT_DIALOG";
	  public static final String SELECT_NODE_RESULT_SOURCE_COL = "SELECT_NODE_RESULT_SOURCE_COL";
	  public static final String SELECT_NODE_OVERWRITE_DEFAULT_STOPLIST = "SELECT_NODE_OVERWRITE_DEFAULT_STOPLIST";
	  public static final String ADD_STOPWORD_FEATURE_DIALOG_TITLE = "ADD_STOPWORD_FEATURE_DIALOG_TITLE";
	  /**
	   * The missing spaces around the equals sign make no difference; the value still matches the
	   * name.
	   */
	  public static final String STOPLIST_COLUMN_SOURCE ="STOPLIST_COLUMN_SOURCE";
	  public static final String STOPLIST_WIZ_PAGE_REVIEW = "STOPLIST_WIZ_PAGE_REVIEW";
	  public static final String SELECT_NODE_BTN_CONTINUE = "SELECT_NODE_BTN_CONTINUE";

	/**
	 * The base name is this class's own fully qualified name.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.build.DialogsLrb";
	/**
	 * Created during static initialization. BUNDLE_NAME is a compile-time constant, so it already
	 * holds its value when this constructor runs, even though it is declared just above.
	 */
	private static final DialogsLrb INSTANCE = new DialogsLrb();

	/**
	 * A private constructor makes INSTANCE the only instance, so every lookup goes through the
	 * same bundle binding.
	 */
	private DialogsLrb() {
		// Passes the class loader that loaded DialogsLrb along with the base name.
		super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
	}

	/**
	 * Exposes the underlying ResourceBundle for callers that need the bundle itself rather than a
	 * single value.
	 */
	public static ResourceBundle getBundle() {
		return INSTANCE.getResourceBundle();
	}

	/**
	 * getString and get behave identically; both forward the key to getStringImpl unchanged.
	 */
	public static String getString(String key) {
		return INSTANCE.getStringImpl(key);
	}
	public static String get(String key) {
		return INSTANCE.getStringImpl(key);
	}
	
	public static Image getImage(String key) {
		return INSTANCE.getImageImpl(key);
	}
	
	/**
	 * The varargs arrive as an Object array. A call with no values passes an empty array, not
	 * null, so formatImpl always receives an array.
	 */
	public static String format(String key, Object... values) {
		return INSTANCE.formatImpl(key, values);
	}

	public static Icon getIcon(String key) {
		return INSTANCE.getIconImpl(key);
	}

	/**
	 * The result is a boxed Integer rather than an int, so the result type itself does not rule
	 * out null.
	 */
	public static Integer getInteger(String key) {
		return INSTANCE.getIntegerImpl(key);
	}	
}
