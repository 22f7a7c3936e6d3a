package oracle.dbtools.standalone;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the standalone server, read from the bundle of the same name. A key the bundle does
 * not hold stands for itself.
 */
public final class StandaloneMessages {
    private StandaloneMessages() {
    }

    /**
     * @return the text of the key
     */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * @return the text of the key with its {n} placeholders replaced by the arguments
     */
    public static String format(String key, Object... arguments) {
        return MessageFormat.format(getString(key), arguments);
    }

    private static final String BUNDLE_NAME = StandaloneMessages.class.getName();
}
