/*
 * Gives static access to one localized resource bundle of dialog strings, images, icons and
 * integers, and names the keys that dialog code looks up in it. A single private instance backs
 * every static method. It is built when the class is initialized, from the bundle name and this
 * class's loader. Each static method passes its key straight to the matching MessagesBase
 * implementation method and returns that result.
 */
package oracle.dmt.dataminer.aeditor.dialog;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DialogsLrb extends MessagesBase {

    /**
     * Each key constant holds exactly its own name, so DialogsLrb.get(DialogsLrb.X) looks up the
     * entry named X; a constant whose value no longer matches an entry in the bundle no longer
     * finds its text.
     */
    public static final String COMPARE_TEST_RESULTS_DLG_TABLE_COL_RESULT_NAME = "COMPARE_TEST_RESULTS_DLG_TABLE_COL_RESULT_NAME";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED = "MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM = "MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM";
    public static final String PRIORS_PANEL_USE_PRIORS_FOR_MODEL_BUILD = "PRIORS_PANEL_USE_PRIORS_FOR_MODEL_BUILD";
    public static final String MODEL_PROPERTY_DIALOG_PERSISTING_TITLE = "MODEL_PROPERTY_DIALOG_PERSISTING_TITLE";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL = "MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL";
    public static final String COST_MATRIX_FP_DEFINITION = "COST_MATRIX_FP_DEFINITION";
    public static final String COST_MATRIX_MATRIX_TARGET_TOOLTIP = "COST_MATRIX_MATRIX_TARGET_TOOLTIP";
    public static final String ALGORITHM_SETTINGS_TITLE = "ALGORITHM_SETTINGS_TITLE";
    public static final String MODEL_PROPERTY_DIALOG_DESCRIPTION = "MODEL_PROPERTY_DIALOG_DESCRIPTION";
    public static final String SVMS_CONV_POSITIVE_VALUE_TOOLTIP = "SVMS_CONV_POSITIVE_VALUE_TOOLTIP";
    public static final String BUILD_MODEL_IMMUTABLE_MSG = "BUILD_MODEL_IMMUTABLE_MSG";
    public static final String COMPARE_TEST_RESULTS_DLG_TABLE_COL_MODEL = "COMPARE_TEST_RESULTS_DLG_TABLE_COL_MODEL";
    public static final String COMPARE_TEST_RESULTS_DLG_TITLE = "COMPARE_TEST_RESULTS_DLG_TITLE";
    public static final String COST_MATRIX_SETTINGS_DIALOG_DETAILED_DESCRIPTION = "COST_MATRIX_SETTINGS_DIALOG_DETAILED_DESCRIPTION";
    public static final String COST_MATRIX_MATRIX_TARGET_TABLE_TITLE = "COST_MATRIX_MATRIX_TARGET_TABLE_TITLE";
    public static final String COST_MATRIX_WEIGHTING_DESCRIPTION = "COST_MATRIX_WEIGHTING_DESCRIPTION";
    public static final String PERFORMANCE_WEIGHTS_WEIGHT_VALUE = "PERFORMANCE_WEIGHTS_WEIGHT_VALUE";
    public static final String COST_MATRIX_SETTINGS_EMPTY = "COST_MATRIX_SETTINGS_EMPTY";
    public static final String COMPARE_TEST_RESULTS_DLG_TARGET = "COMPARE_TEST_RESULTS_DLG_TARGET";
    public static final String COMPARE_TEST_RESULTS_DLG_ERROR_LOADING_TITLE = "COMPARE_TEST_RESULTS_DLG_ERROR_LOADING_TITLE";
    public static final String COMPARE_TEST_RESULTS_DLG_COMPARE_TO = "COMPARE_TEST_RESULTS_DLG_COMPARE_TO";
    public static final String PERFORMANCE_WEIGHTS_TARGET_VALUE = "PERFORMANCE_WEIGHTS_TARGET_VALUE";
    public static final String BUILD_MODEL_IMMUTABLE_TITLE = "BUILD_MODEL_IMMUTABLE_TITLE";
    public static final String LOADING_STATUS = "LOADING_STATUS";
    public static final String COMPARE_TEST_RESULTS_DLG_ERROR_LOADING_MSG = "COMPARE_TEST_RESULTS_DLG_ERROR_LOADING_MSG";
    public static final String PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE_CONFIRM = "PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE_CONFIRM";
    public static final String PROPERTIES_DLG_GENERAL = "PROPERTIES_DLG_GENERAL";
    public static final String COMPARE_TEST_RESULTS_DLG_HEADER_DESCRIPTION = "COMPARE_TEST_RESULTS_DLG_HEADER_DESCRIPTION";
    public static final String PERFORMANCE_PRIORS_BORDER_TITLE = "PERFORMANCE_PRIORS_BORDER_TITLE";
    public static final String SVMS_COMPLEXITY_FACTOR_NULL = "SVMS_COMPLEXITY_FACTOR_NULL";
    public static final String COST_MATRIX_MATRIX_NOTE = "COST_MATRIX_MATRIX_NOTE";
    public static final String MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY = "MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY";
    public static final String MODEL_PROPERTY_DIALOG_TITLE = "MODEL_PROPERTY_DIALOG_TITLE";
    public static final String PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE = "PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE";
    public static final String MODEL_PROPERTY_TAB_PERFORMANCE = "MODEL_PROPERTY_TAB_PERFORMANCE";
    public static final String PERFORMANCE_WEIGHTS_GENERATE_BUTTON = "PERFORMANCE_WEIGHTS_GENERATE_BUTTON";
    public static final String COST_MATRIX_MATRIX_TARGET = "COST_MATRIX_MATRIX_TARGET";
    public static final String COMPARE_TEST_RESULTS_DLG_TABLE_COL_BUILT_ON = "COMPARE_TEST_RESULTS_DLG_TABLE_COL_BUILT_ON";
    public static final String MODEL_PROPERTY_DIALOG_PERSISTING = "MODEL_PROPERTY_DIALOG_PERSISTING";
    public static final String PRIORS_PANEL_VALUE_REGENERATE = "PRIORS_PANEL_VALUE_REGENERATE";
    public static final String COMPARE_TEST_RESULTS_DLG_ERROR_MSG = "COMPARE_TEST_RESULTS_DLG_ERROR_MSG";
    public static final String PRIORS_PANEL_VALUE_REGENERATE_CONFIRM = "PRIORS_PANEL_VALUE_REGENERATE_CONFIRM";
    public static final String SVMS_GAUSSIAN = "SVMS_GAUSSIAN";
    public static final String SVMS_CONV_TOLERANCE_OUT_OF_RANGE = "SVMS_CONV_TOLERANCE_OUT_OF_RANGE";
    public static final String SVMS_CONV_TOLERANCE_TOOLTIP = "SVMS_CONV_TOLERANCE_TOOLTIP";
    public static final String SVMS_LINEAR = "SVMS_LINEAR";
    public static final String MODEL_PROPERTY_TAB_ALGORITHM = "MODEL_PROPERTY_TAB_ALGORITHM";
    public static final String SVMS_COMPLEXITY_STD_DEV_NULL = "SVMS_COMPLEXITY_STD_DEV_NULL";
    public static final String PERFORMANCE_WEIGHTS_BORDER_TITLE = "PERFORMANCE_WEIGHTS_BORDER_TITLE";
    public static final String COST_MATRIX_FN_DEFINITION = "COST_MATRIX_FN_DEFINITION";
    public static final String SVMS_COMPLEXITY_CACHE_SIZE_NULL = "SVMS_COMPLEXITY_CACHE_SIZE_NULL";

    /**
     * The base name equals this class's fully qualified name, so the bundle's resources are looked
     * up in this package under the name DialogsLrb.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.aeditor.dialog.DialogsLrb";
    /**
     * Created eagerly while the class is initialized; because the constructor is private, this is
     * the only instance there is.
     */
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    private DialogsLrb() {
        // Passing this class's own loader means the bundle is searched for through the loader that
        // loaded DialogsLrb.
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    /**
     * Exposes the underlying ResourceBundle for callers that need the bundle itself rather than
     * single looked-up values, for example to go through its keys.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
    /**
     * A shorter alias that gives the same result as getString for any key.
     */
    public static String get(String key) {
        return getString(key);
    }
    /**
     * Image, icon and integer lookups go through the same instance and are keyed just like the
     * strings, with the conversion left to the MessagesBase implementation methods.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }
    /**
     * The key's pattern and the arguments are handed to formatImpl as one array; a call with no
     * arguments passes an empty array, not null.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
    /**
     * Like the image and icon lookups, the integer comes straight from getIntegerImpl, with no
     * conversion or default added in this class.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
