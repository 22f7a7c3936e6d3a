/*
 * Turns a key into a localized string, a formatted message, an image, an icon or an integer. Each
 * static method hands the key to one private instance and returns what that instance's inherited
 * *Impl method gives. Callers should pass one of the key constants below. The instance is created
 * when the class is initialized, so it exists before any static method can run.
 */
package oracle.dmt.dataminer.core.res;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Static accessor for the resource bundle behind the core library's shared strings.
 * Each key constant's value equals its own name; the bundle holds the texts.
 */
public class CoreCommonLrb extends MessagesBase {
   public static final String ALGORITHM = "ALGORITHM";
   public static final String ALL = "ALL";
   public static final String APPLY = "APPLY";
   public static final String ASCENDING = "ASCENDING";
   public static final String AVAILABLE = "AVAILABLE";
   public static final String AVG_ACCURACY_COL = "AVG_ACCURACY_COL";
   public static final String COLUMN = "COLUMN";
   public static final String COMMENT = "COMMENT";
   public static final String COST = "COST";
   public static final String COUNT = "COUNT";
   public static final String DATA_LENGTH = "DATA_LENGTH";
   public static final String DATA_TYPE = "DATA_TYPE";
   public static final String DESCENDING = "DESCENDING";
   public static final String ERROR = "ERROR";
   public static final String FILTER = "FILTER";
   public static final String FILTER_OPERATOR_CONTAINS = "FILTER_OPERATOR_CONTAINS";
   public static final String FILTER_OPERATOR_EQUALS = "FILTER_OPERATOR_EQUALS";
   public static final String FILTER_OPERATOR_EXIST = "FILTER_OPERATOR_EXIST";
   public static final String FILTER_OPERATOR_STARTS = "FILTER_OPERATOR_STARTS";
   public static final String FIND = "FIND";
   public static final String GENERAL = "GENERAL";
   public static final String HINT = "HINT";
   public static final String ID = "ID";
   public static final String IF = "IF";
   public static final String ITEM = "ITEM";
   public static final String ITEMS = "ITEMS";
   public static final String LEVEL = "LEVEL";
   public static final String LOCATION = "LOCATION";
   public static final String MAXIMUM_SHORT = "MAXIMUM_SHORT";
   public static final String MEAN_ABSOLUTE_ERROR = "MEAN_ABSOLUTE_ERROR";
   public static final String MEAN_ACTUAL_VALUE = "MEAN_ACTUAL_VALUE";
   public static final String MEAN_PREDICTED_VALUE = "MEAN_PREDICTED_VALUE";
   public static final String METRIC = "METRIC";
   public static final String MINIMUM_SHORT = "MINIMUM_SHORT";
   public static final String MINING_TYPE = "MINING_TYPE";
   public static final String MODEL = "MODEL";
   public static final String MODEL_NAME = "MODEL_NAME";
   public static final String MSG_FILTER_ACTIVE = "MSG_FILTER_ACTIVE";
   public static final String MSG_FILTER_DUPLICATE = "MSG_FILTER_DUPLICATE";
   public static final String MSG_FILTER_INCOMPLET = "MSG_FILTER_INCOMPLET";
   public static final String MSG_FILTER_NO_FILTER = "MSG_FILTER_NO_FILTER";
   public static final String MSG_OVERWRITE_FILE_WARNING = "MSG_OVERWRITE_FILE_WARNING";
   public static final String NAME = "NAME";
   public static final String NO = "NO";
   public static final String NONE = "NONE";
   public static final String OVERALL_ACCURACY_COL = "OVERALL_ACCURACY_COL";
   public static final String OWNER = "OWNER";
   public static final String PARTITION_TEST_RESULT_PARTITION_ID = "PARTITION_TEST_RESULT_PARTITION_ID";
   public static final String PARTITION_TEST_RESULT_PARTITION_NAME = "PARTITION_TEST_RESULT_PARTITION_NAME";
   public static final String PREDICTIVE_CONFIDENCE = "PREDICTIVE_CONFIDENCE";
   public static final String ROOT_MEAN_SQRT_ERROR = "ROOT_MEAN_SQRT_ERROR";
   public static final String SELECTED = "SELECTED";
   public static final String SETTINGS = "SETTINGS";
   public static final String SOURCE = "SOURCE";
   public static final String SUMMARY = "SUMMARY";
   public static final String TARGET = "TARGET";
   public static final String THEN = "THEN";
   public static final String TYPE = "TYPE";
   public static final String VALUE = "VALUE";
   public static final String WARNING = "WARNING";
   public static final String YES = "YES";

   /**
    * Created during class initialization and never replaced. Every static accessor can therefore
    * use it without a null check, and the private constructor stops any other instance from being
    * made.
    */
   private static final CoreCommonLrb INSTANCE = new CoreCommonLrb();

   private CoreCommonLrb() {
      // The base name is written out as literal text, so renaming or moving this class does not
      // change it. This class's own loader is passed along with it.
      super("oracle.dmt.dataminer.core.res.CoreCommonLrb", CoreCommonLrb.class.getClassLoader());
   }

   /**
    * Returns the bundle object itself, for callers that need lookups the typed accessors below do
    * not offer.
    */
   public static ResourceBundle getBundle() {
      return INSTANCE.getResourceBundle();
   }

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
    * Varargs arrive as one array: format(KEY) passes an empty array, not null. format(KEY, a, b)
    * passes a two-element array to formatImpl.
    */
   public static String format(String key, Object... args) {
      return INSTANCE.formatImpl(key, args);
   }

   public static Icon getIcon(String key) {
      return INSTANCE.getIconImpl(key);
   }

   /**
    * The result is boxed, so callers that unbox it into an int must be sure the key resolves to a
    * value.
    */
   public static Integer getInteger(String key) {
      return INSTANCE.getIntegerImpl(key);
   }
}
