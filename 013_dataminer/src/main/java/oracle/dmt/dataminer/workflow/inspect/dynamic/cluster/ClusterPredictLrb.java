/*
 * Gives static access to the cluster prediction message bundle. The single instance is created
 * when the class loads, with the bundle name and this class's class loader. Each static method
 * forwards to the matching method of that instance. The string constants are bundle keys, and each
 * one's value is its own name.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ClusterPredictLrb extends MessagesBase {

	public static final String PI_CLUSTER_NUMBER_INCORRECT = "PI_CLUSTER_NUMBER_INCORRECT";
	public static final String PI_CLUSTER_NUMBER_VALIDATION_ERROR_TITLE = "PI_CLUSTER_NUMBER_VALIDATION_ERROR_TITLE";
	public static final String PI_CLUSTER_PREDICTIONS_COLUMNS_GROUP_DATA = "PI_CLUSTER_PREDICTIONS_COLUMNS_GROUP_DATA";
	public static final String PI_TOTAL_CLUSTER_NUMBER = "PI_TOTAL_CLUSTER_NUMBER";
	public static final String PI_CLUSTER_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION = "PI_CLUSTER_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION";
	public static final String PI_NUMBER_OF_CLUSTERS = "PI_NUMBER_OF_CLUSTERS";
	// Bundle name
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.ClusterPredictLrb";
	// Singleton instance
	private final static ClusterPredictLrb INSTANCE = new ClusterPredictLrb();

	/**
	 * Constructor privee pour garantir le pattern Singleton
	 */
	private ClusterPredictLrb() {
		// Resources are looked up through this class's own class loader, so the bundle must be
		// visible to it.
		super(BUNDLE_NAME, ClusterPredictLrb.class.getClassLoader());
	}

	/**
	 * Acces au bundle
	 */
	public static ResourceBundle getBundle() {
		return INSTANCE.getResourceBundle();
	}

	/**
	 * Acces statique a getString
	 */
	public static String getString(String pKey) {
		return INSTANCE.getStringImpl(pKey);
	}

	/**
	 * Acces statique a getString
	 */
	public static String get(String pKey) {
		// Alias for getString, so callers can use the same get(key) form as the other message
		// classes.
		return getString(pKey);
	}

	/**
	 * Acces statique a getImage
	 */
	public static Image getImage(String pKey) {
		// Also forwards straight to the shared instance, like the other accessors here.
		return INSTANCE.getImageImpl(pKey);
	}

	/**
	 * Acces statique a format
	 */
	public static String format(String pKey, Object... pArgs) {
		// pArgs are passed on unchanged to the instance's formatting of the keyed message.
		return INSTANCE.formatImpl(pKey, pArgs);
	}

	/**
	 * Acces statique a getIcon
	 */
	public static Icon getIcon(String pKey) {
		return INSTANCE.getIconImpl(pKey);
	}

	/**
	 * Acces statique a getInteger
	 */
	public static Integer getInteger(String pKey) {
		return INSTANCE.getIntegerImpl(pKey);
	}

}
