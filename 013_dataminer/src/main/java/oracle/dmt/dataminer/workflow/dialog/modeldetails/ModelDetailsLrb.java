/*
 * Supplies localized text, images, icons and integers for the model details dialogs from one
 * resource bundle. A single private instance, built once when the class loads, holds the bundle,
 * and each public static method forwards its key to the matching method of that instance. The
 * string constants are keys whose values equal their own names, so callers can pass either the
 * constant or the same literal, as updateAlias does with "TRANSACTION_NAME_ALIAS".
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ModelDetailsLrb extends MessagesBase{

	/**
	 * Base name of the properties bundle; it matches this class's fully qualified name, so the
	 * bundle files are looked up in this same package.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.modeldetails.ModelDetailsLrb";

	/**
	 * Created during class initialization; BUNDLE_NAME is a compile-time constant, so its value is
	 * already set when this constructor runs.
	 */
	private static final ModelDetailsLrb INSTANCE = new ModelDetailsLrb();
	
	public static final String OUTPUT_COLUMN_DISPLAY = "OUTPUT_COLUMN_DISPLAY";
	
	public static final String MODEL_DETAILS_ERROR_TITLE = "MODEL_DETAILS_ERROR_TITLE";

	public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";

	public static final String MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY_CHECK_FAILED = "MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY_CHECK_FAILED";

	public static final String EDIT_DIALOG_MODEL_SELECTIONS_TITLE = "EDIT_DIALOG_MODEL_SELECTIONS_TITLE";

	public static final String ERROR_MODEL_LOADING_UNEXPECTED = "ERROR_MODEL_LOADING_UNEXPECTED";

	public static final String UNDEFINED_SELECTION = "UNDEFINED_SELECTION";

	public static final String REMOVE_MODELS = "REMOVE_MODELS";

	public static final String ERROR_TITLE = "ERROR_TITLE";

	public static final String COLUMNS_DISPLAY_BUTTON_ADA = "COLUMNS_DISPLAY_BUTTON_ADA";

	public static final String MODEL_DETAILS_AUTO_SETTING_ON = "MODEL_DETAILS_AUTO_SETTING_ON";

	public static final String TRANSACTION_NAME_ALIAS = "TRANSACTION_NAME_ALIAS";

	public static final String ADD_MODELS = "ADD_MODELS";

	public static final String PREF_AUTOMATE_SETTING = "PREF_AUTOMATE_SETTING";

	public static final String ATTRIBUTE_TABLE = "ATTRIBUTE_TABLE";

	public static final String TRANSACTION_NAME_OUTPUT_TYPE = "TRANSACTION_NAME_OUTPUT_TYPE";

	public static final String MODEL_NODE_EDIT_TRANSACTION_NAME = "MODEL_NODE_EDIT_TRANSACTION_NAME";

	public static final String WARNING_TITLE = "WARNING_TITLE";

	public static final String ERROR_INITIALIZING_UNEXPECTED = "ERROR_INITIALIZING_UNEXPECTED";

	public static final String COLUMNS_DISPLAY_BUTTON = "COLUMNS_DISPLAY_BUTTON";

	public static final String MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY = "MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY";

	public static final String PREF_AUTOMATE_SETTING_ADA = "PREF_AUTOMATE_SETTING_ADA";

	public static final String ERROR_MODEL_UPDATE_UNEXPECTED = "ERROR_MODEL_UPDATE_UNEXPECTED";

	public static final String SELECTED_MODELS = "SELECTED_MODELS";

	public static final String AVAILABLE_MODELS = "AVAILABLE_MODELS";


	

   /**
    * Private so INSTANCE stays the only instance; the bundle is located through this class's own
    * class loader rather than the caller's.
    */
   private ModelDetailsLrb() {
       super(BUNDLE_NAME, ModelDetailsLrb.class.getClassLoader());
    }
    public static ResourceBundle getBundle() {
       return INSTANCE.getResourceBundle();
    }
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
    /**
     * Gives the same result as getString; a shorter name for call sites such as get(ERROR_TITLE).
     */
    public static String get(String key) {
        return getString(key);
    }
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }
    /**
     * Looks up the pattern stored under key and fills in values in the order given.
     */
    public static String format(String key, Object... values) {
        return INSTANCE.formatImpl(key, values);
    }
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

   
   
}
