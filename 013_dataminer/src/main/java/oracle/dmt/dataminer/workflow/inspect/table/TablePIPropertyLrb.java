/*
 * Gives static, key-based access to one localized message bundle for the table node property
 * inspector. A single private instance is built when the class loads, with this class's own fully
 * qualified name as the bundle name and this class's class loader. Each static accessor forwards
 * to the matching inherited method on that instance. The public constants are the lookup keys, and
 * the update-table property model passes the same strings to get as literals.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class TablePIPropertyLrb extends MessagesBase
{
    /**
     * Each key constant holds its own identifier as its value, so looking up by the constant or by
     * the literal name gives the same text. Changing a value here without also changing the bundle
     * entry and the literal copies in other classes puts them out of step.
     */
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE = "PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE";
    public static final String PI_CREATE_TABLE_NODE_GROUP_NAME_MISSING = "PI_CREATE_TABLE_NODE_GROUP_NAME_MISSING";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN_CHANGED =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN_CHANGED";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_TYPE = "PI_CREATE_TABLE_NODE_GROUP_SPEC_TYPE";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS";
    public static final String PI_CREATE_TABLE_NOT_UNIQUE_MSG = "PI_CREATE_TABLE_NOT_UNIQUE_MSG";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME = "PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME";
    public static final String PI_PROFILE_NODE_COLUMNS_GROUP_DATA = "PI_PROFILE_NODE_COLUMNS_GROUP_DATA";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_COLUMN =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_COLUMN";
    public static final String PI_CREATE_TABLE_SYSTEM_ERROR_MESG = "PI_CREATE_TABLE_SYSTEM_ERROR_MESG";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_ERROR_TITLE = "PI_CREATE_TABLE_NODE_GROUP_SPEC_ERROR_TITLE";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_NAME = "PI_CREATE_TABLE_NODE_GROUP_SPEC_NAME";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_TXN =
        "PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_TXN";
    public static final String PI_CREATE_TABLE_NODE_NAME_TOO_LONG_ERROR = "PI_CREATE_TABLE_NODE_NAME_TOO_LONG_ERROR";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_TYPE_COLUMN =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_TYPE_COLUMN";

    /**
     * The update and create variants of the auto key are separate entries; the update-table
     * property model's autoSpec property reads the create variant, not this one.
     */
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_AUTO =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_AUTO";
    
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_DESCRIPTION =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_DESCRIPTION";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_BUTTON_BROWSE =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_BUTTON_BROWSE";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_VIEW = "PI_CREATE_TABLE_NODE_GROUP_SPEC_VIEW";
    public static final String PI_CREATE_TABLE_NODE_GROUP_REMOVE_COLUMNS = "PI_CREATE_TABLE_NODE_GROUP_REMOVE_COLUMNS";
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_DESCRIPTION =
        "PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_DESCRIPTION";
    public static final String PI_PROFILE_NODE_COLUMNS_GROUP_DATA_DESCRIPTION =
        "PI_PROFILE_NODE_COLUMNS_GROUP_DATA_DESCRIPTION";
    public static final String PI_CREATE_TABLE_NODE_NAME_TOO_LONG_EX_ERROR =
        "PI_CREATE_TABLE_NODE_NAME_TOO_LONG_EX_ERROR";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS_DESCRIPTION =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS_DESCRIPTION";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_BUTTON_NEW =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_BUTTON_NEW";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_NONE = "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_NONE";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO";
    
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN_CHANGED_DESCRIPTION =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN_CHANGED_DESCRIPTION";
    public static final String PI_CREATE_TABLE_COLUMNS_DELETE_TOOLTIP = "PI_CREATE_TABLE_COLUMNS_DELETE_TOOLTIP";

    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO_DESCRIPTION = "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO_DESCRIPTION";
    
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN";
    public static final String PI_CREATE_TABLE_SYSTEM_ERROR_TITLE = "PI_CREATE_TABLE_SYSTEM_ERROR_TITLE";

    public static final String PI_PROFILE_NODE_COLUMNS_SPEC_DATA = "PI_PROFILE_NODE_COLUMNS_SPEC_DATA";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_REQUIRED =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_REQUIRED";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN_CHANGED =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN_CHANGED";
    public static final String PI_CREATE_TABLE_NODE_GROUP_ADD_COLUMNS = "PI_CREATE_TABLE_NODE_GROUP_ADD_COLUMNS";
    
    public static final String PI_CREATE_TABLE_NODE_GROUP_TABLE_NAME_ERROR =
        "PI_CREATE_TABLE_NODE_GROUP_TABLE_NAME_ERROR";
    /**
     * Unlike its neighbours this key has no PI_ prefix, and the bundle entry must carry exactly
     * the same name.
     */
    public static final String UPDATE_TABLE_NODE_NAME_EMPTY = "UPDATE_TABLE_NODE_NAME_EMPTY";

    public static final String PI_UPDATE_TABLE_NODE_GROUP_SPEC_DROP_EXISTING = "PI_UPDATE_TABLE_NODE_GROUP_SPEC_DROP_EXISTING";
    
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN_CHANGED =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN_CHANGED";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN_CHANGED_DESCRIPTION =
      "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN_CHANGED_DESCRIPTION";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN_CHANGED =
        "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN_CHANGED";
    public static final String PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH =
        "PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH";
    public static final String PI_PROFILE_NODE_COLUMNS_SPEC_DATA_DESCRIPTION =
        "PI_PROFILE_NODE_COLUMNS_SPEC_DATA_DESCRIPTION";
    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN_CHANGED_DESCRIPTION =
      "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN_CHANGED_DESCRIPTION";
    public static final String PI_CREATE_TABLE_NODE_GROUP_NAME_CONTAINS_SUPPORTED_CHARS =
      "PI_CREATE_TABLE_NODE_GROUP_NAME_CONTAINS_SUPPORTED_CHARS";

    public static final String PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN_CHANGED_DESCRIPTION =
      "PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN_CHANGED_DESCRIPTION";
    /**
     * The update-table property model uses this key as the description of its dropExisting
     * property, with PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE as the label.
     */
    public static final String PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_DESCRIPTION =
      "PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_DESCRIPTION";
    
    /**
     * Equals this class's fully qualified name. Because it is a compile-time constant, it already
     * has its value when INSTANCE is created on the next line during static initialization.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb";
    /**
     * Created once during class initialization; every static method below goes through this one
     * object.
     */
    private static final TablePIPropertyLrb INSTANCE = new TablePIPropertyLrb();

    /**
     * Private, so INSTANCE stays the only object; it passes this class's own class loader along
     * with the bundle name.
     */
    private TablePIPropertyLrb()
    {
        super(BUNDLE_NAME, TablePIPropertyLrb.class.getClassLoader());
    }

    /**
     * Exposes the underlying ResourceBundle held by INSTANCE, for callers that need the whole
     * bundle rather than one key at a time.
     */
    public static ResourceBundle getBundle()
    {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key)
    {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Alias for getString with the same result; the property models call this shorter form.
     */
    public static String get(String key)
    {
        return getString(key);
    }

    /**
     * The image, icon and integer accessors all follow one pattern: they forward the key to the
     * inherited Impl method on INSTANCE and return its result as is.
     */
    public static Image getImage(String key)
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Passes the key and the varargs array on unchanged; calling format with only a key gives an
     * empty array, not null.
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
