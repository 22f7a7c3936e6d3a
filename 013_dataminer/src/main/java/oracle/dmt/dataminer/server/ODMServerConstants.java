/*
 * Groups the string names of mining functions and algorithms into two nested holder classes. Code
 * can then refer to a value such as ODMServerConstants.ODMMiningFunction.CLASSIFICATION instead of
 * writing a literal string. Every value is spelled exactly like its constant name.
 */
package oracle.dmt.dataminer.server;

public class ODMServerConstants
{
  /*
   * Mining functions as returned by database server or expected by database
   * server
   */
  public static class ODMMiningFunction
  {
    public static final String CLASSIFICATION = "CLASSIFICATION";
    public static final String REGRESSION = "REGRESSION";
    public static final String CLUSTERING = "CLUSTERING";
    public static final String ASSOCIATION_RULES = "ASSOCIATION_RULES";
    public static final String FEATURE_EXTRACTION = "FEATURE_EXTRACTION";
    public static final String ATTRIBUTE_IMPORTANCE = "ATTRIBUTE_IMPORTANCE";
  }

  /**
   * Holds the algorithm names beside the function names. Nothing here links an algorithm to a
   * mining function, so any such pairing is up to the code that uses these values.
   */
  public static class ODMAlgorithm
  {
    public static final String NAIVE_BAYES = "NAIVE_BAYES";
    public static final String ADAPTIVE_BAYES_NETWORK = "ADAPTIVE_BAYES_NETWORK";
    public static final String DECISION_TREE = "DECISION_TREE";
    public static final String SUPPORT_VECTOR_MACHINES = "SUPPORT_VECTOR_MACHINES";
    public static final String KMEANS = "KMEANS";
    public static final String O_CLUSTER = "O_CLUSTER";
    public static final String EXPECTATION_MAXIMIZATION = "EXPECTATION_MAXIMIZATION";
    public static final String NONNEGATIVE_MATRIX_FACTOR = "NONNEGATIVE_MATRIX_FACTOR";
    public static final String SINGULAR_VALUE_DECOMP = "SINGULAR_VALUE_DECOMP";
    public static final String APRIORI_ASSOCIATION_RULES = "APRIORI_ASSOCIATION_RULES";
    public static final String MINIMUM_DESCRIPTION_LENGTH = "MINIMUM_DESCRIPTION_LENGTH";
    public static final String GENERALIZED_LINEAR_MODEL = "GENERALIZED_LINEAR_MODEL";
  }
}
