/*
 * Gives the workflow editor one static place to look up texts, images, icons and integers by key.
 * The class declares a long list of public String constants, and the value of each one is the same
 * as its name. A caller passes one of these constants to a static accessor, and every accessor
 * forwards the key to a single private instance. That instance is built with a bundle base name
 * and this class's loader, and the lookups are done by methods it inherits from MessagesBase. That
 * shared instance is the only state here. No call order is required, because the first use of the
 * class creates the instance.
 */
package oracle.dmt.dataminer.workflow;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Callers use only static members. Every key is a public constant, and every accessor is a static
 * method that forwards to the one private instance, so no caller ever builds or holds its own
 * WorkflowEditorLrb. Extending MessagesBase provides getResourceBundle, getStringImpl, formatImpl,
 * getImageImpl, getIconImpl and getIntegerImpl, which are the methods the accessors call.
 */
public class WorkflowEditorLrb extends MessagesBase {
    /**
     * Each key constant below holds a string equal to its own name. For example, RUN_FORCE_RUN is
     * "RUN_FORCE_RUN", and that string is the key the accessors pass on. Each one is a static
     * final String set from a literal, which makes it a compile-time constant that javac copies
     * into every class that uses it. As a result, a changed value reaches callers only after they
     * are recompiled, and removing a constant breaks their compilation.
     */
    public static final String RUN_FORCE_RUN = "RUN_FORCE_RUN";
    /**
     * The RUN_FORCE_ keys come in several variants spread through the list: here, at
     * RUN_FORCE_SELECTED_AND_CHILDREN, RUN_FORCE_RUN_SELECTED, RUN_FORCE_ALL_CONECTED and
     * RUN_FORCE_CHILDREN. This class never builds a key at runtime by joining a prefix and a
     * suffix, so each variant needs its own complete entry under exactly this text.
     */
    public static final String RUN_FORCE_PARENTS = "RUN_FORCE_PARENTS";
    public static final String PARALLEL_APPLY_DEFAULT_PREFERENCES = "PARALLEL_APPLY_DEFAULT_PREFERENCES";
    public static final String VIEW_WARNING_STATUS = "VIEW_WARNING_STATUS";
    public static final String WORKFLOW_PARALLEL_DIALOG_TITLE = "WORKFLOW_PARALLEL_DIALOG_TITLE";
            /**
             * Declaration order and indentation have no meaning. Nothing in this class iterates
             * over or indexes the constants, so a new key can go anywhere in the list. Its Java
             * name must be unique, which the compiler enforces. Two constants holding the same
             * string would simply read the same entry.
             */
            public static final String SCHEDULE_INIT_SCHEDULE_DESCR = "SCHEDULE_INIT_SCHEDULE_DESCR";
    /**
     * The INMEMORY_MEMCOMPRESS_ keys and INMEMORY_NO_MEMCOMPRESS form one family of six
     * declarations: QUERY_LOW here, then FOR_DML, NO_MEMCOMPRESS, QUERY_HIGH, CAPACITY_HIGH and
     * CAPACITY_LOW. They are far apart in the file, but that has no effect, because each one is
     * resolved by its own text alone.
     */
    public static final String INMEMORY_MEMCOMPRESS_FOR_QUERY_LOW = "INMEMORY_MEMCOMPRESS_FOR_QUERY_LOW";
    public static final String INMEMORY_TABLE_ALL_MENU = "INMEMORY_TABLE_ALL_MENU";
    /**
     * Keys like this one are plain Strings, the same as every other constant. The compiler does
     * not tie them to getIcon or getImage, and any key can be passed to any accessor. The caller
     * has to choose the accessor that fits what the entry under the key holds.
     */
    public static final String WORKFLOW_SQL_QUERY_ICON = "WORKFLOW_SQL_QUERY_ICON";
    public static final String GENERATE_SQL_TO_FILE = "GENERATE_SQL_TO_FILE";
    public static final String PALETTE_JOIN_ICON = "PALETTE_JOIN_ICON";
    public static final String CONNECTION_LOST = "CONNECTION_LOST";
    public static final String PALETTE_COLUMN_FILTER_DETAILS_ICON = "PALETTE_COLUMN_FILTER_DETAILS_ICON";
    public static final String PALETTE_APPLY_TEXT_ICON = "PALETTE_APPLY_TEXT_ICON";
    public static final String DEFAULT_TEST_NODE_NAME = "DEFAULT_TEST_NODE_NAME";
    public static final String DEFAULT_TRANSFORMATION_NODE_NAME = "DEFAULT_TRANSFORMATION_NODE_NAME";
    public static final String SCHEDULE_SELECTED_AND_CHILDREN = "SCHEDULE_SELECTED_AND_CHILDREN";
    public static final String DEFAULT_REG_BUILD_NODE_NAME = "DEFAULT_REG_BUILD_NODE_NAME";
    /**
     * A key ending in _DESCR and its shorter partner are two unrelated entries as far as this
     * class is concerned. Here the partner is START_DELAY, further down. Nothing appends _DESCR to
     * a key, so each text must exist on its own.
     */
    public static final String START_DELAY_DESCR = "START_DELAY_DESCR";
    public static final String GENERATE_SCRIPT_CONNECTED_CHAIN_INVALID = "GENERATE_SCRIPT_CONNECTED_CHAIN_INVALID";
    public static final String MODEL_DISPLAY_UNABLE_TO_DISPLAY = "MODEL_DISPLAY_UNABLE_TO_DISPLAY";
    public static final String PALETTE_MODEL_DETAILS_DESCRIPTION = "PALETTE_MODEL_DETAILS_DESCRIPTION";
    public static final String PALETTE_AGGREGATION_DESCRIPTION = "PALETTE_AGGREGATION_DESCRIPTION";
    public static final String NODE_PERFORMANCE_DIALOG_TITLE = "NODE_PERFORMANCE_DIALOG_TITLE";
    public static final String DEFAULT_APPLY_NODE_NAME = "DEFAULT_APPLY_NODE_NAME";
    public static final String VIEW_STATISTICS = "VIEW_STATISTICS";
    /**
     * In the ResourceBundle returned by getBundle, an entry is found only under exactly this text.
     * The string here and the key of the bundle entry must therefore always change together.
     * Renaming only the Java constant, while keeping its string, leaves lookups working but breaks
     * any caller that still uses the old constant name.
     */
    public static final String SAVE_WORKFLOW_TITTLE = "SAVE_WORKFLOW_TITTLE";
    public static final String PALETTE_APPLY_DESCRIPTION = "PALETTE_APPLY_DESCRIPTION";
    public static final String WORKFLOW_OPEN_READ_ONLY_TITLE = "WORKFLOW_OPEN_READ_ONLY_TITLE";
    public static final String GENERATE_SCRIPT_PARENT_CHAIN_INVALID = "GENERATE_SCRIPT_PARENT_CHAIN_INVALID";
    public static final String PARALLEL_QUERY_ON_DISABLED = "PARALLEL_QUERY_ON_DISABLED";
    /**
     * Keys starting with PALETTE_ often come in sets ending in _NAME, _DESCRIPTION and _ICON.
     * PALETTE_CREATE_TABLE_ICON and PALETTE_CREATE_TABLE_DESCRIPTION appear later in the list.
     * None of them is derived from another, so adding a new set means declaring each key here and
     * giving each its own entry.
     */
    public static final String PALETTE_CREATE_TABLE_NAME = "PALETTE_CREATE_TABLE_NAME";
    public static final String PALETTE_CLASSIFICATION_DESCRIPTION = "PALETTE_CLASSIFICATION_DESCRIPTION";
    public static final String PALETTE_FEATURE_COMPARE_ICON = "PALETTE_FEATURE_COMPARE_ICON";
    /**
     * INMEMORY_PRIORITY_NONE, _MEDIUM, _CRITICAL, _LOW and _HIGH are declared in that scattered
     * order, and INMEMORY_PRIORITY_SELECTION_EXPLANATION sits among them. This class keeps no list
     * or ordering of them. Any order a caller needs, for example for a selection list, must be
     * defined by that caller.
     */
    public static final String INMEMORY_PRIORITY_NONE = "INMEMORY_PRIORITY_NONE";
    public static final String PALETTE_TEXT_GROUP_DESCRIPTION = "PALETTE_TEXT_GROUP_DESCRIPTION";
    public static final String WORKFLOW_EXPORT_INVALID_CONFIRM = "WORKFLOW_EXPORT_INVALID_CONFIRM";
    public static final String PERFORMAVE_CONTACT_DBA = "PERFORMAVE_CONTACT_DBA";
    public static final String DEFAULT_COLUMN_FILTER_DETAILS_NODE_NAME = "DEFAULT_COLUMN_FILTER_DETAILS_NODE_NAME";
    public static final String START_DELAY = "START_DELAY";
    public static final String LOAD_WORKFLOW_DESCR = "LOAD_WORKFLOW_DESCR";
    public static final String PALETTE_DYNAMIC_FEATURE_NODE_NAME = "PALETTE_DYNAMIC_FEATURE_NODE_NAME";
    /**
     * This key and WORKFLOW_DATA_SOURCE_SVG end in _SVG rather than _ICON. None of the accessors
     * here looks at the suffix. Which accessor can read such an entry depends only on the
     * inherited method the caller's choice leads to.
     */
    public static final String WORKFLOW_GRAPH_NODE_SVG = "WORKFLOW_GRAPH_NODE_SVG";
    public static final String VIEW_AI_MNEMONIC = "VIEW_AI_MNEMONIC";
    public static final String INMEMORY_COMPRESSION_SELECTION_EXPLANATION = "INMEMORY_COMPRESSION_SELECTION_EXPLANATION";
    public static final String PARALLEL_TABLE_ALL_MENU = "PARALLEL_TABLE_ALL_MENU";
    public static final String PARALLEL_TABLE_NODE_COLUMN = "PARALLEL_TABLE_NODE_COLUMN";
    public static final String PALETTE_APPLY_TEXT_DESCRIPTION = "PALETTE_APPLY_TEXT_DESCRIPTION";
    public static final String PALETTE_DATA_SOURCE_DESCRIPTION = "PALETTE_DATA_SOURCE_DESCRIPTION";
    public static final String SAVE_WORKFLOW_DESCR = "SAVE_WORKFLOW_DESCR";
    public static final String PALETTE_APPLY_ICON = "PALETTE_APPLY_ICON";
    public static final String LOAD_WORKFLOW = "LOAD_WORKFLOW";
    public static final String DEFAULT_TEXT_NODE_NAME = "DEFAULT_TEXT_NODE_NAME";
    public static final String SCHEDULE_CANCEL_SCHEDULE_DESCR = "SCHEDULE_CANCEL_SCHEDULE_DESCR";
    public static final String SCHEDULERLOCKED = "SCHEDULERLOCKED";
    public static final String PALETTE_TEXT_SETTINGS_ICON = "PALETTE_TEXT_SETTINGS_ICON";
    public static final String PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_DESCRIPTION = "PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_DESCRIPTION";
    /**
     * NODES_IN_CODE_GEN_CHAIN_UNEXPECTED, NODES_IN_CODE_GEN_CHAIN_INVALID and
     * NODES_IN_CODE_GEN_ERROR_TITLE are three separate lookups. A caller that shows a titled
     * message makes one accessor call for the title and one for the body.
     */
    public static final String NODES_IN_CODE_GEN_CHAIN_UNEXPECTED = "NODES_IN_CODE_GEN_CHAIN_UNEXPECTED";
    /**
     * The SCHEDULE_ scope keys are five separate constants: SCHEDULE_ALL, SCHEDULE_SELECTED,
     * SCHEDULE_SELECTED_AND_CHILDREN, SCHEDULE_CHILDREN_ONLY and SCHEDULE_SELECTED_AND_PARENTS.
     * Nothing here maps a scope value to one of them. Whatever chooses the scope must also choose
     * the matching constant.
     */
    public static final String SCHEDULE_ALL = "SCHEDULE_ALL";
    public static final String PALETTE_AGGREGATION_NAME = "PALETTE_AGGREGATION_NAME";
    public static final String PALETTE_TEST_DESCRIPTION = "PALETTE_TEST_DESCRIPTION";
    public static final String DEFAULT_DYNAMIC_PREDICTION_NODE_NAME = "DEFAULT_DYNAMIC_PREDICTION_NODE_NAME";
    public static final String GENERATING_CODE = "GENERATING_CODE";
    public static final String SAVE_PERFORMACE_SETTINGS_WORKFLOW_MESSAGE = "SAVE_PERFORMACE_SETTINGS_WORKFLOW_MESSAGE";
    public static final String DEFAULT_DYNAMIC_CLUSTER_NODE_NAME = "DEFAULT_DYNAMIC_CLUSTER_NODE_NAME";
    public static final String NODES_IN_CODE_GEN_CHAIN_INVALID = "NODES_IN_CODE_GEN_CHAIN_INVALID";
    public static final String PALETTE_DATA_SOURCE_ICON = "PALETTE_DATA_SOURCE_ICON";
    public static final String PARALLEL_TABLE_TYPE_COLUMN = "PARALLEL_TABLE_TYPE_COLUMN";
    public static final String PALETTE_BUILD_TEXT_ICON = "PALETTE_BUILD_TEXT_ICON";
    public static final String UNEXPECTED_ERROR_MSG = "UNEXPECTED_ERROR_MSG";
    public static final String INMEMORY_PARALLEL_TABLE_MENU_ALL = "INMEMORY_PARALLEL_TABLE_MENU_ALL";
    public static final String PALETTE_LINK_DESCRIPTION = "PALETTE_LINK_DESCRIPTION";
    public static final String WORKFLOW_AGGREGATION_ICON = "WORKFLOW_AGGREGATION_ICON";
    public static final String VIEW_COMPARE = "VIEW_COMPARE";
    /**
     * PARALLEL_OFF and PARALLEL_ON, like WORKFLOW_PARALLEL_ALL_OFF and WORKFLOW_PARALLEL_ALL_ON,
     * are pairs only by name. No code here switches between them. A caller that picks text from a
     * boolean must select the constant itself.
     */
    public static final String PARALLEL_OFF = "PARALLEL_OFF";
    public static final String PALETTE_MODEL_DESCRIPTION = "PALETTE_MODEL_DESCRIPTION";
    public static final String WORKFLOW_FEATURE_COMPARE_ICON = "WORKFLOW_FEATURE_COMPARE_ICON";
    public static final String IN_MEMORY_ARALLEL_QUERY_OFF = "IN_MEMORY_ARALLEL_QUERY_OFF";
    public static final String PROFILE_NOT_COMPLETE = "PROFILE_NOT_COMPLETE";
    public static final String PALETTE_LINK_NAME = "PALETTE_LINK_NAME";
    public static final String DEFAULT_APPLY_TEXT_NODE_NAME = "DEFAULT_APPLY_TEXT_NODE_NAME";
    public static final String NODES_IN_SCRIPT_GEN_ERROR_TITLE = "NODES_IN_SCRIPT_GEN_ERROR_TITLE";
    public static final String PALETTE_GRAPH_NODE_DESCRIPTION = "PALETTE_GRAPH_NODE_DESCRIPTION";
    public static final String PALETTE_EXPLICIT_FEATURE_EXTRACTION_DESCRIPTION = "PALETTE_EXPLICIT_FEATURE_EXTRACTION_DESCRIPTION";
    public static final String PALETTE_COLUMN_FILTER_DESCRIPTION = "PALETTE_COLUMN_FILTER_DESCRIPTION";
    public static final String HELP_PRODINFO = "HELP_PRODINFO";
    public static final String LOCKING_WORKFLOW = "LOCKING_WORKFLOW";
    public static final String SCHEDULE_SELECTED = "SCHEDULE_SELECTED";
    public static final String PALETTE_EVALUATE_AND_APPLY_GROUP_NAME = "PALETTE_EVALUATE_AND_APPLY_GROUP_NAME";
    public static final String PALETTE_DYNAMIC_PREDICTION_NODE_NAME = "PALETTE_DYNAMIC_PREDICTION_NODE_NAME";
    public static final String PALETTE_DYNAMIC_CLUSTER_NODE_NAME = "PALETTE_DYNAMIC_CLUSTER_NODE_NAME";
    public static final String PALETTE_UPDATE_TABLE_DESCRIPTION = "PALETTE_UPDATE_TABLE_DESCRIPTION";
    public static final String PALETTE_COLUMN_FILTER_DETAILS_DESCRIPTION = "PALETTE_COLUMN_FILTER_DETAILS_DESCRIPTION";
    public static final String PALETTE_JSON_QUERY_ICON = "PALETTE_JSON_QUERY_ICON";
    public static final String GENERATE_CODE = "GENERATE_CODE";
    public static final String PALETTE_FEATURE_EXTRACTION_ICON = "PALETTE_FEATURE_EXTRACTION_ICON";
    public static final String PALETTE_UPDATE_TABLE_NAME = "PALETTE_UPDATE_TABLE_NAME";
    /**
     * The lock-related keys are LOCKED, LOCKED_TOOLTIP, LOCKED_SCHEDULED_TOOLTIP, SCHEDULERLOCKED,
     * LOCKING_WORKFLOW, LOCKING_WORKFLOW_DESCR and WORKFLOW_UNABLE_TO_UNLOCK. They have no link to
     * each other in this class. Changing one entry leaves the others untouched.
     */
    public static final String LOCKED = "LOCKED";
    public static final String RUN_FORCE_SELECTED_AND_CHILDREN = "RUN_FORCE_SELECTED_AND_CHILDREN";
    public static final String PALETTE_EVALUATE_AND_APPLY_GROUP_DESCRIPTION = "PALETTE_EVALUATE_AND_APPLY_GROUP_DESCRIPTION";
    public static final String NOT_COMPLETE_TITLE = "NOT_COMPLETE_TITLE";
    public static final String NODE_EDIT_TRANSACTION_NAME = "NODE_EDIT_TRANSACTION_NAME";
    public static final String PALETTE_TRANSFORMATIONS_GROUP_DESCRIPTION = "PALETTE_TRANSFORMATIONS_GROUP_DESCRIPTION";
    public static final String STOP_WORKFLOW = "STOP_WORKFLOW";
    public static final String WORKFLOW_UPDATE_TABLE_ICON = "WORKFLOW_UPDATE_TABLE_ICON";
    public static final String WORKFLOW_PERFORMANCE_TITLE_BAR = "WORKFLOW_PERFORMANCE_TITLE_BAR";
    public static final String REFRESH_WF_DATA_DEFINITION_DIALOG_LBL = "REFRESH_WF_DATA_DEFINITION_DIALOG_LBL";
    public static final String NODES_IN_RUN_CHAIN_INVALID = "NODES_IN_RUN_CHAIN_INVALID";
    public static final String PARALLEL_ON = "PARALLEL_ON";
    public static final String SCHEDULE_WORKFLOW = "SCHEDULE_WORKFLOW";
    public static final String SAVE_PERFORMACE_SETTINGS_WORKFLOW_TITTLE = "SAVE_PERFORMACE_SETTINGS_WORKFLOW_TITTLE";
    public static final String PALETTE_REGRESSION_NAME = "PALETTE_REGRESSION_NAME";
    public static final String PALETTE_ANOMALY_DETECTION_DESCRIPTION = "PALETTE_ANOMALY_DETECTION_DESCRIPTION";
    public static final String PARALLEL_QUERY_ON_SELECTED = "PARALLEL_QUERY_ON_SELECTED";
    public static final String PALETTE_MODEL_DETAILS_ICON = "PALETTE_MODEL_DETAILS_ICON";
    public static final String WORKFLOW_ROW_FILTER_ICON = "WORKFLOW_ROW_FILTER_ICON";
    /**
     * Each DEFAULT_..._NODE_NAME key is its own constant. The abbreviations inside some of them,
     * such as those in DEFAULT_CLUS_BUILD_NODE_NAME or DEFAULT_EFE_BUILD_NODE_NAME, are part of
     * the key text and must be kept as they are. A further default name needs a further constant
     * and entry.
     */
    public static final String DEFAULT_DATASOURCE_NODE_NAME = "DEFAULT_DATASOURCE_NODE_NAME";
    public static final String FAILED_EDIT_MSG = "FAILED_EDIT_MSG";
    public static final String PALETTE_R_ICON = "PALETTE_R_ICON";
    /**
     * NODE_STATUS_READY, _WARNING, _INVALID, _FAILURE and _COMPLETE are the five NODE_STATUS_
     * keys. Turning a status value into one of these keys is not done in this class. That mapping
     * belongs to the caller and must cover each of the five.
     */
    public static final String NODE_STATUS_READY = "NODE_STATUS_READY";
    public static final String SAVE_WORKFLOW_MESSAGE = "SAVE_WORKFLOW_MESSAGE";
    public static final String SCHEDULE_WORKFLOW_EMAIL_SERVER_INVALID = "SCHEDULE_WORKFLOW_EMAIL_SERVER_INVALID";
    public static final String STARTING_WORKFLOW = "STARTING_WORKFLOW";
    public static final String WIZARD_CREATING_ACT_MSG = "WIZARD_CREATING_ACT_MSG";
    public static final String PALETTE_ANOMALY_DETECTION_ICON = "PALETTE_ANOMALY_DETECTION_ICON";
    public static final String REFRESH_WF_RESULTS_PANEL_NODE_NAME = "REFRESH_WF_RESULTS_PANEL_NODE_NAME";
    public static final String PALETTE_SAMPLE_NAME = "PALETTE_SAMPLE_NAME";
    public static final String DEFAULT_JSON_QUERY_NODE_NAME = "DEFAULT_JSON_QUERY_NODE_NAME";
    public static final String INMEMORY_PARALLEL_CHECK = "INMEMORY_PARALLEL_CHECK";
    public static final String IN_MEMORY_PARALLEL_QUERY_ON_ALL = "IN_MEMORY_PARALLEL_QUERY_ON_ALL";
    public static final String PALETTE_DYNAMIC_CLUSTER_NODE_DESCRIPTION = "PALETTE_DYNAMIC_CLUSTER_NODE_DESCRIPTION";
    public static final String PARALLEL_VALUE_SYSTEM_DETERMINED = "PARALLEL_VALUE_SYSTEM_DETERMINED";
    public static final String PALETTE_BUILD_TEXT_DESCRIPTION = "PALETTE_BUILD_TEXT_DESCRIPTION";
    public static final String INMEMORY_PARALLEL_TABLE_MENU_ENABLE = "INMEMORY_PARALLEL_TABLE_MENU_ENABLE";
    public static final String WORKFLOW_PARALLEL = "WORKFLOW_PARALLEL";
    /**
     * The PARALLEL_TABLE_ column keys are NODE_COLUMN, TYPE_COLUMN, this one, DEGREE_COLUMN and
     * NODE_TYPE_COLUMN. Each is looked up separately, so the order and number of columns shown are
     * set by the code that reads them, not by the order declared here.
     */
    public static final String PARALLEL_TABLE_PARALLLE_COLUMN = "PARALLEL_TABLE_PARALLLE_COLUMN";
    public static final String INMEMORY_PARALLEL_COMPRESSION_METHOD = "INMEMORY_PARALLEL_COMPRESSION_METHOD";
    public static final String DEFAULT_R_BUILD_NODE_NAME = "DEFAULT_R_BUILD_NODE_NAME";
    public static final String RUN_FORCE_RUN_SELECTED = "RUN_FORCE_RUN_SELECTED";
    public static final String WORKFLOW_R_ICON = "WORKFLOW_R_ICON";
    public static final String WORKFLOW_READ_ONLY_RUN_NOT_ALLOWED = "WORKFLOW_READ_ONLY_RUN_NOT_ALLOWED";
    public static final String RUN_FORCE_ALL_CONECTED = "RUN_FORCE_ALL_CONECTED";
    public static final String REFRESH_WF_RESULTS_PANEL_NODE_TYPE = "REFRESH_WF_RESULTS_PANEL_NODE_TYPE";
    public static final String PALETTE_EXPLICIT_FEATURE_EXTRACTION_ICON = "PALETTE_EXPLICIT_FEATURE_EXTRACTION_ICON";
    public static final String SHOW_EVENT_LOG = "SHOW_EVENT_LOG";
    /**
     * The script-scope keys, such as GENERATE_SQL_SCRIPT_NODE_PARENT,
     * GENERATE_SQL_SCRIPT_NODE_PARENT_CHILDREN and GENERATE_SQL_SCRIPT_NODE_ALL_CONNECTED, and the
     * GENERATE_SCRIPT_..._CHAIN_INVALID keys are separate entries. No code here pairs a scope with
     * its invalid-chain text.
     */
    public static final String GENERATE_SQL_SCRIPT_NODE_PARENT = "GENERATE_SQL_SCRIPT_NODE_PARENT";
    public static final String INMEMORY_MEMCOMPRESS_FOR_DML = "INMEMORY_MEMCOMPRESS_FOR_DML";
    public static final String PALETTE_TEST_NAME = "PALETTE_TEST_NAME";
            public static final String GENERATE_SQL_SCRIPT_NODE_PARENT_CHILDREN = "GENERATE_SQL_SCRIPT_NODE_PARENT_CHILDREN";
    public static final String SCHEDULE_CHILDREN_ONLY = "SCHEDULE_CHILDREN_ONLY";
    public static final String WORKFLOW_PARALLEL_WARNING_MSG = "WORKFLOW_PARALLEL_WARNING_MSG";
    public static final String PALETTE_DATA_PROFILE_NAME = "PALETTE_DATA_PROFILE_NAME";
    public static final String PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_NAME = "PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_NAME";
    public static final String PALETTE_ASSOCIATION_ICON = "PALETTE_ASSOCIATION_ICON";
    public static final String INMEMORY_PRIORITY_SELECTION_EXPLANATION = "INMEMORY_PRIORITY_SELECTION_EXPLANATION";
    public static final String EDIT_NODE_ADVANCED = "EDIT_NODE_ADVANCED";
    public static final String MODEL_DISPLAY_ERROR_TITLE = "MODEL_DISPLAY_ERROR_TITLE";
    public static final String CONNECT_NODE = "CONNECT_NODE";
    public static final String PALETTE_ROW_FILTER_DESCRIPTION = "PALETTE_ROW_FILTER_DESCRIPTION";
    public static final String NODE_IS_ALREADY_COMPLETE = "NODE_IS_ALREADY_COMPLETE";
    public static final String PARALLEL_QUERY_ENABLE = "PARALLEL_QUERY_ENABLE";
    public static final String PALETTE_COLUMN_FILTER_NAME = "PALETTE_COLUMN_FILTER_NAME";
    public static final String RUN_SELECTED = "RUN_SELECTED";
    public static final String PALETTE_TRANSFORMATIONS_GROUP_NAME = "PALETTE_TRANSFORMATIONS_GROUP_NAME";
    public static final String LOAD_AVAIL_ATTRS = "LOAD_AVAIL_ATTRS";
    public static final String CONTEXT_MENU_SAVE_IMAGE = "CONTEXT_MENU_SAVE_IMAGE";
    public static final String SWAP = "SWAP";
    public static final String PALETTE_TRANSFORMATION_NAME = "PALETTE_TRANSFORMATION_NAME";
    public static final String PALETTE_MODEL_NAME = "PALETTE_MODEL_NAME";
    public static final String WORKFLOW_PERFORMANCE_EXPLAINIG_MSG = "WORKFLOW_PERFORMANCE_EXPLAINIG_MSG";
    /**
     * Keys whose entries take values are read through format instead of getString. Which keys
     * those are depends on the bundle texts. Nothing declared here marks a key as taking
     * arguments.
     */
    public static final String PARALLEL_QUERY_DISABLED_TEMPLATE = "PARALLEL_QUERY_DISABLED_TEMPLATE";
    public static final String WIZARD_CREATING_ACT_TITLE = "WIZARD_CREATING_ACT_TITLE";
    public static final String PALETTE_R_DESCRIPTION = "PALETTE_R_DESCRIPTION";
    public static final String SCHEDULE_EDIT = "SCHEDULE_EDIT";
        public static final String INMEMORY_NO_MEMCOMPRESS = "INMEMORY_NO_MEMCOMPRESS";
    public static final String INMEMORY_OPTION_DISABLED = "INMEMORY_OPTION_DISABLED";
    public static final String RUN_FORCE_CHILDREN = "RUN_FORCE_CHILDREN";
    public static final String WORKFLOW_MODEL_DETAILS_ICON = "WORKFLOW_MODEL_DETAILS_ICON";
    public static final String PALETTE_CLASSIFICATION_ICON = "PALETTE_CLASSIFICATION_ICON";
    public static final String WORKFLOW_APPLY_ICON = "WORKFLOW_APPLY_ICON";
    public static final String PALETTE_SQL_QUERY_NAME = "PALETTE_SQL_QUERY_NAME";
        public static final String TEST_DATA_LINK_LABEL = "TEST_DATA_LINK_LABEL";
            public static final String VIEW_AI = "VIEW_AI";
    public static final String INMEMORY_PARALLEL_TABLE_MENU_NONE = "INMEMORY_PARALLEL_TABLE_MENU_NONE";
    public static final String RUN_NODE_WARNING_TITLE = "RUN_NODE_WARNING_TITLE";
    public static final String PARALLEL_TABLE_DEGREE_COLUMN = "PARALLEL_TABLE_DEGREE_COLUMN";
    public static final String PALETTE_CLUSTERING_ICON = "PALETTE_CLUSTERING_ICON";
    public static final String INMEMORY_PARALLEL_TABLE_MENU_DISABLE = "INMEMORY_PARALLEL_TABLE_MENU_DISABLE";
    public static final String PALETTE_GRAPH_NODE_ICON = "PALETTE_GRAPH_NODE_ICON";
    public static final String IN_MEMORY_PARALLEL_QUERY_ON_SELECTED = "IN_MEMORY_PARALLEL_QUERY_ON_SELECTED";
    public static final String WORKFLOW_REGRESSION_ICON = "WORKFLOW_REGRESSION_ICON";
    public static final String WORKFLOW_DYNAMIC_PREDICTION_NODE_ICON = "WORKFLOW_DYNAMIC_PREDICTION_NODE_ICON";
    public static final String LOAD_AVAIL_ATTRS_DESCR = "LOAD_AVAIL_ATTRS_DESCR";
    public static final String GENERIC_MODEL_NODE_ICON = "GENERIC_MODEL_NODE_ICON";
    public static final String PALETTE_REGRESSION_DESCRIPTION = "PALETTE_REGRESSION_DESCRIPTION";
    public static final String CONTEXT_MENU_SHOW_GRAPH = "CONTEXT_MENU_SHOW_GRAPH";
    public static final String GENERATE_SAVE_SQL = "GENERATE_SAVE_SQL";
    public static final String VIEW_ERROR_STATUS = "VIEW_ERROR_STATUS";
    public static final String PALETTE_JOIN_NAME = "PALETTE_JOIN_NAME";
        public static final String CONTEXT_MENU_RENAME_NODE = "CONTEXT_MENU_RENAME_NODE";
            public static final String WF_INPUT_DATA_DEFINITION_TRANSACTION_NAME = "WF_INPUT_DATA_DEFINITION_TRANSACTION_NAME";
                    public static final String WORKFLOW_ASSOCIATION_ICON = "WORKFLOW_ASSOCIATION_ICON";
    public static final String NODES_IN_RUN_ERROR_TITLE = "NODES_IN_RUN_ERROR_TITLE";
    public static final String GENERATE_APPLY_CHAIN = "GENERATE_APPLY_CHAIN";
    public static final String CONNECTION_LOST_TITLE = "CONNECTION_LOST_TITLE";
    public static final String START_WORKFLOW_DESCR = "START_WORKFLOW_DESCR";
    public static final String WORKFLOW_CREATE_TABLE_ICON = "WORKFLOW_CREATE_TABLE_ICON";
    public static final String PARALLEL_NODE_PREFERENCES = "PARALLEL_NODE_PREFERENCES";
    public static final String PALETTE_JSON_QUERY_DESCRIPTION = "PALETTE_JSON_QUERY_DESCRIPTION";
    public static final String INMEMORY_MEMCOMPRESS_FOR_QUERY_HIGH = "INMEMORY_MEMCOMPRESS_FOR_QUERY_HIGH";
    public static final String PALETTE_DYNAMIC_PREDICTION_NODE_DESCRIPTION = "PALETTE_DYNAMIC_PREDICTION_NODE_DESCRIPTION";
    public static final String PERFORMANCE_SETTING = "PERFORMANCE_SETTING";
    public static final String PALETTE_WORKFLOW_MODELS_GROUP_NAME = "PALETTE_WORKFLOW_MODELS_GROUP_NAME";
    public static final String SAVING_WORKFLOW = "SAVING_WORKFLOW";
    public static final String PALETTE_COLUMN_FILTER_DETAILS_NAME = "PALETTE_COLUMN_FILTER_DETAILS_NAME";
    public static final String INMEMORY_PRIORITY_MEDIUM = "INMEMORY_PRIORITY_MEDIUM";
    public static final String MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE = "MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE";
    public static final String HELP_WORKFLOW = "HELP_WORKFLOW";
    public static final String GENERATING_CODE_DESCR = "GENERATING_CODE_DESCR";
    public static final String DELETE_OBJECTS_WARNING_NODE = "DELETE_OBJECTS_WARNING_NODE";
    public static final String VIEW_MODELS = "VIEW_MODELS";
                public static final String WORKFLOW_TEST_ICON = "WORKFLOW_TEST_ICON";
    public static final String PALETTE_CREATE_TABLE_ICON = "PALETTE_CREATE_TABLE_ICON";
    public static final String WORKFLOW_FEATURE_EXTRACTION_ICON = "WORKFLOW_FEATURE_EXTRACTION_ICON";
    public static final String PALETTE_FEATURE_EXTRACTION_DESCRIPTION = "PALETTE_FEATURE_EXTRACTION_DESCRIPTION";
    public static final String LOCKED_SCHEDULED_TOOLTIP = "LOCKED_SCHEDULED_TOOLTIP";
        public static final String NODE_NAME_NOT_UNIQUE_TITLE = "NODE_NAME_NOT_UNIQUE_TITLE";
    public static final String WORKFLOW_TRANSFORMATION_ICON = "WORKFLOW_TRANSFORMATION_ICON";
    public static final String PALETTE_CREATE_TABLE_DESCRIPTION = "PALETTE_CREATE_TABLE_DESCRIPTION";
    public static final String PALETTE_TRANSFORMATION_DESCRIPTION = "PALETTE_TRANSFORMATION_DESCRIPTION";
    public static final String PALETTE_FEATURE_COMPARE_NAME = "PALETTE_FEATURE_COMPARE_NAME";
    public static final String PARALLEL_PREFERENCE_LAUNCH = "PARALLEL_PREFERENCE_LAUNCH";
    public static final String WORKFLOW_SAMPLE_ICON = "WORKFLOW_SAMPLE_ICON";
    public static final String PALETTE_ASSOCIATION_NAME = "PALETTE_ASSOCIATION_NAME";
      public static final String DEFAULT_CLASS_BUILD_NODE_NAME = "DEFAULT_CLASS_BUILD_NODE_NAME";
    public static final String WORKFLOW_BUILD_TEXT_ICON = "WORKFLOW_BUILD_TEXT_ICON";
    public static final String PARALLEL_QUERY_OFF = "PARALLEL_QUERY_OFF";
    public static final String PALETTE_ROW_FILTER_NAME = "PALETTE_ROW_FILTER_NAME";
    /**
     * Short keys such as RUN, SWAP, LOCKED and QUEUED still name complete entries of their own.
     * RUN is not a prefix that RUN_SELECTED or RUNNING is looked up through. Each of those is a
     * different key string.
     */
    public static final String RUN = "RUN";
    public static final String PALETTE_APPLY_TEXT_NAME = "PALETTE_APPLY_TEXT_NAME";
    public static final String DEFAULT_ASSOC_BUILD_NODE_NAME = "DEFAULT_ASSOC_BUILD_NODE_NAME";
    public static final String MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW = "MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW";
    public static final String VALIDATE_WORKFLOW_DESCR = "VALIDATE_WORKFLOW_DESCR";
    public static final String WORKFLOW_JSON_QUERY_ICON = "WORKFLOW_JSON_QUERY_ICON";
    public static final String QUEUED = "QUEUED";
                public static final String DEFAULT_CREATE_TABLE_NODE_NAME = "DEFAULT_CREATE_TABLE_NODE_NAME";
    public static final String PALETTE_TEXT_SETTINGS_NAME = "PALETTE_TEXT_SETTINGS_NAME";
    public static final String PALETTE_SQL_QUERY_DESCRIPTION = "PALETTE_SQL_QUERY_DESCRIPTION";
    public static final String PALETTE_DYNAMIC_FEATURE_NODE_ICON = "PALETTE_DYNAMIC_FEATURE_NODE_ICON";
    public static final String COLUMN_FILTER_AI_NOT_COMPLETE = "COLUMN_FILTER_AI_NOT_COMPLETE";
    public static final String PERFORMANCE_NODE_PREFERENCES = "PERFORMANCE_NODE_PREFERENCES";
    public static final String VIEW_RESULTS = "VIEW_RESULTS";
    public static final String PALETTE_LINK_ICON = "PALETTE_LINK_ICON";
    public static final String WORKFLOW_CLASSIFICATION_ICON = "WORKFLOW_CLASSIFICATION_ICON";
      public static final String DEFAULT_JOIN_NODE_NAME = "DEFAULT_JOIN_NODE_NAME";
                    public static final String DEFAULT_EFE_BUILD_NODE_NAME = "DEFAULT_EFE_BUILD_NODE_NAME";
    public static final String PALETTE_TEXT_GROUP_NAME = "PALETTE_TEXT_GROUP_NAME";
    public static final String START_WORKFLOW = "START_WORKFLOW";
                public static final String WORKFLOW_REFRESH_TITLE = "WORKFLOW_REFRESH_TITLE";
      public static final String RUNNING = "RUNNING";
      public static final String DEFAULT_ROW_FILTER_NODE_NAME = "DEFAULT_ROW_FILTER_NODE_NAME";
            public static final String SCHEDULE_CANCEL = "SCHEDULE_CANCEL";
    public static final String PALETTE_DATA_SOURCE_NAME = "PALETTE_DATA_SOURCE_NAME";
    public static final String NODE_NAME_NOT_UNIQUE_MSG = "NODE_NAME_NOT_UNIQUE_MSG";
            public static final String DEFAULT_CLUS_BUILD_NODE_NAME = "DEFAULT_CLUS_BUILD_NODE_NAME";
    public static final String PALETTE_WORKFLOW_DYNAMIC_NODES_GROUP_DESCRIPTION = "PALETTE_WORKFLOW_DYNAMIC_NODES_GROUP_DESCRIPTION";
    public static final String PALETTE_BUILD_TEXT_NAME = "PALETTE_BUILD_TEXT_NAME";
    public static final String INMEMORY_PARALLEL_PRIORITY_LEVEL = "INMEMORY_PARALLEL_PRIORITY_LEVEL";
    public static final String BUILD_DATA_LINK_LABEL = "BUILD_DATA_LINK_LABEL";
    public static final String WORKFLOW_APPLY_TEXT_ICON = "WORKFLOW_APPLY_TEXT_ICON";
    public static final String GO_TO_PROPERTIES = "GO_TO_PROPERTIES";
    public static final String NODE_STATUS_WARNING = "NODE_STATUS_WARNING";
                public static final String WORKFLOW_ANOMALY_DETECTION_ICON = "WORKFLOW_ANOMALY_DETECTION_ICON";
    public static final String SCHEDULE_CREATE_SCHEDULE_DESCR = "SCHEDULE_CREATE_SCHEDULE_DESCR";
    public static final String PALETTE_WORKFLOW_MODELS_GROUP_DESCRIPTION = "PALETTE_WORKFLOW_MODELS_GROUP_DESCRIPTION";
    public static final String INMEMORY_PRIORITY_CRITICAL = "INMEMORY_PRIORITY_CRITICAL";
    public static final String DEFAULT_DATAPROFILE_NODE_NAME = "DEFAULT_DATAPROFILE_NODE_NAME";
    public static final String WORKFLOW_COLUMN_FILTER_DETAILS_ICON = "WORKFLOW_COLUMN_FILTER_DETAILS_ICON";
            public static final String WORKFLOW_UNABLE_TO_UNLOCK = "WORKFLOW_UNABLE_TO_UNLOCK";
            public static final String PALETTE_AGGREGATION_ICON = "PALETTE_AGGREGATION_ICON";
    public static final String WORKFLOW_MODEL_ICON = "WORKFLOW_MODEL_ICON";
      public static final String DEFAULT_DYNAMIC_ANOMALY_NODE_NAME = "DEFAULT_DYNAMIC_ANOMALY_NODE_NAME";
    public static final String DEFAULT_MODEL_DETAILS_NODE_NAME = "DEFAULT_MODEL_DETAILS_NODE_NAME";
              public static final String REFRESH_WF_DATA_DEFINITION = "REFRESH_WF_DATA_DEFINITION";
    public static final String GENERATE_SCRIPT_PARENT_CHILDREN_CHAIN_INVALID = "GENERATE_SCRIPT_PARENT_CHILDREN_CHAIN_INVALID";
    public static final String INMEMORY_TABLE_SETTINGS = "INMEMORY_TABLE_SETTINGS";
    public static final String WORKFLOW_REFRESH_MSG = "WORKFLOW_REFRESH_MSG";
            public static final String PALETTE_DATA_GROUP_NAME = "PALETTE_DATA_GROUP_NAME";
    public static final String PARALLEL_SETTING = "PARALLEL_SETTING";
    public static final String WORKFLOW_DYNAMIC_FEATURE_NODE_ICON = "WORKFLOW_DYNAMIC_FEATURE_NODE_ICON";
    public static final String PALETTE_APPLY_NAME = "PALETTE_APPLY_NAME";
    public static final String NODE_STATUS_INVALID = "NODE_STATUS_INVALID";
    public static final String INMEMORY_PRIORITY_LOW = "INMEMORY_PRIORITY_LOW";
    public static final String CONTEXT_VALIDATE_PARENTS = "CONTEXT_VALIDATE_PARENTS";
    public static final String DEFAULT_BUILD_TEXT_NODE_NAME = "DEFAULT_BUILD_TEXT_NODE_NAME";
    public static final String NODE_STATUS_FAILURE = "NODE_STATUS_FAILURE";
    public static final String PARALLEL_DEGREE_VALUE = "PARALLEL_DEGREE_VALUE";
                public static final String DEFAULT_SAMPLE_NODE_NAME = "DEFAULT_SAMPLE_NODE_NAME";
                public static final String WORKFLOW_CLUSTERING_ICON = "WORKFLOW_CLUSTERING_ICON";
    public static final String GENERATE_SQL_SCRIPT_TO_CLIPBOARD = "GENERATE_SQL_SCRIPT_TO_CLIPBOARD";
                public static final String PALETTE_DYNAMIC_PREDICTION_NODE_ICON = "PALETTE_DYNAMIC_PREDICTION_NODE_ICON";
    public static final String PALETTE_REGRESSION_ICON = "PALETTE_REGRESSION_ICON";
    public static final String PALETTE_JSON_QUERY_NAME = "PALETTE_JSON_QUERY_NAME";
                          public static final String DEFAULT_GRAPH_NODE_NAME = "DEFAULT_GRAPH_NODE_NAME";
          public static final String PARALLEL_QUERY_OFF_DISABLED = "PARALLEL_QUERY_OFF_DISABLED";
              public static final String ERROR_TITLE = "ERROR_TITLE";
            public static final String PALETTE_MODEL_DETAILS_NAME = "PALETTE_MODEL_DETAILS_NAME";
              public static final String VIEW_DATA = "VIEW_DATA";
    public static final String DEFAULT_MODEL_NODE_NAME = "DEFAULT_MODEL_NODE_NAME";
    public static final String PARALLEL_QUERY_DISABLED = "PARALLEL_QUERY_DISABLED";
    public static final String PALETTE_DYNAMIC_CLUSTER_NODE_ICON = "PALETTE_DYNAMIC_CLUSTER_NODE_ICON";
    public static final String SAVE_WORKFLOW = "SAVE_WORKFLOW";
    public static final String FAILED_OPEN_WORKFLOW = "FAILED_OPEN_WORKFLOW";
    public static final String COLUMN_FILTER_AI_NOT_ENABLED_TITLE = "COLUMN_FILTER_AI_NOT_ENABLED_TITLE";
    public static final String WORKFLOW_OPEN_READ_ONLY_MSG = "WORKFLOW_OPEN_READ_ONLY_MSG";
    public static final String INMEMORY_MEMCOMPRESS_FOR_CAPACITY_HIGH = "INMEMORY_MEMCOMPRESS_FOR_CAPACITY_HIGH";
    public static final String WORKFLOW_DATA_SOURCE_SVG = "WORKFLOW_DATA_SOURCE_SVG";
    public static final String HELP_VISIT_OTN = "HELP_VISIT_OTN";
    public static final String PALETTE_ASSOCIATION_DESCRIPTION = "PALETTE_ASSOCIATION_DESCRIPTION";
    public static final String PALETTE_SAMPLE_ICON = "PALETTE_SAMPLE_ICON";
    public static final String DEFAULT_FEATURE_COMPARE_NODE_NAME = "DEFAULT_FEATURE_COMPARE_NODE_NAME";
                public static final String PALETTE_LINK_GROUP_DESCRIPTION = "PALETTE_LINK_GROUP_DESCRIPTION";
    public static final String PALETTE_FEATURE_EXTRACTION_NAME = "PALETTE_FEATURE_EXTRACTION_NAME";
            public static final String DEFAULT_LINK_NAME = "DEFAULT_LINK_NAME";
    public static final String PALETTE_SAMPLE_DESCRIPTION = "PALETTE_SAMPLE_DESCRIPTION";
    public static final String INMEMORY_MEMCOMPRESS_FOR_CAPACITY_LOW = "INMEMORY_MEMCOMPRESS_FOR_CAPACITY_LOW";
    public static final String PALETTE_R_NAME = "PALETTE_R_NAME";
    public static final String WORKFLOW_JOIN_ICON = "WORKFLOW_JOIN_ICON";
    public static final String PALETTE_DYNAMIC_FEATURE_NODE_DESCRIPTION = "PALETTE_DYNAMIC_FEATURE_NODE_DESCRIPTION";
    public static final String PALETTE_UPDATE_TABLE_ICON = "PALETTE_UPDATE_TABLE_ICON";
    public static final String CONTEXT_MENU_COPY_IMAGE = "CONTEXT_MENU_COPY_IMAGE";
    public static final String NODE_PARALLEL_DEGREE_DIALOG_TITLE = "NODE_PARALLEL_DEGREE_DIALOG_TITLE";
    public static final String PALETTE_WORKFLOW_DYNAMIC_NODES_GROUP_NAME = "PALETTE_WORKFLOW_DYNAMIC_NODES_GROUP_NAME";
    public static final String PARALLEL_QUERY_ON_ALL = "PARALLEL_QUERY_ON_ALL";
    public static final String WORKFLOW_COLUMN_FILTER_ICON = "WORKFLOW_COLUMN_FILTER_ICON";
    public static final String PALETTE_ANOMALY_DETECTION_NAME = "PALETTE_ANOMALY_DETECTION_NAME";
    public static final String FAILED_ERROR_TITLE = "FAILED_ERROR_TITLE";
    public static final String NODES_IN_CODE_GEN_ERROR_TITLE = "NODES_IN_CODE_GEN_ERROR_TITLE";
    public static final String PALETTE_JOIN_DESCRIPTION = "PALETTE_JOIN_DESCRIPTION";
    public static final String PALETTE_FEATURE_COMPARE_DESCRIPTION = "PALETTE_FEATURE_COMPARE_DESCRIPTION";
    public static final String GENERATE_SQL_TO_CLIPBOARD = "GENERATE_SQL_TO_CLIPBOARD";
    public static final String PALETTE_DATA_PROFILE_ICON = "PALETTE_DATA_PROFILE_ICON";
    public static final String GENERATE_CODE_VALIDATION_TITLE = "GENERATE_CODE_VALIDATION_TITLE";
    public static final String PALETTE_WORKFLOW_EDITOR_DESCRIPTION = "PALETTE_WORKFLOW_EDITOR_DESCRIPTION";
    public static final String EDIT_NODE = "EDIT_NODE";
    public static final String LOCKED_TOOLTIP = "LOCKED_TOOLTIP";
    public static final String PALETTE_LINK_GROUP_NAME = "PALETTE_LINK_GROUP_NAME";
    public static final String PALETTE_EXPLICIT_FEATURE_EXTRACTION_NAME = "PALETTE_EXPLICIT_FEATURE_EXTRACTION_NAME";
                    public static final String PALETTE_TEST_ICON = "PALETTE_TEST_ICON";
    public static final String PALETTE_COLUMN_FILTER_ICON = "PALETTE_COLUMN_FILTER_ICON";
    public static final String WORKFLOW_SCHEDULE = "WORKFLOW_SCHEDULE";
    public static final String PALETTE_MODEL_ICON = "PALETTE_MODEL_ICON";
    public static final String PALETTE_DATA_PROFILE_DESCRIPTION = "PALETTE_DATA_PROFILE_DESCRIPTION";
    public static final String PALETTE_DATA_GROUP_DESCRIPTION = "PALETTE_DATA_GROUP_DESCRIPTION";
          public static final String DEFAULT_SQL_QUERY_NODE_NAME = "DEFAULT_SQL_QUERY_NODE_NAME";
          public static final String ORACLE_TEXT_KB = "ORACLE_TEXT_KB";
            public static final String DEFAULT_UPDATE_TABLE_NODE_NAME = "DEFAULT_UPDATE_TABLE_NODE_NAME";
              public static final String REFRESH_INPUT_DATA_DEFINITION = "REFRESH_INPUT_DATA_DEFINITION";
    public static final String WORKFLOW_INMEMORY_MENU = "WORKFLOW_INMEMORY_MENU";
    public static final String PALETTE_ROW_FILTER_ICON = "PALETTE_ROW_FILTER_ICON";
    public static final String PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_ICON = "PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_ICON";
    public static final String WORKFLOW_DYNAMIC_ANOMALY_DETECTION_NODE_ICON = "WORKFLOW_DYNAMIC_ANOMALY_DETECTION_NODE_ICON";
    public static final String WORKFLOW_DYNAMIC_CLUSTER_NODE_ICON = "WORKFLOW_DYNAMIC_CLUSTER_NODE_ICON";
    public static final String PALETTE_TRANSFORMATION_ICON = "PALETTE_TRANSFORMATION_ICON";
    public static final String WORKFLOW_PARALLEL_ALL_OFF = "WORKFLOW_PARALLEL_ALL_OFF";
    public static final String GENERATE_SQL_SCRIPT_NODE_ALL_CONNECTED = "GENERATE_SQL_SCRIPT_NODE_ALL_CONNECTED";
    public static final String PARALLEL_TABLE_NODE_TYPE_COLUMN = "PARALLEL_TABLE_NODE_TYPE_COLUMN";
    public static final String DEFAULT_AGGREGATION_NODE_NAME = "DEFAULT_AGGREGATION_NODE_NAME";
    public static final String DEFAULT_FEAT_BUILD_NODE_NAME = "DEFAULT_FEAT_BUILD_NODE_NAME";
    public static final String NODE_STATUS_COMPLETE = "NODE_STATUS_COMPLETE";
                    public static final String WORKFLOW_PARALLEL_MENU = "WORKFLOW_PARALLEL_MENU";
    public static final String WORKFLOW_DATA_PROFILE_ICON = "WORKFLOW_DATA_PROFILE_ICON";
    public static final String SCHEDULE_ERROR_TITLE = "SCHEDULE_ERROR_TITLE";
    public static final String WORKFLOW_PARALLEL_ALL_ON = "WORKFLOW_PARALLEL_ALL_ON";
    public static final String WORKFLOW_TEXT_SETTINGS_ICON = "WORKFLOW_TEXT_SETTINGS_ICON";
    public static final String PALETTE_SQL_QUERY_ICON = "PALETTE_SQL_QUERY_ICON";
      public static final String GENERATE_SQL_SCRIPT_TO_FILE = "GENERATE_SQL_SCRIPT_TO_FILE";
    public static final String INMEMORY_PRIORITY_HIGH = "INMEMORY_PRIORITY_HIGH";
    public static final String ORACLE_TEXT_KB_TITLE = "ORACLE_TEXT_KB_TITLE";
    public static final String SCHEDULE_SELECTED_AND_PARENTS = "SCHEDULE_SELECTED_AND_PARENTS";
    public static final String LOCKING_WORKFLOW_DESCR = "LOCKING_WORKFLOW_DESCR";
    public static final String SCHEDULE_CREATE = "SCHEDULE_CREATE";
        public static final String COLUMN_FILTER_AI_NOT_ENABLED = "COLUMN_FILTER_AI_NOT_ENABLED";
        public static final String PALETTE_TEXT_SETTINGS_DESCRIPTION = "PALETTE_TEXT_SETTINGS_DESCRIPTION";
    public static final String WORKFLOW_TITLE_BAR = "WORKFLOW_TITLE_BAR";
    public static final String SCHEDULE_LOAD_SCHEDULE_DESCR = "SCHEDULE_LOAD_SCHEDULE_DESCR";
        public static final String DEFAULT_DYNAMIC_FEATURE_NODE_NAME = "DEFAULT_DYNAMIC_FEATURE_NODE_NAME";
    public static final String WORKFLOW_EXPLICIT_FEATURE_EXTRACTION_ICON = "WORKFLOW_EXPLICIT_FEATURE_EXTRACTION_ICON";
    public static final String INMEMORY_TABLE_ENABLED = "INMEMORY_TABLE_ENABLED";
      public static final String DEFAULT_COLUMN_FILTER_NODE_NAME = "DEFAULT_COLUMN_FILTER_NODE_NAME";
        public static final String PARALLEL_DEGREE_DIALOG_TITLE = "PARALLEL_DEGREE_DIALOG_TITLE";
    public static final String DELETE_OBJECTS_WARNING_TITLE = "DELETE_OBJECTS_WARNING_TITLE";
    /**
     * The numbered keys are declared in the order 2, 1, 3. The number exists only inside each
     * literal, and nothing builds "GENERATE_CODE_VALIDATION_MESG_" plus a number. A fourth message
     * would need a fourth declared constant.
     */
    public static final String GENERATE_CODE_VALIDATION_MESG_2 = "GENERATE_CODE_VALIDATION_MESG_2";
    public static final String GENERATE_CODE_VALIDATION_MESG_1 = "GENERATE_CODE_VALIDATION_MESG_1";
    public static final String GENERATE_CODE_VALIDATION_MESG_3 = "GENERATE_CODE_VALIDATION_MESG_3";
    public static final String PALETTE_WORKFLOW_EDITOR_NAME = "PALETTE_WORKFLOW_EDITOR_NAME";
      public static final String PALETTE_CLUSTERING_NAME = "PALETTE_CLUSTERING_NAME";
    public static final String PALETTE_CLASSIFICATION_NAME = "PALETTE_CLASSIFICATION_NAME";
    public static final String PALETTE_GRAPH_NODE_NAME = "PALETTE_GRAPH_NODE_NAME";
      public static final String PALETTE_CLUSTERING_DESCRIPTION = "PALETTE_CLUSTERING_DESCRIPTION";
      public static final String DEFAULT_ANOM_BUILD_NODE_NAME = "DEFAULT_ANOM_BUILD_NODE_NAME";

	/**
	 * The base name is this class's fully qualified name written as a literal. Moving or renaming
	 * the class does not update it, so the two must change together. Because it is a constant
	 * variable, it is set before INSTANCE is created on the next line, regardless of the order in
	 * the source.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.WorkflowEditorLrb"; //$NON-NLS-1$

	/**
	 * Created once during class initialization, which the JVM performs under a lock. Every thread
	 * therefore sees the same fully built instance without further synchronization. If the
	 * constructor throws, the first use of the class fails with ExceptionInInitializerError, and
	 * later uses get NoClassDefFoundError.
	 */
	private static final WorkflowEditorLrb INSTANCE = new WorkflowEditorLrb();


	/**
	 * Private, so INSTANCE stays the only object. It passes the base name and the loader that
	 * defined this class to the MessagesBase constructor.
	 */
	private WorkflowEditorLrb() {
		super(BUNDLE_NAME, WorkflowEditorLrb.class.getClassLoader());
	}


	/**
	 * Returns the java.util.ResourceBundle held by the shared instance. This is for callers that
	 * need the raw bundle, for example to list keys with getKeys or test one with containsKey.
	 */
	public static ResourceBundle getBundle()
  {
    // INSTANCE is never null here. It is assigned during class initialization, which finishes
    // before any static method can be called from another class.
    return INSTANCE.getResourceBundle();
  }


	/**
	 * Passes the key to the shared instance unchanged. What happens for a key with no entry, or
	 * for null, is whatever getStringImpl returns or throws. Nothing here catches it or
	 * substitutes a value.
	 */
	public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }


	/**
	 * A shorter alias that calls getString with the same key, so get(RUN) and getString(RUN)
	 * always give the same result. Being static, it cannot be overridden.
	 */
	public static String get(String key)
  {
    return getString(key);
  }


	/**
	 * Returns a java.awt.Image, while getIcon returns a Swing Icon. The caller chooses between
	 * them based on what the receiving component accepts. The key is forwarded as it is.
	 */
	public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }


	/**
	 * args follows Java varargs rules. format(K, "a", 2) passes {"a", 2}, and format(K) passes an
	 * empty array. A lone Object[] argument becomes args itself, so wrapping it as (Object) arr
	 * passes it as a single value. A bare null argument becomes a null array.
	 */
	public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }


	/**
	 * The Swing counterpart of getImage. It returns a javax.swing.Icon, which is what labels and
	 * buttons take, and forwards the key unchanged.
	 */
	public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }


	/**
	 * The result is a boxed Integer. Assigning it to an int unboxes it, and that would throw
	 * NullPointerException if the value were null.
	 */
	public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }

}
