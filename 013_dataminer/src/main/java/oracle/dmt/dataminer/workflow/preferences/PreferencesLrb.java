/*
 * Provides localized text, images, icons and integers for the workflow preference pages from one
 * resource bundle. A single instance is built when the class is first initialized and is bound to
 * that bundle. Every static accessor forwards the key to that instance's matching inherited
 * lookup. Callers normally pass one of the key constants declared here.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class PreferencesLrb extends MessagesBase {
    /**
     * The bundle base name is this class's own fully qualified name, so the resources must be
     * packaged under that same package path.
     */
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.workflow.preferences.PreferencesLrb";
    /**
     * This is the only instance, and the constructor is private. It is created during class
     * initialization, after BUNDLE_NAME is set, so the first call to any static method below loads
     * the bundle.
     */
    private static final PreferencesLrb INSTANCE = new PreferencesLrb();
    
    /**
     * Each key constant's value is spelled the same as its name, so the bundle entries must use
     * these exact spellings. Because these are compile-time constants, reading one is inlined at
     * the caller and does not initialize the class or load the bundle.
     */
    public static final String TEST_TUNING = "TEST_TUNING";
    public static final String SVD_CHECK = "SVD_CHECK";
    public static final String TEXT_THEMES = "TEXT_THEMES";
    public static final String TEST_LIFT_PROFITSETTINGS_DIALOG_TITLE = "TEST_LIFT_PROFITSETTINGS_DIALOG_TITLE";
    public static final String MAX_NUM_PARTITION_HINT = "MAX_NUM_PARTITION_HINT";
    public static final String TEST_BTN_N_TARGETS = "TEST_BTN_N_TARGETS";
    public static final String TEXT_MAX_NUM_ALL_DOCS = "TEXT_MAX_NUM_ALL_DOCS";
    public static final String AUTO_MODEL_GENERATION = "AUTO_MODEL_GENERATION";
    public static final String TEXT_CAT_CUTOFF_VALUE = "TEXT_CAT_CUTOFF_VALUE";
    public static final String TEXT_TOKEN_TRANSFORM_SETTING = "TEXT_TOKEN_TRANSFORM_SETTING";
    public static final String TEST_LIFT_PROFITSETTINGS_DIALOG_FAIL_MSG = "TEST_LIFT_PROFITSETTINGS_DIALOG_FAIL_MSG";
    public static final String TRANSFORM_NODE_PREFERENCES = "TRANSFORM_NODE_PREFERENCES";
    public static final String CREATE_SPLIT_AS_TABLE_VIEW = "CREATE_SPLIT_AS_TABLE_VIEW";
    public static final String SMART_EDIT_ASSIST = "SMART_EDIT_ASSIST";
    public static final String TEST_LIFT_N_PROFIT = "TEST_LIFT_N_PROFIT";
    public static final String MAX_COUNT_ITEM_VALUE = "MAX_COUNT_ITEM_VALUE";
    public static final String PCA_HINT = "PCA_HINT";
    public static final String NODE_SETTINGS_PREFERENCES = "NODE_SETTINGS_PREFERENCES";
    public static final String PCA_CHECK = "PCA_CHECK";
    public static final String DATA_MINER_PREFERENCES = "DATA_MINER_PREFERENCES";
    public static final String TEST_SPLIT_BUILD_DATA = "TEST_SPLIT_BUILD_DATA";
    public static final String TEST_ROC = "TEST_ROC";
    public static final String TEST_ACCURACY_METRICS =  "TEST_ACCURACY_METRICS";
    public static final String SPLIT_DATA_TABLE_PARALLEL_OPTION = "SPLIT_DATA_TABLE_PARALLEL_OPTION";
    public static final String LINK_STYLE_DIRECT = "LINK_STYLE_DIRECT";
    public static final String NAIVE_BAYES_CHECK = "NAIVE_BAYES_CHECK";
    public static final String SPLIT_TEST_DATA_PERCENT = "SPLIT_TEST_DATA_PERCENT";
    public static final String TEST_TOP_N_TARGETS = "TEST_TOP_N_TARGETS";
    public static final String TEXT_THEME_TRANSFORM_SETTING = "TEXT_THEME_TRANSFORM_SETTING";
    public static final String TEST_LIFT_PROFITSETTINGS_DIALOG_FAIL_TITLE = "TEST_LIFT_PROFITSETTINGS_DIALOG_FAIL_TITLE";
    public static final String TEST_TEST_DATA = "TEST_TEST_DATA";
    public static final String TEST_ALL_BUILD_DATA = "TEST_ALL_BUILD_DATA";
    public static final String VIEWER_PREFERENCES = "VIEWER_PREFERENCES";
    public static final String TEXT_STOPLISTS = "TEXT_STOPLISTS";
    public static final String TEST_HIGHEST = "TEST_HIGHEST";
    public static final String TEST_DATA = "TEST_DATA";
    public static final String EM_CHECK = "EM_CHECK";
    public static final String SPLIT_BUILD_DATA_FOR_TESTING = "SPLIT_BUILD_DATA_FOR_TESTING";
    public static final String TEXT_DEFAULT_TRANSFORM_TYPE = "TEXT_DEFAULT_TRANSFORM_TYPE";
    public static final String TEST_RESULTS = "TEST_RESULTS";
    public static final String MAX_ITEM_VALUE_COUNT_TOOLTIP = "MAX_ITEM_VALUE_COUNT_TOOLTIP";
    public static final String MAX_NUM_PARTITION_TOOLTIP = "MAX_NUM_PARTITION_TOOLTIP";
    public static final String LINK_STYLE_ORTHOGONAL = "LINK_STYLE_ORTHOGONAL";
    public static final String TEXT_STEMMING = "TEXT_STEMMING";
    public static final String TEST_CONFUSION_MATRIX = "TEST_CONFUSION_MATRIX";
    public static final String KMEANS_CHECK = "KMEANS_CHECK";
    public static final String OCLUSTER_CHECK = "OCLUSTER_CHECK";
    public static final String TEXT_LANGUAGES = "TEXT_LANGUAGES";
    public static final String NMF_CHECK = "NMF_CHECK";
    public static final String MODEL_BUILD_NODE_PREFERENCES = "MODEL_BUILD_NODE_PREFERENCES";
    public static final String LINK_LAYOUT_MODE = "LINK_LAYOUT_MODE";
    public static final String DECISION_TREE_CHECK = "DECISION_TREE_CHECK";
    public static final String MAX_NUM_PARTITION = "MAX_NUM_PARTITION";
    public static final String TEST_EDIT = "TEST_EDIT";
    public static final String SUPPORT_VECTOR_CHECK = "SUPPORT_VECTOR_CHECK";
    public static final String TEXT_TOKENS = "TEXT_TOKENS";
    public static final String TEST_TARGET_COUNT = "TEST_TARGET_COUNT";
    public static final String SMART_EDIT_ASSIST_HINT = "SMART_EDIT_ASSIST_HINT";
    public static final String EM_HINT = "EM_HINT";
    public static final String DATA_VIEWER_PREFERENCES = "DATA_VIEWER_PREFERENCES";
    public static final String TEST_LOWEST = "TEST_LOWEST";
    public static final String TEST_RESIDUALS = "TEST_RESIDUALS";
    public static final String GENERAL_LINEAR_CHECK = "GENERAL_LINEAR_CHECK";
    public static final String SVD_HINT = "SVD_HINT";
    public static final String MODEL_NODE_PREFERENCES = "MODEL_NODE_PREFERENCES";
    public static final String TRANSFORM_NODE_GEN_CACHE = "TRANSFORM_NODE_GEN_CACHE";
    public static final String TEST_SPECIFIC_TARGETS = "TEST_SPECIFIC_TARGETS";
    public static final String LINK_STYLE_LABEL = "LINK_STYLE_LABEL";
    
    
    private PreferencesLrb() {
        // The bundle is resolved through the class loader that loaded this class, so lookups use
        // the same loader as this class rather than another one.
        super(BUNDLE_NAME, PreferencesLrb.class.getClassLoader());
    }
    
    /**
     * Returns the underlying ResourceBundle held by the shared instance, for callers that need the
     * raw bundle rather than a single value.
     */
    public static ResourceBundle getBundle(){
        return INSTANCE.getResourceBundle();
    }
    
    /**
     * Looks up the text for a key through the shared instance; get is a shorter alias that
     * delegates here.
     */
    public static String getString(final String key){
        return INSTANCE.getStringImpl(key);
    }
    
    /**
     * Same result as getString for the same key, since it only forwards the call.
     */
    public static String get(final String key){
        return getString(key);
    }
    
    /**
     * Image resources are resolved from the same bundle and the same key namespace as the strings.
     */
    public static Image getImage(final String key){
        return INSTANCE.getImageImpl(key);
    }
    
    /**
     * The values are passed unchanged as the argument array to the inherited formatting lookup.
     * For example, format(TEST_LIFT_PROFITSETTINGS_DIALOG_FAIL_MSG, x) fills that entry's
     * placeholders with x.
     */
    public static String format(final String key, final Object... values){
        return INSTANCE.formatImpl(key, values);
    }
    
    /**
     * Resolves an Icon for the key through the shared instance, parallel to getImage.
     */
    public static Icon getIcon(final String key){
        return INSTANCE.getIconImpl(key);
    }

    /**
     * The result is a boxed Integer obtained through the inherited integer lookup.
     */
    public static Integer getInteger(final String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
