/*
 * Gives static access to localized strings, formatted messages, images, icons and integers for the
 * compare-clusters viewer. The resource bundle is named after this class and is loaded through
 * this class's class loader. One instance is created when the class is initialized, and each
 * static accessor hands its key to the matching Impl method of that instance. The public string
 * constants are bundle keys, and each one's value equals its own name. The rename panel and the
 * editor addin in this package pass these keys to get.
 */
package oracle.dmt.dataminer.mviewer.clustering.compare;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CompareClustersLrb extends MessagesBase {

    /**
     * Each key constant is passed to get, getString or format, which look the value up in the
     * bundle by this exact text.
     */
    public static final String COMPARE_CLUSTERS_RENAME_TO_LABEL = "COMPARE_CLUSTERS_RENAME_TO_LABEL";
    public static final String COMPARE_CLUSTERS_NOT_ENOUGH_CLUSTERS = "COMPARE_CLUSTERS_NOT_ENOUGH_CLUSTERS";
    public static final String COMPARE_CLUSTERS_VIEWER_CLUSTER2_ADA = "COMPARE_CLUSTERS_VIEWER_CLUSTER2_ADA";
    public static final String COMPARE_CLUSTERS_DETAIL_SEARCH_CATEGORY_NAME = "COMPARE_CLUSTERS_DETAIL_SEARCH_CATEGORY_NAME";
    public static final String COMPARE_CLUSTERS_DETAIL_SELECTED_ATTRIBUTES_LIMIT = "COMPARE_CLUSTERS_DETAIL_SELECTED_ATTRIBUTES_LIMIT";
    public static final String COMPARE_CLUSTERS_NOT_ENOUGH_ERROR = "COMPARE_CLUSTERS_NOT_ENOUGH_ERROR";
    public static final String DETAIL_TABLE_COLUMN_NAME = "DETAIL_TABLE_COLUMN_NAME";
    public static final String COMPARE_CLUSTERS_NAME_DUPLICATE = "COMPARE_CLUSTERS_NAME_DUPLICATE";
    public static final String COMPARE_CLUSTERS_DETAIL_TABLE_COLUMN_NAME = "COMPARE_CLUSTERS_DETAIL_TABLE_COLUMN_NAME";
    public static final String COMPARE_CLUSTERS_DETAIL_SELECTED_ATTRIBUTES_NONE = "COMPARE_CLUSTERS_DETAIL_SELECTED_ATTRIBUTES_NONE";
    public static final String COMPARE_CLUSTERS_ERROR_TITLE = "COMPARE_CLUSTERS_ERROR_TITLE";
    public static final String COMPARE_CLUSTERS_RENAME_FAILURE_MESG = "COMPARE_CLUSTERS_RENAME_FAILURE_MESG";
    public static final String DETAIL_TABLE_COLUMN_CENTROID = "DETAIL_TABLE_COLUMN_CENTROID";
    public static final String COMPARE_CLUSTERS_NAME_TOO_LONG = "COMPARE_CLUSTERS_NAME_TOO_LONG";
    public static final String COMPARE_CLUSTERS_VIEWER_CLUSTER1_ADA = "COMPARE_CLUSTERS_VIEWER_CLUSTER1_ADA";
    public static final String COMPARE_CLUSTERS_NAME_EMPTY = "COMPARE_CLUSTERS_NAME_EMPTY";
    public static final String COMPARE_CLUSTERS_FAILURE_MESG = "COMPARE_CLUSTERS_FAILURE_MESG";
    public static final String COMPARE_CLUSTERS_DETAIL_SERIES = "COMPARE_CLUSTERS_DETAIL_SERIES";
    public static final String COMPARE_CLUSTERS_DETAIL_TABLE_TOOL_TIP_DISTRIBUTION = "COMPARE_CLUSTERS_DETAIL_TABLE_TOOL_TIP_DISTRIBUTION";
    public static final String DETAIL_TABLE_COLUMN_DISTRIBUTION = "DETAIL_TABLE_COLUMN_DISTRIBUTION";
    public static final String COMPARE_CLUSTERS_VIEWER_CLUSTER1 = "COMPARE_CLUSTERS_VIEWER_CLUSTER1";
    public static final String COMPARE_CLUSTERS_VIEWER_CLUSTER2 = "COMPARE_CLUSTERS_VIEWER_CLUSTER2";
    public static final String COMPARE_CLUSTERS_RENAME_TO_LABEL_ADA = "COMPARE_CLUSTERS_RENAME_TO_LABEL_ADA";
    public static final String DETAIL_TABLE_COLUMN_RANK = "DETAIL_TABLE_COLUMN_RANK";
    public static final String COMPARE_CLUSTERS_DETAIL_SEARCH_CATEGORY_RANK = "COMPARE_CLUSTERS_DETAIL_SEARCH_CATEGORY_RANK";
    public static final String COMPARE_CLUSTERS_VIEWER_EDIT_ADA = "COMPARE_CLUSTERS_VIEWER_EDIT_ADA";
    public static final String COMPARE_CLUSTERS_NAME_ALREADY_USED = "COMPARE_CLUSTERS_NAME_ALREADY_USED";
    public static final String DETAIL_TABLE_COLUMN_DIVERGENCE = "DETAIL_TABLE_COLUMN_DIVERGENCE";
    public static final String COMPARE_CLUSTERS_VIEWER_EDIT = "COMPARE_CLUSTERS_VIEWER_EDIT";
    public static final String COMPARE_CLUSTERS_RENAME_CLUSTER = "COMPARE_CLUSTERS_RENAME_CLUSTER";
    public static final String COMPARE_CLUSTERS_RENAME_FAILURE_TITLE = "COMPARE_CLUSTERS_RENAME_FAILURE_TITLE";
    public static final String COMPARE_CLUSTERS_VIEWER_EDIT2 = "COMPARE_CLUSTERS_VIEWER_EDIT2";
    public static final String DETAIL_PANEL_NAME = "DETAIL_PANEL_NAME";
    public static final String COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG = "COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG";
    /**
     * The bundle base name equals this class's fully qualified name, so the bundle is looked up
     * under this package and class name.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.clustering.compare.CompareClustersLrb"; //$NON-NLS-1$
    /**
     * This is the single shared instance that every static accessor below delegates to.
     */
    private static final CompareClustersLrb INSTANCE = new CompareClustersLrb();

    /**
     * The constructor is private, so INSTANCE is the only object, and the bundle is resolved
     * through the loader that loaded this class.
     */
    private CompareClustersLrb() {
        super(BUNDLE_NAME, CompareClustersLrb.class.getClassLoader());
    }

    /**
     * Returns the bundle that backs the instance, for callers that need direct access to it.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Returns the text stored under the key. What happens for a key the bundle lacks is decided by
     * the base getStringImpl.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * This is a short alias for getString, and the other classes in this package call it.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs parts are handed with the key to the base formatImpl, which places them into the
     * message stored under that key.
     */
    public static String format(String key, Object... parts) {
        return INSTANCE.formatImpl(key, parts);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Reads the value stored under the key as an Integer through the base getIntegerImpl.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
