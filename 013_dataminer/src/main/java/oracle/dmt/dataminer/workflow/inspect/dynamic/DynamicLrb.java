/*
 * Gives static access to the message bundle used by the dynamic-node property inspector, named by
 * BUNDLE_NAME. A single private instance is created when the class loads, and each static method
 * delegates to that instance's inherited lookup. The constants name the bundle keys for
 * prediction, case id, partition column, supplemental column and automatic on/off labels.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DynamicLrb extends MessagesBase {
    /**
     * Each key constant's value is its own name, so callers may pass either the constant or the
     * literal to get.
     */
    public static final String PREDICTION_EDITOR_PANEL_CASE_ID = "PREDICTION_EDITOR_PANEL_CASE_ID";
    public static final String PI_EDIT_PREDICTION = "PI_EDIT_PREDICTION";
    public static final String PI_SET_AUTO_OFF = "PI_SET_AUTO_OFF";
    public static final String PI_REMOVE_SUPPLEMENTAL_COLUMNS = "PI_REMOVE_SUPPLEMENTAL_COLUMNS";
    public static final String PI_REMOVE_PREDICTIONS = "PI_REMOVE_PREDICTIONS";
    public static final String PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA = "PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA";
    public static final String PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA_DESCRIPTION =
        "PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA_DESCRIPTION";
    public static final String PI_EDIT_PARTITION_COLUMN = "PI_EDIT_PARTITION_COLUMN";
    public static final String PI_ADD_PARTITION_COLUMN = "PI_ADD_PARTITION_COLUMN";
    public static final String PI_ADD_PREDICTION = "PI_ADD_PREDICTION";
    public static final String PI_PARTITIONS_COLUMNS_GROUP_DATA = "PI_PARTITIONS_COLUMNS_GROUP_DATA";
    public static final String PI_PARTITIONS_COLUMNS_GROUP_DATA_DESCRIPTION =
        "PI_PARTITIONS_COLUMNS_GROUP_DATA_DESCRIPTION";
    public static final String PI_ADD_SUPPLEMENTAL_COLUMNS = "PI_ADD_SUPPLEMENTAL_COLUMNS";
    public static final String PI_ADD_PARTITION_COLUMNS = "PI_ADD_PARTITION_COLUMNS";
    public static final String PI_REMOVE_PREDICTION = "PI_REMOVE_PREDICTION";
    public static final String PI_EDIT_CASE_ID = "PI_EDIT_CASE_ID";
    public static final String PI_SET_AUTO_ON = "PI_SET_AUTO_ON";

    /**
     * Must match the bundle's fully qualified name, because the superclass constructor receives it
     * together with this class's loader.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicLrb";
    /**
     * Created eagerly during class initialization, before any static accessor can run.
     */
    private static final DynamicLrb INSTANCE = new DynamicLrb();

    private DynamicLrb() {
        super(BUNDLE_NAME, DynamicLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Same result as getString, kept as a shorter name.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Looks up key and fills its placeholders from args through the inherited formatImpl.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Reads the key's entry as an Integer through the inherited getIntegerImpl.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
