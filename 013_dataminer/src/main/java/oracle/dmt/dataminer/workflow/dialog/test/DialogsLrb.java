/*
 * Gives static, key-based access to the tune dialogs' localized text, images, icons and integers
 * by forwarding each call to one eagerly created instance of this MessagesBase subclass.
 * TuneDialog and TunePanel call get with keys such as TUNE_DIALOG_TITLE and TUNE_TAB_ROC to fetch
 * titles and placeholder messages.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Binding class for programmatic access to the resources of the tune dialogs.
 */
public class DialogsLrb extends MessagesBase {
    /**
     * Each key's value equals its own name, so a caller passing the literal string, as TuneDialog
     * and TunePanel do, performs the same lookup as passing the constant.
     */
    public static final String TUNE_TAB_ROC_NOT_AVAILABLE = "TUNE_TAB_ROC_NOT_AVAILABLE";
    public static final String TUNE_COMMON_OPTION_ADA = "TUNE_COMMON_OPTION_ADA";
    public static final String TUNE_COMMON_PROFIT_ADA = "TUNE_COMMON_PROFIT_ADA";
    public static final String TUNE_COMMON_TUNE_SETTINGS = "TUNE_COMMON_TUNE_SETTINGS";
    public static final String TUNE_TAB_PROFIT = "TUNE_TAB_PROFIT";
    public static final String TUNE_OPTION_NONE = "TUNE_OPTION_NONE";
    public static final String TUNE_COMMON_METHOD = "TUNE_COMMON_METHOD";
    public static final String TUNE_COMMON_DERIVED_COST_MATRIX = "TUNE_COMMON_DERIVED_COST_MATRIX";
    public static final String TUNE_COMMON_DEFAULT_ADA = "TUNE_COMMON_DEFAULT_ADA";
    public static final String TUNE_COMMON_CRITERIA_ADA = "TUNE_COMMON_CRITERIA_ADA";
    public static final String TUNE_APPLY_TUNNING_INFO = "TUNE_APPLY_TUNNING_INFO";
    public static final String COST_DETAIL_DIALOG = "COST_DETAIL_DIALOG";
    public static final String TUNE_TAB_LIFT_NOT_AVAILABLE = "TUNE_TAB_LIFT_NOT_AVAILABLE";
    public static final String TUNE_TAB_LIFT = "TUNE_TAB_LIFT";
    public static final String TUNE_COMMON_PERFORMANCE_MATRIX_ADA = "TUNE_COMMON_PERFORMANCE_MATRIX_ADA";
    public static final String TUNE_COMMON_THRESHOLD_ADA = "TUNE_COMMON_THRESHOLD_ADA";
    public static final String TUNE_TAB_COST = "TUNE_TAB_COST";
    public static final String BENEFIT_DETAIL_DIALOG = "BENEFIT_DETAIL_DIALOG";
    public static final String TUNE_TAB_BENEFIT = "TUNE_TAB_BENEFIT";
    public static final String TUNE_TAB_PROFIT_NOT_AVAILABLE = "TUNE_TAB_PROFIT_NOT_AVAILABLE";
    public static final String TUNE_COMMON_DERIVED_COST_MATRIX_ADA = "TUNE_COMMON_DERIVED_COST_MATRIX_ADA";
    public static final String TUNE_COMMON_CLEAR_ADA = "TUNE_COMMON_CLEAR_ADA";
    public static final String TUNE_COMMON_TUNE = "TUNE_COMMON_TUNE";
    public static final String TUNE_COMMON_METHOD_ADA = "TUNE_COMMON_METHOD_ADA";
    public static final String TUNE_DIALOG_TITLE = "TUNE_DIALOG_TITLE";
    public static final String TUNE_COMMON_PROFIT = "TUNE_COMMON_PROFIT";
    public static final String TUNE_COMMON_THRESHOLD = "TUNE_COMMON_THRESHOLD";
    public static final String TUNE_COMMON_CRITERIA = "TUNE_COMMON_CRITERIA";
    public static final String TUNE_TAB_ROC = "TUNE_TAB_ROC";
    public static final String TUNE_COMMON_PERFORMANCE_MATRIX = "TUNE_COMMON_PERFORMANCE_MATRIX";
    public static final String TUNE_COMMON_PERF_MATRIX_HINT = "TUNE_COMMON_PERF_MATRIX_HINT";
    public static final String TUNE_COMMON_TUNE_ADA = "TUNE_COMMON_TUNE_ADA";
    public static final String TUNE_FAILURE_MESG = "TUNE_FAILURE_MESG";
    public static final String TUNE_COMMON_CLEAR = "TUNE_COMMON_CLEAR";
    public static final String TUNE_FAILURE_TITLE = "TUNE_FAILURE_TITLE";
    public static final String TUNE_COMMON_TARGET = "TUNE_COMMON_TARGET";
    public static final String TUNE_COMMON_TARGET_ADA = "TUNE_COMMON_TARGET_ADA";
    /**
     * The bundle base name is this class's fully qualified name,
     * oracle.dmt.dataminer.workflow.dialog.test.DialogsLrb, so renaming or moving the class
     * changes the bundle name handed to MessagesBase.
     */
    private static final String BUNDLE_NAME = DialogsLrb.class.getName();
    /**
     * Must stay declared after BUNDLE_NAME: static fields initialize in textual order and
     * getName() is not a compile-time constant, so moving INSTANCE first would pass null to the
     * base constructor.
     */
    private static final DialogsLrb INSTANCE =
        new DialogsLrb();

    /**
     * Private so that INSTANCE is the only object; every public static method forwards to it.
     */
    private DialogsLrb() {
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Short alias for getString; both resolve to getStringImpl on the same instance.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs array is passed unchanged to formatImpl, which receives the key and arguments
     * together.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
