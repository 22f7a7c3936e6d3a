package oracle.dmt.dataminer.workflow.dialog.columnFilterDetails;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Message bundle for the column filter details dialog. AttributeTableModel and
 * ColumnDetailsOutputType use it unqualified from the same package. It shares its simple name with
 * the columnFilter bundle but reads a separate properties file.
 */
public class DialogsLrb extends MessagesBase {
    
    // Keys
    public static final String  ERROR_TITLE                                 = "ERROR_TITLE";
    public static final String  EDIT_DIALOG_TITLE                           = "EDIT_DIALOG_TITLE";
    public static final String  TRANSACTION_NAME_OUTPUT_TYPE                = "TRANSACTION_NAME_OUTPUT_TYPE";
    /**
     * Read once when ColumnDetailsOutputType initializes. Later changes to this entry do not
     * relabel the enum constants already built.
     */
    public static final String  COLUMN_FILTER_DETAILS_OUTPUT_TYPE_AI        = "COLUMN_FILTER_DETAILS_OUTPUT_TYPE_AI";
    public static final String  ERROR_MODEL_UPDATE_UNEXPECTED               = "ERROR_MODEL_UPDATE_UNEXPECTED";                                                                                                                                                                       
    public static final String  COLUMN_FILTER_DETAILS_GROUP_OUTPUT_TYPE_ADA = "COLUMN_FILTER_DETAILS_GROUP_OUTPUT_TYPE_ADA";
    public static final String  COLUMN_FILTER_DETAILS_COLUMN_TABLE_TITLE    = "COLUMN_FILTER_DETAILS_COLUMN_TABLE_TITLE";
    public static final String  COLUMN_FILTER_DETAILS_GROUP_OUTPUT_TYPE     = "COLUMN_FILTER_DETAILS_GROUP_OUTPUT_TYPE";                                                                                                                                                                  
    public static final String  COLUMN_FILTER_DETAILS_OUTPUT_TYPE_AD        = "COLUMN_FILTER_DETAILS_OUTPUT_TYPE_AD";
    /**
     * Used as the undo transaction name when column aliases are edited in the attribute table.
     */
    public static final String  TRANSACTION_NAME_ALIAS                      = "TRANSACTION_NAME_ALIAS"; 

    // Fully qualified name of the resource bundle.
    private static final String                 BUNDLE_NAME     =
        "oracle.dmt.dataminer.workflow.dialog.columnFilterDetails.DialogsLrb";

    // Single instance, initialized with the class loader of this class.
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    private DialogsLrb() {
        // The bundle is loaded with this class's own loader, and BUNDLE_NAME must be updated if
        // the class moves to another package.
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    /**
     * Gets the resource bundle.
     * @return the dialog bundle.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Gets the string for a given resource key of this bundle.
     * @param key the key to lookup
     * @return the string.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Same result as getString.
     */
    public static String get(String key) {
        return getString(key);

    }

    /**
     * Gets the image for a given resource key of this bundle.
     * @param key the key to lookup
     * @return the image.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Gets the formatted string for a given resource key with optional arguments.
     *
     * @param key the key to lookup
     * @return the formatted string.
     */
    public static String format(String key, Object... obj) {
        return INSTANCE.formatImpl(key, obj);
    }

    /**
     * Gets the Icon for a given resource key of this bundle.
     * @param key the key to lookup
     * @return the icon
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Gets the Integer representation of a String value
     * @param key the key with the String value
     * @return the Integer representation of the String value
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
