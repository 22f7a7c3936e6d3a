package oracle.dmt.dataminer.wizard;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The LRB for some wizard-related stuff
 *
 */
public class WizardLrb extends MessagesBase
{
    /**
     * Each key constant holds its own name as its value, and that name must exist as an entry in
     * the bundle.
     */
    public static final java.lang.String WIZARD_FAILURE_MSG = "WIZARD_FAILURE_MSG";
    public static final java.lang.String WIZARD_FAILURE_TITLE = "WIZARD_FAILURE_TITLE";


    // implementation details - not part of official API

    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.wizard.WizardLrb";
    /**
     * Created eagerly during class initialisation, which the JVM runs once, so the static
     * accessors need no locking.
     */
    private static final WizardLrb INSTANCE = new WizardLrb();

    /**
     * Creates a new instance of WizardLrb
     */
    private WizardLrb()
    {
        // The bundle named by BUNDLE_NAME is resolved through this class's own loader.
        super(BUNDLE_NAME, WizardLrb.class.getClassLoader());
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
        // Same result as getString, in a shorter form for call sites.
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
        // args fill the placeholders of the pattern stored under key.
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
        return INSTANCE.getIntegerImpl(key);
    }
}
