package oracle.dmt.dataminer.wizard.group;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The LRB for Group-related stuff
 *
 */
public class GroupLrb extends MessagesBase
{
    /**
     * Key constants: each value equals its name and must match an entry in the bundle named by
     * BUNDLE_NAME.
     */
    public static final java.lang.String VALIDATING_GROUP_TABLES_DETAILS = "VALIDATING_GROUP_TABLES_DETAILS";
    public static final java.lang.String CREATE_GROUP_FAILURE_TITLE = "CREATE_GROUP_FAILURE_TITLE";
    public static final java.lang.String RETRIEVING_AVAILABLE_TABLES_DETAILS = "RETRIEVING_AVAILABLE_TABLES_DETAILS";
    public static final java.lang.String CREATE_GROUP_FAILURE_MESG = "CREATE_GROUP_FAILURE_MESG";
    public static final java.lang.String RETRIEVING_AVAILABLE_TABLES = "RETRIEVING_AVAILABLE_TABLES";


    // implementation details - not part of official API

    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.wizard.group.GroupLrb";
    /**
     * Eager singleton. Class initialisation happens once per loader, so the static lookups never
     * see it unset.
     */
    private static final GroupLrb INSTANCE = new GroupLrb();

    /**
     * Creates a new instance of GroupLrb
     */
    private GroupLrb()
    {
        // Loading through GroupLrb's class loader finds the bundle that sits beside this class.
        super(BUNDLE_NAME, GroupLrb.class.getClassLoader());
    }

    /**
     * Returns the underlying resource bundle.
     *
     * @return resource bundle
     */
    public static ResourceBundle getBundle()
    {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Looks up the given key and of expects the value to be a string.
     * @param key the key to look up
     * @return resource string
     */
    public static String getString(final String key)
    {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Shorter alias for getString()
     * @param key the key to look up
     * @return resource string
     * @see #getString
     */
    public static String get(final String key)
    {
        // Alias of getString.
        return getString(key);
    }

    /**
     * Looks up the given key and of expects the value to be an image.
     * @param key the key to look up (e.g. "MY_ICON").
     * @return image resource
     */
    public static Image getImage(final String key)
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Looks up the given key and formats it with the
     * given arguments.
     * @param key the key to look up
     * @param args format arguments
     * @return formatted string
     */
    public static String format(final String key, final Object... args)
    {
        // args are substituted into the pattern stored under key.
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Looks up the given key and of expects the value to be an icon.
     * @param key the key to look up
     * @return icon resource
     */
    public static Icon getIcon(final String key)
    {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Looks up the given key and parses it to an integer.
     * @param key the key to look up
     * @return resource intepreted as an integer
     */
    public static Integer getInteger(final String key)
    {
        // The entry under key is read and parsed to an Integer.
        return INSTANCE.getIntegerImpl(key);
    }
}
