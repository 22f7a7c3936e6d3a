/*
 * Holds the message keys for this package and a static gateway that resolves them against one
 * resource bundle. Each public String constant is a key whose value is exactly its own name.
 * Callers pass one of them to a static accessor such as getString, format or getIcon. Every
 * accessor forwards to the single private INSTANCE, which calls the matching method inherited from
 * MessagesBase. That instance is the only state the accessors share, and no call order is needed:
 * the first call to any static method initializes the class, which builds INSTANCE before the call
 * runs.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Subclasses MessagesBase to reuse its lookup, text formatting, image, icon and integer methods,
 * reaching them through the inherited names ending in Impl. The private constructor means only
 * this class can build an instance, so INSTANCE is the only one and all lookups go through it.
 */
public class BuildEditorLrb extends MessagesBase {
	/**
	 * Every key from here on is a static final String set from a literal, which makes it a
	 * compile-time constant. Any class that uses one gets the string copied into its own compiled
	 * code, and reading it does not initialize this class. If a value is changed here, every class
	 * that uses it must be recompiled, or it keeps looking up the old key.
	 */
	public static final String REMOVE_MODEL_TEST_MULT_MSG = "REMOVE_MODEL_TEST_MULT_MSG";
	/**
	 * The bundle entry for a key must be spelled exactly like the constant's value, including case
	 * and underscores. Referring to the constant instead of typing the literal lets the compiler
	 * reject a misspelled key name, but it cannot check that the bundle contains the entry.
	 */
	public static final String R_FUNCTIONS_RETRIEVAL_ERROR = "R_FUNCTIONS_RETRIEVAL_ERROR";
	public static final String HEURISTIC_DETAILS_CAT_UNIQUE_PERCENT_LIMIT = "HEURISTIC_DETAILS_CAT_UNIQUE_PERCENT_LIMIT";
	public static final String REMOVE_MODEL_SPEC_MSG = "REMOVE_MODEL_SPEC_MSG";
	public static final String HEURISTIC_DETAILS_COL_RULES = "HEURISTIC_DETAILS_COL_RULES";
	public static final String BUILD_NODE_FUNCTION_INVALID_TIP = "BUILD_NODE_FUNCTION_INVALID_TIP";
	public static final String PERF_SETTINGS = "PERF_SETTINGS";
	public static final String BUILD_DATA_USAGE_ADP = "BUILD_DATA_USAGE_ADP";
	public static final String MODEL_NAME_IN_USE_WFANY = "MODEL_NAME_IN_USE_WFANY";
	public static final String EXTENSIBLE_FEATURE_EXTRACTION_TYPE = "EXTENSIBLE_FEATURE_EXTRACTION_TYPE";
	public static final String R_INCOMPLETE_BUILD_SETTINGS = "R_INCOMPLETE_BUILD_SETTINGS";
	public static final String BUILD_DATA_USAGE_INFO_NO_SELECTION = "BUILD_DATA_USAGE_INFO_NO_SELECTION";
	public static final String BUILD_DATA_USAGE_INPUT_ALL_INCLUDED = "BUILD_DATA_USAGE_INPUT_ALL_INCLUDED";
	public static final String BUILD_NODE_TOPICID = "BUILD_NODE_TOPICID";
	public static final String REMOVE_MODEL_NON_MULT_MSG = "REMOVE_MODEL_NON_MULT_MSG";
	public static final String MODEL_NAME = "MODEL_NAME";
	/**
	 * The ALGO_ constants form one family of keys that share a prefix, with the suffixes used as
	 * they stand. The order of declarations in this class has no effect on lookups, so a new key
	 * can go anywhere in the list.
	 */
	public static final String ALGO_EM = "ALGO_EM";
	public static final String BUILD_DATA_USAGE_INFO_MULT_AUTO = "BUILD_DATA_USAGE_INFO_MULT_AUTO";
	public static final String BUILD_DATA_USAGE_INFO_ONE_AUTO = "BUILD_DATA_USAGE_INFO_ONE_AUTO";
	public static final String ALGO_GLM = "ALGO_GLM";
	public static final String CREATE_NODE_DESCR = "CREATE_NODE_DESCR";
	public static final String BUILD_NODE_FUNCTION_HINT = "BUILD_NODE_FUNCTION_HINT";
	public static final String BUILD_USAGE_DEF_TABLE_TXT = "BUILD_USAGE_DEF_TABLE_TXT";
	public static final String BUILD_DATA_USAGE_INPUT = "BUILD_DATA_USAGE_INPUT";
	public static final String BUILD_DATA_USAGE_CHKLBL = "BUILD_DATA_USAGE_CHKLBL";
	public static final String DATA_USAGE_DIALOG_FAIL_MSG = "DATA_USAGE_DIALOG_FAIL_MSG";
	public static final String BUILD_PARTITION_MAX_PARTITION = "BUILD_PARTITION_MAX_PARTITION";
	public static final String BUILD_PARTITION_MAX_NUM_PARTITION_KEYS_OUT_OF_RANGE = "BUILD_PARTITION_MAX_NUM_PARTITION_KEYS_OUT_OF_RANGE";
	public static final String PARTITION_TAB = "PARTITION_TAB";
	public static final String DATA_TAB = "DATA_TAB";
	public static final String BUILD_PARTITION_ERROR_TITLE = "BUILD_PARTITION_ERROR_TITLE";
	public static final String HEURISTIC_DETAILS_EDIT_R_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_R_NODE_TITLE";
	/**
	 * MODEL_NAME_IN_USE_WFCUR, MODEL_NAME_IN_USE_WFANY and MODEL_NAME_IN_USE_PHYS are three
	 * separate keys. Each value is its own name, so each maps to a different bundle entry even
	 * though they share a prefix.
	 */
	public static final String MODEL_NAME_IN_USE_WFCUR = "MODEL_NAME_IN_USE_WFCUR";
	public static final String FILTER_TAB = "FILTER_TAB";
	public static final String MODELS_ADD_TOOLTIP = "MODELS_ADD_TOOLTIP";
	public static final String BUILD_NODE_MULTICASEID_HINT = "BUILD_NODE_MULTICASEID_HINT";
	public static final String ALGO_NMF = "ALGO_NMF";
	public static final String HEURISTIC_DETAILS_NESTED_NUM_DATA_TYPE_NOT_SUPPORT = "HEURISTIC_DETAILS_NESTED_NUM_DATA_TYPE_NOT_SUPPORT";
	public static final String VALIDATE_MODEL_NAME_DESCR = "VALIDATE_MODEL_NAME_DESCR";
	public static final String BUILD_DATA_USAGE_ADV_CHKLBL_SINGLE = "BUILD_DATA_USAGE_ADV_CHKLBL_SINGLE";
	public static final String HEURISTIC_DETAILS_EDIT_ANOMALY_DETECTION_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_ANOMALY_DETECTION_NODE_TITLE";
	public static final String BUILD_MODEL_NAME = "BUILD_MODEL_NAME";
	public static final String BUILD_DIALOG_CHANGES_PENDING_TITLE = "BUILD_DIALOG_CHANGES_PENDING_TITLE";
	public static final String BUILD_DATA_USAGE_INFO_ONE_MANUAL = "BUILD_DATA_USAGE_INFO_ONE_MANUAL";
	public static final String BUILD_DATA_USAGE_DATA_TYPE = "BUILD_DATA_USAGE_DATA_TYPE";
	public static final String ALGO_SVD = "ALGO_SVD";
	public static final String BUILD_DATA_USAGE_SET_TO_AUTO_PREP = "BUILD_DATA_USAGE_SET_TO_AUTO_PREP";
	public static final String ALGO_SVM = "ALGO_SVM";
	public static final String DATA_USAGE_INPUT_AUTO = "DATA_USAGE_INPUT_AUTO";
	public static final String BUILD_COMPARE_COLUMN_MODEL = "BUILD_COMPARE_COLUMN_MODEL";
	public static final String R_INCOMPLETE_MODEL = "R_INCOMPLETE_MODEL";
	public static final String R_NO_OUTPUT_MSG = "R_NO_OUTPUT_MSG";
	public static final String BUILD_NODE_ADVANCED_SETTING = "BUILD_NODE_ADVANCED_SETTING";
	public static final String BUILD_DATA_USAGE_INFO_MULT_MIXED = "BUILD_DATA_USAGE_INFO_MULT_MIXED";
	public static final String R_DETAILS_FUNCTION_MISSING = "R_DETAILS_FUNCTION_MISSING";
	public static final String BUILD_MODEL_EXCLUDED = "BUILD_MODEL_EXCLUDED";
	public static final String BUILD_DATA_USAGE_MINING_TYPE_NUM = "BUILD_DATA_USAGE_MINING_TYPE_NUM";
	public static final String BUILD_DATA_USAGE_AUTO_PREP_ON = "BUILD_DATA_USAGE_AUTO_PREP_ON";
	/**
	 * Some keys come as a title and a message with a common prefix, such as
	 * BUILD_COMPARE_FAILED_TITLE here and BUILD_COMPARE_FAILED_MSG below. Each is looked up on its
	 * own, so a dialog that needs both makes two calls and the bundle needs two entries.
	 */
	public static final String BUILD_COMPARE_FAILED_TITLE = "BUILD_COMPARE_FAILED_TITLE";
	public static final String DATA_USAGE = "DATA_USAGE";
	public static final String BUILD_DATA_USAGE_INFO_CUSTOM_MODELS = "BUILD_DATA_USAGE_INFO_CUSTOM_MODELS";
	public static final String BUILD_PARTITION_EXPRESSION_UNSUPPORTED_DATATYPE = "BUILD_PARTITION_EXPRESSION_UNSUPPORTED_DATATYPE";
	public static final String REMOVE_MODEL_NON_MSG = "REMOVE_MODEL_NON_MSG";
	public static final String DATA_USAGE_INPUT_FORCE = "DATA_USAGE_INPUT_FORCE";
	public static final String HEURISTIC_DETAILS_NODE_NUM_TO_CAT_MINING_TYPE = "HEURISTIC_DETAILS_NODE_NUM_TO_CAT_MINING_TYPE";
	public static final String R_FUNCTION_DEFINITION = "R_FUNCTION_DEFINITION";
	public static final String REMOVE_MODELS_TITLE = "REMOVE_MODELS_TITLE";
	public static final String BUILD_DATA_USAGE_MINING_TYPE_TXTEDIT = "BUILD_DATA_USAGE_MINING_TYPE_TXTEDIT";
	public static final String BUILD_PARTITION_TOOLTIP_MOVE_BOTTOM_COLUMN = "BUILD_PARTITION_TOOLTIP_MOVE_BOTTOM_COLUMN";
	public static final String EXTENSIBLE_CLUSTERING_TYPE = "EXTENSIBLE_CLUSTERING_TYPE";
	public static final String HEURISTIC_DETAILS_TABLE_TITLE = "HEURISTIC_DETAILS_TABLE_TITLE";
	public static final String BUILD_DATA_USAGE_MULTISELECT_COMPATIBLE_TITLE = "BUILD_DATA_USAGE_MULTISELECT_COMPATIBLE_TITLE";
	public static final String BUILD_DATA_USAGE_INPUT_ALL_EXCLUDED = "BUILD_DATA_USAGE_INPUT_ALL_EXCLUDED";
	public static final String BUILD_DATA_USAGE_CUST_MODEL = "BUILD_DATA_USAGE_CUST_MODEL";
	public static final String BUILD_DATA_USAGE_AUTO_PREP_OFF = "BUILD_DATA_USAGE_AUTO_PREP_OFF";
	public static final String BUILD_COMPARE_USAGE_MSG = "BUILD_COMPARE_USAGE_MSG";
	public static final String BUILD_NODE_CASEIDS_INVALID_TIP = "BUILD_NODE_CASEIDS_INVALID_TIP";
	public static final String BUILD_MODEL_USAGE = "BUILD_MODEL_USAGE";
	public static final String BUILD_NODE_CASEID = "BUILD_NODE_CASEID";
	public static final String R_OUTPUT_COLUMNS = "R_OUTPUT_COLUMNS";
	public static final String BUILD_DATA_USAGE_ATTRS = "BUILD_DATA_USAGE_ATTRS";
	public static final String BUILD_TAB = "BUILD_TAB";
	public static final String BUILD_NODE_SELECT_CASE_ID = "BUILD_NODE_SELECT_CASE_ID";
	public static final String BUILD_MODEL_ALGORITHM = "BUILD_MODEL_ALGORITHM";
	/**
	 * DATA_USAGE_NOT_EDITABLE_2 and DATA_USAGE_NOT_EDITABLE are distinct keys because the suffix
	 * is part of the string. No two constants here share a value: names are unique within a class
	 * and each value equals its name, so each constant maps to its own entry.
	 */
	public static final String DATA_USAGE_NOT_EDITABLE_2 = "DATA_USAGE_NOT_EDITABLE_2";
	public static final String DATA_USAGE_EXCLUDE_TEXT = "DATA_USAGE_EXCLUDE_TEXT";
	public static final String HEURISTIC_DETAILS_NUM_TO_CAT_MINING_TYPE = "HEURISTIC_DETAILS_NUM_TO_CAT_MINING_TYPE";
	public static final String EXTENSIBLE_CLASSIFICATION_TYPE = "EXTENSIBLE_CLASSIFICATION_TYPE";
	public static final String HEURISTIC_DETAILS_NULL_LIMIT = "HEURISTIC_DETAILS_NULL_LIMIT";
	public static final String BUILD_PARTITION_TOOLTIP_MOVE_UP_COLUMN = "BUILD_PARTITION_TOOLTIP_MOVE_UP_COLUMN";
	public static final String BUILD_MODEL_NOT_TESTED = "BUILD_MODEL_NOT_TESTED";
	public static final String BUILD_COMPARE_FAILED_MSG = "BUILD_COMPARE_FAILED_MSG";
	public static final String MODEL_NAME_IN_USE_PHYS = "MODEL_NAME_IN_USE_PHYS";
	public static final String DATA_USAGE_DIALOG_FAIL_TITLE = "DATA_USAGE_DIALOG_FAIL_TITLE";
	public static final String SAMPLING_TAB = "SAMPLING_TAB";
	public static final String R_INVALID_DETAIL_FUNCTION = "R_INVALID_DETAIL_FUNCTION";
	public static final String HEURISTIC_DETAILS_EDIT_ASSOCIATION_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_ASSOCIATION_NODE_TITLE";
	public static final String DATA_USAGE_INPUT_SOME = "DATA_USAGE_INPUT_SOME";
	public static final String BUILD_PARTITION_TOOLTIP_MAX_PARTITION = "BUILD_PARTITION_TOOLTIP_MAX_PARTITION";
	public static final String BUILD_DATA_USAGE_LBL_MULT = "BUILD_DATA_USAGE_LBL_MULT";
	public static final String BUILD_DATA_USAGE_AUTO_ALL = "BUILD_DATA_USAGE_AUTO_ALL";
	public static final String MODEL_INVALID = "MODEL_INVALID";
	public static final String BUILD_DATA_USAGE_INPUT_SOME_INCLUDED = "BUILD_DATA_USAGE_INPUT_SOME_INCLUDED";
	public static final String BUILD_DATA_USAGE_INFO_MULT_MANUAL = "BUILD_DATA_USAGE_INFO_MULT_MANUAL";
	public static final String BUILD_NODE_ITEM_VALUE = "BUILD_NODE_ITEM_VALUE";
	public static final String HEURISTIC_DETAILS_EDIT_FEATURE_EXTRACTION_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_FEATURE_EXTRACTION_NODE_TITLE";
	public static final String R_WEIGHT_FUNCTION_REQUIRED = "R_WEIGHT_FUNCTION_REQUIRED";
	public static final String BUILD_NODE_TARGET = "BUILD_NODE_TARGET";
	public static final String BUILD_MODEL_LAST_BUILT = "BUILD_MODEL_LAST_BUILT";
	public static final String HEURISTIC_DETAILS_LOADING = "HEURISTIC_DETAILS_LOADING";
	public static final String R_SCORE_FUNCTIONS_MISSING = "R_SCORE_FUNCTIONS_MISSING";
	public static final String R_BUILD_SETTINGS = "R_BUILD_SETTINGS";
	public static final String ALGO_PCA = "ALGO_PCA";
	public static final String AGGREGATE_TAB = "AGGREGATE_TAB";
	public static final String BUILD_DATA_USAGE_SET_TO_MANUAL = "BUILD_DATA_USAGE_SET_TO_MANUAL";
	public static final String REMOVE_MODEL_TEST_MSG = "REMOVE_MODEL_TEST_MSG";
	public static final String MODELS_DELETE_TOOLTIP = "MODELS_DELETE_TOOLTIP";
	public static final String R_SETTINGS_ERROR = "R_SETTINGS_ERROR";
	public static final String DATA_USAGE_TEXT_ADP_NOT_EDITABLE = "DATA_USAGE_TEXT_ADP_NOT_EDITABLE";
	public static final String R_SCORE_FUNCTION = "R_SCORE_FUNCTION";
	public static final String ADD_NAME_ERROR_TITLE = "ADD_NAME_ERROR_TITLE";
	public static final String R_BUILD_FUNCTION = "R_BUILD_FUNCTION";
	public static final String R_NOT_AVAILABLE = "R_NOT_AVAILABLE";
	public static final String HEURISTIC_DETAILS_NODE_CHAR_TO_TEXT_MINING_TYPE = "HEURISTIC_DETAILS_NODE_CHAR_TO_TEXT_MINING_TYPE";
	public static final String VALIDATE_MODEL_NAME = "VALIDATE_MODEL_NAME";
	public static final String BUILD_DATA_USAGE_LBL = "BUILD_DATA_USAGE_LBL";
	public static final String BUILD_DATA_USAGE_SET_TO_NOT_AUTO_PREP = "BUILD_DATA_USAGE_SET_TO_NOT_AUTO_PREP";
	public static final String BUILD_NODE_FUNCTION = "BUILD_NODE_FUNCTION";
	public static final String MODEL_COMMENT = "MODEL_COMMENT";
	public static final String R_BUILD_FUNCTIONS_MISSING = "R_BUILD_FUNCTIONS_MISSING";
	public static final String BUILD_NODE_TARGET_INVALID_TIP = "BUILD_NODE_TARGET_INVALID_TIP";
	public static final String ALGO_NB = "ALGO_NB";
	public static final String HEURISTIC_DETAILS_NO_ENTRY = "HEURISTIC_DETAILS_NO_ENTRY";
	public static final String MODEL_NAME_INVALID = "MODEL_NAME_INVALID";
	public static final String HEURISTIC_DETAILS_EDIT_REGRESSION_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_REGRESSION_NODE_TITLE";
	public static final String MODEL_NAME_ERROR_TITLE = "MODEL_NAME_ERROR_TITLE";
	public static final String DATA_USAGE_ADP_NOT_EDITABLE_2 = "DATA_USAGE_ADP_NOT_EDITABLE_2";
	public static final String R_FUNCTIONS_ALL_SCHEMAS = "R_FUNCTIONS_ALL_SCHEMAS";
	public static final String R_INCOMPLETE_OUTPUT_DEFINITION = "R_INCOMPLETE_OUTPUT_DEFINITION";
	public static final String R_BUILD_SETTINGS_ROW_WEIGHT = "R_BUILD_SETTINGS_ROW_WEIGHT";
	public static final String BUILD_PARTITION_MAX_PARTITION_OUT_OF_RANGE = "BUILD_PARTITION_MAX_PARTITION_OUT_OF_RANGE";
	public static final String MODEL_NAME_INVALID_TITLE = "MODEL_NAME_INVALID_TITLE";
	public static final String R_INCOMPLETE_SCORE_FUNCTION = "R_INCOMPLETE_SCORE_FUNCTION";
	public static final String ALGO_SETTINGS = "ALGO_SETTINGS";
	public static final String BUILD_DATA_USAGE_AUTO_MODEL = "BUILD_DATA_USAGE_AUTO_MODEL";
	public static final String R_BUILD_NO_TARGET_NEEDED = "R_BUILD_NO_TARGET_NEEDED";
	public static final String HEURISTIC_DETAILS_NODE_INPUT_SOME = "HEURISTIC_DETAILS_NODE_INPUT_SOME";
	public static final String BUILD_NODE_TOPIC_HINT = "BUILD_NODE_TOPIC_HINT";
	public static final String MODELS_DUPLICATE_TOOLTIP = "MODELS_DUPLICATE_TOOLTIP";
	public static final String ALGO_OCL = "ALGO_OCL";
	public static final String HEURISTIC_DETAILS_CONSTANT_LIMIT = "HEURISTIC_DETAILS_CONSTANT_LIMIT";
	public static final String R_MODEL_INCOMPLETE = "R_MODEL_INCOMPLETE";
	public static final String R_SELECT_FUNCTION = "R_SELECT_FUNCTION";
	public static final String HEURISTIC_DETAILS_CAT_UNIQUE_COUNT_LIMIT = "HEURISTIC_DETAILS_CAT_UNIQUE_COUNT_LIMIT";
	public static final String BUILD_COMPARE_USAGE_TITLE = "BUILD_COMPARE_USAGE_TITLE";
	public static final String BUILD_DATA_USAGE_MINING_TYPE_TXT = "BUILD_DATA_USAGE_MINING_TYPE_TXT";
	public static final String HEURISTIC_DETAILS_NO_DATA = "HEURISTIC_DETAILS_NO_DATA";
	public static final String BUILD_NODE_ITEMID_HINT = "BUILD_NODE_ITEMID_HINT";
	public static final String BUILD_NODE_ADVANCED_STOPLIST_SETTING = "BUILD_NODE_ADVANCED_STOPLIST_SETTING";
	public static final String BUILD_DATA_USAGE_IMPORT_TIP = "BUILD_DATA_USAGE_IMPORT_TIP";
	public static final String ALGO_ESA = "ALGO_ESA";
	public static final String HEURISTIC_DETAILS_EDIT_CLUSTERING_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_CLUSTERING_NODE_TITLE";
	public static final String EXTENSIBLE_REGRESSION_TYPE = "EXTENSIBLE_REGRESSION_TYPE";
	public static final String BUILD_NODE_TOPICID_INVALID_TIP = "BUILD_NODE_TOPICID_INVALID_TIP";
	public static final String BUILD_DATA_USAGE_MINING_TYPE_TXTCUST = "BUILD_DATA_USAGE_MINING_TYPE_TXTCUST";
	public static final String BUILD_NODE_TOPICID_REQUIRED_TIP = "BUILD_NODE_TOPICID_REQUIRED_TIP";
	public static final String BUILD_PARTITION_EXPRESSION_DIALOG_TITLE = "BUILD_PARTITION_EXPRESSION_DIALOG_TITLE";
	public static final String BUILD_DATA_USAGE_SET_TO_IGNORE = "BUILD_DATA_USAGE_SET_TO_IGNORE";
	public static final String R_MINING_FUNCTION_CHANGE = "R_MINING_FUNCTION_CHANGE";
	public static final String BUILD_DATA_USAGE_SET_TO_AUTO = "BUILD_DATA_USAGE_SET_TO_AUTO";
	public static final String BUILD_DATA_USAGE_SET_TO_INPUT = "BUILD_DATA_USAGE_SET_TO_INPUT";
	public static final String BUILD_NODE_TARGET_HINT = "BUILD_NODE_TARGET_HINT";
	public static final String BUILD_DATA_USAGE_COLUMN_COUNT = "BUILD_DATA_USAGE_COLUMN_COUNT";
	public static final String DATA_USAGE_ADP_NO = "DATA_USAGE_ADP_NO";
	public static final String HEURISTIC_DETAILS_EDIT_EXPLICIT_FEATURE_EXTRACTION_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_EXPLICIT_FEATURE_EXTRACTION_NODE_TITLE";
	/**
	 * EMPTY_SELECTION and MULTIPLE_SELECTION are ordinary keys like the rest. Nothing in this
	 * class selects between them; whichever key the caller passes is the one that is resolved.
	 */
	public static final String EMPTY_SELECTION = "EMPTY_SELECTION";
	public static final String BUILD_MODEL_NOT_BUILT = "BUILD_MODEL_NOT_BUILT";
	public static final String BUILD_PARTITION_TOOLTIP_MOVE_DOWN_COLUMN = "BUILD_PARTITION_TOOLTIP_MOVE_DOWN_COLUMN";
	public static final String BUILD_DATA_USAGE_MULTISELECT_COMPATIBLE_MSG = "BUILD_DATA_USAGE_MULTISELECT_COMPATIBLE_MSG";
	public static final String ADD_NAME_ERROR = "ADD_NAME_ERROR";
	public static final String VALIDATION_ERROR_TITLE = "VALIDATION_ERROR_TITLE";
	public static final String BUILD_DATA_USAGE_ADV_CHKLBL_MULTI = "BUILD_DATA_USAGE_ADV_CHKLBL_MULTI";
	public static final String NEW_MODEL_DIALOG_TITLE = "NEW_MODEL_DIALOG_TITLE";
	public static final String HEURISTIC_DETAILS_COL_MODEL = "HEURISTIC_DETAILS_COL_MODEL";
	public static final String TEXT_TAB = "TEXT_TAB";
	public static final String HEURISTIC_DETAILS_CHAR_TO_TEXT_MINING_TYPE = "HEURISTIC_DETAILS_CHAR_TO_TEXT_MINING_TYPE";
	public static final String EDIT_NODE = "EDIT_NODE";
	public static final String BUILD_NODE_CASEID_HINT = "BUILD_NODE_CASEID_HINT";
	public static final String HEURISTIC_DETAILS_EDIT_CLASSIFICATION_NODE_TITLE = "HEURISTIC_DETAILS_EDIT_CLASSIFICATION_NODE_TITLE";
	public static final String BUILD_NODE_ITEMVALUE_EXISTENCE = "BUILD_NODE_ITEMVALUE_EXISTENCE";
	public static final String R_NO_SETTINGS_MSG = "R_NO_SETTINGS_MSG";
	public static final String R_WEIGHT_FUNCTION = "R_WEIGHT_FUNCTION";
	public static final String BUILD_NODE_CASE_ID_WARN = "BUILD_NODE_CASE_ID_WARN";
	public static final String ALGO_AI = "ALGO_AI";
	public static final String BUILD_DATA_USAGE_MINING_TYPE = "BUILD_DATA_USAGE_MINING_TYPE";
	public static final String BUILD_DATA_USAGE_MINING_TYPE_CAT = "BUILD_DATA_USAGE_MINING_TYPE_CAT";
	public static final String EXTENSIBLE_SETTINGS = "EXTENSIBLE_SETTINGS";
	public static final String BUILD_DATA_USAGE_SHOW_LABEL = "BUILD_DATA_USAGE_SHOW_LABEL";
	public static final String DATA_USAGE_EXCLUDE_CATEGORICAL = "DATA_USAGE_EXCLUDE_CATEGORICAL";
	public static final String MODELS_EDIT_TOOLTIP = "MODELS_EDIT_TOOLTIP";
	public static final String ALGO_AR = "ALGO_AR";
	public static final String BUILD_DIALOG_CHANGES_PENDING_MSG = "BUILD_DIALOG_CHANGES_PENDING_MSG";
	public static final String BUILD_NODE_ITEM_ID = "BUILD_NODE_ITEM_ID";
	public static final String BUILD_PARTITION_TOOLTIP_MOVE_TOP_COLUMN = "BUILD_PARTITION_TOOLTIP_MOVE_TOP_COLUMN";
	public static final String HEURISTIC_DETAILS_CLOB_TO_TEXT_MINING_TYPE = "HEURISTIC_DETAILS_CLOB_TO_TEXT_MINING_TYPE";
	public static final String BUILD_NODE_CASEID_INVALID_TIP = "BUILD_NODE_CASEID_INVALID_TIP";
	public static final String DATA_USAGE_ADP_NOT_EDITABLE = "DATA_USAGE_ADP_NOT_EDITABLE";
	public static final String BUILD_NODE_TXN_ID = "BUILD_NODE_TXN_ID";
	public static final String BUILD_DATA_USAGE_RULES = "BUILD_DATA_USAGE_RULES";
	public static final String MULTIPLE_SELECTION = "MULTIPLE_SELECTION";
	public static final String R_DETAILS_FUNCTION = "R_DETAILS_FUNCTION";
	public static final String BUILD_NODE_ADVANCED_TEXT_SETTING = "BUILD_NODE_ADVANCED_TEXT_SETTING";
	public static final String CREATE_NODE = "CREATE_NODE";
	public static final String ALGO_DT = "ALGO_DT";
	public static final String BUILD_MODEL_SETTINGS_LBL = "BUILD_MODEL_SETTINGS_LBL";
	public static final String HEURISTIC_DETAILS_DATA_TYPE_NOT_SUPPORT = "HEURISTIC_DETAILS_DATA_TYPE_NOT_SUPPORT";
	public static final String MODEL_ALGO = "MODEL_ALGO";
	public static final String R_INVALID_BUILD_FUNCTION = "R_INVALID_BUILD_FUNCTION";
	public static final String HEURISTIC_DETAILS_COL_NAME = "HEURISTIC_DETAILS_COL_NAME";
	/**
	 * The value keeps the spelling ADVANCED_SETTITNGS_TITLE, so the bundle entry must be spelled
	 * the same way for a lookup to match. Changing the spelling in only one of the two places
	 * breaks the lookup.
	 */
	public static final String ADVANCED_SETTITNGS_TITLE = "ADVANCED_SETTITNGS_TITLE";
	public static final String DATA_USAGE_ADP_YES = "DATA_USAGE_ADP_YES";
	public static final String DATA_USAGE_INPUT_IGNORE = "DATA_USAGE_INPUT_IGNORE";
	public static final String REMOVE_MODEL_MULT_MSG = "REMOVE_MODEL_MULT_MSG";
	public static final String BUILD_PARTITION_EXPRESSION_NAME_TEMPLATE = "BUILD_PARTITION_EXPRESSION_NAME_TEMPLATE";
	public static final String BUILD_NODE_CASEIDS_SELECT = "BUILD_NODE_CASEIDS_SELECT";
	public static final String DATA_USAGE_NOT_EDITABLE = "DATA_USAGE_NOT_EDITABLE";
	public static final String BUILD_DATA_USAGE_MULTI_SELECT = "BUILD_DATA_USAGE_MULTI_SELECT";
	public static final String HEURISTIC_DETAILS_DIALOG_TITLE = "HEURISTIC_DETAILS_DIALOG_TITLE";
	public static final String HEURISTIC_DETAILS_VARCHAR2_DATA_TYPE_NOT_SUPPORT = "HEURISTIC_DETAILS_VARCHAR2_DATA_TYPE_NOT_SUPPORT";
	public static final String ALGO_KMCL = "ALGO_KMCL";
	public static final String HEURISTIC_DETAILS_NODE_INPUT_NONE = "HEURISTIC_DETAILS_NODE_INPUT_NONE";
	/**
	 * Holds the same text as this class's fully qualified name. The constructor passes an
	 * identical literal rather than this field, so if the bundle base name changes, both places
	 * must change together.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb";
	/**
	 * Built eagerly while the class initializes. The Java language guarantees this runs once and
	 * that every thread sees the finished object, so the static accessors need no locking to reach
	 * it. It is declared after BUNDLE_NAME, but both are plain constants, so the declaration order
	 * does not affect construction.
	 */
	private static final BuildEditorLrb INSTANCE = new BuildEditorLrb();
	
	/**
	 * Private, so code outside this class cannot create a second instance; the only instance is
	 * INSTANCE.
	 */
	private BuildEditorLrb() {
		// Gives the base the bundle base name together with the class loader that loaded this
		// class. The name matches this class's own qualified name, so bundle resources under that
		// name share this package's path.
		super("oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb", BuildEditorLrb.class.getClassLoader());
	}

	/**
	 * Returns the ResourceBundle that the base holds, for callers that need the standard java.util
	 * API, such as listing keys, rather than a single formatted string.
	 */
	public static ResourceBundle getBundle() {
		return INSTANCE.getResourceBundle();
	}
	
	/**
	 * Resolves one key to its text through the inherited getStringImpl. Pass one of the constants
	 * above rather than a literal so the compiler checks the name. Behaviour for a key with no
	 * bundle entry is whatever getStringImpl does, because this method adds no handling of its
	 * own.
	 */
	public static String getString(String key) {
		return INSTANCE.getStringImpl(key);
	}

	/**
	 * Short alias that returns exactly what getString returns for the same key, by calling it
	 * directly. Both names stay usable, and a change to either path must keep them in step.
	 */
	public static String get(String key) {
		return getString(key);
	}

	/**
	 * Looks up an Image for the key through the inherited getImageImpl and returns it unchanged.
	 * This accessor and getIcon below both resolve a key, but they return different types.
	 */
	public static Image getImage(String key) {
		return INSTANCE.getImageImpl(key);
	}

	/**
	 * Passes the key and the argument array unchanged to formatImpl, which fills the looked-up
	 * text with the arguments. A call with no extra arguments makes Java pass an empty array, not
	 * null. For example, format(MODEL_NAME_INVALID) sends an empty array, and format(key, "a", 3)
	 * sends a two-element array holding "a" and the boxed 3.
	 */
	public static String format(String key, Object... args) {
		return INSTANCE.formatImpl(key, args);
	}

	/**
	 * Returns a Swing Icon for the key through getIconImpl. Use it where a component takes an Icon
	 * rather than an AWT Image.
	 */
	public static Icon getIcon(String key) {
		return INSTANCE.getIconImpl(key);
	}

	/**
	 * Returns the key's value as an Integer through getIntegerImpl. Because the return type is the
	 * boxed Integer rather than int, a caller that unboxes it should be ready for whatever the
	 * base returns when the entry cannot be read as a number.
	 */
	public static Integer getInteger(String key) {
		return INSTANCE.getIntegerImpl(key);
	}
}
