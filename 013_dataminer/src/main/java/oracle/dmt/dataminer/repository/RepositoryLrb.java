/*
 * Exposes one message bundle through static methods. Each method delegates to the single private
 * INSTANCE, which is built over "oracle.dmt.dataminer.repository.RepositoryLrb" using this class's
 * class loader. The public constants are keys into that bundle.
 */
package oracle.dmt.dataminer.repository;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class RepositoryLrb extends MessagesBase {
    public static final String NOT_APPLICABLE = "NOT_APPLICABLE";
    public static final String EVENT_VIEWER_FAILURE_TITLE = "EVENT_VIEWER_FAILURE_TITLE";
    public static final String MINING_ATTRIBUTE_TYPE_TEXT = "MINING_ATTRIBUTE_TYPE_TEXT";
    public static final String MINING_ATTRIBUTE_TYPE_CATEGORICAL = "MINING_ATTRIBUTE_TYPE_CATEGORICAL";
    public static final String MINING_ATTRIBUTE_TYPE_NUMERICAL = "MINING_ATTRIBUTE_TYPE_NUMERICAL";
    public static final String EVENT_VIEWER_FAILURE_MESSAGE = "EVENT_VIEWER_FAILURE_MESSAGE";
    public static final String CREATE_WORKFLOW_ERROR_COMMENT = "CREATE_WORKFLOW_ERROR_COMMENT";
    public static final String COMMENT_TOO_LONG = "COMMENT_TOO_LONG";
    public static final String COMMENT_TOO_LONG_BYTES = "COMMENT_TOO_LONG_BYTES";
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.repository.RepositoryLrb";
    /**
     * Created when the class is initialised, so every static call shares the same loaded bundle.
     */
    private static final RepositoryLrb INSTANCE = new RepositoryLrb();

    private RepositoryLrb() {
        super("oracle.dmt.dataminer.repository.RepositoryLrb", RepositoryLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Same result as getString; kept as a shorter alias.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String name) {
        return INSTANCE.getImageImpl(name);
    }

    /**
     * Passes the key and arguments to the base formatter, which fills the bundle pattern found
     * under that key.
     */
    public static String format(String key, Object... params) {
        return INSTANCE.formatImpl(key, params);
    }

    public static Icon getIcon(String name) {
        return INSTANCE.getIconImpl(name);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
