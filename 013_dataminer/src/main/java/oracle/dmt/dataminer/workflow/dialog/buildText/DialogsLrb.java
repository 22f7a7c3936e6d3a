/*
 * Supplies localized strings, images, icons and integers for the build-text dialogs through static
 * lookups on one shared object. Each lookup key is a public string constant whose value equals its
 * own name, so passing ADD_STOPWORD_DESC asks the bundle for the entry "ADD_STOPWORD_DESC".
 * Resource loading is inherited from MessagesBase, which the private constructor hands the bundle
 * base name and this class's loader. Each static accessor reaches the single INSTANCE built at
 * class initialization, get doing so by way of getString, so callers never construct or hold an
 * object.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The class is a message holder for the stoplist, text-transform and build-text dialogs; the
 * constructor is private, so the only object ever made is INSTANCE, and all access goes through
 * the static methods below.
 */
public class DialogsLrb extends MessagesBase {
	
	/**
	 * The key constants follow one pattern, with the string equal to the field name; what the
	 * lookups send to the bundle is the string value, not the field name, so a value must match a
	 * bundle entry exactly, and editing a value without the matching entry makes that lookup miss
	 * even though the code still compiles.
	 */
	public static final String ADD_STOPWORD_DESC="ADD_STOPWORD_DESC";
	public static final String BUILDTEXT_NOT_XFORMED_COLUMN="BUILDTEXT_NOT_XFORMED_COLUMN";
	public static final String ADD_STOPWORD_DUPLICATED_REMOVED="ADD_STOPWORD_DUPLICATED_REMOVED";
	public static final String BUILDTEXT_CASEID="BUILDTEXT_CASEID";
	public static final String STOPLIST_SHOW_STOPTHEMES_TIP="STOPLIST_SHOW_STOPTHEMES_TIP";
	public static final String ADD_BUILDTEXT_TEXT_TRANSFORM_DIALOG="ADD_BUILDTEXT_TEXT_TRANSFORM_DIALOG";
	public static final String STOPLIST_SHOW_STOPWORDS_TIP="STOPLIST_SHOW_STOPWORDS_TIP";
	public static final String BUILDTEXT_EDIT_TEXT_XFORM_TOOLTIP="BUILDTEXT_EDIT_TEXT_XFORM_TOOLTIP";
	public static final String TRANSFORM_WIZ_TRANSFORM_TYPE="TRANSFORM_WIZ_TRANSFORM_TYPE";
	public static final String BUILD_TEXT_DIALOG_TITLE="BUILD_TEXT_DIALOG_TITLE";
	public static final String ERROR_TITLE="ERROR_TITLE";
	public static final String BUILDTEXT_THEMES_TAB="BUILDTEXT_THEMES_TAB";
	public static final String STOPLIST_DEFAULT_LOADING="STOPLIST_DEFAULT_LOADING";
	public static final String STOPLIST_SHOW_DATABASE_TIP="STOPLIST_SHOW_DATABASE_TIP";
	public static final String TEXT_DIALOG_TITLE="TEXT_DIALOG_TITLE";
	public static final String BUILDTEXT_THEME_TYPE="BUILDTEXT_THEME_TYPE";
	public static final String BUILDTEXT_EDIT_STOPLIST="BUILDTEXT_EDIT_STOPLIST";
	public static final String BUILDTEXT_EXCLUDE_COLUMN_TOOLTIP="BUILDTEXT_EXCLUDE_COLUMN_TOOLTIP";
	public static final String STOPLIST_WIZ_NAME_EMPTY="STOPLIST_WIZ_NAME_EMPTY";
	public static final String BUILDTEXT_REMOVE_THEMES_FOR_LANG="BUILDTEXT_REMOVE_THEMES_FOR_LANG";
	public static final String BUILDTEXT_NODE_EDIT_TRANSACTION_NAME="BUILDTEXT_NODE_EDIT_TRANSACTION_NAME";
	public static final String BUILDTEXT_LOADING="BUILDTEXT_LOADING";
	public static final String STOPLIST_WIZ_NAME="STOPLIST_WIZ_NAME";
	public static final String STOPLIST_ADD_STOPWORD_TOOLTIP="STOPLIST_ADD_STOPWORD_TOOLTIP";
	public static final String BUILDTEXT_SINGLE_FOR_ALL_DOCS="BUILDTEXT_SINGLE_FOR_ALL_DOCS";
	public static final String STOPLIST_ERROR_DUPLICATE_STOPWORD="STOPLIST_ERROR_DUPLICATE_STOPWORD";
	public static final String STOPLIST_DETAILS_TITLE="STOPLIST_DETAILS_TITLE";
	public static final String BUILDTEXT_MAX_NUM_PER_DOC_ERROR="BUILDTEXT_MAX_NUM_PER_DOC_ERROR";
	public static final String STEMMING="STEMMING";
	public static final String TRANSFORM_WIZ_PAGE_TRANSFORM="TRANSFORM_WIZ_PAGE_TRANSFORM";
	public static final String BUILDTEXT_COLUMN_SOURCE="BUILDTEXT_COLUMN_SOURCE";
	public static final String BUILDTEXT_ADD_TO_STOP_LIST="BUILDTEXT_ADD_TO_STOP_LIST";
	public static final String STOPLIST_SHOW_WORKFLOW_TIP="STOPLIST_SHOW_WORKFLOW_TIP";
	public static final String BUILDTEXT_DELETE_TEXT_XFORM_TOOLTIP="BUILDTEXT_DELETE_TEXT_XFORM_TOOLTIP";
	public static final String BUILDTEXT_NODE_TABLE_LOAD_FAILED="BUILDTEXT_NODE_TABLE_LOAD_FAILED";
	public static final String STOPLIST_WIZ_DUPLICATE_NAME="STOPLIST_WIZ_DUPLICATE_NAME";
	public static final String BUILDTEXT_COLUMN_DOC_FREQUENCY="BUILDTEXT_COLUMN_DOC_FREQUENCY";
	public static final String BUILDTEXT_AUTO="BUILDTEXT_AUTO";
	public static final String BUILDTEXT_NODE_NO_THEME_GENERATED="BUILDTEXT_NODE_NO_THEME_GENERATED";
	public static final String BUILDTEXT_ADD_STOPLIST_TOOLTIP="BUILDTEXT_ADD_STOPLIST_TOOLTIP";
	public static final String TRANSFORM_WIZ_TRANSFORM_COLUMN="TRANSFORM_WIZ_TRANSFORM_COLUMN";
	public static final String TRANSFORM_WIZ_PAGE_NEWCOLUMNS="TRANSFORM_WIZ_PAGE_NEWCOLUMNS";
	public static final String BUILDTEXT_COLUMN_FREQUENCY="BUILDTEXT_COLUMN_FREQUENCY";
	public static final String BUILDTEXT_LANGUAGES="BUILDTEXT_LANGUAGES";
	public static final String ADD_BUILDTEXT_DIALOG_ERROR_DUPLICATE_NAME="ADD_BUILDTEXT_DIALOG_ERROR_DUPLICATE_NAME";
	public static final String STOPLIST_WIZ_TABLE_TITLE="STOPLIST_WIZ_TABLE_TITLE";
	public static final String BUILDTEXT_OUTPUT_NOT_AVAILABLE="BUILDTEXT_OUTPUT_NOT_AVAILABLE";
	public static final String BUILDTEXT_NODE_NO_TOKEN_GENERATED="BUILDTEXT_NODE_NO_TOKEN_GENERATED";
	public static final String BUILDTEXT_OUTPUT_TAB="BUILDTEXT_OUTPUT_TAB";
	public static final String TRANSFORM_WIZ_TRANSFORM="TRANSFORM_WIZ_TRANSFORM";
	public static final String BUILDTEXT_NODE_TABLE_NO_DATA="BUILDTEXT_NODE_TABLE_NO_DATA";
	public static final String TRANSFORM_WIZ_TITLE="TRANSFORM_WIZ_TITLE";
	public static final String STOPLIST_WIZ_IMPORT_STOPWORDS="STOPLIST_WIZ_IMPORT_STOPWORDS";
	public static final String BUILDTEXT_EDIT_STOPLIST_TOOLTIP="BUILDTEXT_EDIT_STOPLIST_TOOLTIP";
	public static final String BUILDTEXT_STOPLIST="BUILDTEXT_STOPLIST";
	public static final String STOPLIST_RESET_DEFAULT="STOPLIST_RESET_DEFAULT";
	public static final String BUILDTEXT_TABLE_TEXT_AND_TRANSFORMED="BUILDTEXT_TABLE_TEXT_AND_TRANSFORMED";
	public static final String BUILDTEXT_TRANSFORM_TYPE_THEME="BUILDTEXT_TRANSFORM_TYPE_THEME";
	public static final String BUILDTEXT_THEME_FULL_TYPE="BUILDTEXT_THEME_FULL_TYPE";
	public static final String STOPLIST_STOPWORD_TABLE_TITLE="STOPLIST_STOPWORD_TABLE_TITLE";
	public static final String BUILDTEXT_LANGUAGE_ALL="BUILDTEXT_LANGUAGE_ALL";
	public static final String BUILDTEXT_TOKENS_EXIST_IN_STOP_LIST="BUILDTEXT_TOKENS_EXIST_IN_STOP_LIST";
	public static final String BUILDTEXT_STOPLIST_SELECTED="BUILDTEXT_STOPLIST_SELECTED";
	public static final String ADD_TEXT_TRANSFORM_TRANSACTION_NAME="ADD_TEXT_TRANSFORM_TRANSACTION_NAME";
	public static final String STOPLIST_WIZ_NO_STOPLIST_SELECTED="STOPLIST_WIZ_NO_STOPLIST_SELECTED";
	public static final String BUILDTEXT_NODE_EDIT_ERROR_MESG="BUILDTEXT_NODE_EDIT_ERROR_MESG";
	public static final String TRANSFORM_WIZ_REVERT_ORG_NAMES="TRANSFORM_WIZ_REVERT_ORG_NAMES";
	public static final String BUILDTEXT_ADD_TEXT_XFORM_TOOLTIP="BUILDTEXT_ADD_TEXT_XFORM_TOOLTIP";
	public static final String BUILDTEXT_THEME_SINGLE_TYPE="BUILDTEXT_THEME_SINGLE_TYPE";
	public static final String BUILDTEXT_NODE_MISSING_TABLE="BUILDTEXT_NODE_MISSING_TABLE";
	public static final String BUILDTEXT_TOKENS="BUILDTEXT_TOKENS";
	public static final String STOPLIST_ERROR_DUPLICATE_STOPLIST="STOPLIST_ERROR_DUPLICATE_STOPLIST";
	public static final String BUILDTEXT_COLUMN_ATTRIBUTE="BUILDTEXT_COLUMN_ATTRIBUTE";
	public static final String ADD_BUILDTEXT_DIALOG_ERROR_NAME_LONG="ADD_BUILDTEXT_DIALOG_ERROR_NAME_LONG";
	public static final String BUILDTEXT_COLUMN_OUTPUT="BUILDTEXT_COLUMN_OUTPUT";
	public static final String BUILDTEXT_COLUMN_DATA_TYPE="BUILDTEXT_COLUMN_DATA_TYPE";
	public static final String STOPLIST_DELETE_STOPLIST_TOOLTIP="STOPLIST_DELETE_STOPLIST_TOOLTIP";
	public static final String BUILDTEXT_SELECT_CASEID_NONE="BUILDTEXT_SELECT_CASEID_NONE";
	public static final String BUILDTEXT_COLUMN_TRANSFORM="BUILDTEXT_COLUMN_TRANSFORM";
	public static final String TRANSFORM_WIZ_APPLY_TRANSFORMS="TRANSFORM_WIZ_APPLY_TRANSFORMS";
	public static final String STOPLIST_DIALOG="STOPLIST_DIALOG";
	public static final String WARNING_TITLE="WARNING_TITLE";
	public static final String APPLY_TEXT_DIALOG_TITLE="APPLY_TEXT_DIALOG_TITLE";
	public static final String BUILDTEXT_REMOVE_WORDS_FOR_LANG="BUILDTEXT_REMOVE_WORDS_FOR_LANG";
	public static final String TRANSFORM_WIZ_OUTPUT_NEW="TRANSFORM_WIZ_OUTPUT_NEW";
	public static final String STOPLIST_RESET_STOPLIST_TOOLTIP="STOPLIST_RESET_STOPLIST_TOOLTIP";
	public static final String STOPLIST_STOPLIST_TABLE_TITLE="STOPLIST_STOPLIST_TABLE_TITLE";
	public static final String STOPLIST_ERROR_STOPWORD_EMPTY="STOPLIST_ERROR_STOPWORD_EMPTY";
	public static final String BUILDTEXT_TOKENS_TAB="BUILDTEXT_TOKENS_TAB";
	public static final String BUILDTEXT_INCLUDE_COLUMN_TOOLTIP="BUILDTEXT_INCLUDE_COLUMN_TOOLTIP";
	public static final String STOPLIST_DELETE_STOPWORD_TOOLTIP="STOPLIST_DELETE_STOPWORD_TOOLTIP";
	public static final String BUILDTEXT_TOKENS_ADDED_TO_STOP_LIST="BUILDTEXT_TOKENS_ADDED_TO_STOP_LIST";
	public static final String BUILDTEXT_FREQUENCY="BUILDTEXT_FREQUENCY";
	public static final String BUILDTEXT_TRANSFORM_TYPE_TOKEN="BUILDTEXT_TRANSFORM_TYPE_TOKEN";
	public static final String STOPLIST_WIZ_NAME_TOO_LONG="STOPLIST_WIZ_NAME_TOO_LONG";
	public static final String ADD_STOPWORD_DIALOG="ADD_STOPWORD_DIALOG";
	public static final String STOPLIST_WIZ_EMPTY_STOPLIST="STOPLIST_WIZ_EMPTY_STOPLIST";
	public static final String BUILDTEXT_TABLE_OUTPUT_SAMPLE="BUILDTEXT_TABLE_OUTPUT_SAMPLE";
	public static final String BUILDTEXT_MAX_NUM_ALL_DOCS="BUILDTEXT_MAX_NUM_ALL_DOCS";
	public static final String STOPLIST_COLUMN_NAME="STOPLIST_COLUMN_NAME";
	public static final String ADD_STOPWORD_LANGUAGE="ADD_STOPWORD_LANGUAGE";
	public static final String BUILDTEXT_STOPLIST_EDIT_TRANSACTION_NAME="BUILDTEXT_STOPLIST_EDIT_TRANSACTION_NAME";
	public static final String TRANSFORM_WIZ_OUTPUT_SOURCE="TRANSFORM_WIZ_OUTPUT_SOURCE";
	public static final String BUILDTEXT_FREQUENCY_TERM="BUILDTEXT_FREQUENCY_TERM";
	public static final String BUILDTEXT_STOPLIST_NONE="BUILDTEXT_STOPLIST_NONE";
	public static final String ADD_STOPWORD_EMPTY_REMOVED="ADD_STOPWORD_EMPTY_REMOVED";
	public static final String STOPLIST_WIZ_EXTENDS_EXISTING_STOPLISTS="STOPLIST_WIZ_EXTENDS_EXISTING_STOPLISTS";
	public static final String BUILDTEXT_NO_LANGUAGE_ERROR="BUILDTEXT_NO_LANGUAGE_ERROR";
	public static final String BUILDTEXT_TABLE_ALL="BUILDTEXT_TABLE_ALL";
	public static final String BUILDTEXT_COLUMN_CASEID="BUILDTEXT_COLUMN_CASEID";
	public static final String TRANSFORM_WIZ_OUTPUT_ORIGINAL="TRANSFORM_WIZ_OUTPUT_ORIGINAL";
	public static final String STOPLIST_ADD_STOPLIST_TOOLTIP="STOPLIST_ADD_STOPLIST_TOOLTIP";
	public static final String STOPLIST_WIZ_TITLE="STOPLIST_WIZ_TITLE";
	public static final String STOPLIST_SHOW_DEFAULT_TIP="STOPLIST_SHOW_DEFAULT_TIP";
	public static final String BUILDTEXT_DEFAULT_STOPLIST_NAME="BUILDTEXT_DEFAULT_STOPLIST_NAME";
	public static final String BUILDTEXT_SOURCE_COLUMN="BUILDTEXT_SOURCE_COLUMN";
	public static final String BUILDTEXT_LANGUAGE_NONE="BUILDTEXT_LANGUAGE_NONE";
	public static final String ADD_STOPWORD_TYPE="ADD_STOPWORD_TYPE";
	public static final String BUILDTEXT_MAX_NUM_PER_DOC="BUILDTEXT_MAX_NUM_PER_DOC";
	public static final String STOPLIST_COLUMN_TYPE="STOPLIST_COLUMN_TYPE";
	public static final String BUILDTEXT_THEMES="BUILDTEXT_THEMES";
	public static final String BUILDTEXT_OUTPUT_COLUMN="BUILDTEXT_OUTPUT_COLUMN";
	public static final String BUILDTEXT_FREQUENCY_TERM_IDF="BUILDTEXT_FREQUENCY_TERM_IDF";
	public static final String STOPLIST_COLUMN_LANGUAGE="STOPLIST_COLUMN_LANGUAGE";
	public static final String STOPLIST_WIZ_PAGE_DEFINITION="STOPLIST_WIZ_PAGE_DEFINITION";
	public static final String BUILDTEXT_VIEW_STOPLIST="BUILDTEXT_VIEW_STOPLIST";
	public static final String TRANSFORM_WIZ_USE_EXISTING_COLUMN="TRANSFORM_WIZ_USE_EXISTING_COLUMN";
	public static final String STOPLIST_COLUMN_SOURCE="STOPLIST_COLUMN_SOURCE";
	public static final String STOPLIST_WIZ_PAGE_REVIEW="STOPLIST_WIZ_PAGE_REVIEW";
	public static final String TEXT_REFERENCE="TEXT_REFERENCE";
	

	/**
	 * The bundle base name is this class's own fully qualified name, so the resources are searched
	 * for under this package path; renaming or moving the class does not change this literal, and
	 * the two would then differ.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb"; 



	/**
	 * Created eagerly during static initialization, which the language runs once per class loader
	 * under its own lock, so every thread sees the same instance. BUNDLE_NAME is a compile-time
	 * constant, so it already holds its value when this constructor runs, whatever the field
	 * order.
	 */
	private static final DialogsLrb INSTANCE = new DialogsLrb();

	/** 
	 * <p>
	 * Constructor
	 * </p>
	 **/
	private DialogsLrb() {
		// Passing this class's own class loader means the bundle is looked up through the loader
		// that loaded DialogsLrb, not through whichever loader the calling thread happens to
		// carry.
		super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
	}

	      

	/**
	 * <p>
	 * Get resource bundle
	 * </p>
	 * 
	 * @return localized resource bundle
	 **/
	public static ResourceBundle getBundle() {
		// Hands back the ResourceBundle that MessagesBase holds for this base name, for callers
		// that need the bundle object itself rather than single lookups.
		return INSTANCE.getResourceBundle();
	}

	/**
	 * <p>
	 * Get string
	 * </p>
	 * 
	 * @return localized resource string
	 **/
	public static String getString(String key) {
		// Every string lookup in this class ends here: the key is passed to getStringImpl on the
		// shared instance unchanged, for example getString(BUILDTEXT_LOADING) sends the text
		// "BUILDTEXT_LOADING". Any handling of an unknown or null key is left to MessagesBase.
		return INSTANCE.getStringImpl(key);
	}

	/**
	 * <p>
	 * Get string
	 * </p>
	 * 
	 * @return localized resource string
	 **/
	public static String get(String key) {
		// A second name for getString with the same result; because it calls getString instead of
		// the instance directly, a change to getString also changes what get returns.
		return getString(key);
	}

	/**
	 * <p>
	 * Get image
	 * </p>
	 * 
	 * @return localized image
	 **/
	public static java.awt.Image getImage(String key) {
		// Looks the key up as an image resource on the shared instance; the key constants above
		// are string entries, and how an entry becomes an AWT Image is decided in MessagesBase.
		return INSTANCE.getImageImpl(key);
	}

	/**
	 * <p>
	 * Format a string
	 * </p>
	 * 
	 * @return formatted string
	 **/
	public static String format(String key, Object ... args) {
		// The variable arguments arrive as one Object array and are passed on as that array. A
		// call with no extra arguments gives an empty array, not null, so formatImpl always
		// receives an array. For example format(BUILDTEXT_TOKENS_ADDED_TO_STOP_LIST, 3) sends the
		// key together with the array {3}, and the placeholder filling happens in formatImpl.
		return INSTANCE.formatImpl(key, args);
	}

	/**
	 * <p>
	 * Get icon
	 * </p>
	 * 
	 * @return the icon
	 **/
	public static javax.swing.Icon getIcon(String key) {
		// Same delegation as getImage, but through getIconImpl, so the result is a Swing Icon that
		// can be placed directly on a label or button.
		return INSTANCE.getIconImpl(key);
	}

	/**
	 * Unlike the other accessors this one carries no Javadoc. It returns an Integer object rather
	 * than an int, so whatever getIntegerImpl returns, null included, reaches the caller
	 * unchanged, and unboxing that result into an int would throw on null.
	 */
	public static Integer getInteger(String key) {
		return INSTANCE.getIntegerImpl(key);
	}
	  

}
