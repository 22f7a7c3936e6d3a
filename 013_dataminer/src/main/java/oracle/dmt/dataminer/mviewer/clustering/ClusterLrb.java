/*
 * Gives static access to the localized resource bundle of the clustering viewer. The string
 * constants are lookup keys. Each static accessor hands its key to one private instance, built
 * once from the bundle's base name and this class's class loader. Callers only use the static
 * methods and never create an instance.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ClusterLrb extends MessagesBase {
  /**
   * The value of each key constant is the same as its name. Callers pass these constants to get,
   * getString, format and the other static lookups below.
   */
  public static final String DETAIL_CLUSTER = "DETAIL_CLUSTER";
  public static final String SELECT_SINGLE_ATTRIBUTE = "SELECT_SINGLE_ATTRIBUTE";
  public static final String DETAIL_TABLE_COLUMN_NAME = "DETAIL_TABLE_COLUMN_NAME";
  public static final String DETAIL_CLUSTER_EDITOR_LOADING =
    "DETAIL_CLUSTER_EDITOR_LOADING";
  public static final String NO_HISTOGRAM_TO_DISPLAY = "NO_HISTOGRAM_TO_DISPLAY";
  public static final String CLUSTER_DETAIL_SELECTED_ATTRIBUTES_LIMIT =
    "CLUSTER_DETAIL_SELECTED_ATTRIBUTES_LIMIT";
  public static final String DETAIL_CLUSTER_FAILURE_MESG =
    "DETAIL_CLUSTER_FAILURE_MESG";
  public static final String FETCH_SIZE_RANGE = "FETCH_SIZE_RANGE";
  public static final String DETAIL_TABLE_COLUMN_MEAN =
    "DETAIL_TABLE_COLUMN_MEAN";
  public static final String DETAIL_CLUSTER_UNRECOGNIZED_MODEL_TYPE =
    "DETAIL_CLUSTER_UNRECOGNIZED_MODEL_TYPE";
  public static final String DETAIL_TABLE_COLUMN_HISTOGRAM =
    "DETAIL_TABLE_COLUMN_HISTOGRAM";
  public static final String FETCH_SIZE_ADA = "FETCH_SIZE_ADA";
  public static final String DETAIL_TABLE_COLUMN_SUPPORT =
    "DETAIL_TABLE_COLUMN_SUPPORT";
  public static final String FILTER_PROCESS_FAILURE_TITLE =
    "FILTER_PROCESS_FAILURE_TITLE";
  public static final String CLUSTER_PANEL_NAME = "CLUSTER_PANEL_NAME";
  public static final String DETAIL_TABLE_COLUMN_VARIANCE =
    "DETAIL_TABLE_COLUMN_VARIANCE";
  public static final String DETAIL_CLUSTER_FAILURE_TITLE =
    "DETAIL_CLUSTER_FAILURE_TITLE";
  public static final String QUERY_ADA = "QUERY_ADA";
  public static final String DETAIL_TABLE_TOOL_TIP_HISTOGRAM =
    "DETAIL_TABLE_TOOL_TIP_HISTOGRAM";
  public static final String DETAIL_CLUSTER_ADA =
    "DETAIL_CLUSTER_ADA";
  public static final String HISTOGRAM_Y_AXIS = "HISTOGRAM_Y_AXIS";
  public static final String LEAVES_ONLY = "LEAVES_ONLY";
  public static final String DETAIL_TABLE_COLUMN_CONFIDENCE =
    "DETAIL_TABLE_COLUMN_CONFIDENCE";
  public static final String FETCH_SIZE = "FETCH_SIZE";
  public static final String FILTER_PROCESS_FAILURE_MESG =
    "FILTER_PROCESS_FAILURE_MESG";
  public static final String DETAIL_TABLE_COLUMN_MODE =
    "DETAIL_TABLE_COLUMN_MODE";
  public static final String QUERY = "QUERY";
  public static final String LEAVES_ONLY_ADA = "LEAVES_ONLY_ADA";
  public static final String ATTRIBUTES_ROWS_OUT_OF_TOTAL =
    "ATTRIBUTES_ROWS_OUT_OF_TOTAL";
  public static final String DETAIL_CLUSTER_FAILED_TO_LOAD =
    "DETAIL_CLUSTER_FAILED_TO_LOAD";

  /**
   * This base name is given to the MessagesBase constructor. It is the fully qualified name of
   * this class.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.mviewer.clustering.ClusterLrb";

  /**
   * This instance is created eagerly when the class is initialized, so every static accessor works
   * through this single object. The private constructor stops any other instance from being made.
   */
  private static final ClusterLrb INSTANCE = new ClusterLrb();

  /**
   * Passing this class's own class loader makes the bundle resolve through the loader that loaded
   * ClusterLrb.
   */
  private ClusterLrb() {
    super(BUNDLE_NAME, ClusterLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * This is a shorter alias for getString and gives the same result for the same key.
   */
  public static String get(String key) {
    return getString(key);
  }

  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * The varargs arrive as an array and are passed on unchanged, together with the key, to
   * formatImpl.
   */
  public static String format(String key, Object... arguments) {
    return INSTANCE.formatImpl(key, arguments);
  }

  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * This returns the boxed Integer that getIntegerImpl gives for the key.
   */
  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }

}
