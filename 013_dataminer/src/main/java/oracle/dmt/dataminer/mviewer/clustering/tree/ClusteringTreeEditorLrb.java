/*
 * Gives the clustering tree viewer static lookups of localized text, images, icons and integers by
 * key. The constants are the keys. A single private instance is bound to this class's bundle name
 * and class loader, and is built when the class is initialized. Every static accessor forwards to
 * the matching Impl method of that instance, so callers never create or hold an instance of their
 * own.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ClusteringTreeEditorLrb extends MessagesBase {
   /**
    * Each constant's value is spelled exactly like its name, so passing the constant and passing
    * the literal name pick the same entry. Other classes rely on this by passing literals such as
    * get("NODE_OPTIONS_LABEL"), so changing a value here would silently break those lookups.
    */
   public static final String CLUSTER_PERCENT = "CLUSTER_PERCENT";
   public static final String ATTRIBUTE_COLUMN = "ATTRIBUTE_COLUMN";
   public static final String CONFIDENCE_COLUMN = "CONFIDENCE_COLUMN";
   public static final String VARIANCE_COLUMN = "VARIANCE_COLUMN";
   public static final String MEAN_COLUMN = "MEAN_COLUMN";
   public static final String MODE_COLUMN = "MODE_COLUMN";
   public static final String CENTROID_ATTR_COLUMN = "CENTROID_ATTR_COLUMN";
   public static final String LONG_VALUES_LABEL = "LONG_VALUES_LABEL";
   public static final String TRUNCATE_VALUE_LABEL = "TRUNCATE_VALUE_LABEL";
   public static final String TRUNCATE_NAME_LABEL = "TRUNCATE_NAME_LABEL";
   public static final String TREE_TAB_LABEL = "TREE_TAB_LABEL";
   public static final String TOP_N_ITEMS_LABEL = "TOP_N_ITEMS_LABEL";
   public static final String ALL_ITEMS = "ALL_ITEMS";
   public static final String NODE_OPTIONS_LABEL = "NODE_OPTIONS_LABEL";
   public static final String TRUNCATE_VALUE_TIP = "TRUNCATE_VALUE_TIP";
   public static final String TRUNCATE_NAME_TIP = "TRUNCATE_NAME_TIP";
   public static final String REFRESH_TIP = "REFRESH_TIP";
   public static final String SETTINGS_TIP = "SETTINGS_TIP";
   public static final String LAYOUT_OPTIONS_LABEL = "LAYOUT_OPTIONS_LABEL";
   public static final String VERTICAL_LAYOUT = "VERTICAL_LAYOUT";
   public static final String HORIZONTAL_LAYOUT = "HORIZONTAL_LAYOUT";
   public static final String QUERY_SETTINGS_TITLE = "QUERY_SETTINGS_TITLE";
   public static final String ATTRIBUTE_SUPPORT = "ATTRIBUTE_SUPPORT";
   public static final String CLUSTER_COUNT = "CLUSTER_COUNT";
   public static final String ERROR_MIN_VALUE = "ERROR_MIN_VALUE";
   public static final String ERROR_MIN_VALUE_TITLE = "ERROR_MIN_VALUE_TITLE";
   public static final String SHOW_DETAIL_HEADER = "SHOW_DETAIL_HEADER";
   public static final String SET_AS_DEFAULT = "SET_AS_DEFAULT";
   public static final String CLUSTER_TITLE = "CLUSTER_TITLE";
   public static final String CLUSTER_NAME = "CLUSTER_NAME";
   public static final String CLUSTER_NAME_INUSE = "CLUSTER_NAME_INUSE";
   public static final String RENAME_CLUSTER_TITLE = "RENAME_CLUSTER_TITLE";
   public static final String CLUSTER_NAME_INUSE_TITLE = "CLUSTER_NAME_INUSE_TITLE";
   public static final String CANCEL = "CANCEL";
   public static final String APPLY = "APPLY";
   /**
    * Keys from here to RULES_NONE supply the words used to assemble a cluster rule: IF, THEN and
    * AND, the comparison phrases, support, confidence, and the text shown when there is no rule.
    */
   public static final String WRAP_RULE_OPTION = "WRAP_RULE_OPTION";
   public static final String RULE_CONTAINER_LABEL = "RULE_CONTAINER_LABEL";
   public static final String RULE_SEPARATOR_IF = "RULE_SEPARATOR_IF";
   public static final String RULE_SEPARATOR_THEN = "RULE_SEPARATOR_THEN";
   public static final String RULE_SEPARATOR_AND = "RULE_SEPARATOR_AND";
   public static final String RULE_IS_NOT_COMPARISON = "RULE_IS_NOT_COMPARISON";
   public static final String RULE_IS_IN_COMPARISON = "RULE_IS_IN_COMPARISON";
   public static final String RULE_IS_NOT_IN_COMPARISON = "RULE_IS_NOT_IN_COMPARISON";
   public static final String RULE_IS_COMPARISON = "RULE_IS_COMPARISON";
   public static final String RULE_SUPPORT = "RULE_SUPPORT";
   public static final String RULE_CONFIDENCE = "RULE_CONFIDENCE";
   public static final String CLUSTER_SPLIT_PREDICATE = "CLUSTER_SPLIT_PREDICATE";
   public static final String RULE_CONSEQUENT = "RULE_CONSEQUENT";
   public static final String RULES_NONE = "RULES_NONE";
   public static final String ERROR = "ERROR";
   public static final String INTERRUPTED = "INTERRUPTED";
   public static final String LOADING_COMPONENTS = "LOADING_COMPONENTS";
   public static final String COMPONENT_ID_COLUMN = "COMPONENT_ID_COLUMN";
   public static final String COMPONENT_TAB = "COMPONENT_TAB";
   public static final String COMPONENT_TAB_TIP = "COMPONENT_TAB_TIP";
   public static final String CENTROID_TAB = "CENTROID_TAB";
   public static final String CENTROID_TAB_TIP = "CENTROID_TAB_TIP";
   public static final String RULE_TAB = "RULE_TAB";
   public static final String RULE_TAB_TIP = "RULE_TAB_TIP";
   public static final String MAX_DISPLAYED_ATTRIBUTES_TIP = "MAX_DISPLAYED_ATTRIBUTES_TIP";
   public static final String MAX_DISPLAYED_ATTRIBUTES = "MAX_DISPLAYED_ATTRIBUTES";
   public static final String TOPN_ATTRIBUTES = "TOPN_ATTRIBUTES";
   public static final String CLUSTER_SPLIT = "CLUSTER_SPLIT";
   public static final String IMPORTANCE_CONTAINER_LABEL = "IMPORTANCE_CONTAINER_LABEL";
   public static final String SETTINGS = "SETTINGS";
   public static final String OC_NOSELECT_MESSAGE = "OC_NOSELECT_MESSAGE";
   public static final String NO_COMPONENTS_FOUND = "NO_COMPONENTS_FOUND";
   public static final String KM_NOSELECT_MESSAGE = "KM_NOSELECT_MESSAGE";
   public static final String KM_NOMODEL_DETAILS_MESSAGE = "KM_NOMODEL_DETAILS_MESSAGE";
   public static final String HEADER_SHOW_DETAIL_TIP = "HEADER_SHOW_DETAIL_TIP";
   public static final String HEADER_HIDE_DETAIL_TIP = "HEADER_HIDE_DETAIL_TIP";
   /**
    * VERTICAL and HORIZONTAL label the preference radio buttons; they are separate entries from
    * VERTICAL_LAYOUT and HORIZONTAL_LAYOUT.
    */
   public static final String VERTICAL = "VERTICAL";
   public static final String HORIZONTAL = "HORIZONTAL";
   public static final String ERROR_NO_INPUT = "ERROR_NO_INPUT";
   public static final String ERROR_NO_INPUT_TITLE = "ERROR_NO_INPUT_TITLE";
   /**
    * The constructor writes out this same bundle name as a literal instead of using the constant,
    * so the two strings are independent and a change to one does not reach the other.
    */
   private static final String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditorLrb";
   /**
    * Created during class initialization, which finishes before any static accessor can run, so
    * the accessors never see this field unset.
    */
   private static final ClusteringTreeEditorLrb INSTANCE = new ClusteringTreeEditorLrb();

   /**
    * Private, so INSTANCE is the only object of this class. Passing this class's own loader means
    * the bundle is looked up through the loader that loaded this class.
    */
   private ClusteringTreeEditorLrb() {
      super("oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditorLrb", ClusteringTreeEditorLrb.class.getClassLoader());
   }

   /**
    * Exposes the underlying bundle for callers that need the raw ResourceBundle instead of a
    * single value.
    */
   public static ResourceBundle getBundle() {
      return INSTANCE.getResourceBundle();
   }

   public static String getString(String key) {
      return INSTANCE.getStringImpl(key);
   }

   /**
    * Short alias for getString that gives the same result for the same key.
    */
   public static String get(String key) {
      return getString(key);
   }

   public static Image getImage(String key) {
      return INSTANCE.getImageImpl(key);
   }

   /**
    * The varargs parameter lets callers pass any number of values, including none, to be filled
    * into the text stored under the key.
    */
   public static String format(String key, Object... arguments) {
      return INSTANCE.formatImpl(key, arguments);
   }

   public static Icon getIcon(String key) {
      return INSTANCE.getIconImpl(key);
   }

   /**
    * Returns the Integer wrapper rather than an int, so the result can be null; callers should not
    * unbox it without checking.
    */
   public static Integer getInteger(String key) {
      return INSTANCE.getIntegerImpl(key);
   }
}
