/*
 * Gives static, typed access to the text and image resources used by the test dialogs through one
 * shared instance built at class initialization. Each static accessor forwards to the matching
 * *Impl method inherited from MessagesBase on INSTANCE, so every caller reads from the same
 * bundle. The String constants are lookup keys, each equal to its own name, so a constant's value
 * must match a key in the properties bundle named by BUNDLE_NAME. Panels such as
 * PartitionColumnDetailsPanel pass these constants to get to fetch column headers, titles and
 * labels.
 */
package oracle.dmt.dataminer.workflow.dialog.tests;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * This class exists to provide convenient, typed access to string and icon
 * resources stored in a properties file.
 */
public class DialogsLrb extends MessagesBase
{
    /**
     * Each key's value is its own name; renaming a constant without changing its string keeps the
     * same bundle entry, while changing the string requires a matching entry in the properties
     * file.
     */
    public static final String TEST_MODEL_NAME = "TEST_MODEL_NAME";
    public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";
    public static final String TEST_NONE = "TEST_NONE";
    public static final String TEST_MODEL_CASE_ID_WARN = "TEST_MODEL_CASE_ID_WARN";
    public static final String TEST_MODEL_NODE = "TEST_MODEL_NODE";
    public static final String TEST_NODE_CLASSIFICATION_TYPE = "TEST_NODE_CLASSIFICATION_TYPE";
    public static final String TEST_NODE_REGRESSSION_TYPE = "TEST_NODE_REGRESSSION_TYPE";
    public static final String TEST_MODEL_ADD = "TEST_MODEL_ADD";
    public static final String ERROR_TITLE = "ERROR_TITLE";
    public static final String TEST_MODEL_ALGORITHM = "TEST_MODEL_ALGORITHM";
    public static final String TEST_PARTITION_COLUMN_SRC_COLUMN = "TEST_PARTITION_COLUMN_SRC_COLUMN";
    public static final String TEST_AUTOMATE_SETTING_ADA = "TEST_AUTOMATE_SETTING_ADA";
    public static final String TEST_PARTITION_COLUMN_SOURCE = "TEST_PARTITION_COLUMN_SOURCE";
    public static final String TEST_PARTITION_COLUMN_DATATYPE = "TEST_PARTITION_COLUMN_DATATYPE";
    public static final String TEST_AUTOMATE_SETTING = "TEST_AUTOMATE_SETTING";
    public static final String TEST_MODEL_PARTITION = "TEST_MODEL_PARTITION";
    public static final String TEST_MODEL_SELECT_MODELS = "TEST_MODEL_SELECT_MODELS";
    public static final String TEST_MODEL_CASE_ID = "TEST_MODEL_CASE_ID";
    public static final String WARNING_TITLE = "WARNING_TITLE";
    public static final String TEST_PARTITION_TABLE = "TEST_PARTITION_TABLE";
    public static final String TEST_MODEL_FUNCTION = "TEST_MODEL_FUNCTION";
    public static final String TEST_MODEL_REMOVE_CONFIRMATION = "TEST_MODEL_REMOVE_CONFIRMATION";
    public static final String TEST_DATE_TESTED = "TEST_DATE_TESTED";
    public static final String TEST_UNKNOWN = "TEST_UNKNOWN";
    public static final String TEST_MODEL_TABLE_TITLE = "TEST_MODEL_TABLE_TITLE";
    public static final String TEST_MODEL_PARTITION_WARN = "TEST_MODEL_PARTITION_WARN";
    public static final String TEST_MODEL_TARGET = "TEST_MODEL_TARGET";
    public static final String TEST_MODEL_DIALOG_TITLE = "TEST_MODEL_DIALOG_TITLE";
    public static final String TEST_MODEL_REMOVE = "TEST_MODEL_REMOVE";
    public static final String TEST_MODEL_TARGET_TYPE = "TEST_MODEL_TARGET_TYPE";
    public static final String TEST_PARTITION_COLUMN_SRC_EXPRESSION = "TEST_PARTITION_COLUMN_SRC_EXPRESSION";
    public static final String TEST_MODEL_VIEW = "TEST_MODEL_VIEW";
    public static final String TEST_MODEL_AVAIL_MODELS = "TEST_MODEL_AVAIL_MODELS";
    public static final String TEST_PARTITION_COLUMN_DIALOG_TITLE = "TEST_PARTITION_COLUMN_DIALOG_TITLE";
    public static final String TEST_PARTITION_COLUMN_NAME = "TEST_PARTITION_COLUMN_NAME";
    public static final String TEST_NODE_EDIT_TRANSACTION_NAME = "TEST_NODE_EDIT_TRANSACTION_NAME";
    public static final String TEST_AUTO_SETTING = "TEST_AUTO_SETTING";
    
    /**
     * The bundle base name is this class's fully qualified name, so the properties file must sit
     * in the same package with the base name DialogsLrb.
     */
    private static final String BUNDLE_NAME = 
        "oracle.dmt.dataminer.workflow.dialog.tests.DialogsLrb";
    /**
     * Created eagerly when the class loads; with the constructor private, this is the only
     * instance, and all static accessors go through it.
     */
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    /**
     * Creates a new <code>DialogsLrb</code>.
     */
    private DialogsLrb()
    {
        // Passing this class's own loader makes the bundle lookup search the class path that
        // loaded DialogsLrb.
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle()
    {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key)
    {
        return INSTANCE.getStringImpl(key);
    }

    public static String get(String key)
    {
        // Alias for getString, so both names return the same text for a key.
        return getString(key);
    }

    public static Image getImage(String key)
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs arrive as an Object array and are handed unchanged to formatImpl as the values
     * for the message pattern.
     */
    public static String format(String key, Object... args)
    {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key)
    {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key)
    {
        return INSTANCE.getIntegerImpl(key);
    }
}
