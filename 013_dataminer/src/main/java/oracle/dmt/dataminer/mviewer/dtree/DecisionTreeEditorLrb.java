/*
 * Gives static access to the decision tree viewer's localized strings, images, icons and integers
 * through one shared MessagesBase instance bound to a single resource bundle. Callers pass one of
 * the key constants, or an equal literal, to a static accessor. Each accessor delegates to the
 * matching MessagesBase implementation method on that instance, so all lookups go through the same
 * bundle and class loader. The instance is built when the class is initialised, so no setup call
 * is needed before first use.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DecisionTreeEditorLrb extends MessagesBase {

   /**
    * Each constant is a resource key whose string equals its own name, so the constant and the
    * literal are interchangeable, as DecisionTreeContextMenu shows by using both forms.
    */
   public static final String TARGET_VALUE_PERCENTAGE = "TARGET_VALUE_PERCENTAGE";
   public static final String MAX_TARGET_VALUES = "MAX_TARGET_VALUES";
   public static final String NODE_SUPPORT = "NODE_SUPPORT";
   public static final String SORT_OPTIONS_LABEL = "SORT_OPTIONS_LABEL";
   public static final String EDIT_NODE = "EDIT_NODE";
   public static final String TARGET_VALUE_RECORD_COUNT =
       "TARGET_VALUE_RECORD_COUNT";
   public static final String RULE_SUPPORT = "RULE_SUPPORT";
   public static final String SHOW_DETAIL_HEADER = "SHOW_DETAIL_HEADER";
   public static final String NODE_OPTIONS_LABEL = "NODE_OPTIONS_LABEL";
   public static final String SURROGATE_TOOL_TIP =
       "SURROGATE_TOOL_TIP";
   public static final String RULE_TOOL_TIP = "RULE_TOOL_TIP";
   public static final String VERTICAL = "VERTICAL";
   public static final String SURROGATE_PANEL_LABEL =
       "SURROGATE_PANEL_LABEL";
   public static final String NODE_PREDICTION = "NODE_PREDICTION";
   public static final String BUILD_NODE_SECONDARY = "BUILD_NODE_SECONDARY";
   public static final String LAYOUT_OPTIONS_LABEL =
       "LAYOUT_OPTIONS_LABEL";
   public static final String SORT_TIP = "SORT_TIP";
   public static final String LONG_VALUES_LABEL = "LONG_VALUES_LABEL";
   public static final String NODE_ID = "NODE_ID";
   public static final String NO_SELECTION = "NO_SELECTION";
   public static final String MALFORMED_MODEL = "MALFORMED_MODEL";
   public static final String TARGET_VALUE = "TARGET_VALUE";
   public static final String HORIZONTAL_LAYOUT = "HORIZONTAL_LAYOUT";
   public static final String RESET_LAYOUT = "RESET_LAYOUT";
   public static final String TOGGLE_HEADER_MORE_TIP =
       "TOGGLE_HEADER_MORE_TIP";
   public static final String MAX_TARGET_VALUES_TIP =
       "MAX_TARGET_VALUES_TIP";
   public static final String HORIZONTAL = "HORIZONTAL";
   public static final String TARGET_VALUES_LABEL =
       "TARGET_VALUES_LABEL";
   public static final String RULE_LABEL = "RULE_LABEL";
   public static final String RULE_CONFIDENCE = "RULE_CONFIDENCE";
   public static final String RULE_SEPARATOR_AND =
       "RULE_SEPARATOR_AND";
   public static final String DATA_SOURCE_NODE_TERTIARY =
       "DATA_SOURCE_NODE_TERTIARY";
   public static final String NODE_SPLIT = "NODE_SPLIT";
   public static final String NODE_SPLIT_PREDICATE =
       "NODE_SPLIT_PREDICATE";
   public static final String NULL_RULE_ELEMENT = "NULL_RULE_ELEMENT";
   public static final String INFO_LABEL = "INFO_LABEL";
   public static final String RULE_IS_IN_COMPARISON =
       "RULE_IS_IN_COMPARISON";
   public static final String VERTICAL_LAYOUT = "VERTICAL_LAYOUT";
   public static final String CONFIDENCE_ORDER = "CONFIDENCE_ORDER";
   public static final String NODE_CONFIDENCE = "NODE_CONFIDENCE";
   public static final String LINK = "LINK";
   public static final String ROOT_ORDER = "ROOT_ORDER";
   public static final String TRUNCATE_TIP = "TRUNCATE_TIP";
   public static final String RULE_SEPARATOR_THEN =
       "RULE_SEPARATOR_THEN";
   public static final String MULTI_SELECTION = "MULTI_SELECTION";
   public static final String WRAP_RULE_OPTION = "WRAP_RULE_OPTION";
   public static final String SURROGATE_LABEL = "SURROGATE_LABEL";
   public static final String RULE_PANEL_LABEL = "RULE_PANEL_LABEL";
   public static final String RULE_SEPARATOR_IF = "RULE_SEPARATOR_IF";
   public static final String SHOW_HISTOGRAM_TIP =
       "SHOW_HISTOGRAM_TIP";
   public static final String TRUNCATE_LABEL = "TRUNCATE_LABEL";
   public static final String NULL_PREDICATE = "NULL_PREDICATE";
   public static final String SORT_BY_CONFIDENCE =
       "SORT_BY_CONFIDENCE";
   public static final String RULE_IS_COMPARISON =
       "RULE_IS_COMPARISON";
   public static final String SORT_BY_ROOT_ORDER =
       "SORT_BY_ROOT_ORDER";
   public static final String SHOW_HISTOGRAM = "SHOW_HISTOGRAM";
   public static final String TARGET_VALUES_TOOL_TIP =
       "TARGET_VALUES_TOOL_TIP";
   public static final String TREE_NODE_MIN_MAX = "TREE_NODE_MIN_MAX";

   /**
    * The bundle base name matches this class's fully qualified name, so the bundle is named after
    * this class within its package.
    */
   private static final String BUNDLE_NAME =
     "oracle.dmt.dataminer.mviewer.dtree.DecisionTreeEditorLrb";

  /**
   * Created eagerly during class initialisation, so every static accessor shares one instance
   * backed by one bundle.
   */
  private static final DecisionTreeEditorLrb INSTANCE =
    new DecisionTreeEditorLrb();


  /**
   * The constructor is private so INSTANCE is the only object, and this class's own loader is
   * passed for resolving the bundle.
   */
  private DecisionTreeEditorLrb() {
    super(BUNDLE_NAME, DecisionTreeEditorLrb.class.getClassLoader());
  }

  /**
   * Exposes the underlying ResourceBundle for callers that need the bundle itself rather than
   * single values.
   */
  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String res) {
    return INSTANCE.getStringImpl(res);
  }

  /**
   * Short alias of getString; for example, get(EDIT_NODE) and getString("EDIT_NODE") return the
   * same text.
   */
  public static String get(String res) {
    return getString(res);
  }

  /**
   * Image lookups delegate to getImageImpl on the shared instance, just as the icon and integer
   * lookups below delegate to their own Impl methods.
   */
  public static Image getImage(String res) {
    return INSTANCE.getImageImpl(res);
  }

  /**
   * The varargs values arrive as an array and go to formatImpl together with the key.
   */
  public static String format(String res, Object... objects) {
    return INSTANCE.formatImpl(res, objects);
  }
  
  /**
   * Icon lookup for a key, through getIconImpl on the shared instance.
   */
  public static Icon getIcon(String res) {
    return INSTANCE.getIconImpl(res);
  }

  /**
   * Integer lookup for a key, through getIntegerImpl on the shared instance.
   */
  public static Integer getInteger(String res) {
    return INSTANCE.getIntegerImpl(res);
  }
}
