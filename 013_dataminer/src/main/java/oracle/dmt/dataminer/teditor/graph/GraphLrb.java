package oracle.dmt.dataminer.teditor.graph;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Localized resources manager for the graph editor.
 */
public class GraphLrb extends MessagesBase {

    /**
     * Bundle base name.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.teditor.graph.GraphLrb";

    /**
     * Singleton instance.
     */
    private static final GraphLrb INSTANCE = new GraphLrb();

    /**
     * Private constructor.
     */
    private GraphLrb() {
        // The bundle is resolved through the class loader that loaded GraphLrb, not the caller's
        // loader. The properties files named by BUNDLE_NAME have to be packaged where that loader
        // can see them.
        super(BUNDLE_NAME, GraphLrb.class.getClassLoader());
    }

    /**
     * Returns the resource bundle.
     *
     * @return The bundle resources
     */
    public static ResourceBundle getBundle() {
        // Every static accessor below delegates to the one INSTANCE created during class
        // initialization. The constructor runs once, and all callers share that instance.
        return INSTANCE.getResourceBundle();
    }

    /**
     * Translates the specified key.
     *
     * @param key The key to be translated
     * @return The translated value
     */
    public static String getString(final String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * This returns the same result as getString through the same lookup. Changes to key handling
     * belong in getString so the two stay identical.
     */
    public static String get(final String key) {
        return getString(key);
    }

    /**
     * Returns an image for the specified key.
     *
     * @param key The image key
     * @return The specified image
     */
    public static Image getImage(final String key) {
        // Images, icons and integers are looked up by key in the same bundle as the strings.
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Translates the specified key and formats it with the specified arguments.
     *
     * @param key The key to be translated
     * @param args An array of object containing the values to be used for
     * formatting the template
     * @return The formatted and translated value
     */
    public static String format(final String key, final Object... args) {
        // When called with only a key, args arrives as an empty array, not null. An explicit null
        // array is passed through as given.
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Returns the icon associated with the specified key.
     *
     * @param key The resource key for the icon
     * @return The icon associated with the supplied key
     */
    public static Icon getIcon(final String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Returns an <code>Integer</code> representation of the value associated with the supplied key.
     *
     * @param key The resource key for the integer
     * @return An <code>Integer</code> representation of the value
     */
    public static Integer getInteger(final String key) {
        return INSTANCE.getIntegerImpl(key);
    }

    /**
     * Each constant's value is the literal bundle key and matches the constant's name. Changing a
     * value without renaming the matching entry in the properties files breaks that lookup. NOI18N
     * marks the literal as a key rather than text to translate. The section grouping below only
     * aids reading, because lookup depends solely on the string value.
     */
    public static final String MISSING_INPUT_MINING_MODELS_MSG = "MISSING_INPUT_MINING_MODELS_MSG"; //NOI18N
    public static final String MISSING_INPUT_MINING_MODELS_TITLE = "MISSING_INPUT_MINING_MODELS_TITLE"; //NOI18N
    public static final String MISSING_INPUT_ATTRS_TIP = "MISSING_INPUT_ATTRS_TIP"; //NOI18N
    public static final String MISSING_INPUT_ATTRS_MSG = "MISSING_INPUT_ATTRS_MSG"; //NOI18N
    public static final String LOADER_NO_DATA = "LOADER_NO_DATA"; //NOI18N
    public static final String LOADER_FAILED_TO_LOAD = "LOADER_FAILED_TO_LOAD"; //NOI18N
    public static final String LOADER_NO_BINS_FOUND = "LOADER_NO_BINS_FOUND"; // NOI18N
    public static final String LOADER_NO_BINS_FOUND_GRP = "LOADER_NO_BINS_FOUND_GRP"; // NOI18N

    // The generic graph builder
    public static final String GRAPH_DEF_NAME_ROOT = "GRAPH_DEF_NAME_ROOT"; // NOI18N

    // Toolbar stuff
    public static final String TOOLBAR_EDIT_SETTINGS = "TOOLBAR_EDIT_SETTINGS"; //NOI18N
    public static final String TOOLBAR_REMOVE_GRAPH = "TOOLBAR_REMOVE_GRAPH"; //NOI18N
    public static final String TOOLBAR_ZOOM_IN = "TOOLBAR_ZOOM_IN"; //NOI18N
    public static final String TOOLBAR_ZOOM_OUT = "TOOLBAR_ZOOM_OUT"; //NOI18N
    public static final String LOCKED_TOOLTIP = "LOCKED_TOOLTIP"; //NOI18N
    public static final String TITLE = "TITLE"; //NOI18N

    // Editor panel keys
    public static final String INVALID_INPUTS_PRESENT = "INVALID_INPUTS_PRESENT"; //NOI18N
    public static final String VALIDATION_ISSUES = "VALIDATION_ISSUES"; //NOI18N
    public static final String VALIDATION_ISSUES_TITLE = "VALIDATION_ISSUES_TITLE"; //NOI18N
    public static final String STATISTICS = "STATISTICS"; //NOI18N
    public static final String COMMENTS = "COMMENTS"; //NOI18N
    public static final String EDIT_SETTINGS_TEXT = "EDIT_SETTINGS_TEXT"; //NOI18N
    public static final String EDIT_SETTINGS_TEXT_DISABLED = "EDIT_SETTINGS_TEXT_DISABLED"; //NOI18N
    public static final String VIEW_SAMPLE_DATA = "VIEW_SAMPLE_DATA"; //NOI18N
    public static final String VIEW_LABEL = "VIEW_LABEL"; //NOI18N
    public static final String ATTRIBUTE_LABEL = "ATTRIBUTE_LABEL"; //NOI18N
    public static final String Y_LABEL = "Y_LABEL"; //NOI18N
    public static final String X_LABEL = "X_LABEL"; //NOI18N

    // Edit graph dialog --------------------------------------------------
    public static final String GRAPH_DIALOG_TITLE_NEW = "GRAPH_DIALOG_TITLE_NEW"; //NOI18N
    public static final String GRAPH_DIALOG_TITLE_EDIT = "GRAPH_DIALOG_TITLE_EDIT"; //NOI18N

    // Graph panel
    public static final String INVALID_DATA = "INVALID_DATA"; //NOI18N

    // Default values
    public static final String DEFAULT_BASE_GRAPH_TITLE = "DEFAULT_BASE_GRAPH_TITLE"; //NOI18N

    // Graph types
    public static final String GRAPH_TYPE_LINE = "GRAPH_TYPE_LINE"; //NOI18N
    /**
     * Each graph type has a key for its name and a matching _TITLE key. A new type needs both
     * entries in the bundle.
     */
    public static final String GRAPH_TYPE_LINE_TITLE = "GRAPH_TYPE_LINE_TITLE"; //NOI18N
    public static final String GRAPH_TYPE_BAR = "GRAPH_TYPE_BAR"; //NOI18N
    public static final String GRAPH_TYPE_BAR_TITLE = "GRAPH_TYPE_BAR_TITLE"; //NOI18N
    public static final String GRAPH_TYPE_BOX = "GRAPH_TYPE_BOX"; //NOI18N
    public static final String GRAPH_TYPE_BOX_TITLE = "GRAPH_TYPE_BOX_TITLE"; //NOI18N
    public static final String GRAPH_TYPE_HISTOGRAM = "GRAPH_TYPE_HISTOGRAM"; //NOI18N
    public static final String GRAPH_TYPE_HISTOGRAM_TITLE = "GRAPH_TYPE_HISTOGRAM_TITLE"; //NOI18N
    public static final String GRAPH_TYPE_SCATTER = "GRAPH_TYPE_SCATTER"; //NOI18N
    public static final String GRAPH_TYPE_SCATTER_TITLE = "GRAPH_TYPE_SCATTER_TITLE"; //NOI18N

    // Graph edit panel
    public static final String NO_Y_SPECIFIED = "NO_Y_SPECIFIED"; //NOI18N
    public static final String NO_X_SPECIFIED = "NO_X_SPECIFIED"; //NOI18N
    public static final String NO_X_SPECIFIED_TITLE = "NO_X_SPECIFIED_TITLE"; //NOI18N
    public static final String SAME_X_AND_Y = "SAME_X_AND_Y"; //NOI18N
    public static final String NO_AGGREGATE_FUNCTION = "NO_AGGREGATE_FUNCTION"; //NOI18N
    public static final String RADIO_FILTERED_VALUES = "RADIO_FILTERED_VALUES"; //NOI18N
    public static final String RADIO_BINNED_VALUES = "RADIO_BINNED_VALUES"; //NOI18N
    public static final String Y_SELECTED_HINT = "Y_SELECTED_HINT"; //NOI18N
    public static final String SELECT_HINT = "SELECT_HINT"; //NOI18N
    public static final String INVALID_Y_SPECIFIED = "INVALID_Y_SPECIFIED"; //NOI18N

    // Preview stuff
    public static final String NO_CACHE_ABORT = "NO_CACHE_ABORT"; //NOI18N
    public static final String NO_CACHE_TITLE = "NO_CACHE_TITLE"; //NOI18N
    public static final String NO_SAMPLE_ENABLED_OFFER = "NO_SAMPLE_ENABLED_OFFER"; //NOI18N
    public static final String NO_SAMPLE_OFFER = "NO_SAMPLE_OFFER"; //NOI18N
    public static final String NO_SAMPLE_ABORT = "NO_SAMPLE_ABORT"; //NOI18N
    public static final String NO_SAMPLE_TITLE = "NO_SAMPLE_TITLE"; //NOI18N

    // Graph settings dialog
    public static final String NUM_SETTINGS_TITLE = "NUM_SETTINGS_TITLE"; //NOI18N
    public static final String NUM_SETTINGS_SHOW_NULLS = "NUM_SETTINGS_SHOW_NULLS"; //NOI18N
    public static final String NUM_SETTINGS_NUM_BINS = "NUM_SETTINGS_NUM_BINS"; //NOI18N
    public static final String NUM_SETTINGS_RAW_VALUES = "NUM_SETTINGS_RAW_VALUES"; //NOI18N
    public static final String NUM_SETTINGS_AUTO_BIN = "NUM_SETTINGS_AUTO_BIN"; //NOI18N
    public static final String NUM_SETTINGS_LABEL_DISPLAY_AS = "NUM_SETTINGS_LABEL_DISPLAY_AS"; //NOI18N
    public static final String NUM_SETTINGS_INVALID_BIN_COUNT_MSG = "NUM_SETTINGS_INVALID_BIN_COUNT_MSG"; //NOI18N
    public static final String NUM_SETTINGS_INVALID_BIN_COUNT_TITLE = "NUM_SETTINGS_INVALID_BIN_COUNT_TITLE"; //NOI18N

    // Bin values expansion
    public static final String BIN_LOV_DLG_TITLE = "BIN_LOV_DLG_TITLE"; //NOI18N
    public static final String EMPTY_TITLE = "EMPTY_TITLE"; //NOI18N
    public static final String BIN_LOV_ALL = "BIN_LOV_ALL"; //NOI18N
    public static final String BIN_LOV_DEFAULT = "BIN_LOV_DEFAULT"; //NOI18N
    public static final String BIN_LOV_NONE = "BIN_LOV_NONE"; //NOI18N
    public static final String BIN_LOV_NOTE = "BIN_LOV_NOTE"; //NOI18N
    public static final String BIN_LOV_VALUES = "BIN_LOV_VALUES"; //NOI18N

    // Graph settings keys
    public static final String SUM = "SUM"; //NOI18N
    public static final String MIN = "MIN"; //NOI18N
    public static final String MAX = "MAX"; //NOI18N
    public static final String AVERAGE = "AVERAGE"; //NOI18N
    public static final String COUNT = "COUNT"; //NOI18N
    public static final String MEDIAN = "MEDIAN"; //NOI18N
    public static final String BIN_OTHERS = "BIN_OTHERS"; //NOI18N

    // Unique to methods...
    // Bar:
    public static final String GROUP_BY_CHK = "GROUP_BY_CHK"; //NOI18N
    public static final String GROUP_BY_HANDLE_LABEL = "GROUP_BY_HANDLE_LABEL"; //NOI18N

    // Box
    public static final String GRAPH_DATA_BOXBY = "GRAPH_DATA_BOXBY"; //NOI18N
    public static final String GRAPH_DATA_VALUE = "GRAPH_DATA_VALUE"; //NOI18N
    public static final String GRAPH_DATA_BOX_SERIES = "GRAPH_DATA_BOX_SERIES"; //NOI18N
    public static final String GRAPH_DATA_SERIES = "GRAPH_DATA_SERIES"; //NOI18N
    public static final String GRAPH_DATA_TITLE = "GRAPH_DATA_TITLE"; //NOI18N
    public static final String GRAPH_DATA_BOX_AGGFN = "GRAPH_DATA_BOX_AGGFN"; //NOI18N
    public static final String GRAPH_DATA_BOX_VARIABLE = "GRAPH_DATA_BOX_VARIABLE"; //NOI18N
    public static final String GRAPH_DATA_GROUPID = "GRAPH_DATA_GROUPID"; //NOI18N
    public static final String BP_MIN_OUTLIER = "BP_MIN_OUTLIER"; //NOI18N
    public static final String BP_MIN = "BP_MIN"; //NOI18N
    public static final String BP_QUARTILE_1 = "BP_QUARTILE_1"; //NOI18N
    public static final String BP_MEDIAN = "BP_MEDIAN"; //NOI18N
    public static final String BP_QUARTILE_3 = "BP_QUARTILE_3"; //NOI18N
    public static final String BP_MAX = "BP_MAX"; //NOI18N
    public static final String BP_MAX_OUTLIER = "BP_MAX_OUTLIER"; //NOI18N

    // Histogram, Bar
    public static final String GRAPH_DATA_HIST_COUNT = "GRAPH_DATA_HIST_COUNT"; //NOI18N

    // Scatter
    public static final String GRAPH_DATA_YVAL = "GRAPH_DATA_YVAL"; //NOI18N
    public static final String GRAPH_DATA_YATR = "GRAPH_DATA_YATR"; //NOI18N
    public static final String GRAPH_DATA_SCATTER_VAL = "GRAPH_DATA_SCATTER_VAL"; //NOI18N
    public static final String GRAPH_DATA_SCATTER_XY = "GRAPH_DATA_SCATTER_XY"; //NOI18N

    // instructions/suggestions
    public static final String GRAPH_PROMPT_TO_SAVE_TITLE = "GRAPH_PROMPT_TO_SAVE_TITLE"; //NOI18N
    public static final String GRAPH_PROMPT_TO_SAVE = "GRAPH_PROMPT_TO_SAVE"; //NOI18N

    /**
     * These validation keys follow the same rule as the rest: a key declared here without a bundle
     * entry is not caught by the compiler.
     */
    public static final String INVALID_X_SPECIFIED = "INVALID_X_SPECIFIED"; //NOI18N
    public static final String NO_GROUPBY_SPECIFIED = "NO_GROUPBY_SPECIFIED"; //NOI18N
    public static final String NO_GROUPBY_SPECIFIED_TITLE = "NO_GROUPBY_SPECIFIED_TITLE"; //NOI18N
    public static final String INVALID_GROUPBY_SPECIFIED = "INVALID_GROUPBY_SPECIFIED"; //NOI18N
    public static final String SAME_X_AND_GROUPBY = "SAME_X_AND_GROUPBY"; //NOI18N
    public static final String SAME_Y_AND_GROUPBY = "SAME_Y_AND_GROUPBY"; //NOI18N

    public static final String MISSING_DATA_NODE = "MISSING_DATA_NODE"; //NOI18N
    public static final String NAME_NOT_UNIQUE = "NAME_NOT_UNIQUE"; //NOI18N

    // Graphs
    public static final String GRAPH_STACKED_BAR = "GRAPH_STACKED_BAR"; //NOI18N
    public static final String GRAPH_RECTANGLE_BAR = "GRAPH_RECTANGLE_BAR"; //NOI18N
    public static final String GRAPH_DUAL_Y_BAR = "GRAPH_DUAL_Y_BAR"; //NOI18N
}
