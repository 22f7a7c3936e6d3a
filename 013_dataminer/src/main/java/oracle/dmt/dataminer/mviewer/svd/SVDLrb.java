/*
 * Gives static access to the localized strings, images, icons and integers in the SVD viewer's
 * resource bundle. Each key constant holds a string equal to its own name, so a constant and the
 * matching literal can be passed to the getters interchangeably. A single private instance,
 * created when the class initializes, is tied to the bundle through this class's loader. Every
 * static method forwards to the matching MessagesBase lookup on that instance.
 */
package oracle.dmt.dataminer.mviewer.svd;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class SVDLrb extends MessagesBase 
{
    public static final String FEATURE_ERROR_TITLE = "FEATURE_ERROR_TITLE";
    public static final String COMPONENT_TITLE = "COMPONENT_TITLE";
    public static final String SINGULAR_VALUES_VIEWER_FAILURE_MESG = "SINGULAR_VALUES_VIEWER_FAILURE_MESG";
    public static final String FEATURE_RENAME_TO_LABEL = "FEATURE_RENAME_TO_LABEL";
    public static final String FEATURE_NAME_EMPTY = "FEATURE_NAME_EMPTY";
    public static final String SINGULAR_VALUE_COLUMN = "SINGULAR_VALUE_COLUMN";
    public static final String FEATURE_RENAME_TO_LABEL_ADA = "FEATURE_RENAME_TO_LABEL_ADA";
    public static final String EDITOR_PANEL_MNEMONIC = "EDITOR_PANEL_MNEMONIC";
    public static final String FEATURE_NAME_ALEADY_USED = "FEATURE_NAME_ALEADY_USED";
    public static final String FEATURE_RENAME_FEATURE = "FEATURE_RENAME_FEATURE";
    public static final String FEATURE_RENAME_FAILURE_TITLE = "FEATURE_RENAME_FAILURE_TITLE";
    public static final String FEATURE_RENAME_NO_PRIVILEGE_MESG = "FEATURE_RENAME_NO_PRIVILEGE_MESG";
    public static final String FEATURE_RENAME_FAILURE_MESG = "FEATURE_RENAME_FAILURE_MESG";
    public static final String RENAME_FEATURE_BUTTON_TOOL_TIP = "RENAME_FEATURE_BUTTON_TOOL_TIP";
    public static final String FEATURE_FAILURE_MESG = "FEATURE_FAILURE_MESG";
    public static final String FEATURE_ID_COLUMN = "FEATURE_ID_COLUMN";
    public static final String FEATURE_NAME_TOO_LONG = "FEATURE_NAME_TOO_LONG";
    public static final String SINGULAR_VALUES_FAILURE = "SINGULAR_VALUES_FAILURE";
    public static final String EDITOR_PANEL_NAME = "EDITOR_PANEL_NAME";
    public static final String SINGULAR_VALUES_VIEWER_FAILURE_TITLE = "SINGULAR_VALUES_VIEWER_FAILURE_TITLE";
    public static final String RENAME_FEATURE_BUTTON = "RENAME_FEATURE_BUTTON";


    /**
     * The bundle base name is this class's package plus "SVDLrb", so the resources sit beside this
     * class.
     */
    private static final String BUNDLE_NAME = 
        "oracle.dmt.dataminer.mviewer.svd." + "SVDLrb";

    /**
     * Created eagerly, so every static lookup shares one bundle-backed instance.
     */
    private static final SVDLrb INSTANCE =
        new SVDLrb();

    private SVDLrb()
    {
        // Loading through this class's own class loader finds bundle files packaged with this
        // class.
        super(BUNDLE_NAME, SVDLrb.class.getClassLoader());
    }


    public static ResourceBundle getBundle()
    {
        return INSTANCE.getResourceBundle();
    }

    /**
     * @param key
     * @see MessagesBase#getStringImpl(String)
     * @return String
     */
    public static String getString(String key)
    {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * This method shall be used as primary method for retrieving UI
     * strings.
     *
     * @param key
     * @see #getString(String)
     * @return String
     */
    public static String get(String key)
    {
        // An alias of getString, so both return the same value for a key.
        return getString(key);
    }

    /**
     * @param key
     * @see MessagesBase#getImageImpl(String)
     * @return Image
     */
    public static Image getImage(String key)
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * @param msgid
     * @param params
     * @see MessagesBase#formatImpl(String, Object[])
     * @return String
     */
    public static String format(String msgid, Object... params)
    {
        // The varargs reach formatImpl as a single Object array.
        return INSTANCE.formatImpl(msgid, params);
    }


    /**
     * @param name
     * @see MessagesBase#getIconImpl(String)
     * @return Icon
     */
    public static Icon getIcon(String name)
    {
        return INSTANCE.getIconImpl(name);
    }


    /**
     * @param key
     * @see MessagesBase#getIntegerImpl(String)
     * @return Integer
     */
    public static Integer getInteger(String key)
    {
        return INSTANCE.getIntegerImpl(key);
    }

}
