package oracle.dmt.dataminer.workflow.dialog.text;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Lrb for BuildText and ViewText nodes
 */
public class TextDialogLrb extends MessagesBase {

	/**
	 * Each constant is a key into the bundle, and its value equals its name. Renaming a value
	 * breaks the lookup of that text.
	 */
	public static final String SELECT_NODE_DIALOG_TITLE = "SELECT_NODE_DIALOG_TITLE";
	public static final String BUILD_TEXT_NODES = "BUILD_TEXT_NODES";
	public static final String REFRESHING_NODE_NAMES_MESSAGE = "REFRESHING_NODE_NAMES_MESSAGE";
	public static final String REFRESHING_NODE_NAMES_TITLE = "REFRESHING_NODE_NAMES_TITLE";
	public static final String SHOW_WORKFLOW_LABEL = "SHOW_WORKFLOW_LABEL";
	public static final String REFRESH_NODE_REF_BUTTON_TOOLTIP = "REFRESH_NODE_REF_BUTTON_TOOLTIP";
	public static final String REFRESHING_NODE_NOT_FOUND = "REFRESHING_NODE_NOT_FOUND";
	public static final String RETRIEVING_NODE_CONTENTS_TITLE = "RETRIEVING_NODE_CONTENTS_TITLE";
	public static final String SELECT_NODE_REF_BUTTON_TOOLTIP = "SELECT_NODE_REF_BUTTON_TOOLTIP";
	public static final String TEXT_NODE_EDIT_TRANSACTION_NAME = "TEXT_NODE_EDIT_TRANSACTION_NAME";
	public static final String VIEW_TEXT_COLUMN_SPECIFICATION = "VIEW_TEXT_COLUMN_SPECIFICATION";
	public static final String SELECT_NODE_COLUMN_NODE_STATUS = "SELECT_NODE_COLUMN_NODE_STATUS";
	public static final String SELECT_NODE_COLUMN_NODE_NAME = "SELECT_NODE_COLUMN_NODE_NAME";
	public static final String SELECT_NODE_COLUMN_PROJ_NAME = "SELECT_NODE_COLUMN_PROJ_NAME";
	public static final String WORKFLOW_FILTER_CURRENT = "WORKFLOW_FILTER_CURRENT";
	public static final String SELECT_NODE_ERR_ONLY_COMPLETED_NODES = "SELECT_NODE_ERR_ONLY_COMPLETED_NODES";
	public static final String SELECT_NODE_INSTRUCTION = "SELECT_NODE_INSTRUCTION";
	public static final String WORKFLOW_FILTER_ALL = "WORKFLOW_FILTER_ALL";
	public static final String SELECT_NODE_REF_BUTTON = "SELECT_NODE_REF_BUTTON";
	public static final String SELECT_NODE_ERR_NO_NODE_SELECTED = "SELECT_NODE_ERR_NO_NODE_SELECTED";
	public static final String SHOW_WORKFLOW_LABEL_ADA = "SHOW_WORKFLOW_LABEL_ADA";
	public static final String SELECT_NODE_COLUMN_WK_NAME = "SELECT_NODE_COLUMN_WK_NAME";
	public static final String RETRIEVING_NODE_CONTENTS_MESSAGE = "RETRIEVING_NODE_CONTENTS_MESSAGE";

	
	/**
	 * Matches this class's fully qualified name, so the properties bundle is expected beside it in
	 * the same package.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.text.TextDialogLrb";
	/**
	 * Single instance created when the class loads. All static accessors delegate to it.
	 */
	private static final TextDialogLrb INSTANCE = new TextDialogLrb();

	private TextDialogLrb() {
		// Loads through this class's own class loader, so the bundle resolves from the same module
		// as the class.
		super(BUNDLE_NAME, TextDialogLrb.class.getClassLoader());
	}

	/**
	 * Returns the localized resource bundle
	 *
	 * @return ResourceBundle resource bundle
	 */
	public static ResourceBundle getBundle() {
		return INSTANCE.getResourceBundle();
	}

	/**
	 * Returns the localized static text of the given key
	 *
	 * @param key key name
	 * @return string text
	 */
	public static String getString(String key) {
		return INSTANCE.getStringImpl(key);
	}

	/**
	 * Short alias for getString, used in field initializers and enum constants.
	 */
	public static String get(String key) {
		return getString(key);
	}

	/**
	 * Returns the localized static image of the given key
	 *
	 * @param key key name
	 * @return image
	 */
	public static Image getImage(String key) {
		return INSTANCE.getImageImpl(key);
	}

	/**
	 * Returns the static string with message format
	 *
	 * @param key key name
	 * @param args format arguments
	 * @return String message format
	 */
	public static String format(String key, Object... args) {
		return INSTANCE.formatImpl(key, args);
	}

	/**
	 * Returns the localized static icon of the given key
	 *
	 * @param key key name
	 * @return icon image icon
	 */
	public static Icon getIcon(String key) {
		return INSTANCE.getIconImpl(key);
	}

	/**
	 * Returns the integer value of the given key
	 *
	 * @param key key name
	 * @return Integer integer value
	 */
	public static Integer getInteger(String key) {
		return INSTANCE.getIntegerImpl(key);
	}
}
