/*
 * Gives the transformation dialogs their localized text, images, icons and integers by pairing a
 * long set of public key constants with a few static lookup methods. One instance is created
 * eagerly during class initialization. It is built from the bundle base name and this class's
 * class loader and handed to the inherited MessagesBase machinery. Every static accessor forwards
 * its key unchanged to one of that instance's inherited Impl methods, so all lookups go through
 * that single shared object. Apart from that final singleton the class keeps no state, and its
 * methods need no particular call order.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Turns off all PMD rules for the class and everything declared in it, not just a chosen few, so
 * any member added later goes unchecked by PMD as well.
 */
@SuppressWarnings("PMD")
public class XformDialogsLrb extends MessagesBase {


    /**
     * Each public String constant in this class holds a value equal to its own identifier, and
     * that value is what a caller passes to getString or format as the lookup key. These are
     * compile-time constants, so the Java compiler copies the value into every calling class. A
     * changed value therefore reaches a caller only after that caller is recompiled too.
     */
    public static final String APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_ADD =
        "APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_ADD";

    /**
     * The keys follow no grouping or sort order. Related keys, such as the two
     * MAIN_TRANSFORMATION_DIALOG_ ones here and further down, sit far apart, so search by prefix
     * rather than by position before adding or removing one.
     */
    public static final String MAIN_TRANSFORMATION_DIALOG_SHOW_STATS = "MAIN_TRANSFORMATION_DIALOG_SHOW_STATS";

    /**
     * A key constant carries no type or signature. Nothing here records whether its text is plain
     * or expects arguments, so each caller decides between getString and format for the same key.
     */
    public static final String CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_BINS =
        "CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_BINS";

    public static final String APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_TITLE =
        "APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_TITLE";

    /**
     * Error keys here are only strings. Checking a missing normalization value and choosing to
     * show this text both happen in the callers, not in this class.
     */
    public static final String NORMALIZATION_VALUE_MISSING_ERROR = "NORMALIZATION_VALUE_MISSING_ERROR";

    /**
     * NORMALIZATION_TYPE, NORMALIZATION_SCALE and NORMALIZATION_SHIFT are three independent keys.
     * Editing the text behind one of them leaves the other two unchanged.
     */
    public static final String NORMALIZATION_TYPE = "NORMALIZATION_TYPE";

    /**
     * This tooltip key and ADD_TRANSFORMATION_DIALOG_BIN_COUNT further down are looked up
     * separately, so a label and its tooltip can drift apart unless both entries are edited
     * together.
     */
    public static final String ADD_TRANSFORMATION_DIALOG_BIN_COUNT_TOOLTIP =
        "ADD_TRANSFORMATION_DIALOG_BIN_COUNT_TOOLTIP";

    public static final String APPLY_TRANSFORMATION_WIZARD_NAME = "APPLY_TRANSFORMATION_WIZARD_NAME";

    public static final String TOOLTIP_ADD_BIN_DEFINITION = "TOOLTIP_ADD_BIN_DEFINITION";

    /**
     * ADD_TRANSFORMATION_DIALOG_BIN_LABELS_RANGE and ADD_TRANSFORMATION_DIALOG_BIN_LABELS_NUMBER
     * share a prefix but are separate keys. Neither is derived from the other at runtime.
     */
    public static final String ADD_TRANSFORMATION_DIALOG_BIN_LABELS_RANGE = "ADD_TRANSFORMATION_DIALOG_BIN_LABELS_RANGE";

    /**
     * This key has no prefix. A plain text search for it also matches longer keys ending in
     * _DIALOG_TITLE, such as ADD_TRANSFORMATION_DIALOG_TITLE, so match the whole quoted string
     * when tracing its callers.
     */
    public static final String DIALOG_TITLE = "DIALOG_TITLE";

    public static final String OUTLIER_PERCENT_ERROR = "OUTLIER_PERCENT_ERROR";

    /**
     * The full and short forms of a transformation type are distinct keys. This one pairs with
     * TRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR further down, and changing the text of one does not
     * carry over to the other.
     */
    public static final String TRANSFORMATION_TYPE_OUTLIER_PERCENT = "TRANSFORMATION_TYPE_OUTLIER_PERCENT";

    /**
     * The TRANSFORMATION_TYPE_BINNING_ keys (QUANTILE, BINS, EQW_RANGE, EQW_DATE, EQW_NUMBER,
     * TOPN, TS_TZ, AUTO and the bare BINNING) are spread across the class. Nothing here ties them
     * into one set, so a new binning kind needs its own constant.
     */
    public static final String TRANSFORMATION_TYPE_BINNING_QUANTILE = "TRANSFORMATION_TYPE_BINNING_QUANTILE";

    public static final String TRANSFORMATION_TYPE_CUSTOM = "TRANSFORMATION_TYPE_CUSTOM";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_UPDATE_WHEN_FINISHED =
        "ADD_TRANSFORMATION_DIALOG_UPDATE_WHEN_FINISHED";
    //$NON-NLS-CUSTOM-END$

    public static final String LOAD_STATS_TABLE = "LOAD_STATS_TABLE";

    /**
     * The bin tooltip keys come in add, remove, edit, include and exclude forms. Each is declared
     * on its own line, so adding a new action needs a new constant.
     */
    public static final String TOOLTIP_REMOVE_BIN_ASSIGNMENT = "TOOLTIP_REMOVE_BIN_ASSIGNMENT";

    public static final String OUTLIER_STD_DEV_LOWER = "OUTLIER_STD_DEV_LOWER";

    public static final String CUSTOM_BINNING_PANEL_OTHER = "CUSTOM_BINNING_PANEL_OTHER";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES = "TRANSFORMATION_TYPE_MISS_VALUES";

    /**
     * TRANSFORMATION_NULL_COMBO_CUSTOM and TRANSFORMATION_NULL_COMBO_LAST_BIN are two separate
     * keys. Their shared prefix is the only link between them in this class.
     */
    public static final String TRANSFORMATION_NULL_COMBO_CUSTOM = "TRANSFORMATION_NULL_COMBO_CUSTOM";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_NO_DATA = "ADD_TRANSFORMATION_NO_DATA";
    //$NON-NLS-CUSTOM-END$


    public static final String CUSTOM_TRANSFORMATION_TITLE = "CUSTOM_TRANSFORMATION_TITLE";

    /**
     * Removing a constant from this class breaks compilation of every caller that names it.
     * Callers compiled earlier keep their inlined copy of the value and still look up that key.
     */
    public static final String TOOLTIP_REMOVE_BIN_DEFINITION = "TOOLTIP_REMOVE_BIN_DEFINITION";

    public static final String ADD_TRANSFORMATION_DIALOG_SOURCE_COLUMN = "ADD_TRANSFORMATION_DIALOG_SOURCE_COLUMN";

    public static final String TRANSFORMATION_TYPE_BINNING_EQW_RANGE = "TRANSFORMATION_TYPE_BINNING_EQW_RANGE";

    public static final String APPLY_TRANSFORMATION_WIZARD_FAILURE_TITLE =
        "APPLY_TRANSFORMATION_WIZARD_FAILURE_TITLE";

    /**
     * This key and CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE are looked up independently. A caller
     * that shows a title with a message makes two lookups.
     */
    public static final String CUSTOM_TRANSFORMATION_DIALOG_NO_ASSIGNMENT =
         "CUSTOM_TRANSFORMATION_DIALOG_NO_ASSIGNMENT";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_DUPLICATE_NAME =
        "ADD_TRANSFORMATION_DIALOG_ERROR_DUPLICATE_NAME";
    //$NON-NLS-CUSTOM-END$

    public static final String TRANSFORMATION_TYPE_BINNING_BINS = "TRANSFORMATION_TYPE_BINNING_BINS";

    /**
     * The _ABBR keys, for both outlier and normalization types, stand beside their full-form keys.
     * Each full and short pair is two entries, and either one may be edited alone.
     */
    public static final String TRANSFORMATION_TYPE_OUTLIER_VALUE_ABBR =
        "TRANSFORMATION_TYPE_OUTLIER_VALUE_ABBR";

    /**
     * The two ADD_TRANSFORMATION_TAB_ keys, HISTOGRAM and STATISTICS, are declared apart from each
     * other. Adding a tab key means adding one more constant; this class holds no list of tabs.
     */
    public static final String ADD_TRANSFORMATION_TAB_HISTOGRAM = "ADD_TRANSFORMATION_TAB_HISTOGRAM";

    public static final String TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP = "TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP";

    /**
     * The DATEPICKER_ keys (DATE, TIME, AM, PM, LABEL, TIME_ZONE) are scattered through the class.
     * Search for the whole prefix to find all six.
     */
    public static final String DATEPICKER_DATE = "DATEPICKER_DATE";

    /**
     * REFRESHING_STATISTICS, REFRESHING_STATISTICS_ABORTED and REFRESHING_STATISTICS_DETAILS share
     * a stem but resolve separately. Whether a message and its details are joined is up to the
     * caller.
     */
    public static final String REFRESHING_STATISTICS_ABORTED = "REFRESHING_STATISTICS_ABORTED";

    public static final String TRANSFORMATION_TYPE_NORM = "TRANSFORMATION_TYPE_NORM";

    /**
     * The value matches the identifier exactly, and case matters in the lookup key. A value
     * changed to mixed case no longer equals its identifier, and it no longer matches an entry
     * written in the old case.
     */
    public static final String ADD_TRANSFORMATION_DIALOG_AUTO = "ADD_TRANSFORMATION_DIALOG_AUTO";

    public static final String OUTLIER_PERCENT_UPPER = "OUTLIER_PERCENT_UPPER";

    public static final String NORMALIZATION_SCALE = "NORMALIZATION_SCALE";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID =
        "ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID";
    //$NON-NLS-CUSTOM-END$

    public static final String CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_FREQ =
        "CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_FREQ";

    /**
     * The APPLY_TRANSFORMATION_WIZARD_ keys cover the wizard name, its steps, page headers, a
     * filter error and a failure. The step numbers live in the key names only and do not order
     * anything at runtime.
     */
    public static final String APPLY_TRANSFORMATION_WIZARD_PAGE_ONE_TRANSFORMS =
        "APPLY_TRANSFORMATION_WIZARD_PAGE_ONE_TRANSFORMS";

    public static final String CUSTOM_TRANSFORMATION_ADD_BIN_ASSIGNEMENT_DIALOG_TITLE =
        "CUSTOM_TRANSFORMATION_ADD_BIN_ASSIGNEMENT_DIALOG_TITLE";

    /**
     * The missing-value keys split into categorical, numerical and date forms, each a separate
     * constant. A caller picks which key to use for a column type; this class does not choose.
     */
    public static final String TRANSFORMATION_TYPE_MISS_VALUES_CATEGORICAL =
        "TRANSFORMATION_TYPE_MISS_VALUES_CATEGORICAL";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE_ABBR =
        "TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE_ABBR";

    public static final String TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE =
        "TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE";

    public static final String ADD_TRANSFORMATION_DIALOG_BIN_LABELS_NUMBER =
        "ADD_TRANSFORMATION_DIALOG_BIN_LABELS_NUMBER";

    public static final String ADD_TRANSFORMATION_TAB_STATISTICS = "ADD_TRANSFORMATION_TAB_STATISTICS";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_BIN_NUMBER =
        "ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_BIN_NUMBER";
    //$NON-NLS-CUSTOM-END$

    public static final String REFRESHING_STATISTICS = "REFRESHING_STATISTICS";

    /**
     * CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_LABEL and _VALUE pair with the _INVALID_LABEL,
     * _INVALID_VALUE and _DUPLICATE_LABEL keys declared elsewhere. All five are independent
     * lookups.
     */
    public static final String CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_LABEL =
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_LABEL";

    public static final String CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_VALUE =
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_VALUE";

    public static final String APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_EDIT =
        "APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_EDIT";

    public static final String CUSTOM_TRANSFORMATION_VALIDATION_TITLE =
        "CUSTOM_TRANSFORMATION_VALIDATION_TITLE";

    public static final String CUSTOM_BINNING_PANEL_BIN_VALUES_TABLE =
        "CUSTOM_BINNING_PANEL_BIN_VALUES_TABLE";

    public static final String CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_VALUE =
        "CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_VALUE";

    /**
     * CUSTOM_BINNING_PANEL_OTHER and CUSTOM_BINNING_PANEL_OTHER_DEFAULT are distinct keys. A
     * search for the shorter one also finds the longer one, so tell them apart by the full string.
     */
    public static final String CUSTOM_BINNING_PANEL_OTHER_DEFAULT =
        "CUSTOM_BINNING_PANEL_OTHER_DEFAULT";

    public static final String REFRESH_TRANSFORMATION_DIALOG_INFO =
        "REFRESH_TRANSFORMATION_DIALOG_INFO";

    public static final String TOOLTIP_ADD_CUSTOM_XFORM = "TOOLTIP_ADD_CUSTOM_XFORM";

    public static final String TRANSFORMATION_TYPE_BINNING_EQW_DATE =
        "TRANSFORMATION_TYPE_BINNING_EQW_DATE";

    public static final String INIT_WIZARD_MSG = "INIT_WIZARD_MSG";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID_2 =
        "ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID_2";
    //$NON-NLS-CUSTOM-END$

    public static final String OUTLIER_PERCENT_MISSING_ERROR = "OUTLIER_PERCENT_MISSING_ERROR";

    /**
     * The custom binning label keys come as a main label plus _EDIT_TOOLTIP and _AUTO_TOOLTIP
     * variants. Each one needs its own entry.
     */
    public static final String TRANSFORMATION_CUSTOM_BINNING_LABELS =
        "TRANSFORMATION_CUSTOM_BINNING_LABELS";

    public static final String ADD_TRANSFORMATION_DIALOG_INCOMPATIBLE_COLUMNS =
        "ADD_TRANSFORMATION_DIALOG_INCOMPATIBLE_COLUMNS";

    public static final String ADD_TRANSFORMATION_DIALOG_ORIGINAL_COLUMN =
        "ADD_TRANSFORMATION_DIALOG_ORIGINAL_COLUMN";

    public static final String TRANSFORMATION_TYPE_OUTLIER_ST_DEV_ABBR =
        "TRANSFORMATION_TYPE_OUTLIER_ST_DEV_ABBR";

    /**
     * TRANSFORMATION_NULL_COMBO_LAST_BIN is declared far from TRANSFORMATION_NULL_COMBO_CUSTOM.
     * Keep both in mind when editing the set of null-handling texts.
     */
    public static final String TRANSFORMATION_NULL_COMBO_LAST_BIN = "TRANSFORMATION_NULL_COMBO_LAST_BIN";

    public static final String ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_REPLACE_WITH =
        "ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_REPLACE_WITH";

    public static final String NORMALIZATION_SHIFT = "NORMALIZATION_SHIFT";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_MANUAL_ABBR =
        "TRANSFORMATION_TYPE_NORMALIZATION_MANUAL_ABBR";

    public static final String CUSTOM_VALIDATE_BUTTON_DIALOG = "CUSTOM_VALIDATE_BUTTON_DIALOG";

    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_MSG =
        "ADD_TRANSFORMATION_DIALOG_ERROR_MSG";

    public static final String CUSTOM_BINNING_PANEL_NO_BINS = "CUSTOM_BINNING_PANEL_NO_BINS";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_LABEL =
        "ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_LABEL";
    //$NON-NLS-CUSTOM-END$

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN =
        "TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN";

    /**
     * CUSTOM_BINNING_PANEL_STATUS and CUSTOM_BINNING_PANEL_STATUS_LOADING are two lookups. A
     * caller that swaps between them is choosing between two bundle entries.
     */
    public static final String CUSTOM_BINNING_PANEL_STATUS_LOADING =
        "CUSTOM_BINNING_PANEL_STATUS_LOADING";

    public static final String TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATE_TITLE =
        "TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATE_TITLE";

    /**
     * This key and ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS further down are different strings.
     * Each reaches its own bundle entry, so folding them into one constant changes the text some
     * callers get.
     */
    public static final String ADD_TRANSFORMATION_DIALOG_TRANSFORM_NULLS =
        "ADD_TRANSFORMATION_DIALOG_TRANSFORM_NULLS";

    public static final String CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_LABEL =
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_LABEL";

    public static final String APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_MESSAGE =
        "APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_MESSAGE";

    public static final String XFROM_NODE_PROPERTIES_DIALOG_FAILURE_TITLE =
        "XFROM_NODE_PROPERTIES_DIALOG_FAILURE_TITLE";

    public static final String ADD_TRANSFORMATION_DIALOG_BIN_COUNT =
        "ADD_TRANSFORMATION_DIALOG_BIN_COUNT";

    /**
     * ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS_EXPLANATION shares this key's spelling of the stem.
     * Keep each string exactly as written, because the lookup compares the full value.
     */
    public static final String ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS =
        "ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS";

    public static final String APPLY_TRANSFORMATION_WIZARD_FAILURE_MSG =
        "APPLY_TRANSFORMATION_WIZARD_FAILURE_MSG";

    public static final String CUSTOM_CATEGORIC_NEW_BIN_ERROR_MSG =
        "CUSTOM_CATEGORIC_NEW_BIN_ERROR_MSG";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_TITLE = "ADD_TRANSFORMATION_DIALOG_TITLE";
    //$NON-NLS-CUSTOM-END$

    public static final String TRANSFORMATION_WIZ_XFORMS_PAGE_VALIDATION_MESSAGE =
        "TRANSFORMATION_WIZ_XFORMS_PAGE_VALIDATION_MESSAGE";

    /**
     * A duplicate-label error key exists for numeric bins here and for categoric bin names under
     * CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_ERROR_DUPLICATE_NAME. They are separate texts.
     */
    public static final String CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_DUPLICATE_LABEL =
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_DUPLICATE_LABEL";

    public static final String ADD_TRANSFORMATION_DIALOG_MISSING_VALUES =
        "ADD_TRANSFORMATION_DIALOG_MISSING_VALUES";

    public static final String TRANSFORMATION_TYPE_OUTLIER_VALUE = "TRANSFORMATION_TYPE_OUTLIER_VALUE";

    public static final String TRANSFORMATION_TYPE_BINNING = "TRANSFORMATION_TYPE_BINNING";

    public static final String TRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION =
        "TRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION";

    public static final String TRANSFORMATION_ERROR_ATTRIBUTE_TOOLONG =
        "TRANSFORMATION_ERROR_ATTRIBUTE_TOOLONG";

    public static final String STATISTIC_TAB_COLUMN_STATISTICS_TITLE =
        "STATISTIC_TAB_COLUMN_STATISTICS_TITLE";

    public static final String CUSTOM_CATEGORIC_EDIT_BIN_ERROR_TITLE =
        "CUSTOM_CATEGORIC_EDIT_BIN_ERROR_TITLE";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MAX =
        "TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MAX";

    /**
     * The selection and loading keys such as ADD_TRANSFORMATION_MULTIPLE_ITEMS_SELECTED and
     * ADD_TRANSFORMATION_LOADING are plain strings. Any dialog state they describe is kept by the
     * caller.
     */
    public static final String ADD_TRANSFORMATION_MULTIPLE_ITEMS_SELECTED =
        "ADD_TRANSFORMATION_MULTIPLE_ITEMS_SELECTED";

    public static final String XFROM_NODE_PROPERTIES_DIALOG_FAILURE_MSG =
        "XFROM_NODE_PROPERTIES_DIALOG_FAILURE_MSG";

    public static final String OUTLIER_MAIN_TYPE = "OUTLIER_MAIN_TYPE";

    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_MISS_VALUE_INVALID =
        "ADD_TRANSFORMATION_DIALOG_ERROR_MISS_VALUE_INVALID";

    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_OTHER_MISSING =
        "ADD_TRANSFORMATION_DIALOG_ERROR_OTHER_MISSING";

    public static final String TRANSFORMATION_CUSTOM_BINNING_LABELS_EDIT_TOOLTIP =
        "TRANSFORMATION_CUSTOM_BINNING_LABELS_EDIT_TOOLTIP";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE =
        "TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_ERROR =
        "TRANSFORMATION_TYPE_NORMALIZATION_ERROR";

    /**
     * The _TEMPLATE_START key here and the _TEMPLATE_END key further down are two separate
     * lookups. This class does nothing to join them; any joining happens in the caller.
     */
    public static final String CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_DEFAUT_BIN_NAME_TEMPLATE_START =
        "CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_DEFAUT_BIN_NAME_TEMPLATE_START";

    public static final String TOOLTIP_ADD_BIN_ASSIGNMENT = "TOOLTIP_ADD_BIN_ASSIGNMENT";

    public static final String TRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR =
        "TRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR";

    //$NON-NLS-CUSTOM-START$
    public static final String EDIT_TRANSFORMATION_DIALOG_TITLE =
        "EDIT_TRANSFORMATION_DIALOG_TITLE";
    //$NON-NLS-CUSTOM-END$

    public static final String TOP_N_OTHER =
        "TOP_N_OTHER";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_TITLE =
        "ADD_TRANSFORMATION_DIALOG_ERROR_TITLE";
    //$NON-NLS-CUSTOM-END$

    public static final String CUSTOM_BINNING_PANEL_NO_LOWER_BOUND =
        "CUSTOM_BINNING_PANEL_NO_LOWER_BOUND";

    public static final String CUSTOM_TRANSFORMATION_CATEGORIC_AVAILABLE_VALUES =
        "CUSTOM_TRANSFORMATION_CATEGORIC_AVAILABLE_VALUES";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_NUMERICAL =
        "TRANSFORMATION_TYPE_MISS_VALUES_NUMERICAL";

    public static final String TRANSFORMATION_TYPE_EXISTNG_COLUMN = "TRANSFORMATION_TYPE_EXISTNG_COLUMN";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE_ABBR =
        "TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE_ABBR";

    public static final String CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_TITLE =
        "CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_TITLE";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_VALUE =
        "TRANSFORMATION_TYPE_MISS_VALUES_VALUE";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_EDIT_BIN_ASSIGNMENT = "ADD_EDIT_BIN_ASSIGNMENT";
    //$NON-NLS-CUSTOM-END$

    //$NON-NLS-CUSTOM-START$
    public static final String CUSTOM_BINNING_PANEL_UPPER_BOUND =
        "CUSTOM_BINNING_PANEL_UPPER_BOUND";
    //$NON-NLS-CUSTOM-END$

    public static final String DATA_TRANSFORMATION_TITLE_NEW = "DATA_TRANSFORMATION_TITLE_NEW";

    public static final String CUSTOM_BINNING_PANEL_BIN_NAMES = "CUSTOM_BINNING_PANEL_BIN_NAMES";

    public static final String ADD_TRANSFORMATION_DIALOG_BINNING_TYPE =
        "ADD_TRANSFORMATION_DIALOG_BINNING_TYPE";

    public static final String APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_EDIT_REVERT =
        "APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_EDIT_REVERT";

    /**
     * This key's value matches its identifier letter for letter. Keep both unchanged so that
     * callers and the bundle entry still meet on the same string.
     */
    public static final String QUANTILE_BINNING_ERROR_NOT_ENOUGH_DITINCTS =
        "QUANTILE_BINNING_ERROR_NOT_ENOUGH_DITINCTS";

    public static final String CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_LABEL_TITLE =
        "CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_LABEL_TITLE";

    /**
     * The OUTLIER_ keys (STD_DEV, PERCENT and VALUE, each with LOWER and UPPER, plus the COMMON
     * and error keys) are spread over the class. Use the prefix to find the complete set.
     */
    public static final String OUTLIER_STD_DEV_MULTIPLES = "OUTLIER_STD_DEV_MULTIPLES";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_TRANSFORMATION_DIALOG_ERROR_INVALID_NAME =
        "ADD_TRANSFORMATION_DIALOG_ERROR_INVALID_NAME";
    //$NON-NLS-CUSTOM-END$

    public static final String DATEPICKER_AM = "DATEPICKER_AM";

    public static final String TRANSFORMATION_TYPE_BINNING_EQW_NUMBER =
        "TRANSFORMATION_TYPE_BINNING_EQW_NUMBER";

    public static final String ADD_TRANSFORMATION_DIALOG_BIN_LABLES =
        "ADD_TRANSFORMATION_DIALOG_BIN_LABLES";

    public static final String TOOLTIP_CUSTOM_RESET_BUTTON = "TOOLTIP_CUSTOM_RESET_BUTTON";

    public static final String TOOLTIP_EXCLUDE_BIN_DEFINITION = "TOOLTIP_EXCLUDE_BIN_DEFINITION";

    public static final String CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_ASSIGNMENTS =
        "CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_ASSIGNMENTS";

    public static final String ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN =
        "ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN";

    public static final String APPLY_TRANSFORMATION_WIZARD_STEP_ONE =
        "APPLY_TRANSFORMATION_WIZARD_STEP_ONE";

    public static final String CUSTOM_BINNING_PANEL_BIN_VALUES = "CUSTOM_BINNING_PANEL_BIN_VALUES";

    /**
     * Outlier error keys exist for percent, value, multiple and missing-input cases, each a
     * separate constant. Which one a check reports is decided by that check, not here.
     */
    public static final String OUTLIER_VALUE_ERROR = "OUTLIER_VALUE_ERROR";

    public static final String OUTLIER_COMMON_REPLACE_WITH = "OUTLIER_COMMON_REPLACE_WITH";

    public static final String CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE =
        "CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE";

    public static final String CUSTOM_TRANSFORMATION_DIALOG_LABELS_WARNING =
        "CUSTOM_TRANSFORMATION_DIALOG_LABELS_WARNING";

    public static final String REFRESH_TRANSFORMATION_DIALOG_INFO_TITLE =
        "REFRESH_TRANSFORMATION_DIALOG_INFO_TITLE";

    public static final String CUSTOM_BINNING_PANEL_RANGES_COLUMN =
        "CUSTOM_BINNING_PANEL_RANGES_COLUMN";

    public static final String CUSTOM_CATEGORIC_NEW_BIN_ERROR_TITLE =
        "CUSTOM_CATEGORIC_NEW_BIN_ERROR_TITLE";

    public static final String OUTLIER_COMMON_NULLS = "OUTLIER_COMMON_NULLS";

    public static final String ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_VALUE =
        "ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_VALUE";

    public static final String CUSTOM_BINNING_PANEL_LOWER_BOUND =
        "CUSTOM_BINNING_PANEL_LOWER_BOUND";

    public static final String CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_TITLE =
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_TITLE";

    public static final String CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_ERROR_DUPLICATE_NAME =
        "CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_ERROR_DUPLICATE_NAME";

    /**
     * The TABLE_SUMMARY_EDITOR_ keys give a title, a message and a load-failure text as three
     * independent entries.
     */
    public static final String TABLE_SUMMARY_EDITOR_FAILURE_TITLE =
        "TABLE_SUMMARY_EDITOR_FAILURE_TITLE";

    public static final String TRANSFORMATION_TYPE_OUTLIER = "TRANSFORMATION_TYPE_OUTLIER";

    public static final String ADD_TRANSFORMATION_LOADING = "ADD_TRANSFORMATION_LOADING";

    public static final String CUSTOM_CATEGORIC_BIN_REASSIGNMENT_WARN =
        "CUSTOM_CATEGORIC_BIN_REASSIGNMENT_WARN";

    public static final String STATISTIC_TAB_COLUMN_STATISTICS =
        "STATISTIC_TAB_COLUMN_STATISTICS";

    public static final String TRANSFORMATION_TYPE_CUSTOM_NUMERRICAL =
        "TRANSFORMATION_TYPE_CUSTOM_NUMERRICAL";

    public static final String OUTLIER_COMMON_EDGE_VALUES = "OUTLIER_COMMON_EDGE_VALUES";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX_ABBR =
        "TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX_ABBR";

    /**
     * LOAD_STATS_TABLE and LOAD_STATS_TABLE_DESCR are separate keys. A search for the shorter one
     * also matches the longer one.
     */
    public static final String LOAD_STATS_TABLE_DESCR = "LOAD_STATS_TABLE_DESCR";

    public static final String APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_GENERATE_STATS =
        "APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_GENERATE_STATS";

    public static final String CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS =
        "CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS";

    public static final String CUSTOM_BINNING_PANEL_STATUS = "CUSTOM_BINNING_PANEL_STATUS";

    public static final String OUTLIER_MULTIPLE_UNDEFINED_ERROR = "OUTLIER_MULTIPLE_UNDEFINED_ERROR";

    public static final String EXISTING_COLUMN_TRANSFORMED_COLUMN = "EXISTING_COLUMN_TRANSFORMED_COLUMN";

    /**
     * PRE_RUN_2 is declared before PRE_RUN_1. Declaration order has no effect on constants, and
     * the numeric suffix is just part of the key string.
     */
    public static final String ADD_TRANSFORMATION_PRE_RUN_2 = "ADD_TRANSFORMATION_PRE_RUN_2";

    public static final String ADD_TRANSFORMATION_PRE_RUN_1 = "ADD_TRANSFORMATION_PRE_RUN_1";

    public static final String DATEPICKER_TIME = "DATEPICKER_TIME";

    public static final String TABLE_SUMMARY_EDITOR_FAILED_TO_LOAD_TABLE_SUMMARY =
        "TABLE_SUMMARY_EDITOR_FAILED_TO_LOAD_TABLE_SUMMARY";

    public static final String CUSTOM_CATEGORIC_NEW_BIN_ASSIGNMENT_ERROR_MSG =
        "CUSTOM_CATEGORIC_NEW_BIN_ASSIGNMENT_ERROR_MSG";

    public static final String MAIN_TRANSFORMATION_DIALOG_REFRESH_STATS =
        "MAIN_TRANSFORMATION_DIALOG_REFRESH_STATS";

    public static final String CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_BIN_TITLE =
        "CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_BIN_TITLE";

    public static final String ADD_TRANSFORMATION_DIALOG_BIN_LABLES_TOOLTIP =
        "ADD_TRANSFORMATION_DIALOG_BIN_LABLES_TOOLTIP";

    public static final String TOOLTIP_EDIT_BIN_DEFINITION = "TOOLTIP_EDIT_BIN_DEFINITION";

    public static final String TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATION_MESSAGE =
        "TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATION_MESSAGE";

    public static final String TABLE_SUMMARY_EDITOR_FAILURE_MESG =
        "TABLE_SUMMARY_EDITOR_FAILURE_MESG";

    public static final String OUTLIER_MULTIPLE_ERROR = "OUTLIER_MULTIPLE_ERROR";

    public static final String REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE =
        "REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE";

    public static final String CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE =
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE =
        "TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE";

    /**
     * The DATA_TRANSFORMATION_TITLE_ keys (NEW, ALL_DATA, SAMPLED_DATA) are three entries. A
     * caller picks one per case; no title is assembled in this class.
     */
    public static final String DATA_TRANSFORMATION_TITLE_ALL_DATA =
        "DATA_TRANSFORMATION_TITLE_ALL_DATA";

    public static final String ADD_TRANSFORMATION_DIALOG_XFORM_TYPE =
        "ADD_TRANSFORMATION_DIALOG_XFORM_TYPE";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX =
        "TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX";

    public static final String OUTLIER_VALUE_LOWER = "OUTLIER_VALUE_LOWER";

    public static final String ADD_TRANSFORMATION_DIALOG_ORIGINAL_SELECTED_COLUMNS =
        "ADD_TRANSFORMATION_DIALOG_ORIGINAL_SELECTED_COLUMNS";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE =
        "TRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE";

    public static final String TRANSFORMATION_TYPE_OUTLIER_ST_DEV =
        "TRANSFORMATION_TYPE_OUTLIER_ST_DEV";

    //$NON-NLS-CUSTOM-START$
    public static final String TRANSFORMATION_TYPE_BINNING_AUTO = "TRANSFORMATION_TYPE_BINNING_AUTO";
    //$NON-NLS-CUSTOM-END$

    public static final String CUSTOM_CATEGORIC_NEW_BIN_ASSIGNEMENT_LABEL_TITLE =
        "CUSTOM_CATEGORIC_NEW_BIN_ASSIGNEMENT_LABEL_TITLE";

    public static final String TRANSFORMATION_TYPE_BINNING_TOPN =
        "TRANSFORMATION_TYPE_BINNING_TOPN";

    public static final String ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS_EXPLANATION =
        "ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS_EXPLANATION";

    public static final String ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_STATS =
        "ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_STATS";

    public static final String TRANSFORMATION_TYPE_CUSTOM_EXPRESSION =
        "TRANSFORMATION_TYPE_CUSTOM_EXPRESSION";

    public static final String CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_DIALOG_TITLE =
        "CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_DIALOG_TITLE";

    /**
     * The CUSTOM_BINNING_PANEL_ bound keys (LOWER_BOUND, UPPER_BOUND, NO_LOWER_BOUND, UNBOUNDED)
     * each resolve on their own, so display text for bounds lives in four entries.
     */
    public static final String CUSTOM_BINNING_PANEL_UNBOUNDED = "CUSTOM_BINNING_PANEL_UNBOUNDED";

    public static final String OUTLIER_PERCENT_LOWER = "OUTLIER_PERCENT_LOWER";

    public static final String OUTLIER_VALUE_UPPER = "OUTLIER_VALUE_UPPER";

    public static final String CUSTOM_TRANSFORMATION_VALIDATION_SUCCESS =
        "CUSTOM_TRANSFORMATION_VALIDATION_SUCCESS";

    public static final String CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_DEFAUT_BIN_NAME_TEMPLATE_END =
        "CUSTOM_TRANSFORMATION_CATEGORIC_EDIT_DEFAUT_BIN_NAME_TEMPLATE_END";

    public static final String OUTLIER_VALUE_MISSING_ERROR = "OUTLIER_VALUE_MISSING_ERROR";

    public static final String CUSTOM_CATEGORIC_BIN_REASSIGNMENT_TITLE =
        "CUSTOM_CATEGORIC_BIN_REASSIGNMENT_TITLE";

    /**
     * CUSTOM_RESET_BUTTON and CUSTOM_VALIDATE_BUTTON pair with the TOOLTIP_CUSTOM_RESET_BUTTON and
     * CUSTOM_VALIDATE_BUTTON_DIALOG keys. Each button text and its related text are edited
     * separately.
     */
    public static final String CUSTOM_RESET_BUTTON = "CUSTOM_RESET_BUTTON";

    public static final String CUSTOM_VALIDATE_BUTTON = "CUSTOM_VALIDATE_BUTTON";

    //$NON-NLS-CUSTOM-START$
    public static final String ADD_CUSTOM_TRANSFORMATION_DIALOG_TITLE =
        "ADD_CUSTOM_TRANSFORMATION_DIALOG_TITLE";
    //$NON-NLS-CUSTOM-END$

    public static final String STATISTIC_TAB_COLUMN_SRC_COLUMN =
        "STATISTIC_TAB_COLUMN_SRC_COLUMN";

    public static final String CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_VALUE =
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_VALUE";

    public static final String APPLY_TRANSFORMATION_WIZARD_STEP_TWO =
        "APPLY_TRANSFORMATION_WIZARD_STEP_TWO";

    public static final String TRANSFORMATION_CUSTOM_BINNING_LABELS_AUTO_TOOLTIP =
        "TRANSFORMATION_CUSTOM_BINNING_LABELS_AUTO_TOOLTIP";

    public static final String DATA_TRANSFORMATION_TITLE_SAMPLED_DATA =
        "DATA_TRANSFORMATION_TITLE_SAMPLED_DATA";

    public static final String APPLY_TRANSFORMATION_WIZARD_PAGE_ONE_HEADER =
        "APPLY_TRANSFORMATION_WIZARD_PAGE_ONE_HEADER";

    public static final String TOOLTIP_INCLUDE_BIN_DEFINITION = "TOOLTIP_INCLUDE_BIN_DEFINITION";

    public static final String TRANSFORM_NULL_VALUE = "TRANSFORM_NULL_VALUE";

    public static final String TRANSFORMATION_TYPE_BINNING_TS_TZ =
        "TRANSFORMATION_TYPE_BINNING_TS_TZ";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_DATE =
        "TRANSFORMATION_TYPE_MISS_VALUES_DATE";

    public static final String TRANSFORMATION_TYPE_CUSTOM_CATEGORICAL =
        "TRANSFORMATION_TYPE_CUSTOM_CATEGORICAL";

    public static final String MAIN_TRANSFORMATION_DIALOG_TRANSFORMATION_TAB =
        "MAIN_TRANSFORMATION_DIALOG_TRANSFORMATION_TAB";

    public static final String TRANSFORMATION_TYPE_NORMALIZATION_MANUAL =
        "TRANSFORMATION_TYPE_NORMALIZATION_MANUAL";

    public static final String DATEPICKER_PM = "DATEPICKER_PM";

    public static final String REFRESHING_STATISTICS_DETAILS = "REFRESHING_STATISTICS_DETAILS";

    public static final String CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_CURRENT =
        "CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_CURRENT";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MIN =
        "TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MIN";

    public static final String DATEPICKER_LABEL = "DATEPICKER_LABEL";

    public static final String TRANSFORMATION_TYPE_MISS_VALUES_STATS =
        "TRANSFORMATION_TYPE_MISS_VALUES_STATS";

    public static final String DATEPICKER_TIME_ZONE = "DATEPICKER_TIME_ZONE";

    public static final String XFROM_NODE_PROPERTIES_TRANSACTION_NAME =
        "XFROM_NODE_PROPERTIES_TRANSACTION_NAME";

    public static final String CUSTOM_VALIDATE_BUTTON_DIALOG_TITLE =
        "CUSTOM_VALIDATE_BUTTON_DIALOG_TITLE";

    public static final String OUTLIER_STD_DEV_UPPER = "OUTLIER_STD_DEV_UPPER";

    /**
     * The bundle base name is written out to match this class's own package and class name. If the
     * class is moved or renamed, the string does not follow, so the two must be updated together.
     */
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.workflow.dialog.transformations.XformDialogsLrb"; //$NON-NLS-1$
    
    /**
     * Static initializers run in text order, so this runs during class initialization. The first
     * call to any static accessor below triggers it, while reading a key constant does not,
     * because those values are inlined. If construction throws, initialization fails with
     * ExceptionInInitializerError, and later uses of the class get NoClassDefFoundError.
     */
    private static final XformDialogsLrb INSTANCE = new XformDialogsLrb();

    /**
     * The constructor is private, so INSTANCE is the only object ever built. Classes outside this
     * file also cannot subclass it, since they can reach no constructor.
     */
    private XformDialogsLrb() {
        super(BUNDLE_NAME, XformDialogsLrb.class.getClassLoader());
    }
    
    /**
     * Returns the bundle that the inherited getResourceBundle yields for the singleton. This
     * serves callers that need the java.util.ResourceBundle API itself, such as getKeys, rather
     * than one resolved string.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Passes the key unchanged to the inherited getStringImpl. What comes back for a null, empty
     * or unknown key is decided there, not by this method.
     */
    public static String getString(final String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * This is an alias. It adds one call on top of getString and returns the same value for any
     * key, null included.
     */
    public static String get(final String key) {
        return getString(key);
    }

    /**
     * Forwards the key to the inherited getImageImpl. How an image key is read from the bundle and
     * turned into an Image happens there.
     */
    public static Image getImage(final String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs go through as one array. format(KEY) passes an empty array, and format(KEY, "A",
     * 3) passes an array of length two holding "A" and 3. A lone Object[] argument is used as that
     * array itself, not wrapped.
     */
    public static String format(final String key, final Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * The parameter is a lookup key despite its name. It goes to getIconImpl without any checking
     * or conversion.
     */
    public static Icon getIcon(final String string) {
        return INSTANCE.getIconImpl(string);
    }

    /**
     * Returns a boxed Integer. A caller that unboxes the result into an int gets a
     * NullPointerException if the inherited getIntegerImpl returns null for the key.
     */
    public static Integer getInteger(String string) {
        return INSTANCE.getIntegerImpl(string);
    }
}
