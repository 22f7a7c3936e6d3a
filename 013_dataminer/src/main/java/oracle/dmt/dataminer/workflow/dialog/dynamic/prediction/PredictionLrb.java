/*
 * Holds the resource keys for the prediction node's panels, dialogs and table models. It also
 * holds one shared instance that loads their bundle. Each public constant is a key. Its string
 * value is passed to the lookups, so what it resolves to depends on the bundle entries, not on
 * this class. The static methods forward to the instance's lookups, so callers never hold an
 * instance. The table models in this package read their column headers through get() while their
 * static fields are initialised.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * .lrb file for prediction node panels and dialog
 */
public class PredictionLrb extends MessagesBase {
    /**
     * Every constant's value is a copy of its own field name. The value, not the field name, is
     * what reaches the bundle lookup, so changing one without the other breaks that entry's
     * lookup.
     */
    public static final String PREDICTION_EDITOR_PANEL_CASE_ID =
        "PREDICTION_EDITOR_PANEL_CASE_ID";
    public static final String PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT =
        "PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT";
    public static final String PREDICTION_EDITOR_TOOLTIP_RESET_PREDICTION_OUTPUT =
        "PREDICTION_EDITOR_TOOLTIP_RESET_PREDICTION_OUTPUT";
    public static final String PREDICTION_NODE_PROPERTIES_DIALOG_FAILURE_TITLE =
        "PREDICTION_NODE_PROPERTIES_DIALOG_FAILURE_TITLE";
    public static final String PREDICTION_TABLE_MODEL_COLUMN_CATEGORICAL_TYPE =
        "PREDICTION_TABLE_MODEL_COLUMN_CATEGORICAL_TYPE";
    public static final String PREDICTION_ADD_TARGET_DIALOG_TITLE =
        "PREDICTION_ADD_TARGET_DIALOG_TITLE";
    public static final String PREDICTION_OUTPUT_TARGET_COLUMN_NAME =
        "PREDICTION_OUTPUT_TARGET_COLUMN_NAME";
    public static final String PREDICTION_ADD_TARGET_DIALOG_ERROR =
        "PREDICTION_ADD_TARGET_DIALOG_ERROR";
    public static final String PREDICTION_EDITOR_PANEL_TARGETS_TITLE =
        "PREDICTION_EDITOR_PANEL_TARGETS_TITLE";
    /**
     * This key and LOAD_AVAIL_ATTRS below lack the PREDICTION_ prefix, so their bundle entries use
     * the bare names too.
     */
    public static final String DIALOG_TITLE = "DIALOG_TITLE";
    public static final String PREDICTION_TABLE_MODEL_COLUMN_NUMERIC_TYPE =
        "PREDICTION_TABLE_MODEL_COLUMN_NUMERIC_TYPE";
    public static final String PREDICTION_EDITOR_TOOLTIP_ADD_TARGET =
        "PREDICTION_EDITOR_TOOLTIP_ADD_TARGET";
    public static final String PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT =
        "PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT";
    public static final String PREDICTION_NODE_PROPERTIES_TRANSACTION_NAME =
        "PREDICTION_NODE_PROPERTIES_TRANSACTION_NAME";
    public static final String PREDICTION_EDITOR_TOOLTIP_REMOVE_TARGET =
        "PREDICTION_EDITOR_TOOLTIP_REMOVE_TARGET";
    public static final String PREDICTION_NODE_RESET_WARNING =
        "PREDICTION_NODE_RESET_WARNING";
    public static final String PREDICTION_NODE_RESET_WARNING_TYPE_CHANGE =
        "PREDICTION_NODE_RESET_WARNING_TYPE_CHANGE";
    public static final String PREDICTION_OUTPUT_PARAMETER_COLUMN_NAME =
        "PREDICTION_OUTPUT_PARAMETER_COLUMN_NAME";
    public static final String PREDICTION_NODE_EDITOR_TITLE =
        "PREDICTION_NODE_EDITOR_TITLE";
    public static final String PREDICTION_EDITOR_PANEL_ERROR_NOPREDICTIONS =
        "PREDICTION_EDITOR_PANEL_ERROR_NOPREDICTIONS";
    public static final String PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE =
        "PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE";
    public static final String PREDICTION_NODE_RESET_WARNING_TITLE =
        "PREDICTION_NODE_RESET_WARNING_TITLE";
    public static final String LOAD_AVAIL_ATTRS =
        "LOAD_AVAIL_ATTRS";
    public static final String PREDICTION_EDITOR_PANEL_ERROR_ERROR_TITLE =
        "PREDICTION_EDITOR_PANEL_ERROR_ERROR_TITLE";
    public static final String LOAD_AVAIL_ATTRS_DESCR =
        "LOAD_AVAIL_ATTRS_DESCR";
    public static final String PREDICTION_NODE_PROPERTIES_DIALOG_FAILURE_MSG =
        "PREDICTION_NODE_PROPERTIES_DIALOG_FAILURE_MSG";
    public static final String PREDICTION_TABLE_MODEL_COLUMN_NAME =
        "PREDICTION_TABLE_MODEL_COLUMN_NAME";
    public static final String PREDICTION_TABLE_MODEL_COLUMN_DATA_TYPE =
        "PREDICTION_TABLE_MODEL_COLUMN_DATA_TYPE";
    public static final String PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT =
        "PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT";
    public static final String PREDICTION_OUTPUT_FUNCTION_COLUMN_NAME =
        "PREDICTION_OUTPUT_FUNCTION_COLUMN_NAME";
    public static final String PREDICTION_OUTPUT_COLUMN_COLUMN_NAME =
        "PREDICTION_OUTPUT_COLUMN_COLUMN_NAME";
    public static final String PREDICTION_EDITOR_TAB_TITLE =
        "PREDICTION_EDITOR_TAB_TITLE";
    
    /**
     * The bundle base name comes from this class's fully qualified name. Moving or renaming the
     * class therefore changes which bundle is searched for.
     */
    private static final String BUNDLE_NAME = PredictionLrb.class.getName();
    /**
     * This must stay below BUNDLE_NAME. Static initialisers run in source order, so the
     * constructor would otherwise receive a null bundle name.
     */
    private static final PredictionLrb INSTANCE = new PredictionLrb();

    /**
     * The constructor is private, so INSTANCE is the only object. Passing this class's loader
     * makes the bundle resolve from the loader that loaded the class.
     */
    private PredictionLrb() {
        super(BUNDLE_NAME, PredictionLrb.class.getClassLoader());
    }

    /**
     * Exposes the raw bundle for callers that need a ResourceBundle rather than single strings.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /* static access to the lookups provided by MessagesBase */
    public static String getString(final String key) {
        // Resolves the key through the shared instance.
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Short alias for getString, used for the table models' column headers.
     */
    public static String get(final String key) {
        return getString(key);
    }

    public static Image getImage(final String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The extra arguments go unchanged to the instance's formatImpl together with the key's
     * message.
     */
    public static String format(final String key, Object... messageArguments) {
        return INSTANCE.formatImpl(key, messageArguments);
    }

    /**
     * Icon and image keys go through the same bundle as the text keys above.
     */
    public static Icon getIcon(final String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Reads the key's entry as an Integer through the shared instance.
     */
    public static Integer getInteger(final String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
