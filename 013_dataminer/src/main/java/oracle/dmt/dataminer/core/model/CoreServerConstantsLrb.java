/*
 * Gives static access to a resource bundle of display texts through one instance built when the
 * class loads. Each static method forwards to the matching inherited method on that instance. The
 * bundle's base name is this class's fully qualified name, and this class's loader loads it. The
 * key constants are plain strings equal to their own names, so a constant and the literal text of
 * its name find the same entry.
 */
package oracle.dmt.dataminer.core.model;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Static accessor for the resource bundle behind the names of mining algorithms, functions and
 * details.
 * Each key constant's value equals its own name; the bundle holds the texts.
 */
public class CoreServerConstantsLrb extends MessagesBase {
   /**
    * Keys for algorithm names, kept in alphabetical order; each new constant needs an entry of the
    * same name in the bundle for its text to be found.
    */
   public static final String ALGO_ALL_ALGORITHMS = "ALGO_ALL_ALGORITHMS";
   public static final String ALGO_APRIORI_ASSOCIATION_RULES = "ALGO_APRIORI_ASSOCIATION_RULES";
   public static final String ALGO_DECISION_TREE = "ALGO_DECISION_TREE";
   public static final String ALGO_EXPECTATION_MAXIMIZATION = "ALGO_EXPECTATION_MAXIMIZATION";
   public static final String ALGO_EXPLICIT_SEMANTIC_ANALYS = "ALGO_EXPLICIT_SEMANTIC_ANALYS";
   public static final String ALGO_GENERALIZED_LINEAR_MODEL = "ALGO_GENERALIZED_LINEAR_MODEL";
   public static final String ALGO_KMEANS = "ALGO_KMEANS";
   public static final String ALGO_NAIVE_BAYES = "ALGO_NAIVE_BAYES";
   public static final String ALGO_NONNEGATIVE_MATRIX_FACTOR = "ALGO_NONNEGATIVE_MATRIX_FACTOR";
   public static final String ALGO_O_CLUSTER = "ALGO_O_CLUSTER";
   public static final String ALGO_PRINCIPAL_COMPONENT_ANALYSIS = "ALGO_PRINCIPAL_COMPONENT_ANALYSIS";
   public static final String ALGO_R_USER_DEFINED = "ALGO_R_USER_DEFINED";
   public static final String ALGO_SINGULAR_VALUE_DECOMP = "ALGO_SINGULAR_VALUE_DECOMP";
   public static final String ALGO_SUPPORT_VECTOR_MACHINE = "ALGO_SUPPORT_VECTOR_MACHINE";
   /**
    * CLASSIFICATION and REGRESSION sit among the other keys in alphabetical order rather than in a
    * group of their own.
    */
   public static final String CLASSIFICATION = "CLASSIFICATION";
   /**
    * The MODEL_DETAILS_OUTPUT_TYPE_ keys share one prefix, so the whole group stays together in
    * the alphabetical order.
    */
   public static final String MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_GAUSSIAN_DISTRIBUTION = "MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_GAUSSIAN_DISTRIBUTION";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_HISTOGRAMS = "MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_HISTOGRAMS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_CENTROID = "MODEL_DETAILS_OUTPUT_TYPE_CENTROID";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_CENTROID_SCORING = "MODEL_DETAILS_OUTPUT_TYPE_CENTROID_SCORING";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_COEFFICIENTS = "MODEL_DETAILS_OUTPUT_TYPE_COEFFICIENTS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENTS = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENTS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_BERNOULLI_DISTRIBUTION = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_BERNOULLI_DISTRIBUTION";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_CLUSTERS = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_CLUSTERS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_PRIORS = "MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_PRIORS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_EIGENVALUES = "MODEL_DETAILS_OUTPUT_TYPE_EIGENVALUES";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE = "MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE_XML = "MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE_XML";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_GLOBAL_DETAILS = "MODEL_DETAILS_OUTPUT_TYPE_GLOBAL_DETAILS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS = "MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS_AGGREGATES = "MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS_AGGREGATES";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_LEAF_NODES = "MODEL_DETAILS_OUTPUT_TYPE_LEAF_NODES";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_MODEL_SIGNATURE = "MODEL_DETAILS_OUTPUT_TYPE_MODEL_SIGNATURE";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_NMF_TRANSACTIONAL = "MODEL_DETAILS_OUTPUT_TYPE_NMF_TRANSACTIONAL";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_PAIR_PROB = "MODEL_DETAILS_OUTPUT_TYPE_PAIR_PROB";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_PROJECTIONS = "MODEL_DETAILS_OUTPUT_TYPE_PROJECTIONS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_ROW_DIAGNOSTICS = "MODEL_DETAILS_OUTPUT_TYPE_ROW_DIAGNOSTICS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_RULES = "MODEL_DETAILS_OUTPUT_TYPE_RULES";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_RULES_AGGREGATES = "MODEL_DETAILS_OUTPUT_TYPE_RULES_AGGREGATES";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_R_MODEL_DETAILS = "MODEL_DETAILS_OUTPUT_TYPE_R_MODEL_DETAILS";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_SINGULAR_VALUES = "MODEL_DETAILS_OUTPUT_TYPE_SINGULAR_VALUES";
   public static final String MODEL_DETAILS_OUTPUT_TYPE_STATISTICS = "MODEL_DETAILS_OUTPUT_TYPE_STATISTICS";
   public static final String ODMS_PARTITION_BUILD_TYPE = "ODMS_PARTITION_BUILD_TYPE";
   public static final String REGRESSION = "REGRESSION";

   /**
    * Built during class initialization, so the bundle name and loader are fixed once and every
    * static method below shares this one object.
    */
   private static final CoreServerConstantsLrb INSTANCE = new CoreServerConstantsLrb();

   /**
    * Private, so INSTANCE is the only instance; a bundle with this class's base name must be
    * reachable through this class's own loader.
    */
   private CoreServerConstantsLrb() {
      super("oracle.dmt.dataminer.core.model.CoreServerConstantsLrb", CoreServerConstantsLrb.class.getClassLoader());
   }

   /**
    * Returns the bundle itself, for callers that look up many keys or need more than single
    * lookups.
    */
   public static ResourceBundle getBundle() {
      return INSTANCE.getResourceBundle();
   }

   /**
    * Forwards to the inherited lookup on INSTANCE.
    */
   public static String getString(String key) {
      return INSTANCE.getStringImpl(key);
   }

   /**
    * Short alias for getString.
    */
   public static String get(String key) {
      return getString(key);
   }

   /**
    * Images are looked up by key in the same bundle as the strings, through the same instance.
    */
   public static Image getImage(String key) {
      return INSTANCE.getImageImpl(key);
   }

   /**
    * Looks up the key's text in the same bundle, then fills in args through the inherited
    * formatImpl.
    */
   public static String format(String key, Object... args) {
      return INSTANCE.formatImpl(key, args);
   }

   /**
    * Icons come from the same bundle and key scheme as images and strings.
    */
   public static Icon getIcon(String key) {
      return INSTANCE.getIconImpl(key);
   }

   /**
    * Reads the key's entry as an Integer through the same instance.
    */
   public static Integer getInteger(String key) {
      return INSTANCE.getIntegerImpl(key);
   }
}
