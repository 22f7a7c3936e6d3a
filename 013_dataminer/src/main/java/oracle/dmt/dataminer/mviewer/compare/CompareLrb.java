/*
 * Gives the compare model viewer static access to localized strings, formatted messages, images,
 * icons and integers from one resource bundle. The class builds a single instance of itself when
 * it is loaded, passing the bundle name and its own class loader to MessagesBase. Each public
 * static method hands its key to the matching MessagesBase implementation method on that instance,
 * so callers never create or hold an instance. Callers pass the key constants below as the key
 * argument, and no other call order is needed.
 */
package oracle.dmt.dataminer.mviewer.compare;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resource bundle for the compare model viewer.
 *
 */
public class CompareLrb extends MessagesBase {
    // The name of the bundle
    private static final String BUNDLE_NAME = 
        "oracle.dmt.dataminer.mviewer.compare.CompareLrb";

    // The instance for all the methods in this class
    private static final CompareLrb INSTANCE = new CompareLrb();

    /**
     * keys
     */
    public static final String COEFFICIENT_VIEWER_FAILURE_MESG = 
        "COEFFICIENT_VIEWER_FAILURE_MESG";
    /**
     * Each key constant's value is exactly its own identifier. A lookup only finds an entry whose
     * bundle key matches that string character for character, so a changed value needs a matching
     * change in the bundle.
     */
    public static final String COMPARE_ATTRIBUTE_NAME = 
        "COMPARE_ATTRIBUTE_NAME";
    public static final String MINIMUM_COEFFICIENT_ADA = 
        "MINIMUM_COEFFICIENT_ADA";
    public static final String SORT_BY = "SORT_BY";
    public static final String COMPARE_EDITOR_FILTER_CATEGORY_PROPENSITY_TWO = 
        "COMPARE_EDITOR_FILTER_CATEGORY_PROPENSITY_TWO";
    public static final String SORT_BY_PROPENSITY = "SORT_BY_PROPENSITY";
    /**
     * The range-error, null and empty keys below are message keys like the rest. Callers choose
     * between them, since nothing in this class checks coefficient or fetch-size values.
     */
    public static final String MAXIMUM_COEFFICENT_RANGE_ERROR = 
        "MAXIMUM_COEFFICENT_RANGE_ERROR";
    public static final String FETCH_SIZE_RANGE = "FETCH_SIZE_RANGE";
    public static final String COEFFICIENT_RANGE = "COEFFICIENT_RANGE";
    public static final String SORT_BY_ADA = "SORT_BY_ADA";
    public static final String FETCH_SIZE_ADA = "FETCH_SIZE_ADA";
    public static final String DESCENDING = "DESCENDING";
    public static final String MINIMUM_COEFFICENT_RANGE_ERROR = 
        "MINIMUM_COEFFICENT_RANGE_ERROR";
    public static final String FILTER_PROCESS_FAILURE_TITLE = 
        "FILTER_PROCESS_FAILURE_TITLE";
    public static final String QUERY_ADA = "QUERY_ADA";
    public static final String FILTER_PROCESS_TITLE = "FILTER_PROCESS_TITLE";
    public static final String SORT_BY_ATTRIBUTE = "SORT_BY_ATTRIBUTE";
    public static final String WHERE_ATTRIBUTE_NAME = "WHERE_ATTRIBUTE_NAME";
    public static final String MIN_MAX_COEFFICENT_RANGE_ERROR = 
        "MIN_MAX_COEFFICENT_RANGE_ERROR";

    public static final String FILTER_USE_FILTER = "FILTER_USE_FILTER";
    public static final String ABSOLUTE_VALUE_ADA = "ABSOLUTE_VALUE_ADA";
    /**
     * The ONE and TWO propensity filter keys, and TARGET_VALUE_1 and TARGET_VALUE_2 further down,
     * are separate entries. Each one needs its own line in the bundle, even when the texts look
     * alike.
     */
    public static final String COMPARE_EDITOR_FILTER_CATEGORY_PROPENSITY_ONE = 
        "COMPARE_EDITOR_FILTER_CATEGORY_PROPENSITY_ONE";
    public static final String COEFFICIENT_LOADING = "COEFFICIENT_LOADING";
    public static final String COEFFICIENT_VIEWER_FAILURE_TITLE = 
        "COEFFICIENT_VIEWER_FAILURE_TITLE";
    public static final String LIKE = "LIKE";
    public static final String MINIMUM_COEFFICENT_NULL = 
        "MINIMUM_COEFFICENT_NULL";
    public static final String FILTER_PROCESS_MESG = "FILTER_PROCESS_MESG";
    public static final String QUERY = "QUERY";
    public static final String COMPARE_EDITOR_FILTER_CATEGORY_ATTRIBUTE_VALUE = 
        "COMPARE_EDITOR_FILTER_CATEGORY_ATTRIBUTE_VALUE";
    public static final String COMPARE_ATTRIBUTE_VALUE = 
        "COMPARE_ATTRIBUTE_VALUE";
    public static final String EDITOR_PANEL_NAME = "EDITOR_PANEL_NAME";
    public static final String ABSOLUTE_VALUE = "ABSOLUTE_VALUE";
    public static final String ORDER_ADA = "ORDER_ADA";
    public static final String LESS = "LESS";
    public static final String COEFFICIENT_ERROR_TITLE = 
        "COEFFICIENT_ERROR_TITLE";
    public static final String COMPARE_EDITOR_FILTER_CATEGORY_ATTRIBUTE_NAME = 
        "COMPARE_EDITOR_FILTER_CATEGORY_ATTRIBUTE_NAME";
    public static final String MAXIMUM_COEFFICIENT_ADA = 
        "MAXIMUM_COEFFICIENT_ADA";
    public static final String COEFFICIENT_FAILURE = "COEFFICIENT_FAILURE";
    public static final String MINIMUM_COEFFICIENT = "MINIMUM_COEFFICIENT";
    public static final String MAXIMUM_COEFFICIENT = "MAXIMUM_COEFFICIENT";
    public static final String TARGET_VALUE_ADA = "TARGET_VALUE_ADA";
    public static final String WHERE_ATTRIBUTE_NAME_ADA = 
        "WHERE_ATTRIBUTE_NAME_ADA";
    public static final String ORDER = "ORDER";
    public static final String COMPARE_PROPENSITY_FOR_TARGET = 
        "COMPARE_PROPENSITY_FOR_TARGET";

    /**
     * Renaming or removing any of these keys also breaks every caller that passes the constant,
     * because lookups go only by string value.
     */
    public static final String COEFFICIENT_VIEWER_UNRECOGNIZED_MODEL_TYPE = 
        "COEFFICIENT_VIEWER_UNRECOGNIZED_MODEL_TYPE";

    public static final String WHERE_PROPENSITY = "WHERE_PROPENSITY";
    public static final String MAXIMUM_COEFFICENT_NULL = 
        "MAXIMUM_COEFFICENT_NULL";
    public static final String TARGET_VALUE_1 = "TARGET_VALUE_1";
    public static final String TARGET_VALUE_2 = "TARGET_VALUE_2";
    public static final String FILTER_ATTRIBUTE_NAME_EMPTY = 
        "FILTER_ATTRIBUTE_NAME_EMPTY";
    public static final String THEN_BY = "THEN_BY";

    public static final String COMPARE_EDITOR_FILTER_CATEGORY_ALL_AND = 
        "COMPARE_EDITOR_FILTER_CATEGORY_ALL_AND";
    public static final String COEFFICIENT_VIEWER_NO_TARGET_PRIORS_VALUES = 
        "COEFFICIENT_VIEWER_NO_TARGET_PRIORS_VALUES";
    public static final String FILTER_BORDER_TITLE = "FILTER_BORDER_TITLE";
    public static final String COMPARE_EDITOR_FILTER_CATEGORY_ALL_OR = 
        "COMPARE_EDITOR_FILTER_CATEGORY_ALL_OR";
    public static final String FETCH_SIZE = "FETCH_SIZE";
    public static final String FILTER_PROCESS_FAILURE_MESG = 
        "FILTER_PROCESS_FAILURE_MESG";
    public static final String SORT_BY_VALUE = "SORT_BY_VALUE";
    public static final String MORE = "MORE";
    /**
     * Whether a key is used with format and arguments or with getString depends on the caller and
     * on the bundle text. Nothing here ties a key to one method.
     */
    public static final String PROPENSITIES_ROWS_OUT_OF_TOTAL = 
        "PROPENSITIES_ROWS_OUT_OF_TOTAL";
    public static final String ASCENDING = "ASCENDING";
    public static final String FETCH_SIZE_RANGE_ERROR = 
        "FETCH_SIZE_RANGE_ERROR";
    public static final String NOT_LIKE = "NOT_LIKE";

    /**
     * Create new CompareLrb object.
     */
    private CompareLrb() {
        // The constructor is private, so the eagerly built INSTANCE is the only object of this
        // class. Passing this class's own loader makes the bundle resolve through the loader that
        // loaded CompareLrb.
        super(BUNDLE_NAME, CompareLrb.class.getClassLoader());
    }

    /**
     * Returns resource bundle.
     * @return resource bundle
     */
    public static ResourceBundle getBundle() {
        // Returns the bundle held by the shared instance, so every caller gets the lookups of that
        // one object.
        return INSTANCE.getResourceBundle();
    }

    /**
     * Returns string from resource bundle.
     * @param key key
     * @return the string
     */
    public static String getString(final String key) {
        // All string lookups go through getStringImpl on the shared instance. What a missing key
        // yields is decided there, not here.
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Returns string from resource bundle.
     * @param key key
     * @return the string
     */
    public static String get(final String key) {
        // This is a shorter alias, so get(k) and getString(k) always return the same result for
        // the same key k.
        return getString(key);
    }

    /**
     * Return image from resource bundle
     * @param key key
     * @return the image
     */
    public static Image getImage(final String key) {
        // The image comes from the shared instance's getImageImpl, using the same bundle and
        // loader as the strings.
        return INSTANCE.getImageImpl(key);
    }


    /**
     * Return formated string
     * @param key  key
     * @param args the arguments
     * @return     the formated string
     */
    public static String format(final String key, final Object ... args) {
        // Java packs the varargs into an Object array. A call such as format(FETCH_SIZE_RANGE)
        // with no extra arguments passes an empty array, not null, to formatImpl.
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Return icon 
     * @param key  key
     * @return     the icon
     */
    public static Icon getIcon(final String key) {
        // The icon comes from getIconImpl on the shared instance, keyed the same way as images and
        // strings.
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Return integer
     * @param key  key
     * @return     the integer value
     */
    public static Integer getInteger(final String key) {
        // The value comes from getIntegerImpl on the shared instance. It is returned as an Integer
        // object, so callers that unbox it must allow for whatever getIntegerImpl gives for a
        // missing or non-numeric entry.
        return INSTANCE.getIntegerImpl(key);
    }

}
