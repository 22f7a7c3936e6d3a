// Stand-in for the IDE database tool's message bundle base: reads the named bundle, falls back to the key.
package oracle.dbtools.raptor.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Looks up strings, numbers and image resources by key in a resource bundle loaded once, on first
 * use; a missing bundle or key gives the key itself for strings, and null for numbers, images and
 * icons. Image paths are tried from the loader's root, then under the bundle's package folder.
 */
public abstract class MessagesBase {
    private final String bundleName;
    private final ClassLoader loader;
    private ResourceBundle bundle;
    private boolean looked;

    protected MessagesBase(String bundleName, ClassLoader loader) {
        this.bundleName = bundleName;
        this.loader = loader;
    }

    /** The bundle, or null when no bundle of that name is on the class path. */
    public synchronized ResourceBundle getResourceBundle() {
        if (!looked) {
            looked = true;
            try {
                bundle = ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), loader);
            } catch (MissingResourceException e) {
                bundle = null;
            }
        }
        return bundle;
    }

    private String lookup(String key) {
        ResourceBundle b = getResourceBundle();
        if (b != null && key != null && b.containsKey(key)) {
            return b.getString(key);
        }
        return null;
    }

    protected String getStringImpl(String key) {
        String s = lookup(key);
        return s != null ? s : key;
    }

    protected String formatImpl(String key, Object... args) {
        String pattern = getStringImpl(key);
        if (args == null || args.length == 0) {
            return pattern;
        }
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    /** The bundle entry names an image resource; without an entry there is no image. */
    protected Image getImageImpl(String key) {
        URL url = resource(key);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }

    protected Icon getIconImpl(String key) {
        URL url = resource(key);
        return url == null ? null : new ImageIcon(url);
    }

    protected Integer getIntegerImpl(String key) {
        String s = lookup(key);
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private URL resource(String key) {
        String path = lookup(key);
        if (path == null) {
            return null;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        URL url = loader != null ? loader.getResource(path) : null;
        if (url == null) {
            String pkg = bundleName.lastIndexOf('.') > 0 ? bundleName.substring(0, bundleName.lastIndexOf('.')).replace('.', '/') + "/" : "";
            url = loader != null ? loader.getResource(pkg + path) : null;
        }
        return url;
    }
}
