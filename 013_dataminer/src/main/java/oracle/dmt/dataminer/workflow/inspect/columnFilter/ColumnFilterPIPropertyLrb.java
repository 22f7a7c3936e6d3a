/*
 * Central lookup point for the column filter inspector's localized text, images, icons and
 * integers. The public constants are the keys: each holds a string equal to its own name. Many of
 * them come as a base key and a _DESCRIPTION partner, and setting keys often also have _CHANGED
 * forms. One private instance is built when the class is initialized, and every static accessor
 * forwards to the matching inherited *Impl method on it. Callers never construct the class and
 * never hold a reference to it.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilter;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ColumnFilterPIPropertyLrb extends MessagesBase {


    /**
     * Because each value equals its name, adding a key means adding both the constant and a bundle
     * entry spelled the same way. A mismatch would only show up when that key is looked up at run
     * time.
     */
    public static final String PI_COLUMN_FILTER_GROUP_FILTER = "PI_COLUMN_FILTER_GROUP_FILTER";
    public static final String PI_COLUMN_FILTER_GROUP_AUTO_REMOVE_COLUMNS = "PI_COLUMN_FILTER_GROUP_AUTO_REMOVE_COLUMNS";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_TARGET = "PI_COLUMN_FILTER_GROUP_SETTING_TARGET";
    public static final String PI_COLUMN_FILTER_GROUP_AUTO_FILTERING = "PI_COLUMN_FILTER_GROUP_AUTO_FILTERING";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED = "PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_RANK = "PI_COLUMN_FILTER_GROUP_SETTING_RANK";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT = "PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_TARGET_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_TARGET_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_AUTO_REMOVE_COLUMNS_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_AUTO_REMOVE_COLUMNS_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_ATTRIBUTE_DEPENDENCY = "PI_COLUMN_FILTER_GROUP_SETTING_ATTRIBUTE_DEPENDENCY";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_FILTER_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_FILTER_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_TARGET_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_TARGET_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN = "PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE = "PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_ENABLED_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_ENABLED_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE = "PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN = "PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE = "PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN_CHANGED = "PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_COLUMNS_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS = "PI_COLUMN_FILTER_GROUP_COLUMNS";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE = "PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT = "PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_STRATIFIED_CUTOFF_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_STRATIFIED_CUTOFF_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_AUTO_FILTERING_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_AUTO_FILTERING_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED = "PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE_CHANGED_DESCRIPTION = "PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE_CHANGED_DESCRIPTION";
    public static final String PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT = "PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT";

    /**
     * This string is the fully qualified name of this class. The bundle is therefore resolved
     * under the same package and base name as the class, so moving or renaming the class without
     * updating this string would separate them.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.columnFilter.ColumnFilterPIPropertyLrb";
    /**
     * Created eagerly during class initialization, so the superclass sets up the bundle once
     * before any static accessor can run. All accessors share this one object.
     */
    private static final ColumnFilterPIPropertyLrb INSTANCE = new ColumnFilterPIPropertyLrb();

    /**
     * The constructor is private so INSTANCE stays the only object. It hands the superclass the
     * loader that loaded this class, tying bundle lookup to the same module as the class rather
     * than to whichever loader the caller uses.
     */
    private ColumnFilterPIPropertyLrb() {
        super(BUNDLE_NAME, ColumnFilterPIPropertyLrb.class.getClassLoader());
    }

    /**
     * Exposes the underlying bundle held by the superclass, for code that needs the raw
     * ResourceBundle instead of single lookups.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }


    /**
     * Forwards the key unchanged to getStringImpl. What happens for an unknown or null key is
     * decided there, not here.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }


    /**
     * Short alias for getString, so get(key) and getString(key) always return the same result.
     */
    public static String get(String key) {
        return getString(key);
    }


    /**
     * Image lookup by key, forwarded to the inherited getImageImpl with no processing of its own.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }


    /**
     * The varargs arguments are passed on as one array to formatImpl, which fills them into the
     * text found under the key. For example, format(key, 3, "A") forwards the array {3, "A"}. A
     * call with no arguments forwards an empty array.
     */
    public static String format(String key, Object... arguments) {
        return INSTANCE.formatImpl(key, arguments);
    }


    /**
     * Icon lookup by key, forwarded to getIconImpl. It complements getImage for Swing components
     * that need an Icon instead of an AWT Image.
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }


    /**
     * The return type is the boxed Integer, so the inherited getIntegerImpl decides whether an
     * absent or non-numeric entry yields null or fails.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
