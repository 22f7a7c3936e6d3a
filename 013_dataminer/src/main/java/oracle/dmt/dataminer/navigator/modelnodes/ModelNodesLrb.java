/*
 * Static accessor for this package's message bundle. One instance is built at class initialisation
 * from BUNDLE_NAME and this class's loader, and every static method delegates to the matching
 * MessagesBase implementation method on it.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ModelNodesLrb extends MessagesBase {
    /**
     * Bundle keys for lookups, not the message text itself.
     */
    public static final String LOADING_VIEWER_MSG = "LOADING_VIEWER_MSG";
    public static final String LOADING_TITLE = "LOADING_TITLE";
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.navigator.modelnodes.ModelNodesLrb";
    /**
     * Created eagerly when the class loads and shared by every static accessor.
     */
    private static final ModelNodesLrb INSTANCE = new ModelNodesLrb();

    private ModelNodesLrb() {
        super(BUNDLE_NAME, ModelNodesLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Alias of getString with the same result.
     */
    public static String get(String key) {
        return ModelNodesLrb.getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    public static String format(String key, Object... arguments) {
        return INSTANCE.formatImpl(key, arguments);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
