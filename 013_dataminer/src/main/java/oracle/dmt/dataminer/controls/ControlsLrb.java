/*
 * Gives the Data Miner controls their localized text, images, icons and integers through static
 * methods that share one instance. Each public constant is a lookup key, and its string value is
 * the same as its field name. Callers pass a constant such as FILTER_QUERY to getString, format or
 * getIcon instead of writing a literal. The private constructor binds the shared instance to the
 * bundle named by BUNDLE_NAME, using this class's own loader. Each static accessor forwards to the
 * matching inherited method on that instance, and get is an alias of getString.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/** 
 * Localized strings for the Data Miner controls
 */
public class ControlsLrb extends MessagesBase {

    /**
     * Each HISTOGRAM_..._STYLE_PATH key in this class joins a style name to the STYLE_PATH suffix.
     * As with every key here, its value is the field name itself, so the bundle entry must be
     * spelled the same way.
     */
    public static final String HISTOGRAM_COMET_STYLE_PATH = "HISTOGRAM_COMET_STYLE_PATH";

    /**
     * TABLE_CHOOSER_ keys often come in pairs with and without _ADA, such as TABLE_CHOOSER_FILTER
     * and TABLE_CHOOSER_FILTER_ADA. Each member of a pair is a distinct key with its own bundle
     * entry.
     */
    public static final String TABLE_CHOOSER_FILTER = "TABLE_CHOOSER_FILTER";

    /**
     * FILTER_FETCH_SIZE_RANGE, FILTER_FETCH_SIZE and FILTER_FETCH_SIZE_ADA differ only by suffix,
     * so changing one key string leaves the other two untouched.
     */
    public static final String FILTER_FETCH_SIZE_RANGE = "FILTER_FETCH_SIZE_RANGE";

    /**
     * This ERROR_TITLE resolves in this bundle only. DBObjectNameEditor passes the same key string
     * to DialogsLrb, which resolves it against that class's own bundle.
     */
    public static final String ERROR_TITLE = "ERROR_TITLE";

    public static final String FILTER_HIDE_ADA = "FILTER_HIDE_ADA";

    public static final String SCHEMA_CHOOSER_SELECT_ALL_ADA = "SCHEMA_CHOOSER_SELECT_ALL_ADA";

    public static final String FILTER_USE_FILTER_ADA = "FILTER_USE_FILTER_ADA";

    public static final String FILTER_QUERY = "FILTER_QUERY";

    /**
     * The CONTROLS_SORTING_ keys (ALPHABETICAL, DESCENDING, ASCENDING, COEFFICIENTS, ORDER_BY) are
     * spread through the list. Declaration order carries no meaning, because each constant is
     * reached by name.
     */
    public static final String CONTROLS_SORTING_ALPHABETICAL = "CONTROLS_SORTING_ALPHABETICAL";

    /**
     * RANGE_EDITOR_HINT also has three suffixed variants, _MAX, _DEC and _INT, each declared
     * separately below.
     */
    public static final String RANGE_EDITOR_HINT = "RANGE_EDITOR_HINT";

    public static final String ATTRIBUTE_DATA_TYPE_COLUMN = "ATTRIBUTE_DATA_TYPE_COLUMN";

    public static final String SCHEMA_CHOOSER_SCHEMA_NAME = "SCHEMA_CHOOSER_SCHEMA_NAME";

    public static final String SCHEMA_CHOOSER_SELECTED_SCHEMAS = "SCHEMA_CHOOSER_SELECTED_SCHEMAS";

    public static final String FILTER_SORT_BY_ADA = "FILTER_SORT_BY_ADA";

    public static final String ATTRIBUTE_NAME_COLUMN = "ATTRIBUTE_NAME_COLUMN";

    /**
     * Keys whose text has to be filled with run-time values are read through format(key, args)
     * rather than getString.
     */
    public static final String DISCARD_JSON_MULTIPLE_SELECTION_WARNING = "DISCARD_JSON_MULTIPLE_SELECTION_WARNING";

    public static final String CHART_LOADING = "CHART_LOADING";

    public static final String HISTOGRAM_NAUTICAL_STYLE_PATH = "HISTOGRAM_NAUTICAL_STYLE_PATH";

    /**
     * The JSON_DATA_GUIDE_GENERATION_COMBO_ keys come in DEFAULT, ON, OFF, IMPORT_FROM_FILE and
     * IMPORT_FROM_WF forms, with JSON_DATA_GUIDE_GENERATION_LABEL alongside them.
     */
    public static final String JSON_DATA_GUIDE_GENERATION_COMBO_DEFAULT = "JSON_DATA_GUIDE_GENERATION_COMBO_DEFAULT";

    public static final String HISTOGRAM_APRIL_STYLE_PATH = "HISTOGRAM_APRIL_STYLE_PATH";

    public static final String HISTOGRAM_DEFAULT_STYLE_PATH = "HISTOGRAM_DEFAULT_STYLE_PATH";

    public static final String FILTER_USE_FILTER = "FILTER_USE_FILTER";

    public static final String HISTOGRAM_GLASS_STYLE_PATH = "HISTOGRAM_GLASS_STYLE_PATH";

    public static final String JSON_GUIDE_MISSING_MESSAGE = "JSON_GUIDE_MISSING_MESSAGE";

    /**
     * The JSON_QUERY_FILTER_ group mixes three kinds of key: errors (EMPTY_VALUE_ERROR,
     * TOO_MANY_VALUES_ERROR, STRING_TOO_LONG), hints for string and number values, sets and lists,
     * and a discard warning.
     */
    public static final String JSON_QUERY_FILTER_EMPTY_VALUE_ERROR = "JSON_QUERY_FILTER_EMPTY_VALUE_ERROR";

    public static final String HISTOGRAM_CONFETTI_STYLE_PATH = "HISTOGRAM_CONFETTI_STYLE_PATH";

    public static final String TABLE_CHOOSER_TABLES_SEARCH_CAT_SCHEMA = "TABLE_CHOOSER_TABLES_SEARCH_CAT_SCHEMA";

    public static final String HISTOGRAM_CORPORATE_STYLE_PATH = "HISTOGRAM_CORPORATE_STYLE_PATH";

    /**
     * Longer keys wrap onto a second line only for layout; the value is still exactly the field
     * name.
     */
    public static final String TABLE_CHOOSER_RETRIEVING_AVAILABLE_TABLES_DETAILS =
        "TABLE_CHOOSER_RETRIEVING_AVAILABLE_TABLES_DETAILS";

    public static final String CONTROLS_SORTING_DESCENDING = "CONTROLS_SORTING_DESCENDING";

    public static final String JSON_DATA_GUIDE_GENERATION_COMBO_ON = "JSON_DATA_GUIDE_GENERATION_COMBO_ON";

    public static final String JSON_STRUCTURE_COLUMN_DUPLICATE = "JSON_STRUCTURE_COLUMN_DUPLICATE";

    public static final String TABLE_CHOOSER_DLG_TITLE = "TABLE_CHOOSER_DLG_TITLE";

    public static final String TABLE_CHOOSER_INCLUDE_ALL_SCHEMAS = "TABLE_CHOOSER_INCLUDE_ALL_SCHEMAS";

    public static final String FILTER_QUERY_ADA = "FILTER_QUERY_ADA";

    public static final String FILTER_COLUMNS_ADA = "FILTER_COLUMNS_ADA";

    public static final String SCHEMA_CHOOSER_FAILURE_TITLE = "SCHEMA_CHOOSER_FAILURE_TITLE";

    /**
     * The value keeps the spelling DEIFNED exactly as the field has it, and the bundle entry must
     * match it character for character.
     */
    public static final String JSON_SYSTEM_DEIFNED_DATA_GUIDE_AVAILABLE = "JSON_SYSTEM_DEIFNED_DATA_GUIDE_AVAILABLE";

    public static final String ERROR_WARNING = "ERROR_WARNING";

    /**
     * Same spelling rule as the SYSTEM key above: the stored key is
     * JSON_USER_DEIFNED_DATA_GUIDE_AVAILABLE as written.
     */
    public static final String JSON_USER_DEIFNED_DATA_GUIDE_AVAILABLE = "JSON_USER_DEIFNED_DATA_GUIDE_AVAILABLE";

    public static final String FIND_VALUES_CONTROL_USE_SAMPLE = "FIND_VALUES_CONTROL_USE_SAMPLE";

    public static final String JSON_GUIDE_STRUCTURE_PANEL_TITLE = "JSON_GUIDE_STRUCTURE_PANEL_TITLE";

    public static final String CONTROLS_SORTING_ASCENDING = "CONTROLS_SORTING_ASCENDING";

    public static final String CONTROLS_SORTING_COEFFICIENTS = "CONTROLS_SORTING_COEFFICIENTS";

    public static final String JSON_STRUCTURE_COLUMN_FILTER = "JSON_STRUCTURE_COLUMN_FILTER";

    public static final String TAG_CLOUD_NO_TAGS = "TAG_CLOUD_NO_TAGS";

    /**
     * The JSON_STRUCTURE_COLUMN_ keys (ATTRIBUTE, ATTRIBUTE_GROUP_BY, DATA_TYPE, FILTER, UNNESTED,
     * DUPLICATE) are kept apart from the ATTRIBUTE_..._COLUMN keys, such as ATTRIBUTE_NAME_COLUMN.
     */
    public static final String JSON_STRUCTURE_COLUMN_ATTRIBUTE_GROUP_BY =
        "JSON_STRUCTURE_COLUMN_ATTRIBUTE_GROUP_BY";

    public static final String FILTER_FETCH_SIZE = "FILTER_FETCH_SIZE";

    public static final String FILTER_FETCH_SIZE_ADA = "FILTER_FETCH_SIZE_ADA";

    public static final String JSON_GROUP_BY_AVAILABLE_ATTRIBUTES = "JSON_GROUP_BY_AVAILABLE_ATTRIBUTES";

    public static final String JSON_QUERY_AGGREGATION_OUTPUT_NAME_ERROR_TITLE =
        "JSON_QUERY_AGGREGATION_OUTPUT_NAME_ERROR_TITLE";

    public static final String JSON_QUERY_FILTER_DISCARD_TEXT_CONTAIN_WARNING =
        "JSON_QUERY_FILTER_DISCARD_TEXT_CONTAIN_WARNING";

    public static final String AVAILABLE_COLUMNS = "AVAILABLE_COLUMNS";

    public static final String JSON_TOOLBAR_EXPORT_DATA_GUIDE_TOOLTIP = "JSON_TOOLBAR_EXPORT_DATA_GUIDE_TOOLTIP";

    public static final String HISTOGRAM_FINANCIAL_STYLE_PATH = "HISTOGRAM_FINANCIAL_STYLE_PATH";

    public static final String JSON_QUERY_FILTER_NUMBER_SET_HINT = "JSON_QUERY_FILTER_NUMBER_SET_HINT";

    public static final String JSON_QUERY_FILTER_NUMBER_VALUE_HINT = "JSON_QUERY_FILTER_NUMBER_VALUE_HINT";

    public static final String JSON_TOOLBAR_REMOVE_DATA_GUIDE_TOOLTIP = "JSON_TOOLBAR_REMOVE_DATA_GUIDE_TOOLTIP";

    public static final String DEFAULT_NULL_BIN_LABEL = "DEFAULT_NULL_BIN_LABEL";

    public static final String TABLE_CHOOSER_TABLES_LIST_NAME = "TABLE_CHOOSER_TABLES_LIST_NAME";

    /**
     * The GRAPH_CONTEXT_MENU_ keys are SAVE, COPY, ACTION and VIEW, declared at different points
     * in the list.
     */
    public static final String GRAPH_CONTEXT_MENU_SAVE = "GRAPH_CONTEXT_MENU_SAVE";

    public static final String JSON_DATA_GUIDE_NOT_GENERATED = "JSON_DATA_GUIDE_NOT_GENERATED";

    public static final String JSON_GROUP_BY_ADDITIONAL_ATTRIBUTES = "JSON_GROUP_BY_ADDITIONAL_ATTRIBUTES";

    public static final String SCHEMA_CHOOSER_FAILURE_MESSAGE = "SCHEMA_CHOOSER_FAILURE_MESSAGE";

    public static final String GRAPH_CONTEXT_MENU_COPY = "GRAPH_CONTEXT_MENU_COPY";

    public static final String JSON_QUERY_FILTER_STRING_TOO_LONG = "JSON_QUERY_FILTER_STRING_TOO_LONG";

    public static final String FILTER_COLUMNS = "FILTER_COLUMNS";

    /**
     * The lookup string is FILE_NANE_EXTENSION_FILE, spelled as the field is, so the bundle must
     * use that same spelling.
     */
    public static final String FILE_NANE_EXTENSION_FILE = "FILE_NANE_EXTENSION_FILE";

    public static final String ATTRIBUTE_ALIAS_COLUMN = "ATTRIBUTE_ALIAS_COLUMN";

    public static final String JSON_STRUCTURE_COLUMN_DATA_TYPE = "JSON_STRUCTURE_COLUMN_DATA_TYPE";

    public static final String RANGE_EDITOR_HINT_MAX = "RANGE_EDITOR_HINT_MAX";

    public static final String JSON_WARNING_NOT_EQUAL_SUB_GROUP_BY_LISTS =
        "JSON_WARNING_NOT_EQUAL_SUB_GROUP_BY_LISTS";

    public static final String GRAPH_CONTEXT_MENU_ACTION = "GRAPH_CONTEXT_MENU_ACTION";

    public static final String JSON_DATA_GUIDE_GENERATION_COMBO_OFF = "JSON_DATA_GUIDE_GENERATION_COMBO_OFF";

    public static final String JSON_QUERY_FILTER_STRING_SET_HINT = "JSON_QUERY_FILTER_STRING_SET_HINT";

    public static final String TABLE_CHOOSER_RETRIEVING_AVAILABLE_TABLES =
        "TABLE_CHOOSER_RETRIEVING_AVAILABLE_TABLES";

    public static final String TABLE_CHOOSER_ADD_SCHEMAS = "TABLE_CHOOSER_ADD_SCHEMAS";

    public static final String JSON_COLUMNS = "JSON_COLUMNS";

    public static final String TABLE_CHOOSER_ERROR_MESG_MISSING_TABLE = "TABLE_CHOOSER_ERROR_MESG_MISSING_TABLE";

    public static final String TABLE_CHOOSER_FAILURE_TITLE = "TABLE_CHOOSER_FAILURE_TITLE";

    public static final String HISTOGRAM_PROJECTION_STYLE_PATH = "HISTOGRAM_PROJECTION_STYLE_PATH";

    public static final String TABLE_CHOOSER_FAILED_TO_LOAD = "TABLE_CHOOSER_FAILED_TO_LOAD";

    public static final String SCHEMA_CHOOSER_REMOVE_ALL_ADA = "SCHEMA_CHOOSER_REMOVE_ALL_ADA";

    public static final String FIND_VALUES_CONTROL_SAMPLE_SIZE = "FIND_VALUES_CONTROL_SAMPLE_SIZE";

    public static final String HISTOGRAM_EXECUTIVE_STYLE_PATH = "HISTOGRAM_EXECUTIVE_STYLE_PATH";

    public static final String HISTOGRAM_EARTH_STYLE_PATH = "HISTOGRAM_EARTH_STYLE_PATH";

    public static final String TABLE_CHOOSER_PROMPT_ADD_SCHEMA = "TABLE_CHOOSER_PROMPT_ADD_SCHEMA";

    public static final String TABLE_CHOOSER_ADD_SCHEMAS_ADA = "TABLE_CHOOSER_ADD_SCHEMAS_ADA";

    public static final String FILTER_HIDE = "FILTER_HIDE";

    public static final String TABLE_CHOOSER_INCLUDE_ALL_SCHEMAS_ADA = "TABLE_CHOOSER_INCLUDE_ALL_SCHEMAS_ADA";

    public static final String GRAPH_CONTEXT_MENU_VIEW = "GRAPH_CONTEXT_MENU_VIEW";

    public static final String FILTER_MORE = "FILTER_MORE";

    public static final String TABLE_CHOOSER_TABLES_SEARCH_CAT_TABLE = "TABLE_CHOOSER_TABLES_SEARCH_CAT_TABLE";

    public static final String FIND_VALUES_CONTROL_TITLE = "FIND_VALUES_CONTROL_TITLE";

    public static final String JSON_GUIDE_LOADING_MESSAGE = "JSON_GUIDE_LOADING_MESSAGE";

    public static final String JSON_STRUCTURE_COLUMN_ATTRIBUTE = "JSON_STRUCTURE_COLUMN_ATTRIBUTE";

    /**
     * GTROUP appears in both this key and the INCLUDED_TITLE variant, and the bundle entries must
     * carry it unchanged.
     */
    public static final String JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_SELECTED_TITLE =
        "JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_SELECTED_TITLE";

    public static final String SCHEMA_CHOOSER_AVAILABLE_SCHEMAS = "SCHEMA_CHOOSER_AVAILABLE_SCHEMAS";

    public static final String CONTROLS_SORTING_ORDER_BY = "CONTROLS_SORTING_ORDER_BY";

    public static final String TABLE_CHOOSER_TABLES_LIST_TYPE = "TABLE_CHOOSER_TABLES_LIST_TYPE";

    public static final String JSON_GUIDE_LOADING_FAILURE_MESSAGE = "JSON_GUIDE_LOADING_FAILURE_MESSAGE";

    public static final String JSON_DATA_GUIDE_GENERATION_COMBO_IMPORT_FROM_FILE =
        "JSON_DATA_GUIDE_GENERATION_COMBO_IMPORT_FROM_FILE";

    public static final String JSON_QUERY_FILTER_TOO_MANY_VALUES_ERROR = "JSON_QUERY_FILTER_TOO_MANY_VALUES_ERROR";

    public static final String SCHEMA_CHOOSER_REMOVE_ADA = "SCHEMA_CHOOSER_REMOVE_ADA";

    public static final String GO_BTN = "GO_BTN";

    public static final String TABLE_CHOOSER_EDIT_SCHEMAS = "TABLE_CHOOSER_EDIT_SCHEMAS";

    public static final String HISTOGRAM_TRANSPARENT_STYLE_PATH = "HISTOGRAM_TRANSPARENT_STYLE_PATH";

    public static final String HISTOGRAM_AUTUMN_STYLE_PATH = "HISTOGRAM_AUTUMN_STYLE_PATH";

    public static final String HISTOGRAM_REGATTA_STYLE_PATH = "HISTOGRAM_REGATTA_STYLE_PATH";

    public static final String SCHEMA_CHOOSER_DLG_TITLE = "SCHEMA_CHOOSER_DLG_TITLE";

    public static final String FILTER_MORE_ADA = "FILTER_MORE_ADA";

    public static final String JSON_GROUP_BY_LOADING_MESSAGE = "JSON_GROUP_BY_LOADING_MESSAGE";

    public static final String JSON_GUIDE_LOADING_FAILURE_TITLE = "JSON_GUIDE_LOADING_FAILURE_TITLE";

    public static final String JSON_STRUCTURE_COLUMN_UNNESTED = "JSON_STRUCTURE_COLUMN_UNNESTED";

    public static final String TABLE_CHOOSER_AVAILABLE_TABLES = "TABLE_CHOOSER_AVAILABLE_TABLES";

    public static final String JSON_QUERY_AGGREGATION_OUTPUT_NAME_INVALID_NAME =
        "JSON_QUERY_AGGREGATION_OUTPUT_NAME_INVALID_NAME";

    public static final String JSON_QUERY_FILTER_STRING_VALUE_HINT = "JSON_QUERY_FILTER_STRING_VALUE_HINT";

    public static final String JSON_QUERY_FILTER_STRING_LIST_HINT = "JSON_QUERY_FILTER_STRING_LIST_HINT";

    public static final String GRAPH_PREF_CHART_STYLE = "GRAPH_PREF_CHART_STYLE";

    public static final String JSON_QUERY_AGGREGATION_OUTPUT_NAME_NOT_UNIQUE_NAME =
        "JSON_QUERY_AGGREGATION_OUTPUT_NAME_NOT_UNIQUE_NAME";

    public static final String TABLE_CHOOSER_FILTER_ADA = "TABLE_CHOOSER_FILTER_ADA";

    public static final String SCHEMA_CHOOSER_SELECT_ADA = "SCHEMA_CHOOSER_SELECT_ADA";

    public static final String JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_INCLUDED_TITLE =
        "JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_INCLUDED_TITLE";

    public static final String TABLE_CHOOSER_FAILURE_MESSAGE = "TABLE_CHOOSER_FAILURE_MESSAGE";

    public static final String TABLE_CHOOSER_TABLES_SEARCH_CAT_ALL = "TABLE_CHOOSER_TABLES_SEARCH_CAT_ALL";

    /**
     * HISTOGRAM_DEPTH_RADIUS is the only HISTOGRAM_ key here without the STYLE_PATH suffix.
     */
    public static final String HISTOGRAM_DEPTH_RADIUS = "HISTOGRAM_DEPTH_RADIUS";

    public static final String RANGE_EDITOR_HINT_DEC = "RANGE_EDITOR_HINT_DEC";

    public static final String HISTOGRAM_BLACKWHITE_STYLE_PATH = "HISTOGRAM_BLACKWHITE_STYLE_PATH";

    public static final String JSON_DATA_GUIDE_GENERATION_LABEL = "JSON_DATA_GUIDE_GENERATION_LABEL";

    public static final String HISTOGRAM_SOUTHWEST_STYLE_PATH = "HISTOGRAM_SOUTHWEST_STYLE_PATH";

    public static final String RANGE_EDITOR_HINT_INT = "RANGE_EDITOR_HINT_INT";

    public static final String JSON_DATA_GUIDE_GENERATION_COMBO_IMPORT_FROM_WF =
        "JSON_DATA_GUIDE_GENERATION_COMBO_IMPORT_FROM_WF";

    public static final String FILTER_SORT_BY = "FILTER_SORT_BY";

    /**
     * The constructor passes this name as-is, so it must keep naming the bundle's package and base
     * name, which here equal this class's own.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.controls.ControlsLrb";

    /**
     * Created eagerly when the class initializes, so the bundle is bound before the first static
     * call. The private constructor keeps this the only instance.
     */
    private static final ControlsLrb INSTANCE = new ControlsLrb();

    private ControlsLrb() {
        // Passing this class's own loader ties the bundle lookup to the loader that defined
        // ControlsLrb.
        super(BUNDLE_NAME, ControlsLrb.class.getClassLoader());
    }

    /**
     * Exposes the whole bundle held by the shared instance, rather than a single entry.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }


    /**
     * Text lookup by key; get delegates here, so both give the same result.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Alias of getString; for example, get(FILTER_HIDE) returns the same text as
     * getString(FILTER_HIDE).
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Looks up key and fills its placeholders from args through formatImpl. With no args, the
     * varargs array is empty, not null.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Like getImage, this resolves an entry by key on the shared instance, but returns a Swing
     * Icon.
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Reads an entry as an Integer through the shared instance, for keys whose stored entry is
     * numeric.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
