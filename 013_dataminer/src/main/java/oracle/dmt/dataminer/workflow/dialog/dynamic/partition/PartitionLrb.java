package oracle.dmt.dataminer.workflow.dialog.dynamic.partition;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Message bundle for the partition dialogs. Each constant below is a key equal to its own name,
 * for use with get or format.
 */
public class PartitionLrb extends MessagesBase {

    public static final String PARTITION_EDITOR_TOOLTIP_EDIT_PARTITION_EXPR =
        "PARTITION_EDITOR_TOOLTIP_EDIT_PARTITION_EXPR";

    public static final String PARTITION_ADD_PARTITION_COLUMN_DIALOG_TITLE =
        "PARTITION_ADD_PARTITION_COLUMN_DIALOG_TITLE";

    public static final String PARTITION_ADD_PARTITION_COLUMN_DIALOG_ERROR =
        "PARTITION_ADD_PARTITION_COLUMN_DIALOG_ERROR";

    public static final String PARTITION_TABLE_COLUMN_TYPE_COLUMN =
        "PARTITION_TABLE_COLUMN_TYPE_COLUMN";

    public static final String PARTITION_UNSUPPORTED_DATA_TYPE_ERROR =
        "PARTITION_UNSUPPORTED_DATA_TYPE_ERROR";

    public static final String PARTITION_EDITOR_TOOLTIP_REMOVE_PARTITION =
        "PARTITION_EDITOR_TOOLTIP_REMOVE_PARTITION";

    public static final String PARTITION_EDITOR_TAB_TITLE = "PARTITION_EDITOR_TAB_TITLE";

    public static final String PARTITION_TABLE_COLUMN_NAME = "PARTITION_TABLE_COLUMN_NAME";

    public static final String PARTITION_EDITOR_PANEL_TITLE = "PARTITION_EDITOR_PANEL_TITLE";

    public static final String PARTITION_TABLE_COLUMN_DATA_TYPE = 
        "PARTITION_TABLE_COLUMN_DATA_TYPE";

    public static final String PARTITION_EXPRESSION_NAME_TEMPLATE =
        "PARTITION_EXPRESSION_NAME_TEMPLATE";

    public static final String PARTITION_TABLE_COLUMN_TYPE_EXPRESSION =
        "PARTITION_TABLE_COLUMN_TYPE_EXPRESSION";

    public static final String PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_COLUMN =
        "PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_COLUMN";

    public static final String PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_EXPR =
        "PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_EXPR";

    public static final String PARTITION_TABLE_COLUMN_TYPE = "PARTITION_TABLE_COLUMN_TYPE";


    /**
     * The bundle's base name is this class's fully qualified name, and the bundle is loaded
     * through this class's loader.
     */
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionLrb";

    /**
     * Created eagerly when the class loads; every static accessor delegates to it.
     */
    private static final PartitionLrb INSTANCE = new PartitionLrb();

    private PartitionLrb() {
        super(BUNDLE_NAME, PartitionLrb.class.getClassLoader());
    }

    /**
     * Gets the ResourceBundle for this Bundle
     * @return The correct ResourceBundle for the current locale
     */
    @SuppressWarnings("unused")
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Gets the String with the resource key
     * @param key the key of the resource String to get
     * @return The String that is associated with the resource key in the correct
     * locale
     */
    @SuppressWarnings("unused")
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Short alias for getString, as used by the dialog title lookup.
     */
    public static String get(String key) {
        return getString(key);
    }

    /**
     * Gets the Image with the resource key
     * @param key the key of the resource Image to get
     * @return The Image that is associated with the resource key in the correct
     * locale
     */
    @SuppressWarnings("unused")
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Gets the formatted String with the resource key
     * @param key the key of the resource String to get
     * @param args Arguments to format string with. Needs to be the same
     * number of arguments, and the same order as required by the resource
     * message string.
     * @return The formatted String that is associated with the resource key in the correct
     * locale
     */
    @SuppressWarnings("unused")
    public static String format(String key, Object... args) {
        // Arguments are positional and must match the placeholders of the message stored under
        // key.
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Gets an Icon constructed from the value for key in the
     * bundle.
     * @param key The key in the bundle of the name of the image to load.
     * @return Icon The icon for the name specified in the
     * bundle for key.
     */
    @SuppressWarnings("unused")
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Gets an Integer constructed from the value for key in the
     * bundle.
     * @param key The key in the bundle of the Integer to load.
     * @return Integer The Integer for the Integer specified in the
     * resource bundle for key.
     */
    @SuppressWarnings("unused")
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
