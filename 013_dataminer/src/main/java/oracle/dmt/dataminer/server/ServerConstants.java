/*
 * Holds the fixed strings and numbers that the mining server code shares, grouped into static
 * nested classes by topic: setting names and their allowed values, algorithm and function names,
 * defaults and bounds, workflow status codes and option flags. Most groups pair each stored string
 * with an enum entry. That entry keeps the text ServerConstantsLrb.get returned for a key when the
 * enum was initialized. The group's toHuman and toSchema (or toAlgorithm) methods walk if-else
 * chains or loops to convert in either direction, and return null, or "unknown" in MiningType,
 * when nothing matches. Predicates test a stored value against one constant; several conversions
 * call equals on their argument and so need it non-null. The only mutable state is the two
 * HashMaps in MiningFunction and Algorithm, which static blocks fill when those classes are first
 * initialized.
 */
package oracle.dmt.dataminer.server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves only as a namespace: it declares no instance fields, and every nested class is static, so
 * callers reach values as ServerConstants.Group.NAME without an enclosing object.
 */
public class ServerConstants
{
	/**
	 * Equals 2147483647, the largest int, so every int value passes a less-or-equal test against
	 * it, while adding even 1 to it in int arithmetic wraps to a negative number.
	 */
	public static final int APPLY_TOPN_MAX_VALUE = Integer.MAX_VALUE;


	/**
	 * Contains constants associated with the mining type.
	 *
	 */
        public static class MiningType {
            /**
             * Stored mining types are mixed case. toHuman also accepts the all-caps form, so
             * "Categorical" and "CATEGORICAL" reach the same label, while "categorical" or
             * "CateGorical" fall through to "unknown".
             */
            public static final String CATEGORICAL = "Categorical";
            /**
             * Built with toUpperCase(Locale.ROOT), which gives "CATEGORICAL" whatever the default
             * locale is, so the derived string equals a stored "CATEGORICAL". The same applies to
             * NUMERICAL_ALL_CAPS and TEXT_ALL_CAPS.
             */
            private static final String CATEGORICAL_ALL_CAPS = CATEGORICAL.toUpperCase(Locale.ROOT);

            /**
             * Matched by toHuman only in exactly this spelling or as "NUMERICAL"; every other
             * casing gives "unknown".
             */
            public static final String NUMERICAL = "Numerical";
            private static final String NUMERICAL_ALL_CAPS = NUMERICAL.toUpperCase(Locale.ROOT);

            /**
             * toSchema returns this mixed-case form and never the all-caps one, so
             * toSchema(toHuman("TEXT")) gives "Text".
             */
            public static final String TEXT = "Text";
            /**
             * Neither toHuman nor toSchema tests this value: toHuman("TextCustom") returns
             * "unknown", and no label converts back to it.
             */
            public static final String TEXT_CUSTOM = "TextCustom";

            private static final String TEXT_ALL_CAPS = TEXT.toUpperCase(Locale.ROOT);

            /**
             * The three labels are read once, when MiningType is first initialized, and kept in
             * final fields, so toHuman and toSchema never see a later change in what
             * ServerConstantsLrb.get returns. Reading only CATEGORICAL does not start that
             * initialization, because the Java compiler inlines compile-time constant strings.
             */
            private static final String CATEGORICAL_HUMAN = ServerConstantsLrb.get("MINING_TYPE_CATEGORICAL");
        private static final String NUMERICAL_HUMAN = ServerConstantsLrb.get("MINING_TYPE_NUMERICAL");
        private static final String TEXT_HUMAN = ServerConstantsLrb.get("MINING_TYPE_TEXT");
        
        /**
         * Maps a stored mining type to its label through an if-else chain over the three types.
         * The argument must not be null, because compareTo is called on it and would throw a
         * NullPointerException.
         */
        public static String toHuman(String mining_type) {
        	// Returned as is when no branch matches, for example for "TextCustom" or an empty
        	// string, so callers get the literal "unknown" and never null.
        	String result = "unknown";
        	// compareTo(...) == 0 is an exact, case-sensitive equality test here. Each branch
        	// accepts two spellings: "CATEGORICAL" matches through CATEGORICAL_ALL_CAPS and yields
        	// CATEGORICAL_HUMAN.
        	if(mining_type.compareTo(CATEGORICAL) == 0 || mining_type.compareTo(CATEGORICAL_ALL_CAPS) == 0){
        		result = CATEGORICAL_HUMAN;
        	}else
        		if(mining_type.compareTo(NUMERICAL) == 0 || mining_type.compareTo(NUMERICAL_ALL_CAPS) == 0){
            		result = NUMERICAL_HUMAN;
            	}else
            		if(mining_type.compareTo(TEXT) == 0 || mining_type.compareTo(TEXT_ALL_CAPS) == 0){
                		result = TEXT_HUMAN;
                	} 
        	
        	return result;
        }

        /**
         * Inverse of toHuman: compares the argument with the three cached labels and returns the
         * mixed-case stored type, so toSchema(toHuman("NUMERICAL")) gives "Numerical". The
         * argument is compared with labels only and must be non-null for compareTo.
         */
        public static String toSchema(String miningFunction) {
        	// Unmatched text gives "unknown". That includes stored strings such as "Categorical",
        	// unless a label happens to be that same text.
        	String result = "unknown";
        	// If two looked-up labels were the same text, the earlier branch would win, so
        	// Categorical is tested before Numerical and Text.
        	if(miningFunction.compareTo(CATEGORICAL_HUMAN) == 0 ){
        		result = CATEGORICAL;
        	}else
        		if(miningFunction.compareTo(NUMERICAL_HUMAN) == 0){
            		result = NUMERICAL;
            	}else
            		if(miningFunction.compareTo(TEXT_HUMAN) == 0){
                		result = TEXT;
                	} 
        	
        	return result;
        }
    }

    /**
     * Contains possible usage types including TARGET.
     *
     */
    public static class UsageType {
    	/**
    	 * Each usage is a one-letter, upper-case code, and no helper here tests them, so callers
    	 * compare with equals against these exact letters; "N" is also the value of
    	 * BuildSettingPriorsOption.BUILD_SETTING_NB_USE_PRIOR_FALSE.
    	 */
    	public static final String NOT_USED = "N";
        public static final String INPUT = "I";
        public static final String TARGET = "T" ;
        public static final String SUPPLEMENTAL = "S" ;
    }

    /**
     * Mining Function (connect with mining ui)
     *
     */
    public static class MiningFunction {
        /**
         * Function names are stored in upper case. The is* predicates below ignore case, so
         * "classification" is also recognized, but getUIFunctionName needs this exact spelling.
         */
        public static final String CLASSIFICATION = "CLASSIFICATION";
        public static final String REGRESSION = "REGRESSION";
        public static final String CLUSTERING = "CLUSTERING";

        /**
         * ASSOCIATION and ASSOCIATION_IN_MODEL are two spellings of one function: both keys in
         * s_functionNames get the label for key "ASSOCIATION", while isAssociation matches only
         * "ASSOCIATION".
         */
        public static final String ASSOCIATION = "ASSOCIATION";
        public static final String ASSOCIATION_IN_MODEL = "ASSOCIATION_RULES";

        public static final String FEATURE_EXTRACTION = "FEATURE_EXTRACTION";
        /**
         * ATTRIBUTE_IMPORTANCE has a label in s_functionNames but no is* predicate, so callers
         * compare with it directly.
         */
        public static final String ATTRIBUTE_IMPORTANCE = "ATTRIBUTE_IMPORTANCE";
        public static final String ANOMALY_DETECTION = "ANOMALY_DETECTION";

        /**
         * Each predicate returns false for null instead of throwing, and otherwise uses
         * compareToIgnoreCase. So isClassification("Classification") is true, while
         * "CLASSIFICATION " with a trailing space is false.
         */
        public static boolean isClassification(String s) { return s==null?false:0 == s.compareToIgnoreCase(CLASSIFICATION); }
        /**
         * Matches only the full name "ANOMALY_DETECTION", in any case; a shorter "ANOMALY" gives
         * false.
         */
        public static boolean isAnomaly(String s) { return s==null?false:0 == s.compareToIgnoreCase(ANOMALY_DETECTION); }
        public static boolean isRegression(String s) { return s==null?false:0 == s.compareToIgnoreCase(REGRESSION); }
        public static boolean isClustering(String s) { return s==null?false:0 == s.compareToIgnoreCase(CLUSTERING); }
        /**
         * Matches "ASSOCIATION" only, so the model form "ASSOCIATION_RULES" gives false here
         * although s_functionNames has a label for it.
         */
        public static boolean isAssociation(String s) { return s==null?false:0 == s.compareToIgnoreCase(ASSOCIATION);}
        public static boolean isFeature(String s) { return s==null?false:0 == s.compareToIgnoreCase(FEATURE_EXTRACTION); }
        /**
         * Filled once by the static block below. This field initializer runs first because it
         * comes earlier in the class text, so the block finds an empty HashMap. The map ends with
         * eight entries keyed by the exact upper-case names.
         */
        private static HashMap<String,String> s_functionNames = new HashMap<String,String> ();
        
        /**
         * Looks the name up as an exact, case-sensitive key: "CLASSIFICATION" gives its label,
         * while "classification", an unlisted name or null gives null, since no null key was
         * stored.
         */
        public static String getUIFunctionName (String function_name)
        {
	        return s_functionNames.get(function_name);
        }

        /**
         * Runs when MiningFunction is first initialized, before any of its static methods can run.
         * Each label is read here once, and later changes in ServerConstantsLrb.get output are not
         * picked up.
         */
        static
        {
            s_functionNames.put(MiningFunction.CLASSIFICATION, ServerConstantsLrb.get("CLASSIFICATION"));
            s_functionNames.put(MiningFunction.REGRESSION, ServerConstantsLrb.get("REGRESSION"));
            s_functionNames.put(MiningFunction.CLUSTERING, ServerConstantsLrb.get("CLUSTERING"));
            s_functionNames.put(MiningFunction.ASSOCIATION, ServerConstantsLrb.get("ASSOCIATION"));
            // Uses the "ASSOCIATION" key again, so the model spelling and the setting spelling
            // show the same label.
            s_functionNames.put(MiningFunction.ASSOCIATION_IN_MODEL, ServerConstantsLrb.get("ASSOCIATION"));
            s_functionNames.put(MiningFunction.FEATURE_EXTRACTION, ServerConstantsLrb.get("FEATURE_EXTRACTION"));
            s_functionNames.put(MiningFunction.ATTRIBUTE_IMPORTANCE, ServerConstantsLrb.get("ATTRIBUTE_IMPORTANCE"));
            s_functionNames.put(MiningFunction.ANOMALY_DETECTION, ServerConstantsLrb.get("ANOMALY_DETECTION"));
            
       }
    }

    /**
     * Mining algorithm names, both the setting values and the names stored in models
     */
    public static class Algorithm {

        /**
         * These predicates match only the setting names with the ALGO_ prefix, ignoring case and
         * returning false for null; a model name such as "KMEANS" gives false. isSVM compares with
         * "ALGO_SUPPORT_VECTOR_MACHINES", so "ALGO_SUPPORT_VECTOR_MACHINE" without the final S
         * gives false.
         */
        public static boolean isSVM(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_SUPPORT_VECTOR_MACHINE); }
        public static boolean isDT(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_DECISION_TREE); }
        public static boolean isGLM(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_GENERALIZED_LINEAR_MODEL); }
        public static boolean isNB(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_NAIVE_BAYES); }
        public static boolean isKM(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_KMEANS); }
        /**
         * For example isOC("algo_o_cluster") is true, while isOC("O_CLUSTER") is false because
         * only the setting name is compared.
         */
        public static boolean isOC(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_O_CLUSTER); }
        public static boolean isEM(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_EXPECTATION_MAXIMIZATION); }
        public static boolean isNMF(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_NONNEGATIVE_MATRIX_FACTOR); }
        public static boolean isSVD(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_SINGULAR_VALUE_DECOMP); }
        public static boolean isPCA(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_PRINCIPAL_COMPONENT_ANALYSIS); }
        /**
         * ESA appears in this class only under its setting name, so isESA and the label map know
         * it only as "ALGO_EXPLICIT_SEMANTIC_ANALYS".
         */
        public static boolean isESA(String s) { return s==null?false:0 == s.compareToIgnoreCase(ALGO_EXPLICIT_SEMANTIC_ANALYS); }

        /**
         * Declared after the predicates that use them. That is legal because they are compile-time
         * constant strings, which are inlined and do not depend on initialization order.
         */
        public static final String ALGO_NAIVE_BAYES = "ALGO_NAIVE_BAYES";
        public static final String ALGO_ADAPTIVE_BAYES_NETWORK = "ALGO_ADAPTIVE_BAYES_NETWORK";
        /**
         * The value ends in "MACHINES", while the label key passed to ServerConstantsLrb.get ends
         * in "MACHINE". The map key is this value, so
         * getUIAlgorithmName("ALGO_SUPPORT_VECTOR_MACHINES") finds the label.
         */
        public static final String ALGO_SUPPORT_VECTOR_MACHINE = "ALGO_SUPPORT_VECTOR_MACHINES";

        public static final String ALGO_NONNEGATIVE_MATRIX_FACTOR = "ALGO_NONNEGATIVE_MATRIX_FACTOR";
        public static final String ALGO_SINGULAR_VALUE_DECOMP = "ALGO_SINGULAR_VALUE_DECOMP";
        public static final String ALGO_PRINCIPAL_COMPONENT_ANALYSIS = "ALGO_PRINCIPAL_COMPONENT_ANALYSIS";
        public static final String ALGO_EXPLICIT_SEMANTIC_ANALYS = "ALGO_EXPLICIT_SEMANTIC_ANALYS";

        /**
         * No is* predicate tests the Apriori, adaptive Bayes network or AI_MDL names; only
         * s_algorithmNames knows them.
         */
        public static final String ALGO_APRIORI_ASSOCIATION_RULES = "ALGO_APRIORI_ASSOCIATION_RULES";

        public static final String ALGO_KMEANS = "ALGO_KMEANS";
        public static final String ALGO_O_CLUSTER = "ALGO_O_CLUSTER";
        public static final String ALGO_EXPECTATION_MAXIMIZATION = "ALGO_EXPECTATION_MAXIMIZATION";

        /**
         * Pairs with the model name "MINIMUM_DESCRIPTION_LENGTH". It is the only pair here whose
         * model name is not the setting name with its "ALGO_" prefix removed.
         */
        public static final String ALGO_AI_MDL = "ALGO_AI_MDL";

        public static final String ALGO_DECISION_TREE = "ALGO_DECISION_TREE";
        public static final String ALGO_GENERALIZED_LINEAR_MODEL = "ALGO_GENERALIZED_LINEAR_MODEL";

        /**
         * Each *_IN_MODEL name is put into s_algorithmNames with the same label key as its ALGO_
         * counterpart, so both spellings show the same label.
         */
        public static final String ALGO_NAIVE_BAYES_IN_MODEL = "NAIVE_BAYES";
	    public static final String ALGO_ADAPTIVE_BAYES_NETWORK_IN_MODEL = "ADAPTIVE_BAYES_NETWORK";
	    public static final String ALGO_SUPPORT_VECTOR_MACHINE_IN_MODEL = "SUPPORT_VECTOR_MACHINES";

	    public static final String ALGO_NONNEGATIVE_MATRIX_FACTOR_IN_MODEL = "NONNEGATIVE_MATRIX_FACTOR";
	    public static final String ALGO_SINGULAR_VALUE_DECOMP_IN_MODEL = "SINGULAR_VALUE_DECOMP";
	    public static final String ALGO_PRINCIPAL_COMPONENT_ANALYSIS_IN_MODEL = "PRINCIPAL_COMPONENT_ANALYSIS";

	    public static final String ALGO_APRIORI_ASSOCIATION_RULES_IN_MODEL = "APRIORI_ASSOCIATION_RULES";

	    public static final String ALGO_KMEANS_IN_MODEL = "KMEANS";
	    public static final String ALGO_O_CLUSTER_IN_MODEL = "O_CLUSTER";
	    public static final String ALGO_EXPECTATION_MAXIMIZATION_IN_MODEL = "EXPECTATION_MAXIMIZATION";

	    public static final String ALGO_AI_MDL_IN_MODEL = "MINIMUM_DESCRIPTION_LENGTH";

        public static final String ALGO_DECISION_TREE_IN_MODEL = "DECISION_TREE";
        public static final String ALGO_GENERALIZED_LINEAR_MODEL_IN_MODEL = "GENERALIZED_LINEAR_MODEL";

        /**
         * Keys are the exact setting and model names. The field initializer runs before the static
         * block below because it comes first in the class text.
         */
        private static HashMap<String,String> s_algorithmNames = new HashMap<String,String> ();
        /**
         * Case-sensitive lookup: "ALGO_KMEANS" and "KMEANS" return the same label, while
         * "algo_kmeans", an unlisted name or null return null.
         */
        public static String getUIAlgorithmName(String algo_name)
        {
        	return s_algorithmNames.get(algo_name);
        }

        /**
         * Returns the map held by this class, not a copy. It holds 28 entries: 13 algorithms, each
         * under its setting name and its model name, and ESA and the R algorithm under their setting names.
         */
        public static HashMap<String,String> getAlgorithmMap()
        {
        	// Any put or remove made through the returned reference changes what
        	// getUIAlgorithmName answers for every caller.
        	return s_algorithmNames;
        }

        /**
         * Runs once, before any static method of Algorithm can execute, and captures each label at
         * that moment; later changes in ServerConstantsLrb.get output are not reflected. The two
         * puts for one algorithm pass the same key to ServerConstantsLrb.get.
         */
        static
        {
        	s_algorithmNames.put(Algorithm.ALGO_NAIVE_BAYES, ServerConstantsLrb.get("ALGO_NAIVE_BAYES"));
        	s_algorithmNames.put(Algorithm.ALGO_ADAPTIVE_BAYES_NETWORK, ServerConstantsLrb.get("ALGO_ADAPTIVE_BAYES_NETWORK"));
        	s_algorithmNames.put(Algorithm.ALGO_SUPPORT_VECTOR_MACHINE, ServerConstantsLrb.get("ALGO_SUPPORT_VECTOR_MACHINE"));

        	s_algorithmNames.put(Algorithm.ALGO_NONNEGATIVE_MATRIX_FACTOR, ServerConstantsLrb.get("ALGO_NONNEGATIVE_MATRIX_FACTOR"));
        	s_algorithmNames.put(Algorithm.ALGO_SINGULAR_VALUE_DECOMP, ServerConstantsLrb.get("ALGO_SINGULAR_VALUE_DECOMP"));
        	s_algorithmNames.put(Algorithm.ALGO_PRINCIPAL_COMPONENT_ANALYSIS, ServerConstantsLrb.get("ALGO_PRINCIPAL_COMPONENT_ANALYSIS"));

        	s_algorithmNames.put(Algorithm.ALGO_APRIORI_ASSOCIATION_RULES, ServerConstantsLrb.get("ALGO_APRIORI_ASSOCIATION_RULES"));

        	s_algorithmNames.put(Algorithm.ALGO_KMEANS, ServerConstantsLrb.get("ALGO_KMEANS"));
        	s_algorithmNames.put(Algorithm.ALGO_O_CLUSTER, ServerConstantsLrb.get("ALGO_O_CLUSTER"));
        	s_algorithmNames.put(Algorithm.ALGO_EXPECTATION_MAXIMIZATION, ServerConstantsLrb.get("ALGO_EXPECTATION_MAXIMIZATION"));

        	s_algorithmNames.put(Algorithm.ALGO_AI_MDL, ServerConstantsLrb.get("ALGO_AI_MDL"));

        	s_algorithmNames.put(Algorithm.ALGO_DECISION_TREE, ServerConstantsLrb.get("ALGO_DECISION_TREE"));
        	s_algorithmNames.put(Algorithm.ALGO_GENERALIZED_LINEAR_MODEL, ServerConstantsLrb.get("ALGO_GENERALIZED_LINEAR_MODEL"));

        	// Second half: model names reuse the setting-name label keys, so "NAIVE_BAYES" gets
        	// the label for key "ALGO_NAIVE_BAYES".
        	s_algorithmNames.put(Algorithm.ALGO_NAIVE_BAYES_IN_MODEL, ServerConstantsLrb.get("ALGO_NAIVE_BAYES"));
        	s_algorithmNames.put(Algorithm.ALGO_ADAPTIVE_BAYES_NETWORK_IN_MODEL, ServerConstantsLrb.get("ALGO_ADAPTIVE_BAYES_NETWORK"));
        	s_algorithmNames.put(Algorithm.ALGO_SUPPORT_VECTOR_MACHINE_IN_MODEL, ServerConstantsLrb.get("ALGO_SUPPORT_VECTOR_MACHINE"));

        	s_algorithmNames.put(Algorithm.ALGO_NONNEGATIVE_MATRIX_FACTOR_IN_MODEL, ServerConstantsLrb.get("ALGO_NONNEGATIVE_MATRIX_FACTOR"));
        	s_algorithmNames.put(Algorithm.ALGO_SINGULAR_VALUE_DECOMP_IN_MODEL, ServerConstantsLrb.get("ALGO_SINGULAR_VALUE_DECOMP"));
        	s_algorithmNames.put(Algorithm.ALGO_PRINCIPAL_COMPONENT_ANALYSIS_IN_MODEL, ServerConstantsLrb.get("ALGO_PRINCIPAL_COMPONENT_ANALYSIS"));

        	s_algorithmNames.put(Algorithm.ALGO_APRIORI_ASSOCIATION_RULES_IN_MODEL, ServerConstantsLrb.get("ALGO_APRIORI_ASSOCIATION_RULES"));

        	s_algorithmNames.put(Algorithm.ALGO_KMEANS_IN_MODEL, ServerConstantsLrb.get("ALGO_KMEANS"));
        	s_algorithmNames.put(Algorithm.ALGO_O_CLUSTER_IN_MODEL, ServerConstantsLrb.get("ALGO_O_CLUSTER"));
        	s_algorithmNames.put(Algorithm.ALGO_EXPECTATION_MAXIMIZATION_IN_MODEL, ServerConstantsLrb.get("ALGO_EXPECTATION_MAXIMIZATION"));

        	s_algorithmNames.put(Algorithm.ALGO_AI_MDL_IN_MODEL, ServerConstantsLrb.get("ALGO_AI_MDL"));

        	s_algorithmNames.put(Algorithm.ALGO_DECISION_TREE_IN_MODEL, ServerConstantsLrb.get("ALGO_DECISION_TREE"));
        	s_algorithmNames.put(Algorithm.ALGO_GENERALIZED_LINEAR_MODEL_IN_MODEL, ServerConstantsLrb.get("ALGO_GENERALIZED_LINEAR_MODEL"));

        	s_algorithmNames.put(Algorithm.ALGO_EXPLICIT_SEMANTIC_ANALYS, ServerConstantsLrb.get("ALGO_EXPLICIT_SEMANTIC_ANALYS"));
        	// This entry uses a literal key that has no constant in this class, so callers must
        	// spell "ALGO_R_USER_DEFINED" exactly to find it.
        	s_algorithmNames.put("ALGO_R_USER_DEFINED", ServerConstantsLrb.get("ALGO_R_USER_DEFINED"));
        }
    }

    /**
     * Association setting names, plus three interfaces of bounds and defaults. Interface fields
     * are implicitly public static final, so UPPER_BOUND.ASSO_MAX_RULE_LENGTH (20) and
     * LOWER_BOUND.ASSO_MAX_RULE_LENGTH (2) are separate int constants reached through the
     * interface name, apart from the setting string here.
     */
    public static class AssocSettings {
        public static final String ASSO_MAX_RULE_LENGTH = "ASSO_MAX_RULE_LENGTH";

        public static final String ASSO_MIN_CONFIDENCE = "ASSO_MIN_CONFIDENCE";
        public static final String ASSO_MIN_SUPPORT = "ASSO_MIN_SUPPORT";


        /**
         * Upper ends of the ranges, with LOWER_BOUND giving the lower ends: maximum rule length
         * from 2 to 20, and confidence and support from 0.0 to 1.0.
         */
        public interface UPPER_BOUND {
            int ASSO_MAX_RULE_LENGTH = 20;
            double ASSO_MAX_CONFIDENCE = 1.0;
            double ASSO_MAX_SUPPORT = 1.0;
        }

        /**
         * The lower bound for rule length keeps the name ASSO_MAX_RULE_LENGTH because it bounds
         * that same setting from below, so 2 is the smallest maximum rule length in the range.
         */
        public interface LOWER_BOUND {
            int ASSO_MAX_RULE_LENGTH = 2;
            double ASSO_MIN_CONFIDENCE = 0.0;
            double ASSO_MIN_SUPPORT = 0.0;
        }

        /**
         * Defaults: rule length 4, between the bounds 2 and 20, confidence 0.1 and support 0.01,
         * both within 0.0 to 1.0.
         */
        public interface  DEFAULTS {
            int ASSO_DEF_RULE_LENGTH = 4;
            double ASSO_DEF_CONFIDENCE = 0.1;
            double ASSO_DEF_SUPPORT = 0.01;
            /**
             * Minimum support count of a rule, used when items are grouped.
             */
            BigInteger ASSO_DEF_SUPPORT_COUNT = BigInteger.ONE;
            /**
             * No aggregates and no include/exclude item lists by default; readers check for null.
             */
            oracle.dmt.dataminer.workflow.xmlschema.ASSOAGGREGATES ASSO_AGGREGATES = null;
            oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType ASSO_ANT_IN_RULES = null;
            oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType ASSO_ANT_EX_RULES = null;
            oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType ASSO_CONS_IN_RULES = null;
            oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType ASSO_CONS_EX_RULES = null;
        }

    }

    /**
     * Clustering settings (K-Means, O-Cluster, Expectation Maximization)
     * and their valid values
     */
    public static class ClusteringSetings {
    
        /**
         * Setting names and their values share this class. The _STR suffix marks a value whose
         * plain name is taken by an enum constant, such as KMNS_COSINE_STR here and
         * KMNS_DISTANCE_OPTION.KMNS_COSINE below.
         */
        public static final String CLUS_NUM_CLUSTERS = "CLUS_NUM_CLUSTERS";
        public static final String KMNS_BLOCK_GROWTH = "KMNS_BLOCK_GROWTH";
        public static final String KMNS_CONV_TOLERANCE = "KMNS_CONV_TOLERANCE";
        /**
         * The value of KMNS_DISTANCE is one of the three *_STR strings that follow; toHuman and
         * toAlgorithm convert between them and the labels of KMNS_DISTANCE_OPTION.
         */
        public static final String KMNS_DISTANCE = "KMNS_DISTANCE";
        public static final String KMNS_COSINE_STR = "KMNS_COSINE";
        public static final String KMNS_EUCLIDEAN_STR = "KMNS_EUCLIDEAN";
        public static final String KMNS_FAST_COSINE_STR = "KMNS_FAST_COSINE";
    
        public static final String KMNS_ITERATIONS = "KMNS_ITERATIONS";
        public static final String KMNS_MIN_PCT_ATTR_SUPPORT = "KMNS_MIN_PCT_ATTR_SUPPORT";
        public static final String KMNS_NUM_BINS = "KMNS_NUM_BINS";
        public static final String KMNS_SPLIT_CRITERION = "KMNS_SPLIT_CRITERION";
        public static final String KMNS_SIZE_STR = "KMNS_SIZE";
        public static final String KMNS_VARIANCE_STR = "KMNS_VARIANCE";
        public static final String OCLT_MAX_BUFFER = "OCLT_MAX_BUFFER";
        public static final String OCLT_SENSITIVITY = "OCLT_SENSITIVITY";
    
        /**
         * These three strings are the same as in GLMSettings and NMFSettings, and each of those
         * classes has its own enum of labels for them.
         */
        public static final String ODMS_APPROXIMATE_COMPUTATION = "ODMS_APPROXIMATE_COMPUTATION";
        public static final String ODMS_APPR_COMP_ENABLE = "ODMS_APPR_COMP_ENABLE";
        public static final String ODMS_APPR_COMP_DISABLE = "ODMS_APPR_COMP_DISABLE";
    
        public static final String EMCS_NUM_COMPONENTS = "EMCS_NUM_COMPONENTS";
    
        public static final String EMCS_CLUSTER_COMPONENTS = "EMCS_CLUSTER_COMPONENTS";
        public static final String EMCS_CLUSTER_COMP_ENABLE = "EMCS_CLUSTER_COMP_ENABLE";
        public static final String EMCS_CLUSTER_COMP_DISABLE = "EMCS_CLUSTER_COMP_DISABLE";
    
        public static final String EMCS_CLUSTER_THRESH = "EMCS_CLUSTER_THRESH";
        public static final String EMCS_MAX_NUM_ATTR_2D = "EMCS_MAX_NUM_ATTR_2D";
    
        public static final String EMCS_NUM_PROJECTIONS = "EMCS_NUM_PROJECTIONS";
        public static final String EMCS_NUM_QUANTILE_BINS = "EMCS_NUM_QUANTILE_BINS";
        public static final String EMCS_NUM_TOPN_BINS = "EMCS_NUM_TOPN_BINS";
        public static final String EMCS_NUM_EQUIWIDTH_BINS = "EMCS_NUM_EQUIWIDTH_BINS";
        public static final String EMCS_MIN_PCT_ATTR_SUPPORT = "EMCS_MIN_PCT_ATTR_SUPPORT";
    
        /**
         * Setting name first, then its allowed values; the EMCS groups below follow the same
         * layout.
         */
        public static final String EMCS_CLUSTER_STATISTICS = "EMCS_CLUSTER_STATISTICS";
        public static final String EMCS_CLUS_STATS_ENABLE = "EMCS_CLUS_STATS_ENABLE";
        public static final String EMCS_CLUS_STATS_DISABLE = "EMCS_CLUS_STATS_DISABLE";
    
        public static final String EMCS_NUM_DISTRIBUTION = "EMCS_NUM_DISTRIBUTION";
        public static final String EMCS_NUM_DISTR_BERNOULLI = "EMCS_NUM_DISTR_BERNOULLI";
        public static final String EMCS_NUM_DISTR_GAUSSIAN = "EMCS_NUM_DISTR_GAUSSIAN";
        public static final String EMCS_NUM_DISTR_SYSTEM = "EMCS_NUM_DISTR_SYSTEM";
    
        public static final String EMCS_NUM_ITERATIONS = "EMCS_NUM_ITERATIONS";
        public static final String EMCS_LOGLIKE_IMPROVEMENT = "EMCS_LOGLIKE_IMPROVEMENT";
    
        public static final String EMCS_LINKAGE_FUNCTION = "EMCS_LINKAGE_FUNCTION";
        public static final String EMCS_LINKAGE_SINGLE = "EMCS_LINKAGE_SINGLE";
        public static final String EMCS_LINKAGE_AVERAGE = "EMCS_LINKAGE_AVERAGE";
        public static final String EMCS_LINKAGE_COMPLETE = "EMCS_LINKAGE_COMPLETE";
    
        public static final String EMCS_CONVERGENCE_CRITERION = "EMCS_CONVERGENCE_CRITERION";
        public static final String EMCS_CONV_CRIT_HELDASIDE = "EMCS_CONV_CRIT_HELDASIDE";
        public static final String EMCS_CONV_CRIT_BIC = "EMCS_CONV_CRIT_BIC";
    
        public static final String EMCS_ATTRIBUTE_FILTER = "EMCS_ATTRIBUTE_FILTER";
        public static final String EMCS_ATTR_FILTER_ENABLE = "EMCS_ATTR_FILTER_ENABLE";
        public static final String EMCS_ATTR_FILTER_DISABLE = "EMCS_ATTR_FILTER_DISABLE";
    
        /**
         * Each option enum stores the text ServerConstantsLrb.get returned for its key when the
         * enum class was initialized, and value() hands back that stored text. For the enums that
         * toAlgorithm and toHuman use, each constant's name equals the stored value it converts
         * to.
         */
        public static enum EMCS_NUM_DISTRIBUTION_OPTION {
            EMCS_NUM_DISTR_BERNOULLI(ServerConstantsLrb.get("EMCS_NUM_DISTR_BERNOULLI")),
            EMCS_NUM_DISTR_GAUSSIAN(ServerConstantsLrb.get("EMCS_NUM_DISTR_GAUSSIAN")),
            EMCS_NUM_DISTR_SYSTEM(ServerConstantsLrb.get("EMCS_NUM_DISTR_SYSTEM"));
            
            /**
             * Final and set only by the constructor, so each label stays fixed once the enum is
             * initialized.
             */
            private final String value;
            EMCS_NUM_DISTRIBUTION_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        /**
         * The three linkage labels; toAlgorithm maps them to EMCS_LINKAGE_SINGLE,
         * EMCS_LINKAGE_AVERAGE and EMCS_LINKAGE_COMPLETE.
         */
        public static enum EMCS_LINKAGE_FUNCTION_OPTION {
            EMCS_LINKAGE_SINGLE(ServerConstantsLrb.get("EMCS_LINKAGE_SINGLE")),
            EMCS_LINKAGE_AVERAGE(ServerConstantsLrb.get("EMCS_LINKAGE_AVERAGE")),
            EMCS_LINKAGE_COMPLETE(ServerConstantsLrb.get("EMCS_LINKAGE_COMPLETE"));
            
            private final String value;
            EMCS_LINKAGE_FUNCTION_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        /**
         * The two convergence labels, for the held-aside and BIC values.
         */
        public static enum EMCS_CONVERGENCE_CRITERION_OPTION {
            EMCS_CONV_CRIT_HELDASIDE(ServerConstantsLrb.get("EMCS_CONV_CRIT_HELDASIDE")),
            EMCS_CONV_CRIT_BIC(ServerConstantsLrb.get("EMCS_CONV_CRIT_BIC"));
            
            private final String value;
            EMCS_CONVERGENCE_CRITERION_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        /**
         * GLMSettings and NMFSettings declare enums of the same name. Each reads the same two keys
         * but is initialized on its own, so code outside must say which class's enum it means.
         */
        public static enum ODMS_APPROXIMATE_COMPUTATION_OPTION {
            ODMS_APPR_COMP_ENABLE(ServerConstantsLrb.get("ODMS_APPR_COMP_ENABLE")),
            ODMS_APPR_COMP_DISABLE(ServerConstantsLrb.get("ODMS_APPR_COMP_DISABLE"));
            
            private final String value;
            ODMS_APPROXIMATE_COMPUTATION_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        public static enum EMCS_ATTRIBUTE_FILTER_OPTION {
            EMCS_ATTR_FILTER_ENABLE(ServerConstantsLrb.get("EMCS_ATTR_FILTER_ENABLE")),
            EMCS_ATTR_FILTER_DISABLE(ServerConstantsLrb.get("EMCS_ATTR_FILTER_DISABLE"));
            
            private final String value;
            EMCS_ATTRIBUTE_FILTER_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        
        /**
         * The level-details, model-search and remove-components enums have labels but no branch in
         * toAlgorithm or toHuman, so those methods return null for their text.
         */
        public static enum EMCS_LEVEL_DETAILS_OPTION {
            EMCS_LEVEL_DETAILS_ALL(ServerConstantsLrb.get("EMCS_LEVEL_DETAILS_ALL")),
            EMCS_LEVEL_DETAILS_HIERARCHY(ServerConstantsLrb.get("EMCS_LEVEL_DETAILS_HIERARCHY"));
            
            private final String value;
            EMCS_LEVEL_DETAILS_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        public static enum EMCS_MODEL_SEARCH_OPTION {
            EMCS_MODEL_SEARCH_ENABLE(ServerConstantsLrb.get("EMCS_MODEL_SEARCH_ENABLE")),
            EMCS_MODEL_SEARCH_DISABLE(ServerConstantsLrb.get("EMCS_MODEL_SEARCH_DISABLE"));
            
            private final String value;
            EMCS_MODEL_SEARCH_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        public static enum EMCS_REMOVE_COMPONENTS_OPTION {
            EMCS_REMOVE_COMPS_ENABLE(ServerConstantsLrb.get("EMCS_REMOVE_COMPS_ENABLE")),
            EMCS_REMOVE_COMPS_DISABLE(ServerConstantsLrb.get("EMCS_REMOVE_COMPS_DISABLE"));
            
            private final String value;
            EMCS_REMOVE_COMPONENTS_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        
        /**
         * Label keys here start with "KMEANS_" rather than "KMNS_", so the key behind KMNS_COSINE
         * is "KMEANS_COSINE".
         */
        public static enum KMNS_DISTANCE_OPTION {

            KMNS_COSINE(ServerConstantsLrb.get("KMEANS_COSINE")),
            KMNS_EUCLIDEAN(ServerConstantsLrb.get("KMEANS_EUCLIDEAN")),
            KMNS_FAST_COSINE(ServerConstantsLrb.get("KMEANS_FAST_COSINE"));
            
            private final String value;
            KMNS_DISTANCE_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        
        /**
         * Split criterion labels for size and variance; toAlgorithm turns them into KMNS_SIZE_STR
         * and KMNS_VARIANCE_STR.
         */
        public static enum KMNS_SPLIT_CRITERION_OPTION {
            KMNS_SIZE(ServerConstantsLrb.get("KMEANS_SIZE")),
            KMNS_VARIANCE(ServerConstantsLrb.get("KMEANS_VARIANCE"));
            
            private final String value;
            KMNS_SPLIT_CRITERION_OPTION(String v) {
                value = v;
            }
            public String value() {
                return value;
            }
        }
        
        /**
         * Converts a label to its stored value by testing, in order, the K-Means, EM and
         * approximate-computation labels with equals. The first match wins, so if two labels were
         * the same text only the earlier value could come back; the label of KMNS_EUCLIDEAN yields
         * "KMNS_EUCLIDEAN". The argument must be non-null, and an unmatched label returns null.
         */
        public static String toAlgorithm (String humanString) {
            //Check for KMeans
            if(humanString.equals(KMNS_DISTANCE_OPTION.KMNS_COSINE.value())) return KMNS_COSINE_STR;
            else if(humanString.equals(KMNS_DISTANCE_OPTION.KMNS_FAST_COSINE.value())) return KMNS_FAST_COSINE_STR;
            else if(humanString.equals(KMNS_DISTANCE_OPTION.KMNS_EUCLIDEAN.value())) return KMNS_EUCLIDEAN_STR;
            else if(humanString.equals(KMNS_SPLIT_CRITERION_OPTION.KMNS_SIZE.value())) return KMNS_SIZE_STR;
            else if(humanString.equals(KMNS_SPLIT_CRITERION_OPTION.KMNS_VARIANCE.value())) return KMNS_VARIANCE_STR;
    
            //Check for EM
            else if(humanString.equals(EMCS_NUM_DISTRIBUTION_OPTION.EMCS_NUM_DISTR_BERNOULLI.value())) return EMCS_NUM_DISTR_BERNOULLI;
            else if(humanString.equals(EMCS_NUM_DISTRIBUTION_OPTION.EMCS_NUM_DISTR_GAUSSIAN.value())) return EMCS_NUM_DISTR_GAUSSIAN;
            else if(humanString.equals(EMCS_NUM_DISTRIBUTION_OPTION.EMCS_NUM_DISTR_SYSTEM.value())) return EMCS_NUM_DISTR_SYSTEM;
    
            else if(humanString.equals(EMCS_LINKAGE_FUNCTION_OPTION.EMCS_LINKAGE_SINGLE.value())) return EMCS_LINKAGE_SINGLE;
            else if(humanString.equals(EMCS_LINKAGE_FUNCTION_OPTION.EMCS_LINKAGE_AVERAGE.value())) return EMCS_LINKAGE_AVERAGE;
            else if(humanString.equals(EMCS_LINKAGE_FUNCTION_OPTION.EMCS_LINKAGE_COMPLETE.value())) return EMCS_LINKAGE_COMPLETE;
    
            else if(humanString.equals(EMCS_CONVERGENCE_CRITERION_OPTION.EMCS_CONV_CRIT_HELDASIDE.value())) return EMCS_CONV_CRIT_HELDASIDE;
            else if(humanString.equals(EMCS_CONVERGENCE_CRITERION_OPTION.EMCS_CONV_CRIT_BIC.value())) return EMCS_CONV_CRIT_BIC;
    
            else if(humanString.equals(EMCS_ATTRIBUTE_FILTER_OPTION.EMCS_ATTR_FILTER_ENABLE.value())) return EMCS_ATTR_FILTER_ENABLE;
            else if(humanString.equals(EMCS_ATTRIBUTE_FILTER_OPTION.EMCS_ATTR_FILTER_DISABLE.value())) return EMCS_ATTR_FILTER_DISABLE;
    
            //Check for approximate computation
            else if(humanString.equals(ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value())) return ODMS_APPR_COMP_ENABLE;
            else if(humanString.equals(ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE.value())) return ODMS_APPR_COMP_DISABLE;
    
            //Failure
            else return null;
        }
        
        /**
         * Reverse direction. The stored values are all different, so order does not matter:
         * "EMCS_LINKAGE_AVERAGE" returns the average-linkage label. Null throws a
         * NullPointerException from equals, and unknown text returns null, including setting names
         * such as "KMNS_DISTANCE".
         */
        public static String toHuman (String ddlValue) {
            //Check for KMeans
            if(ddlValue.equals(KMNS_COSINE_STR)) return KMNS_DISTANCE_OPTION.KMNS_COSINE.value();
            else if(ddlValue.equals(KMNS_FAST_COSINE_STR)) return KMNS_DISTANCE_OPTION.KMNS_FAST_COSINE.value();
            else if(ddlValue.equals(KMNS_EUCLIDEAN_STR)) return KMNS_DISTANCE_OPTION.KMNS_EUCLIDEAN.value();
            else if(ddlValue.equals(KMNS_SIZE_STR)) return KMNS_SPLIT_CRITERION_OPTION.KMNS_SIZE.value();
            else if(ddlValue.equals(KMNS_VARIANCE_STR)) return KMNS_SPLIT_CRITERION_OPTION.KMNS_VARIANCE.value();
    
            //Check for EM
            else if(ddlValue.equals(EMCS_NUM_DISTR_BERNOULLI)) return EMCS_NUM_DISTRIBUTION_OPTION.EMCS_NUM_DISTR_BERNOULLI.value();
            else if(ddlValue.equals(EMCS_NUM_DISTR_GAUSSIAN)) return EMCS_NUM_DISTRIBUTION_OPTION.EMCS_NUM_DISTR_GAUSSIAN.value();
            else if(ddlValue.equals(EMCS_NUM_DISTR_SYSTEM)) return EMCS_NUM_DISTRIBUTION_OPTION.EMCS_NUM_DISTR_SYSTEM.value();
    
            else if(ddlValue.equals(EMCS_LINKAGE_SINGLE)) return EMCS_LINKAGE_FUNCTION_OPTION.EMCS_LINKAGE_SINGLE.value();
            else if(ddlValue.equals(EMCS_LINKAGE_AVERAGE)) return EMCS_LINKAGE_FUNCTION_OPTION.EMCS_LINKAGE_AVERAGE.value();
            else if(ddlValue.equals(EMCS_LINKAGE_COMPLETE)) return EMCS_LINKAGE_FUNCTION_OPTION.EMCS_LINKAGE_COMPLETE.value();
    
            else if(ddlValue.equals(EMCS_CONV_CRIT_HELDASIDE)) return EMCS_CONVERGENCE_CRITERION_OPTION.EMCS_CONV_CRIT_HELDASIDE.value();
            else if(ddlValue.equals(EMCS_CONV_CRIT_BIC)) return EMCS_CONVERGENCE_CRITERION_OPTION.EMCS_CONV_CRIT_BIC.value();
    
            else if(ddlValue.equals(EMCS_ATTR_FILTER_ENABLE)) return EMCS_ATTRIBUTE_FILTER_OPTION.EMCS_ATTR_FILTER_ENABLE.value();
            else if(ddlValue.equals(EMCS_ATTR_FILTER_DISABLE)) return EMCS_ATTRIBUTE_FILTER_OPTION.EMCS_ATTR_FILTER_DISABLE.value();
    
            //Check for approximate computation
            else if(ddlValue.equals(ODMS_APPR_COMP_ENABLE)) return ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value();
            else if(ddlValue.equals(ODMS_APPR_COMP_DISABLE)) return ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE.value();
    
            //Failure
            else return null;
        }
        
        /**
         * Inside DEFAULTS a field with the same spelling as an outer constant hides it. So
         * DEFAULTS.KMNS_ITERATIONS is the int 20, while ClusteringSetings.KMNS_ITERATIONS stays
         * the setting name. String defaults reuse the value constants and are accepted by toHuman.
         */
        public interface  DEFAULTS {
            /**
             * Default of 10 for the shared CLUS_NUM_CLUSTERS setting, which is not tied to one
             * algorithm's prefix.
             */
            int CLUS_NUM_CLUSTERS = 10;
    
            //K-Means
            int KMNS_BLOCK_GROWTH = 2;
            double KMNS_CONV_TOLERANCE = 0.01;
            int KMNS_ITERATIONS = 20;
            double KMNS_MIN_PCT_ATTR_SUPPORT = 0.1;
            int KMNS_NUM_BINS = 10;
            /**
             * The seed default is a BigInteger zero, unlike the int and double defaults around it.
             */
            BigInteger KMNS_RANDOM_SEED = BigInteger.ZERO;
            /**
             * The defaults are Euclidean distance and, on the next line, variance as the split
             * criterion; both are value strings that toHuman accepts.
             */
            String KMNSDISTANCE = KMNS_EUCLIDEAN_STR;
            String KMNSSPLITCRITERION = KMNS_VARIANCE_STR;
    
            //O-Cluster
            int OCLT_MAX_BUFFER = 50000; 
            /**
             * Sensitivity default of 0.5, given as a double.
             */
            double OCLT_SENSITIVITY = 0.5;
    
            //E-M
            int EMCS_NUM_COMPONENTS = 20;
            /**
             * DEFAULTS.EMCS_CLUSTER_COMPONENTS holds the value "EMCS_CLUSTER_COMP_ENABLE", while
             * ClusteringSetings.EMCS_CLUSTER_COMPONENTS stays the setting name, because the inner
             * field hides the outer one.
             */
            String EMCS_CLUSTER_COMPONENTS = EMCS_CLUSTER_COMP_ENABLE;
            double EMCS_CLUSTER_THRESH = 2.0;
            int EMCS_MAX_NUM_ATTR_2D = 50;
            int EMCS_NUM_PROJECTIONS = 50;
            int EMCS_NUM_EQUIWIDTH_BINS = 11;
            double EMCS_MIN_PCT_ATTR_SUPPORT = 0.1;
            String EMCS_CLUSTER_STATISTICS = EMCS_CLUS_STATS_ENABLE;
            String EMCS_NUM_DISTRIBUTION = EMCS_NUM_DISTR_SYSTEM;
            /**
             * EM iteration and convergence defaults: 100 iterations and a log-likelihood
             * improvement of 0.001.
             */
            int EMCS_NUM_ITERATIONS = 100;
            double EMCS_LOGLIKE_IMPROVEMENT = 0.001;
            /**
             * Single linkage is the default, one of the three EMCS_LINKAGE values.
             */
            String EMCS_LINKAGE_FUNCTION = EMCS_LINKAGE_SINGLE;
        }
    }

	/**
	 * Generalized Linear Model settings and their valid values
	 */
	public static class GLMSettings {
	    public static final String GLMS_CONF_LEVEL = "GLMS_CONF_LEVEL"; // confidence level; default 0.95

	    public static final String GLMS_DIAGNOSTICS_TABLE_NAME = "GLMS_DIAGNOSTICS_TABLE_NAME"; // name of the diagnostics table
	    public static final String GLMS_REFERENCE_CLASS_NAME = "GLMS_REFERENCE_CLASS_NAME"; // reference class name for binary classification

	    public static final String GLMS_RIDGE_REGRESSION = "GLMS_RIDGE_REGRESSION"; // whether ridge regression is enabled
	    public static final String GLMS_RIDGE_REG_ENABLE = "GLMS_RIDGE_REG_ENABLE";
	    public static final String GLMS_RIDGE_REG_DISABLE = "GLMS_RIDGE_REG_DISABLE";

	    public static final String GLMS_RIDGE_VALUE = "GLMS_RIDGE_VALUE"; // value of ridge parameter, only valid when
																		// ridge is enabled
	    public static final String GLMS_VIF_FOR_RIDGE = "GLMS_VIF_FOR_RIDGE"; // checks the predictor matrix for
																			// multicollinearity

	    public static final String GLMS_VIF_RIDGE_ENABLE = "GLMS_VIF_RIDGE_ENABLE";
	    public static final String GLMS_VIF_RIDGE_DISABLE = "GLMS_VIF_RIDGE_DISABLE";

	    /**
	     * The value starts with "ODMS_", not "GLMS_", so it is the same string as
	     * GlobalSettings.ODMS_MISSING_VALUE_TREATMENT. The next three constants likewise equal
	     * their GlobalSettings counterparts.
	     */
	    public static final String GLMS_MISSING_VALUE_TREATMENT = "ODMS_MISSING_VALUE_TREATMENT"; // specifies how missing
																									// values are treated
	    public static final String GLMS_MISSING_VALUE_MEAN_MODE = "ODMS_MISSING_VALUE_MEAN_MODE";
	    public static final String GLMS_MISSING_VALUE_DELETE_ROW = "ODMS_MISSING_VALUE_DELETE_ROW";
	    public static final String GLMS_ROW_WEIGHT_COLUMN_NAME = "ODMS_ROW_WEIGHT_COLUMN_NAME"; // specifies the weight
																								// column
	    public static final String GLMS_FTR_SEL_CRIT = "GLMS_FTR_SEL_CRIT"; // the criterion used for feature selection
	    public static final String GLMS_FTR_SEL_AIC = "GLMS_FTR_SEL_AIC";
	    public static final String GLMS_FTR_SEL_SBIC = "GLMS_FTR_SEL_SBIC";
	    public static final String GLMS_FTR_SEL_RIC = "GLMS_FTR_SEL_RIC";
	    /**
	     * The constant named GLMS_SEL_ALPHA_INV holds the value "GLMS_FTR_SEL_ALPHA_INV". toHuman
	     * expects the value, so toHuman("GLMS_SEL_ALPHA_INV") returns null.
	     */
	    public static final String GLMS_SEL_ALPHA_INV = "GLMS_FTR_SEL_ALPHA_INV";

	    public static final String GLMS_MAX_FEATURES = "GLMS_MAX_FEATURES"; // max number of features
	    /**
	     * Its enable and disable values have no enum and no branch in toAlgorithm or toHuman.
	     * DEFAULTS.GLMS_SELECT_BLOCK picks the disable value.
	     */
	    public static final String GLMS_SELECT_BLOCK = "GLMS_SELECT_BLOCK"; // whether attributes involved in a data
																			// preparation are treated as a block for
																			// feature selection; default: disabled
	    public static final String GLMS_SELECT_BLOCK_DISABLE = "GLMS_SELECT_BLOCK_DISABLE";
	    public static final String GLMS_SELECT_BLOCK_ENABLE = "GLMS_SELECT_BLOCK_ENABLE";

	    public static final String GLMS_PRUNE_MODEL = "GLMS_PRUNE_MODEL"; // whether model terms that are not significant
																			// are pruned; default: enabled
	    public static final String GLMS_PRUNE_MODEL_ENABLE = "GLMS_PRUNE_MODEL_ENABLE";
	    public static final String GLMS_PRUNE_MODEL_DISABLE = "GLMS_PRUNE_MODEL_DISABLE";
	    public static final String GLMS_FTR_ACCEPTANCE = "GLMS_FTR_ACCEPTANCE"; // strictness of feature acceptance
	    public static final String GLMS_FTR_ACCEPTANCE_STRICT = "GLMS_FTR_ACCEPTANCE_STRICT";
	    public static final String GLMS_FTR_ACCEPTANCE_RELAXED = "GLMS_FTR_ACCEPTANCE_RELAXED";

	    public static final String GLMS_FTR_GENERATION = "GLMS_FTR_GENERATION"; // whether feature generation is enabled
	    public static final String GLMS_FTR_GENERATION_ENABLE = "GLMS_FTR_GENERATION_ENABLE";
	    public static final String GLMS_FTR_GENERATION_DISABLE = "GLMS_FTR_GENERATION_DISABLE";

	    // specifies whether approximate computation of aggregates is allowed
	    public static final String ODMS_APPROXIMATE_COMPUTATION = "ODMS_APPROXIMATE_COMPUTATION";
	    public static final String ODMS_APPR_COMP_ENABLE = "ODMS_APPR_COMP_ENABLE";
	    public static final String ODMS_APPR_COMP_DISABLE = "ODMS_APPR_COMP_DISABLE";

	    public static final String GLMS_FTR_SELECTION = "GLMS_FTR_SELECTION"; // whether feature selection is enabled
	    public static final String GLMS_FTR_SELECTION_ENABLE = "GLMS_FTR_SELECTION_ENABLE";
	    public static final String GLMS_FTR_SELECTION_DISABLE = "GLMS_FTR_SELECTION_DISABLE";
	    public static final String GLMS_FTR_GEN_METHOD = "GLMS_FTR_GEN_METHOD"; // the feature generation method
	    public static final String GLMS_FTR_GEN_QUADRATIC = "GLMS_FTR_GEN_QUADRATIC";
	    public static final String GLMS_FTR_GEN_CUBIC = "GLMS_FTR_GEN_CUBIC";
	    public static final String GLMS_FTR_IDENTIFICATION = "GLMS_FTR_IDENTIFICATION"; // how feature dependencies
																						// are identified
	    public static final String GLMS_FTR_IDENTIFICATION_QUICK = "GLMS_FTR_IDENTIFICATION_QUICK";
	    public static final String GLMS_FTR_IDENTIFICATION_COMPLETE = "GLMS_FTR_IDENTIFICATION_COMPLETE";

	    /**
	     * Like the clustering enums, each constant keeps its label from enum initialization, and
	     * the constant's name equals the stored value toAlgorithm returns for that label.
	     */
	    public static enum GLMS_PRUNE_MODEL_OPTION
	    {
	        GLMS_PRUNE_MODEL_ENABLE (ServerConstantsLrb.get("GLMS_PRUNE_MODEL_ENABLE")),
	        GLMS_PRUNE_MODEL_DISABLE (ServerConstantsLrb.get("GLMS_PRUNE_MODEL_DISABLE")) ;

	        private final String value;

	        GLMS_PRUNE_MODEL_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Four selection criteria. GLMS_SEL_ALPHA_INV is the one constant here whose name differs
	     * from the stored value it converts to.
	     */
	    public static enum GLMS_FTR_SEL_CRIT_OPTION
	    {
	        GLMS_FTR_SEL_AIC (ServerConstantsLrb.get("GLMS_FTR_SEL_AIC")),
	        GLMS_FTR_SEL_SBIC (ServerConstantsLrb.get("GLMS_FTR_SEL_SBIC")),
	        GLMS_FTR_SEL_RIC (ServerConstantsLrb.get("GLMS_FTR_SEL_RIC")) ,
	        GLMS_SEL_ALPHA_INV (ServerConstantsLrb.get("GLMS_SEL_ALPHA_INV"));

	        private final String value;

	        GLMS_FTR_SEL_CRIT_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Read by toAlgorithm and toHuman below under the simple name, which resolves to this
	     * GLMSettings enum and not to the ones of the same name in other classes.
	     */
	    public static enum ODMS_APPROXIMATE_COMPUTATION_OPTION
	    {
	        ODMS_APPR_COMP_ENABLE (ServerConstantsLrb.get("ODMS_APPR_COMP_ENABLE")),
	        ODMS_APPR_COMP_DISABLE (ServerConstantsLrb.get("ODMS_APPR_COMP_DISABLE"));

	        private final String value;

	        ODMS_APPROXIMATE_COMPUTATION_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    public static enum GLMS_FTR_ACCEPTANCE_OPTION
	    {
	        GLMS_FTR_ACCEPTANCE_STRICT (ServerConstantsLrb.get("GLMS_FTR_ACCEPTANCE_STRICT")),
	        GLMS_FTR_ACCEPTANCE_RELAXED (ServerConstantsLrb.get("GLMS_FTR_ACCEPTANCE_RELAXED"));

	        private final String value;

	        GLMS_FTR_ACCEPTANCE_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    public static enum GLMS_FTR_SELECTION_OPTION
	    {
	        GLMS_FTR_SELECTION_ENABLE (ServerConstantsLrb.get("GLMS_FTR_SELECTION_ENABLE")),
	        GLMS_FTR_SELECTION_DISABLE (ServerConstantsLrb.get("GLMS_FTR_SELECTION_DISABLE"));

	        private final String value;

	        GLMS_FTR_SELECTION_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    public static enum GLMS_FTR_GENERATION_OPTION
	    {
	        GLMS_FTR_GENERATION_ENABLE (ServerConstantsLrb.get("GLMS_FTR_GENERATION_ENABLE")),
	        GLMS_FTR_GENERATION_DISABLE (ServerConstantsLrb.get("GLMS_FTR_GENERATION_DISABLE"));

	        private final String value;

	        GLMS_FTR_GENERATION_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    public static enum GLMS_FTR_GEN_METHOD_OPTION
	    {
	        GLMS_FTR_GEN_QUADRATIC (ServerConstantsLrb.get("GLMS_FTR_GEN_QUADRATIC")),
	        GLMS_FTR_GEN_CUBIC (ServerConstantsLrb.get("GLMS_FTR_GEN_CUBIC"));

	        private final String value;

	        GLMS_FTR_GEN_METHOD_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    public static enum GLMS_RIDGE_REGRESSION_OPTION
	    {
	        GLMS_RIDGE_REG_ENABLE (ServerConstantsLrb.get("GLMS_RIDGE_REG_ENABLE")),
	        GLMS_RIDGE_REG_DISABLE (ServerConstantsLrb.get("GLMS_RIDGE_REG_DISABLE"));

	        private final String value;

	        GLMS_RIDGE_REGRESSION_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    public static enum GLMS_FTR_IDENTIFICATION_OPTION
	    {
	        GLMS_FTR_IDENTIFICATION_QUICK (ServerConstantsLrb.get("GLMS_FTR_IDENTIFICATION_QUICK")),
	        GLMS_FTR_IDENTIFICATION_COMPLETE (ServerConstantsLrb.get("GLMS_FTR_IDENTIFICATION_COMPLETE"));

	        private final String value;

	        GLMS_FTR_IDENTIFICATION_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Converts a label to a stored value, testing the groups in this order: selection
	     * criterion, approximate computation, acceptance, generation method, pruning, generation
	     * on/off, selection on/off, ridge and identification. The first equal label wins, so if
	     * two enable labels were the same text, the earlier group's value would be returned. Null
	     * throws a NullPointerException.
	     */
	    public static String toAlgorithm (String humanString)
	    {
	        if (humanString.equals (GLMS_FTR_SEL_CRIT_OPTION.GLMS_FTR_SEL_AIC.value())) return GLMS_FTR_SEL_AIC;
	        else if (humanString.equals (GLMS_FTR_SEL_CRIT_OPTION.GLMS_FTR_SEL_SBIC.value())) return GLMS_FTR_SEL_SBIC;
	        else if (humanString.equals (GLMS_FTR_SEL_CRIT_OPTION.GLMS_FTR_SEL_RIC.value())) return GLMS_FTR_SEL_RIC;
	        else if (humanString.equals (GLMS_FTR_SEL_CRIT_OPTION.GLMS_SEL_ALPHA_INV.value()))return GLMS_SEL_ALPHA_INV;

	        else if (humanString.equals (ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value())) return ODMS_APPR_COMP_ENABLE;
	        else if (humanString.equals (ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE.value()))return ODMS_APPR_COMP_DISABLE;

	        else if (humanString.equals (GLMS_FTR_ACCEPTANCE_OPTION.GLMS_FTR_ACCEPTANCE_STRICT.value()))return GLMS_FTR_ACCEPTANCE_STRICT;
	        else if (humanString.equals (GLMS_FTR_ACCEPTANCE_OPTION.GLMS_FTR_ACCEPTANCE_RELAXED.value()))return GLMS_FTR_ACCEPTANCE_RELAXED;

	        else if (humanString.equals (GLMS_FTR_GEN_METHOD_OPTION.GLMS_FTR_GEN_QUADRATIC.value())) return GLMS_FTR_GEN_QUADRATIC;
	        else if (humanString.equals (GLMS_FTR_GEN_METHOD_OPTION.GLMS_FTR_GEN_CUBIC.value()))return GLMS_FTR_GEN_CUBIC;

	        else if (humanString.equals (GLMS_PRUNE_MODEL_OPTION.GLMS_PRUNE_MODEL_ENABLE.value()))return GLMS_PRUNE_MODEL_ENABLE;
	        else if (humanString.equals (GLMS_PRUNE_MODEL_OPTION.GLMS_PRUNE_MODEL_DISABLE.value())) return GLMS_PRUNE_MODEL_DISABLE;

	        else if (humanString.equals (GLMS_FTR_GENERATION_OPTION.GLMS_FTR_GENERATION_ENABLE.value()))return GLMS_FTR_GENERATION_ENABLE;
	        else if (humanString.equals (GLMS_FTR_GENERATION_OPTION.GLMS_FTR_GENERATION_DISABLE.value()))return GLMS_FTR_GENERATION_DISABLE;

	        else if (humanString.equals (GLMS_FTR_SELECTION_OPTION.GLMS_FTR_SELECTION_ENABLE.value())) return GLMS_FTR_SELECTION_ENABLE;
	        else if (humanString.equals (GLMS_FTR_SELECTION_OPTION.GLMS_FTR_SELECTION_DISABLE.value()))return GLMS_FTR_SELECTION_DISABLE;

	        else if (humanString.equals (GLMS_RIDGE_REGRESSION_OPTION.GLMS_RIDGE_REG_ENABLE.value()))return GLMS_RIDGE_REG_ENABLE;
	        else if (humanString.equals (GLMS_RIDGE_REGRESSION_OPTION.GLMS_RIDGE_REG_DISABLE.value()))return GLMS_RIDGE_REG_DISABLE;

	        else if (humanString.equals (GLMS_FTR_IDENTIFICATION_OPTION.GLMS_FTR_IDENTIFICATION_QUICK.value()))return GLMS_FTR_IDENTIFICATION_QUICK;
	        else if (humanString.equals (GLMS_FTR_IDENTIFICATION_OPTION.GLMS_FTR_IDENTIFICATION_COMPLETE.value()))return GLMS_FTR_IDENTIFICATION_COMPLETE;
	        else
	        {
	             // Reached by unmatched labels and by text for settings that have no enum, such as
	             // VIF or select block.
	             return null;
	        }
	    }

	    /**
	     * Converts a stored value to its label; the values are all different, so order does not
	     * matter. The argument must be non-null and must be the value string, such as
	     * "GLMS_FTR_SEL_ALPHA_INV", not a constant's name.
	     */
	    public static String toHuman (String algoString)
	    {
	        if (algoString.equals(GLMS_FTR_SEL_AIC)) return GLMS_FTR_SEL_CRIT_OPTION.GLMS_FTR_SEL_AIC.value();
	        else if (algoString.equals(GLMS_FTR_SEL_SBIC)) return GLMS_FTR_SEL_CRIT_OPTION.GLMS_FTR_SEL_SBIC.value();
	        else if (algoString.equals(GLMS_FTR_SEL_RIC)) return GLMS_FTR_SEL_CRIT_OPTION.GLMS_FTR_SEL_RIC.value();
	        else if (algoString.equals(GLMS_SEL_ALPHA_INV)) return GLMS_FTR_SEL_CRIT_OPTION.GLMS_SEL_ALPHA_INV.value();
	        else if (algoString.equals(ODMS_APPR_COMP_ENABLE)) return ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value();
	        else if (algoString.equals(ODMS_APPR_COMP_DISABLE)) return ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE.value();
	        else if (algoString.equals(GLMS_FTR_ACCEPTANCE_STRICT)) return GLMS_FTR_ACCEPTANCE_OPTION.GLMS_FTR_ACCEPTANCE_STRICT.value();
	        else if (algoString.equals(GLMS_FTR_ACCEPTANCE_RELAXED)) return GLMS_FTR_ACCEPTANCE_OPTION.GLMS_FTR_ACCEPTANCE_RELAXED.value();
	        else if (algoString.equals(GLMS_FTR_GEN_QUADRATIC)) return GLMS_FTR_GEN_METHOD_OPTION.GLMS_FTR_GEN_QUADRATIC.value();
	        else if (algoString.equals(GLMS_FTR_GEN_CUBIC)) return GLMS_FTR_GEN_METHOD_OPTION.GLMS_FTR_GEN_CUBIC.value();
	        else if (algoString.equals(GLMS_PRUNE_MODEL_ENABLE)) return GLMS_PRUNE_MODEL_OPTION.GLMS_PRUNE_MODEL_ENABLE.value();
	        else if (algoString.equals(GLMS_PRUNE_MODEL_DISABLE)) return GLMS_PRUNE_MODEL_OPTION.GLMS_PRUNE_MODEL_DISABLE.value();
	        else if (algoString.equals(GLMS_FTR_GENERATION_ENABLE)) return GLMS_FTR_GENERATION_OPTION.GLMS_FTR_GENERATION_ENABLE.value();
	        else if (algoString.equals(GLMS_FTR_GENERATION_DISABLE)) return GLMS_FTR_GENERATION_OPTION.GLMS_FTR_GENERATION_DISABLE.value();
	        else if (algoString.equals(GLMS_FTR_SELECTION_ENABLE)) return GLMS_FTR_SELECTION_OPTION.GLMS_FTR_SELECTION_ENABLE.value();
	        else if (algoString.equals(GLMS_FTR_SELECTION_DISABLE)) return GLMS_FTR_SELECTION_OPTION.GLMS_FTR_SELECTION_DISABLE.value();
	        else if (algoString.equals(GLMS_RIDGE_REG_ENABLE)) return GLMS_RIDGE_REGRESSION_OPTION.GLMS_RIDGE_REG_ENABLE.value();
	        else if (algoString.equals(GLMS_RIDGE_REG_DISABLE)) return GLMS_RIDGE_REGRESSION_OPTION.GLMS_RIDGE_REG_DISABLE.value();
	        else if (algoString.equals(GLMS_FTR_IDENTIFICATION_QUICK)) return GLMS_FTR_IDENTIFICATION_OPTION.GLMS_FTR_IDENTIFICATION_QUICK.value();
	        else if (algoString.equals(GLMS_FTR_IDENTIFICATION_COMPLETE))
	              return GLMS_FTR_IDENTIFICATION_OPTION.GLMS_FTR_IDENTIFICATION_COMPLETE.value();
	        else
	        {
	             // Also reached by setting names such as "GLMS_PRUNE_MODEL", which are not values.
	             return null;
	        }
	    }

	    /**
	     * Three defaults: a confidence level of 0.95, select block disabled and pruning enabled.
	     * The two strings are value constants from the outer class.
	     */
	    public interface  DEFAULTS {
	        double CONF_LEVVEL = 0.95;

	        String GLMS_SELECT_BLOCK = GLMS_SELECT_BLOCK_DISABLE;

	        String GLMS_PRUNE_MODEL = GLMS_PRUNE_MODEL_ENABLE;
	    }
	}

	/**
	 * Holds only the two Naive Bayes threshold setting names, with no defaults or conversions.
	 */
	public static class NBSettings {
	    public static final String NABS_PAIRWISE_THRESHOLD = "NABS_PAIRWISE_THRESHOLD";
	    public static final String NABS_SINGLETON_THRESHOLD = "NABS_SINGLETON_THRESHOLD";
	}

	/**
	 * Various settings for NMF / SVD algorithms
	 */
	public static class NMFSettings {
	    public static final String FEAT_NUM_FEATURES = "FEAT_NUM_FEATURES"; // number of features
	    public static final String NMFS_CONV_TOLERANCE = "NMFS_CONV_TOLERANCE"; // convergence tolerance
	    public static final String NMFS_NUM_ITERATIONS = "NMFS_NUM_ITERATIONS"; // number of iterations
	    public static final String NMFS_RANDOM_SEED = "NMFS_RANDOM_SEED"; // random number seed for the initial values
																			// of the W and H matrices
	    public static final String SVDS_U_MATRIX_OUTPUT = "SVDS_U_MATRIX_OUTPUT"; // whether the U matrix is produced
																					
	    public static final String SVDS_U_MATRIX_ENABLE = "SVDS_U_MATRIX_ENABLE";
	    public static final String SVDS_U_MATRIX_DISABLE = "SVDS_U_MATRIX_DISABLE";

	    public static final String ODMS_APPROXIMATE_COMPUTATION = "ODMS_APPROXIMATE_COMPUTATION"; // whether approximate computation
																								// of aggregates is allowed
	    public static final String ODMS_APPR_COMP_ENABLE = "ODMS_APPR_COMP_ENABLE";
	    public static final String ODMS_APPR_COMP_DISABLE = "ODMS_APPR_COMP_DISABLE";
	    /**
	     * Repeats the strings of SVDSettings, so constants from either class compare equal.
	     */
	    public static final String SVDS_SCORING_MODE = "SVDS_SCORING_MODE";
	    public static final String SVDS_SCORING_SVD = "SVDS_SCORING_SVD";
	    public static final String SVDS_SCORING_PCA = "SVDS_SCORING_PCA";

	    /**
	     * The random seed default is the int -1 here, while ClusteringSetings and SVDSettings give
	     * their seeds as BigInteger.ZERO.
	     */
	    public interface  DEFAULTS {
	        double NMFS_CONV_TOLERANCE = 0.05;
	        int NMFS_NUM_ITERATIONS = 50;
	        int NMFS_RANDOM_SEED = -1;
	        /**
	         * String defaults reuse value constants: U matrix output is disabled and approximate
	         * computation is enabled.
	         */
	        String SVDS_U_MATRIX_OUTPUT = SVDS_U_MATRIX_DISABLE;

	        String ODMS_APPROXIMATE_COMPUTATION = ODMS_APPR_COMP_ENABLE;
	    }

	    /**
	     * Covers only approximate computation. toAlgorithm and toHuman below return null for U
	     * matrix or scoring values.
	     */
	    public static enum  ODMS_APPROXIMATE_COMPUTATION_OPTION
	    {
	        ODMS_APPR_COMP_ENABLE (ServerConstantsLrb.get("ODMS_APPR_COMP_ENABLE")),
	        ODMS_APPR_COMP_DISABLE (ServerConstantsLrb.get("ODMS_APPR_COMP_DISABLE"));

	        private final String value;

	        ODMS_APPROXIMATE_COMPUTATION_OPTION (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Two branches: null throws a NullPointerException from equals, and unmatched text returns
	     * null.
	     */
	    public static String toAlgorithm (String humanString)
	    {
	        if (humanString.equals (ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value())) return ODMS_APPR_COMP_ENABLE;
	        else if (humanString.equals (ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE.value())) return ODMS_APPR_COMP_DISABLE;
	        else return null;
	    }

	    /**
	     * Stored value to label for the same two values; other values, including
	     * "SVDS_SCORING_SVD", return null.
	     */
	    public static String toHuman (String algoString)
	    {
	        if (algoString.equals(ODMS_APPR_COMP_ENABLE)) return ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value();
	        else if (algoString.equals(ODMS_APPR_COMP_DISABLE) ) return ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE.value();
	        else return null;
	    }
	}

	/**
	 * Setting names, kernel values and boxed default numbers. getDefaultValue returns defaults for
	 * four of the settings.
	 */
	public static class SVMSettings {
	    public static final String SVMS_ACTIVE_LEARNING = "SVMS_ACTIVE_LEARNING"; // whether the model is built using active learning

	    public static final String SVMS_AL_DISABLE = "SVMS_AL_DISABLE";

	    public static final String SVMS_AL_ENABLE = "SVMS_AL_ENABLE";

	    public static final String SVMS_COMPLEXITY_FACTOR = "SVMS_COMPLEXITY_FACTOR"; // balances model complexity and accuracy

	    public static final String SVMS_CONV_TOLERANCE = "SVMS_CONV_TOLERANCE"; // tolerance for cost variations that define convergence

	    public static final String SVMS_EPSILON = "SVMS_EPSILON"; // maximum allowable deviation from true target values

	    public static final String SVMS_KERNEL_CACHE_SIZE = "SVMS_KERNEL_CACHE_SIZE"; // size of the cache holding kernel evaluations

	    public static final String SVMS_KERNEL_FUNCTION = "SVMS_KERNEL_FUNCTION"; // kernel function specification

	    public static final String SVMS_SYSTEM_DETERMINED = "SVMS_SYSTEM_DETERMINED";  // kernel function chosen by the system

	    public static final String SVMS_GAUSSIAN = "SVMS_GAUSSIAN";  // Gaussian kernel function

	    public static final String SVMS_LINEAR = "SVMS_LINEAR"; // linear kernel function

	    public static final String SVMS_OUTLIER_RATE = "SVMS_OUTLIER_RATE"; // rate of anomalies, applicable for one-class SVM

	    public static final String SVMS_STD_DEV = "SVMS_STD_DEV";

	    /**
	     * Boxed as a Long so getDefaultValue can return it as an Object without conversion.
	     */
	    public static final Long SVMS_KERNEL_CACHE_SIZE_DEFAULT = 50000000L; // the default value for the kernel cache size

	    public static final Double SVMS_CONV_TOLERANCE_DEFAULT = 0.001; // the default convergence tolerance

	    public static final Double SVMS_OUTLIER_RATE_DEFAULT = 0.1; // the default rate of anomalies

	    /**
	     * getDefaultValue has no branch for pivots, so callers read SVMS_NUM_PIVOTS_DEFAULT and
	     * SVMS_NUM_PIVOTS_MAX directly; the default 200.0 lies below the maximum 10000.0.
	     */
	    public static final Double SVMS_NUM_PIVOTS_DEFAULT = 200.0; // the default number of pivots of the Gaussian kernel

	    public static final Double SVMS_NUM_PIVOTS_MAX = 10000.0; // the largest number of pivots the server accepts

	    /**
	     * Returns an Object whose type depends on the option: Long for the kernel cache size,
	     * Double for convergence tolerance and outlier rate, String for active learning, and
	     * BigDecimal.ZERO for any other name, such as SVMS_EPSILON. Callers must check the type
	     * before casting. Matching is case-sensitive, and a null option throws a
	     * NullPointerException.
	     */
	    public static Object getDefaultValue(String option) {
	    	if (option.equals(SVMS_KERNEL_CACHE_SIZE)) return SVMS_KERNEL_CACHE_SIZE_DEFAULT;
	    	if (option.equals(SVMS_CONV_TOLERANCE)) return SVMS_CONV_TOLERANCE_DEFAULT;
	    	if (option.equals(SVMS_ACTIVE_LEARNING)) return SVMS_AL_ENABLE;
	    	if (option.equals(SVMS_OUTLIER_RATE)) return SVMS_OUTLIER_RATE_DEFAULT;
	    	    	
	    	// Shared fallback for every unlisted option, so a zero result does not tell whether
	    	// the option is one this method knows.
	    	return BigDecimal.ZERO;
	    }
	}

	/**
	 * Repeats NMFSettings' scoring strings and adds its own defaults.
	 */
	public static class SVDSettings {
	    public static final String SVDS_SCORING_MODE = "SVDS_SCORING_MODE";
	    public static final String SVDS_SCORING_SVD = "SVDS_SCORING_SVD";
	    public static final String SVDS_SCORING_PCA = "SVDS_SCORING_PCA";

	    /**
	     * Defaults of the stochastic solver settings.
	     */
	    public interface  DEFAULTS {
	        /**
	         * Boxed types (Double, Integer, BigInteger) rather than primitives: tolerance 0.001,
	         * over-sampling 30, 2 power iterations and seed zero.
	         */
	        Double SVDS_TOLERANCE = 0.001;
	        Integer SVDS_OVER_SAMPLING = 30;
	        Integer SVDS_POWER_ITERATIONS = 2;
	        BigInteger SVDS_RANDOM_SEED = BigInteger.ZERO;
	    }
	}

	/**
	 * Explicit Semantic Analysis settings
	 */
	public static class ESASettings {
	    public static final String ESAS_TOPN_FEATURES = "ESAS_TOPN_FEATURES"; // number of top features kept per item
	    public static final String ESAS_MIN_ITEMS = "ESAS_MIN_ITEMS"; // minimum number of non-zero items a feature needs

	    /**
	     * BigInteger defaults: 1000 top features and 100 minimum items.
	     */
	    public interface  DEFAULTS {
	        BigInteger ESAS_TOPN_FEATURES = BigInteger.valueOf(1000);
	        BigInteger ESAS_MIN_ITEMS = BigInteger.valueOf(100);
	    }
	}

	/**
	 * Decision Tree Settings
	 * TREE_IMPURITY_METRIC
	 * Values:  TREE_IMPURITY_ENTROPY
	 *          TREE_IMPURITY_GINI
	 */
	public static class DTSettings {
	    /**
	     * The two impurity values end in _STR because the TREE_IMPURITY enum constants use the
	     * plain names.
	     */
	    public static final String TREE_IMPURITY_METRIC = "TREE_IMPURITY_METRIC";
	    public static final String TREE_IMPURITY_ENTROPY_STR = "TREE_IMPURITY_ENTROPY";
	    public static final String TREE_IMPURITY_GINI_STR = "TREE_IMPURITY_GINI";

	    public static final String TREE_TERM_MAX_DEPTH = "TREE_TERM_MAX_DEPTH";   // maximum tree depth
	    public static final String TREE_TERM_MINPCT_NODE = "TREE_TERM_MINPCT_NODE"; // minimum number of rows in a node, as a percentage of all rows
	    public static final String TREE_TERM_MINPCT_SPLIT = "TREE_TERM_MINPCT_SPLIT"; // minimum number of rows a node must have to be split, as a percentage
	    public static final String TREE_TERM_MINREC_NODE = "TREE_TERM_MINREC_NODE"; // minimum number of rows in a node
	    public static final String TREE_TERM_MINREC_SPLIT = "TREE_TERM_MINREC_SPLIT"; // minimum number of rows a node must have to be split

	    /**
	     * Each node minimum is half of the matching split minimum: 0.05 against 0.1, and 10
	     * against 20. The explicit final static modifiers change nothing, since interface fields
	     * are already public static final.
	     */
	    public static interface DEFAULTS {
	        /**
	         * Only this field carries the _DEFAULT suffix. The others reuse the setting names and
	         * hide them inside DEFAULTS: DTSettings.DEFAULTS.TREE_TERM_MINPCT_NODE is 0.05, while
	         * DTSettings.TREE_TERM_MINPCT_NODE is the setting name.
	         */
	        final static int TREE_TERM_MAX_DEPTH_DEFAULT = 7;

	        final static double TREE_TERM_MINPCT_NODE = 0.05;
	        final static double TREE_TERM_MINPCT_SPLIT = 0.1;

	        final static int TREE_TERM_MINREC_NODE = 10;
	        final static int TREE_TERM_MINREC_SPLIT = 20;

	    }

	    /**
	     * Gini is the one case the conversions test explicitly; entropy is their fallback.
	     */
	    public static enum TREE_IMPURITY
	    {
	    	TREE_IMPURITY_GINI (ServerConstantsLrb.get("DECISION_TREE_HOMONGENITY_GINI")),
	    	TREE_IMPURITY_ENTROPY (ServerConstantsLrb.get("DECISION_TREE_HOMONGENITY_ENTROPY")) ;

	        private final String value;

	        TREE_IMPURITY (String v)
	        {
	           value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Only the Gini label is tested. Any other text, including an unknown or empty label, maps
	     * to "TREE_IMPURITY_ENTROPY", so this method never returns null. A null argument throws a
	     * NullPointerException.
	     */
	    public static String toAlgorithm (String humanString)
	    {
	        if (humanString.equals (TREE_IMPURITY.TREE_IMPURITY_GINI.value()))  return TREE_IMPURITY_GINI_STR;
	        else return TREE_IMPURITY_ENTROPY_STR;
	    }

	    /**
	     * Mirror of toAlgorithm: "TREE_IMPURITY_GINI" gives the Gini label, and every other
	     * non-null value, even "TREE_IMPURITY_METRIC", gives the entropy label.
	     */
	    public static String toHuman (String algoString)
	    {
	        if (algoString.equals(TREE_IMPURITY_GINI_STR)) return TREE_IMPURITY.TREE_IMPURITY_GINI.value();
	        else return TREE_IMPURITY.TREE_IMPURITY_ENTROPY.value();
	    }

	}

	/**
	 * Apply-time function names in three groups (prediction, cluster, feature) plus
	 * PARTITION_NAME, with predicates, labels and conversions in both directions. Unlike most
	 * groups here, toAlgorithm and toHuman accept null and return null.
	 */
	public static class ApplyPredictionFunctions
	{
        public static final String PREDICTION = "PREDICTION";
        public static final String PREDICTION_BOUNDS = "PREDICTION_BOUNDS";
        public static final String PREDICTION_BOUNDS_LOWER = "PREDICTION_BOUNDS_LOWER";
        public static final String PREDICTION_BOUNDS_UPPER = "PREDICTION_BOUNDS_UPPER";
        public static final String PREDICTION_COST = "PREDICTION_COST";
        public static final String PREDICTION_DETAILS = "PREDICTION_DETAILS";
        public static final String PREDICTION_PROBABILITY = "PREDICTION_PROBABILITY";
        public static final String PREDICTION_SET = "PREDICTION_SET";

        public static final String CLUSTER_ID = "CLUSTER_ID";
        public static final String CLUSTER_PROBABILITY = "CLUSTER_PROBABILITY";
        public static final String CLUSTER_SET = "CLUSTER_SET";
        public static final String CLUSTER_DETAILS = "CLUSTER_DETAILS";
        public static final String CLUSTER_DISTANCE = "CLUSTER_DISTANCE";

        public static final String FEATURE_ID = "FEATURE_ID";
        public static final String FEATURE_VALUE = "FEATURE_VALUE";
        public static final String FEATURE_SET = "FEATURE_SET";
        public static final String FEATURE_DETAILS = "FEATURE_DETAILS";

        /**
         * PARTITION_NAME has a label and conversions but no is* predicate.
         */
        public static final String PARTITION_NAME = "PARTITION_NAME";

        /**
         * The predicates ignore case and return false for null, so
         * isPredictionSet("prediction_set") is true.
         */
        public static boolean isPrediction(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION); }
        public static boolean isPredictionBounds(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION_BOUNDS); }
        public static boolean isPredictionBoundsLower(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION_BOUNDS_LOWER); }
        public static boolean isPredictionBoundsUpper(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION_BOUNDS_UPPER); }
        public static boolean isPredictionCost(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION_COST); }
        public static boolean isPredictionDetails(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION_DETAILS); }
        public static boolean isPredictionProbability(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION_PROBABILITY); }
        public static boolean isPredictionSet(String s) { return s==null?false:0 == s.compareToIgnoreCase(PREDICTION_SET); }

        public static boolean isClusterId(String s) { return s==null?false:0 == s.compareToIgnoreCase(CLUSTER_ID); }
        public static boolean isClusterProbability(String s) { return s==null?false:0 == s.compareToIgnoreCase(CLUSTER_PROBABILITY); }
        public static boolean isClusterSet(String s) { return s==null?false:0 == s.compareToIgnoreCase(CLUSTER_SET); }
        public static boolean isClusterDetails(String s) { return s==null?false:0 == s.compareToIgnoreCase(CLUSTER_DETAILS); }
        public static boolean isClusterDistance(String s) { return s==null?false:0 == s.compareToIgnoreCase(CLUSTER_DISTANCE); }

        public static boolean isFeatureId(String s) { return s==null?false:0 == s.compareToIgnoreCase(FEATURE_ID); }
        public static boolean isFeatureValue(String s) { return s==null?false:0 == s.compareToIgnoreCase(FEATURE_VALUE); }
        public static boolean isFeatureSet(String s) { return s==null?false:0 == s.compareToIgnoreCase(FEATURE_SET); }
        public static boolean isFeatureDetails(String s) { return s==null?false:0 == s.compareToIgnoreCase(FEATURE_DETAILS); }

	    public interface  DEFAULTS {
	        /**
	         * 5 is the only default in this class, and no method shown here reads it.
	         */
	        int MAX_LEN_ATTRS = 5;
	    }

	    /**
	     * Labels for all eighteen function names; each constant's name equals the stored string it
	     * converts to.
	     */
	    public static enum PREDICTION_FUNCTION_OPTION
	    {
	    	PREDICTION (ServerConstantsLrb.get("MODEL_PREDICTION")),
	        PREDICTION_BOUNDS (ServerConstantsLrb.get("MODEL_PREDICTION_BOUNDS")),
	        PREDICTION_BOUNDS_UPPER(ServerConstantsLrb.get("MODEL_PREDICTION_BOUNDS_UPPER")),
	        PREDICTION_BOUNDS_LOWER(ServerConstantsLrb.get("MODEL_PREDICTION_BOUNDS_LOWER")),
	        PREDICTION_COST(ServerConstantsLrb.get("MODEL_PREDICTION_COST")),
	        PREDICTION_DETAILS(ServerConstantsLrb.get("MODEL_PREDICTION_DETAILS")),
	        PREDICTION_PROBABILITY(ServerConstantsLrb.get("MODEL_PREDICTION_PROBABILITY")),
	        PREDICTION_SET(ServerConstantsLrb.get("MODEL_PREDICTION_SET")),

	        CLUSTER_ID(ServerConstantsLrb.get("MODEL_PREDICTION_CLUSTER_ID")),
	        CLUSTER_PROBABILITY(ServerConstantsLrb.get("MODEL_PREDICTION_CLUSTER_PROBABILITY")),
	        CLUSTER_SET(ServerConstantsLrb.get("MODEL_PREDICTION_CLUSTER_SET")),
	        CLUSTER_DETAILS(ServerConstantsLrb.get("MODEL_PREDICTION_CLUSTER_DETAILS")),
	        CLUSTER_DISTANCE(ServerConstantsLrb.get("MODEL_PREDICTION_CLUSTER_DISTANCE")),

	        FEATURE_ID(ServerConstantsLrb.get("MODEL_PREDICTION_FEATURE_ID")),
	        FEATURE_VALUE(ServerConstantsLrb.get("MODEL_PREDICTION_FEATURE_VALUE")),
	        FEATURE_SET(ServerConstantsLrb.get("MODEL_PREDICTION_FEATURE_SET")),
	        FEATURE_DETAILS(ServerConstantsLrb.get("MODEL_PREDICTION_FEATURE_DETAILS")),

	        /**
	         * Its key has no "MODEL_PREDICTION_" prefix, unlike the other seventeen.
	         */
	        PARTITION_NAME(ServerConstantsLrb.get("PARTITION_NAME"));

	        private final String value;

	        PREDICTION_FUNCTION_OPTION (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Same as toHuman, so an unknown or null name gives null. This method works through the
	     * enum chain, while MiningFunction.getUIFunctionName reads a HashMap.
	     */
	    public static String getUIFunctionName (String function_name)
	    {
	        return toHuman (function_name);
	    }

	    /**
	     * Null goes straight to the final return null. Otherwise labels are tested in declaration
	     * order and the first equal one wins; matching is case-sensitive, so a label typed in
	     * another case returns null.
	     */
	    public static String toAlgorithm (String humanString)
	    {
	        if (humanString != null)
	        {
	            if (humanString.equals (PREDICTION_FUNCTION_OPTION.PREDICTION.value())) return PREDICTION;
	            else if (humanString.equals (PREDICTION_FUNCTION_OPTION.PREDICTION_BOUNDS.value())) return PREDICTION_BOUNDS;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.PREDICTION_BOUNDS_UPPER.value())) return PREDICTION_BOUNDS_UPPER;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.PREDICTION_BOUNDS_LOWER.value())) return PREDICTION_BOUNDS_LOWER;

	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.PREDICTION_COST.value())) return PREDICTION_COST;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.PREDICTION_DETAILS.value())) return PREDICTION_DETAILS;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.PREDICTION_PROBABILITY.value())) return PREDICTION_PROBABILITY;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.PREDICTION_SET.value())) return PREDICTION_SET;

	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.CLUSTER_ID.value())) return CLUSTER_ID;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.CLUSTER_PROBABILITY.value())) return CLUSTER_PROBABILITY;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.CLUSTER_SET.value())) return CLUSTER_SET;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.CLUSTER_DETAILS.value())) return CLUSTER_DETAILS;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.CLUSTER_DISTANCE.value())) return CLUSTER_DISTANCE;

	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.FEATURE_ID.value())) return FEATURE_ID;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.FEATURE_VALUE.value())) return FEATURE_VALUE;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.FEATURE_SET.value())) return FEATURE_SET;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.FEATURE_DETAILS.value())) return FEATURE_DETAILS;
	            else if (humanString.equals(PREDICTION_FUNCTION_OPTION.PARTITION_NAME.value())) return PARTITION_NAME;
	        }
	        return null;
	    }

	    /**
	     * Null-safe inverse. The stored names are all different, so at most one branch matches:
	     * "CLUSTER_DISTANCE" returns its label. Unlike the is* predicates it is case-sensitive, so
	     * "cluster_distance" gives null.
	     */
	    public static String toHuman (String algoString)
	    {
	        if (algoString != null)
	        {
	            if (algoString.equals(PREDICTION)) return PREDICTION_FUNCTION_OPTION.PREDICTION.value();
	            else if (algoString.equals(PREDICTION_BOUNDS)) return PREDICTION_FUNCTION_OPTION.PREDICTION_BOUNDS.value();
	            else if (algoString.equals(PREDICTION_BOUNDS_UPPER)) return PREDICTION_FUNCTION_OPTION.PREDICTION_BOUNDS_UPPER.value();
	            else if (algoString.equals(PREDICTION_BOUNDS_LOWER)) return PREDICTION_FUNCTION_OPTION.PREDICTION_BOUNDS_LOWER.value();

	            else if (algoString.equals(PREDICTION_COST)) return PREDICTION_FUNCTION_OPTION.PREDICTION_COST.value();
	            else if (algoString.equals(PREDICTION_DETAILS)) return PREDICTION_FUNCTION_OPTION.PREDICTION_DETAILS.value();
	            else if (algoString.equals(PREDICTION_PROBABILITY)) return PREDICTION_FUNCTION_OPTION.PREDICTION_PROBABILITY.value();
	            else if (algoString.equals(PREDICTION_SET)) return PREDICTION_FUNCTION_OPTION.PREDICTION_SET.value();

	            else if (algoString.equals(CLUSTER_ID)) return PREDICTION_FUNCTION_OPTION.CLUSTER_ID.value();
	            else if (algoString.equals(CLUSTER_PROBABILITY)) return PREDICTION_FUNCTION_OPTION.CLUSTER_PROBABILITY.value();
	            else if (algoString.equals(CLUSTER_SET)) return PREDICTION_FUNCTION_OPTION.CLUSTER_SET.value();
	            else if (algoString.equals(CLUSTER_DETAILS)) return PREDICTION_FUNCTION_OPTION.CLUSTER_DETAILS.value();
	            else if (algoString.equals(CLUSTER_DISTANCE))  return PREDICTION_FUNCTION_OPTION.CLUSTER_DISTANCE.value();

	            else if (algoString.equals(FEATURE_ID))  return PREDICTION_FUNCTION_OPTION.FEATURE_ID.value();
	            else if (algoString.equals(FEATURE_VALUE)) return PREDICTION_FUNCTION_OPTION.FEATURE_VALUE.value();
	            else if (algoString.equals(FEATURE_SET)) return PREDICTION_FUNCTION_OPTION.FEATURE_SET.value();
	            else if (algoString.equals(FEATURE_DETAILS)) return PREDICTION_FUNCTION_OPTION.FEATURE_DETAILS.value();

	            else if (algoString.equals(PARTITION_NAME)) return PREDICTION_FUNCTION_OPTION.PARTITION_NAME.value();
	        }
	        return null;
	    }


	}

	/**
	 * Sort orders for prediction details. The predicates ignore case; the conversions match
	 * exactly and return null for null.
	 */
	public static class ApplyPredictionDetailsSort {
	    public static final String ABS = "ABS";
	    public static final String ASC = "ASC";
	    public static final String DESC = "DESC";

	    /**
	     * isABS("abs") is true, and null gives false.
	     */
	    public static boolean isABS(String s) { return s==null?false:0 == s.compareToIgnoreCase(ABS); }
	    public static boolean isAsc(String s) { return s==null?false:0 == s.compareToIgnoreCase(ASC); }
	    public static boolean isDesc(String s) { return s==null?false:0 == s.compareToIgnoreCase(DESC); }

	    /**
	     * Default order is ABS.
	     */
	    public interface  DEFAULTS {
	        String SORT_ORDER = ABS;
	    }

	    public static enum PREDICTION_DETAILS_SORT_OPTION
	    {
	    	ABS (ServerConstantsLrb.get("PREDICTION_DETAILS_SORT_ABS")),
	    	ASC (ServerConstantsLrb.get("PREDICTION_DETAILS_SORT_ASC")),
	    	DESC (ServerConstantsLrb.get("PREDICTION_DETAILS_SORT_DESC")) ;

	    	private final String value;

	    	PREDICTION_DETAILS_SORT_OPTION (String v)
	    	{
	    		value = v;
	    	}

	    	public String value()
	    	{
	    		return value;
	    	}
	    }

	    /**
	     * Null returns null; otherwise the first equal label among ABS, ASC and DESC wins.
	     */
	    public static String toAlgorithm (String humanString)
	    {
	    	if (humanString != null)
	    	{
	    		if (humanString.equals (PREDICTION_DETAILS_SORT_OPTION.ABS.value()))  return ABS;
	    		else if (humanString.equals (PREDICTION_DETAILS_SORT_OPTION.ASC.value()))return ASC;
	    		else if (humanString.equals (PREDICTION_DETAILS_SORT_OPTION.DESC.value())) return DESC;
	    	}
	    	return null;
	    }

	    /**
	     * Stored value to label; lower-case "asc" returns null here even though isAsc accepts it.
	     */
	    public static String toHuman (String algoString)
	    {
	    	if (algoString != null)
	    	{
	    		if (algoString.equals(ABS)) return PREDICTION_DETAILS_SORT_OPTION.ABS.value();
	    		else if (algoString.equals(ASC))  return PREDICTION_DETAILS_SORT_OPTION.ASC.value();
	    		else if (algoString.equals(DESC))  return PREDICTION_DETAILS_SORT_OPTION.DESC.value();
	    	}
	    	return null;
	    }

	}

	public static class ColumnOutputOrder {
	    public static final String OUTPUT_COLUMNS = "OutputColumns";
	    public static final String SUPPLEMENTAL_COLUMNS = "SupplementalColumns";
	}

	/**
	 * Mixed-case "Yes" and "No". There is no predicate, so compare with equals against these
	 * constants.
	 */
	public static class OrderPartitions {
	    public static final String YES = "Yes";
	    public static final String NO = "No";
	}

	/**
	 * Same strings as the missing-value and row-weight constants in GLMSettings, so values written
	 * through either class compare equal.
	 */
	public static class GlobalSettings {
	    public static final String ODMS_MISSING_VALUE_TREATMENT = "ODMS_MISSING_VALUE_TREATMENT";
	    public static final String ODMS_MISSING_VALUE_MEAN_MODE = "ODMS_MISSING_VALUE_MEAN_MODE";
	    public static final String ODMS_MISSING_VALUE_DELETE_ROW = "ODMS_MISSING_VALUE_DELETE_ROW";
	    public static final String ODMS_ROW_WEIGHT_COLUMN_NAME = "ODMS_ROW_WEIGHT_COLUMN_NAME";
	    /**
	     * Only the setting name; this class has no values or enum for it.
	     */
	    public static final String PREP_AUTO = "PREP_AUTO";

	    public static enum ODMS_MISSING_VALUE_TREATMENT_OPTION
	    {
	        ODMS_MISSING_VALUE_MEAN_MODE (ServerConstantsLrb.get("ODMS_MISSING_VALUE_MEAN_MODE")),
	        ODMS_MISSING_VALUE_DELETE_ROW (ServerConstantsLrb.get("ODMS_MISSING_VALUE_DELETE_ROW")) ;

	        private final String value;

	        ODMS_MISSING_VALUE_TREATMENT_OPTION (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Two labels only. Null throws a NullPointerException, and anything else returns null.
	     */
	    public static String toAlgorithm (String humanString)
	    {
	        if (humanString.equals (ODMS_MISSING_VALUE_TREATMENT_OPTION.ODMS_MISSING_VALUE_MEAN_MODE.value()))  return ODMS_MISSING_VALUE_MEAN_MODE;
	        else if (humanString.equals (ODMS_MISSING_VALUE_TREATMENT_OPTION.ODMS_MISSING_VALUE_DELETE_ROW.value()))return ODMS_MISSING_VALUE_DELETE_ROW;
	        else return null;
	    }

	    /**
	     * Stored value to label for mean/mode and delete-row; null throws, and other text returns
	     * null.
	     */
	    public static String toHuman (String algoString)
	    {
	        if (algoString.equals(ODMS_MISSING_VALUE_MEAN_MODE)  ) return ODMS_MISSING_VALUE_TREATMENT_OPTION.ODMS_MISSING_VALUE_MEAN_MODE.value();
	        else if (algoString.equals(ODMS_MISSING_VALUE_DELETE_ROW)) return ODMS_MISSING_VALUE_TREATMENT_OPTION.ODMS_MISSING_VALUE_DELETE_ROW.value();
	        else return null;
	    }
	}

	/**
	 * These are the values associated with a Workflow and its Nodes
	 * The values are used as the Status for Workflow and its Nodes
	 *
	 */
	public static class WorkflowSettings {
	    /**
	     * Workflow and node statuses share plain strings. "FAILED" and "STOPPED" each belong to
	     * both a workflow constant and a node constant, so a status string alone does not tell
	     * which kind of object it came from.
	     */
	    public static final String WORKFLOW_STATUS_INACTIVE = "INACTIVE";        // Workflow is inactive
	    public static final String WORKFLOW_STATUS_ACTIVE = "ACTIVE";           // Workflow is active
	    public static final String WORKFLOW_STATUS_FAILED = "FAILED";           // Workflow has failed
	    public static final String WORKFLOW_STATUS_QUEUED = "QUEUED";           // Workflow is queued
	    public static final String WORKFLOW_STATUS_STOPPING = "STOPPING";        // Workflow is being stopped
	    public static final String WORKFLOW_STATUS_STOPPED = "STOPPED";          // Workflow is stopped
	    public static final String WORKFLOW_STATUS_SCHEDULED = "SCHEDULED";      // Workflow is scheduled for a future run
	    /**
	     * Node success is stored as "SUCCEEDED", so compare with this constant rather than typing
	     * the word.
	     */
	    public static final String NODE_STATUS_SUCCESS = "SUCCEEDED";            // Node has succeeded
	    public static final String NODE_STATUS_FAILURE = "FAILED";               // Node has failed
	    public static final String NODE_STATUS_RUNNING = "RUNNING";              // Node is in progress
	    public static final String NODE_STATUS_STOPPED = "STOPPED";              // Node has been stopped
	    /**
	     * The start and end node ids are fixed strings and are compared by value.
	     */
	    public static final String START_NODE_ID = "WF_START";                   // The start node id in the Workflow
	    public static final String END_NODE_ID = "WF_END";                       // The end node id in the Workflow
	}

	/**
	 * Model UI related setting (Max Name length and comment length)
	 */
	public static class ModelSettings {
	    public static final int MAX_NAME_LENGTH = 25;   // maximum length of a model name
	    public static final int MAX_COMMENT_LENGTH = 4000;	// maximum length of a model comment
	}

	/**
	 * Model setting Tune Options
	 */
	public static class ModelSettingTuneOption {

	    /**
	     * One setting with three values, each tested by an exact, case-sensitive predicate that
	     * returns false for null.
	     */
	    public static final String MODEL_SETTING_TUNE_OPTION = "MODEL_SETTING_TUNE_OPTION";

	    public static final String MODEL_SETTING_TUNE_OP_NONE = "MODEL_SETTING_TUNE_OP_NONE";
	    public static final String MODEL_SETTING_TUNE_OP_DEFAULT = "MODEL_SETTING_TUNE_OP_DEFAULT";
	    public static final String MODEL_SETTING_TUNE_OP_CUSTOM = "MODEL_SETTING_TUNE_OP_CUSTOM";

	    /**
	     * Null returns false rather than throwing, and "model_setting_tune_op_none" is also false
	     * because equals is case-sensitive.
	     */
	    public static boolean isNone(String option) {
	        if (option == null) return false;
	        return option.equals(MODEL_SETTING_TUNE_OP_NONE);
	    }

	    public static boolean isDefault(String option) {
	        if (option == null) return false;
	        return option.equals(MODEL_SETTING_TUNE_OP_DEFAULT);
	    }

	    public static boolean isCustom(String option) {
	        if (option == null) return false;
	        return option.equals(MODEL_SETTING_TUNE_OP_CUSTOM);
	    }
	}

	/**
	 * the options for build setting: Performance
	 *
	 */
	public static class BuildSettingPerformanceOption {
	    /**
	     * isBalanced, isNatural and isCustom test the values ending in AVG, OVRL and CUST, in that
	     * order.
	     */
	    public static final String BUILD_SETTING_PERFORM_OPTION = "BUILD_SETTING_PERFORM_OPTION";
	    public static final String BUILD_SETTING_PERFORM_OP_AVG = "BUILD_SETTING_PERFORM_OP_AVG"; // Balanced
	    public static final String BUILD_SETTING_PERFORM_OP_OVRL = "BUILD_SETTING_PERFORM_OP_OVRL";
	    public static final String BUILD_SETTING_PERFORM_OP_CUST = "BUILD_SETTING_PERFORM_OP_CUST";

	    public static boolean isBalanced(String option) {
	        if (option == null) return false;
	        return option.equals(BUILD_SETTING_PERFORM_OP_AVG);
	    }

	    /**
	     * True only for BUILD_SETTING_PERFORM_OP_OVRL.
	     */
	    public static boolean isNatural(String option) {
	        if (option == null) return false;
	        return option.equals(BUILD_SETTING_PERFORM_OP_OVRL);
	    }

	    public static boolean isCustom(String option) {
	        if (option == null) return false;
	        return option.equals(BUILD_SETTING_PERFORM_OP_CUST);
	    }
	}

	/**
	 * The options for the cost benefit build setting
	 */
	public static class BuildSettingCostBenefitOption {
	    /**
	     * Two setting names and three values. Unlike most predicates here, the ones below call
	     * equals on the argument, so it must not be null.
	     */
	    public static final String BUILD_SETTING_COST_BENEFITS_OPTION = "BUILD_SETTING_COST_BENEFITS_OPTION";
	    public static final String BUILD_SETTING_COST_MATRIX_OPTION = "BUILD_SETTING_COST_MATRIX_OPTION";
	    public static final String BUILD_SETTING_CSTBNF_OP_NONE = "BUILD_SETTING_CSTBNF_OP_NONE";
	    public static final String BUILD_SETTING_CSTBNF_OP_TRUE = "BUILD_SETTING_CSTBNF_OP_TRUE";
	    public static final String BUILD_SETTING_CSTBNF_OP_TUNED = "BUILD_SETTING_CSTBNF_OP_TUNED";

	    /**
	     * True only for BUILD_SETTING_CSTBNF_OP_TRUE; NONE and TUNED give false.
	     */
	    public static boolean isCostMatrixTrue(String option) {
	        return option.equals(BUILD_SETTING_CSTBNF_OP_TRUE);
	    }

	    public static boolean isCostBenefitTrue(String option) {
	        return option.equals(BUILD_SETTING_COST_BENEFITS_OPTION);
	    }
	}

	/**
	 * The options when building naive bayes: whether target value priors are used
	 */
	public static class BuildSettingPriorsOption {
	    /**
	     * The values are the single letters "Y" and "N".
	     */
	    public static final String BUILD_SETTING_NB_USE_PRIOR = "BUILD_SETTING_NB_USE_PRIOR";
	    public static final String BUILD_SETTING_NB_USE_PRIOR_TRUE = "Y";
	    public static final String BUILD_SETTING_NB_USE_PRIOR_FALSE = "N";

	    /**
	     * Only "Y" counts as true; "y", "N" and any other text give false, and null throws a
	     * NullPointerException.
	     */
	    public static boolean isPriorsTrue(String option) {
	        return option.equals(BUILD_SETTING_NB_USE_PRIOR_TRUE);
	    }

	}

	/**
	 * the options for build test settings
	 *
	 */
	public static class StratifiedTypeOption{
	    /**
	     * Stored values are mixed-case words; toSchema turns a label into one of them.
	     */
	    public static final String STRATIFIED_TYPE_ORIGINAL = "Original";
	    public static final String STRATIFIED_TYPE_BALANCED = "Balanced";
	    public static final String STRATIFIED_TYPE_CUSTOM = "Custom";

	    public static enum STRATIFIED_TYPE
	    {
	     	STRATIFIED_TYPE_ORIGINAL (ServerConstantsLrb.get("SAMPLE_DISTRIBUTION_ORIGINAL")),
	    	STRATIFIED_TYPE_BALANCED(ServerConstantsLrb.get("SAMPLE_DISTRIBUTION_BALANCED")),
	    	STRATIFIED_TYPE_CUSTOM(ServerConstantsLrb.get("SAMPLE_DISTRIBUTION_CUSTOM")) ;

	        private final String value;

	        STRATIFIED_TYPE (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Label to stored value. The argument must be non-null, and an unmatched label returns
	     * null.
	     */
	    public static String toSchema (String humanString)
	    {
	        if (humanString.equals (STRATIFIED_TYPE.STRATIFIED_TYPE_ORIGINAL.value()))  return STRATIFIED_TYPE_ORIGINAL;

	        else if (humanString.equals (STRATIFIED_TYPE.STRATIFIED_TYPE_BALANCED.value()))  return STRATIFIED_TYPE_BALANCED;

	        else if (humanString.equals (STRATIFIED_TYPE.STRATIFIED_TYPE_CUSTOM.value()))  return STRATIFIED_TYPE_CUSTOM;

	        else  return null;
	    }

	   /**
	    * Stored value to label; equals is case-sensitive, so "balanced" returns null.
	    */
	   public static String toHuman (String algoString)
	   {
	       if (algoString.equals(STRATIFIED_TYPE_ORIGINAL)) return STRATIFIED_TYPE.STRATIFIED_TYPE_ORIGINAL.value();
	       else if (algoString.equals(STRATIFIED_TYPE_BALANCED)) return STRATIFIED_TYPE.STRATIFIED_TYPE_BALANCED.value();
	       else if (algoString.equals(STRATIFIED_TYPE_CUSTOM)) return STRATIFIED_TYPE.STRATIFIED_TYPE_CUSTOM.value();
	       else  return null;
	   }

	   /**
	    * Unlike toSchema and toHuman, the predicates accept null and return false.
	    */
	   public static boolean isBalanced(String option) {
	         if (option == null) return false;
	         return option.equals(STRATIFIED_TYPE_BALANCED);
	   }

	   public static boolean isOriginal(String option) {
	         if (option == null) return false;
	         return option.equals(STRATIFIED_TYPE_ORIGINAL);
	   }
	   
	   public static boolean isCustom(String option) {
	         if (option == null) return false;
	         return option.equals(STRATIFIED_TYPE_CUSTOM);
	   }
	}

	/**
	 * The options for stoplist language settings;
	 * the value is the database schema entry
	 */
	public static class StoplistLanguage {
	    /**
	     * Stored values are "Default" and "None", upper-case language names, then "Basic",
	     * "Multi", "All" and "Unknown". The enums below hold labels, and labels are what
	     * isAutoLexerCompatible and toSchema compare with.
	     */
	    public static final String STOPLIST_DEFAULT = "Default";
	    public static final String STOPLIST_NONE = "None";
	    public static final String STOPLIST_DEFAULT_ARABIC = "ARABIC";      ///< Arabic language style stoplist
	    public static final String STOPLIST_DEFAULT_BULGARIAN = "BULGARIAN";    ///< Bulgarian language style stoplist
	    public static final String STOPLIST_DEFAULT_CATALAN = "CATALAN";        ///< Catalan language style stoplist
	    /**
	     * The two Chinese values are the only ones that contain a space.
	     */
	    public static final String STOPLIST_DEFAULT_SIMPLIFIED_CHINESE = "SIMPLIFIED CHINESE";  ///< Simplified Chinese style stoplist
	    public static final String STOPLIST_DEFAULT_TRADITIONAL_CHINESE = "TRADITIONAL CHINESE"; ///< Traditional Chinese style stoplist
	    public static final String STOPLIST_DEFAULT_CROATIAN = "CROATIAN";      ///< Croatian language style stoplist
	    public static final String STOPLIST_DEFAULT_CZECH = "CZECH";            ///< Czech language style stoplist
	    public static final String STOPLIST_DEFAULT_DANISH = "DANISH";         ///< Danish language style stoplist
	    public static final String STOPLIST_DEFAULT_DUTCH = "DUTCH";            ///< Dutch language style stoplist
	    public static final String STOPLIST_DEFAULT_ENGLISH = "ENGLISH";        ///< English language style stoplist
	    public static final String STOPLIST_DEFAULT_ESTONIAN = "ESTONIAN";      ///< Estonian language style stoplist
	    public static final String STOPLIST_DEFAULT_FINNISH = "FINNISH";        ///< Finnish language style stoplist
	    public static final String STOPLIST_DEFAULT_FRENCH = "FRENCH";          ///< French language style stoplist
	    public static final String STOPLIST_DEFAULT_GERMAN = "GERMAN";          ///< German language style stoplist
	    public static final String STOPLIST_DEFAULT_GREEK = "GREEK";            ///< Greek language style stoplist
	    public static final String STOPLIST_DEFAULT_HEBREW = "HEBREW";          ///< Hebrew language style stoplist
	    public static final String STOPLIST_DEFAULT_HUNGARIAN = "HUNGARIAN";    ///< Hungarian language style stoplist
	    public static final String STOPLIST_DEFAULT_ITALIAN = "ITALIAN";       ///< Italian language style stoplist
	    public static final String STOPLIST_DEFAULT_JAPANESE = "JAPANESE";      ///< Japanese language style stoplist
	    public static final String STOPLIST_DEFAULT_KOREAN = "KOREAN";          ///< Korean language style stoplist
	    public static final String STOPLIST_DEFAULT_MALAY = "MALAY";            ///< Malay language style stoplist
	    public static final String STOPLIST_DEFAULT_NORWEGIAN = "NORWEGIAN";    ///< Norwegian language style stoplist
	    public static final String STOPLIST_DEFAULT_POLISH = "POLISH";          ///< Polish language style stoplist
	    public static final String STOPLIST_DEFAULT_PORTUGUESE = "PORTUGUESE";  ///< Portuguese language style stoplist
	    public static final String STOPLIST_DEFAULT_ROMANIAN = "ROMANIAN";      ///< Romanian language style stoplist
	    public static final String STOPLIST_DEFAULT_RUSSIAN = "RUSSIAN";        ///< Russian language style stoplist
	    public static final String STOPLIST_DEFAULT_SLOVAK = "SLOVAK";          ///< Slovak language style stoplist
	    public static final String STOPLIST_DEFAULT_SPANISH = "SPANISH";        ///< Spanish language style stoplist
	    public static final String STOPLIST_DEFAULT_SWEDISH = "SWEDISH";        ///< Swedish language style stoplist
	    public static final String STOPLIST_DEFAULT_THAI = "THAI";              ///< Thai language style stoplist
	    public static final String STOPLIST_DEFAULT_TURKISH = "TURKISH";        ///< Turkish language style stoplist
	    /**
	     * The constant names end in SINGLE and MULTIPLE, while the stored values are "Basic" and
	     * "Multi".
	     */
	    public static final String STOPLIST_DEFAULT_SINGLE = "Basic";
	    public static final String STOPLIST_DEFAULT_MULTIPLE = "Multi";
	    public static final String STOPLIST_DEFAULT_ALL = "All";
	    public static final String STOPLIST_DEFAULT_UNKNOWN = "Unknown";
	    
	    // languages supported by the multilingual auto lexer
	    public static enum AUTO_LEXER_LANG 
	    {
	    	 /**
	    	  * Twenty languages, all of them also in BASIC_LEXER_LANG. Each label key is
	    	  * "STOPLIST_DEFAULT_" followed by the language, the same keys the other enums use for
	    	  * that language.
	    	  */
	    	 STOPLIST_LANG_CATALAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_CATALAN")),
		     STOPLIST_LANG_SIMPLIFIED_CHINESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_SIMPLIFIED_CHINESE")),
		     STOPLIST_LANG_TRADITIONAL_CHINESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_TRADITIONAL_CHINESE")),
		     STOPLIST_LANG_CZECH (ServerConstantsLrb.get("STOPLIST_DEFAULT_CZECH")),
		     STOPLIST_LANG_DUTCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_DUTCH")),
		     STOPLIST_LANG_ENGLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_ENGLISH")),
		     STOPLIST_LANG_FRENCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_FRENCH")),
		     STOPLIST_LANG_GERMAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_GERMAN")),
		     STOPLIST_LANG_GREEK (ServerConstantsLrb.get("STOPLIST_DEFAULT_GREEK")),
		     STOPLIST_LANG_HUNGARIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_HUNGARIAN")),
		     STOPLIST_LANG_ITALIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ITALIAN")),
		     STOPLIST_LANG_JAPANESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_JAPANESE")),
		     STOPLIST_LANG_KOREAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_KOREAN")),
		     STOPLIST_LANG_POLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_POLISH")),
		     STOPLIST_LANG_PORTUGUESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_PORTUGUESE")),
		     STOPLIST_LANG_ROMANIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ROMANIAN")),
		     STOPLIST_LANG_RUSSIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_RUSSIAN")),
		     STOPLIST_LANG_SPANISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SPANISH")),
		     STOPLIST_LANG_SWEDISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SWEDISH")),
		     STOPLIST_LANG_TURKISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_TURKISH")) ; 

	        /**
	         * isAutoLexerCompatible reads this as lexerStyle.value; it may do so because it sits
	         * in the enclosing class.
	         */
	        private final String value;  

	        AUTO_LEXER_LANG (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }
	    
	    /**
	     * Compares the argument with each of the 20 labels in declaration order and returns true
	     * on the first equal one. The argument must be a label, not a stored value, so "ENGLISH"
	     * is true only if the English label is that same text. A null argument throws a
	     * NullPointerException from equals.
	     */
	    public static boolean isAutoLexerCompatible (String language)
	    {
	        for (AUTO_LEXER_LANG lexerStyle : AUTO_LEXER_LANG.values())
	        {
	            if (language.equals(lexerStyle.value)) return true;
	        }
	        return false;
	    }
	    
	    // basic lexer languages
	    public static enum BASIC_LEXER_LANG
	    {
	    	/**
	    	 * Thirty-one languages: STOPLIST_LANG without its six non-language entries (Default,
	    	 * None, Single, Multiple, All and Unknown).
	    	 */
	    	STOPLIST_LANG_ARABIC (ServerConstantsLrb.get("STOPLIST_DEFAULT_ARABIC")),
	    	STOPLIST_LANG_BULGARIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_BULGARIAN")),
	     	STOPLIST_LANG_CATALAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_CATALAN")),
	    	STOPLIST_LANG_SIMPLIFIED_CHINESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_SIMPLIFIED_CHINESE")),
	    	STOPLIST_LANG_TRADITIONAL_CHINESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_TRADITIONAL_CHINESE")),
	    	STOPLIST_LANG_CROATIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_CROATIAN")),
	    	STOPLIST_LANG_CZECH (ServerConstantsLrb.get("STOPLIST_DEFAULT_CZECH")),
	    	STOPLIST_LANG_DANISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_DANISH")),
	    	STOPLIST_LANG_DUTCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_DUTCH")),
	    	STOPLIST_LANG_ENGLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_ENGLISH")),
	    	STOPLIST_LANG_ESTONIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ESTONIAN")),
	    	STOPLIST_LANG_FINNISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_FINNISH")),
	    	STOPLIST_LANG_FRENCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_FRENCH")),
	    	STOPLIST_LANG_GERMAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_GERMAN")),
	    	STOPLIST_LANG_GREEK (ServerConstantsLrb.get("STOPLIST_DEFAULT_GREEK")),
	    	STOPLIST_LANG_HEBREW (ServerConstantsLrb.get("STOPLIST_DEFAULT_HEBREW")),
	    	STOPLIST_LANG_HUNGARIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_HUNGARIAN")),
	    	STOPLIST_LANG_ITALIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ITALIAN")),
	    	STOPLIST_LANG_JAPANESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_JAPANESE")),
	    	STOPLIST_LANG_KOREAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_KOREAN")),
	    	STOPLIST_LANG_MALAY (ServerConstantsLrb.get("STOPLIST_DEFAULT_MALAY")),
	    	STOPLIST_LANG_NORWEGIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_NORWEGIAN")),
	    	STOPLIST_LANG_POLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_POLISH")),
	    	STOPLIST_LANG_PORTUGUESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_PORTUGUESE")),
	    	STOPLIST_LANG_ROMANIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ROMANIAN")),
	    	STOPLIST_LANG_RUSSIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_RUSSIAN")),
	    	STOPLIST_LANG_SLOVAK (ServerConstantsLrb.get("STOPLIST_DEFAULT_SLOVAK")),
	    	STOPLIST_LANG_SPANISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SPANISH")),
	    	STOPLIST_LANG_SWEDISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SWEDISH")),
	    	STOPLIST_LANG_THAI (ServerConstantsLrb.get("STOPLIST_DEFAULT_THAI")),
	    	STOPLIST_LANG_TURKISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_TURKISH")) ;

	        private final String value;

	        BASIC_LEXER_LANG (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }
	    
	   // basic lexer languages without the Chinese, Japanese and Korean ones
	    public static enum BASIC_LEXER_LANG_SINGLE_BYTE
	    {
	    	/**
	    	 * Twenty-seven languages: BASIC_LEXER_LANG without Simplified Chinese, Traditional
	    	 * Chinese, Japanese and Korean.
	    	 */
	    	STOPLIST_LANG_ARABIC (ServerConstantsLrb.get("STOPLIST_DEFAULT_ARABIC")),
	    	STOPLIST_LANG_BULGARIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_BULGARIAN")),
	     	STOPLIST_LANG_CATALAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_CATALAN")),
	    	STOPLIST_LANG_CROATIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_CROATIAN")),
	    	STOPLIST_LANG_CZECH (ServerConstantsLrb.get("STOPLIST_DEFAULT_CZECH")),
	    	STOPLIST_LANG_DANISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_DANISH")),
	    	STOPLIST_LANG_DUTCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_DUTCH")),
	    	STOPLIST_LANG_ENGLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_ENGLISH")),
	    	STOPLIST_LANG_ESTONIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ESTONIAN")),
	    	STOPLIST_LANG_FINNISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_FINNISH")),
	    	STOPLIST_LANG_FRENCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_FRENCH")),
	    	STOPLIST_LANG_GERMAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_GERMAN")),
	    	STOPLIST_LANG_GREEK (ServerConstantsLrb.get("STOPLIST_DEFAULT_GREEK")),
	    	STOPLIST_LANG_HEBREW (ServerConstantsLrb.get("STOPLIST_DEFAULT_HEBREW")),
	    	STOPLIST_LANG_HUNGARIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_HUNGARIAN")),
	    	STOPLIST_LANG_ITALIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ITALIAN")),
	    	STOPLIST_LANG_MALAY (ServerConstantsLrb.get("STOPLIST_DEFAULT_MALAY")),
	    	STOPLIST_LANG_NORWEGIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_NORWEGIAN")),
	    	STOPLIST_LANG_POLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_POLISH")),
	    	STOPLIST_LANG_PORTUGUESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_PORTUGUESE")),
	    	STOPLIST_LANG_ROMANIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ROMANIAN")),
	    	STOPLIST_LANG_RUSSIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_RUSSIAN")),
	    	STOPLIST_LANG_SLOVAK (ServerConstantsLrb.get("STOPLIST_DEFAULT_SLOVAK")),
	    	STOPLIST_LANG_SPANISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SPANISH")),
	    	STOPLIST_LANG_SWEDISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SWEDISH")),
	    	STOPLIST_LANG_THAI (ServerConstantsLrb.get("STOPLIST_DEFAULT_THAI")),
	    	STOPLIST_LANG_TURKISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_TURKISH")) ;

	        private final String value;

	        BASIC_LEXER_LANG_SINGLE_BYTE (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	   }
	    
	    // all stoplist languages and options
	    public static enum STOPLIST_LANG
	    {
	    	/**
	    	 * Thirty-seven entries, the 31 languages plus six options; toSchema and toHuman
	    	 * convert through this enum.
	    	 */
	    	STOPLIST_LANG_ARABIC (ServerConstantsLrb.get("STOPLIST_DEFAULT_ARABIC")),
	        STOPLIST_LANG_BULGARIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_BULGARIAN")),  
	     	STOPLIST_LANG_CATALAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_CATALAN")),
	    	STOPLIST_LANG_SIMPLIFIED_CHINESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_SIMPLIFIED_CHINESE")),
	    	STOPLIST_LANG_TRADITIONAL_CHINESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_TRADITIONAL_CHINESE")),
	    	STOPLIST_LANG_CROATIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_CROATIAN")),
	    	STOPLIST_LANG_CZECH (ServerConstantsLrb.get("STOPLIST_DEFAULT_CZECH")),
	    	STOPLIST_LANG_DANISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_DANISH")),
	    	STOPLIST_LANG_DUTCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_DUTCH")),
	    	STOPLIST_LANG_ENGLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_ENGLISH")),
	    	STOPLIST_LANG_ESTONIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ESTONIAN")),
	    	STOPLIST_LANG_FINNISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_FINNISH")),
	    	STOPLIST_LANG_FRENCH (ServerConstantsLrb.get("STOPLIST_DEFAULT_FRENCH")),
	    	STOPLIST_LANG_GERMAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_GERMAN")),
	    	STOPLIST_LANG_GREEK (ServerConstantsLrb.get("STOPLIST_DEFAULT_GREEK")),
	    	STOPLIST_LANG_HEBREW (ServerConstantsLrb.get("STOPLIST_DEFAULT_HEBREW")),
	    	STOPLIST_LANG_HUNGARIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_HUNGARIAN")),
	    	STOPLIST_LANG_ITALIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ITALIAN")),
	    	STOPLIST_LANG_JAPANESE(ServerConstantsLrb.get("STOPLIST_DEFAULT_JAPANESE")),
	    	STOPLIST_LANG_KOREAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_KOREAN")),
	    	STOPLIST_LANG_MALAY (ServerConstantsLrb.get("STOPLIST_DEFAULT_MALAY")),
	    	STOPLIST_LANG_NORWEGIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_NORWEGIAN")),
	    	STOPLIST_LANG_POLISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_POLISH")),
	    	STOPLIST_LANG_PORTUGUESE (ServerConstantsLrb.get("STOPLIST_DEFAULT_PORTUGUESE")),
	    	STOPLIST_LANG_ROMANIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_ROMANIAN")),
	    	STOPLIST_LANG_RUSSIAN (ServerConstantsLrb.get("STOPLIST_DEFAULT_RUSSIAN")),
	    	STOPLIST_LANG_SLOVAK (ServerConstantsLrb.get("STOPLIST_DEFAULT_SLOVAK")),
	    	STOPLIST_LANG_SPANISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SPANISH")),
	    	STOPLIST_LANG_SWEDISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_SWEDISH")),
	    	STOPLIST_LANG_THAI (ServerConstantsLrb.get("STOPLIST_DEFAULT_THAI")),
	    	STOPLIST_LANG_TURKISH (ServerConstantsLrb.get("STOPLIST_DEFAULT_TURKISH")), 
	    	STOPLIST_LANG_DEFAULT (ServerConstantsLrb.get("STOPLIST_DEFAULT")) ,
	    	STOPLIST_LANG_NONE (ServerConstantsLrb.get("STOPLIST_NONE")),
	    	STOPLIST_LANG_SINGLE (ServerConstantsLrb.get("STOPLIST_DEFAULT_SINGLE")),
	    	STOPLIST_LANG_MULTIPLE (ServerConstantsLrb.get("STOPLIST_DEFAULT_MULTIPLE")),
	    	STOPLIST_LANG_ALL (ServerConstantsLrb.get("STOPLIST_DEFAULT_ALL")), 
	    	STOPLIST_LANG_UNKNOWN (ServerConstantsLrb.get("STOPLIST_DEFAULT_UNKNOWN")); 

	        private final String value;

	        STOPLIST_LANG (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	   /**
	    * Label to stored value over all 37 entries, in an order that differs from the declaration
	    * order; the first equal label wins. The label of STOPLIST_LANG_SINGLE returns "Basic".
	    * Null throws a NullPointerException, and an unmatched label returns null.
	    */
	   public static String toSchema (String humanString)
	   {
	       if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_DEFAULT.value())) return STOPLIST_DEFAULT;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_NONE.value())) return STOPLIST_NONE;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_ARABIC.value())) return STOPLIST_DEFAULT_ARABIC;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_BULGARIAN.value())) return STOPLIST_DEFAULT_BULGARIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_CATALAN.value())) return STOPLIST_DEFAULT_CATALAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_CROATIAN.value())) return STOPLIST_DEFAULT_CROATIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_CZECH.value())) return STOPLIST_DEFAULT_CZECH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_GREEK.value())) return STOPLIST_DEFAULT_GREEK;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_HEBREW.value())) return STOPLIST_DEFAULT_HEBREW;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_HUNGARIAN.value())) return STOPLIST_DEFAULT_HUNGARIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_JAPANESE.value())) return STOPLIST_DEFAULT_JAPANESE;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_KOREAN.value())) return STOPLIST_DEFAULT_KOREAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_ESTONIAN.value())) return STOPLIST_DEFAULT_ESTONIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_MALAY.value())) return STOPLIST_DEFAULT_MALAY;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_POLISH.value())) return STOPLIST_DEFAULT_POLISH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_RUSSIAN.value())) return STOPLIST_DEFAULT_RUSSIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_NORWEGIAN.value())) return STOPLIST_DEFAULT_NORWEGIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_SLOVAK.value())) return STOPLIST_DEFAULT_SLOVAK;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_ROMANIAN.value())) return STOPLIST_DEFAULT_ROMANIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_THAI.value())) return STOPLIST_DEFAULT_THAI;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_TURKISH.value())) return STOPLIST_DEFAULT_TURKISH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_ENGLISH.value())) return STOPLIST_DEFAULT_ENGLISH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_TRADITIONAL_CHINESE.value())) return STOPLIST_DEFAULT_TRADITIONAL_CHINESE;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_SIMPLIFIED_CHINESE.value())) return STOPLIST_DEFAULT_SIMPLIFIED_CHINESE;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_DANISH.value())) return STOPLIST_DEFAULT_DANISH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_DUTCH.value())) return STOPLIST_DEFAULT_DUTCH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_FINNISH.value())) return STOPLIST_DEFAULT_FINNISH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_FRENCH.value())) return STOPLIST_DEFAULT_FRENCH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_GERMAN.value())) return STOPLIST_DEFAULT_GERMAN;
	       else if(humanString.equals (STOPLIST_LANG.STOPLIST_LANG_ITALIAN.value()))  return STOPLIST_DEFAULT_ITALIAN;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_PORTUGUESE.value())) return STOPLIST_DEFAULT_PORTUGUESE;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_SPANISH.value())) return STOPLIST_DEFAULT_SPANISH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_SWEDISH.value())) return STOPLIST_DEFAULT_SWEDISH;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_SINGLE.value())) return STOPLIST_DEFAULT_SINGLE;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_MULTIPLE.value())) return STOPLIST_DEFAULT_MULTIPLE;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_ALL.value())) return STOPLIST_DEFAULT_ALL;
	       else if (humanString.equals (STOPLIST_LANG.STOPLIST_LANG_UNKNOWN.value())) return STOPLIST_DEFAULT_UNKNOWN;
	       else  return null;
	   }

	   /**
	    * Stored value to label. The stored strings are all different, so at most one branch
	    * matches, for example "SIMPLIFIED CHINESE" with its space. Null throws a
	    * NullPointerException, and lower-case "english" returns null.
	    */
	   public static String toHuman (String algoString)
	   {
	       if (algoString.equals(STOPLIST_DEFAULT)) return STOPLIST_LANG.STOPLIST_LANG_DEFAULT.value();
	       else if (algoString.equals(STOPLIST_NONE)) return STOPLIST_LANG.STOPLIST_LANG_NONE.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_ARABIC)) return STOPLIST_LANG.STOPLIST_LANG_ARABIC.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_BULGARIAN)) return STOPLIST_LANG.STOPLIST_LANG_BULGARIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_CATALAN)) return STOPLIST_LANG.STOPLIST_LANG_CATALAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_CROATIAN))  return STOPLIST_LANG.STOPLIST_LANG_CROATIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_CZECH))  return STOPLIST_LANG.STOPLIST_LANG_CZECH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_GREEK))  return STOPLIST_LANG.STOPLIST_LANG_GREEK.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_HEBREW))  return STOPLIST_LANG.STOPLIST_LANG_HEBREW.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_HUNGARIAN)) return STOPLIST_LANG.STOPLIST_LANG_HUNGARIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_JAPANESE))  return STOPLIST_LANG.STOPLIST_LANG_JAPANESE.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_KOREAN)) return STOPLIST_LANG.STOPLIST_LANG_KOREAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_ESTONIAN)) return STOPLIST_LANG.STOPLIST_LANG_ESTONIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_MALAY)) return STOPLIST_LANG.STOPLIST_LANG_MALAY.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_POLISH)) return STOPLIST_LANG.STOPLIST_LANG_POLISH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_RUSSIAN)) return STOPLIST_LANG.STOPLIST_LANG_RUSSIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_NORWEGIAN)) return STOPLIST_LANG.STOPLIST_LANG_NORWEGIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_SLOVAK)) return STOPLIST_LANG.STOPLIST_LANG_SLOVAK.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_ROMANIAN)) return STOPLIST_LANG.STOPLIST_LANG_ROMANIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_THAI)) return STOPLIST_LANG.STOPLIST_LANG_THAI.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_TURKISH)) return STOPLIST_LANG.STOPLIST_LANG_TURKISH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_ENGLISH)) return STOPLIST_LANG.STOPLIST_LANG_ENGLISH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_TRADITIONAL_CHINESE)) return STOPLIST_LANG.STOPLIST_LANG_TRADITIONAL_CHINESE.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_SIMPLIFIED_CHINESE)) return STOPLIST_LANG.STOPLIST_LANG_SIMPLIFIED_CHINESE.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_DANISH)) return STOPLIST_LANG.STOPLIST_LANG_DANISH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_DUTCH)) return STOPLIST_LANG.STOPLIST_LANG_DUTCH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_FINNISH)) return STOPLIST_LANG.STOPLIST_LANG_FINNISH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_FRENCH)) return STOPLIST_LANG.STOPLIST_LANG_FRENCH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_GERMAN))  return STOPLIST_LANG.STOPLIST_LANG_GERMAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_ITALIAN)) return STOPLIST_LANG.STOPLIST_LANG_ITALIAN.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_PORTUGUESE))  return STOPLIST_LANG.STOPLIST_LANG_PORTUGUESE.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_SPANISH))  return STOPLIST_LANG.STOPLIST_LANG_SPANISH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_SWEDISH)) return STOPLIST_LANG.STOPLIST_LANG_SWEDISH.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_SINGLE)) return STOPLIST_LANG.STOPLIST_LANG_SINGLE.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_MULTIPLE)) return STOPLIST_LANG.STOPLIST_LANG_MULTIPLE.value(); 
	       else if (algoString.equals(STOPLIST_DEFAULT_ALL)) return STOPLIST_LANG.STOPLIST_LANG_ALL.value();
	       else if (algoString.equals(STOPLIST_DEFAULT_UNKNOWN)) return STOPLIST_LANG.STOPLIST_LANG_UNKNOWN.value();
	       else  return null;
	   }

	   /**
	    * The predicates compare exact stored values and return false for null:
	    * isDefault("Default") is true and isDefault("DEFAULT") is false.
	    */
	   public static boolean isDefault(String option) {
	         if (option == null) return false;
	         return option.equals(STOPLIST_DEFAULT);
	     }

	    public static boolean isNone(String option) {
	         if (option == null) return false;
	         return option.equals(STOPLIST_NONE);
	     }
	    
	    /**
	     * isSingle tests "Basic" and isMultiple tests "Multi", the stored values of the SINGLE and
	     * MULTIPLE constants.
	     */
	    public static boolean isSingle(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_SINGLE);
	    }
	    
	    public static boolean isMultiple(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_MULTIPLE);
	    }
	    
	    public static boolean isALL(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_ALL);
	    }
	    
	    public static boolean isUnknown(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_UNKNOWN);
	    }
	    
	    /**
	     * The Chinese, Japanese and Korean predicates match the upper-case stored names, as in
	     * isTraditionalChinese("TRADITIONAL CHINESE"), and do not accept labels.
	     */
	    public static boolean isTraditionalChinese(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_TRADITIONAL_CHINESE);
	    }
	    
	    public static boolean isSimplifiedChinese(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_SIMPLIFIED_CHINESE);
	    }
	    
	    public static boolean isJapanese(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_JAPANESE);
	    }
	    
	    public static boolean isKorean(String option) {
	        if (option == null) return false;
	        return option.equals(STOPLIST_DEFAULT_KOREAN);
	    }
	}

	/**
	 * The options: stoplist supports the list of word and the list of themes
	 */
	public static class StopTokenType {
	    /**
	     * "Theme" is also the stored value of TextTransformType.TEXT_TRANSFORM_THEME, so a bare
	     * "Theme" does not show which setting it belongs to.
	     */
	    public static final String STOPLIST_TYPE_WORD = "Word";
	    public static final String STOPLIST_TYPE_THEME = "Theme";

	    public static enum STOPLIST_TYPE
	    {
	    	STOPLIST_TYPE_WORD (ServerConstantsLrb.get("STOPLIST_TYPE_WORD")),
	    	STOPLIST_TYPE_THEME(ServerConstantsLrb.get("STOPLIST_TYPE_THEME")) ;

	        private final String value;

	        STOPLIST_TYPE (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Null skips both tests and returns null, as does an unmatched label.
	     */
	    public static String toSchema (String humanString)
	    {
	        if ( humanString != null)
	        {
	            if (humanString.equals (STOPLIST_TYPE.STOPLIST_TYPE_WORD.value()))
	            {
	                return STOPLIST_TYPE_WORD;
	            }
	            else if (humanString.equals (STOPLIST_TYPE.STOPLIST_TYPE_THEME.value()))
	            {
	                 return STOPLIST_TYPE_THEME;
	            }
	        }
	        return null;
	    }

	   /**
	    * Null-safe in the same way; "word" in lower case returns null because equals is
	    * case-sensitive.
	    */
	   public static String toHuman (String algoString)
	   {
	        if ( algoString != null)
	        {
	            if (algoString.equals(STOPLIST_TYPE_WORD)) return STOPLIST_TYPE.STOPLIST_TYPE_WORD.value();
	            else if (algoString.equals(STOPLIST_TYPE_THEME))  return STOPLIST_TYPE.STOPLIST_TYPE_THEME.value();
	        }
	        return null;

	   }

	   public static boolean isWord(String option) {
	         if (option == null) return false;
	         return option.equals(STOPLIST_TYPE_WORD);
	    }

	   public static boolean isTheme(String option) {
	         if (option == null) return false;
	         return option.equals(STOPLIST_TYPE_THEME);
	    }

	   /**
	    * True for a type that is neither a word nor a theme, null included.
	    */
	   public static boolean isUnknown(String option) {
	         // For example, "word" in lower case counts as unknown because both predicates use
	         // case-sensitive equals.
	         return !isWord(option) && !isTheme(option);
	    }
	}

	/**
	 * The options: transform text supports tokens and themes
	 */
	public static class TextTransformType {
	    /**
	     * Token and Theme. toSchema and toHuman need non-null input, while isToken and isTheme
	     * return false for null.
	     */
	    public static final String TEXT_TRANSFORM_TOKEN = "Token";
	    public static final String TEXT_TRANSFORM_THEME = "Theme";

	    public static enum TEXT_TRANSFORM_TYPE
	    {
	    	TEXT_TRANSFORM_TOKEN (ServerConstantsLrb.get("TEXT_TRANSFORM_TOKEN")),
	    	TEXT_TRANSFORM_THEME(ServerConstantsLrb.get("TEXT_TRANSFORM_THEME")) ;

	        private final String value;

	        TEXT_TRANSFORM_TYPE (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Label to stored value; null throws a NullPointerException, and an unmatched label
	     * returns null.
	     */
	    public static String toSchema (String humanString)
	    {
	        if (humanString.equals (TEXT_TRANSFORM_TYPE.TEXT_TRANSFORM_TOKEN.value()))  return TEXT_TRANSFORM_TOKEN;

	        else if (humanString.equals (TEXT_TRANSFORM_TYPE.TEXT_TRANSFORM_THEME.value()))  return TEXT_TRANSFORM_THEME;

	        else  return null;
	    }

	   /**
	    * Stored value to label; only "Token" and "Theme" in exactly this case match.
	    */
	   public static String toHuman (String algoString)
	   {
	       if (algoString.equals(TEXT_TRANSFORM_TOKEN)) return TEXT_TRANSFORM_TYPE.TEXT_TRANSFORM_TOKEN.value();
	       else if (algoString.equals(TEXT_TRANSFORM_THEME)) return TEXT_TRANSFORM_TYPE.TEXT_TRANSFORM_THEME.value();
	       else  return null;
	   }

	   public static boolean isToken(String option) {
	         if (option == null) return false;
	         return option.equals(TEXT_TRANSFORM_TOKEN);
	    }

	   public static boolean isTheme(String option) {
	         if (option == null) return false;
	         return option.equals(TEXT_TRANSFORM_THEME);
	    }
	}

	/**
	 * <p>The format of the split data: table or view</p>
	 */
	public static class SplitDataFormat {
	    /**
	     * "Table" and "View" are the stored values. The conversions throw on null, while the
	     * predicates return false.
	     */
	    public static final String SPLIT_DATA_FORMAT_TABLE = "Table";
	    public static final String SPLIT_DATA_FORMAT_VIEW = "View";

	    public static enum SPLIT_DATA_FORMAT
	    {
	    	SPLIT_DATA_FORMAT_TABLE (ServerConstantsLrb.get("SPLIT_DATA_FORMAT_TABLE")),
	    	SPLIT_DATA_FORMAT_VIEW(ServerConstantsLrb.get("SPLIT_DATA_FORMAT_VIEW")) ;

	        private final String value;

	        SPLIT_DATA_FORMAT (String v)
	        {
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Label to stored value; null throws, and unmatched text returns null.
	     */
	    public static String toSchema (String humanString)
	    {
	        if (humanString.equals (SPLIT_DATA_FORMAT.SPLIT_DATA_FORMAT_TABLE.value()))  return SPLIT_DATA_FORMAT_TABLE;

	        else if (humanString.equals (SPLIT_DATA_FORMAT.SPLIT_DATA_FORMAT_VIEW.value()))  return SPLIT_DATA_FORMAT_VIEW;

	        else  return null;
	    }

	   /**
	    * Stored value to label; "table" in lower case returns null.
	    */
	   public static String toHuman (String algoString)
	   {
	       if (algoString.equals(SPLIT_DATA_FORMAT_TABLE)) return SPLIT_DATA_FORMAT.SPLIT_DATA_FORMAT_TABLE.value();
	       else if (algoString.equals(SPLIT_DATA_FORMAT_VIEW)) return SPLIT_DATA_FORMAT.SPLIT_DATA_FORMAT_VIEW.value();
	       else  return null;
	   }

	   public static boolean isTable(String option) {
	         if (option == null) return false;
	         return option.equals(SPLIT_DATA_FORMAT_TABLE);
	    }

	   public static boolean isView(String option) {
	         if (option == null) return false;
	         return option.equals(SPLIT_DATA_FORMAT_VIEW);
	    }
	}

	/**
	 * The type of sampling used for splitting the data: random, stratified, system determined
	 *
	 */
	public final static class SamplingType {
		/**
		 * The enum and its value() are private, so labels leave this class only through toHuman.
		 * "System" is the stored form of the system-determined type.
		 */
		public static final String SAMPLING_TYPE_RANDOM = "Random";
		public static final String SAMPLING_TYPE_STRATIFIED = "Stratified";
		public static final String SAMPLING_TYPE_SYS_DETERMINED = "System";

		/**
		 * Private, so other classes cannot list the labels or reach an entry, and SamplingType is
		 * final, so no subclass can either.
		 */
		private static enum SAMPLING_TYPE
        {
        	SAMPLING_TYPE_RANDOM (ServerConstantsLrb.get("SAMPLING_TYPE_RANDOM")),
        	SAMPLING_TYPE_STRATIFIED (ServerConstantsLrb.get("SAMPLING_TYPE_STRATIFIED")),
        	SAMPLING_TYPE_SYS_DETERMINED (ServerConstantsLrb.get("SAMPLING_TYPE_SYS_DETERMINED")) ;

            private final String value;

            SAMPLING_TYPE (String v)
            {
                value = v;
            }

            private String value()
            {
                return value;
            }
        }

		/**
		 * Calls equals on the label rather than on the argument, so null or unmatched text returns
		 * null instead of throwing; the first equal label wins.
		 */
		public static String toSchema (String humanString)
        {
            if (SAMPLING_TYPE.SAMPLING_TYPE_RANDOM.value().equals(humanString))
            {
                return SAMPLING_TYPE_RANDOM;
            }
            else if (SAMPLING_TYPE.SAMPLING_TYPE_STRATIFIED.value().equals(humanString))
            {
                return SAMPLING_TYPE_STRATIFIED;
            }
            else if (SAMPLING_TYPE.SAMPLING_TYPE_SYS_DETERMINED.value().equals(humanString))
            {
                return SAMPLING_TYPE_SYS_DETERMINED;
            }
            else
            {
                return null;
            }
        }

		/**
		 * Calls equals on the constant, so null returns null: "Stratified" returns the stratified
		 * label and "stratified" returns null.
		 */
		public static String toHuman (String schemaString)
        {
            if ( SAMPLING_TYPE_RANDOM.equals(schemaString))
            {
                return SAMPLING_TYPE.SAMPLING_TYPE_RANDOM.value();
            }
            else if ( SAMPLING_TYPE_STRATIFIED.equals(schemaString))
            {
                return SAMPLING_TYPE.SAMPLING_TYPE_STRATIFIED.value();
            }
            else if ( SAMPLING_TYPE_SYS_DETERMINED.equals(schemaString))
            {
                return SAMPLING_TYPE.SAMPLING_TYPE_SYS_DETERMINED.value();
            }
            else
            {
                return null;
            }
        }

		/**
		 * Null-safe for the same reason, since equals runs on the constant: isRandom(null) is
		 * false.
		 */
		public static boolean isRandom (String schemaString) {
			return SAMPLING_TYPE_RANDOM.equals(schemaString);
		}

		public static boolean isStratified (String schemaString) {
			return SAMPLING_TYPE_STRATIFIED.equals(schemaString);
		}

		public static boolean isSysDetermined (String schemaString) {
			return SAMPLING_TYPE_SYS_DETERMINED.equals(schemaString);
		}
	}

	/**
	 * The operators of a JSON attribute filter, as stored in the workflow ("Equal", "In", ...).
	 */
	public static class JSONFilterOperators {
	    /**
	     * Ten operators stored as camel-case words; each enum entry below pairs one of them with
	     * its label.
	     */
	    public static final String OPERATOR_EQUAL = "Equal";
	    public static final String OPERATOR_NOT_EQUAL = "NotEqual";
	    public static final String OPERATOR_GREATER = "Greater";
	    public static final String OPERATOR_GREATER_EQUAL = "GreaterOrEqual";
	    public static final String OPERATOR_LESS = "Less";
	    public static final String OPERATOR_LESS_EQUAL = "LessOrEqual";
	    public static final String OPERATOR_IN = "In";
	    public static final String OPERATOR_NOT_IN = "NotIn";
	    public static final String OPERATOR_START_WITH = "StartWith";
	    public static final String OPERATOR_CONTAIN = "Contain";

	    /**
	     * Unlike the other enums here, each entry holds both the stored operator (schema) and its
	     * label (value), so toSchema and toHuman loop over values() instead of chaining ifs.
	     */
	    public static enum JSON_FILTER_OPERATOR
	    {
	        EQUAL (OPERATOR_EQUAL, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_EQUAL")),
	        NOT_EQUAL (OPERATOR_NOT_EQUAL, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_NOT_EQUAL")),
	        GREATER (OPERATOR_GREATER, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_GREATER")),
	        GREATER_EQUAL (OPERATOR_GREATER_EQUAL, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_GREATER_EQUAL")),
	        LESS (OPERATOR_LESS, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_LESS")),
	        LESS_EQUAL (OPERATOR_LESS_EQUAL, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_LESS_EQUAL")),
	        IN (OPERATOR_IN, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_IN")),
	        NOT_IN (OPERATOR_NOT_IN, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_NOT_IN")),
	        START_WITH (OPERATOR_START_WITH, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_START_WITH")),
	        CONTAIN (OPERATOR_CONTAIN, ServerConstantsLrb.get("JSON_FILTER_OPERATOR_CONTAIN"));

	        /**
	         * Has no accessor; toSchema and toHuman read it directly because they sit in the
	         * enclosing class.
	         */
	        private final String schema;
	        private final String value;

	        JSON_FILTER_OPERATOR (String s, String v)
	        {
	            schema = s;
	            value = v;
	        }

	        public String value()
	        {
	            return value;
	        }
	    }

	    /**
	     * Display text to stored operator; null and unmatched text give null.
	     */
	    public static String toSchema (String humanString)
	    {
	        // Walks the entries in declaration order and returns the first whose label equals the
	        // argument. The label is the receiver of equals, so a null argument simply matches
	        // nothing.
	        for (JSON_FILTER_OPERATOR op : JSON_FILTER_OPERATOR.values())
	        {
	            if (op.value.equals(humanString)) return op.schema;
	        }
	        return null;
	    }

	    /**
	     * Stored operator to display text; null and unmatched operators give null.
	     */
	    public static String toHuman (String schemaString)
	    {
	        // The stored operators are all different, so at most one entry matches:
	        // "GreaterOrEqual" returns GREATER_EQUAL's label, and "greaterorequal" returns null.
	        for (JSON_FILTER_OPERATOR op : JSON_FILTER_OPERATOR.values())
	        {
	            if (op.schema.equals(schemaString)) return op.value;
	        }
	        return null;
	    }

	    /**
	     * Exact and case-sensitive, and false for null, because equals runs on the constant.
	     */
	    public static boolean isOperatorEqual(String op) { return OPERATOR_EQUAL.equals(op); }
	    public static boolean isOperatorNotEqual(String op) { return OPERATOR_NOT_EQUAL.equals(op); }
	    public static boolean isOperatorGreater(String op) { return OPERATOR_GREATER.equals(op); }
	    public static boolean isOperatorGreaterEqual(String op) { return OPERATOR_GREATER_EQUAL.equals(op); }
	    public static boolean isOperatorLess(String op) { return OPERATOR_LESS.equals(op); }
	    public static boolean isOperatorLessEqual(String op) { return OPERATOR_LESS_EQUAL.equals(op); }
	    public static boolean isOperatorIn(String op) { return OPERATOR_IN.equals(op); }
	    public static boolean isOperatorNotIn(String op) { return OPERATOR_NOT_IN.equals(op); }
	    public static boolean isOperatorStartWith(String op) { return OPERATOR_START_WITH.equals(op); }
	    public static boolean isOperatorContain(String op) { return OPERATOR_CONTAIN.equals(op); }
	}

	/**
	 * Whether a row must match all or any of the JSON filters.
	 */
	public static class JSONFilterMatchSetting {
	    /**
	     * "All" is also APPLY_ALL and StoplistLanguage.STOPLIST_DEFAULT_ALL, so the stored string
	     * alone does not name its setting.
	     */
	    public static final String MATCH_ALL = "All";
	    public static final String MATCH_ANY = "Any";

	    /**
	     * Calls ServerConstantsLrb.get on every call instead of keeping the label in an enum, so
	     * the result follows whatever that lookup returns at the time; null or other text gives
	     * null.
	     */
	    public static String toHuman (String schemaString)
	    {
	        if (MATCH_ALL.equals(schemaString)) return ServerConstantsLrb.get("JSON_FILTER_MATCH_ALL");
	        else if (MATCH_ANY.equals(schemaString)) return ServerConstantsLrb.get("JSON_FILTER_MATCH_ANY");
	        else return null;
	    }

	    /**
	     * Both predicates return false for null because equals runs on the constant.
	     */
	    public static boolean isMatchAll(String option) { return MATCH_ALL.equals(option); }
	    public static boolean isMatchAny(String option) { return MATCH_ANY.equals(option); }
	}

	/**
	 * Which generated columns the JSON filters apply to: the unnested ones, the aggregations or all.
	 */
	public static class JSONFilterApplySetting {
	    /**
	     * Three stored values; "All" has the same text as JSONFilterMatchSetting.MATCH_ALL.
	     */
	    public static final String APPLY_UNNEST = "Unnest";
	    public static final String APPLY_AGGREGATION = "Aggregation";
	    public static final String APPLY_ALL = "All";

	    /**
	     * Like JSONFilterMatchSetting.toHuman, looks the label up on each call and returns null
	     * for null or unknown text.
	     */
	    public static String toHuman (String schemaString)
	    {
	        if (APPLY_UNNEST.equals(schemaString)) return ServerConstantsLrb.get("JSON_FILTER_APPLY_UNNEST");
	        else if (APPLY_AGGREGATION.equals(schemaString)) return ServerConstantsLrb.get("JSON_FILTER_APPLY_AGGREGATION");
	        else if (APPLY_ALL.equals(schemaString)) return ServerConstantsLrb.get("JSON_FILTER_APPLY_ALL");
	        else return null;
	    }

	    public static boolean isApplyUnnest(String option) { return APPLY_UNNEST.equals(option); }
	    /**
	     * isApplyAggreg tests the stored word "Aggregation".
	     */
	    public static boolean isApplyAggreg(String option) { return APPLY_AGGREGATION.equals(option); }
	    public static boolean isApplyAll(String option) { return APPLY_ALL.equals(option); }
	}

	/**
	 * Event log severity codes
	 *
	 */
	public static class EventLog {
	    /**
	     * Severity codes are the short upper-case strings "ERR", "WARN" and "INFO", not full
	     * words, so compare with these constants.
	     */
	    public static final String ERROR = "ERR";
	    public static final String WARNING = "WARN";
	    public static final String INFO = "INFO";
	}
}
