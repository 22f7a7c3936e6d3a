/*
 * Gives the component viewer access to its localized resources through a single private
 * MessagesBase instance. That instance is bound to the bundle named by BUNDLE_NAME and loaded with
 * this class's class loader. Callers pass one of the key constants, each equal to its own name, to
 * static methods such as get, format or getIcon. Each of these forwards to the instance's matching
 * implementation. The instance is created during class initialization, so the bundle is set up
 * before any lookup runs.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * A simple wrapper class around a properties file.
 */
public class ComponentLrb extends MessagesBase {
	/**
	 * Each key string is identical to its constant name, so the bundle must hold an entry under
	 * that exact name.
	 */
	public static final String PRIOR_LABEL_ADA = "PRIOR_LABEL_ADA";
	public static final String CLUSTER_COMPONENT_DETAIL_TABLE_COLUMN_NAME = "CLUSTER_COMPONENT_DETAIL_TABLE_COLUMN_NAME";
	public static final String CLUSTER_COMPONENT_DATA_TAB = "CLUSTER_COMPONENT_DATA_TAB";
	public static final String DETAIL_TABLE_COLUMN_NAME = "DETAIL_TABLE_COLUMN_NAME";
	public static final String CLUSTER_COMPONENT_CHART_TAB = "CLUSTER_COMPONENT_CHART_TAB";
	public static final String CLUSTER_COMPONENT_PROJECTIONS_ERROR = "CLUSTER_COMPONENT_PROJECTIONS_ERROR";
	public static final String CLUSTER_COMPONENT_CHART_TAB_TIP = "CLUSTER_COMPONENT_CHART_TAB_TIP";
	public static final String FETCH_SIZE_RANGE = "FETCH_SIZE_RANGE";
	public static final String CLUSTER_COMPONENT_SELECTED_ATTRIBUTES_NONE = "CLUSTER_COMPONENT_SELECTED_ATTRIBUTES_NONE";
	public static final String DETAIL_TABLE_COLUMN_MEAN = "DETAIL_TABLE_COLUMN_MEAN";
	public static final String FILTER_LABEL_ADA = "FILTER_LABEL_ADA";
	public static final String CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_VALUE = "CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_VALUE";
	public static final String FETCH_SIZE_ADA = "FETCH_SIZE_ADA";
	public static final String PRIOR_LABEL = "PRIOR_LABEL";
	public static final String CLUSTER_COMPONENT_DATA_TAB_TIP = "CLUSTER_COMPONENT_DATA_TAB_TIP";
	public static final String CLUSTER_COMPONENT_DATA_TABLE_COLUMN_VALUE = "CLUSTER_COMPONENT_DATA_TABLE_COLUMN_VALUE";
	public static final String CLUSTER_COMPONENT_SERIES = "CLUSTER_COMPONENT_SERIES";
	public static final String DETAIL_TABLE_COLUMN_VARIANCE = "DETAIL_TABLE_COLUMN_VARIANCE";
	public static final String CLUSTER_COMPONENT_EDITOR_LOADING = "CLUSTER_COMPONENT_EDITOR_LOADING";
	public static final String QUERY_ADA = "QUERY_ADA";
	public static final String CLUSTER_COMPONENT_PROJ_TAB_TIP = "CLUSTER_COMPONENT_PROJ_TAB_TIP";
	public static final String CLUSTER_COMPONENT_DATA_TABLE_COLUMN_SUBNAME = "CLUSTER_COMPONENT_DATA_TABLE_COLUMN_SUBNAME";
	public static final String CLUSTER_COMPONENT_PROJ_TAB = "CLUSTER_COMPONENT_PROJ_TAB";
	public static final String CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_COEFF = "CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_COEFF";
	public static final String DETAIL_TABLE_COLUMN_DISTRIBUTION = "DETAIL_TABLE_COLUMN_DISTRIBUTION";
	public static final String TOTAL_COMPONENTS = "TOTAL_COMPONENTS";
	public static final String CLUSTER_COMPONENT_SEARCH_CATEGORY_NAME = "CLUSTER_COMPONENT_SEARCH_CATEGORY_NAME";
	public static final String CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_SUBNAME = "CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_SUBNAME";
	public static final String FILTER_LABEL = "FILTER_LABEL";
	public static final String FETCH_SIZE = "FETCH_SIZE";
    public static final String COMPONENT_LABEL_ADA = "COMPONENT_LABEL_ADA";
	public static final String COMPONENT_LABEL = "COMPONENT_LABEL";	
	public static final String QUERY = "QUERY";
	public static final String DETAIL_PANEL_NAME = "DETAIL_PANEL_NAME";

    /**
     * Bundle base name; it matches this class's fully qualified name.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.clustering.component.ComponentLrb";
    
    /**
     * Created once when the class initializes. BUNDLE_NAME is a compile-time constant, so it
     * already has its value when this runs.
     */
    private static final ComponentLrb INSTANCE = new ComponentLrb (); 
    
    /**
     * Private so that INSTANCE stays the only instance.
     */
    private ComponentLrb () {
        super (BUNDLE_NAME, ComponentLrb.class.getClassLoader ());
    }
    
    /**
     * Exposes the instance's bundle for callers that need the raw ResourceBundle.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle ();
    }

    public static String getString (String key) {
        return INSTANCE.getStringImpl (key);
    }
    
    /**
     * Shorthand for getString, used by the table models for column headers and status messages.
     */
    public static String get (String key) {
        return getString (key);
    }
    
    /**
     * Reads an image resource through the shared instance; getIcon and getInteger below work the
     * same way for their types.
     */
    public static Image getImage (String key) {
        return INSTANCE.getImageImpl (key);
    }

    /**
     * Passes the key and the values on to formatImpl, e.g. format(key, 5) hands over the array
     * {5}.
     */
    public static String format (String key, Object...values) { 
        return INSTANCE.formatImpl (key, values);
    }

    public static Icon getIcon (String key) {
        return INSTANCE.getIconImpl (key);
    }
    
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
