/*
 * Gives static access to one localized resource bundle of exception texts, backed by a single
 * instance created when the class loads. Each static method forwards to the matching lookup of the
 * MessagesBase superclass. The one key constant names the message used when a node has an
 * unexpected type.
 */
package oracle.dmt.dataminer.exception;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ExceptionLrb extends MessagesBase {
    public static final String INVALID_NODE_TYPE_EXCEPTION_MESSAGE = "INVALID_NODE_TYPE_EXCEPTION_MESSAGE";
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.exception.ExceptionLrb";
    private static final ExceptionLrb INSTANCE = new ExceptionLrb();

    /**
     * Private, so the static INSTANCE is the only object; this class's own class loader is passed
     * on for the bundle lookup.
     */
    private ExceptionLrb() {
        super("oracle.dmt.dataminer.exception.ExceptionLrb", ExceptionLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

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
