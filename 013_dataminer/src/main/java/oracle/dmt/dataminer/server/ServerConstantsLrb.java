/*
 * Holds a set of string key constants and a single private instance of a MessagesBase subclass
 * bound to the bundle name oracle.dmt.dataminer.server.ServerConstantsLrb, and offers static
 * lookups that forward to that instance. Each constant's value spells exactly its own field name,
 * so a caller passes a constant such as ALGO_KMEANS as the key argument to getString, get, format,
 * getImage, getIcon or getInteger. The instance is built once when the class is initialized, and
 * every static method reads through it, so no setup call is needed before the first lookup.
 * Because the keys are compile-time constant strings, a reference to one of them is folded in
 * where it is used and does not by itself trigger initialization of this class; only a call to a
 * static method does.
 */
package oracle.dmt.dataminer.server;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Extends MessagesBase so the static wrappers below can reach its getResourceBundle,
 * getStringImpl, formatImpl, getImageImpl, getIconImpl and getIntegerImpl through INSTANCE. Apart
 * from the key constants, the bundle name and that one instance, the class declares no state of
 * its own, so any caching or locale handling lives in MessagesBase and not here.
 */
public class ServerConstantsLrb extends MessagesBase {
    /**
     * Keys are not kept in prefix order: MODEL_PREDICTION_, MODEL_DETAILS_, ALGO_, STOPLIST_,
     * GLMS_, EMCS_, KMEANS_, SAMPLING_TYPE_ and JSON_FILTER_ entries are interleaved throughout
     * the block, so look a key up by name rather than by position. A new key should follow the
     * same rule of value equal to name, so the field name always shows the exact text handed to
     * the lookups.
     */
    public static final String MODEL_PREDICTION_FEATURE_VALUE = "MODEL_PREDICTION_FEATURE_VALUE";
    /**
     * The GLMS_ keys come in groups that read as alternatives, such as GLMS_FTR_SEL_SBIC,
     * GLMS_FTR_SEL_AIC, GLMS_FTR_SEL_RIC and GLMS_SEL_ALPHA_INV, or matched _ENABLE and _DISABLE
     * pairs further down. Each is still an independent string, so nothing in this class ties the
     * members of a pair together.
     */
    public static final String GLMS_FTR_SEL_SBIC = "GLMS_FTR_SEL_SBIC";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_COEFFICIENTS = "MODEL_DETAILS_OUTPUT_TYPE_COEFFICIENTS";
    public static final String TEXT_TRANSFORM_TOKEN = "TEXT_TRANSFORM_TOKEN";
    public static final String MODEL_PREDICTION = "MODEL_PREDICTION";
    /**
     * Distinct from MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE further down; the extra _XML suffix makes
     * it a separate key string, so a lookup with one never returns the entry stored under the
     * other.
     */
    public static final String MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE_XML = "MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE_XML";
    /**
     * Language stoplist keys share the STOPLIST_DEFAULT_ prefix, but STOPLIST_DEFAULT,
     * STOPLIST_DEFAULT_ALL, STOPLIST_DEFAULT_SINGLE, STOPLIST_DEFAULT_MULTIPLE and
     * STOPLIST_DEFAULT_UNKNOWN carry the same prefix without naming a language, so the prefix
     * alone does not mark a key as a language entry.
     */
    public static final String STOPLIST_DEFAULT_ENGLISH = "STOPLIST_DEFAULT_ENGLISH";
    public static final String MODEL_PREDICTION_PROBABILITY = "MODEL_PREDICTION_PROBABILITY";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENTS = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENTS";
    public static final String MODEL_PREDICTION_CLUSTER_PROBABILITY = "MODEL_PREDICTION_CLUSTER_PROBABILITY";
    public static final String GLMS_RIDGE_REG_ENABLE = "GLMS_RIDGE_REG_ENABLE";
    public static final String EMCS_LINKAGE_AVERAGE = "EMCS_LINKAGE_AVERAGE";
    public static final String EMCS_ATTR_FILTER_DISABLE = "EMCS_ATTR_FILTER_DISABLE";
    public static final String EMCS_NUM_DISTR_GAUSSIAN = "EMCS_NUM_DISTR_GAUSSIAN";
    public static final String GLMS_SEL_ALPHA_INV = "GLMS_SEL_ALPHA_INV";
    public static final String MODEL_DETAILS_MODEL_TYPE_SCORING_MODELS = "MODEL_DETAILS_MODEL_TYPE_SCORING_MODELS";
    /**
     * KMEANS_VARIANCE and KMEANS_SIZE sit apart from the distance keys KMEANS_EUCLIDEAN,
     * KMEANS_COSINE and KMEANS_FAST_COSINE; all five share one prefix, so a prefix match on
     * KMEANS_ picks up both groups.
     */
    public static final String KMEANS_VARIANCE = "KMEANS_VARIANCE";
    public static final String DECISION_TREE_HOMONGENITY_GINI = "DECISION_TREE_HOMONGENITY_GINI";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_PROJECTIONS = "MODEL_DETAILS_OUTPUT_TYPE_PROJECTIONS";
    public static final String STOPLIST_DEFAULT_ESTONIAN = "STOPLIST_DEFAULT_ESTONIAN";
    public static final String KMEANS_SIZE = "KMEANS_SIZE";
    public static final String STOPLIST_DEFAULT_JAPANESE = "STOPLIST_DEFAULT_JAPANESE";
    public static final String SAMPLING_TYPE_STRATIFIED = "SAMPLING_TYPE_STRATIFIED";
    /**
     * Separate from GLMS_FTR_IDENT_COMPLETE below: the two constants hold different strings, so
     * they name two different keys even though they read alike. The same holds for
     * GLMS_FTR_IDENTIFICATION_QUICK and GLMS_FTR_IDENT_QUICK.
     */
    public static final String GLMS_FTR_IDENTIFICATION_COMPLETE = "GLMS_FTR_IDENTIFICATION_COMPLETE";
    /**
     * Unprefixed keys such as CLASSIFICATION, REGRESSION, CLUSTERING, ASSOCIATION,
     * FEATURE_EXTRACTION, ATTRIBUTE_IMPORTANCE, ANOMALY_DETECTION and EXPLICIT_SEMANTIC_ANALYSIS
     * form their own group, with ALL_MINING_FUNCTIONS alongside them; none of them shares text
     * with the ALGO_ or MODEL_DETAILS_MODEL_TYPE_ keys.
     */
    public static final String CLASSIFICATION = "CLASSIFICATION";
    public static final String STOPLIST_DEFAULT_HEBREW = "STOPLIST_DEFAULT_HEBREW";
    public static final String ALGO_PRINCIPAL_COMPONENT_ANALYSIS = "ALGO_PRINCIPAL_COMPONENT_ANALYSIS";
    public static final String STOPLIST_DEFAULT_TRADITIONAL_CHINESE = "STOPLIST_DEFAULT_TRADITIONAL_CHINESE";
    public static final String ALGO_KMEANS = "ALGO_KMEANS";
    public static final String GLMS_VIF_RIDGE_ENABLE = "GLMS_VIF_RIDGE_ENABLE";
    public static final String STOPLIST_DEFAULT_NORWEGIAN = "STOPLIST_DEFAULT_NORWEGIAN";
    /**
     * Ends in ANALYS, not ANALYSIS, and so differs from the unprefixed EXPLICIT_SEMANTIC_ANALYSIS
     * key; the value matches the field name exactly, and the lookup uses that exact text.
     */
    public static final String ALGO_EXPLICIT_SEMANTIC_ANALYS = "ALGO_EXPLICIT_SEMANTIC_ANALYS";
    public static final String STOPLIST_TYPE_THEME = "STOPLIST_TYPE_THEME";
    public static final String SAMPLING_TYPE_RANDOM = "SAMPLING_TYPE_RANDOM";
    public static final String FEATURE_EXTRACTION = "FEATURE_EXTRACTION";
    public static final String GLMS_FTR_SEL_AIC = "GLMS_FTR_SEL_AIC";
    public static final String STOPLIST_DEFAULT_ROMANIAN = "STOPLIST_DEFAULT_ROMANIAN";
    public static final String ODMS_MISSING_VALUE_DELETE_ROW = "ODMS_MISSING_VALUE_DELETE_ROW";
    public static final String STOPLIST_DEFAULT_ITALIAN = "STOPLIST_DEFAULT_ITALIAN";
    public static final String EMCS_NUM_DISTR_BERNOULLI = "EMCS_NUM_DISTR_BERNOULLI";
    /**
     * One of three sort keys, with PREDICTION_DETAILS_SORT_ASC and PREDICTION_DETAILS_SORT_DESC;
     * they are plain strings, so choosing among them is left to the caller.
     */
    public static final String PREDICTION_DETAILS_SORT_ABS = "PREDICTION_DETAILS_SORT_ABS";
    /**
     * MODEL_DETAILS_MODEL_TYPE_ keys and MODEL_DETAILS_OUTPUT_TYPE_ keys are two families that
     * share the MODEL_DETAILS_ start; a check on that shorter prefix alone matches both families,
     * so code that needs one family must test the longer prefix.
     */
    public static final String MODEL_DETAILS_MODEL_TYPE_EM_CLUSTERING = "MODEL_DETAILS_MODEL_TYPE_EM_CLUSTERING";
    public static final String ALGO_O_CLUSTER = "ALGO_O_CLUSTER";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_GAUSSIAN_DISTRIBUTION = "MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_GAUSSIAN_DISTRIBUTION";
    public static final String PREDICTION_DETAILS_SORT_ASC = "PREDICTION_DETAILS_SORT_ASC";
    public static final String ALGO_EXPECTATION_MAXIMIZATION = "ALGO_EXPECTATION_MAXIMIZATION";
    public static final String MODEL_PREDICTION_FEATURE_SET = "MODEL_PREDICTION_FEATURE_SET";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_SINGULAR_VALUES = "MODEL_DETAILS_OUTPUT_TYPE_SINGULAR_VALUES";
    public static final String STOPLIST_DEFAULT_POLISH = "STOPLIST_DEFAULT_POLISH";
    public static final String STOPLIST_DEFAULT_DANISH = "STOPLIST_DEFAULT_DANISH";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_ITEM_SET_OBJECTS = "MODEL_DETAILS_OUTPUT_TYPE_ITEM_SET_OBJECTS";
    public static final String STOPLIST_DEFAULT_TURKISH = "STOPLIST_DEFAULT_TURKISH";
    /**
     * Distinct from JSON_FILTER_MATCH_ALL near the end of the block, and
     * JSON_FILTER_MATCH_TYPE_ANY likewise differs from JSON_FILTER_MATCH_ANY; each pair holds
     * different strings, so each names its own key.
     */
    public static final String JSON_FILTER_MATCH_TYPE_ALL = "JSON_FILTER_MATCH_TYPE_ALL";
    public static final String PARTITION_NAME = "PARTITION_NAME";
    public static final String MODEL_PREDICTION_CLUSTER_DISTANCE = "MODEL_PREDICTION_CLUSTER_DISTANCE";
    public static final String MODEL_PREDICTION_DETAILS = "MODEL_PREDICTION_DETAILS";
    public static final String MODEL_DETAILS_MODEL_TYPE_GENERALIZED_LINEAR_REGRESSION = "MODEL_DETAILS_MODEL_TYPE_GENERALIZED_LINEAR_REGRESSION";
    public static final String STOPLIST_DEFAULT_HUNGARIAN = "STOPLIST_DEFAULT_HUNGARIAN";
    public static final String STOPLIST_DEFAULT_RUSSIAN = "STOPLIST_DEFAULT_RUSSIAN";
    public static final String STOPLIST_DEFAULT_SPANISH = "STOPLIST_DEFAULT_SPANISH";
    public static final String STOPLIST_DEFAULT_SINGLE = "STOPLIST_DEFAULT_SINGLE";
    /**
     * Distinct from JSON_FILTER_APPLY_ALL below, just as JSON_FILTER_APPLY_TYPE_AGGREG and
     * JSON_FILTER_APPLY_TYPE_UNNEST differ from JSON_FILTER_APPLY_AGGREGATION and
     * JSON_FILTER_APPLY_UNNEST; the TYPE_ forms and the shorter forms are separate keys.
     */
    public static final String JSON_FILTER_APPLY_TYPE_ALL = "JSON_FILTER_APPLY_TYPE_ALL";
    public static final String EMCS_CONV_CRIT_BIC = "EMCS_CONV_CRIT_BIC";
    public static final String MINING_TYPE_CATEGORICAL = "MINING_TYPE_CATEGORICAL";
    public static final String MODEL_DETAILS_MODEL_TYPE_SUPPORT_VECTOR_MACHINES_CLASSIFICAION = "MODEL_DETAILS_MODEL_TYPE_SUPPORT_VECTOR_MACHINES_CLASSIFICAION";
    public static final String DECISION_TREE_HOMONGENITY_ENTROPY = "DECISION_TREE_HOMONGENITY_ENTROPY";
    public static final String STOPLIST_DEFAULT_UNKNOWN = "STOPLIST_DEFAULT_UNKNOWN";
    public static final String SPLIT_DATA_FORMAT_VIEW = "SPLIT_DATA_FORMAT_VIEW";
    public static final String GLMS_FTR_ACCEPTANCE_RELAXED = "GLMS_FTR_ACCEPTANCE_RELAXED";
    public static final String STOPLIST_NONE = "STOPLIST_NONE";
    public static final String MODEL_DETAILS_MODEL_TYPE_CLUSTERING = "MODEL_DETAILS_MODEL_TYPE_CLUSTERING";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_LEAF_NODES = "MODEL_DETAILS_OUTPUT_TYPE_LEAF_NODES";
    public static final String SAMPLE_DISTRIBUTION_ORIGINAL = "SAMPLE_DISTRIBUTION_ORIGINAL";
    public static final String GLMS_FTR_IDENT_COMPLETE = "GLMS_FTR_IDENT_COMPLETE";
    public static final String STOPLIST_DEFAULT_PORTUGUESE = "STOPLIST_DEFAULT_PORTUGUESE";
    public static final String SAMPLE_DISTRIBUTION_CUSTOM = "SAMPLE_DISTRIBUTION_CUSTOM";
    public static final String MODEL_DETAILS_MODEL_TYPE_SVD_FEATURE_EXTRACTION = "MODEL_DETAILS_MODEL_TYPE_SVD_FEATURE_EXTRACTION";
    public static final String GLMS_FTR_IDENT_QUICK = "GLMS_FTR_IDENT_QUICK";
    public static final String MODEL_DETAILS_MODEL_TYPE_ANOMALY_DETECTION = "MODEL_DETAILS_MODEL_TYPE_ANOMALY_DETECTION";
    public static final String EMCS_CONV_CRIT_HELDASIDE = "EMCS_CONV_CRIT_HELDASIDE";
    public static final String ALGO_DECISION_TREE = "ALGO_DECISION_TREE";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_CLUSTERING_OBJECTS = "MODEL_DETAILS_OUTPUT_TYPE_CLUSTERING_OBJECTS";
    public static final String MODEL_DETAILS_MODEL_TYPE_GENERALIZED_LINEAR_CLASSIFICATION = "MODEL_DETAILS_MODEL_TYPE_GENERALIZED_LINEAR_CLASSIFICATION";
    public static final String ATTRIBUTE_IMPORTANCE = "ATTRIBUTE_IMPORTANCE";
    public static final String ODMS_MISSING_VALUE_MEAN_MODE = "ODMS_MISSING_VALUE_MEAN_MODE";
    public static final String GLMS_VIF_RIDGE_DISABLE = "GLMS_VIF_RIDGE_DISABLE";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_STATISTICS = "MODEL_DETAILS_OUTPUT_TYPE_STATISTICS";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_ROW_DIAGNOSTICS = "MODEL_DETAILS_OUTPUT_TYPE_ROW_DIAGNOSTICS";
    public static final String MODEL_PREDICTION_CLUSTER_ID = "MODEL_PREDICTION_CLUSTER_ID";
    public static final String ASSOCIATION = "ASSOCIATION";
    public static final String MODEL_DETAILS_MODEL_TYPE_ASSOCIATION = "MODEL_DETAILS_MODEL_TYPE_ASSOCIATION";
    public static final String EMCS_NUM_DISTR_SYSTEM = "EMCS_NUM_DISTR_SYSTEM";
    public static final String GLMS_FTR_GENERATION_ENABLE = "GLMS_FTR_GENERATION_ENABLE";
    public static final String ALGO_AI_MDL = "ALGO_AI_MDL";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_BERNOULLI_DISTRIBUTION = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_BERNOULLI_DISTRIBUTION";
    /**
     * MODEL_PREDICTION_BOUNDS is a separate key from MODEL_PREDICTION_BOUNDS_UPPER and
     * MODEL_PREDICTION_BOUNDS_LOWER; all three are distinct strings, so a caller needing both
     * bounds makes two lookups.
     */
    public static final String MODEL_PREDICTION_BOUNDS = "MODEL_PREDICTION_BOUNDS";
    public static final String MODEL_PREDICTION_COST = "MODEL_PREDICTION_COST";
    public static final String MODEL_PREDICTION_FEATURE_ID = "MODEL_PREDICTION_FEATURE_ID";
    public static final String GLMS_FTR_ACCEPTANCE_STRICT = "GLMS_FTR_ACCEPTANCE_STRICT";
    public static final String STOPLIST_DEFAULT_CZECH = "STOPLIST_DEFAULT_CZECH";
    public static final String JSON_FILTER_MATCH_TYPE_ANY = "JSON_FILTER_MATCH_TYPE_ANY";
    public static final String MODEL_DETAILS_MODEL_TYPE_SUPPORT_VECTOR_MACHINES_REGRESSION = "MODEL_DETAILS_MODEL_TYPE_SUPPORT_VECTOR_MACHINES_REGRESSION";
    public static final String GLMS_FTR_GENERATION_DISABLE = "GLMS_FTR_GENERATION_DISABLE";
    public static final String CLUSTERING = "CLUSTERING";
    public static final String EMCS_LINKAGE_COMPLETE = "EMCS_LINKAGE_COMPLETE";
    public static final String ALGO_SINGULAR_VALUE_DECOMP = "ALGO_SINGULAR_VALUE_DECOMP";
    public static final String STOPLIST_DEFAULT_BULGARIAN = "STOPLIST_DEFAULT_BULGARIAN";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_CENTROID = "MODEL_DETAILS_OUTPUT_TYPE_CENTROID";
    public static final String STOPLIST_TYPE_WORD = "STOPLIST_TYPE_WORD";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_CLUSTERS = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_CLUSTERS";
    public static final String STOPLIST_DEFAULT_DUTCH = "STOPLIST_DEFAULT_DUTCH";
    public static final String KMEANS_FAST_COSINE = "KMEANS_FAST_COSINE";
    public static final String MODEL_PREDICTION_SET = "MODEL_PREDICTION_SET";
    public static final String STOPLIST_DEFAULT_GERMAN = "STOPLIST_DEFAULT_GERMAN";
    public static final String STOPLIST_DEFAULT_SLOVAK = "STOPLIST_DEFAULT_SLOVAK";
    public static final String SAMPLING_TYPE_SYS_DETERMINED = "SAMPLING_TYPE_SYS_DETERMINED";
    public static final String ALL_MINING_FUNCTIONS = "ALL_MINING_FUNCTIONS";
    public static final String MODEL_DETAILS_MODEL_TYPE_FEATURE_EXTRACTION = "MODEL_DETAILS_MODEL_TYPE_FEATURE_EXTRACTION";
    public static final String STOPLIST_DEFAULT_FINNISH = "STOPLIST_DEFAULT_FINNISH";
    public static final String MINING_TYPE_NUMERICAL = "MINING_TYPE_NUMERICAL";
    public static final String ALGO_APRIORI_ASSOCIATION_RULES = "ALGO_APRIORI_ASSOCIATION_RULES";
    public static final String ALGO_SUPPORT_VECTOR_MACHINE = "ALGO_SUPPORT_VECTOR_MACHINE";
    public static final String STOPLIST_DEFAULT_ARABIC = "STOPLIST_DEFAULT_ARABIC";
    /**
     * ALGO_ALL_ALGORITHMS sits among the single-algorithm ALGO_ keys with the same prefix, so a
     * scan over ALGO_ keys will include it along with the individual entries.
     */
    public static final String ALGO_ALL_ALGORITHMS = "ALGO_ALL_ALGORITHMS";
    public static final String STOPLIST_DEFAULT_THAI = "STOPLIST_DEFAULT_THAI";
    public static final String SPLIT_DATA_FORMAT_TABLE = "SPLIT_DATA_FORMAT_TABLE";
    public static final String STOPLIST_DEFAULT_FRENCH = "STOPLIST_DEFAULT_FRENCH";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_GLOBAL_DETAILS = "MODEL_DETAILS_OUTPUT_TYPE_GLOBAL_DETAILS";
    public static final String GLMS_FTR_GEN_CUBIC = "GLMS_FTR_GEN_CUBIC";
    public static final String GLMS_PRUNE_MODEL_ENABLE = "GLMS_PRUNE_MODEL_ENABLE";
    public static final String GLMS_FTR_SELECTION_DISABLE = "GLMS_FTR_SELECTION_DISABLE";
    public static final String SAMPLE_DISTRIBUTION_BALANCED = "SAMPLE_DISTRIBUTION_BALANCED";
    public static final String STOPLIST_DEFAULT_KOREAN = "STOPLIST_DEFAULT_KOREAN";
    public static final String ODMS_APPR_COMP_DISABLE = "ODMS_APPR_COMP_DISABLE";
    public static final String ANOMALY_DETECTION = "ANOMALY_DETECTION";
    public static final String ODMS_APPR_COMP_ENABLE = "ODMS_APPR_COMP_ENABLE";
    public static final String MODEL_DETAILS_MODEL_TYPE_DECISION_TREE = "MODEL_DETAILS_MODEL_TYPE_DECISION_TREE";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_EIGENVALUES = "MODEL_DETAILS_OUTPUT_TYPE_EIGENVALUES";
    public static final String STOPLIST_DEFAULT_ALL = "STOPLIST_DEFAULT_ALL";
    public static final String GLMS_RIDGE_REG_DISABLE = "GLMS_RIDGE_REG_DISABLE";
    public static final String KMEANS_COSINE = "KMEANS_COSINE";
    public static final String ALGO_NAIVE_BAYES = "ALGO_NAIVE_BAYES";
    public static final String EMCS_ATTR_FILTER_ENABLE = "EMCS_ATTR_FILTER_ENABLE";
    public static final String STOPLIST_DEFAULT_SWEDISH = "STOPLIST_DEFAULT_SWEDISH";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_CENTROID_SCORING = "MODEL_DETAILS_OUTPUT_TYPE_CENTROID_SCORING";
    public static final String STOPLIST_DEFAULT = "STOPLIST_DEFAULT";
    public static final String KMEANS_EUCLIDEAN = "KMEANS_EUCLIDEAN";
    public static final String STOPLIST_DEFAULT_GREEK = "STOPLIST_DEFAULT_GREEK";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_MODEL_SIGNATURE = "MODEL_DETAILS_OUTPUT_TYPE_MODEL_SIGNATURE";
    public static final String GLMS_FTR_GEN_QUADRATIC = "GLMS_FTR_GEN_QUADRATIC";
    public static final String STOPLIST_DEFAULT_CROATIAN = "STOPLIST_DEFAULT_CROATIAN";
    public static final String STOPLIST_DEFAULT_CATALAN = "STOPLIST_DEFAULT_CATALAN";
    public static final String REGRESSION = "REGRESSION";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_PRIORS = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_PRIORS";
    public static final String JSON_FILTER_APPLY_TYPE_AGGREG = "JSON_FILTER_APPLY_TYPE_AGGREG";
    public static final String MINING_TYPE_TEXT = "MINING_TYPE_TEXT";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_PAIR_PROB = "MODEL_DETAILS_OUTPUT_TYPE_PAIR_PROB";
    public static final String MODEL_DETAILS_MODEL_TYPE_EXPLICIT_FEATURE_EXTRACTION = "MODEL_DETAILS_MODEL_TYPE_EXPLICIT_FEATURE_EXTRACTION";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_NMF_OBJECTS = "MODEL_DETAILS_OUTPUT_TYPE_NMF_OBJECTS";
    public static final String GLMS_FTR_SEL_RIC = "GLMS_FTR_SEL_RIC";
    public static final String STOPLIST_DEFAULT_SIMPLIFIED_CHINESE = "STOPLIST_DEFAULT_SIMPLIFIED_CHINESE";
    public static final String MODEL_PREDICTION_BOUNDS_UPPER = "MODEL_PREDICTION_BOUNDS_UPPER";
    public static final String MODEL_PREDICTION_CLUSTER_SET = "MODEL_PREDICTION_CLUSTER_SET";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS_AGGREGATES = "MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS_AGGREGATES";
    public static final String JSON_FILTER_APPLY_TYPE_UNNEST = "JSON_FILTER_APPLY_TYPE_UNNEST";
    public static final String MODEL_PREDICTION_FEATURE_DETAILS = "MODEL_PREDICTION_FEATURE_DETAILS";
    public static final String STOPLIST_DEFAULT_MULTIPLE = "STOPLIST_DEFAULT_MULTIPLE";
    public static final String GLMS_FTR_SELECTION_ENABLE = "GLMS_FTR_SELECTION_ENABLE";
    public static final String ALGO_GENERALIZED_LINEAR_MODEL = "ALGO_GENERALIZED_LINEAR_MODEL";
    public static final String ALGO_ADAPTIVE_BAYES_NETWORK = "ALGO_ADAPTIVE_BAYES_NETWORK";
    public static final String MODEL_PREDICTION_BOUNDS_LOWER = "MODEL_PREDICTION_BOUNDS_LOWER";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_NMF_TRANSACTIONAL = "MODEL_DETAILS_OUTPUT_TYPE_NMF_TRANSACTIONAL";
    public static final String ALGO_NONNEGATIVE_MATRIX_FACTOR = "ALGO_NONNEGATIVE_MATRIX_FACTOR";
    public static final String GLMS_PRUNE_MODEL_DISABLE = "GLMS_PRUNE_MODEL_DISABLE";
    /**
     * Matches MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE_XML up to its final suffix, so a starts-with
     * test on this value would also accept the XML key.
     */
    public static final String MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE = "MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE";
    public static final String TEXT_TRANSFORM_THEME = "TEXT_TRANSFORM_THEME";
    public static final String EMCS_LINKAGE_SINGLE = "EMCS_LINKAGE_SINGLE";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_RULES_AGGREGATES = "MODEL_DETAILS_OUTPUT_TYPE_RULES_AGGREGATES";
    public static final String STOPLIST_DEFAULT_MALAY = "STOPLIST_DEFAULT_MALAY";
    public static final String MODEL_DETAILS_MODEL_TYPE_NAIVE_BAYES = "MODEL_DETAILS_MODEL_TYPE_NAIVE_BAYES";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_RULE_OBJECTS = "MODEL_DETAILS_OUTPUT_TYPE_RULE_OBJECTS";
    public static final String GLMS_FTR_IDENTIFICATION_QUICK = "GLMS_FTR_IDENTIFICATION_QUICK";
    public static final String MODEL_PREDICTION_CLUSTER_DETAILS = "MODEL_PREDICTION_CLUSTER_DETAILS";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS = "MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS";
    public static final String EXPLICIT_SEMANTIC_ANALYSIS = "EXPLICIT_SEMANTIC_ANALYSIS";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_HISTOGRAMS = "MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_HISTOGRAMS";
    public static final String MODEL_DETAILS_OUTPUT_TYPE_RULES = "MODEL_DETAILS_OUTPUT_TYPE_RULES";
    public static final String PREDICTION_DETAILS_SORT_DESC = "PREDICTION_DETAILS_SORT_DESC";
    /**
     * The EMCS_ keys from here down come in pairs: level details ALL or HIERARCHY, then matched
     * _ENABLE and _DISABLE entries for model search and component removal.
     */
    public static final String EMCS_LEVEL_DETAILS_ALL = "EMCS_LEVEL_DETAILS_ALL";
    public static final String EMCS_LEVEL_DETAILS_HIERARCHY = "EMCS_LEVEL_DETAILS_HIERARCHY";
    public static final String EMCS_MODEL_SEARCH_ENABLE = "EMCS_MODEL_SEARCH_ENABLE";
    public static final String EMCS_MODEL_SEARCH_DISABLE = "EMCS_MODEL_SEARCH_DISABLE";
    public static final String EMCS_REMOVE_COMPS_ENABLE = "EMCS_REMOVE_COMPS_ENABLE";
    public static final String EMCS_REMOVE_COMPS_DISABLE = "EMCS_REMOVE_COMPS_DISABLE";
    /**
     * Ten operator keys follow, from EQUAL to CONTAIN; they are independent strings with no
     * ordering or grouping enforced by this class.
     */
    public static final String JSON_FILTER_OPERATOR_EQUAL = "JSON_FILTER_OPERATOR_EQUAL";
    public static final String JSON_FILTER_OPERATOR_NOT_EQUAL = "JSON_FILTER_OPERATOR_NOT_EQUAL";
    public static final String JSON_FILTER_OPERATOR_GREATER = "JSON_FILTER_OPERATOR_GREATER";
    public static final String JSON_FILTER_OPERATOR_GREATER_EQUAL = "JSON_FILTER_OPERATOR_GREATER_EQUAL";
    public static final String JSON_FILTER_OPERATOR_LESS = "JSON_FILTER_OPERATOR_LESS";
    public static final String JSON_FILTER_OPERATOR_LESS_EQUAL = "JSON_FILTER_OPERATOR_LESS_EQUAL";
    public static final String JSON_FILTER_OPERATOR_IN = "JSON_FILTER_OPERATOR_IN";
    public static final String JSON_FILTER_OPERATOR_NOT_IN = "JSON_FILTER_OPERATOR_NOT_IN";
    public static final String JSON_FILTER_OPERATOR_START_WITH = "JSON_FILTER_OPERATOR_START_WITH";
    public static final String JSON_FILTER_OPERATOR_CONTAIN = "JSON_FILTER_OPERATOR_CONTAIN";
    public static final String JSON_FILTER_MATCH_ALL = "JSON_FILTER_MATCH_ALL";
    public static final String JSON_FILTER_MATCH_ANY = "JSON_FILTER_MATCH_ANY";
    public static final String JSON_FILTER_APPLY_UNNEST = "JSON_FILTER_APPLY_UNNEST";
    public static final String JSON_FILTER_APPLY_AGGREGATION = "JSON_FILTER_APPLY_AGGREGATION";
    public static final String JSON_FILTER_APPLY_ALL = "JSON_FILTER_APPLY_ALL";
    /**
     * Holds this class's fully qualified name, the same text the constructor hands to MessagesBase
     * as the bundle base name; the two spell the same bundle, so renaming it means keeping both in
     * step.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.server.ServerConstantsLrb";
    /**
     * Created during static initialization, which runs when a static method is first called.
     * Static initializers run in textual order, so the string constants are in place before this
     * line. The private constructor makes this the only instance, and every static method below
     * dereferences it.
     */
    private static final ServerConstantsLrb INSTANCE = new ServerConstantsLrb();

    /**
     * Private, so no other object of this type can exist and callers reach the bundle only through
     * the static methods.
     */
    private ServerConstantsLrb() {
        // Passes the bundle base name and the loader that loaded this class to MessagesBase; which
        // loader is passed here decides where the bundle is sought, so a change here affects every
        // lookup.
        super("oracle.dmt.dataminer.server.ServerConstantsLrb", ServerConstantsLrb.class.getClassLoader());
    }

    /**
     * Exposes the bundle held by INSTANCE, for callers that need the ResourceBundle API directly
     * instead of these single-key wrappers.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Forwards to INSTANCE.getStringImpl with the key unchanged. What comes back for a null key or
     * a key with no entry is decided by MessagesBase, not here; for example,
     * getString(ALGO_KMEANS) passes the text "ALGO_KMEANS".
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Only forwards to getString, so get(key) and getString(key) always give the same result for
     * the same key.
     */
    public static String get(String key) {
        return getString(key);
    }

    /**
     * Returns the AWT Image that INSTANCE.getImageImpl resolves for the key; this class adds no
     * checking or caching of its own.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * args is the varargs array passed on as is; a call such as format(key) with no extra
     * arguments hands formatImpl an empty array rather than null, while format(key, 5) hands it a
     * one-element array holding the boxed value 5.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Returns the Swing Icon that INSTANCE.getIconImpl resolves for the key, again with no extra
     * handling in this class.
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Returns a boxed Integer rather than an int, exactly as getIntegerImpl gives it, so a caller
     * that unboxes the result must be ready for whatever that method returns when no number is
     * found.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
