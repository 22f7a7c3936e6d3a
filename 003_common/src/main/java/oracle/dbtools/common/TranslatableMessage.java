package oracle.dbtools.common;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.dbtools.plugin.api.i18n.Translatable;

/**
 * A message looked up by key in the resource bundle named after a messages class, with its
 * arguments filled in by {@link MessageFormat}. Without a bundle text the default text is used,
 * and without that the key.
 */
public class TranslatableMessage implements Translatable, java.io.Serializable {

    private final Object[] args;

    private final String bundle;

    private final String defaultText;

    private final String key;

    private static final long serialVersionUID = 1L;

    public TranslatableMessage(Class<?> messages, String key, String defaultText, Object[] args) {
        this.bundle = messages.getName();
        this.key = key;
        this.defaultText = defaultText;
        this.args = args == null ? new Object[0] : args;
    }

    public String key() {
        return key;
    }

    public Object[] arguments() {
        return args.clone();
    }

    @Override
    public String toString(Locale locale) {
        String pattern = null;
        try {
            pattern = ResourceBundle.getBundle(bundle, locale).getString(key);
        } catch (MissingResourceException e) {
            pattern = null;
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = defaultText == null || defaultText.isEmpty() ? null : defaultText;
        }
        if (pattern == null) {
            return args.length == 0 ? key : key + " " + Arrays.toString(args);
        }
        return new MessageFormat(pattern, locale).format(args);
    }

    @Override
    public String toString() {
        return toString(Locale.getDefault());
    }
}
