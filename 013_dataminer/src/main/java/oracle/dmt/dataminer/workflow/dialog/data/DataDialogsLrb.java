/*
 * Gives the data dialogs one shared, static entry point for looking up localized text, images,
 * icons, integers and formatted messages by key. A single instance is built eagerly and binds the
 * bundle base name and this class's loader to the inherited lookup machinery. Each static accessor
 * forwards its key unchanged to the matching inherited implementation method on that instance.
 * Callers pass one of the public key constants, and each constant's value is its own field name,
 * so the string that reaches the lookup is exactly that name. No call order is required, because
 * the instance exists as soon as the class is initialized.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Extends MessagesBase so that key resolution, formatting and resource loading are all inherited.
 * This class adds only the binding to one bundle and static wrappers that keep the instance hidden
 * from callers.
 */
public class DataDialogsLrb extends MessagesBase {

  // properties file keys
  public static final String PROFILE_GROUP_BY_NONE = "PROFILE_GROUP_BY_NONE";
  /**
   * Every key constant holds a string identical to its own field name. Renaming a field without
   * touching its literal keeps the old key, while editing the literal changes which bundle entry
   * is looked up, so the literal must stay in step with the bundle entries.
   */
  public static final String DATA_SOURCE_FAILURE_TITLE = "DATA_SOURCE_FAILURE_TITLE";
  public static final String DIALOG_FAIL_MSG = "DIALOG_FAIL_MSG";
  /**
   * This key and DATA_EXPLORE_CHOOSE_MODE_ALL_DATA further down are the two choices of the same
   * mode dialog, sampled versus all data. The all-data warning and the dialog title are separate
   * keys of their own.
   */
  public static final String DATA_EXPLORE_CHOOSE_MODE_SAMPLED_DATA = "DATA_EXPLORE_CHOOSE_MODE_SAMPLED_DATA";
  public static final String DATA_SOURCE_JSON_DATA_PANEL_TYPE = "DATA_SOURCE_JSON_DATA_PANEL_TYPE";
  public static final String IMPORT_DATAGUIDE_LOADING_FAILURE_MESSAGE = "IMPORT_DATAGUIDE_LOADING_FAILURE_MESSAGE";
  public static final String IMPORT_DATAGUIDE_TABLE_NODE_COLUMN_COL = "IMPORT_DATAGUIDE_TABLE_NODE_COLUMN_COL";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_STDDEV = "DATA_EXPLORE_STATS_DESCRIPTION_STDDEV";
  public static final String EXPORT_DATA_EXPORT_FILE_OVERWRITE = "EXPORT_DATA_EXPORT_FILE_OVERWRITE";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_TITLE = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_TITLE";
  public static final String DIALOG_TITLE = "DIALOG_TITLE";
  /**
   * Compression keys consist of a method label, a none option, row-store and column-store variants
   * and a selection explanation. They are scattered through the list rather than grouped, so
   * search by the TABLECOMPRESSION prefix before adding or removing one.
   */
  public static final String TABLECOMPRESSION_METHOD = "TABLECOMPRESSION_METHOD";
  public static final String DISCARD_JSON_SETTINGS_WARNING = "DISCARD_JSON_SETTINGS_WARNING";
  public static final String TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED = "TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED";
  public static final String COLUMN_CHOOSER_ERROR_MSG_NO_COLUMNS = "COLUMN_CHOOSER_ERROR_MSG_NO_COLUMNS";
  public static final String UPDATE_TABLE_RUN_PARENT_NODE = "UPDATE_TABLE_RUN_PARENT_NODE";
  public static final String AVAILABLE_LABEL = "AVAILABLE_LABEL";
  public static final String DATA_EXPLORE_STATS_HEADER = "DATA_EXPLORE_STATS_HEADER";
  public static final String IMPORT_DATAGUIDE_FROM_FILE_TITLE = "IMPORT_DATAGUIDE_FROM_FILE_TITLE";
  public static final String DATA_SOURCE_QUERY_FAILURE_TITLE = "DATA_SOURCE_QUERY_FAILURE_TITLE";
  public static final String TABLE_CHOOSER_ERROR_MESG_COLUMNS_LOADING = "TABLE_CHOOSER_ERROR_MESG_COLUMNS_LOADING";
  public static final String TABLE_VALIDATION_ERROR_DUPLICATE = "TABLE_VALIDATION_ERROR_DUPLICATE";
  public static final String EXPORT_DATA_GUIDE_TITLE = "EXPORT_DATA_GUIDE_TITLE";
  public static final String TABLECOMPRESSION_NONE = "TABLECOMPRESSION_NONE";
  /**
   * Statistic keys come in pairs: a VALUE key and a DESCRIPTION key for the same statistic. For
   * example, MAX here pairs with DATA_EXPLORE_STATS_DESCRIPTION_MAX further down, so adding a
   * statistic normally means adding two constants and two bundle entries.
   */
  public static final String DATA_EXPLORE_STATS_VALUE_MAX = "DATA_EXPLORE_STATS_VALUE_MAX";
  public static final String DATA_EXPLORE_STATS_VALUE_SKEW = "DATA_EXPLORE_STATS_VALUE_SKEW";
  public static final String DATA_SOURCE_JSON_DATA_PANEL_PATH = "DATA_SOURCE_JSON_DATA_PANEL_PATH";
  public static final String DIALOG_CREATE_TABLE_FAIL_MSG = "DIALOG_CREATE_TABLE_FAIL_MSG";
  public static final String TABLE_CHOOSER_COLUMNS_TAB = "TABLE_CHOOSER_COLUMNS_TAB";
  public static final String COLUMN_CHOOSER_ERROR_MSG_INVALID_COLUMNS = "COLUMN_CHOOSER_ERROR_MSG_INVALID_COLUMNS";
  public static final String DATA_EXPLORE_STATS_VALUE_MIN = "DATA_EXPLORE_STATS_VALUE_MIN";
  public static final String DATA_SOURCE_NOT_ENOUGH_PRIVILEGES = "DATA_SOURCE_NOT_ENOUGH_PRIVILEGES";
  public static final String DATA_SOURCE_WIZ_NAME = "DATA_SOURCE_WIZ_NAME";
  public static final String DATA_EXPLORE_STATS_VALUE_MODE_SAMPLED = "DATA_EXPLORE_STATS_VALUE_MODE_SAMPLED";
  public static final String EDIT_DATA_GUIDE_PANEL_DATA_TAB = "EDIT_DATA_GUIDE_PANEL_DATA_TAB";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_MED = "DATA_EXPLORE_STATS_DESCRIPTION_MED";
  public static final String DATA_EXPLORE_DEFAULT_SETTINGS_CONFIRM = "DATA_EXPLORE_DEFAULT_SETTINGS_CONFIRM";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_AVG = "DATA_EXPLORE_STATS_DESCRIPTION_AVG";
  public static final String CREATE_TABLE_STORAGE_SETTINGS_LABEL = "CREATE_TABLE_STORAGE_SETTINGS_LABEL";
  public static final String DATA_PROFILE_ALL_COLUMNS_SELECTED_CONFIRM = "DATA_PROFILE_ALL_COLUMNS_SELECTED_CONFIRM";
  public static final String EDIT_SOURCE_BTN = "EDIT_SOURCE_BTN";
  public static final String IMPORT_DATAGUIDE_TABLE_NODE_NAME_COL = "IMPORT_DATAGUIDE_TABLE_NODE_NAME_COL";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_DOCS = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_DOCS";
  /**
   * Import data guide keys cover the table column headers (node name, type and column), the
   * workflow, project and combo labels, loading messages, and file failure and format messages.
   * They are spread over the list under the IMPORT_DATAGUIDE prefix.
   */
  public static final String IMPORT_DATAGUIDE_TABLE_NO_SELECTION_ERROR = "IMPORT_DATAGUIDE_TABLE_NO_SELECTION_ERROR";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_NULL = "DATA_EXPLORE_STATS_DESCRIPTION_NULL";
  public static final String TABLE_CHOOSER_DLG_TITLE = "TABLE_CHOOSER_DLG_TITLE";
  public static final String DATA_GUIDE_WARNING_TITLE = "DATA_GUIDE_WARNING_TITLE";
  public static final String TABLECOMPRESSION_ROW_STORE_COMPRESS = "TABLECOMPRESSION_ROW_STORE_COMPRESS";
  public static final String PARTITION_ADVANCED_SETTINGS = "PARTITION_ADVANCED_SETTINGS";
  public static final String IMPORT_FILE_WARNING_TEXT = "IMPORT_FILE_WARNING_TEXT";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_MAX = "DATA_EXPLORE_STATS_DESCRIPTION_MAX";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_ERR = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_ERR";
  public static final String TABLE_CHOOSER_TRANSACTION_NAME = "TABLE_CHOOSER_TRANSACTION_NAME";
  public static final String DATA_EXPLORE_STATS_VALUE_KURT = "DATA_EXPLORE_STATS_VALUE_KURT";
  public static final String NAME_COLUMN = "NAME_COLUMN";
  public static final String UNSUPPORTED_STORAGE_MESSAGE = "UNSUPPORTED_STORAGE_MESSAGE";
  public static final String REMOVE_DATA_GUIDE_WARNING_TEXT = "REMOVE_DATA_GUIDE_WARNING_TEXT";
  public static final String DATA_EXPLORE_CHOOSE_MODE_ALL_DATA = "DATA_EXPLORE_CHOOSE_MODE_ALL_DATA";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_SAMPLING = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_SAMPLING";
  public static final String USER_DEFINED_DATA_GUIDE = "USER_DEFINED_DATA_GUIDE";
  public static final String IMPORT_DATAGUIDE_TABLE_NODE_TYPE_COL = "IMPORT_DATAGUIDE_TABLE_NODE_TYPE_COL";
  public static final String DATA_EXPLORE_INPUT_TAB = "DATA_EXPLORE_INPUT_TAB";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_LIM_DOC_VALS = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_LIM_DOC_VALS";
  public static final String EXPORT_DATA_EXPORT_ERROR_TITLE = "EXPORT_DATA_EXPORT_ERROR_TITLE";
  public static final String DATA_EXPLORE_STATS_VALUE_STDDEV = "DATA_EXPLORE_STATS_VALUE_STDDEV";
  /**
   * Cost keys form a scale of LOW, MEDIUM, HIGH and VERY_HIGH, but they are declared out of that
   * order across the list, so their position here says nothing about their rank.
   */
  public static final String DATA_EXPLORE_STATS_COST_VERY_HIGH = "DATA_EXPLORE_STATS_COST_VERY_HIGH";
  public static final String PROFILE_GROUP_BY_LABEL = "PROFILE_GROUP_BY_LABEL";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_MODE = "DATA_EXPLORE_STATS_DESCRIPTION_MODE";
  public static final String DATA_EXPLORE_CHOOSE_MODE_DLG_TITLE = "DATA_EXPLORE_CHOOSE_MODE_DLG_TITLE";
  public static final String UPDATE_TABLE_VALIDATION_TITLE = "UPDATE_TABLE_VALIDATION_TITLE";
  public static final String IMPORT_DATAGUIDE_TABLE_COMBO_CURRENT_WORKFLOW = "IMPORT_DATAGUIDE_TABLE_COMBO_CURRENT_WORKFLOW";
  public static final String DATA_PROFILE_ALL_COLUMNS_SELECTED = "DATA_PROFILE_ALL_COLUMNS_SELECTED";
  public static final String UNSUPPORTED_STORAGE_MESSAGE_TITLE = "UNSUPPORTED_STORAGE_MESSAGE_TITLE";
  public static final String DIALOG_CREATE_TABLE_FAIL_TITLE = "DIALOG_CREATE_TABLE_FAIL_TITLE";
  public static final String UPDATE_TABLE_WIZ_NAME = "UPDATE_TABLE_WIZ_NAME";
  public static final String TABLE_CHOOSER_ERROR_MESG_NO_COLUMNS = "TABLE_CHOOSER_ERROR_MESG_NO_COLUMNS";
  public static final String EDIT_DATA_GUIDE_TOOLTIP = "EDIT_DATA_GUIDE_TOOLTIP";
  public static final String JSON_DATA_GUDE_SEARCH_CATEGORY_TYPE = "JSON_DATA_GUDE_SEARCH_CATEGORY_TYPE";
  public static final String DATA_SOURCE_DIALOG_TITLE = "DATA_SOURCE_DIALOG_TITLE";
  public static final String COLUMN_CHOOSER_FAILURE_TITLE = "COLUMN_CHOOSER_FAILURE_TITLE";
  public static final String IMPORT_DATAGUIDE_LOADING_WORKFLOW = "IMPORT_DATAGUIDE_LOADING_WORKFLOW";
  public static final String IMPORT_DATAGUIDE_LOADING_WORKFLOWS = "IMPORT_DATAGUIDE_LOADING_WORKFLOWS";
  public static final String INIT_WIZARD_MSG = "INIT_WIZARD_MSG";
  public static final String TABLE_VALIDATION_ERROR_TITLE = "TABLE_VALIDATION_ERROR_TITLE";
  public static final String DATATYPE_COLUMN = "DATATYPE_COLUMN";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_PER_DOC = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_PER_DOC";
  public static final String DATA_EXPLORE_STATS_VALUE_MED = "DATA_EXPLORE_STATS_VALUE_MED";
  public static final String DATA_EXPLORE_DEFAULT_SETTINGS_WARNING_TITLE = "DATA_EXPLORE_DEFAULT_SETTINGS_WARNING_TITLE";
  public static final String TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_QUERY_HIGH = "TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_QUERY_HIGH";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_VAR = "DATA_EXPLORE_STATS_DESCRIPTION_VAR";
  public static final String DISCARD_JSON_OPT_WARNING_TITLE = "DISCARD_JSON_OPT_WARNING_TITLE";
  public static final String DATA_EXPLORE_STATS_TAB_GRID_COLUMN_DESCRIPTION = "DATA_EXPLORE_STATS_TAB_GRID_COLUMN_DESCRIPTION";
  public static final String EDIT_DATA_GUIDE_PANEL_VALUES_PROCESSED = "EDIT_DATA_GUIDE_PANEL_VALUES_PROCESSED";
  public static final String DIALOG_FAIL_TITLE = "DIALOG_FAIL_TITLE";
  public static final String DATA_EXPLORE_STATS_VALUE_COUNT = "DATA_EXPLORE_STATS_VALUE_COUNT";
  public static final String JSON_DATA_GUDE_SEARCH_CATEGORY_PATH = "JSON_DATA_GUDE_SEARCH_CATEGORY_PATH";
  public static final String PROFILE_GROUP_BY_DEFAULT_VALUE = "PROFILE_GROUP_BY_DEFAULT_VALUE";
  public static final String STORAGE_SETTINGS_DIALOG_TITLE = "STORAGE_SETTINGS_DIALOG_TITLE";
  public static final String TABLE_VALIDATION_ERROR_IN_USE = "TABLE_VALIDATION_ERROR_IN_USE";
  public static final String DATA_SOURCE_QUERY_FAILURE_MSG = "DATA_SOURCE_QUERY_FAILURE_MSG";
  public static final String DATA_EXPLORE_STATS_TAB = "DATA_EXPLORE_STATS_TAB";
  public static final String DATA_EXPLORE_STATS_TAB_GRID_COLUMN_STATS_VALUE = "DATA_EXPLORE_STATS_TAB_GRID_COLUMN_STATS_VALUE";
  public static final String DATA_SOURCE_FAILURE_MSG = "DATA_SOURCE_FAILURE_MSG";
  public static final String EXPORT_DATA_EXPORT_COMPLETE = "EXPORT_DATA_EXPORT_COMPLETE";
  public static final String IMPORT_DATAGUIDE_FROM_FILE_UNSUPPORTED_FORMAT = "IMPORT_DATAGUIDE_FROM_FILE_UNSUPPORTED_FORMAT";
  public static final String TABLE_CHOOSER_FAILURE_TITLE = "TABLE_CHOOSER_FAILURE_TITLE";
  public static final String DATA_SOURCE_WIZ_COLUMNS_TITLE = "DATA_SOURCE_WIZ_COLUMNS_TITLE";
  public static final String CREATE_TABLE_DIALOG_TITLE = "CREATE_TABLE_DIALOG_TITLE";
  public static final String TABLE_VALIDATION_ERROR_MISSING = "TABLE_VALIDATION_ERROR_MISSING";
  public static final String IMPORT_DATAGUIDE_WORKFLOW_NAME_COL = "IMPORT_DATAGUIDE_WORKFLOW_NAME_COL";
  public static final String EXPLORE_DATA_DIALOG_TITLE = "EXPLORE_DATA_DIALOG_TITLE";
  public static final String DATA_EXPLORE_CHOOSE_MODE_ALL_DATA_WARNING = "DATA_EXPLORE_CHOOSE_MODE_ALL_DATA_WARNING";
  /**
   * This error key pairs with the MAX_NUM_PER_DOC label key, in the same way that
   * MAX_NUM_DOCS_ERROR pairs with MAX_NUM_DOCS. Keep each label and its error key together when
   * renaming either one.
   */
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_PER_DOC_ERROR = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_PER_DOC_ERROR";
  public static final String DATA_SOURCE_VALIDATE_TITLE = "DATA_SOURCE_VALIDATE_TITLE";
  public static final String DATA_EXPLORE_STATS_VALUE_AVG = "DATA_EXPLORE_STATS_VALUE_AVG";
  public static final String DATA_SOURCE_JSON_DATA_PANEL_LOADING = "DATA_SOURCE_JSON_DATA_PANEL_LOADING";
  public static final String IMPORT_DATA_GUIDE_NOT_EXIST = "IMPORT_DATA_GUIDE_NOT_EXIST";
  public static final String EDIT_DATAGUIDE_DIALOG_TITLE = "EDIT_DATAGUIDE_DIALOG_TITLE";
  public static final String DATA_EXPLORE_STATS_VALUE_NULL = "DATA_EXPLORE_STATS_VALUE_NULL";
  public static final String DATA_EXPLORE_STATS_COST_MEDIUM = "DATA_EXPLORE_STATS_COST_MEDIUM";
  public static final String DATA_SOURCE_WIZ_TABLE_TITLE = "DATA_SOURCE_WIZ_TABLE_TITLE";
  public static final String SELECTED_LABEL = "SELECTED_LABEL";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_MIN = "DATA_EXPLORE_STATS_DESCRIPTION_MIN";
  public static final String UPDATE_TABLE_DIALOG_TITLE = "UPDATE_TABLE_DIALOG_TITLE";
  public static final String IMPORT_DATAGUIDE_FROM_FILE_FAILURE_TITLE = "IMPORT_DATAGUIDE_FROM_FILE_FAILURE_TITLE";
  public static final String TABLE_CHOOSER_WARNING_MESG_GRANT = "TABLE_CHOOSER_WARNING_MESG_GRANT";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_SKEW = "DATA_EXPLORE_STATS_DESCRIPTION_SKEW";
  public static final String TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_ARCHIVE_LOW = "TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_ARCHIVE_LOW";
  public static final String EDIT_DATA_GUIDE_PANEL_STRUCTURE_TAB = "EDIT_DATA_GUIDE_PANEL_STRUCTURE_TAB";
  public static final String DATA_EXPLORE_STATS_VALUE_MODE_ALL = "DATA_EXPLORE_STATS_VALUE_MODE_ALL";
  public static final String DATA_SOURCE_LABEL = "DATA_SOURCE_LABEL";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_HISTOGRAM = "DATA_EXPLORE_STATS_DESCRIPTION_HISTOGRAM";
  public static final String JSON_DATA_GUDE_SEARCH_CATEGORY_PROMPT = "JSON_DATA_GUDE_SEARCH_CATEGORY_PROMPT";
  /**
   * The restore-defaults label has a sibling tooltip key, DATA_EXPLORE_RESTORE_DEFAULTS_TOOL_TOP.
   * Its name is used exactly as written, so the bundle entry must carry the same spelling for the
   * lookup to match.
   */
  public static final String DATA_EXPLORE_RESTORE_DEFAULTS = "DATA_EXPLORE_RESTORE_DEFAULTS";
  public static final String TABLE_CHOOSER_DATA_TAB = "TABLE_CHOOSER_DATA_TAB";
  public static final String IMPORT_DATAGUIDE_SHOW_WORKFLOWS = "IMPORT_DATAGUIDE_SHOW_WORKFLOWS";
  public static final String IMPORT_DATAGUIDE_PROJECT_NAME_COL = "IMPORT_DATAGUIDE_PROJECT_NAME_COL";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_COUNT = "DATA_EXPLORE_STATS_DESCRIPTION_COUNT";
  public static final String EDIT_DATA_GUIDE_DLG_TITLE = "EDIT_DATA_GUIDE_DLG_TITLE";
  public static final String TABLECOMPRESSION_SELECTION_EXPLANATION = "TABLECOMPRESSION_SELECTION_EXPLANATION";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_DATA_GUIDE_LABEL = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_DATA_GUIDE_LABEL";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_DOCS_ERROR = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_DOCS_ERROR";
  public static final String DATA_SOURCE_VALIDATE_TABLE_SELECTION = "DATA_SOURCE_VALIDATE_TABLE_SELECTION";
  public static final String IMPORT_DATA_GUIDE_EMPTY_FILE = "IMPORT_DATA_GUIDE_EMPTY_FILE";
  public static final String TABLE_CHOOSER_ERROR_MESG_NO_TABLE = "TABLE_CHOOSER_ERROR_MESG_NO_TABLE";
  public static final String TABLE_CHOOSER_FAILURE_MESSAGE = "TABLE_CHOOSER_FAILURE_MESSAGE";
  public static final String DATA_SOURCE_WIZ_UPDATE = "DATA_SOURCE_WIZ_UPDATE";
  public static final String DATA_EXPLORE_RESTORE_DEFAULTS_TOOL_TOP = "DATA_EXPLORE_RESTORE_DEFAULTS_TOOL_TOP";
  public static final String DATA_EXPLORE_STATS_VALUE_HISTOGRAM = "DATA_EXPLORE_STATS_VALUE_HISTOGRAM";
  public static final String IMPORT_DATAGUIDE_DIALOG_TITLE = "IMPORT_DATAGUIDE_DIALOG_TITLE";
  public static final String DATA_EXPLORE_STATS_VALUE_VAR = "DATA_EXPLORE_STATS_VALUE_VAR";
  public static final String IMPORT_DATAGUIDE_LOADING_FAILURE_TITLE = "IMPORT_DATAGUIDE_LOADING_FAILURE_TITLE";
  public static final String DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_ERROR_TITLE = "DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_ERROR_TITLE";
  public static final String IMPORT_DATAGUIDE_TABLE_COMBO_ALL_WORKFLOWS = "IMPORT_DATAGUIDE_TABLE_COMBO_ALL_WORKFLOWS";
  public static final String UPDATE_NEW_DIALOG_TITLE = "UPDATE_NEW_DIALOG_TITLE";
  public static final String ATTRIBUTES_TOOLBAR_REMOVE_TOOLTIP = "ATTRIBUTES_TOOLBAR_REMOVE_TOOLTIP";
  public static final String DATA_EXPLORE_STATS_TAB_GRID_COLUMN_COST = "DATA_EXPLORE_STATS_TAB_GRID_COLUMN_COST";
  public static final String DATA_EXPLORE_STATS_COST_HIGH = "DATA_EXPLORE_STATS_COST_HIGH";
  public static final String DATA_EXPLORE_STATS_DESCRIPTION_KURT = "DATA_EXPLORE_STATS_DESCRIPTION_KURT";
  public static final String DATA_SOURCE_WZD_JSON_SETTINGS_BUTTON = "DATA_SOURCE_WZD_JSON_SETTINGS_BUTTON";
  public static final String DATA_EXPLORE_STATS_COST_LOW = "DATA_EXPLORE_STATS_COST_LOW";
  public static final String EXPORT_DATA_GUIDE_EMPTY_FILE = "EXPORT_DATA_GUIDE_EMPTY_FILE";
  public static final String TABLE_VALIDATION_ERROR_SYSTEM_ERROR = "TABLE_VALIDATION_ERROR_SYSTEM_ERROR";
  public static final String TABLE_CHOOSER_ERROR_TITLE = "TABLE_CHOOSER_ERROR_TITLE";

  /**
   * Base name handed to the superclass; it equals this class's fully qualified name. As a
   * compile-time constant it is inlined, so its value is already available when INSTANCE is built
   * during class initialization, whatever the declaration order of these two fields.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb";

  /**
   * Built once during static initialization, which the JVM runs once per loaded class, so all
   * callers share this object without further synchronization. Every static method below reads it,
   * and an exception thrown in the constructor would surface as an initialization error on first
   * use of the class.
   */
  private static final DataDialogsLrb INSTANCE = new DataDialogsLrb();

  /**
   * Private, so INSTANCE stays the only object of this class. The superclass receives the bundle
   * base name together with the loader that loaded this class, not a loader supplied by a caller.
   */
  private DataDialogsLrb() {
    super(BUNDLE_NAME, DataDialogsLrb.class.getClassLoader());
  }

  /**
   * Returns the underlying ResourceBundle just as the inherited accessor provides it, for callers
   * that need the bundle object itself rather than one resolved value.
   */
  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  /**
   * The main text lookup: the key goes unchanged to the inherited getStringImpl. For example,
   * getString(DIALOG_TITLE) asks for the entry named "DIALOG_TITLE". What comes back for a missing
   * or null key is decided by the superclass, not here.
   */
  public static String getString(final String msgKey) {
    return INSTANCE.getStringImpl(msgKey);
  }
  
  /**
   * Short alias that routes through getString, so both names give the same result for the same
   * key, and any change to getString carries over to this method too.
   */
  public static String get(final String msgKey) {
    return getString(msgKey);
  }

  /**
   * Forwards the key to the inherited image lookup. How the named bundle entry becomes an Image,
   * and what happens when it cannot, is left entirely to the superclass.
   */
  public static Image getImage(final String msgKey) {
    return INSTANCE.getImageImpl(msgKey);
  }

  /**
   * Varargs arrive as one array and are passed on as is. Calling format(key) with no arguments
   * passes an empty array, while format(key, name, count) passes a two-element array in that order
   * for the inherited formatImpl to combine with the message.
   */
  public static String format(final String key, final Object... args) {
    return INSTANCE.formatImpl(key, args);
  }

  /**
   * Icon counterpart of getImage; it hands the same kind of key to the inherited getIconImpl and
   * returns its result directly.
   */
  public static Icon getIcon(final String msgKey) {
    return INSTANCE.getIconImpl(msgKey);
  }

  /**
   * Returns a boxed Integer, whose type allows null, so callers that unbox it straight into an int
   * should check it before use to avoid a NullPointerException.
   */
  public static Integer getInteger(final String msgKey) {
    return INSTANCE.getIntegerImpl(msgKey);
  }

}
