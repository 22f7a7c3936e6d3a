/*
 * Gives static access to the association rules texts, images, icons and integers kept in a
 * resource bundle. One private instance of this MessagesBase subclass is built when the class
 * loads. It is bound to the bundle named after this class and found through this class's loader.
 * Each static method hands its key to the matching method of that instance and returns its result,
 * and the string constants are the keys callers pass in.
 */
package oracle.dmt.dataminer.core.utils.res;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Static accessor for the resource bundle behind the association rules strings of the core library.
 * Each key constant's value equals its own name; the bundle holds the texts.
 */
public class ARLrb extends MessagesBase {
   /**
    * The value of each constant is the lookup key itself, so it must match the bundle entry
    * exactly as spelled, including ANTECENT_SUPPORT_PERCENT.
    */
   public static final String AGGREGATE_FOR_ANTECEDENT = "AGGREGATE_FOR_ANTECEDENT";
   public static final String AGGREGATE_FOR_ANTECEDENT_AVG = "AGGREGATE_FOR_ANTECEDENT_AVG";
   public static final String AGGREGATE_FOR_ANTECEDENT_ITEMSET = "AGGREGATE_FOR_ANTECEDENT_ITEMSET";
   public static final String AGGREGATE_FOR_CONSEQUENT = "AGGREGATE_FOR_CONSEQUENT";
   public static final String AGGREGATE_FOR_CONSEQUENT_AVG = "AGGREGATE_FOR_CONSEQUENT_AVG";
   public static final String AGGREGATE_FOR_CONSEQUENT_ITEMSET = "AGGREGATE_FOR_CONSEQUENT_ITEMSET";
   public static final String AGGREGATE_FOR_RULE = "AGGREGATE_FOR_RULE";
   public static final String AGGREGATE_FOR_RULE_AVG = "AGGREGATE_FOR_RULE_AVG";
   public static final String ANTECEDENT = "ANTECEDENT";
   public static final String ANTECEDENT_SUPPORT = "ANTECEDENT_SUPPORT";
   public static final String ANTECENT_SUPPORT_PERCENT = "ANTECENT_SUPPORT_PERCENT";
   public static final String CONFIDENCE = "CONFIDENCE";
   public static final String CONFIDENCE_PERCENT = "CONFIDENCE_PERCENT";
   public static final String CONSEQUENT = "CONSEQUENT";
   public static final String CONSEQUENT_SUPPORT = "CONSEQUENT_SUPPORT";
   public static final String CONSEQUENT_SUPPORT_PERCENT = "CONSEQUENT_SUPPORT_PERCENT";
   public static final String FILTER_TYPE_ITEM_EXCLUDE = "FILTER_TYPE_ITEM_EXCLUDE";
   public static final String FILTER_TYPE_ITEM_INCLUDE = "FILTER_TYPE_ITEM_INCLUDE";
   public static final String FILTER_TYPE_METRIC = "FILTER_TYPE_METRIC";
   public static final String ITEMSET = "ITEMSET";
   public static final String ITEMSETS = "ITEMSETS";
   public static final String ITEMSETS_ITEMS = "ITEMSETS_ITEMS";
   public static final String ITEMSET_STRUCTURE_NAME = "ITEMSET_STRUCTURE_NAME";
   public static final String ITEMSET_STRUCTURE_NAME_SUBNAME = "ITEMSET_STRUCTURE_NAME_SUBNAME";
   public static final String ITEMSET_STRUCTURE_NAME_SUBNAME_VALUE = "ITEMSET_STRUCTURE_NAME_SUBNAME_VALUE";
   public static final String ITEMSET_STRUCTURE_NAME_VALUE = "ITEMSET_STRUCTURE_NAME_VALUE";
   public static final String ITEMSET_STRUCTURE_SUBNAME = "ITEMSET_STRUCTURE_SUBNAME";
   public static final String ITEMSET_STRUCTURE_SUBNAME_VALUE = "ITEMSET_STRUCTURE_SUBNAME_VALUE";
   public static final String ITEMSET_STRUCTURE_VALUE = "ITEMSET_STRUCTURE_VALUE";
   public static final String ITEMS_IN_RULE = "ITEMS_IN_RULE";
   public static final String LIFT = "LIFT";
   public static final String REV_CONFIDENCE = "REV_CONFIDENCE";
   public static final String RULE = "RULE";
   public static final String RULES = "RULES";
   public static final String RULES_FILTER_FILTER_FOR = "RULES_FILTER_FILTER_FOR";
   public static final String RULES_FILTER_FILTER_ON = "RULES_FILTER_FILTER_ON";
   public static final String RULES_FILTER_TYPE = "RULES_FILTER_TYPE";
   public static final String RULES_FILTER_VALUE = "RULES_FILTER_VALUE";
   public static final String SUPPORT = "SUPPORT";
   public static final String SUPPORT_COUNT = "SUPPORT_COUNT";
   public static final String SUPPORT_PERCENT = "SUPPORT_PERCENT";

   /**
    * Created eagerly during class initialization, so the bundle binding exists before any static
    * accessor runs.
    */
   private static final ARLrb INSTANCE = new ARLrb();

   /**
    * Private, so INSTANCE is the only object of this class.
    */
   private ARLrb() {
      // The base name is this class's fully qualified name, and the loader is the one that loaded
      // ARLrb, so the bundle is looked up beside this class.
      super("oracle.dmt.dataminer.core.utils.res.ARLrb", ARLrb.class.getClassLoader());
   }

   /**
    * Returns the bundle held by the single instance, for callers that need it directly.
    */
   public static ResourceBundle getBundle() {
      return INSTANCE.getResourceBundle();
   }

   /**
    * Every string lookup, including the get alias, ends here.
    */
   public static String getString(String key) {
      return INSTANCE.getStringImpl(key);
   }

   /**
    * Short alias for getString.
    */
   public static String get(String key) {
      return getString(key);
   }

   public static Image getImage(String key) {
      return INSTANCE.getImageImpl(key);
   }

   /**
    * The varargs reach formatImpl as one array; a call without arguments passes an empty array.
    */
   public static String format(String key, Object... args) {
      return INSTANCE.formatImpl(key, args);
   }

   public static Icon getIcon(String key) {
      return INSTANCE.getIconImpl(key);
   }

   /**
    * Returns a boxed Integer, as produced by getIntegerImpl for the key.
    */
   public static Integer getInteger(String key) {
      return INSTANCE.getIntegerImpl(key);
   }
}
