/*
 * Defines the kinds of model-detail output the program can produce, each with a display string
 * that CoreServerConstantsLrb.get fetches by key when the enum class is first initialized.
 * toString returns that string, and a static map keyed by it lets fromString turn display text
 * back into a constant. The static methods translate in several directions: from a model type, or
 * from a mining function and algorithm pair, to the sorted output kinds offered; from a function
 * and algorithm to one preferred kind; and between these constants and the schema's
 * ModelDetailType. getMiningDetailsOutputType(ModelDetailType) and getMiningDetailType usually
 * form a round trip: STATISTICS with GENERALIZED_LINEAR_MODEL and REGRESSION gives
 * GLMR_COEFFICIENTS_AND_STATISTICS, which maps back to STATISTICS.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.javatools.util.Version;

public enum MiningDetailsOutputType
{

  /**
   * Each constant passes its display text to the constructor once, during class initialization,
   * and the text is kept in a final field, so it does not change for the life of the class.
   */
  RULES(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_RULES")),
  RULES_AGGREGATES(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_RULES_AGGREGATES")),
  ITEM_SETS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS")),
  ITEM_SETS_AGGREGATES(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_ITEM_SETS_AGGREGATES")),
  FULL_TREE(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE")),
  FULL_TREE_XML(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_FULL_TREE_XML")),
  GLOBAL_DETAILS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_GLOBAL_DETAILS")),
  LEAF_NODES(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_LEAF_NODES")),
  COEFFICIENTS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_COEFFICIENTS")),
  ROW_DIAGNOSTICS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_ROW_DIAGNOSTICS")),
  PAIR_PROBABILITIES(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_PAIR_PROB")),
  ATTRIBUTE_HISTOGRAMS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_HISTOGRAMS")),
  COMPONENTS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_COMPONENTS")),
  PROJECTIONS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_PROJECTIONS")),
  FEATURES_TRANSACTIONAL(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_NMF_TRANSACTIONAL")),
  EIGENVALUES(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_EIGENVALUES")),
  SINGULAR_VALUES(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_SINGULAR_VALUES")),
  CENTROID(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_CENTROID")),
  CENTROID_SCORING(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_CENTROID_SCORING")),
  SCORING_SIGNATURE(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_MODEL_SIGNATURE")),
  STATISTICS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_STATISTICS")),
  COMPONENT_PRIORS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_PRIORS")),
  COMPONENT_CLUSTERS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_CLUSTERS")),
  ATTRIBUTE_GAUSSIAN(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_ATTRIBUTE_GAUSSIAN_DISTRIBUTION")),
  COMPONENT_BERNOULLI(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_COMPONENT_BERNOULLI_DISTRIBUTION")),
  R_MODEL_DETAILS(CoreServerConstantsLrb.get("MODEL_DETAILS_OUTPUT_TYPE_R_MODEL_DETAILS"));

  /**
   * Display text for this constant; toString returns it, and it is also the key in stringToEnum
   * and the text that the list sorts compare.
   */
  private final String translation;

  /**
   * Reverse index from display text to constant, filled once in the static block below and only
   * read afterwards.
   */
  private static final Map<String, MiningDetailsOutputType> stringToEnum =
                  new HashMap<String, MiningDetailsOutputType>();
  /**
   * An enum's constants are created before its other static initializers run, so values() is
   * complete here; the map cannot be filled from the constructor, because enum constructors may
   * not touch non-constant static fields.
   */
  static
  {
    for (MiningDetailsOutputType miningDetailsOutputType : values())
    {
      // If two constants had the same display text, the one later in declaration order would
      // replace the earlier one, and fromString could never return the earlier one.
      stringToEnum.put(miningDetailsOutputType.toString(), miningDetailsOutputType);
    }
  }

  private MiningDetailsOutputType(String translation)
  {
    this.translation = translation;
  }

  /**
   * Looks up by display text, not by constant name: fromString("RULES") returns RULES only if its
   * translation is exactly that text. An unknown symbol or null gives null, since HashMap.get
   * returns null for a missing key.
   */
  public static MiningDetailsOutputType fromString(String symbol)
  {
    return stringToEnum.get(symbol);
  }

  /**
   * Because toString is overridden, name() is the way to get the Java constant name, and valueOf
   * still expects that name rather than the display text.
   */
  @Override
  public String toString()
  {
    return translation;
  }

  /**
   * Builds a new list of the output kinds offered for a model type, chosen by the first matching
   * branch and then sorted. A null modelType throws NullPointerException at the first equals call.
   * A type that no branch names, such as one for naive Bayes, gives an empty list.
   */
  public static List<MiningDetailsOutputType> getMiningDetailsOutputType(MiningDetailsModelType modelType)
  {
    List<MiningDetailsOutputType> outputTypeList = new ArrayList<MiningDetailsOutputType>();
    if (modelType.equals(MiningDetailsModelType.ANOMALY_DETECTION)
        || modelType.equals(MiningDetailsModelType.SVM_CLASSIFICATION)
        || modelType.equals(MiningDetailsModelType.SVM_REGRESSION))
    {
      // Anomaly detection and both SVM model types share COEFFICIENTS as their only output.
      outputTypeList.add(COEFFICIENTS);
    }
    else if (modelType.equals(MiningDetailsModelType.DECISION_TREE))
    {
      outputTypeList.add(FULL_TREE);
      outputTypeList.add(FULL_TREE_XML);
      outputTypeList.add(LEAF_NODES);
    }
    else if (modelType.equals(MiningDetailsModelType.GLM_CLASSIFICATION)
        || modelType.equals(MiningDetailsModelType.GLM_REGRESSION))
    {
      outputTypeList.add(STATISTICS);
      outputTypeList.add(ROW_DIAGNOSTICS);
      outputTypeList.add(GLOBAL_DETAILS);
    }
    else if (modelType.equals(MiningDetailsModelType.ASSOCIATION))
    {
      // Association models get rule and item-set outputs along with GLOBAL_DETAILS, five entries
      // before sorting.
      outputTypeList.add(RULES);
      outputTypeList.add(RULES_AGGREGATES);
      outputTypeList.add(ITEM_SETS);
      outputTypeList.add(ITEM_SETS_AGGREGATES);
      outputTypeList.add(GLOBAL_DETAILS);
    }
    else if (modelType.equals(MiningDetailsModelType.CLUSTERING))
    {
      outputTypeList.add(FULL_TREE);
      outputTypeList.add(RULES);
      outputTypeList.add(ATTRIBUTE_HISTOGRAMS);
    }
    else if (modelType.equals(MiningDetailsModelType.FEATURE_EXTRACTION) ||
             modelType.equals(MiningDetailsModelType.EXPLICIT_SEMANTIC_ANALYSIS))
    {
      outputTypeList.add(FEATURES_TRANSACTIONAL);
    }
    else if (modelType.equals(MiningDetailsModelType.SCORING_MODELS))
    {
      outputTypeList.add(SCORING_SIGNATURE);
    }
    else if (modelType.equals(MiningDetailsModelType.EM_CLUSTERING))
    {
      outputTypeList.add(FULL_TREE);
      outputTypeList.add(RULES);
      outputTypeList.add(COMPONENTS);
      outputTypeList.add(PROJECTIONS);
      outputTypeList.add(GLOBAL_DETAILS);
      outputTypeList.add(ATTRIBUTE_HISTOGRAMS);
      outputTypeList.add(COMPONENT_CLUSTERS);
      outputTypeList.add(COMPONENT_PRIORS);
      outputTypeList.add(ATTRIBUTE_GAUSSIAN);
      outputTypeList.add(COMPONENT_BERNOULLI);
    }
    else if(MiningDetailsModelType.R_EXTENSIBLE.equals(modelType))
    {
      outputTypeList.add(R_MODEL_DETAILS);
    }
    // Sort the output type alphabetically
    Collections.sort(outputTypeList, ToStringComparator.getComparator());
    // A new list is built on every call, so a caller can change it without affecting other
    // callers.
    return outputTypeList;
  }

  /**
   * Picks the single output kind shown by default for a function and algorithm pair. algorithm
   * must not be null, because it is dereferenced first; functions is only read when algorithm is
   * ALL. Returns null when no branch matches, for example ALL with ASSOCIATION_RULES or
   * ANOMALY_DETECTION.
   */
  public static MiningDetailsOutputType getPreferredOutputTypeForModelDetailsNode(MiningFunctions functions,
                                                                                  MiningAlgorithmOptions algorithm)
  {
    MiningDetailsOutputType outputType = null;
    if (algorithm.equals(MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE))
    {
      outputType = COEFFICIENTS;
    }
    else if (algorithm.equals(MiningAlgorithmOptions.NAIVE_BAYES))
    {
      outputType = PAIR_PROBABILITIES;
    }
    else if (algorithm.equals(MiningAlgorithmOptions.DECISION_TREE))
    {
      outputType = FULL_TREE;
    }
    else if (algorithm.equals(MiningAlgorithmOptions.GENERALIZED_LINEAR_MODEL))
    {
      outputType = STATISTICS;
    }
    else if (algorithm.equals(MiningAlgorithmOptions.APRIORI))
    {
      outputType = RULES;
    }
    else if (algorithm.equals(MiningAlgorithmOptions.KMEANS)
             || algorithm.equals(MiningAlgorithmOptions.EXPECTATION_MAXIMIZATION)
             || algorithm.equals(MiningAlgorithmOptions.OCLUSTER)
             || (algorithm.equals(MiningAlgorithmOptions.ALL)
                 && (functions.equals(MiningFunctions.CLUSTERING))))
    {
      outputType = FULL_TREE;
    }
    else if (algorithm.equals(MiningAlgorithmOptions.NON_NEGATIVE_MATRIX_FACTORIZATION)
             || algorithm.equals(MiningAlgorithmOptions.PRINCIPAL_COMPONENT_ANALYSIS)
             || algorithm.equals(MiningAlgorithmOptions.SINGULAR_VALUE_DECOMP) ||
             algorithm.equals(MiningAlgorithmOptions.EXPLICIT_SEMANTIC_ANALYSIS) ||
             (algorithm.equals(MiningAlgorithmOptions.ALL)
              && (functions.equals(MiningFunctions.FEATURE_EXTRACTION))))
    {
      outputType = FEATURES_TRANSACTIONAL;
    }
    else if ((algorithm.equals(MiningAlgorithmOptions.ALL)
              && (functions.equals(MiningFunctions.CLASSIFICATION)
                  || functions.equals(MiningFunctions.REGRESSION))))
    {
      outputType = SCORING_SIGNATURE;
    }
    else if(MiningAlgorithmOptions.R_EXTENSIBLE.equals(algorithm))
    {
      outputType = R_MODEL_DETAILS;
    }
    return outputType;
  }

  /**
   * Returns the sorted array of output kinds for a function and algorithm pair. serverVersion is
   * read only in the KMEANS clustering branch. When no branch matches, the array is empty, never
   * null.
   */
  public static MiningDetailsOutputType[] getMiningDetailsOutputType(Version serverVersion,
                                                                     MiningFunctions functions, MiningAlgorithmOptions algorithm)
  {
    List<MiningDetailsOutputType> forReturn = new ArrayList<MiningDetailsOutputType>();
    {
      // ALL with ANOMALY_DETECTION lands here, so that selection gets COEFFICIENTS and
      // SCORING_SIGNATURE rather than the SCORING_SIGNATURE-only branch further down.
      if (algorithm.equals(MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE)
          || (algorithm.equals(MiningAlgorithmOptions.ALL)
              && (functions.equals(MiningFunctions.ANOMALY_DETECTION)))
         )
      {
        forReturn.add(COEFFICIENTS);
        forReturn.add(SCORING_SIGNATURE);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.NAIVE_BAYES))
      {
        forReturn.add(PAIR_PROBABILITIES);
        forReturn.add(SCORING_SIGNATURE);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.DECISION_TREE))
      {
        forReturn.add(FULL_TREE);
        forReturn.add(FULL_TREE_XML);
        forReturn.add(LEAF_NODES);
        forReturn.add(SCORING_SIGNATURE);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.GENERALIZED_LINEAR_MODEL))
      {
        forReturn.add(STATISTICS);
        forReturn.add(ROW_DIAGNOSTICS);
        forReturn.add(SCORING_SIGNATURE);
        forReturn.add(GLOBAL_DETAILS);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.APRIORI))
      {
        forReturn.add(RULES);
        forReturn.add(RULES_AGGREGATES);
        forReturn.add(ITEM_SETS);
        forReturn.add(ITEM_SETS_AGGREGATES);
        forReturn.add(GLOBAL_DETAILS);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.KMEANS) ||
               algorithm.equals(MiningAlgorithmOptions.OCLUSTER) ||
               (algorithm.equals(MiningAlgorithmOptions.ALL) &&
                functions.equals(MiningFunctions.CLUSTERING)))
      {
        forReturn.add(FULL_TREE);
        forReturn.add(RULES);
        forReturn.add(CENTROID);
        forReturn.add(ATTRIBUTE_HISTOGRAMS);
        forReturn.add(SCORING_SIGNATURE);
        // CENTROID_SCORING is added only for KMEANS, and only when DbVersionHelper.isDB122Up
        // accepts serverVersion. OCLUSTER and ALL with CLUSTERING never get it, so KMEANS can get
        // six entries here against five for the other two.
        if(algorithm.equals(MiningAlgorithmOptions.KMEANS) &&
           DbVersionHelper.isDB122Up(
            serverVersion))
          forReturn.add(CENTROID_SCORING);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.EXPECTATION_MAXIMIZATION))
      {
        forReturn.add(FULL_TREE);
        forReturn.add(RULES);
        forReturn.add(CENTROID);
        forReturn.add(COMPONENTS);
        forReturn.add(PROJECTIONS);
        forReturn.add(ATTRIBUTE_HISTOGRAMS);
        forReturn.add(GLOBAL_DETAILS);
        forReturn.add(SCORING_SIGNATURE);
        forReturn.add(COMPONENT_CLUSTERS);
        forReturn.add(COMPONENT_PRIORS);
        forReturn.add(ATTRIBUTE_GAUSSIAN);
        forReturn.add(COMPONENT_BERNOULLI);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.NON_NEGATIVE_MATRIX_FACTORIZATION)
               || (algorithm.equals(MiningAlgorithmOptions.ALL)
                   && (functions.equals(MiningFunctions.FEATURE_EXTRACTION))))
      {
        forReturn.add(FEATURES_TRANSACTIONAL);
        forReturn.add(SCORING_SIGNATURE);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.PRINCIPAL_COMPONENT_ANALYSIS))
      {
        forReturn.add(FEATURES_TRANSACTIONAL);
        forReturn.add(SCORING_SIGNATURE);
        forReturn.add(GLOBAL_DETAILS);
        forReturn.add(PROJECTIONS);
        forReturn.add(EIGENVALUES);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.EXPLICIT_SEMANTIC_ANALYSIS))
      {
        forReturn.add(FEATURES_TRANSACTIONAL);
        forReturn.add(SCORING_SIGNATURE);
      }
      else if (algorithm.equals(MiningAlgorithmOptions.SINGULAR_VALUE_DECOMP))
      {
        forReturn.add(FEATURES_TRANSACTIONAL);
        forReturn.add(SCORING_SIGNATURE);
        forReturn.add(GLOBAL_DETAILS);
        forReturn.add(PROJECTIONS);
        forReturn.add(SINGULAR_VALUES);
      }
      else if ((algorithm.equals(MiningAlgorithmOptions.ALL)
                && (functions.equals(MiningFunctions.CLASSIFICATION)
                    || functions.equals(MiningFunctions.REGRESSION)
                    || functions.equals(MiningFunctions.ANOMALY_DETECTION)
                    || functions.equals(MiningFunctions.CLUSTERING) ||
                    functions.equals(MiningFunctions.FEATURE_EXTRACTION))))
      {
        forReturn.add(SCORING_SIGNATURE);
      }
       else if(MiningAlgorithmOptions.R_EXTENSIBLE.equals(algorithm))
      {
        forReturn.add(R_MODEL_DETAILS);
        forReturn.add(SCORING_SIGNATURE);
      }
      
    }
    // Sort the output type alphabetically
    Collections.sort(forReturn, ToStringComparator.getComparator());
    // The array is sized exactly to the list, so its length equals the number of kinds offered;
    // for example, three for NAIVE_BAYES would be wrong, since that branch adds two.
    MiningDetailsOutputType[] outputTypes =
      forReturn.toArray(new MiningDetailsOutputType[forReturn.size()]);
    return outputTypes;
  }

  /**
   * Maps a schema detail type to the output kind it displays as. The mapping is many-to-one: GLMC
   * and GLMR statistics both give STATISTICS, the SVMC, SVMR and AD coefficients all give
   * COEFFICIENTS, and CLUSTER_RULES and AR_RULES_STRING_VERSION both give RULES. Types that no
   * branch names, such as CLUSTER_ALL or DT_LEAF_NODES_ONLY_PROFILE_VERSION, give null.
   */
  public static MiningDetailsOutputType getMiningDetailsOutputType(ModelDetailType modelDetailType)
  {
    MiningDetailsOutputType detailType = null;
    // Null input returns null at once instead of reaching the equals calls below.
    if (modelDetailType == null)
    {
      return detailType;
    }
    if (modelDetailType.equals(ModelDetailType.AD_COEFFICIENTS))
    {
      detailType = COEFFICIENTS;
    }
    else if (modelDetailType.equals(ModelDetailType.AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION))
    {
      detailType = ITEM_SETS;
    }
    else if (modelDetailType.equals(ModelDetailType.AR_FREQUENT_ITEM_SETS_AGGREGATES_TRANSACTIONAL_VERSION))
    {
      detailType = ITEM_SETS_AGGREGATES;
    }
    else if (modelDetailType.equals(ModelDetailType.AR_RULES_STRING_VERSION))
    {
      detailType = RULES;
    }
    else if (modelDetailType.equals(ModelDetailType.AR_RULES_AGGREGATES_STRING_VERSION))
    {
      detailType = RULES_AGGREGATES;
    }
    else if (modelDetailType.equals(ModelDetailType.CLUSTER_ATTRIBUTE_HISTOGRAMS))
    {
      detailType = ATTRIBUTE_HISTOGRAMS;
    }
    else if (modelDetailType.equals(ModelDetailType.CLUSTER_DETAILS))
    {
      // A clustering detail and the decision-tree full tree both display as FULL_TREE;
      // getMiningDetailType needs the function or algorithm to tell them apart again.
      detailType = FULL_TREE;
    }
    else if (modelDetailType.equals(ModelDetailType.CLUSTER_RULES))
    {
      detailType = RULES;
    }
    else if (modelDetailType.equals(ModelDetailType.CENTROIDS))
    {
      detailType = CENTROID;
    }
    else if(ModelDetailType.CENTROID_SCORING.equals(modelDetailType))
      detailType = CENTROID_SCORING;
    else if (modelDetailType.equals(ModelDetailType.EM_COMPONENTS))
    {
      detailType = COMPONENTS;
    }
    else if (modelDetailType.equals(ModelDetailType.EM_PROJECTIONS))
    {
      detailType = PROJECTIONS;
    }
    else if (modelDetailType.equals(ModelDetailType.EM_CLUSTERS))
    {
      detailType = MiningDetailsOutputType.COMPONENT_CLUSTERS;
    }
    else if (modelDetailType.equals(ModelDetailType.EM_PRIORS))
    {
      detailType = MiningDetailsOutputType.COMPONENT_PRIORS;
    }
    else if (modelDetailType.equals(ModelDetailType.EM_GAUSSIAN_DETAILS))
    {
      detailType = MiningDetailsOutputType.ATTRIBUTE_GAUSSIAN;
    }
    else if (modelDetailType.equals(ModelDetailType.EM_BERNOULLI_DETAILS))
    {
      detailType = MiningDetailsOutputType.COMPONENT_BERNOULLI ;
    }
    else if (modelDetailType.equals(ModelDetailType.DT_FULL_TREE))
    {
      detailType = FULL_TREE;
    }
    else if (modelDetailType.equals(ModelDetailType.DT_FULL_TREE_XML_VERSION))
    {
      detailType = FULL_TREE_XML;
    }
    else if (modelDetailType.equals(ModelDetailType.DT_LEAF_NODES_ONLY))
    {
      detailType = LEAF_NODES;
    }
    else if (modelDetailType.equals(ModelDetailType.GLMC_COEFFICIENTS_AND_STATISTICS))
    {
      detailType = STATISTICS;
    }
    else if (modelDetailType.equals(ModelDetailType.GLMC_ROW_DIAGNOSTICS))
    {
      detailType = ROW_DIAGNOSTICS;
    }
    else if (modelDetailType.equals(ModelDetailType.GLMR_COEFFICIENTS_AND_STATISTICS))
    {
      detailType = STATISTICS;
    }
    else if (modelDetailType.equals(ModelDetailType.GLMR_ROW_DIAGNOSTICS))
    {
      detailType = ROW_DIAGNOSTICS;
    }
    else if (modelDetailType.equals(ModelDetailType.MODEL_SIGNATURE))
    {
      detailType = SCORING_SIGNATURE;
    }
    else if (modelDetailType.equals(ModelDetailType.NB_PAIR_PROBABILITIES))
    {
      detailType = PAIR_PROBABILITIES;
    }
    else if (modelDetailType.equals(ModelDetailType.NMF_DETAILS_TRANSACTIONAL_VERSION))
    {
      detailType = FEATURES_TRANSACTIONAL;
    }
    else if (modelDetailType.equals(ModelDetailType.PCA_EIGENVALUES))
    {
      detailType = EIGENVALUES;
    }
    else if(modelDetailType.equals(ModelDetailType.SVD_SINGULAR_VALUES))
    {
      detailType = SINGULAR_VALUES;
    }
    else if(modelDetailType.equals(ModelDetailType.FEATURE_PROJECTIONS))
    {
      detailType = PROJECTIONS;
    }
    else if (modelDetailType.equals(ModelDetailType.SVMC_COEFFICIENTS))
    {
      detailType = COEFFICIENTS;
    }
    else if (modelDetailType.equals(ModelDetailType.SVMR_COEFFICIENTS))
    {
      detailType = COEFFICIENTS;
    }
    else if (modelDetailType.equals(ModelDetailType.GLOBAL_DETAILS))
    {
      detailType = GLOBAL_DETAILS;
    }
    else if(modelDetailType.equals(ModelDetailType.R_MODEL_DETAILS))
    {
      detailType = R_MODEL_DETAILS;
    }
    return detailType;
  }

  /**
   * Lists the schema algorithms that can produce a given detail type. A null argument returns an
   * empty list, which also keeps the switch from throwing NullPointerException, since switching on
   * a null enum throws.
   */
  public static List<MiningAlgorithmType> getMiningAlgorithms(ModelDetailType modelDetailType)
  {
    List<MiningAlgorithmType> supportingAlgorithms = new ArrayList<MiningAlgorithmType>();
    if (modelDetailType == null)
      return supportingAlgorithms;
    switch (modelDetailType)
    {
      case AR_FREQUENT_ITEM_SETS_DM_ITEM_VERSION:
      case AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION:
      case AR_FREQUENT_ITEM_SETS_AGGREGATES_TRANSACTIONAL_VERSION:
      case AR_RULES_DM_PREDICATE_VERSION:
      case AR_RULES_STRING_VERSION:
      case AR_RULES_AGGREGATES_STRING_VERSION:
        supportingAlgorithms.add(MiningAlgorithmType.APRIORI_ASSOCIATION_RULES);
        break;
      case CLUSTER_ALL:
      case CLUSTER_ATTRIBUTE_HISTOGRAMS:
      case CLUSTER_DETAILS:
      case CLUSTER_RULES:
      case CENTROIDS:
        // The generic clustering details belong to all three clustering algorithms, whereas
        // CENTROID_SCORING below is tied to KMEANS alone, matching the KMEANS-only check in the
        // array method.
        supportingAlgorithms.add(MiningAlgorithmType.KMEANS);
        supportingAlgorithms.add(MiningAlgorithmType.EXPECTATION_MAXIMIZATION);
        supportingAlgorithms.add(MiningAlgorithmType.O_CLUSTER);
        break;
      case CENTROID_SCORING:
        supportingAlgorithms.add(MiningAlgorithmType.KMEANS);
        break;
      case EM_COMPONENTS:
      case EM_PROJECTIONS:
      case EM_CLUSTERS:
      case EM_PRIORS:
      case EM_GAUSSIAN_DETAILS:
      case EM_BERNOULLI_DETAILS:
        
        supportingAlgorithms.add(MiningAlgorithmType.EXPECTATION_MAXIMIZATION);
        break;
      case DT_FULL_TREE:
      case DT_FULL_TREE_XML_VERSION:
      case DT_LEAF_NODES_ONLY:
      case DT_LEAF_NODES_ONLY_PROFILE_VERSION:
        supportingAlgorithms.add(MiningAlgorithmType.DECISION_TREE);
        break;
      case GLMC_COEFFICIENTS_AND_STATISTICS:
      case GLMC_ROW_DIAGNOSTICS:
      case GLMR_COEFFICIENTS_AND_STATISTICS:
      case GLMR_ROW_DIAGNOSTICS:
        supportingAlgorithms.add(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL);
        break;
      // The model signature is offered by twelve algorithms; APRIORI_ASSOCIATION_RULES is not
      // among them, which matches the array method giving APRIORI no SCORING_SIGNATURE.
      case MODEL_SIGNATURE:
        supportingAlgorithms.add(MiningAlgorithmType.DECISION_TREE);
        supportingAlgorithms.add(MiningAlgorithmType.SUPPORT_VECTOR_MACHINES);
        supportingAlgorithms.add(MiningAlgorithmType.EXPECTATION_MAXIMIZATION);
        supportingAlgorithms.add(MiningAlgorithmType.KMEANS);
        supportingAlgorithms.add(MiningAlgorithmType.O_CLUSTER);
        supportingAlgorithms.add(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL);
        supportingAlgorithms.add(MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR);
        supportingAlgorithms.add(MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS);
        supportingAlgorithms.add(MiningAlgorithmType.SINGULAR_VALUE_DECOMP);
        supportingAlgorithms.add(MiningAlgorithmType.NAIVE_BAYES);
        supportingAlgorithms.add(MiningAlgorithmType.EXPLICIT_SEMANTIC_ANALYSIS);
        supportingAlgorithms.add(MiningAlgorithmType.R_EXTENSIBLE);
        break;
      case NB_PAIR_PROBABILITIES:
        supportingAlgorithms.add(MiningAlgorithmType.NAIVE_BAYES);
        break;
      // One transactional detail type serves all four feature-extraction algorithms, consistent
      // with getMiningDetailType always returning NMF_DETAILS_TRANSACTIONAL_VERSION for
      // FEATURES_TRANSACTIONAL.
      case NMF_DETAILS_TRANSACTIONAL_VERSION:
        supportingAlgorithms.add(MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR);
        supportingAlgorithms.add(MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS);
        supportingAlgorithms.add(MiningAlgorithmType.SINGULAR_VALUE_DECOMP);
        supportingAlgorithms.add(MiningAlgorithmType.EXPLICIT_SEMANTIC_ANALYSIS);
        break;
      case PCA_EIGENVALUES:
        supportingAlgorithms.add(MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS);
        break;
      case SVD_SINGULAR_VALUES:
        supportingAlgorithms.add(MiningAlgorithmType.SINGULAR_VALUE_DECOMP);
        break;
      case AD_COEFFICIENTS:
      case SVMC_COEFFICIENTS:
      case SVMR_COEFFICIENTS:
        supportingAlgorithms.add(MiningAlgorithmType.SUPPORT_VECTOR_MACHINES);
        break;
      // Only these three algorithms are listed for GLOBAL_DETAILS here.
      case GLOBAL_DETAILS:
        supportingAlgorithms.add(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL);
        supportingAlgorithms.add(MiningAlgorithmType.EXPECTATION_MAXIMIZATION);
        supportingAlgorithms.add(MiningAlgorithmType.APRIORI_ASSOCIATION_RULES);
        break;
      default:
        // The assertion fires only when assertions are enabled; otherwise an unlisted detail type
        // silently yields an empty list.
        assert false : "Invalid option";
    }
    return supportingAlgorithms;
  }

  /**
   * Maps an output kind back to a schema detail type, using algorithm and function to resolve
   * kinds shared by several detail types. detailsType must not be null; function and algorithm are
   * only dereferenced by branches that test them. The first matching branch wins, and null is
   * returned when none applies.
   */
  public static ModelDetailType getMiningDetailType(
    MiningDetailsOutputType detailsType, MiningAlgorithmOptions algorithm,
    MiningFunctions function)
  {
    ModelDetailType detailType = null;
    // ATTRIBUTE_HISTOGRAMS maps to the clustering type whatever the algorithm or function.
    if (detailsType.equals(MiningDetailsOutputType.ATTRIBUTE_HISTOGRAMS))
    {
      detailType = ModelDetailType.CLUSTER_ATTRIBUTE_HISTOGRAMS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.RULES)
             && function.equals(MiningFunctions.CLUSTERING))
    {
      detailType = ModelDetailType.CLUSTER_RULES;
    }
    else if (detailsType.equals(MiningDetailsOutputType.FULL_TREE)
             && function.equals(MiningFunctions.CLUSTERING))
    {
      detailType = ModelDetailType.CLUSTER_DETAILS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.CENTROID) &&
             function.equals(MiningFunctions.CLUSTERING))
    {
      detailType = ModelDetailType.CENTROIDS;
    }
    else if(MiningDetailsOutputType.CENTROID_SCORING.equals(detailsType) &&
            MiningFunctions.CLUSTERING.equals(function))
      detailType = ModelDetailType.CENTROID_SCORING;
    
    else if (detailsType.equals(MiningDetailsOutputType.COMPONENTS))
    {
      detailType = ModelDetailType.EM_COMPONENTS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.PROJECTIONS) &&
             algorithm.equals(MiningAlgorithmOptions.EXPECTATION_MAXIMIZATION))
    {
      detailType = ModelDetailType.EM_PROJECTIONS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.COMPONENT_CLUSTERS))
    {
      detailType = ModelDetailType.EM_CLUSTERS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.COMPONENT_PRIORS))
    {
      detailType = ModelDetailType.EM_PRIORS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.ATTRIBUTE_GAUSSIAN))
    {
      detailType = ModelDetailType.EM_GAUSSIAN_DETAILS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.COMPONENT_BERNOULLI))
    {
      detailType = ModelDetailType.EM_BERNOULLI_DETAILS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.PROJECTIONS) &&
      (algorithm.equals(MiningAlgorithmOptions.PRINCIPAL_COMPONENT_ANALYSIS) ||
       algorithm.equals(MiningAlgorithmOptions.SINGULAR_VALUE_DECOMP)))
    {
      detailType = ModelDetailType.FEATURE_PROJECTIONS;
    }
    else if (detailsType.equals(MiningDetailsOutputType.COEFFICIENTS) && algorithm
      .equals(MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE))
    {
      if (function.equals(MiningFunctions.CLASSIFICATION))
      {
        detailType = ModelDetailType.SVMC_COEFFICIENTS;
      }
      else if (function.equals(MiningFunctions.REGRESSION))
      {
        detailType = ModelDetailType.SVMR_COEFFICIENTS;
      }
      else if(function.equals(MiningFunctions.ANOMALY_DETECTION))
      {
        detailType = ModelDetailType.AD_COEFFICIENTS;
      }
    }
    else if (detailsType.equals(MiningDetailsOutputType.FEATURES_TRANSACTIONAL))
    {
      detailType = ModelDetailType.NMF_DETAILS_TRANSACTIONAL_VERSION;
    }
    else if(detailsType.equals(MiningDetailsOutputType.SINGULAR_VALUES))
    {
      detailType = ModelDetailType.SVD_SINGULAR_VALUES;
    }
    else if (detailsType.equals(MiningDetailsOutputType.EIGENVALUES))
    {
      detailType = ModelDetailType.PCA_EIGENVALUES;
    }
    else if (detailsType.equals(MiningDetailsOutputType.FULL_TREE) && algorithm
      .equals(MiningAlgorithmOptions.DECISION_TREE))
    {
      detailType = ModelDetailType.DT_FULL_TREE;
    }
    else if (detailsType.equals(MiningDetailsOutputType.FULL_TREE_XML) && algorithm
      .equals(MiningAlgorithmOptions.DECISION_TREE))
    {
      detailType = ModelDetailType.DT_FULL_TREE_XML_VERSION;
    }
    else if (detailsType.equals(MiningDetailsOutputType.LEAF_NODES)
             && algorithm.equals(MiningAlgorithmOptions.DECISION_TREE))
    {
      detailType = ModelDetailType.DT_LEAF_NODES_ONLY;
    }
    else if (detailsType.equals(MiningDetailsOutputType.ITEM_SETS))
    {
      detailType = ModelDetailType.AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION;
    }
    else if (detailsType.equals(MiningDetailsOutputType.ITEM_SETS_AGGREGATES))
    {
      detailType =
        ModelDetailType.AR_FREQUENT_ITEM_SETS_AGGREGATES_TRANSACTIONAL_VERSION;
    }
    else if (detailsType.equals(MiningDetailsOutputType.PAIR_PROBABILITIES))
    {
      detailType = ModelDetailType.NB_PAIR_PROBABILITIES;
    }
    else if (detailsType.equals(MiningDetailsOutputType.ROW_DIAGNOSTICS))
    {
      if (function.equals(MiningFunctions.CLASSIFICATION))
      {
        detailType = ModelDetailType.GLMC_ROW_DIAGNOSTICS;
      }
      else if (function.equals(MiningFunctions.REGRESSION))
      {
        detailType = ModelDetailType.GLMR_ROW_DIAGNOSTICS;
      }
    }
    else if (detailsType.equals(MiningDetailsOutputType.RULES))
    {
      detailType = ModelDetailType.AR_RULES_STRING_VERSION;
    }
    else if (detailsType.equals(MiningDetailsOutputType.RULES_AGGREGATES))
    {
      detailType = ModelDetailType.AR_RULES_AGGREGATES_STRING_VERSION;
    }
    else if (detailsType.equals(MiningDetailsOutputType.SCORING_SIGNATURE))
    {
      detailType = ModelDetailType.MODEL_SIGNATURE;
    }
    else if (detailsType.equals(MiningDetailsOutputType.STATISTICS))
    {
      if (function.equals(MiningFunctions.CLASSIFICATION))
      {
        detailType = ModelDetailType.GLMC_COEFFICIENTS_AND_STATISTICS;
      }
      else if (function.equals(MiningFunctions.REGRESSION))
      {
        detailType = ModelDetailType.GLMR_COEFFICIENTS_AND_STATISTICS;
      }
    }
    else if (detailsType.equals(MiningDetailsOutputType.GLOBAL_DETAILS))
    {
      if ((function.equals(MiningFunctions.CLASSIFICATION) || function.equals(
        MiningFunctions.REGRESSION)) && algorithm.equals(
        MiningAlgorithmOptions.GENERALIZED_LINEAR_MODEL))
      {
        detailType = ModelDetailType.GLOBAL_DETAILS;
      }
      else if (function.equals(MiningFunctions.ASSOCIATION_RULES))
      {
        detailType = ModelDetailType.GLOBAL_DETAILS;
      }
      else if(algorithm.equals(MiningAlgorithmOptions.EXPECTATION_MAXIMIZATION)
              || algorithm.equals(MiningAlgorithmOptions.SINGULAR_VALUE_DECOMP)
              || algorithm.equals(MiningAlgorithmOptions.PRINCIPAL_COMPONENT_ANALYSIS))
      {
        detailType = ModelDetailType.GLOBAL_DETAILS;
      }
    }
    else if(R_MODEL_DETAILS.equals(detailsType))
    {
      detailType = ModelDetailType.R_MODEL_DETAILS;
    }
    
    // null means no detail type fits this combination; callers must handle it.
    return detailType;
  }
  
}
