/*
 * Gives Data Miner code one static entry point for reading its localized resources: strings,
 * formatted messages, images, icons and integers. Each constant below is a key, and the value of
 * each key is the same text as its name. Every static accessor forwards to the single private
 * INSTANCE, so all callers share one MessagesBase object tied to this class's bundle.
 */
package oracle.dmt.dataminer;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CommonLrb extends MessagesBase {
   /**
    * Callers pass these constants to getString, format and the other lookups instead of literal
    * keys, so changing a constant's value changes which bundle entry is read everywhere it is
    * used.
    */
   public static final String TARGET = "TARGET";
   public static final String MSG_BMP_FILES = "MSG_BMP_FILES";
   public static final String MSG_FILTER_ACTIVE = "MSG_FILTER_ACTIVE";
   public static final String COLUMN = "COLUMN";
   public static final String MEASURE = "MEASURE";
   public static final String SORT_BY = "SORT_BY";
   public static final String MSG_DATAMINER_EDITOR_FAILURE_MODEL_DOES_NOT_EXIST = "MSG_DATAMINER_EDITOR_FAILURE_MODEL_DOES_NOT_EXIST";
   public static final String SETTINGS = "SETTINGS";
   public static final String VALUE = "VALUE";
   public static final String TABLE_UP = "TABLE_UP";
   public static final String DESCENDING = "DESCENDING";
   public static final String FIND = "FIND";
   public static final String SYNONYM_UP = "SYNONYM_UP";
   public static final String ERROR = "ERROR";
   public static final String NONE = "NONE";
   public static final String DATA_TYPE = "DATA_TYPE";
   public static final String TYPE = "TYPE";
   public static final String MSG_NO_SELECTION_MULTI = "MSG_NO_SELECTION_MULTI";
   public static final String NUMBER = "NUMBER";
   public static final String MATCH_ALL = "MATCH_ALL";
   public static final String TITLE_DATAMINER_EDITOR_FAILURE = "TITLE_DATAMINER_EDITOR_FAILURE";
   public static final String COMMON_SOURCE = "COMMON_SOURCE";
   public static final String SEARCH = "SEARCH";
   public static final String COMMON_AUTOMATIC = "COMMON_AUTOMATIC";
   public static final String VIEW_UP = "VIEW_UP";
   public static final String WARNING = "WARNING";
   public static final String NAME = "NAME";
   public static final String MSG_TABLE_NO_RESULTS = "MSG_TABLE_NO_RESULTS";
   public static final String MSG_JPG_FILES = "MSG_JPG_FILES";
   public static final String MODELS = "MODELS";
   public static final String QUERY = "QUERY";
   public static final String MSG_FILTER_NO_FILTER = "MSG_FILTER_NO_FILTER";
   public static final String COMMON_ADD = "COMMON_ADD";
   public static final String LESS = "LESS";
   public static final String LOADING = "LOADING";
   public static final String PARTITION_NAME = "PARTITION_NAME";
   public static final String MSG_SHOW_ONLY_FILTERED = "MSG_SHOW_ONLY_FILTERED";
   public static final String MSG_EXCEPTION = "MSG_EXCEPTION";
   public static final String MSG_BASE_FILENAME = "MSG_BASE_FILENAME";
   public static final String MSG_FILTER_ERROR = "MSG_FILTER_ERROR";
   public static final String MSG_TABLE_ERROR = "MSG_TABLE_ERROR";
   public static final String PARTITION_ID = "PARTITION_ID";
   public static final String MESSAGE = "MESSAGE";
   public static final String SAVE = "SAVE";
   public static final String OK = "OK";
   public static final String COMMON_REMOVE = "COMMON_REMOVE";
   public static final String MSG_NO_SELECTION_TITLE = "MSG_NO_SELECTION_TITLE";
   public static final String HELP = "HELP";
   public static final String MSG_PNG_FILES = "MSG_PNG_FILES";
   public static final String COMMON_ALIAS = "COMMON_ALIAS";
   public static final String MODEL = "MODEL";
   public static final String MORE = "MORE";
   public static final String ASCENDING = "ASCENDING";
   public static final String OPERATOR = "OPERATOR";
   public static final String MATCH_ANY = "MATCH_ANY";
   public static final String CANCEL = "CANCEL";
   public static final String MSG_DATAMINER_DATA_PROFILE_EDITOR_FAILURE_DATA_DOES_NOT_EXIST = "MSG_DATAMINER_DATA_PROFILE_EDITOR_FAILURE_DATA_DOES_NOT_EXIST";
   public static final String STRING = "STRING";
   public static final String COMMON_RESET = "COMMON_RESET";
   private static final String BUNDLE_NAME = "oracle.dmt.dataminer.CommonLrb";
   /**
    * Created eagerly when the class loads, before any static accessor can run, so the accessors
    * never see a null instance.
    */
   private static final CommonLrb INSTANCE = new CommonLrb();

   /**
    * The private constructor keeps INSTANCE the only object. It hands MessagesBase the bundle's
    * base name and this class's own class loader, so lookups resolve against resources visible to
    * this class.
    */
   private CommonLrb() {
      super("oracle.dmt.dataminer.CommonLrb", CommonLrb.class.getClassLoader());
   }

   /**
    * Returns the bundle held by the shared instance, for callers that need direct ResourceBundle
    * access rather than a single key.
    */
   public static ResourceBundle getBundle() {
      return INSTANCE.getResourceBundle();
   }

   public static String getString(String key) {
      return INSTANCE.getStringImpl(key);
   }

   /**
    * Shorter alias that gives exactly the same result as getString for the same key.
    */
   public static String get(String key) {
      return getString(key);
   }

   public static Image getImage(String key) {
      return INSTANCE.getImageImpl(key);
   }

   /**
    * The varargs arrive here as an Object array and are passed unchanged to formatImpl, which
    * fills them into the pattern stored under key.
    */
   public static String format(String key, Object... args) {
      return INSTANCE.formatImpl(key, args);
   }

   public static Icon getIcon(String key) {
      return INSTANCE.getIconImpl(key);
   }

   public static Integer getInteger(String key) {
      return INSTANCE.getIntegerImpl(key);
   }
}
