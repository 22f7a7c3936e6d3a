/*
 * Loads localized strings, images, icons, integers and formatted messages from the resource bundle
 * named by BUNDLE_NAME, using this class's class loader. One private instance is built when the
 * class loads, and every static method hands its key to that instance.
 */
package oracle.dmt.dataminer.property;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class PropertyLrb extends MessagesBase {
    /**
     * Each public constant is the key itself, so the constant name and the bundle key always
     * match.
     */
    public static final String PROPERTY_PROCESSING_TITLE =
        "PROPERTY_PROCESSING_TITLE";
    public static final String PROPERTY = "PROPERTY";
    public static final String PROPERTY_TAB_NAME = "PROPERTY_TAB_NAME";
    public static final String PROPERTY_MNEMONIC = "PROPERTY_MNEMONIC";
    public static final String PROPERTY_PROCESSING_MESG =
        "PROPERTY_PROCESSING_MESG";

    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.property.PropertyLrb";
    private static final PropertyLrb INSTANCE = new PropertyLrb();

    private PropertyLrb() {
        super(BUNDLE_NAME, PropertyLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String tag) {
        return INSTANCE.getStringImpl(tag);
    }

    public static String get(String tag) {
        //alias
        return getString(tag);
    }

    public static Image getImage(String tag) {
        return INSTANCE.getImageImpl(tag);
    }

    /**
     * The arguments are substituted into the message found under tag.
     */
    public static String format(String tag, Object... args) {
        return INSTANCE.formatImpl(tag,args);
    }

    public static Icon getIcon(String tag) {
        return INSTANCE.getIconImpl(tag);
    }

    public static Integer getInteger(String tag) {
        return INSTANCE.getIntegerImpl(tag);
    }
}
