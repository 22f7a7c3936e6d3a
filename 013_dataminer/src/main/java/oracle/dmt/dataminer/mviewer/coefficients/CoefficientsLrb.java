/*
 * Maps string keys to localized text, images, icons and integers held in one resource bundle,
 * which the coefficient table models and their dialogs read from. Each public String constant is a
 * key whose value is identical to its own identifier, so callers pass the constant instead of a
 * literal and the lookup uses exactly that text. A single private instance is built when the class
 * is initialized, from the bundle base name and this class's loader, and it backs every static
 * accessor. Each accessor forwards to the matching inherited Impl method of that instance.
 * CoefficientItemTableModel and ESACoefViewerTableModel fetch their column headers through get
 * while their own static initializers run, so this class and its bundle are initialized no later
 * than either model.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * CoefficientsLrb is a simple wrapper around the ResourceBundle.
 */
public class CoefficientsLrb extends MessagesBase
{
	/**
	 * Key constants: the string must equal the bundle entry's key, so changing only the string
	 * makes every caller look up a different entry while still compiling. Because these are
	 * compile-time constants, Java inlines them at use sites, so reading one does not by itself
	 * initialize this class.
	 */
	public static final String GLM_FILTER_CATEGORY_ALL_OR = "GLM_FILTER_CATEGORY_ALL_OR";

	public static final String FEATURE_ERROR_TITLE = "FEATURE_ERROR_TITLE";

	public static final String STATISTICS_FAILURE = "STATISTICS_FAILURE";

	public static final String FEATURE_RENAME_TO_LABEL_ADA = "FEATURE_RENAME_TO_LABEL_ADA";

	public static final String UPPER_COEFF_LIMIT_COLUMN = "UPPER_COEFF_LIMIT_COLUMN";

	public static final String EDITOR_PANEL_MNEMONIC = "EDITOR_PANEL_MNEMONIC";

	public static final String FEATURE_RENAME_FAILURE_TITLE = "FEATURE_RENAME_FAILURE_TITLE";

	public static final String SVD_FILTER_CATEGORY_NAME = "SVD_FILTER_CATEGORY_NAME";

	public static final String FILTER_SORT_OPTION_VALUE = "FILTER_SORT_OPTION_VALUE";

	public static final String COEFFICIENT_ADD_ITEM_DETAIL = "COEFFICIENT_ADD_ITEM_DETAIL";

	public static final String FETCH_SIZE_RANGE = "FETCH_SIZE_RANGE";

	public static final String COEFFICIENT_ADD_ITEM_ITEMS_RETRIEVED_ADA = "COEFFICIENT_ADD_ITEM_ITEMS_RETRIEVED_ADA";

	public static final String ADD_ITEM_NAME_TARGET_ADA = "ADD_ITEM_NAME_TARGET_ADA";

	public static final String SVD_EIGENVALUE_COLUMN = "SVD_EIGENVALUE_COLUMN";

	public static final String FEATURE_VALUE = "FEATURE_VALUE";

	public static final String COEFFICIENT_ADD_ITEM_FILTER_DLG_TITLE = "COEFFICIENT_ADD_ITEM_FILTER_DLG_TITLE";

	public static final String FETCH_SIZE_ADA = "FETCH_SIZE_ADA";

	public static final String ADD_ITEM_SEARCH_CATEGORY_NAME = "ADD_ITEM_SEARCH_CATEGORY_NAME";

	public static final String SVD_ATTRIBUTE_COLUMN = "SVD_ATTRIBUTE_COLUMN";

	public static final String GLM_FILTER_CATEGORY_VALUE = "GLM_FILTER_CATEGORY_VALUE";

	public static final String QUERY_ADA = "QUERY_ADA";

	public static final String GLM_FILTER_CATEGORY_EXP_UPPER_COEFF_LIMIT = "GLM_FILTER_CATEGORY_EXP_UPPER_COEFF_LIMIT";

	public static final String STATISTICS_LOADING = "STATISTICS_LOADING";

	public static final String COEFFICIENT_ADD_ITEM_FILTER_DLG = "COEFFICIENT_ADD_ITEM_FILTER_DLG";

	public static final String FEATURE_NAME_EMPTY = "FEATURE_NAME_EMPTY";

	public static final String FEATURE_RENAME_FEATURE = "FEATURE_RENAME_FEATURE";

	public static final String GLM_FILTER_CATEGORY_UPPER_COEFF_LIMIT = "GLM_FILTER_CATEGORY_UPPER_COEFF_LIMIT";

	public static final String EXP_LOWER_COEFF_LIMIT_COLUMN = "EXP_LOWER_COEFF_LIMIT_COLUMN";

	public static final String ABSOLUTE_VALUE_ADA = "ABSOLUTE_VALUE_ADA";

	public static final String NB_PRIORS_EDITOR_FILTER_CATEGORY_ATTRIBUTE_NAME = "NB_PRIORS_EDITOR_FILTER_CATEGORY_ATTRIBUTE_NAME";

	public static final String GLM_FILTER_CATEGORY_COEFFICIENT = "GLM_FILTER_CATEGORY_COEFFICIENT";

	public static final String COEFFICIENT_VIEWER_FAILURE_TITLE = "COEFFICIENT_VIEWER_FAILURE_TITLE";

	public static final String TARGET_VALUE = "TARGET_VALUE";

	public static final String ADD_ITEM_NAME_GRID_FILTER_ADA = "ADD_ITEM_NAME_GRID_FILTER_ADA";

	public static final String QUERY = "QUERY";

	public static final String EDITOR_PANEL_NAME = "EDITOR_PANEL_NAME";

	public static final String ABSOLUTE_VALUE = "ABSOLUTE_VALUE";

	public static final String MORE_ADA = "MORE_ADA";

	public static final String ORDER_ADA = "ORDER_ADA";

	/**
	 * Header for column 1 (VALUE) of ESACoefViewerTableModel, fetched once into that model's
	 * static COLUMN_NAMES array, so a changed entry is seen only when that model class is loaded.
	 */
	public static final String VALUE_COLUMN = "VALUE_COLUMN";

	public static final String NB_PRIORS_EDITOR_FILTER_CATEGORY_ALL_AND = "NB_PRIORS_EDITOR_FILTER_CATEGORY_ALL_AND";

	public static final String ADD_ITEM_NAME_GRID_FILTER = "ADD_ITEM_NAME_GRID_FILTER";

	public static final String SVD_CUM_PERCENT_VAR = "SVD_CUM_PERCENT_VAR";

	public static final String COEFFICIENT_ERROR_TITLE = "COEFFICIENT_ERROR_TITLE";

	public static final String FEATURE_EDIT = "FEATURE_EDIT";

	public static final String ERROR_RELOADING_FEATURES_TITLE = "ERROR_RELOADING_FEATURES_TITLE";

	public static final String SINGULAR_VALUE = "SINGULAR_VALUE";

	/**
	 * Header for column 1 (VALUE) of CoefficientItemTableModel, read once into its static COLUMNS
	 * array when that model class is loaded.
	 */
	public static final String ADD_ITEM_VALUE_COLUMN = "ADD_ITEM_VALUE_COLUMN";

	public static final String PROBABILTIES_ROWS_OUT_OF_TOTAL = "PROBABILTIES_ROWS_OUT_OF_TOTAL";

	public static final String FEATURE_NAME_ALEADY_USED = "FEATURE_NAME_ALEADY_USED";

	public static final String FILTER_SORT_OPTION_NAME = "FILTER_SORT_OPTION_NAME";

	public static final String COEFFICIENT_DLG_LOADING_ATTRIBUTES = "COEFFICIENT_DLG_LOADING_ATTRIBUTES";

	public static final String FEATURE_RENAME_NO_PRIVILEGE_MESG = "FEATURE_RENAME_NO_PRIVILEGE_MESG";

	public static final String PREDICTIVE_CLASS = "PREDICTIVE_CLASS";

	public static final String STD_COEFFICIENT_COLUMN = "STD_COEFFICIENT_COLUMN";

	public static final String ORDER = "ORDER";

	/**
	 * Header for column 0 (ATTRIBUTE) of ESACoefViewerTableModel, whose cells show each
	 * coefficient's full attribute name.
	 */
	public static final String ATTRIBUTE_COLUMN = "ATTRIBUTE_COLUMN";

	public static final String FEATURE_EXPRESSION = "FEATURE_EXPRESSION";

	public static final String FILTER_SORT_OPTION = "FILTER_SORT_OPTION";

	public static final String ERROR_MSG_EMPTY_SET = "ERROR_MSG_EMPTY_SET";

	public static final String GLM_FILTER_CATEGORY_ALL_AND = "GLM_FILTER_CATEGORY_ALL_AND";

	public static final String GLM_FILTER_CATEGORY_STD_ERROR = "GLM_FILTER_CATEGORY_STD_ERROR";

	public static final String LOWER_COEFF_LIMIT_COLUMN = "LOWER_COEFF_LIMIT_COLUMN";

	public static final String COEFFICIENTS_ROWS_OUT_OF_TOTAL = "COEFFICIENTS_ROWS_OUT_OF_TOTAL";

	public static final String ADD_ITEM_NAME_NAME_ADA = "ADD_ITEM_NAME_NAME_ADA";

	public static final String COEFFICIENT_VIEWER_NO_TARGET_PRIORS_VALUES = "COEFFICIENT_VIEWER_NO_TARGET_PRIORS_VALUES";

	public static final String ADD_ITEM_NAME_TARGET = "ADD_ITEM_NAME_TARGET";

	public static final String SVM_MODEL_MODEL_VIEWER_ERROR_MESG = "SVM_MODEL_MODEL_VIEWER_ERROR_MESG";

	public static final String ROW_COUNT_ADA = "ROW_COUNT_ADA";

	public static final String SVD_FILTER_CATEGORY_ALL_AND = "SVD_FILTER_CATEGORY_ALL_AND";

	public static final String FETCH_SIZE = "FETCH_SIZE";

	public static final String PROBABILITIES_LOADING = "PROBABILITIES_LOADING";

	public static final String MORE = "MORE";

	public static final String FEATURE_VALUE_ADA = "FEATURE_VALUE_ADA";

	public static final String FEATURE_NAME_TOO_LONG = "FEATURE_NAME_TOO_LONG";

	public static final String NB_PRIORS_EDITOR_FILTER_CATEGORY_ALL_OR = "NB_PRIORS_EDITOR_FILTER_CATEGORY_ALL_OR";

	public static final String ASCENDING = "ASCENDING";

	public static final String COEFFICIENT_DLG_ERROR_LOADING_TITLE = "COEFFICIENT_DLG_ERROR_LOADING_TITLE";

	public static final String TEST_STATISTIC_COLUMN = "TEST_STATISTIC_COLUMN";

	public static final String FEATURE_RENAME_TIMEOUT_MESG = "FEATURE_RENAME_TIMEOUT_MESG";

	public static final String FEATURE_NAME_DUPLICATE = "FEATURE_NAME_DUPLICATE";

	public static final String COEFFICIENT_VIEWER_FAILURE_MESG = "COEFFICIENT_VIEWER_FAILURE_MESG";

	public static final String GLM_FILTER_CATEGORY_LOWER_COEFF_LIMIT = "GLM_FILTER_CATEGORY_LOWER_COEFF_LIMIT";

	public static final String GLM_FILTER_CATEGORY_P_VALUE = "GLM_FILTER_CATEGORY_P_VALUE";

	public static final String ESA_SELECT_FEATURE_ID = "ESA_SELECT_FEATURE_ID";

	public static final String EXP_COEFFICIENT_COLUMN = "EXP_COEFFICIENT_COLUMN";

	public static final String SVD_VARIANCE_COLUMN = "SVD_VARIANCE_COLUMN";

	public static final String DESCENDING = "DESCENDING";

	public static final String SVM_FILTER_CATEGORY_COEFFICIENT = "SVM_FILTER_CATEGORY_COEFFICIENT";

	public static final String FILTER_PROCESS_FAILURE_TITLE = "FILTER_PROCESS_FAILURE_TITLE";

	public static final String EDITOR_PANEL_NAME_NB = "EDITOR_PANEL_NAME_NB";

	public static final String LESS_ADA = "LESS_ADA";

	public static final String COEFFICIENT_ADD_ITEM_ITEMS_RETRIEVED = "COEFFICIENT_ADD_ITEM_ITEMS_RETRIEVED";

	public static final String ADD_ITEM_QUERY_FAILURE_TITLE = "ADD_ITEM_QUERY_FAILURE_TITLE";

	public static final String FEATURE_RENAME_TO_LABEL = "FEATURE_RENAME_TO_LABEL";

	public static final String FILTER_PROCESS_TITLE = "FILTER_PROCESS_TITLE";

	public static final String COEFFICIENT_ADD_ITEM_DIALOG_DESC = "COEFFICIENT_ADD_ITEM_DIALOG_DESC";

	public static final String COEFFICIENT_ITEM_DIALOG_DESC = "COEFFICIENT_ITEM_DIALOG_DESC";

	public static final String COEFFICIENT_DLG_ERROR_MSG = "COEFFICIENT_DLG_ERROR_MSG";

	/**
	 * Header for column 2 (COEFFICIENT) of ESACoefViewerTableModel, the one column there that
	 * sorts with a number comparator, either absolute or signed depending on that model's
	 * absolute-sort flag.
	 */
	public static final String COEFFICIENT_COLUMN = "COEFFICIENT_COLUMN";

	public static final String SVD_FILTER_CATEGORY_ALL_OR = "SVD_FILTER_CATEGORY_ALL_OR";

	public static final String FEATURE_RENAME_FAILURE_MESG = "FEATURE_RENAME_FAILURE_MESG";

	public static final String EDITOR_COMPARE_PANEL_MNEMONIC = "EDITOR_COMPARE_PANEL_MNEMONIC";

	public static final String PCA_EIGENVALUE = "PCA_EIGENVALUE";

	public static final String COEFFICIENT_LOADING = "COEFFICIENT_LOADING";

	public static final String SVD_FILTER_CATEGORY_COEFFICIENT = "SVD_FILTER_CATEGORY_COEFFICIENT";

	public static final String SVM_FILTER_CATEGORY_VALUE = "SVM_FILTER_CATEGORY_VALUE";

	public static final String INVALID_FILTER_SORT_OPTION_VALUE = "INVALID_FILTER_SORT_OPTION_VALUE";

	public static final String FILTER_PROCESS_MESG = "FILTER_PROCESS_MESG";

	public static final String P_VALUE_COLUMN = "P_VALUE_COLUMN";

	public static final String STD_ERROR_COLUMN = "STD_ERROR_COLUMN";

	public static final String SVM_FILTER_CATEGORY_ALL_OR = "SVM_FILTER_CATEGORY_ALL_OR";

	public static final String NB_PRIORS_EDITOR_FILTER_CATEGORY_ATTRIBUTE_VALUE = "NB_PRIORS_EDITOR_FILTER_CATEGORY_ATTRIBUTE_VALUE";

	public static final String COEFFICIENT_ADD_ITEM_DETAIL_ADA = "COEFFICIENT_ADD_ITEM_DETAIL_ADA";

	public static final String TARGET_VALUE_TYPICAL = "TARGET_VALUE_TYPICAL";

	public static final String LESS = "LESS";

	public static final String PRIORS_ATTRIBUTE_PROBABILITY = "PRIORS_ATTRIBUTE_PROBABILITY";

	public static final String FILTER_SORT_OPTION_ADA = "FILTER_SORT_OPTION_ADA";

	public static final String PRIORS_ATTRIBUTE_NAME = "PRIORS_ATTRIBUTE_NAME";

	public static final String PCA_EIGENVALUE_ADA = "PCA_EIGENVALUE_ADA";

	public static final String COEFFICIENT_FAILURE = "COEFFICIENT_FAILURE";

	public static final String GLM_FILTER_CATEGORY_EXP_COEFFICIENT = "GLM_FILTER_CATEGORY_EXP_COEFFICIENT";

	public static final String TARGET_VALUE_ADA = "TARGET_VALUE_ADA";

	public static final String NB_PRIORS_EDITOR_FILTER_CATEGORY_PROBABILITY_VALUE = "NB_PRIORS_EDITOR_FILTER_CATEGORY_PROBABILITY_VALUE";

	public static final String ADD_ITEM_QUERY_FAILURE_MESSAGE = "ADD_ITEM_QUERY_FAILURE_MESSAGE";

	public static final String SVM_FILTER_CATEGORY_ALL_AND = "SVM_FILTER_CATEGORY_ALL_AND";

	public static final String COEFFICIENT_VIEWER_UNRECOGNIZED_MODEL_TYPE = "COEFFICIENT_VIEWER_UNRECOGNIZED_MODEL_TYPE";

	public static final String SVM_FILTER_CATEGORY_NAME = "SVM_FILTER_CATEGORY_NAME";

	public static final String ADD_ITEM_ICON_ADA = "ADD_ITEM_ICON_ADA";

	public static final String PREDICTIVE_CLASS_ADA = "PREDICTIVE_CLASS_ADA";

	public static final String SINGULAR_VALUE_ADA = "SINGULAR_VALUE_ADA";

	public static final String PRIORS_ATTRIBUTE_VALUE = "PRIORS_ATTRIBUTE_VALUE";

	public static final String GLM_FILTER_CATEGORY_NAME = "GLM_FILTER_CATEGORY_NAME";

	public static final String FILTER_SORT_OPTION_NAME_SUBNAME = "FILTER_SORT_OPTION_NAME_SUBNAME";

	public static final String TARGET_VALUE_OUTLIER = "TARGET_VALUE_OUTLIER";

	public static final String GLM_FILTER_CATEGORY_TEST_STATISTIC = "GLM_FILTER_CATEGORY_TEST_STATISTIC";

	public static final String FEATURE_EDIT_ADA = "FEATURE_EDIT_ADA";

	public static final String INTERCEPT_NAME = "INTERCEPT_NAME";

	public static final String FILTER_PROCESS_FAILURE_MESG = "FILTER_PROCESS_FAILURE_MESG";

	/**
	 * Header for column 0 (NAME) of CoefficientItemTableModel, paired with ADD_ITEM_VALUE_COLUMN
	 * in that model's two-entry COLUMNS array.
	 */
	public static final String ADD_ITEM_NAME_COLUMN = "ADD_ITEM_NAME_COLUMN";

	public static final String REMOVE_ITEM_ICON_ADA = "REMOVE_ITEM_ICON_ADA";

	public static final String ADD_ITEM_NAME_NAME = "ADD_ITEM_NAME_NAME";

	public static final String PROBABILITIES_FAILURE = "PROBABILITIES_FAILURE";

	public static final String ADD_ITEM_SEARCH_CATEGORY_VALUE = "ADD_ITEM_SEARCH_CATEGORY_VALUE";

	public static final String ERROR_RELOADING_FEATURES_MSG = "ERROR_RELOADING_FEATURES_MSG";

	public static final String SVM_MODEL_VIEWER_ERROR_TITLE = "SVM_MODEL_VIEWER_ERROR_TITLE";

	public static final String EXP_UPPER_COEFF_LIMIT_COLUMN = "EXP_UPPER_COEFF_LIMIT_COLUMN";

	public static final String FETCH_SIZE_RANGE_ERROR = "FETCH_SIZE_RANGE_ERROR";

	public static final String GLM_FILTER_CATEGORY_EXP_LOWER_COEFF_LIMIT = "GLM_FILTER_CATEGORY_EXP_LOWER_COEFF_LIMIT";

	/**
	 * Base name handed to the superclass, written out as this class's own package and simple name,
	 * so the bundle is resolved under that name. Moving or renaming the class does not update this
	 * string.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb";

	/**
	 * Created eagerly during class initialization, after BUNDLE_NAME. BUNDLE_NAME is a
	 * compile-time constant, so it is already set whatever the declaration order. Every static
	 * accessor uses this one object. If its construction throws, Java reports
	 * ExceptionInInitializerError on the first call to any accessor, and the class stays unusable
	 * afterwards.
	 */
	private static final CoefficientsLrb INSTANCE = new CoefficientsLrb();

	
	/**
	 * This class cannot be instantiated directly
	 */
	private CoefficientsLrb()
	{
		// Passes the base name together with this class's own loader, so the superclass resolves
		// the bundle against the loader that loaded this class. Being private, this constructor
		// runs only once, to build INSTANCE.
		super(BUNDLE_NAME, CoefficientsLrb.class.getClassLoader());
	}


	/**
	 * @return the underlying resource bundle
	 */
	public static ResourceBundle getBundle()
	{
		// Exposes the same bundle object that the other accessors read from, for callers that need
		// the raw ResourceBundle API rather than the typed helpers below.
		return INSTANCE.getResourceBundle();
	}

	
	/**
	 * @param key the key
	 * @return the string for the key
	 */
	public static String getString(String key)
	{
		// Every string lookup goes through the shared instance. What happens on a null or missing
		// key is decided by the inherited getStringImpl, not here.
		return INSTANCE.getStringImpl(key);
	}
	
	/**
	 * Same as {@link #getString(String)}.
	 * @param key the key
	 * @return the string for the key
	 */
	public static String get(String key)
	{
		// Alias that forwards unchanged to getString. The table models use this shorter form, for
		// example get(CoefficientsLrb.ATTRIBUTE_COLUMN) for the first header of
		// ESACoefViewerTableModel.
		return getString(key);
	}
	
	/**
	 * @param key the key
	 * @return the image for the key
	 */
	public static Image getImage(String key)
	{
		// Delegates image loading for the key to the inherited getImageImpl of the single
		// instance. Any caching or missing-resource handling belongs to that method.
		return INSTANCE.getImageImpl(key);
	}
	
	/**
	 * @param key the key
	 * @param args the values to substitute in the string
	 * @return the formatted string
	 */
	public static String format(String key, Object... args)
	{
		// The varargs arrive as one array and are forwarded as that array. For example,
		// format(key) with no arguments passes an empty array, and format(key, 5, 10) passes a
		// two-element array to formatImpl for substitution.
		return INSTANCE.formatImpl(key, args);
	}

	/**
	 * @param key the key
	 * @return the icon for the key
	 */
	public static Icon getIcon(String key)
	{
		// Like getImage, but returns a Swing Icon for the key through the inherited getIconImpl.
		return INSTANCE.getIconImpl(key);
	}

	/**
	 * @param key the key
	 * @return the integer for the key
	 */
	public static Integer getInteger(String key)
	{
		// Returns a boxed Integer rather than an int, so whatever the inherited getIntegerImpl
		// yields is passed through without unboxing here.
		return INSTANCE.getIntegerImpl(key);
	}
}
