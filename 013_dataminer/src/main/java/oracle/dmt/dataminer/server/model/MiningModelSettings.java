/*
 * Represents one stored setting of a mining model (owner, model name, setting name, setting value
 * and setting type) and provides static lookups that turn raw setting names and values into
 * display labels. The nested class builds two Hashtables in static initializers, filling every
 * entry from ModelLrb.get, and both are complete before the first static lookup reads them.
 * translateModelSettingsName reads the names table, translateModelSettingsValue reads the values
 * table and falls back to ServerConstants.Algorithm.getUIAlgorithmName, filterOutSettings
 * recognises three table-name settings, and findSetting searches a list by exact setting name.
 * Instances are plain mutable holders changed through setters.
 */
package oracle.dmt.dataminer.server.model;

import java.util.Hashtable;
import java.util.Vector;

import oracle.dmt.dataminer.server.ServerConstants;

/**
 * A single setting of a mining model: owner, model name, setting name,
 * setting value and setting type.
 **/
public class MiningModelSettings {
    /**
     * The fields are package-private rather than private, and findSetting reads _settingName
     * directly instead of calling getSettingName. The constructor and setters do no checks, so any
     * of the five may be null.
     */
    String _owner;
    String _modelName;
    String _settingName;
    String _settingValue;
    String _settingType;

    /**
     * Replaces the stored value with no validation. The raw string is kept as given, and
     * translateModelSettingsValue is what turns it into a label.
     */
    public void setSettingValue(String settingValue) {
        _settingValue = settingValue;
    }

    public void setSettingType(String settingType) {
        _settingType = settingType;
    }

    public String getSettingType() {
        return _settingType;
    }


    /**
     * Groups the lookup tables and the setting-name constants. Its tables are private, but the
     * enclosing class can still read them directly, as Java allows between nested and outer
     * classes. The first static access from the outer class initializes this class, which runs
     * both static blocks in order before any lookup.
     */
    public static class ALL_MINING_MODEL_SETTINGS {
        // setting value -> display label
        private static Hashtable<String, String> _SETTING_VALUES =
            new Hashtable<String, String>();
        // setting name -> display label
        private static Hashtable<String, String> _SETTING_NAMES;
        
        static {
            // Keys are raw setting values and entries are display labels. _SETTING_VALUES is
            // created in its declaration, which runs before this block. Hashtable rejects null
            // entries, so if ModelLrb.get returned null for a key, put would throw and class
            // initialization would fail with ExceptionInInitializerError.
            _SETTING_VALUES.put("SVMS_GAUSSIAN",
                                ModelLrb.get("SVMS_GAUSSIAN"));
            _SETTING_VALUES.put("SVMS_LINEAR",
                                ModelLrb.get("SVMS_LINEAR"));
            // Several unrelated ENABLE and DISABLE values share the labels MODEL_SETTING_ENABLE
            // and MODEL_SETTING_DISABLE. For example, SVMS_AL_ENABLE and GLMS_RIDGE_REG_ENABLE
            // show the same text, so a label cannot be mapped back to a single raw value.
            _SETTING_VALUES.put("SVMS_AL_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("SVMS_AL_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));

            _SETTING_VALUES.put("PREP_AUTO_OFF",
                                ModelLrb.get("PREP_AUTO_OFF"));
            _SETTING_VALUES.put("PREP_AUTO_ON",
                                ModelLrb.get("PREP_AUTO_ON"));

            // These entries match any setting whose value is exactly ON or OFF. For example,
            // CLAS_WEIGHTS_BALANCED_ON is "ON", so translateModelSettingsValue("ON") finds this
            // entry rather than reaching the algorithm-name fallback.
            _SETTING_VALUES.put("ON",
                                ModelLrb.get("ON"));
            _SETTING_VALUES.put("OFF",
                                ModelLrb.get("OFF"));
            _SETTING_VALUES.put("TREE_IMPURITY_ENTROPY",
                                ModelLrb.get("TREE_IMPURITY_ENTROPY"));
            _SETTING_VALUES.put("TREE_IMPURITY_GINI",
                                ModelLrb.get("TREE_IMPURITY_GINI"));
            _SETTING_VALUES.put("ODMS_MISSING_VALUE_MEAN_MODE",
                                ModelLrb.get("ODMS_MISSING_VALUE_MEAN_MODE"));
            _SETTING_VALUES.put("ODMS_MISSING_VALUE_DELETE_ROW",
                                ModelLrb.get("ODMS_MISSING_VALUE_DELETE_ROW"));
            _SETTING_VALUES.put("GLMS_RIDGE_REG_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("GLMS_RIDGE_REG_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
            _SETTING_VALUES.put("GLMS_VIF_RIDGE_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("GLMS_VIF_RIDGE_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
            _SETTING_VALUES.put("EMCS_ATTR_FILTER_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("EMCS_ATTR_FILTER_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
            _SETTING_VALUES.put("EMCS_CLUSTER_COMP_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("EMCS_CLUSTER_COMP_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
            _SETTING_VALUES.put("EMCS_CLUS_STATS_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("EMCS_CLUS_STATS_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
            _SETTING_VALUES.put("EMCS_NUM_DISTR_BERNOULLI",
                                ModelLrb.get("EMCS_NUM_DISTR_BERNOULLI"));
            _SETTING_VALUES.put("EMCS_NUM_DISTR_GAUSSIAN",
                                ModelLrb.get("EMCS_NUM_DISTR_GAUSSIAN"));
            // Unlike its siblings, this value uses the shared MODEL_SETTING_SYSTEM_DETERMINED
            // label rather than a key named after itself.
            _SETTING_VALUES.put("EMCS_NUM_DISTR_SYSTEM",
                                ModelLrb.get("MODEL_SETTING_SYSTEM_DETERMINED"));
            _SETTING_VALUES.put("EMCS_CONV_CRIT_HELDASIDE",
                                ModelLrb.get("EMCS_CONV_CRIT_HELDASIDE"));
            _SETTING_VALUES.put("EMCS_CONV_CRIT_BIC",
                                ModelLrb.get("EMCS_CONV_CRIT_BIC"));
            _SETTING_VALUES.put("EMCS_LINKAGE_SINGLE",
                                ModelLrb.get("EMCS_LINKAGE_SINGLE"));
            _SETTING_VALUES.put("EMCS_LINKAGE_AVERAGE",
                                ModelLrb.get("EMCS_LINKAGE_AVERAGE"));
            _SETTING_VALUES.put("EMCS_LINKAGE_COMPLETE",
                                ModelLrb.get("EMCS_LINKAGE_COMPLETE"));
            _SETTING_VALUES.put("GLMS_PRUNE_MODEL_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("GLMS_PRUNE_MODEL_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
            _SETTING_VALUES.put("GLMS_SELECT_BLOCK_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("GLMS_SELECT_BLOCK_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));

                        // These feature-acceptance and selection-criterion values pair with
                        // GLMS_FTR_ACCEPTANCE and GLMS_FTR_SEL_CRIT in the names table. A value
                        // missing here would skip the table and fall through to the algorithm-name
                        // lookup.
                        _SETTING_VALUES.put("GLMS_FTR_ACCEPTANCE_STRICT",
                                ModelLrb.get("GLMS_FTR_ACCEPTANCE_STRICT"));
                        _SETTING_VALUES.put("GLMS_FTR_ACCEPTANCE_RELAXED",
                                ModelLrb.get("GLMS_FTR_ACCEPTANCE_RELAXED"));
                        _SETTING_VALUES.put("GLMS_FTR_SEL_AIC",
                                ModelLrb.get("GLMS_FTR_SEL_AIC"));
                        _SETTING_VALUES.put("GLMS_FTR_SEL_SBIC",
                                ModelLrb.get("GLMS_FTR_SEL_SBIC"));
                        _SETTING_VALUES.put("GLMS_FTR_SEL_RIC",
                                ModelLrb.get("GLMS_FTR_SEL_RIC"));
                        _SETTING_VALUES.put("GLMS_FTR_SEL_ALPHA_INV",
                                ModelLrb.get("GLMS_FTR_SEL_ALPHA_INV"));

            
            _SETTING_VALUES.put("ODMS_APPR_COMP_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
            _SETTING_VALUES.put("ODMS_APPR_COMP_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));


                        _SETTING_VALUES.put("GLMS_FTR_GENERATION_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
                        _SETTING_VALUES.put("GLMS_FTR_GENERATION_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
                        _SETTING_VALUES.put("GLMS_FTR_SELECTION_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
                        _SETTING_VALUES.put("GLMS_FTR_SELECTION_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));

                        _SETTING_VALUES.put("GLMS_FTR_GEN_QUADRATIC",
                                ModelLrb.get("GLMS_FTR_GEN_QUADRATIC"));
                        _SETTING_VALUES.put("GLMS_FTR_GEN_CUBIC",
                                ModelLrb.get("GLMS_FTR_GEN_CUBIC"));
                        _SETTING_VALUES.put("GLMS_FTR_IDENTIFICATION_QUICK",
                                ModelLrb.get("GLMS_FTR_IDENTIFICATION_QUICK"));
                        _SETTING_VALUES.put("GLMS_FTR_IDENTIFICATION_COMPLETE",
                                ModelLrb.get("GLMS_FTR_IDENTIFICATION_COMPLETE"));

                        // The scoring and U-matrix values pair with SVDS_SCORING_MODE and
                        // SVDS_U_MATRIX_OUTPUT in the names table below.
                        _SETTING_VALUES.put("SVDS_SCORING_SVD",
                                ModelLrb.get("SVDS_SCORING_SVD"));
                        _SETTING_VALUES.put("SVDS_SCORING_PCA",
                                ModelLrb.get("SVDS_SCORING_PCA"));
                        _SETTING_VALUES.put("SVDS_U_MATRIX_ENABLE",
                                ModelLrb.get("MODEL_SETTING_ENABLE"));
                            _SETTING_VALUES.put("SVDS_U_MATRIX_DISABLE",
                                ModelLrb.get("MODEL_SETTING_DISABLE"));
        }

        static {
            // Unlike _SETTING_VALUES, this table is created inside the block. Static blocks run in
            // textual order, so it exists before any put below. The same null-entry rule applies
            // to each ModelLrb.get result.
            _SETTING_NAMES = new Hashtable<String, String>();
            // The stored value of ALGO_NAME is usually not a key of _SETTING_VALUES.
            // translateModelSettingsValue reaches its label through the getUIAlgorithmName
            // fallback.
            _SETTING_NAMES.put("ALGO_NAME",
                               ModelLrb.get("ALGO_NAME"));
            _SETTING_NAMES.put("SVMS_KERNEL_FUNCTION",
                               ModelLrb.get("SVMS_KERNEL_FUNCTION"));
            _SETTING_NAMES.put("SVMS_CONV_TOLERANCE",
                               ModelLrb.get("SVMS_CONV_TOLERANCE"));
            _SETTING_NAMES.put("SVMS_ACTIVE_LEARNING",
                               ModelLrb.get("SVMS_ACTIVE_LEARNING"));
            _SETTING_NAMES.put("SVMS_COMPLEXITY_FACTOR",
                               ModelLrb.get("SVMS_COMPLEXITY_FACTOR"));
            _SETTING_NAMES.put("SVMS_STD_DEV",
                               ModelLrb.get("SVMS_STD_DEV"));
            _SETTING_NAMES.put("SVMS_KERNEL_CACHE_SIZE",
                               ModelLrb.get("SVMS_KERNEL_CACHE_SIZE"));
            _SETTING_NAMES.put("NABS_PAIRWISE_THRESHOLD",
                               ModelLrb.get("NABS_PAIRWISE_THRESHOLD"));
            _SETTING_NAMES.put("GLMS_CONF_LEVEL",
                               ModelLrb.get("GLMS_CONF_LEVEL"));
            _SETTING_NAMES.put("GLMS_RIDGE_VALUE",
                               ModelLrb.get("GLMS_RIDGE_VALUE"));
            _SETTING_NAMES.put("GLMS_DIAGNOSTICS_TABLE_NAME",
                               ModelLrb.get("GLMS_DIAGNOSTICS_TABLE_NAME"));
            _SETTING_NAMES.put("PREP_AUTO",
                               ModelLrb.get("PREP_AUTO"));
            _SETTING_NAMES.put("TREE_IMPURITY_METRIC",
                               ModelLrb.get("TREE_IMPURITY_METRIC"));
            _SETTING_NAMES.put("ODMS_MISSING_VALUE_TREATMENT",
                               ModelLrb.get("ODMS_MISSING_VALUE_TREATMENT"));
            
            // Settings such as this one hold free-form column or table names rather than
            // enumerated values. Their values miss _SETTING_VALUES and are passed to the
            // algorithm-name fallback.
            _SETTING_NAMES.put("ODMS_ROW_WEIGHT_COLUMN_NAME",
                               ModelLrb.get("ODMS_ROW_WEIGHT_COLUMN_NAME"));
            
            _SETTING_NAMES.put("TREE_TERM_MINREC_SPLIT",
                               ModelLrb.get("TREE_TERM_MINREC_SPLIT"));
            _SETTING_NAMES.put("TREE_TERM_MINPCT_SPLIT",
                               ModelLrb.get("TREE_TERM_MINPCT_SPLIT"));

            _SETTING_NAMES.put("GLMS_RIDGE_REGRESSION",
                               ModelLrb.get("GLMS_RIDGE_REGRESSION"));

            _SETTING_NAMES.put("TREE_TERM_MINREC_NODE",
                               ModelLrb.get("TREE_TERM_MINREC_NODE"));
            _SETTING_NAMES.put("NABS_SINGLETON_THRESHOLD",
                               ModelLrb.get("NABS_SINGLETON_THRESHOLD"));
                
            _SETTING_NAMES.put("GLMS_VIF_FOR_RIDGE",
                               ModelLrb.get("GLMS_VIF_FOR_RIDGE"));
           
            _SETTING_NAMES.put("GLMS_REFERENCE_CLASS_NAME",
                               ModelLrb.get("GLMS_REFERENCE_CLASS_NAME"));
            _SETTING_NAMES.put("TREE_TERM_MAX_DEPTH",
                               ModelLrb.get("TREE_TERM_MAX_DEPTH"));
            _SETTING_NAMES.put("ASSO_MAX_RULE_LENGTH",
                               ModelLrb.get("ASSO_MAX_RULE_LENGTH"));
            _SETTING_NAMES.put("ASSO_MIN_SUPPORT",
                               ModelLrb.get("ASSO_MIN_SUPPORT"));
            _SETTING_NAMES.put("ASSO_MIN_CONFIDENCE",
                               ModelLrb.get("ASSO_MIN_CONFIDENCE"));
            _SETTING_NAMES.put("FEAT_NUM_FEATURES",
                               ModelLrb.get("FEAT_NUM_FEATURES"));
            _SETTING_NAMES.put("NMFS_CONV_TOLERANCE",
                               ModelLrb.get("NMFS_CONV_TOLERANCE"));
            _SETTING_NAMES.put("NMFS_NUM_ITERATIONS",
                               ModelLrb.get("NMFS_NUM_ITERATIONS"));
            _SETTING_NAMES.put("NMFS_RANDOM_SEED",
                               ModelLrb.get("NMFS_RANDOM_SEED"));

            _SETTING_NAMES.put("GLMS_PRUNE_MODEL",
                               ModelLrb.get("GLMS_PRUNE_MODEL"));
            _SETTING_NAMES.put("GLMS_MAX_FEATURES",
                               ModelLrb.get("GLMS_MAX_FEATURES"));
            _SETTING_NAMES.put("GLMS_FTR_GENERATION",
                               ModelLrb.get("GLMS_FTR_GENERATION"));
            _SETTING_NAMES.put("GLMS_FTR_ACCEPTANCE",
                               ModelLrb.get("GLMS_FTR_ACCEPTANCE"));
            _SETTING_NAMES.put("GLMS_SELECT_BLOCK",
                               ModelLrb.get("GLMS_SELECT_BLOCK"));
            _SETTING_NAMES.put("GLMS_FTR_SEL_CRIT",
                               ModelLrb.get("GLMS_FTR_SEL_CRIT"));
            _SETTING_NAMES.put("GLMS_FTR_SELECTION",
                               ModelLrb.get("GLMS_FTR_SELECTION"));
            _SETTING_NAMES.put("GLMS_FTR_GEN_METHOD",
                               ModelLrb.get("GLMS_FTR_GEN_METHOD"));
            _SETTING_NAMES.put("GLMS_FTR_IDENTIFICATION",
                               ModelLrb.get("GLMS_FTR_IDENTIFICATION"));
            
            _SETTING_NAMES.put("KMNS_BLOCK_GROWTH",
                               ModelLrb.get("KMNS_BLOCK_GROWTH"));
            _SETTING_NAMES.put("CLUS_NUM_CLUSTERS",
                               ModelLrb.get("CLUS_NUM_CLUSTERS"));
            _SETTING_NAMES.put("KMNS_NUM_BINS",
                               ModelLrb.get("KMNS_NUM_BINS"));
            _SETTING_NAMES.put("KMNS_CONV_TOLERANCE",
                               ModelLrb.get("KMNS_CONV_TOLERANCE"));
            _SETTING_NAMES.put("KMNS_MIN_PCT_ATTR_SUPPORT",
                               ModelLrb.get("KMNS_MIN_PCT_ATTR_SUPPORT"));
            _SETTING_NAMES.put("KMNS_DISTANCE",
                               ModelLrb.get("KMNS_DISTANCE"));
            _SETTING_NAMES.put("KMNS_SPLIT_CRITERION",
                               ModelLrb.get("KMNS_SPLIT_CRITERION"));
            _SETTING_NAMES.put("KMNS_ITERATIONS",
                               ModelLrb.get("KMNS_ITERATIONS"));
            _SETTING_NAMES.put("OCLT_SENSITIVITY",
                               ModelLrb.get("OCLT_SENSITIVITY"));
            _SETTING_NAMES.put("OCLT_MAX_BUFFER",
                               ModelLrb.get("OCLT_MAX_BUFFER"));
            _SETTING_NAMES.put("EMCS_NUM_COMPONENTS",
                               ModelLrb.get("EMCS_NUM_COMPONENTS"));
            _SETTING_NAMES.put("EMCS_NUM_PROJECTIONS",
                               ModelLrb.get("EMCS_NUM_PROJECTIONS"));
            _SETTING_NAMES.put("EMCS_LINKAGE_FUNCTION",
                               ModelLrb.get("EMCS_LINKAGE_FUNCTION"));
            _SETTING_NAMES.put("EMCS_CONVERGENCE_CRITERION",
                               ModelLrb.get("EMCS_CONVERGENCE_CRITERION"));
            _SETTING_NAMES.put("EMCS_MAX_NUM_ATTR_2D",
                               ModelLrb.get("EMCS_MAX_NUM_ATTR_2D"));
            _SETTING_NAMES.put("EMCS_ATTRIBUTE_FILTER",
                               ModelLrb.get("EMCS_ATTRIBUTE_FILTER"));
            _SETTING_NAMES.put("EMCS_CLUSTER_COMPONENTS",
                               ModelLrb.get("EMCS_CLUSTER_COMPONENTS"));
            _SETTING_NAMES.put("EMCS_CLUSTER_THRESH",
                               ModelLrb.get("EMCS_CLUSTER_THRESH"));
            _SETTING_NAMES.put("EMCS_MIN_PCT_ATTR_SUPPORT",
                               ModelLrb.get("EMCS_MIN_PCT_ATTR_SUPPORT"));
            _SETTING_NAMES.put("EMCS_NUM_DISTRIBUTION",
                               ModelLrb.get("EMCS_NUM_DISTRIBUTION"));
            _SETTING_NAMES.put("EMCS_NUM_EQUIWIDTH_BINS",
                               ModelLrb.get("EMCS_NUM_EQUIWIDTH_BINS"));
            _SETTING_NAMES.put("EMCS_NUM_QUANTILE_BINS",
                               ModelLrb.get("EMCS_NUM_QUANTILE_BINS"));
            _SETTING_NAMES.put("ODMS_APPROXIMATE_COMPUTATION",
                               ModelLrb.get("ODMS_APPROXIMATE_COMPUTATION"));
            _SETTING_NAMES.put("EMCS_CLUSTER_STATISTICS",
                               ModelLrb.get("EMCS_CLUSTER_STATISTICS"));
            _SETTING_NAMES.put("EMCS_LOGLIKE_IMPROVEMENT",
                               ModelLrb.get("EMCS_LOGLIKE_IMPROVEMENT"));
            _SETTING_NAMES.put("EMCS_NUM_ITERATIONS",
                               ModelLrb.get("EMCS_NUM_ITERATIONS"));
            _SETTING_NAMES.put("EMCS_NUM_TOPN_BINS",
                               ModelLrb.get("EMCS_NUM_TOPN_BINS"));

                        // The names are translated here and their values in _SETTING_VALUES.
                        // Adding a new setting with enumerated values needs entries in both
                        // tables.
                        _SETTING_NAMES.put("SVDS_SCORING_MODE",
                                ModelLrb.get("SVDS_SCORING_MODE"));
                        _SETTING_NAMES.put("SVDS_U_MATRIX_OUTPUT",
                                ModelLrb.get("SVDS_U_MATRIX_OUTPUT"));
                        _SETTING_NAMES.put("TREE_TERM_MINPCT_NODE",
                                ModelLrb.get("TREE_TERM_MINPCT_NODE"));

                        // These are the last name entries. A setting name not added anywhere in
                        // this block makes translateModelSettingsName return null.
                        _SETTING_NAMES.put("ODMS_PARTITION_COLUMNS",
                                ModelLrb.get("ODMS_PARTITION_COLUMNS"));
                        _SETTING_NAMES.put("ODMS_PARTITION_MAX",
                                ModelLrb.get("ODMS_PARTITION_MAX"));
        }

        /**
         * The raw names of the three settings filterOutSettings matches. None of them is a key in
         * _SETTING_NAMES, so translateModelSettingsName returns null for each.
         */
        public static final String CLAS_WEIGHTS_TABLE_NAME =
            "CLAS_WEIGHTS_TABLE_NAME";
        public static final String CLAS_PRIORS_TABLE_NAME =
            "CLAS_PRIORS_TABLE_NAME";
        public static final String CLAS_COST_TABLE_NAME =
            "CLAS_COST_TABLE_NAME";
        /**
         * The constant's string is "IMBEDDED_SCORING_COST_MATRIX", without the _NAME suffix the
         * field name carries. Comparisons must use that exact string.
         */
        public static final String IMBEDDED_SCORING_COST_MATRIX_NAME =
            "IMBEDDED_SCORING_COST_MATRIX";
        public static final String IMBEDDED_SCORING_COST_MATRIX_TRUE = "TRUE";

        /**
         * Like the three table-name constants, this name is not a key in _SETTING_NAMES.
         */
        public static final String CLAS_WEIGHTS_BALANCED =
            "CLAS_WEIGHTS_BALANCED";
        public static final String CLAS_WEIGHTS_BALANCED_ON = "ON";

        public static final String SETTING_TYPE_INPUT = "INPUT";
    }

    /**
     * Returns the label stored for the raw name, or null when the name is not a key. For example,
     * "TREE_IMPURITY_METRIC" gives its ModelLrb label, while "CLAS_COST_TABLE_NAME" gives null.
     * Hashtable.get throws NullPointerException for a null name.
     */
    public static String translateModelSettingsName(String name) {
        return ALL_MINING_MODEL_SETTINGS._SETTING_NAMES.get(name);
    }

    /**
     * Returns true only for an exact, case-sensitive match with one of the three table-name
     * constants; compareTo returning 0 is equivalent to equals here. For example,
     * "CLAS_PRIORS_TABLE_NAME" gives true, while "CLAS_WEIGHTS_BALANCED" and
     * "clas_cost_table_name" give false. A null name throws NullPointerException.
     */
    public static boolean filterOutSettings(String name) {
        if (name.compareTo(ALL_MINING_MODEL_SETTINGS.CLAS_WEIGHTS_TABLE_NAME) ==
            0 ||
            name.compareTo(ALL_MINING_MODEL_SETTINGS.CLAS_PRIORS_TABLE_NAME) ==
            0 ||
            name.compareTo(ALL_MINING_MODEL_SETTINGS.CLAS_COST_TABLE_NAME) ==
            0)
            return true;
        return false;
    }

    /**
     * Looks in _SETTING_VALUES first and consults getUIAlgorithmName only on a miss. For example,
     * "TREE_IMPURITY_GINI" returns its table label directly, while a value absent from the table,
     * such as a column name, is handed to the algorithm-name lookup, whose result is returned
     * unchanged. A null value throws NullPointerException in Hashtable.get before the fallback is
     * reached.
     */
    public static String translateModelSettingsValue(String value) {
        String uiValue =
            ALL_MINING_MODEL_SETTINGS._SETTING_VALUES.get(value);
        // values not in the table may be algorithm names
        if (uiValue == null)
            uiValue =
                    ServerConstants.Algorithm.getUIAlgorithmName(value);
        return uiValue;
    }

    /**
     * Stores all five arguments as given. A null settingName is accepted here, but findSetting
     * would throw when it reaches this object in a list.
     */
    public MiningModelSettings(String owner, String modelName,
                               String settingName, String settingValue, String settingType) {
        _owner = owner;
        _modelName = modelName;
        _settingName = settingName;
        _settingValue = settingValue;
        _settingType = settingType;
    }

    /**
     * Scans the list in order and returns the first element whose _settingName equals settingName,
     * or null when the list is empty or nothing matches. The match is exact and case-sensitive. A
     * null list throws NullPointerException, and so does any element with a null _settingName
     * reached before a match. A null settingName never matches, so it returns null unless a null
     * element name throws first.
     */
    public static MiningModelSettings findSetting(String settingName,
                                                  java.util.List<MiningModelSettings> settingsList) {
        MiningModelSettings settings = null;
        for (MiningModelSettings setting : settingsList) {
            if (setting._settingName.equals(settingName)) {
                settings = setting;
                // Stopping at the first match means that, with duplicate names in the list, the
                // earliest one wins and later duplicates are never returned.
                break;
            }
        }
        return settings;
    }

    public void setOwner(String owner) {
        _owner = owner;
    }

    public String getOwner() {
        return _owner;
    }

    public void setModelName(String modelName) {
        _modelName = modelName;
    }

    public String getModelName() {
        return _modelName;
    }

    /**
     * Renaming a setting changes which findSetting calls match it. Renaming does not change its
     * stored value or type.
     */
    public void setSettingName(String settingName) {
        _settingName = settingName;
    }

    public String getSettingName() {
        return _settingName;
    }

    /**
     * Returns the raw stored value. Pass it to translateModelSettingsValue to get the display
     * label.
     */
    public String getSettingValue() {
        return _settingValue;
    }
}
