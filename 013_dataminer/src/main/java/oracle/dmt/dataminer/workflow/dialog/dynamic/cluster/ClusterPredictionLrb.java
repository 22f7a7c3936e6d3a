/*
 * Gives static access to the cluster editor's localized resources through one shared instance,
 * built when the class loads and bound to the bundle named after this class. The key constants are
 * equal to their own names, so each one is looked up as that literal key. The static accessors for
 * strings, formatted text, images, icons and integers each pass the call to the matching lookup on
 * that single instance.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.cluster;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resource bundle for cluster editor
 *
 */
public class ClusterPredictionLrb extends MessagesBase {
	/**
	 * Each constant's value is its own name, so callers may pass either the constant or the
	 * literal string, as DynamicClusterEditorDlg does with the title key.
	 */
	public static final String CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_TITLE = "CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_TITLE";
	public static final String FEATURE_NODE_PROPERTIES_DIALOG_NUUM_CLUSTER = "FEATURE_NODE_PROPERTIES_DIALOG_NUUM_CLUSTER";
	public static final String CLUSTER_NODE_PROPERTIES_TRANSACTION_NAME = "CLUSTER_NODE_PROPERTIES_TRANSACTION_NAME";
	public static final String CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_MSG = "CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_MSG";
	public static final String CLUSTER_PREDICTION_EDITOR_PANEL_CASE_ID = "CLUSTER_PREDICTION_EDITOR_PANEL_CASE_ID";
	public static final String CLUSTER_PREDICTION_EDITOR_FIRST_TAB_TITLE = "CLUSTER_PREDICTION_EDITOR_FIRST_TAB_TITLE";
	public static final String CLUSTER_PREDICTION_EDITOR_PANEL_NUM_CLUSTER = "CLUSTER_PREDICTION_EDITOR_PANEL_NUM_CLUSTER";
	public static final String CLUSTER_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE = "CLUSTER_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE";
	public static final String CLUSTER_NODE_EDITOR_TITLE = "CLUSTER_NODE_EDITOR_TITLE";
	public static final String PI_TOTAL_FEATURE_NUMBER = "PI_TOTAL_FEATURE_NUMBER";
	public static final String CLUSTER_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT = "CLUSTER_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT";
	public static final String CLUSTER_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT = "CLUSTER_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT";
	public static final String CLUSTER_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT = "CLUSTER_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT";

	public static ResourceBundle getBundle() {
		return INSTANCE.getResourceBundle();
	}

	public static String getString(String key) {
		return INSTANCE.getStringImpl(key);
	}

	/**
	 * Same result as getString, under a shorter name.
	 */
	public static String get(String key) {
		return getString(key);
	}

	public static Image getImage(String key) {
		return INSTANCE.getImageImpl(key);
	}

	/**
	 * Fills args into the pattern stored under key.
	 */
	public static String format(String key, Object... args) {
		return INSTANCE.formatImpl(key, args);
	}

	public static Icon getIcon(String key) {
		return INSTANCE.getIconImpl(key);
	}
	
	public static Integer getInteger(String key){
		return INSTANCE.getIntegerImpl(key);
	}

	/**
	 * Private so that INSTANCE is the only object; callers use the static methods.
	 */
	private ClusterPredictionLrb() {
		super(BUNDLE_NAME, ClusterPredictionLrb.class.getClassLoader());
	}

	/**
	 * This is a compile-time constant, so its value is already available when the INSTANCE
	 * initializer below runs the constructor.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ClusterPredictionLrb";
	/**
	 * Created during class initialization, which the JVM runs once, so every static method sees
	 * the same fully built instance.
	 */
	private static final ClusterPredictionLrb INSTANCE = new ClusterPredictionLrb();

}
