/*
 * Gives the rest of the program static access to one resource bundle, looked up by the string key
 * constants declared below. A single private instance is built when the class initializes, and the
 * constructor passes the bundle name and this class's loader to MessagesBase. Every public static
 * method forwards its key to the matching lookup method on that instance, so callers never create
 * the class themselves. The same key can be read back as a string, a formatted message, an image,
 * an icon or an integer.
 */
package oracle.dmt.dataminer.res;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class IconsLrb
  extends MessagesBase
{

  /**
   * Each key constant holds a string equal to its own name. That value is what reaches the lookup
   * methods, so it has to match the key spelling used in the bundle.
   */
  public static final String TREND_EDITOR_ICON = "TREND_EDITOR_ICON";
  public static final String TURN_OFF = "TURN_OFF";
  public static final String TURN_ON = "TURN_ON";
  public static final String SHOW_JSON_PATH_ICON = "SHOW_JSON_PATH_ICON";
  public static final String EDITOR_ICON = "EDITOR_ICON";
  public static final String AGGREGATION_FUNCTION_ICON = "AGGREGATION_FUNCTION_ICON";
  public static final String LEGEND_ICON = "LEGEND_ICON";
  public static final String PI_ATTR_GROUP_VALUE_ADD_EXPRESSION_ICON = "PI_ATTR_GROUP_VALUE_ADD_EXPRESSION_ICON";
  public static final String CUSTOM_TRANSFORMATION_LABEL_UP_ICON = "CUSTOM_TRANSFORMATION_LABEL_UP_ICON";
  public static final String BATMAN_ICON = "BATMAN_ICON";
  public static final String AUTO_USAGE_ICON = "AUTO_USAGE_ICON";
  public static final String ATTR_IGNORE_ICON = "ATTR_IGNORE_ICON";
  public static final String SUB_GROUP_BY_EDIT = "SUB_GROUP_BY_EDIT";
  public static final String PI_ATTR_GROUP_MODEL_MORE = "PI_ATTR_GROUP_MODEL_MORE";
  public static final String BOX_GRAPH_IMAGE = "BOX_GRAPH_IMAGE";
  public static final String ERROR_STATUS_ICON = "ERROR_STATUS_ICON";
  public static final String PI_ATTR_GROUP_VALUE_CLEAR_ICON = "PI_ATTR_GROUP_VALUE_CLEAR_ICON";
  public static final String PARTITIONS_ICON = "PARTITIONS_ICON";
  public static final String PARTITION_MODEL_ICON = "PARTITION_MODEL_ICON";
  public static final String WARNING_STATUS_ICON = "WARNING_STATUS_ICON";
  public static final String RECTANGLE_BAR_GRAPH_IMAGE = "RECTANGLE_BAR_GRAPH_IMAGE";
  public static final String PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS = "PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS";
  public static final String PARTITION_MODEL_MENU_ICON = "PARTITION_MODEL_MENU_ICON";
  public static final String WORKFLOW_NODE_ICON = "WORKFLOW_NODE_ICON";
  public static final String EXPAND_ICON = "EXPAND_ICON";
  public static final String MTYPE_CATEGORICAL_ICON = "MTYPE_CATEGORICAL_ICON";
  public static final String FILTER_ATTR_UNKNOWN_ICON = "FILTER_ATTR_UNKNOWN_ICON";
  public static final String LINE_GRAPH_IMAGE = "LINE_GRAPH_IMAGE";
  public static final String COMPLETE_WITH_WARNING_ICON = "COMPLETE_WITH_WARNING_ICON";
  public static final String FILTER_ATTR_INCLUDE_FORCE = "FILTER_ATTR_INCLUDE_FORCE";
  public static final String CUSTOM_TRANSFORMATION_LABEL_DOWN_ICON = "CUSTOM_TRANSFORMATION_LABEL_DOWN_ICON";
  public static final String TOGGLE_DETAIL_ICON = "TOGGLE_DETAIL_ICON";
  public static final String SORT_CONFIDENCE_ICON = "SORT_CONFIDENCE_ICON";
  public static final String RUNNING_NODE_ICON = "RUNNING_NODE_ICON";
  public static final String MTYPE_CUSTOM_TEXT_ICON = "MTYPE_CUSTOM_TEXT_ICON";
  public static final String CREATE_WORKFLOW_DIALOG_IMAGE = "CREATE_WORKFLOW_DIALOG_IMAGE";
  public static final String PARTITION_KEY_ICON = "PARTITION_KEY_ICON";
  public static final String MAXIMIZE = "MAXIMIZE";
  public static final String DUAL_Y_BAR_GRAPH_IMAGE = "DUAL_Y_BAR_GRAPH_IMAGE";
  public static final String PI_BUILD_GROUP_MODEL_BUILT_ICON = "PI_BUILD_GROUP_MODEL_BUILT_ICON";
  public static final String TREE_DIAGRAM_H_ICON = "TREE_DIAGRAM_H_ICON";
  public static final String UNKNOWN_SETTING_ICON = "UNKNOWN_SETTING_ICON";
  public static final String GENERATE_DATA_GUIDE = "GENERATE_DATA_GUIDE";
  public static final String MTYPE_NUMERICAL_ICON = "MTYPE_NUMERICAL_ICON";
  public static final String HISTOGRAM_GRAPH_IMAGE = "HISTOGRAM_GRAPH_IMAGE";
  public static final String BAR_GRAPH_IMAGE = "BAR_GRAPH_IMAGE";
  public static final String CHART_ICON =  "CHART_ICON";
  public static final String TUNE_ICON = "TUNE_ICON";

  public static final String PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA = "PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA";
  public static final String NOT_RUNNING_NODE_ICON = "NOT_RUNNING_NODE_ICON";
  public static final String COLLAPSE_ICON = "COLLAPSE_ICON";
  public static final String RUNNING_ICON = "RUNNING_ICON";
  public static final String TOGGLE_BAR_GRAPH_ICON = "TOGGLE_BAR_GRAPH_ICON";
  public static final String RESTORE = "RESTORE";
  public static final String QUEUED_ICON = "QUEUED_ICON";
  public static final String TREE_DIAGRAM_V_ICON = "TREE_DIAGRAM_V_ICON";
  public static final String SCATTER_GRAPH_IMAGE = "SCATTER_GRAPH_IMAGE";
  public static final String WIZARD_IMAGE = "WIZARD_IMAGE";

  /**
   * This fully qualified bundle name is identical to this class's own name. It is handed to the
   * superclass once, when INSTANCE is created.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.res.IconsLrb"; //$NON-NLS-1$

  /**
   * The constructor is private, so INSTANCE below is the only object of this class. It passes this
   * class's own loader along with the bundle name.
   */
  private IconsLrb()
  {
    super(BUNDLE_NAME, IconsLrb.class.getClassLoader());
  }

  /**
   * INSTANCE is created during class initialization. BUNDLE_NAME is a compile-time constant, so
   * the constructor already sees its value, and every static method reads this one shared
   * instance.
   */
  private static final IconsLrb INSTANCE = new IconsLrb();

  /**
   * Returns the text stored under key by delegating to getStringImpl on the shared instance.
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * An alias that only calls getString, so both methods return the same result for the same key.
   */
  public static String get(String key)
  {
    return getString(key);
  }

  /**
   * Resolves key to an AWT Image through the shared instance. getIcon does the same thing for a
   * Swing Icon.
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Looks up the pattern stored under key and fills it with params through formatImpl. When there
   * are no arguments, Java varargs passes an empty array, not null.
   */
  public static String format(String key, Object ... params)
  {
    return INSTANCE.formatImpl(key, params);
  }

  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * Returns the entry stored under key as a boxed Integer through getIntegerImpl on the shared
   * instance.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }

}
