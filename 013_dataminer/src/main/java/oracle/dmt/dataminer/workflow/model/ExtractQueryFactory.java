/*
 * Maps a requested model-detail or filter-detail type to a concrete query object. It then returns
 * the query itself (createModelQuery), its SQL text (createColumnQuery) or its output column list
 * (getModelColumnList, getFilterColumnList). Model queries are built in two constructor forms. The
 * full form carries preparation transformations, the attribute usage map and the pruned flag and
 * is returned for execution. The short form carries only the version and type and is used just to
 * read the static output columns. The two model switches map each type to the same class and must
 * be changed together whenever a type is added or remapped.
 */
package oracle.dmt.dataminer.workflow.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.queries.cd.AttributeDependenciesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.cd.AttributeImportanceQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.cd.ColumnDetailsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.AssociationItemSetAggregatesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.AssociationItemSetQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.AssociationRulesAggregatesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.AssociationRulesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.ClusterAttributeHistogramQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.ClusterCentroidQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.ClusterCentroidScoringQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.ClusterFullTreeQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.ClusterRuleQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.DTFullTreeQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.DTFullTreeXMLQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.DTLeafProfileQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.EMBernoulliDetailsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.EMComponentClustersQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.EMComponentPriorsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.EMComponentsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.EMGaussianDetailsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.EMProjectionsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.FeatureCoefficientsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.FeatureProjectionsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.GLMCCoefficientsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.GLMCRowDiagnosticsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.GLMRCoefficientsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.GLMRRowDiagnosticsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.GlobalDetailsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.ModelDetailsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.ModelSignatureQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.NBProbabilitiesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.PCAScreeQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.RModelDetailsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.SVDSingularValuesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.md.SVMCCoefficientsQuery;
import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.javatools.util.Version;

/**
* ExtractQueryFactory:
* Factory for creation of <code>ModelDetailsQuery</code>. This factory
* does not use the perspective's version to pull the right type, instead
* this is performed by checking the query type and delegating the
* corresponding internal query class.
*/
public class ExtractQueryFactory
{
  /**
   * Creates a version independent query based on the requested type.
   *
   * @param queryType        the ModelDetailType requested.
   * @param version          the perspective's version.
   * @param pruned if the query should retrieve the pruned model. Note that not all models support pruned models
   * @return The version independent model query class that can be used to perform
   *         the build.
   */
  public static ModelDetailsQuery createModelQuery(ModelDetailsDataNode node,
                                                   ModelDetailType queryType,
                                                   List<RefModelType> preparationTransformations, Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap,
                                                   boolean pruned,
                                                   Version version)
  {
    // Stays null unless a case matches; the default branch only asserts, so with assertions
    // disabled an unlisted type makes this method return null.
    ModelDetailsQuery query = null;

    // Switching on an enum dereferences it, so a null queryType throws NullPointerException here
    // rather than reaching the default branch.
    switch (queryType)
    {
      // The four association-rule cases are the only ones that also take node.getARNodeSettings().
      // Together with R_MODEL_DETAILS, they are the only places node is dereferenced, so every
      // other type works even with a null node.
      case AR_RULES_STRING_VERSION:
        query = new AssociationRulesQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                          node.getARNodeSettings(),
                                          pruned);
        break;
      case AR_RULES_AGGREGATES_STRING_VERSION:
        query = new AssociationRulesAggregatesQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                                    node.getARNodeSettings(),
                                                    pruned);
        break;
      case AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION:
        query = new AssociationItemSetQuery(version, queryType, preparationTransformations,
                                            inputAttributeUsageMap,
                                            node.getARNodeSettings(),
                                            pruned);
        break;
      case AR_FREQUENT_ITEM_SETS_AGGREGATES_TRANSACTIONAL_VERSION:
        query = new AssociationItemSetAggregatesQuery(version, queryType, preparationTransformations,
                                                      inputAttributeUsageMap,
                                                      node.getARNodeSettings(),
                                                      pruned);
        break;
      // Clustering detail types all use the common five-argument form: version, type,
      // transformations, usage map, pruned flag.
      case CLUSTER_DETAILS:
        query = new ClusterFullTreeQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case CLUSTER_RULES:
        query = new ClusterRuleQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case CENTROIDS:
        query = new ClusterCentroidQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case CENTROID_SCORING:
        query = new ClusterCentroidScoringQuery(version, queryType, preparationTransformations,
                                                inputAttributeUsageMap, pruned);
        break;
      case CLUSTER_ATTRIBUTE_HISTOGRAMS:
        query = new ClusterAttributeHistogramQuery(version, queryType, preparationTransformations,
                                                   inputAttributeUsageMap,
                                                   pruned);
        break;
      // Both decision-tree types fall through to the same DTFullTreeQuery, which receives the
      // requested type as its second argument, e.g. DT_LEAF_NODES_ONLY still builds a
      // DTFullTreeQuery.
      case DT_FULL_TREE:
      case DT_LEAF_NODES_ONLY:
        query = new DTFullTreeQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      // The leaf-profile and XML variants of the decision-tree output each get their own class
      // instead of sharing DTFullTreeQuery.
      case DT_LEAF_NODES_ONLY_PROFILE_VERSION:
        query = new DTLeafProfileQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case DT_FULL_TREE_XML_VERSION:
        query = new DTFullTreeXMLQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      // Each EM detail type has its own query class; all six receive the same transformations,
      // usage map and pruned flag.
      case EM_COMPONENTS:
        query = new EMComponentsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case EM_CLUSTERS:
        query = new EMComponentClustersQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                             pruned);
        break;
      case EM_PRIORS:
        query = new EMComponentPriorsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                           pruned);
        break;
      case EM_GAUSSIAN_DETAILS:
        query = new EMGaussianDetailsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                           pruned);
        break;
      case EM_BERNOULLI_DETAILS:
        query = new EMBernoulliDetailsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                            pruned);
        break;
      case EM_PROJECTIONS:
        query = new EMProjectionsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      // Classification (GLMC) and regression (GLMR) each have separate classes for coefficients
      // and for row diagnostics, four classes in all.
      case GLMC_COEFFICIENTS_AND_STATISTICS:
        query = new GLMCCoefficientsQuery(version, queryType, preparationTransformations,
                                          inputAttributeUsageMap, pruned);
        break;
      case GLMR_COEFFICIENTS_AND_STATISTICS:
        query = new GLMRCoefficientsQuery(version, queryType, preparationTransformations,
                                          inputAttributeUsageMap, pruned);
        break;
      case GLMC_ROW_DIAGNOSTICS:
        query = new GLMCRowDiagnosticsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                            pruned);
        break;
      case GLMR_ROW_DIAGNOSTICS:
        query = new GLMRRowDiagnosticsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                            pruned);
        break;
      // Global details, feature projections and model signature each map one-to-one to a class
      // with the common constructor form.
      case GLOBAL_DETAILS:
        query = new GlobalDetailsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case FEATURE_PROJECTIONS:
        query = new FeatureProjectionsQuery(version, queryType, preparationTransformations,
                                            inputAttributeUsageMap, pruned);
        break;
      case MODEL_SIGNATURE:
        query = new ModelSignatureQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case NB_PAIR_PROBABILITIES:
        query = new NBProbabilitiesQuery(version, queryType, preparationTransformations, inputAttributeUsageMap,
                                         pruned);
        break;
      // The transactional NMF detail type is served by FeatureCoefficientsQuery, not by a class
      // named after the type.
      case NMF_DETAILS_TRANSACTIONAL_VERSION:
        query = new FeatureCoefficientsQuery(version, queryType, preparationTransformations,
                                             inputAttributeUsageMap, pruned);
        break;
      case PCA_EIGENVALUES:
        query = new PCAScreeQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        break;
      case SVD_SINGULAR_VALUES:
        query = new SVDSingularValuesQuery(version, queryType, preparationTransformations,
                                           inputAttributeUsageMap,
                                           pruned);
        break;
      // Three types share SVMCCoefficientsQuery: SVMC_COEFFICIENTS, SVMR_COEFFICIENTS and
      // AD_COEFFICIENTS. The class tells them apart only through the queryType it is given.
      case SVMC_COEFFICIENTS:
      case SVMR_COEFFICIENTS:
      case AD_COEFFICIENTS:
        query = new SVMCCoefficientsQuery(version, queryType, preparationTransformations,
                                          inputAttributeUsageMap, pruned);
        break;
      // The R case inserts node.getRModelOutputDefinition() before the pruned flag, so node must
      // be non-null for this type.
      case R_MODEL_DETAILS:
        query = new RModelDetailsQuery(version, queryType, preparationTransformations, inputAttributeUsageMap, node.getRModelOutputDefinition(), pruned);
        break;
      default:
        // Asserts run only when the JVM enables them, so this line documents the contract more
        // than it enforces it.
        assert false : "Invalid Query Type"; // it should be a valid query type
        break;
    }
    // The query is returned as constructed; this factory does not run it or read its SQL.
    return query;
  }
  
  /**
   * Builds an attribute-importance or attribute-dependencies query and returns only its SQL text.
   * attrList, aliasBuilderClass and version are handed unchanged to the chosen query class.
   */
  public static String createColumnQuery(FilterDetailType columnType,List<AttributeType> attrList,String aliasBuilderClass,Version version){
    // Precondition: columnType is non-null and is one of the two supported filter types; any other
    // value is rejected only when assertions are enabled.
    assert (columnType != null) && 
          (columnType == FilterDetailType.ATTRIBUTE_DEPENDENCIES || columnType == FilterDetailType.ATTRIBUTE_IMPORTANCE):
            "Invalid Output Type value.";
    // Declared as the common ColumnDetailsQuery type so the single getSQLCommand call below serves
    // both branches.
    ColumnDetailsQuery query = null;
    // No default branch: the assert above is the only guard on the value before this switch.
    switch (columnType) {
      case ATTRIBUTE_IMPORTANCE:
        query = new AttributeImportanceQuery(columnType, attrList,aliasBuilderClass,version);
        break;
      case ATTRIBUTE_DEPENDENCIES:
        query = new AttributeDependenciesQuery(columnType, attrList,aliasBuilderClass,version);
        break;
    }
    // The caller receives a SQL string rather than the query object, so the query instance is
    // discarded after this call.
    return query.getSQLCommand();
  }

  /**
   * Returns the static columns for a given query type.
   *
   * @param queryType the requested query type.
   * @param version   the perspective's version
   * @return a list containing the output attributes for the queryType parameter.
   */
  public static List<OutputAttributeType> getModelColumnList(ModelDetailsDataNode node,
                                                             ModelDetailType queryType,
                                                             Version version)
  {
    // A null type short-circuits to an immutable empty list, so callers can iterate the result
    // without a null check but must not add to it.
    if (queryType == null)
      return Collections.emptyList();

    // Built with the short constructors, which take no transformations, usage map or pruned flag,
    // because only the static column metadata is read below.
    ModelDetailsQuery query = null;

    switch (queryType)
    {
      // The association-rule cases still need node.getARNodeSettings() even in the short form, so
      // node must be non-null for these four types.
      case AR_RULES_STRING_VERSION:
        query = new AssociationRulesQuery(version, queryType, node.getARNodeSettings());
        break;
      case AR_RULES_AGGREGATES_STRING_VERSION:
        query = new AssociationRulesAggregatesQuery(version, queryType, node.getARNodeSettings());
        break;
      case AR_FREQUENT_ITEM_SETS_TRANSACTIONAL_VERSION:
        query = new AssociationItemSetQuery(version, queryType, node.getARNodeSettings());
        break;
      case AR_FREQUENT_ITEM_SETS_AGGREGATES_TRANSACTIONAL_VERSION:
        query = new AssociationItemSetAggregatesQuery(version, queryType, node.getARNodeSettings());
        break;
      // The case-to-class mapping matches createModelQuery exactly. A type added or remapped in
      // one switch but not the other would hand a caller a column list that does not fit the query
      // it runs.
      case CLUSTER_DETAILS:
        query = new ClusterFullTreeQuery(version, queryType);
        break;
      case CLUSTER_RULES:
        query = new ClusterRuleQuery(version, queryType);
        break;
      case CENTROIDS:
        query = new ClusterCentroidQuery(version, queryType);
        break;
      case CENTROID_SCORING:
        query = new ClusterCentroidScoringQuery(version, queryType);
        break;
      case CLUSTER_ATTRIBUTE_HISTOGRAMS:
        query = new ClusterAttributeHistogramQuery(version, queryType);
        break;
      // As in createModelQuery, both decision-tree types share DTFullTreeQuery and pass their own
      // type through.
      case DT_FULL_TREE:
      case DT_LEAF_NODES_ONLY:
        query = new DTFullTreeQuery(version, queryType);
        break;
      case DT_LEAF_NODES_ONLY_PROFILE_VERSION:
        query = new DTLeafProfileQuery(version, queryType);
        break;
      case DT_FULL_TREE_XML_VERSION:
        query = new DTFullTreeXMLQuery(version, queryType);
        break;
      case EM_COMPONENTS:
        query = new EMComponentsQuery(version, queryType);
        break;
      case EM_CLUSTERS:
        query = new EMComponentClustersQuery(version, queryType);
        break;
      case EM_PRIORS:
        query = new EMComponentPriorsQuery(version, queryType);
        break;
      case EM_GAUSSIAN_DETAILS:
        query = new EMGaussianDetailsQuery(version, queryType);
        break;
      case EM_BERNOULLI_DETAILS:
        query = new EMBernoulliDetailsQuery(version, queryType);
        break;
      case EM_PROJECTIONS:
        query = new EMProjectionsQuery(version, queryType);
        break;
      case GLMC_COEFFICIENTS_AND_STATISTICS:
        query = new GLMCCoefficientsQuery(version, queryType);
        break;
      case GLMR_COEFFICIENTS_AND_STATISTICS:
        query = new GLMRCoefficientsQuery(version, queryType);
        break;
      case GLMC_ROW_DIAGNOSTICS:
        query = new GLMCRowDiagnosticsQuery(version, queryType);
        break;
      case GLMR_ROW_DIAGNOSTICS:
        query = new GLMRRowDiagnosticsQuery(version, queryType);
        break;
      case GLOBAL_DETAILS:
        query = new GlobalDetailsQuery(version, queryType);
        break;
      case FEATURE_PROJECTIONS:
        query = new FeatureProjectionsQuery(version, queryType);
        break;
      case MODEL_SIGNATURE:
        query = new ModelSignatureQuery(version, queryType);
        break;
      case NB_PAIR_PROBABILITIES:
        query = new NBProbabilitiesQuery(version, queryType);
        break;
      case NMF_DETAILS_TRANSACTIONAL_VERSION:
        query = new FeatureCoefficientsQuery(version, queryType);
        break;
      case PCA_EIGENVALUES:
        query = new PCAScreeQuery(version, queryType);
        break;
      case SVD_SINGULAR_VALUES:
        query = new SVDSingularValuesQuery(version, queryType);
        break;
      // The SVMC, SVMR and anomaly-detection coefficient types again share one class, so they
      // report whatever columns SVMCCoefficientsQuery returns for the given type.
      case SVMC_COEFFICIENTS:
      case SVMR_COEFFICIENTS:
      case AD_COEFFICIENTS:
        query = new SVMCCoefficientsQuery(version, queryType);
        break;
      // The R case needs node.getRModelOutputDefinition(); this is the one short-form constructor
      // besides the association-rule cases that reads the node.
      case R_MODEL_DETAILS:
        query = new RModelDetailsQuery(version, queryType, node.getRModelOutputDefinition());
        break;
      default:
        // Same assertion as in createModelQuery; callers are expected to pass only the types
        // listed above.
        assert false : "Invalid Query Type"; // it should be a valid query type
        break;
    }
    // getOutputColumnList supplies the column list for the requested type; no SQL is executed to
    // obtain it.
    return query.getOutputColumnList();
  }

  /**
   * Mirrors createColumnQuery but returns the output columns instead of the SQL text, building the
   * same query class with the same arguments.
   */
  public static List<OutputAttributeType> getFilterColumnList(FilterDetailType columnType,
                                                             List<AttributeType> attrList,String aliasBuilderClass,
                                                             Version version)
  {
    // Unlike createColumnQuery, a null columnType is handled here by returning an immutable empty
    // list instead of relying on an assert.
    if (columnType == null)
      return Collections.emptyList();
    // Held as ColumnDetailsQuery so one getOutputColumnList call covers both filter types.
    ColumnDetailsQuery query = null;
    // Only attribute importance and attribute dependencies are mapped; there is no default branch.
    switch (columnType) {
      case ATTRIBUTE_IMPORTANCE:
        query = new AttributeImportanceQuery(columnType, attrList,aliasBuilderClass,version);
        break;
      case ATTRIBUTE_DEPENDENCIES:
        query = new AttributeDependenciesQuery(columnType, attrList,aliasBuilderClass,version);
        break;
    }
    // Returns the column list the chosen filter query reports for the supplied attributes, alias
    // builder class and version.
    return query.getOutputColumnList();
  }
}
