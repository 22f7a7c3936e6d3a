/*
 * Gives static access to this package's message bundle, named by BUNDLE_NAME and loaded through
 * this class's class loader. A single private instance is created when the class loads, and every
 * static method hands its key to that instance's inherited *Impl lookup.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilterDetails;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ColumnFilterDetailsPIPropertyLrb extends MessagesBase {

    /**
     * Holds the key names for the preferences checkbox's accessible description and label; each
     * value equals its constant name.
     */
    public static final String PREF_AUTOMATE_SETTING_ADA = "PREF_AUTOMATE_SETTING_ADA";
    public static final String PREF_AUTOMATE_SETTING = "PREF_AUTOMATE_SETTING";

    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.workflow.inspect.columnFilterDetails.ColumnFilterDetailsPIPropertyLrb";
    private static final ColumnFilterDetailsPIPropertyLrb INSTANCE = new ColumnFilterDetailsPIPropertyLrb();

    /**
     * Private, so INSTANCE stays the only object and callers go through the static methods.
     */
    private ColumnFilterDetailsPIPropertyLrb() {
        super(BUNDLE_NAME, ColumnFilterDetailsPIPropertyLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * A short alias for getString, used by the preferences panel.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
