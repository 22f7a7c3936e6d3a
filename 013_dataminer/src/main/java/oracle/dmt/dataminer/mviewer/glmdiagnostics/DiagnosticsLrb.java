/*
 * Gives static access to the localized strings, images, icons and integers for the GLM diagnostics
 * viewer, read from a properties bundle named after this class in this package. One private
 * instance, created when the class loads, opens that bundle through this class's class loader.
 * Every static method delegates to the MessagesBase implementation on that instance.
 */
package oracle.dmt.dataminer.mviewer.glmdiagnostics;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * This class provides access to the localized messages for the GLM diagnostics
 * viewer management.
 */
public class DiagnosticsLrb extends MessagesBase
{
    /** EDITOR_PANEL_MNEMONIC */
    public static final String EDITOR_PANEL_MNEMONIC = "EDITOR_PANEL_MNEMONIC";

    /** EDITOR_PANEL_NAME */
    public static final String EDITOR_PANEL_NAME = "EDITOR_PANEL_NAME";

    /** the name of the properties file that is local to this package */
    private static final String BUNDLE_NAME =
            "oracle.dmt.dataminer.mviewer.glmdiagnostics" + "." + DiagnosticsLrb.class.getSimpleName();

    /**
     * Created eagerly in the static initializer, so the bundle is in place before the first
     * lookup; the private constructor keeps this the only instance.
     */
    private static final DiagnosticsLrb INSTANCE = new DiagnosticsLrb();

    private DiagnosticsLrb()
    {
        super(BUNDLE_NAME, DiagnosticsLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle()
    {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key)
    {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Alias for getString; the diagnostics addin uses it to read the EDITOR_PANEL_NAME menu label.
     */
    public static String get(String key)
    {
        return getString(key);
    }

    public static Image getImage(String key)
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Passes the varargs array through to formatImpl, to be substituted into the message stored
     * under key.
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
