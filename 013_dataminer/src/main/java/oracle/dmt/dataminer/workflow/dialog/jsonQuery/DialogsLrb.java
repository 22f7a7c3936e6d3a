/*
 * Gives the JSON query dialogs static access to localized strings, formatted messages, images,
 * icons and integers through one shared instance of a MessagesBase subclass bound to a single
 * resource bundle. Each static accessor forwards its key to the matching Impl method of that
 * instance, so callers never create or hold the object themselves. The long run of String
 * constants supplies the keys, and each constant's value is spelled exactly like its own name.
 * Callers pass these constants rather than literals, so a misspelled key name fails at compile
 * time instead of at lookup.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Extends MessagesBase so lookup and formatting live in the base class. This subclass only fixes
 * the bundle name and class loader and adds static shortcuts over a single instance.
 */
public class DialogsLrb extends MessagesBase {

  /**
   * Private, so INSTANCE is the only object of this type and all outside access goes through the
   * static methods.
   */
  private DialogsLrb() {
    // Hands the base class the bundle name and the loader that loaded this class. Bundle
    // resolution therefore depends on that loader, not on whichever class calls the static
    // methods.
    super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
  }

  /**
   * Exposes the ResourceBundle held by the shared instance, for code that needs the bundle itself
   * rather than a single looked-up value.
   */
  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  /**
   * Plain string lookup by key. For example, getString(WARNING_TITLE) passes the string
   * "WARNING_TITLE" to getStringImpl and returns whatever the base class finds for it.
   */
  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }


  /**
   * Alias with the same result as getString, since both end in getStringImpl with an unchanged
   * key.
   */
  public static String get(String key) {
    return getString(key);
  }


  /**
   * Image lookup by key through the shared instance. How a key maps to an image resource is
   * decided entirely by the base class.
   */
  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }


  /**
   * Passes the key and the argument array to formatImpl. With no trailing arguments, Java supplies
   * an empty array rather than null, so format(KEY) is a valid call. For example,
   * format(JSON_QUERY_PREVIEW_DATA_NUM_COLS, 5) hands formatImpl that key and a one-element array
   * holding Integer 5.
   */
  public static String format(String key, Object... args) {
    return INSTANCE.formatImpl(key, args);
  }


  /**
   * Like getImage, but returns a Swing Icon that can be set directly on Swing labels and buttons.
   */
  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }


  /**
   * Returns a boxed Integer. Assigning the result to an int unboxes it automatically, which throws
   * NullPointerException whenever the base class yields null.
   */
  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }

  /**
   * The base name equals this class's fully qualified name. It must stay a literal-initialized
   * static final String, because that makes it a compile-time constant that the compiler inlines
   * into the constructor. INSTANCE is built during static initialization, and a computed value
   * here would still be null when the constructor reads it.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.workflow.dialog.jsonQuery.DialogsLrb";
  /**
   * Created eagerly during class initialization, which the JVM runs once under its own lock. Every
   * static method therefore sees the same fully built instance without extra synchronization.
   */
  private static final DialogsLrb INSTANCE = new DialogsLrb();

  /**
   * Key constants follow. Each value must match an entry in the bundle, so changing a value
   * without changing the bundle breaks lookup for every caller that passes that constant.
   */
  public static final String JSON_FILTER_PARSER_INVALID_CHAR_POS_ERROR =
    "JSON_FILTER_PARSER_INVALID_CHAR_POS_ERROR";
  public static final String JSON_FILTER_SETTINGS_DIALOG_TITLE =
    "JSON_FILTER_SETTINGS_DIALOG_TITLE";
  public static final String JSON_FILTER_PARSER_INVALID_INTEGER_ERROR =
    "JSON_FILTER_PARSER_INVALID_INTEGER_ERROR";
  public static final String JSON_QUERY_MISSING_DATA_GUIDE_MESSAGE =
    "JSON_QUERY_MISSING_DATA_GUIDE_MESSAGE";
  public static final String JSON_QUERY_SOURCE_JSON_VIEW =
    "JSON_QUERY_SOURCE_JSON_VIEW";
  public static final String JSON_QUERY_PREVIEW_DATA_NUM_COLS =
    "JSON_QUERY_PREVIEW_DATA_NUM_COLS";
  public static final String JSON_QUERY_SOURCE_FILTER_SETTINGS =
    "JSON_QUERY_SOURCE_FILTER_SETTINGS";
  public static final String JSON_QUERY_SOURCE_JSON_VIEW_SELECTED_AND_FILTERS =
    "JSON_QUERY_SOURCE_JSON_VIEW_SELECTED_AND_FILTERS";
  public static final String JSON_FILTER_PARSER_INVALID_RANGE_ERROR =
    "JSON_FILTER_PARSER_INVALID_RANGE_ERROR";
  public static final String JSON_QUERY_AGGREGATION_AGGREG_ATTR_TITLE =
    "JSON_QUERY_AGGREGATION_AGGREG_ATTR_TITLE";
  /**
   * The order of declarations carries no meaning, since each key is looked up by its string value
   * alone. A new key can be added anywhere in this list.
   */
  public static final String JSON_QUERY_SOURCE_TAB = "JSON_QUERY_SOURCE_TAB";
  public static final String JSON_QUERY_ADDITIONAL_TAB =
    "JSON_QUERY_ADDITIONAL_TAB";
  public static final String JSON_QUERY_SOURCE_JSON_EXCLUDE_ATTRS_TOOLTIP =
    "JSON_QUERY_SOURCE_JSON_EXCLUDE_ATTRS_TOOLTIP";
  public static final String JSON_QUERY_PREVIEW_DATA_SHOW_PATH =
    "JSON_QUERY_PREVIEW_DATA_SHOW_PATH";
  public static final String JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_OUTPUT =
    "JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_OUTPUT";
  public static final String JSON_QUERY_ADDITIONAL_REMOVE_ATTRIBUTE =
    "JSON_QUERY_ADDITIONAL_REMOVE_ATTRIBUTE";
  public static final String JSON_QUERY_SOURCE_JSON_DATA_SAMPLE_TOOLTIP =
    "JSON_QUERY_SOURCE_JSON_DATA_SAMPLE_TOOLTIP";
  public static final String JSON_QUERY_SOURCE_SELECT_COLUMN =
    "JSON_QUERY_SOURCE_SELECT_COLUMN";
  public static final String JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_OUTPUT =
    "JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_OUTPUT";
  public static final String WARNING_TITLE = "WARNING_TITLE";
  public static final String JSON_QUERY_SOURCE_FILTER_SELECTOR_TITLE =
    "JSON_QUERY_SOURCE_FILTER_SELECTOR_TITLE";
  public static final String JSON_QUERY_SOURCE_JSON_VIEW_SELECTED =
    "JSON_QUERY_SOURCE_JSON_VIEW_SELECTED";
  public static final String JSON_FILTER_PARSER_INVALID_NUMBER_ERROR =
    "JSON_FILTER_PARSER_INVALID_NUMBER_ERROR";
  public static final String JSON_QUERY_PREVIEW_DATA_COL_SOURCE =
    "JSON_QUERY_PREVIEW_DATA_COL_SOURCE";
  /**
   * Keys ending in _ERROR or _POS_ERROR are plain strings like all the others. Whether their text
   * takes arguments depends on the bundle entry and on whether callers use format or getString.
   */
  public static final String JSON_FILTER_PARSER_MISSING_MATCHING_QUOTE_ERROR =
    "JSON_FILTER_PARSER_MISSING_MATCHING_QUOTE_ERROR";
  /**
   * The value repeats the name letter for letter, including its spelling, so the bundle entry must
   * carry this identical spelling for the lookup to succeed.
   */
  public static final String JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_DLG_TITLE =
    "JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_DLG_TITLE";
  public static final String JSON_QUERY_PREVIEW_DATA_TAB =
    "JSON_QUERY_PREVIEW_DATA_TAB";
  public static final String JSON_ADD_AGGREGATION_GROUP_BY_TITLE =
    "JSON_ADD_AGGREGATION_GROUP_BY_TITLE";
  public static final String JSON_QUERY_PREVIEW_DATA_COL_TYPE =
    "JSON_QUERY_PREVIEW_DATA_COL_TYPE";
  public static final String JSON_QUERY_ADDITIONAL_DELETE_OUTPUT_COLUMNS =
    "JSON_QUERY_ADDITIONAL_DELETE_OUTPUT_COLUMNS";
  public static final String JSON_QUERY_PREVIEW_DATA_COL_AGGREG =
    "JSON_QUERY_PREVIEW_DATA_COL_AGGREG";
  public static final String JSON_QUERY_PREVIEW_DATA_COL_JSON_PATH =
    "JSON_QUERY_PREVIEW_DATA_COL_JSON_PATH";
  public static final String JSON_FILTER_PARSER_INVALID_RANGE_POS_ERROR =
    "JSON_FILTER_PARSER_INVALID_RANGE_POS_ERROR";
  public static final String JSON_QUERY_EDIT_ERROR_MESG =
    "JSON_QUERY_EDIT_ERROR_MESG";
  public static final String JSON_QUERY_SOURCE_JSON_DATA = "JSON_QUERY_SOURCE_JSON_DATA";
  public static final String JSON_QUERY_AGGREGATION_DELETE_ELEMENT =
    "JSON_QUERY_AGGREGATION_DELETE_ELEMENT";
  public static final String JSON_QUERY_AGGREGATION_EDIT_AGGREGATIONS_TITLE =
    "JSON_QUERY_AGGREGATION_EDIT_AGGREGATIONS_TITLE";
  public static final String JSON_FILTER_SETTINGS_APPLY =
    "JSON_FILTER_SETTINGS_APPLY";
  public static final String JSON_QUERY_PREVIEW_TAB = "JSON_QUERY_PREVIEW_TAB";
  public static final String JSON_QUERY_SOURCE_JSON_DATA_SAMPLE =
    "JSON_QUERY_SOURCE_JSON_DATA_SAMPLE";

  public static final String JSON_QUERY_AGGREGATION_EDIT_ELEMENT =
    "JSON_QUERY_AGGREGATION_EDIT_ELEMENT";

  public static final String JSON_QUERY_ADDITIONAL_COL_DATATYPE =
    "JSON_QUERY_ADDITIONAL_COL_DATATYPE";
  public static final String JSON_QUERY_SOURCE_JSON_VIEW_ALL =
    "JSON_QUERY_SOURCE_JSON_VIEW_ALL";
  public static final String JSON_QUERY_SOURCE_JSON_DATA_FINDER =
    "JSON_QUERY_SOURCE_JSON_DATA_FINDER";
  /**
   * Warning and error keys are looked up exactly like labels. Only the bundle text and the calling
   * dialog decide how the result is shown.
   */
  public static final String JSON_WARNING_DUPLICATE_AGGREGATION_ELEMENTS =
    "JSON_WARNING_DUPLICATE_AGGREGATION_ELEMENTS";
  public static final String JSON_QUERY_PREVIEW_DATA_ALIAS_TOO_LONG =
    "JSON_QUERY_PREVIEW_DATA_ALIAS_TOO_LONG";

  public static final String JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_FUNCTION =
    "JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_FUNCTION";
  public static final String JSON_QUERY_PREVIEW_DATA_COL_GROUPBY =
    "JSON_QUERY_PREVIEW_DATA_COL_GROUPBY";
  public static final String JSON_QUERY_SOURCE_JSON_INCLUDE_ATTRS_TOOLTIP =
    "JSON_QUERY_SOURCE_JSON_INCLUDE_ATTRS_TOOLTIP";
  public static final String JSON_ADD_AGGREGATION_DLG_EMPTY_COLUMN =
    "JSON_ADD_AGGREGATION_DLG_EMPTY_COLUMN";
  public static final String JSON_ADD_AGGREGATION_MIXED_TYPE_WARNING =
    "JSON_ADD_AGGREGATION_MIXED_TYPE_WARNING";
  public static final String JSON_QUERY_SOURCE_JSON_VIEW_FILTERS =
    "JSON_QUERY_SOURCE_JSON_VIEW_FILTERS";
  public static final String JSON_QUERY_PREVIEW_DATA_COL_NAME = "JSON_QUERY_PREVIEW_DATA_COL_NAME";
  public static final String JSON_QUERY_AGGREG_TAB = "JSON_QUERY_AGGREG_TAB";


  public static final String JSON_QUERY_SOURCE_FILTER_SELECTOR_SAMPLE_SIZE =
    "JSON_QUERY_SOURCE_FILTER_SELECTOR_SAMPLE_SIZE";
  public static final String JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_FUNCTION =
    "JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_FUNCTION";
  public static final String JSON_QUERY_PREVIEW_DATA_COL_SUBGROUPBY =
    "JSON_QUERY_PREVIEW_DATA_COL_SUBGROUPBY";
  public static final String JSON_QUERY_ADDITIONAL_DIALOG_TITLE =
    "JSON_QUERY_ADDITIONAL_DIALOG_TITLE";
  /**
   * Short, one-word-suffix keys like this one behave the same as the longer ones, because the
   * value is again exactly the constant's name.
   */
  public static final String JSON_QUERY_LOADING = "JSON_QUERY_LOADING";
  public static final String JSON_ADD_AGGREGATION_ERROR_OUTPUT =
    "JSON_ADD_AGGREGATION_ERROR_OUTPUT";
  public static final String JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_SOURCE =
    "JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_SOURCE";
  public static final String JSON_QUERY_SOURCE_FILTER_SELECTOR_CONTAINS =
    "JSON_QUERY_SOURCE_FILTER_SELECTOR_CONTAINS";
  public static final String JSON_QUERY_AGGREGATION_GROUP_BY_TITLE =
    "JSON_QUERY_AGGREGATION_GROUP_BY_TITLE";

  public static final String JSON_QUERY_AGGREGATION_LOADING_MESSAGE =
    "JSON_QUERY_AGGREGATION_LOADING_MESSAGE";


  public static final String JSON_QUERY_SOURCE_JSON_DATA_QUERY =
    "JSON_QUERY_SOURCE_JSON_DATA_QUERY";
  public static final String JSON_ADD_AGGREGATION_ERROR_FUNCTION =
    "JSON_ADD_AGGREGATION_ERROR_FUNCTION";
  public static final String JSON_QUERY_SOURCE_FILTER_SETTINGS_LBL =
    "JSON_QUERY_SOURCE_FILTER_SETTINGS_LBL";
  /**
   * ERROR_TITLE, WARNING_TITLE, EDIT_DIALOG_TITLE and UNEXPECTED_ERROR_MSG lack the JSON prefix,
   * yet they still resolve through this class's own bundle, because every accessor here goes
   * through INSTANCE.
   */
  public static final String ERROR_TITLE = "ERROR_TITLE";
  public static final String JSON_QUERY_ADDITIONAL_COL_NAME =
    "JSON_QUERY_ADDITIONAL_COL_NAME";
  public static final String JSON_QUERY_SOURCE_JSON_FILTER_PASTE_WARNING =
    "JSON_QUERY_SOURCE_JSON_FILTER_PASTE_WARNING";
  public static final String JSON_FILTER_EXCEED_LIMIT_ERROR =
    "JSON_FILTER_EXCEED_LIMIT_ERROR";
  public static final String JSON_QUERY_SOURCE_FILTER_SELECTOR_VALUE =
     "JSON_QUERY_SOURCE_FILTER_SELECTOR_VALUE";
  public static final String JSON_QUERY_SOURCE_JSON_DATA_COL =
    "JSON_QUERY_SOURCE_JSON_DATA_COL";
  public static final String JSON_QUERY_ADDITIONAL_TABLE_TITLE =
    "JSON_QUERY_ADDITIONAL_TABLE_TITLE";
  public static final String JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_SUB_GROUP_BY =
    "JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_SUB_GROUP_BY";
  public static final String JSON_QUERY_PREVIEW_DATA_ALIAS_DUPLICATE =
    "JSON_QUERY_PREVIEW_DATA_ALIAS_DUPLICATE";
  public static final String JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_SUBGROUPBY =
    "JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_SUBGROUPBY";
  public static final String JSON_QUERY_AGGREGATION_EDIT_AGGREGATIONS_ERROR_TITLE =
    "JSON_QUERY_AGGREGATION_EDIT_AGGREGATIONS_ERROR_TITLE";
  public static final String JSON_ADD_AGGREGATION_COUNT =
    "JSON_ADD_AGGREGATION_COUNT";
  public static final String JSON_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH =
    "JSON_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH";
  public static final String JSON_QUERY_PREVIEW_DATA_SHOW_PATH_TOOLTIP =
    "JSON_QUERY_PREVIEW_DATA_SHOW_PATH_TOOLTIP";
  public static final String JSON_QUERY_SOURCE_JSON_FILTER_CLEAR_TOOLTIP =
    "JSON_QUERY_SOURCE_JSON_FILTER_CLEAR_TOOLTIP";
  public static final String JSON_QUERY_SOURCE_JSON_FILTER =
    "JSON_QUERY_SOURCE_JSON_FILTER";
  public static final String JSON_QUERY_SOURCE_JSON_FILTER_COPY_TOOLTIP =
    "JSON_QUERY_SOURCE_JSON_FILTER_COPY_TOOLTIP";
  public static final String JSON_QUERY_SOURCE_FILTER_SELECTOR_USING_SAMPLE =
    "JSON_QUERY_SOURCE_FILTER_SELECTOR_USING_SAMPLE";
  public static final String JSON_QUERY_SOURCE_DATA_TAB =
    "JSON_QUERY_SOURCE_DATA_TAB";
  /**
   * As with the other keys, the value mirrors the name's exact spelling, so the matching bundle
   * key must be written the same way.
   */
  public static final String JSON_TOOLBAR_CLEAR_AGG_DEFINITON_TOOLTIP =
    "JSON_TOOLBAR_CLEAR_AGG_DEFINITON_TOOLTIP";
  public static final String JSON_QUERY_SOURCE_COLUMN_INVALID_TIP =
    "JSON_QUERY_SOURCE_COLUMN_INVALID_TIP";
  public static final String JSON_QUERY_SOURCE_DATA_LINE_COL =
    "JSON_QUERY_SOURCE_DATA_LINE_COL";
  public static final String JSON_QUERY_SOURCE_STRUCTURE_TAB =
    "JSON_QUERY_SOURCE_STRUCTURE_TAB";
  public static final String JSON_QUERY_SOURCE_JSON_FILTER_EDIT_TOOLTIP =
    "JSON_QUERY_SOURCE_JSON_FILTER_EDIT_TOOLTIP";
  public static final String JSON_ADD_AGGREGATION_LOADING_MESSAGE =
    "JSON_ADD_AGGREGATION_LOADING_MESSAGE";
  /**
   * Generic titles and messages sit among the dialog-specific keys. Grouping by name prefix is
   * only a convention here and is not enforced by the code.
   */
  public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";
  public static final String JSON_ADD_AGGREGATION_MIXED_SUB_GROUP_BY_WARNING =
    "JSON_ADD_AGGREGATION_MIXED_SUB_GROUP_BY_WARNING";
  public static final String JSON_QUERY_AGGREGATION_LOADING_STATUS =
    "JSON_QUERY_AGGREGATION_LOADING_STATUS";
  public static final String JSON_QUERY_AGGREGATION_ADD_ELEMENT =
    "JSON_QUERY_AGGREGATION_ADD_ELEMENT";
  public static final String JSON_QUERY_AGGREGATION_ADD_SUB_GROUP_BY_DLG_TITLE =
    "JSON_QUERY_AGGREGATION_ADD_SUB_GROUP_BY_DLG_TITLE";
  public static final String JSON_FILTER_PARSER_INVALID_NUMBER_POS_ERROR =
    "JSON_FILTER_PARSER_INVALID_NUMBER_POS_ERROR";
  public static final String JSON_QUERY_ADDITIONAL_EDIT_OUTPUT_COLUMNS =
    "JSON_QUERY_ADDITIONAL_EDIT_OUTPUT_COLUMNS";
  public static final String JSON_QUERY_SOURCE_JSON_FILTER_PASTE_TOOLTIP =
    "JSON_QUERY_SOURCE_JSON_FILTER_PASTE_TOOLTIP";
  public static final String JSON_FILTER_SETTINGS_MATCHES =
    "JSON_FILTER_SETTINGS_MATCHES";
  public static final String JSON_TOOLBAR_EDIT_SUBGROUP_BY_TOOLTIP =
    "JSON_TOOLBAR_EDIT_SUBGROUP_BY_TOOLTIP";

  public static final String JSON_QUERY_EDIT_TRANSACTION_NAME =
    "JSON_QUERY_EDIT_TRANSACTION_NAME";
  public static final String JSON_FILTER_PARSER_INVALID_INTEGER_POS_ERROR =
    "JSON_FILTER_PARSER_INVALID_INTEGER_POS_ERROR";
  public static final String JSON_QUERY_SOURCE_FILTER_SELECTOR_STARTS =
    "JSON_QUERY_SOURCE_FILTER_SELECTOR_STARTS";
  public static final String JSON_QUERY_PREVIEW_COLUMNS_TAB =
    "JSON_QUERY_PREVIEW_COLUMNS_TAB";
  /**
   * Any key passed to the accessors must exist in the bundle. What a lookup returns for an absent
   * key is decided by the base class, not here.
   */
  public static final String UNEXPECTED_ERROR_MSG = "UNEXPECTED_ERROR_MSG";
  public static final String JSON_QUERY_SOURCE_JSON_DATA_FILTER =
    "JSON_QUERY_SOURCE_JSON_DATA_FILTER";
  public static final String JSON_DATA_AGGREGATION_SEARCH_CATEGORY_PROMPT =
    "JSON_DATA_AGGREGATION_SEARCH_CATEGORY_PROMPT";
  /**
   * Last key. All of these constants are public static final Strings initialized with literals, so
   * the compiler copies their values into calling classes. A changed value reaches those classes
   * only after they are recompiled.
   */
  public static final String JSON_WARNING_NO_AGGREGATION_ELEMENTS =
    "JSON_WARNING_NO_AGGREGATION_ELEMENTS";
}
