/*
 * Static helpers over the JAXB workflow model. They find, group, copy and compare the nodes,
 * models, attributes and results held in a WorkflowProcess, and they build new model objects with
 * default algorithm settings. Most methods branch on the concrete XML node or model class through
 * instanceof chains, so a new node or model class has to be added to several chains in step:
 * collections, algorithm and function lookups, and display names. Two methods query the database
 * through the connection of an IDE Context: one turns heuristic statistics into per-model
 * explanations and the other reads a JSON data guide. Static maps are filled once during class
 * initialization and translate database keywords for in-memory compression, priority and table
 * compression to localized labels and back.
 */
package oracle.dmt.dataminer.workflow;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.ASSOAGGREGATES;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType.OutputColumn;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CacheSettings;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableOptionsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettings;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.HeuristicResultType;
import oracle.dmt.dataminer.workflow.xmlschema.HeuristicSummaryResultType;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType.Models.Model;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.PerformanceType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource.SplitData;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource.TestData;
import oracle.dmt.dataminer.workflow.xmlschema.TestDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.javatools.util.Version;

/**
 * Every member is static, so the class is never instantiated for state. The only shared mutable
 * data are the keyword and label maps near the end of the class; the static initializer writes
 * them and every later method only reads them.
 */
@SuppressWarnings({"PMD.AvoidUsingHardCodedIP", "PMD.GodClass", "PMD.CyclomaticComplexity", "PMD.ExcessiveMethodLength"})
public class MetaDataHelper {

    // Shared logger for the methods that catch a failure, log it at SEVERE and carry on instead of
    // throwing: the XML deep copy, attribute replacement, and the statistics and data guide
    // queries.
    private static final Logger theLogger = Logger.getLogger(MetaDataHelper.class.getName());

    /** Value marking an attribute as used as input */
    public static final String INPUT = "Yes";

    /** Value marking an attribute as ignored */
    public static final String IGNORE = "No";

    // Special rows and columns of the heuristic statistics table
    private static final String CUTOFF_FOR_NUMBER_FOR_CAT = "ODMR$CUTOFF_FOR_NUMBER_FOR_CAT";
    // This name and the two around it are special row values of the ATTR column. When a row
    // carries one of them, getHeuristicsRulesModels reads a threshold from its CUSTOM column
    // instead of treating the row as attribute statistics.
    private static final String MAX_DISTINCT_CAT_CUTOFF = "ODMR$MAX_DISTINCT_CAT_CUTOFF";
    private static final String PERCENT_UNI_THRESHOLD_CAT = "ODMR$PERCENT_UNI_THRESHOLD_CAT";
    // Column labels used with ResultSet getters by name. They must match the aliases produced by
    // STATISTICS_QUERY.
    private static final String ATTRIBUTE_NAME = "ATTR";
    private static final String DATA_TYPE = "DATA_TYPE";
    private static final String UNIQUE_COUNT = "DISTINCT_CNT";
    private static final String MAX_LENGTH = "MAX_DATA_LENGTH";
    // Holds the same column label as UNIQUE_COUNT, so the unique count and the categorical count
    // read for one row are always the same number.
    private static final String CATEGORICAL_COUNT = "DISTINCT_CNT";
    private static final String CATEGORICAL_PERCENT = "DISTINCT_PERCENT";
    private static final String CUSTOM = "CUSTOM";
    // {0} is replaced through MessageFormat with the statistics table name exactly as stored on
    // the node, without quoting. DISTINCT_CNT is selected twice, and both name lookups return the
    // same column.
    private static final String STATISTICS_QUERY =
            "SELECT ATTR, DATA_TYPE, DISTINCT_CNT, MAX_DATA_LENGTH ,DISTINCT_CNT, DISTINCT_PERCENT, CUSTOM FROM {0}";

    // Keys are fully qualified class names of the XML node types. Values are the lists returned by
    // the workflow's node getters, put in without copying. A new map is built on every call, so
    // later changes to the workflow are seen only through those lists and never through the map's
    // key set.
    public static Map<String, List<? extends NodeType>> getNodeCollectionMap(WorkflowProcess workflow) {
        Map<String, List<? extends NodeType>> map = new HashMap<>();
        map.put(AggregationNodeType.class.getName(), workflow.getNodes().getAggregation());
        map.put(AnomalyDetectionBuildNodeType.class.getName(), workflow.getNodes().getAnomalyDetectionBuild());
        map.put(ApplyNodeType.class.getName(), workflow.getNodes().getApply());
        map.put(ApplyTextNodeType.class.getName(), workflow.getNodes().getApplyText());
        map.put(AssociationBuildNodeType.class.getName(), workflow.getNodes().getAssociationBuild());
        map.put(ClassificationBuildNodeType.class.getName(), workflow.getNodes().getClassificationBuild());
        map.put(ClusteringBuildNodeType.class.getName(), workflow.getNodes().getClusteringBuild());
        map.put(ColumnFilterNodeType.class.getName(), workflow.getNodes().getColumnFilter());
        map.put(DataProfileNodeType.class.getName(), workflow.getNodes().getDataProfile());
        map.put(DataSourceNodeType.class.getName(), workflow.getNodes().getDataSource());
        map.put(FeatureExtractionBuildNodeType.class.getName(), workflow.getNodes().getFeatureExtractionBuild());
        map.put(FilterDetailsDataNodeType.class.getName(), workflow.getNodes().getFilterDetails());
        map.put(JoinNodeType.class.getName(), workflow.getNodes().getJoin());
        map.put(ModelNodeType.class.getName(), workflow.getNodes().getModel());
        map.put(ModelDetailsDataNodeType.class.getName(), workflow.getNodes().getModelDetails());
        map.put(RegressionBuildNodeType.class.getName(), workflow.getNodes().getRegressionBuild());
        map.put(RowFilterNodeType.class.getName(), workflow.getNodes().getRowFilter());
        map.put(SampleNodeType.class.getName(), workflow.getNodes().getSample());
        map.put(TestNodeType.class.getName(), workflow.getNodes().getTest());
        map.put(TestDetailsDataNodeType.class.getName(), workflow.getNodes().getTestDetails());
        map.put(BuildTextNodeRefType.class.getName(), workflow.getNodes().getBuildTextRef());
        map.put(CreateTableNodeType.class.getName(), workflow.getNodes().getCreateTable());
        map.put(UpdateTableNodeType.class.getName(), workflow.getNodes().getUpdateTable());
        map.put(TransformationNodeType.class.getName(), workflow.getNodes().getTransformation());
        map.put(BuildTextNodeType.class.getName(), workflow.getNodes().getBuildText());
        map.put(DynamicPredictionNodeType.class.getName(), workflow.getNodes().getDynamicPrediction());
        map.put(DynamicFeatureNodeType.class.getName(), workflow.getNodes().getDynamicFeature());
        map.put(DynamicClusterNodeType.class.getName(), workflow.getNodes().getDynamicCluster());
        map.put(DynamicAnomalyNodeType.class.getName(), workflow.getNodes().getDynamicAnomaly());
        map.put(SQLQueryNodeType.class.getName(), workflow.getNodes().getSQLQuery());
        map.put(GraphNodeType.class.getName(), workflow.getNodes().getGraph());
        map.put(JSONQueryNodeType.class.getName(), workflow.getNodes().getJSONQuery());
        map.put(ExplicitFeatureExtractionBuildNodeType.class.getName(), workflow.getNodes()
                .getExplicitFeatureExtractionBuild());
        map.put(FeatureCompareNodeType.class.getName(), workflow.getNodes().getFeatureCompare());
        map.put(RBuildNodeType.class.getName(), workflow.getNodes().getRBuild());

        return map;
    }

    // Uses the same keying but lists only data source and SQL query nodes. The return type is the
    // concrete HashMap rather than Map.
    public static HashMap<String, List<? extends NodeType>> getRootNodeCollectionMap(WorkflowProcess workflow) {
        HashMap<String, List<? extends NodeType>> map = new HashMap<>();
        map.put(DataSourceNodeType.class.getName(), workflow.getNodes().getDataSource());
        map.put(SQLQueryNodeType.class.getName(), workflow.getNodes().getSQLQuery());

        return map;
    }

    // Rebuilds the full label map, looking up every palette label, on each call and then looks up
    // the node's exact runtime class name. It returns null for classes missing from
    // getNodeTypeNameMap, such as TestDetailsDataNodeType and BuildTextNodeRefType, which
    // getNodeCollectionMap does include. It also returns null for any subclass of a listed type.
    public static String getNodeTypeName(NodeType node) {
        return getNodeTypeNameMap().get(node.getClass().getName());
    }

    // Returns a fixed two-entry map from class name to palette label, built fresh on each call.
    // Callers can test membership with containsKey on node.getClass().getName() and use the value
    // as the name to show.
    public static Map<String, String> getNodeTypeParallelExcluded() {
        Map<String, String> map = new HashMap<>();
        map.put(ModelNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_MODEL_NAME"));
        map.put(BuildTextNodeRefType.class.getName(), WorkflowEditorLrb.get("PALETTE_BUILD_TEXT_NAME"));
        return map;
    }

    // Built the same way as getNodeTypeParallelExcluded, but with a larger fixed set of node
    // classes. Both model and text settings node types appear in both maps.
    public static Map<String, String> getNodeTypeInMemoryExcluded() {
        Map<String, String> map = new HashMap<>();
        map.put(DataSourceNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_DATA_SOURCE_NAME"));
        map.put(SQLQueryNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_SQL_QUERY_NAME"));

        map.put(AggregationNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_AGGREGATION_NAME"));
        map.put(FilterDetailsDataNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DETAILS_NAME"));
        map.put(RowFilterNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_ROW_FILTER_NAME"));
        map.put(JoinNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_JOIN_NAME"));
        map.put(FeatureCompareNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_FEATURE_COMPARE_NAME"));
        map.put(SampleNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_SAMPLE_NAME"));
        map.put(ApplyTextNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_APPLY_TEXT_NAME"));
        map.put(BuildTextNodeRefType.class.getName(), WorkflowEditorLrb.get("PALETTE_TEXT_SETTINGS_NAME"));
        map.put(AssociationBuildNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_ASSOCIATION_NAME"));
        map.put(ModelNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_MODEL_NAME"));
        map.put(ModelDetailsDataNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_MODEL_DETAILS_NAME"));
        map.put(ApplyNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_APPLY_NAME"));
        return map;
    }

    // Labels come from WorkflowEditorLrb palette keys. The key set covers every class in
    // getNodeCollectionMap except TestDetailsDataNodeType and BuildTextNodeRefType.
    public static Map<String, String> getNodeTypeNameMap() {
        Map<String, String> map = new HashMap<>();
        map.put(AggregationNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_AGGREGATION_NAME"));
        map.put(AnomalyDetectionBuildNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_ANOMALY_DETECTION_NAME"));
        map.put(ApplyNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_APPLY_NAME"));
        map.put(ApplyTextNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_APPLY_TEXT_NAME"));
        map.put(AssociationBuildNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_ASSOCIATION_NAME"));
        map.put(ClassificationBuildNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_CLASSIFICATION_NAME"));
        map.put(ClusteringBuildNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_CLUSTERING_NAME"));
        map.put(ColumnFilterNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_NAME"));
        map.put(DataProfileNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_DATA_PROFILE_NAME"));
        map.put(DataSourceNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_DATA_SOURCE_NAME"));
        map.put(FeatureExtractionBuildNodeType.class.getName(),
                WorkflowEditorLrb.get("PALETTE_FEATURE_EXTRACTION_NAME"));
        map.put(FilterDetailsDataNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DETAILS_NAME"));
        map.put(JoinNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_JOIN_NAME"));
        map.put(ModelNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_MODEL_NAME"));
        map.put(ModelDetailsDataNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_MODEL_DETAILS_NAME"));
        map.put(RegressionBuildNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_REGRESSION_NAME"));
        map.put(RowFilterNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_ROW_FILTER_NAME"));
        map.put(SampleNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_SAMPLE_NAME"));
        map.put(TestNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_TEST_NAME"));
        map.put(CreateTableNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_CREATE_TABLE_NAME"));
        map.put(UpdateTableNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_UPDATE_TABLE_NAME"));
        map.put(TransformationNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_TRANSFORMATION_NAME"));
        map.put(BuildTextNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_BUILD_TEXT_NAME"));
        map.put(DynamicPredictionNodeType.class.getName(),
                WorkflowEditorLrb.get("PALETTE_DYNAMIC_PREDICTION_NODE_NAME"));
        map.put(DynamicFeatureNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_DYNAMIC_FEATURE_NODE_NAME"));
        map.put(DynamicClusterNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_DYNAMIC_CLUSTER_NODE_NAME"));
        map.put(DynamicAnomalyNodeType.class.getName(),
                WorkflowEditorLrb.get("PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_NAME"));
        map.put(SQLQueryNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_SQL_QUERY_NAME"));
        map.put(GraphNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_GRAPH_NODE_NAME"));
        map.put(JSONQueryNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_JSON_QUERY_NAME"));
        map.put(ExplicitFeatureExtractionBuildNodeType.class.getName(),
                WorkflowEditorLrb.get("PALETTE_EXPLICIT_FEATURE_EXTRACTION_NAME"));
        map.put(FeatureCompareNodeType.class.getName(),
                WorkflowEditorLrb.get("PALETTE_FEATURE_COMPARE_NAME"));
        map.put(RBuildNodeType.class.getName(), WorkflowEditorLrb.get("PALETTE_R_NAME"));
        return map;
    }

    // Flattens all node lists into one new list. The order follows HashMap iteration over the
    // class names, so callers must not rely on nodes of one type coming before another. The node
    // objects themselves are shared with the workflow.
    public static List<? extends NodeType> getNodeCollection(WorkflowProcess workflow) {
        List<NodeType> list = new ArrayList<>();

        for (List<? extends NodeType> nodes : getNodeCollectionMap(workflow).values()) {
            list.addAll(nodes);
        }

        return list;
    }

    // Copies the stoplist references of one text build node into a new list. Adding to or removing
    // from the result leaves the node unchanged, but editing a stoplist in it edits the node's
    // stoplist.
    public static List<StoplistType> getStoplistsCollection(BuildTextNodeType build) {
        List<StoplistType> stoplists = new ArrayList<>();
        stoplists.addAll(build.getStoplists().getStoplist());
        return stoplists;
    }

    // The key is the text build node's name, and stoplists named "Default" are skipped. When one
    // node has several non-Default stoplists, or two nodes share a name, each later put replaces
    // the earlier value. The result therefore holds at most one stoplist per node name.
    public static Map<String, StoplistType> getStoplistsCollection(WorkflowProcess workflow) {
        Map<String, StoplistType> map = new HashMap<>();

        for (BuildTextNodeType buildText : workflow.getNodes().getBuildText()) {
            for (StoplistType stoplist : buildText.getStoplists().getStoplist()) {
                if (!stoplist.getName().equals("Default")) {
                    map.put(buildText.getName(), stoplist);
                }
            }
        }

        return map;
    }

    // Names come in the order that getModelsCollection(BuildNodeType) produces, grouped by
    // algorithm list.
    public static Collection<String> getModelNames(BuildNodeType build) {
        List<String> names = new ArrayList<>();

        for (ModelType model : (getModelsCollection(build))) {
            names.add(model.getName());
        }

        return names;
    }

    // Collects a build node's models into one new list, grouped by algorithm in a fixed order. For
    // example, a classification node yields its GLM models, then SVM, then decision tree, then
    // naive Bayes. The list is empty when the models element is null or the node class is not
    // listed. Because the list is new, removing from it does not change the node;
    // getModelsCollectionForType returns the node's own list for edits.
    public static List<ModelType> getModelsCollection(BuildNodeType build) {
        List<ModelType> models = new ArrayList<>();

        if (build instanceof AnomalyDetectionBuildNodeType) {

            AnomalyDetectionBuildNodeType nodeType = (AnomalyDetectionBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getAnomalyDetectionModel());
            }

        } else if (build instanceof AssociationBuildNodeType) {

            AssociationBuildNodeType nodeType = (AssociationBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getAprioriModel());
            }

        } else if (build instanceof ClassificationBuildNodeType) {

            ClassificationBuildNodeType nodeType = (ClassificationBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getCGeneralizedLinearModel());
                models.addAll(nodeType.getModels().getCSupportVectorMachineModel());
                models.addAll(nodeType.getModels().getDecisionTreeModel());
                models.addAll(nodeType.getModels().getNaiveBayesModel());
            }

        } else if (build instanceof ClusteringBuildNodeType) {

            ClusteringBuildNodeType nodeType = (ClusteringBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getExpectationMaximizationModel());
                models.addAll(nodeType.getModels().getKMeansModel());
                models.addAll(nodeType.getModels().getOClusterModel());
            }

        } else if (build instanceof ExplicitFeatureExtractionBuildNodeType) {

            ExplicitFeatureExtractionBuildNodeType nodeType = (ExplicitFeatureExtractionBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getExplicitSemanticAnalysisModel());
            }

        } else if (build instanceof FeatureExtractionBuildNodeType) {

            FeatureExtractionBuildNodeType nodeType = (FeatureExtractionBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getNonNegativeMatrixFactorModel());
                models.addAll(nodeType.getModels().getPCAModel());
                models.addAll(nodeType.getModels().getSVDModel());
            }

        } else if (build instanceof RBuildNodeType) {

            RBuildNodeType nodeType = (RBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getRModel());
            }

        } else if (build instanceof RegressionBuildNodeType) {

            RegressionBuildNodeType nodeType = (RegressionBuildNodeType) build;

            if (nodeType.getModels() != null) {
                models.addAll(nodeType.getModels().getRGeneralizedLinearModel());
                models.addAll(nodeType.getModels().getRSupportVectorMachineModel());
            }
        }

        return models;
    }

    // Maps model id to weights table name for classification models whose performance settings
    // include a Balanced element. For example, a decision tree with id "7" and weights table "W1"
    // yields {"7" -> "W1"}. Every other build node class yields an empty map. A Balanced element
    // without a table name still puts its id with a null value.
    public static Map<String, String> getWeightTablesCollection(BuildNodeType build) {
        Map<String, String> map = new HashMap<>();

        if (build instanceof ClassificationBuildNodeType) {

            ClassificationBuildNodeType nodeType = (ClassificationBuildNodeType) build;

            if (nodeType.getModels() != null) {

                for (CGeneralizedLinearModelType model : nodeType.getModels().getCGeneralizedLinearModel()) {

                    // Only a Balanced performance setting carries a weights table. Models without
                    // one are left out of the map.
                    PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
                    if (balanced != null) {
                        String wtName = balanced.getWeightsTable();
                        map.put(model.getId(), wtName);
                    }
                }

                for (CSupportVectorMachineModelType model : nodeType.getModels().getCSupportVectorMachineModel()) {

                    PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
                    if (balanced != null) {
                        String wtName = balanced.getWeightsTable();
                        map.put(model.getId(), wtName);
                    }
                }

                for (DecisionTreeModelType model : nodeType.getModels().getDecisionTreeModel()) {

                    PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
                    if (balanced != null) {
                        String wtName = balanced.getWeightsTable();
                        map.put(model.getId(), wtName);
                    }
                }

                for (NaiveBayesModelType model : nodeType.getModels().getNaiveBayesModel()) {

                    PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
                    if (balanced != null) {
                        String wtName = balanced.getWeightsTable();
                        map.put(model.getId(), wtName);
                    }
                }
            }
        }

        return map;
    }

    // Turns each model into a reference in input order. Note the argument order: this method takes
    // (nodeId, schema), but createRefModelType takes (schema, nodeId).
    public static List<RefModelType> createRefModelTypeCollection(MiningFunctionType miningFunction,
            List<? extends ModelType> models, String nodeId, String schema) {
        List<RefModelType> list = new ArrayList<>();

        for (ModelType model : models) {
            list.add(createRefModelType(model, miningFunction, schema, nodeId));
        }

        return list;
    }

    // The model node variant applies the one algorithm given by the caller to every entry, because
    // a Model entry is not split into algorithm-specific subclasses the way ModelType is.
    public static List<RefModelType> createRefModelTypeCollection(MiningFunctionType miningFunction,
            MiningAlgorithmType miningAlgorithm, List<Model> models, String nodeId,
            String schema) {
        List<RefModelType> list = new ArrayList<>();

        for (Model model : models) {
            list.add(createRefModelType(model, miningFunction, miningAlgorithm, schema, nodeId));
        }

        return list;
    }

    /**
     * Builds a RefModelType from a ModelType.
     */
    public static RefModelType createRefModelType(ModelType model, MiningFunctionType miningFunction, String schema,
            String nodeId) {
        RefModelType type = new RefModelType();
        type.setName(model.getName());
        // The algorithm is derived from the model's class and the function through
        // getMiningAlgorithmType. That method throws a RuntimeException for a combination it does
        // not list, so a mismatched function and model never produce a partial reference.
        type.setMiningAlgorithm(getMiningAlgorithmType(miningFunction, model));
        type.setMiningFunction(miningFunction);
        type.setModelId(model.getId());
        type.setSchema(schema);
        type.setUseForOutput(model.isUseForOutput());

        // Only COMPLETE counts as built. READY and any other status produce a reference marked as
        // not built, even though the reference status below is VALID either way.
        if (model.getStatus().equals(ModelStatusType.COMPLETE)) {
            type.setIsModelBuilt(true);
        } else {
            type.setIsModelBuilt(false);
        }

        type.setNodeId(nodeId);
        type.setStatus(RefModelStatusType.VALID);
        return type;
    }

    /**
     * Builds a RefModelType from a ModelNodeType model, which is always treated as built.
     */
    public static RefModelType createRefModelType(Model model, MiningFunctionType miningFunction,
            MiningAlgorithmType miningAlgorithm, String schema, String nodeId) {
        RefModelType type = new RefModelType();
        type.setName(model.getName());
        // The algorithm is used exactly as passed in, unlike the ModelType overload, which derives
        // it from the model's class.
        type.setMiningAlgorithm(miningAlgorithm);
        type.setMiningFunction(miningFunction);
        type.setModelId(model.getModelId());
        type.setSchema(schema);
        type.setUseForOutput(model.isUseForOutput());

        type.setIsModelBuilt(true);
        type.setNodeId(nodeId);
        type.setStatus(RefModelStatusType.VALID);
        return type;
    }

    // Checks RModelType first, so an R model maps to R_EXTENSIBLE whatever function is passed.
    // Otherwise it chooses by function and then by model class. Any combination not listed throws
    // instead of returning null; for example, CLASSIFICATION with a KMeansModelType throws
    // "Unknown ModelType". A successful call therefore never returns null despite the initial
    // assignment.
    @SuppressWarnings("null")
    public static MiningAlgorithmType getMiningAlgorithmType(MiningFunctionType miningFunction, ModelType model) {
        MiningAlgorithmType miningAlgorithm = null;

        if (model instanceof RModelType) {
            miningAlgorithm = MiningAlgorithmType.R_EXTENSIBLE;
        } else if (miningFunction == MiningFunctionType.CLASSIFICATION) {
            if (model instanceof CGeneralizedLinearModelType) {
                miningAlgorithm = MiningAlgorithmType.GENERALIZED_LINEAR_MODEL;
            } else if (model instanceof CSupportVectorMachineModelType) {
                miningAlgorithm = MiningAlgorithmType.SUPPORT_VECTOR_MACHINES;
            } else if (model instanceof DecisionTreeModelType) {
                miningAlgorithm = MiningAlgorithmType.DECISION_TREE;
            } else if (model instanceof NaiveBayesModelType) {
                miningAlgorithm = MiningAlgorithmType.NAIVE_BAYES;
            } else {
                throw new RuntimeException("Unknown ModelType, please add.");
            }
        } else if (miningFunction == MiningFunctionType.REGRESSION) {
            if (model instanceof RGeneralizedLinearModelType) {
                miningAlgorithm = MiningAlgorithmType.GENERALIZED_LINEAR_MODEL;
            } else if (model instanceof RSupportVectorMachineModelType) {
                miningAlgorithm = MiningAlgorithmType.SUPPORT_VECTOR_MACHINES;
            } else {
                throw new RuntimeException("Unknown ModelType, please add.");
            }
        } else if (miningFunction == MiningFunctionType.CLUSTERING) {
            if (model instanceof KMeansModelType) {
                miningAlgorithm = MiningAlgorithmType.KMEANS;
            } else if (model instanceof OClusterModelType) {
                miningAlgorithm = MiningAlgorithmType.O_CLUSTER;
            } else if (model instanceof ExpectationMaximizationModelType) {
                miningAlgorithm = MiningAlgorithmType.EXPECTATION_MAXIMIZATION;
            } else {
                throw new RuntimeException("Unknown ModelType, please add.");
            }
        } else if (miningFunction == MiningFunctionType.ASSOCIATION) {
            if (model instanceof AprioriModelType) {
                miningAlgorithm = MiningAlgorithmType.APRIORI_ASSOCIATION_RULES;
            } else {
                throw new RuntimeException("Unknown ModelType, please add.");
            }
        } else if (miningFunction == MiningFunctionType.ANOMALY_DETECTION) {
            if (model instanceof AnomalyDetectionModelType) {
                // Anomaly detection models are reported as SUPPORT_VECTOR_MACHINES, the same
                // algorithm type used for SVM classification and regression.
                miningAlgorithm = MiningAlgorithmType.SUPPORT_VECTOR_MACHINES;
            } else {
                throw new RuntimeException("Unknown ModelType, please add.");
            }
        } else if (miningFunction == MiningFunctionType.FEATURE_EXTRACTION) {
            if (model instanceof NonNegativeMatrixFactorModelType) {
                miningAlgorithm = MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR;
            } else if (model instanceof SVDModelType) {
                miningAlgorithm = MiningAlgorithmType.SINGULAR_VALUE_DECOMP;
            } else if (model instanceof PCAModelType) {
                miningAlgorithm = MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS;
            } else if (model instanceof ExplicitSemanticAnalysisModelType) {
                miningAlgorithm = MiningAlgorithmType.EXPLICIT_SEMANTIC_ANALYSIS;
            } else {
                throw new RuntimeException("Unknown ModelType, please add.");
            }
        } else {
            throw new RuntimeException("Unknown MiningFunctionType, please add.");
        }

        return miningAlgorithm;
    }

    // Maps the build node class to its function. Both feature extraction node classes share
    // FEATURE_EXTRACTION, and any other class throws a RuntimeException.
    public static MiningFunctionType getMiningFunctionType(BuildNodeType buildNode) {
        MiningFunctionType f = null;

        if (buildNode instanceof ClassificationBuildNodeType) {
            f = MiningFunctionType.CLASSIFICATION;
        } else if (buildNode instanceof RegressionBuildNodeType) {
            f = MiningFunctionType.REGRESSION;
        } else if (buildNode instanceof ClusteringBuildNodeType) {
            f = MiningFunctionType.CLUSTERING;
        } else if (buildNode instanceof AssociationBuildNodeType) {
            f = MiningFunctionType.ASSOCIATION;
        } else if (buildNode instanceof AnomalyDetectionBuildNodeType) {
            f = MiningFunctionType.ANOMALY_DETECTION;
        } else if (buildNode instanceof FeatureExtractionBuildNodeType
                || buildNode instanceof ExplicitFeatureExtractionBuildNodeType) {
            f = MiningFunctionType.FEATURE_EXTRACTION;
        } else if (buildNode instanceof RBuildNodeType) {
            // R build nodes carry their function as a setting, so the result is whatever function
            // the node was configured with.
            f = ((RBuildNodeType) (buildNode)).getMiningFunction();
        } else {
            throw new RuntimeException("Unknown BuildNodeType, please add missing type");
        }

        return f;
    }

    // Convenience chain: it collects the node's models as a new list and then turns them into
    // references under the current connection's schema.
    public static List<RefModelType> getModelsCollection(BuildNodeType buildNode, Context context)
            throws Exception {
        return getModelsCollection(buildNode, getModelsCollection(buildNode), context);
    }

    public static List<RefModelType> getModelsCollection(BuildNodeType buildNode, List<ModelType> models,
            Context context) {
        List<RefModelType> refModelTypeCollection = new ArrayList<>();
        // The schema is the connection's user name, normalized the way the database stores
        // identifiers. A double-quoted name keeps its case without the quotes ("\"MixedCase\""
        // becomes MixedCase), and any other name is upper-cased (dmuser becomes DMUSER).
        String schema = ConnectionFolder.getUserAccountName(context);

        if (StringUtils.isDoubleQuotedString(schema)) {
            schema = StringUtils.trimDoubleQuotes(schema);
        } else {
            schema = schema.toUpperCase();
        }

        refModelTypeCollection = MetaDataHelper.createRefModelTypeCollection(MetaDataHelper
                .getMiningFunctionType(buildNode), models, buildNode.getId(), schema);

        return refModelTypeCollection;
    }

    // Returns a new list holding the test node's model entries. The size check only skips an empty
    // addAll; the result is the same either way.
    public static List<TestModelType.Model> getModelsCollection(TestNodeType test) {
        List<TestModelType.Model> models = new ArrayList<>();
        if (test.getTestModels().getModel().size() > 0) {
            models.addAll(test.getTestModels().getModel());
        }

        return models;
    }

    // Despite the name, this returns an Apply node's output column definitions. Data of any other
    // class, or a missing output columns element, gives an empty list.
    public static List<OutputColumn> getModelsCollection(ApplyNode applyNode) {
        NodeType data = applyNode.getData();
        List<OutputColumn> outputCols = new ArrayList<>();

        if (data instanceof ApplyNodeType) {

            ApplyNodeType nodeType = (ApplyNodeType) data;
            if (nodeType.getOutputColumns() != null) {
                outputCols.addAll(nodeType.getOutputColumns().getOutputColumn());
            }
        }

        return outputCols;
    }

    // Same pattern as the output columns lookup, applied to the Apply node's supplemental
    // attributes.
    public static List<AttributeType> getSuppAttrsCollection(ApplyNode applyNode) {
        NodeType data = applyNode.getData();
        List<AttributeType> suppAttrs = new ArrayList<>();

        if (data instanceof ApplyNodeType) {

            ApplyNodeType nodeType = (ApplyNodeType) data;
            if (nodeType.getSupplementalAttributes() != null) {
                suppAttrs.addAll(nodeType.getSupplementalAttributes().getAttribute());
            }
        }

        return suppAttrs;
    }

    // Collects classification results from classification build nodes, test nodes and extensible
    // build nodes. A data object of any other class, or one without a results element, yields an
    // empty list. The returned list is new, but the result objects are shared with the node.
    public static List<ClassificationResultType> getClassificationResultsCollection(
            AbstractNode superviseBuildNode) {
        NodeType data = superviseBuildNode.getData();
        List<ClassificationResultType> list = new ArrayList<>();

        if (data instanceof ClassificationBuildNodeType) {

            ClassificationBuildNodeType nodeType = (ClassificationBuildNodeType) data;
            if (nodeType.getResults() != null) {
                list.addAll(nodeType.getResults().getClassificationResult());
            }
        }

        if (data instanceof TestNodeType) {
            TestNodeType nodeType = (TestNodeType) data;
            if (nodeType.getResults() != null) {
                list.addAll(nodeType.getResults().getClassificationResult());
            }
        } else if (data instanceof ExtensibleBuildNodeType) {
            ExtensibleBuildNodeType nodeType = (ExtensibleBuildNodeType) data;
            if (nodeType.getResults() != null) {
                list.addAll(nodeType.getResults().getClassificationResult());
            }
        }

        return list;
    }

    // Returns only the results kept for tuning, and only for classification build nodes. Every
    // other node gives an empty list.
    public static List<ClassificationResultType> getClassResultsForTuningCollection(
            AbstractBuildNode classificationBuildNode) {
        NodeType data = classificationBuildNode.getData();

        List<ClassificationResultType> list = new ArrayList<>();

        if (data instanceof ClassificationBuildNodeType) {

            ClassificationBuildNodeType nodeType = (ClassificationBuildNodeType) data;
            if (nodeType.getResults() != null) {
                list.addAll(nodeType.getResults().getClassificationResultForTuning());
            }
        }

        return list;
    }

    // Regression counterpart of getClassificationResultsCollection. It covers regression build,
    // test and extensible build nodes.
    public static List<RegressionResultType> getRegressionResultsCollection(AbstractNode buildNode) {
        NodeType data = buildNode.getData();
        List<RegressionResultType> list = new ArrayList<>();

        if (data instanceof RegressionBuildNodeType) {

            RegressionBuildNodeType RegressionBuildNode = (RegressionBuildNodeType) data;
            if (RegressionBuildNode.getResults() != null) {
                list.addAll(RegressionBuildNode.getResults().getRegressionResult());
            }
        }

        if (data instanceof TestNodeType) {
            TestNodeType nodeType = (TestNodeType) data;
            if (nodeType.getResults() != null) {
                list.addAll(nodeType.getResults().getRegressionResult());
            }
        } else if (data instanceof ExtensibleBuildNodeType) {
            ExtensibleBuildNodeType nodeType = (ExtensibleBuildNodeType) data;
            if (nodeType.getResults() != null) {
                list.addAll(nodeType.getResults().getRegressionResult());
            }
        }

        return list;
    }

    // Returns a read-only view of the node's own result list, or an empty list when no branch
    // matches. Adding to the result throws UnsupportedOperationException, but the elements are the
    // node's objects, so setStatus on them changes the node. Test and extensible nodes choose
    // classification or regression results by their mining function. Other functions fail the
    // assertion only when assertions are enabled; otherwise they fall through to the empty list.
    public static List<MiningResultType> getResultsCollection(NodeType data) {

        List<? extends MiningResultType> list = null;

        if (data instanceof ClassificationBuildNodeType) {

            // TODO: get rid of supervised build node type connect this directly
            ClassificationBuildNodeType classBuildNodeType = (ClassificationBuildNodeType) data;
            list = classBuildNodeType.getResults().getClassificationResult();

        } else if (data instanceof RegressionBuildNodeType) {

            RegressionBuildNodeType regrBuildNodeType = (RegressionBuildNodeType) data;
            list = regrBuildNodeType.getResults().getRegressionResult();

        } else if (data instanceof TestNodeType) {

            TestNodeType testNodeType = (TestNodeType) data;
            // A test node with no test models returns the empty list without looking at its
            // results. Within a function, empty result lists also leave list null.
            if (!testNodeType.getTestModels().getModel().isEmpty()) {

                switch (testNodeType.getTestModels().getMiningFunction()) {
                    case CLASSIFICATION :
                        if (!testNodeType.getResults().getClassificationResult().isEmpty()) {
                            list = testNodeType.getResults().getClassificationResult();
                        }
                        break;
                    case REGRESSION :
                        if (!testNodeType.getResults().getRegressionResult().isEmpty()) {
                            list = testNodeType.getResults().getRegressionResult();
                        }
                        break;
                    default :
                        assert false : "Invalid option";
                }
            }
        } else if (data instanceof ExtensibleBuildNodeType) {

            ExtensibleBuildNodeType eBuildNodeType = (ExtensibleBuildNodeType) data;

            ExtensibleBuildNodeType.Results results = eBuildNodeType.getResults();
            if (results != null) {

                // Extensible nodes choose by their own mining function. Unlike the test node
                // branch, an empty result list is returned as is rather than being skipped.
                switch (eBuildNodeType.getMiningFunction()) {
                    case CLASSIFICATION :
                        list = results.getClassificationResult();
                        break;
                    case REGRESSION :
                        list = results.getRegressionResult();
                        break;
                    default :
                        assert false : "Operation Not Supported";
                }
            }
        }

        return (list == null) ? Collections.<MiningResultType>emptyList() : Collections.unmodifiableList(list);
    }

    // Keeps only the results whose model id belongs to one of the given models, in the order the
    // node stores its results. For example, with models of ids {1, 3} and results for models 1, 2
    // and 3, the results for 1 and 3 are returned. The id map makes each check constant time, and
    // duplicate ids in the models collapse to one entry.
    public static List<? extends MiningResultType> getResultsCollection(SuperviseBuildNodeType buildNode,
            Collection<? extends ModelType> models) {

        List<MiningResultType> list = new ArrayList<>();
        Map<String, ModelType> modelIdModel = new HashMap<>();

        for (ModelType model : models) {
            modelIdModel.put(model.getId(), model);
        }

        for (MiningResultType result : getResultsCollection(buildNode)) {
            if (modelIdModel.containsKey(result.getModelId())) {
                list.add(result);
            }
        }
        return list;
    }

    public static ModelType getModelType(AbstractBuildNode buildNode, String modelName) {
        ModelType modelType = null;

        // The node's data must be a BuildNodeType; otherwise the cast throws ClassCastException.
        // The match is exact and case-sensitive, and the first model with the name wins.
        List<ModelType> models = getModelsCollection((BuildNodeType) buildNode.getData());
        for (ModelType model : models) {
            if (model.getName().compareTo(modelName) == 0) {
                modelType = model;
                break;
            }
        }

        return modelType;
    }

    // Looks up by display name. When several entries share a name, the first one found is
    // returned. getModelUsingId below matches on the unique model id instead.
    public static Model getModel(ModelNode modelNode, String modelName) {
        // TODO: Replace usage with getModelUsingId
        Model model = null;

        List<Model> models = getModelsCollection((ModelNodeType) modelNode.getData());
        for (Model m : models) {
            if (m.getName().compareTo(modelName) == 0) {
                model = m;
                break;
            }
        }
        return model;
    }

    // Matches on model id with equals. It returns null when no entry has that id.
    public static Model getModelUsingId(ModelNode modelNode, String id) {
        Model model = null;

        List<Model> models = getModelsCollection((ModelNodeType) modelNode.getData());
        for (Model m : models) {
            if (m.getModelId().equals(id)) {
                model = m;
                break;
            }
        }
        return model;
    }

    // Returns the node's own list as the getter gives it, without copying, so addModel and
    // removeModel for model nodes change the node through it. A null node fails the assertion when
    // assertions are enabled and returns null otherwise.
    public static List<Model> getModelsCollection(ModelNodeType modelNode) {
        List<Model> models = null;
        if (modelNode != null) {
            models = modelNode.getModels().getModel();
        }
        assert models != null : "Unknown model node type!";
        return models;
    }

    // Test node version of the name lookup. The first exact, case-sensitive match wins, and null
    // means no match.
    public static TestModelType.Model getModel(TestNode testNode, String modelName) {
        TestModelType.Model model = null;

        List<TestModelType.Model> models = getModelsCollection((TestNodeType) testNode.getData());
        for (TestModelType.Model m : models) {
            if (m.getName().compareTo(modelName) == 0) {
                model = m;
                break;
            }
        }

        return model;
    }

    // Test node version of the id lookup. Returns null when no test model has the id.
    public static TestModelType.Model getModelUsingId(TestNode testNode, String id) {
        TestModelType.Model model = null;

        List<TestModelType.Model> models = getModelsCollection((TestNodeType) testNode.getData());
        for (TestModelType.Model m : models) {
            if (m.getModelId().equals(id)) {
                model = m;
                break;
            }
        }

        return model;
    }

    // Returns the node's own list for the model's algorithm, not a copy, so replaceModel,
    // removeModel and addModel change the node through it. For association and anomaly nodes the
    // model's class is not checked. An unlisted pair leaves null, which fails the assertion when
    // assertions are enabled. The unchecked cast lets callers add a model of another class without
    // a compile error, so callers must pass a model of the list's own class.
    public static List<ModelType> getModelsCollectionForType(BuildNodeType build, ModelType model) {
        List<? extends ModelType> modelCollection = null;

        if (build instanceof ClassificationBuildNodeType) {
            ClassificationBuildNodeType buildType = (ClassificationBuildNodeType) build;

            if (model instanceof NaiveBayesModelType) {
                modelCollection = buildType.getModels().getNaiveBayesModel();
            } else if (model instanceof DecisionTreeModelType) {
                modelCollection = buildType.getModels().getDecisionTreeModel();
            } else if (model instanceof CSupportVectorMachineModelType) {
                modelCollection = buildType.getModels().getCSupportVectorMachineModel();
            } else if (model instanceof CGeneralizedLinearModelType) {
                modelCollection = buildType.getModels().getCGeneralizedLinearModel();
            }
        } else if (build instanceof RegressionBuildNodeType) {
            RegressionBuildNodeType buildType = (RegressionBuildNodeType) build;

            if (model instanceof RSupportVectorMachineModelType) {
                modelCollection = buildType.getModels().getRSupportVectorMachineModel();
            } else if (model instanceof RGeneralizedLinearModelType) {
                modelCollection = buildType.getModels().getRGeneralizedLinearModel();
            }
        } else if (build instanceof ClusteringBuildNodeType) {
            ClusteringBuildNodeType buildType = (ClusteringBuildNodeType) build;

            if (model instanceof KMeansModelType) {
                modelCollection = buildType.getModels().getKMeansModel();
            } else if (model instanceof OClusterModelType) {
                modelCollection = buildType.getModels().getOClusterModel();
            } else if (model instanceof ExpectationMaximizationModelType) {
                modelCollection = buildType.getModels().getExpectationMaximizationModel();
            }
        } else if (build instanceof AssociationBuildNodeType) {
            AssociationBuildNodeType builder = (AssociationBuildNodeType) build;
            modelCollection = builder.getModels().getAprioriModel();
        } else if (build instanceof AnomalyDetectionBuildNodeType) {
            AnomalyDetectionBuildNodeType builder = (AnomalyDetectionBuildNodeType) build;
            modelCollection = builder.getModels().getAnomalyDetectionModel();
        } else if (build instanceof FeatureExtractionBuildNodeType) {
            FeatureExtractionBuildNodeType builder = (FeatureExtractionBuildNodeType) build;

            if (model instanceof NonNegativeMatrixFactorModelType) {
                modelCollection = builder.getModels().getNonNegativeMatrixFactorModel();
            } else if (model instanceof SVDModelType) {
                modelCollection = builder.getModels().getSVDModel();
            } else if (model instanceof PCAModelType) {
                modelCollection = builder.getModels().getPCAModel();
            }
        } else if (build instanceof ExplicitFeatureExtractionBuildNodeType) {
            ExplicitFeatureExtractionBuildNodeType builder = (ExplicitFeatureExtractionBuildNodeType) build;

            if (model instanceof ExplicitSemanticAnalysisModelType) {
                modelCollection = builder.getModels().getExplicitSemanticAnalysisModel();
            }
        } else if (build instanceof RBuildNodeType) {
            RBuildNodeType builder = (RBuildNodeType) build;

            if (model instanceof RModelType) {
                modelCollection = builder.getModels().getRModel();
            }
        }

        assert modelCollection != null : "Unknown model collection type!";

        return (List<ModelType>) modelCollection;
    }

    // Finds the model to replace by exact name within the list for the new model's class. If
    // found, it resets the old model's results to READY, puts the new model at the same position
    // and marks it READY. For example, replacing B in [A, B, C] gives [A, B', C]. It returns
    // whether a name matched, and the node is left untouched when none did.
    public static boolean replaceModel(BuildNodeType build, ModelType model, String modelName) {

        boolean hit = false;

        List<ModelType> modelCollection = getModelsCollectionForType(build, model);
        ModelType modelToReplace = null;
        for (ModelType type : modelCollection) {
            if (type.getName().equals(modelName)) {
                modelToReplace = type;
                hit = true;
                break;
            }
        }

        if (hit) {

            // Results are matched by the old model's id. Only supervised build nodes keep results
            // reachable through getResultsCollection, so only those results are reset.
            if (build instanceof SuperviseBuildNodeType) {
                List<ModelType> modelsList = new ArrayList<>();
                modelsList.add(modelToReplace);

                for (MiningResultType blah : MetaDataHelper.getResultsCollection(
                        (SuperviseBuildNodeType) build, modelsList)) {
                    blah.setStatus(ModelStatusType.READY);
                }
            }

            // The index is taken before removal so that the new model takes the old one's position
            // in the list.
            int index = modelCollection.indexOf(modelToReplace);
            modelCollection.remove(modelToReplace);

            model.setStatus(ModelStatusType.READY);
            modelCollection.add(index, model);
        }

        return hit;
    }

    // Matches by exact name within the list for the model's class. When nothing matches, remove
    // receives null, and by the List contract it returns false unless the list holds a null entry.
    // The initial true is always overwritten.
    public static boolean removeModel(BuildNodeType build, ModelType model) {
        boolean hit = true;

        List<ModelType> modelCollection = getModelsCollectionForType(build, model);
        ModelType mTypeToRemove = null;
        for (ModelType type : modelCollection) {

            if (type.getName().equals(model.getName())) {
                mTypeToRemove = type;
                break;
            }
        }

        hit = modelCollection.remove(mTypeToRemove);

        return hit;
    }

    // Model node version. Removal happens on the node's own list, matched by name, with the same
    // false result when no name matches.
    public static boolean removeModel(ModelNodeType build, Model model) {
        boolean hit = true;

        List<Model> modelCollection = getModelsCollection(build);
        Model mTypeToRemove = null;
        for (Model type : modelCollection) {

            if (type.getName().equals(model.getName())) {
                mTypeToRemove = type;
                break;
            }
        }

        hit = modelCollection.remove(mTypeToRemove);

        return hit;
    }

    // Appends to the node's own list without checking for duplicates, and returns the List.add
    // result.
    public static boolean addModel(ModelNodeType build, Model model) {
        boolean success = true;

        List<Model> modelCollection = getModelsCollection(build);
        success = modelCollection.add(model);

        return success;
    }

    // Adds the model only when no model in the same class list already has its id. It returns true
    // when the id is already present, even though nothing was added. The loop scans the whole list
    // without breaking, so the cost grows with the list length.
    public static boolean addModel(BuildNodeType build, ModelType model) {

        // TODO: This method could be impacted by bad performance
        boolean success = true;
        List<ModelType> modelCollection = getModelsCollectionForType(build, model);

        boolean foundMatch = false;
        for (ModelType type : modelCollection) {
            if (type.getId().equals(model.getId())) {
                foundMatch = true;
            }
        }

        if (!foundMatch) {
            success = modelCollection.add(model);
        }

        return success;
    }

    // New classification SVM settings: active learning enabled and convergence tolerance 0.001.
    // Kernel cache size and kernel function are set to null, so they stay unset. The model's name,
    // id and attributes are left for the caller.
    public static CSupportVectorMachineModelType createSVMClassificationModel() {
        CSupportVectorMachineModelType svmModel;
        CSupportVectorMachineAlgoType svmAlgo;
        svmAlgo = new CSupportVectorMachineAlgoType();
        svmAlgo.setSVMSACTIVELEARNING("SVMS_AL_ENABLE");
        svmAlgo.setSVMSCONVTOLERANCE(0.001);
        svmAlgo.setSVMSKERNELCACHESIZE(null);
        svmAlgo.setSVMSKERNELFUNCTION(null);
        svmModel = new CSupportVectorMachineModelType();
        svmModel.setCSupportVectorMachineAlgo(svmAlgo);
        return svmModel;
    }

    // Confidence level is 0.95. The sparse solver setting is written as disabled only when
    // DbVersionHelper.isDB122Up accepts the given version; for older versions the element stays
    // unset.
    public static CGeneralizedLinearModelType createGLMClassificationModel(Version databaseVersion) {
        CGeneralizedLinearAlgoType algoType = new CGeneralizedLinearAlgoType();
        algoType.setGLMSCONFLEVEL(0.95);
        if (DbVersionHelper.isDB122Up(databaseVersion)) {
            algoType.setGLMSSPARSESOLVER("GLMS_SPARSE_SOLVER_DISABLE");
        }
        CGeneralizedLinearModelType model = new CGeneralizedLinearModelType();
        model.setCGeneralizedLinearAlgo(algoType);
        return model;
    }

    public static DecisionTreeModelType createDecisionTreeModel() {
        DecisionTreeAlgoType algoType;
        algoType = new DecisionTreeAlgoType();
        // Decision tree defaults: Gini impurity, maximum depth 7, minimum node and split
        // percentages 0.05 and 0.1, and minimum node and split record counts 10 and 20.
        algoType.setTREEIMPURITYMETRIC("TREE_IMPURITY_GINI");
        algoType.setTREETERMMAXDEPTH(7);
        algoType.setTREETERMMINPCTNODE(0.05);
        algoType.setTREETERMMINPCTSPLIT(0.1);
        algoType.setTREETERMMINRECNODE(BigInteger.valueOf(10));
        algoType.setTREETERMMINRECSPLIT(BigInteger.valueOf(20));
        DecisionTreeModelType model = new DecisionTreeModelType();
        model.setDecisionTreeAlgo(algoType);
        return model;
    }

    public static NaiveBayesModelType createNaiveBayesModel() {
        NaiveBayesAlgoType algoType;
        algoType = new NaiveBayesAlgoType();
        // Both naive Bayes thresholds start at zero.
        algoType.setNABSPAIRWISETHRESHOLD(0.00);
        algoType.setNABSSINGLETONTHRESHOLD(0.00);
        NaiveBayesModelType model = new NaiveBayesModelType();
        model.setNaiveBayesAlgo(algoType);
        return model;
    }

    // Same as the classification GLM defaults, but also disables VIF for ridge. The sparse solver
    // setting again depends on the database version.
    public static RGeneralizedLinearModelType createGLMRegressionModel(Version databaseVersion) {
        RGeneralizedLinearAlgoType algoType = new RGeneralizedLinearAlgoType();
        algoType.setGLMSCONFLEVEL(0.95);
        algoType.setGLMSVIFFORRIDGE("GLMS_VIF_RIDGE_DISABLE");
        if (DbVersionHelper.isDB122Up(databaseVersion)) {
            algoType.setGLMSSPARSESOLVER("GLMS_SPARSE_SOLVER_DISABLE");
        }
        RGeneralizedLinearModelType model = new RGeneralizedLinearModelType();
        model.setRGeneralizedLinearModelAlgo(algoType);
        return model;
    }

    // Regression SVM gets the same settings as the classification SVM, stored in the regression
    // algorithm class.
    public static RSupportVectorMachineModelType createSVMRegressionModel() {
        RSupportVectorMachineModelType svmModel;
        RSupportVectorMachineAlgoType svmAlgo;
        svmAlgo = new RSupportVectorMachineAlgoType();
        svmAlgo.setSVMSACTIVELEARNING("SVMS_AL_ENABLE");
        svmAlgo.setSVMSCONVTOLERANCE(0.001);
        svmAlgo.setSVMSKERNELCACHESIZE(null);
        svmAlgo.setSVMSKERNELFUNCTION(null);
        svmModel = new RSupportVectorMachineModelType();
        svmModel.setRSupportVectorMachineAlgo(svmAlgo);
        return svmModel;
    }

    // Anomaly detection reuses the SVM settings and adds an outlier rate of 0.10.
    public static AnomalyDetectionModelType createSVMAnomalyModel() {
        AnomalyDetectionAlgoType svm;
        svm = new AnomalyDetectionAlgoType();
        svm.setSVMSACTIVELEARNING("SVMS_AL_ENABLE");
        svm.setSVMSCONVTOLERANCE(0.001);
        svm.setSVMSKERNELCACHESIZE(null);
        svm.setSVMSKERNELFUNCTION(null);
        svm.setSVMSOUTLIERRATE(0.10);

        AnomalyDetectionModelType type = new AnomalyDetectionModelType();
        type.setAnomalyDetectionAlgo(svm);
        return type;
    }

    // Reads the database version from the context, so the context must resolve to a connection.
    // The iteration count is 20 by default and 30 when isDB11204Up accepts the version. When
    // isDB122Up accepts it, the details setting and the random seed from ServerConstants are also
    // written.
    public static KMeansModelType createKMeansModel(Context context) {
        KMeansAlgoType algoType;
        algoType = new KMeansAlgoType();
        algoType.setCLUSNUMCLUSTERS(BigInteger.valueOf(10));
        algoType.setKMNSBLOCKGROWTH(2);
        algoType.setKMNSCONVTOLERANCE(0.01);
        algoType.setKMNSDISTANCE("KMNS_EUCLIDEAN");
        int iterations = 20;
        Version version = ConfigUtils.getDatabaseVersion(context);
        if (DbVersionHelper.isDB11204Up(version)) {
            iterations = 30;
        }
        algoType.setKMNSITERATIONS(BigInteger.valueOf(iterations));
        algoType.setKMNSMINPCTATTRSUPPORT(0.1);
        algoType.setKMNSNUMBINS(BigInteger.valueOf(10));
        algoType.setKMNSSPLITCRITERION("KMNS_VARIANCE");

        if (DbVersionHelper.isDB122Up(version)) {
            algoType.setKMNSDETAILS("KMNS_DETAILS_ALL");
            algoType.setKMNSRANDOMSEED(ServerConstants.ClusteringSetings.DEFAULTS.KMNS_RANDOM_SEED);
        }

        KMeansModelType model = new KMeansModelType();
        model.setKMeansAlgo(algoType);
        return model;
    }

    public static OClusterModelType createOClusterModel() {
        // TODO: update with local defaults
        OClusterAlgoType algoType;
        // O-Cluster defaults: 10 clusters, maximum buffer 50000.0 and sensitivity 0.5.
        algoType = new OClusterAlgoType();
        algoType.setCLUSNUMCLUSTERS(BigInteger.valueOf(10));
        algoType.setOCLTMAXBUFFER(50000.0);
        algoType.setOCLTSENSITIVITY(0.5);
        OClusterModelType model = new OClusterModelType();
        model.setOClusterAlgo(algoType);
        return model;
    }

    public static ExpectationMaximizationModelType createEMModel() {
        // TODO: Update with local defaults
        ExpectationMaximizationAlgoType algoType;
        // Expectation maximization defaults. Component and statistics output are enabled, single
        // linkage is used, and the numeric distribution is left to the system setting value shown.
        algoType = new ExpectationMaximizationAlgoType();
        algoType.setEMCSCLUSTERCOMPONENTS("EMCS_CLUSTER_COMP_ENABLE");
        algoType.setEMCSCLUSTERSTATISTICS("EMCS_CLUS_STATS_ENABLE");
        algoType.setEMCSCLUSTERTHRESH(2.0);
        algoType.setEMCSLINKAGEFUNCTION("EMCS_LINKAGE_SINGLE");
        algoType.setEMCSLOGLIKEIMPROVEMENT(0.001);
        algoType.setEMCSMAXNUMATTR2D(BigInteger.valueOf(50));
        algoType.setEMCSMINPCTATTRSUPPORT(0.1);
        algoType.setEMCSNUMDISTRIBUTION("EMCS_NUM_DISTR_SYSTEM");
        algoType.setEMCSNUMEQUIWIDTHBINS(11);
        algoType.setEMCSNUMITERATIONS(BigInteger.valueOf(100));
        algoType.setEMCSNUMPROJECTIONS(BigInteger.valueOf(50));
        ExpectationMaximizationModelType model = new ExpectationMaximizationModelType();
        model.setExpectationMaximizationAlgo(algoType);
        return model;
    }

    public static NonNegativeMatrixFactorModelType createNMFModel() {
        NonNegativeMatrixFactorAlgoType matrixAlgo;
        // NMF defaults: tolerance 0.05, 50 iterations, non-negative scoring enabled, and the
        // random seed set to -1 as written.
        matrixAlgo = new NonNegativeMatrixFactorAlgoType();
        matrixAlgo.setNMFSCONVTOLERANCE(0.05);
        matrixAlgo.setNMFSNUMITERATIONS(50);
        matrixAlgo.setNMFSRANDOMSEED(BigInteger.valueOf(-1));
        matrixAlgo.setNMFSNONNEGATIVESCORING("NMFS_NONNEG_SCORING_ENABLE");
        NonNegativeMatrixFactorModelType matrixModel = new NonNegativeMatrixFactorModelType();
        matrixModel.setNonNegativeMatrixFactorAlgo(matrixAlgo);
        return matrixModel;
    }

    // U matrix output is disabled and scoring is in SVD mode. The SSVD solver and its tolerance,
    // oversampling, power iterations and seed from ServerConstants are written only when useSsvd
    // is true; otherwise the solver stays unset.
    public static SVDModelType createSVDModel(boolean useSsvd) {
        SVDAlgoType algo = new SVDAlgoType();
        algo.setSVDSUMATRIXOUTPUT("SVDS_U_MATRIX_DISABLE");
        algo.setSVDSSCORINGMODE("SVDS_SCORING_SVD");

        if (useSsvd) {
            algo.setSVDSSOLVER("SVDS_SOLVER_SSVD");
            algo.setSVDSTOLERANCE(ServerConstants.SVDSettings.DEFAULTS.SVDS_TOLERANCE);
            algo.setSVDSOVERSAMPLING(ServerConstants.SVDSettings.DEFAULTS.SVDS_OVER_SAMPLING);
            algo.setSVDSPOWERITERATIONS(ServerConstants.SVDSettings.DEFAULTS.SVDS_POWER_ITERATIONS);
            algo.setSVDSRANDOMSEED(ServerConstants.SVDSettings.DEFAULTS.SVDS_RANDOM_SEED);
        }
        SVDModelType matrixModel = new SVDModelType();
        matrixModel.setSVDAlgo(algo);
        return matrixModel;
    }

    // Builds the same settings as createSVDModel, except that scoring is in PCA mode and the
    // result is a PCAModelType.
    public static PCAModelType createPCAModel(boolean useSsvd) {
        PCAAlgoType algo = new PCAAlgoType();
        algo.setSVDSUMATRIXOUTPUT("SVDS_U_MATRIX_DISABLE");
        algo.setSVDSSCORINGMODE("SVDS_SCORING_PCA");

        if (useSsvd) {
            algo.setSVDSSOLVER("SVDS_SOLVER_SSVD");
            algo.setSVDSTOLERANCE(ServerConstants.SVDSettings.DEFAULTS.SVDS_TOLERANCE);
            algo.setSVDSOVERSAMPLING(ServerConstants.SVDSettings.DEFAULTS.SVDS_OVER_SAMPLING);
            algo.setSVDSPOWERITERATIONS(ServerConstants.SVDSettings.DEFAULTS.SVDS_POWER_ITERATIONS);
            algo.setSVDSRANDOMSEED(ServerConstants.SVDSettings.DEFAULTS.SVDS_RANDOM_SEED);
        }
        PCAModelType matrixModel = new PCAModelType();
        matrixModel.setPCAAlgo(algo);
        return matrixModel;
    }

    // Every Apriori model gets maximum rule length 4, minimum confidence 0.1 and minimum support
    // 0.01. With grouping, it also gets a zero reverse confidence, a support count, the four
    // include and exclude rule lists from ServerConstants, and filters switched off. The null
    // initial value is always replaced.
    public static AprioriModelType createAprioriModel(boolean grouping) {
        AprioriModelType apriori = null;

        AprioriAlgoType algoType;
        algoType = new AprioriAlgoType();
        algoType.setASSOMAXRULELENGTH(4);
        algoType.setASSOMINCONFIDENCE(0.1);
        algoType.setASSOMINSUPPORT(0.01);

        if (grouping) {
            algoType.setASSOMINREVCONFIDENCE(0.00);
            algoType.setASSOMINSUPPORTINT(ServerConstants.AssocSettings.DEFAULTS.ASSO_DEF_SUPPORT_COUNT);

            algoType.setASSOANTINRULES(ServerConstants.AssocSettings.DEFAULTS.ASSO_ANT_IN_RULES);
            algoType.setASSOANTEXRULES(ServerConstants.AssocSettings.DEFAULTS.ASSO_ANT_EX_RULES);
            algoType.setASSOCONSINRULES(ServerConstants.AssocSettings.DEFAULTS.ASSO_CONS_IN_RULES);
            algoType.setASSOCONSEXRULES(ServerConstants.AssocSettings.DEFAULTS.ASSO_CONS_EX_RULES);

            algoType.setASSOFILTERSACTIVE(false);
        }

        apriori = new AprioriModelType();
        apriori.setAprioriAlgo(algoType);

        return apriori;
    }

    public static ExplicitSemanticAnalysisModelType createExplicitSemanticAnalysisModel() {
        ExplicitSemanticAnalysisAlgoType algoType = new ExplicitSemanticAnalysisAlgoType();
        // ESA defaults: value threshold 1e-08, with top-N features and minimum items taken from
        // ServerConstants.
        algoType.setESASVALUETHRESHOLD(1e-08);
        algoType.setESASTOPNFEATURES(ServerConstants.ESASettings.DEFAULTS.ESAS_TOPN_FEATURES);
        algoType.setESASMINITEMS(ServerConstants.ESASettings.DEFAULTS.ESAS_MIN_ITEMS);
        ExplicitSemanticAnalysisModelType type = new ExplicitSemanticAnalysisModelType();
        type.setExplicitSemanticAnalysisAlgo(algoType);
        return type;
    }

    // R models carry no algorithm settings object.
    public static RModelType createRModel() {
        return new RModelType();
    }

    public static BigDecimal getObjectId(ModelType model) {
        // Parses the model id as a decimal number. The BigDecimal constructor throws
        // NumberFormatException for an id that is not a numeral and NullPointerException for a
        // null id.
        return new BigDecimal(model.getId());
    }

    public static List<MiningAttributeType> getMiningAttributes(ModelType model) {
        // Returns the model's own attribute list, so changes made through it change the model.
        return model.getInputMiningData().getMiningAttributes().getMiningAttribute();
    }

    public static MiningAttributeType findModelAttribute(MiningAttributeType attr, ModelType model) {
        MiningAttributeType attribute = null;

        // Both name and data type must match exactly. The first match is returned, and null when
        // there is none.
        for (MiningAttributeType match : model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {

            if (match.getName().equals(attr.getName())
                    && match.getDataType().equals(attr.getDataType())) {
                attribute = match;
                break;
            }
        }
        return attribute;
    }

    public static MiningAttributeType findModelAttribute(AttributeType a, ModelType model) {
        MiningAttributeType attribute = null;

        // AttributeType counterpart of the lookup above, with the same name-and-data-type rule.
        for (MiningAttributeType match : model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {

            if (match.getName().equals(a.getName())
                    && match.getDataType().equals(a.getDataType())) {
                attribute = match;
                break;
            }
        }
        return attribute;
    }

    public static MiningAttributeType findModelAttribute(String attrName, ModelType model) {
        MiningAttributeType attribute = null;

        // Matches on name only, so an attribute whose data type has changed is still found.
        for (MiningAttributeType match : model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {

            if (match.getName().equals(attrName)) {
                attribute = match;
                break;
            }
        }
        return attribute;
    }

    // TODO: Move this into the UI Specific Model
    public static AttributeType getCaseId(BuildNodeType buildNode) {

        AttributeType attr = null;

        // Only the first case attribute is returned, even when the node has several. It returns
        // null when there are none.
        if (buildNode.getCaseAttributes().getAttribute().size() > 0) {
            attr = buildNode.getCaseAttributes().getAttribute().get(0);
        }

        return attr;
    }

    // TODO: InputMiningData Dependency
    public static boolean isAutomatic(ModelType model) {

        // TODO: have an automatic property on the model
        if (model.getInputMiningData().getDataUsage().equals(InputMiningDataType.AUTO)) {
            // Tests the data usage setting. isAutomaticMiningType below makes the same check on
            // mining usage.
            return true;
        }

        return false;
    }

    // TODO: InputMiningData Dependency
    public static boolean isAutomaticMiningType(ModelType model) {

        // TODO: have an automatic property on the model
        if (model.getInputMiningData().getMiningUsage().equals(InputMiningDataType.AUTO)) {
            // Tests the mining usage setting against the same AUTO value.
            return true;
        }

        return false;
    }

    public static boolean isEqual(AttributeType attr, AttributeType attr2) {
        // extreme null case
        if (attr == null && attr2 == null) {
            return true;
        }

        // smoke test if either is null
        if (attr != null && attr2 != null) {

            // Is attribute name the same
            if (!attr.getName().equals(attr2.getName())) {
                return false;
            }
            if (attr.getAlias() != null && attr2.getAlias() != null) {
                // If neither are null check that they match.
                if (!attr.getAlias().equals(attr2.getAlias())) {
                    return false;
                }
            }

            // Same data type
            if (!attr.getDataType().equals(attr2.getDataType())) {
                return false;
            }

            // Same data type format/qualifiers if they exist.
            if (attr.getDataTypeQualifier() != null && attr2.getDataTypeQualifier() != null) {
                if (!attr.getDataTypeQualifier().equals(attr2.getDataTypeQualifier())) {
                    return false;
                }
            }
        } else {
            // if only one is null we know its not a match
            return false;
        }

        return true;
    }

    public static boolean isEqual(CaseAttributes caseCollection, CaseAttributes caseCollection2) {

        // Compares position by position, so the same attributes in another order are not equal.
        // For example, [A, B] against [B, A] gives false.
        List<AttributeType> cases = caseCollection.getAttribute();
        List<AttributeType> cases2 = caseCollection2.getAttribute();

        if (cases.size() != cases2.size()) {
            return false;
        }

        for (int i = 0; i < cases.size(); i++) {
            if (!isEqual(cases.get(i), cases2.get(i))) {
                return false;
            }
        }

        return true;
    }

    // Equality for enum values that treats two nulls as equal.
    public static boolean isEqual(MiningFunctionType mf1, MiningFunctionType mf2) {
        if (mf1 == null) {
            return (mf2 == null);
        }

        return mf1.equals(mf2);
    }

    /**
     * Utility method to return whether one RuleItemsType RuleItems equal one another.
     * @param a The first RuleItemsType
     * @param b The second RuleItemsType
     * @return True if the 2 have equal data
     */
    public static boolean isEqualRuleList(RuleItemsType a, RuleItemsType b) {

        // at least one is null
        if ((a == null || b == null)) {

            // how about if both are null
            if (a == null && b == null) {
                return true;

                // only one is null
            } else {
                return false;
            }

            // got data, compare it
        } else {
            // With both wrappers present, a missing item list on either side gives false, even
            // when both sides lack one.
            if ((a.getRuleItems() == null || b.getRuleItems() == null)
                    || (a.getRuleItems().getItem() == null || b.getRuleItems().getItem() == null)) {
                return false;
            }

            List<String> list = a.getRuleItems().getItem();
            List<String> list2 = b.getRuleItems().getItem();

            // After the sizes match, every item of a must appear in b. Order is ignored, so [x, y]
            // against [y, x] is equal.
            if (list.size() != list2.size()) {
                return false;
            }

            // make sure that all the rules are there even if they are in a different order
            for (String str : list) {
                boolean match = false;
                for (String str2 : list2) {
                    if (str.equals(str2)) {
                        match = true;
                        break;
                    }
                }

                // rule not found
                if (!match) {
                    return false;
                }
            }
        }

        // if we continue to make it here then return true.
        return true;
    }

    // Both nodes must be association build nodes, or the casts throw ClassCastException. Models
    // are paired by name, not by position. The counts must match, and each model of a needs a
    // same-named model in b whose four antecedent and consequent include and exclude rule lists
    // compare equal through isEqualRuleList. Other Apriori settings are not compared here.
    public static boolean isEqualRuleSettings(BuildNodeType a, BuildNodeType b) {

        // Get both build nodes as model collections
        AssociationBuildNodeType build1 = (AssociationBuildNodeType) a;
        AssociationBuildNodeType build2 = (AssociationBuildNodeType) b;

        // These are the node's own model lists from its getters.
        List<AprioriModelType> modelCollections1 = build1.getModels().getAprioriModel();
        List<AprioriModelType> modelCollections2 = build2.getModels().getAprioriModel();

        // Extreme null cases
        if (modelCollections1 == null && modelCollections2 == null) {
            return true;
        }
        if (modelCollections1 == null || modelCollections2 == null) {
            return false;
        }

        // early exit to avoid hitting runtime code if small set tests would show that it fails
        if (modelCollections1.size() != modelCollections2.size()) {

            return false;
        }

        // go through all collections to look for a match by model name
        // early exit as soon as a difference is detected
        for (AprioriModelType model : modelCollections1) {
            boolean status = false;

            // go through all collections to look for a match.
            for (AprioriModelType m : modelCollections2) {

                // same model?!
                if (model.getName().equals(m.getName())) {
                    status = true;
                } else {
                    continue; // not interested in different models
                }

                // Only the four rule list settings are compared. Support, confidence and rule
                // length differences do not make the models unequal.
                AprioriAlgoType sample1 = model.getAprioriAlgo();
                AprioriAlgoType sample2 = m.getAprioriAlgo();

                // Test antecedent external
                if (!isEqualRuleList(sample1.getASSOANTEXRULES(),
                        sample2.getASSOANTEXRULES())) {
                    return false;
                }

                // Test antecedent internal
                if (!isEqualRuleList(sample1.getASSOANTINRULES(),
                        sample2.getASSOANTINRULES())) {
                    return false;
                }

                // Test consequence external
                if (!isEqualRuleList(sample1.getASSOCONSEXRULES(),
                        sample2.getASSOCONSEXRULES())) {
                    return false;
                }

                // Test consequence internal
                if (!isEqualRuleList(sample1.getASSOCONSINRULES(),
                        sample2.getASSOCONSINRULES())) {
                    return false;
                }
            }

            // if no match was found then early exit
            if (!status) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks equality of aggregated nodes
     * @param a Node 1
     * @param b Node 2
     * @return True if the 2 nodes have equal data
     */
    public static boolean isEqualAggregateSettings(BuildNodeType a, BuildNodeType b) {

        // Both nodes must be association build nodes. Aggregate attributes are compared by name
        // only, ignoring order, data type and alias; for example, [A, B] and [B, A] are equal.
        // Sizes must match before the name check.
        AssociationBuildNodeType build1 = (AssociationBuildNodeType) a;
        AssociationBuildNodeType build2 = (AssociationBuildNodeType) b;

        // get aggregate attributes on both
        ASSOAGGREGATES aggregate = build1.getASSOAGGREGATES();
        ASSOAGGREGATES aggregate2 = build2.getASSOAGGREGATES();

        // is there a aggregate 1?
        if (aggregate != null) {

            // is there an aggregate 2?
            if (aggregate2 == null) {
                return false;
            }

            // define attribute vars to allow to test if their null
            List<AttributeType> attr1 = aggregate.getAttribute();
            List<AttributeType> attr2 = aggregate2.getAttribute();

            // optimization null case
            if (attr1 == null && attr2 == null) {
                return true;
            }

            // check that they arent null
            if (attr1 == null || attr2 == null) {
                return false;
            }

            // early exit optimization
            if (attr1.size() != attr2.size()) {
                return false;
            }

            // if we get here then both elements have data and the sizes match
            // still we need to double check to make sure no elements actually contain
            // different values and that a matching element exists
            for (AttributeType att : attr1) {
                boolean status = false;

                for (AttributeType at : attr2) {

                    // Is this the same attribute?
                    if (att.getName().equals(at.getName())) {
                        status = true;
                        break; // early exit
                    }
                }

                // conditional for that early exit
                if (!status) {
                    return false;
                }
            }

            // what about if aggregate node 1 doesnt exist but 2 does?
        } else if (aggregate2 != null) {
            return false;
        }

        // at this point they match
        return true;
    }

    public static boolean isEqualSampleSetting(BuildNodeType a, BuildNodeType b) {
        // Equal only when both the sampling flag and the sample size are the same.
        if (a.isODMSSAMPLING() == b.isODMSSAMPLING() && a.getODMSSAMPLESIZE() == b.getODMSSAMPLESIZE()) {
            return true;
        }
        return false;
    }

    /**
     * Compares Target and Case Attributes on both Build Nodes
     * @param a The source build node
     * @param b The destination build node
     * @return true if the target (for supervised build nodes) and the case attributes are equal.
     */
    public static boolean isEqualTargetAndCaseID(BuildNodeType a, BuildNodeType b) {
        // is it supervised?
        if (a instanceof SuperviseBuildNodeType) {

            // When a is supervised, b is cast as well, so b must also be a SuperviseBuildNodeType
            // or the cast throws. The target comparison uses the lenient attribute isEqual.
            if (!isEqual(((SuperviseBuildNodeType) a).getTargetAttribute(),
                    ((SuperviseBuildNodeType) b).getTargetAttribute())) {
                return false;
            }
        }

        // General Test of Case Attributes
        if (!isEqual(a.getCaseAttributes(), b.getCaseAttributes())) {
            return false;
        }

        return true;
    }

    /**
     * Utility method to compare partition settings for 2 Build Nodes
     * @param a The Build Node to convert FROM as a source
     * @param b The Build Node to convert TO as a destination
     * @return true if both have partition settings set and equal one another or if both partition settings are null,
     *         and the maximum number of partitions is the same
     */
    public static boolean isEqualPartitionColumns(BuildNodeType a, BuildNodeType b) {
        // Partition attributes are compared by index, so the same columns in another order are not
        // equal. The maximum partition count below is always checked, whatever the expressions
        // gave.
        boolean status = true;
        if (a.getPartitionExpressions() != null && b.getPartitionExpressions() != null) {

            // early exit optimization if not same size return false right away
            if (a.getPartitionExpressions().getPartitionExpression().size() != b.getPartitionExpressions()
                    .getPartitionExpression()
                    .size()) {
                status = false;
            } else {

                // if the size is the same we need to test if all partition keys exist in build 2
                for (int i = 0; i < a.getPartitionExpressions().getPartitionExpression().size(); i++) {

                    // does not contain so return false
                    if (!isEqual(a.getPartitionExpressions().getPartitionExpression().get(i)
                            .getPartitionAttribute(), b.getPartitionExpressions().getPartitionExpression().get(i)
                            .getPartitionAttribute())) {
                        status = false;
                        break;
                    }
                }
            }
        } else {
            if (a.getPartitionExpressions() == null && b.getPartitionExpressions() == null) {
                // optimization path both are null so return true
                status = true;
            } else {
                // if one is null and the other isn't return false
                status = false;
            }
        }

        // if match so far then continue and test against max number of partitions.
        if (a.getMaxNumPartitions().compareTo(b.getMaxNumPartitions()) != 0) {
            status = false;
        }

        return status;
    }

    public static boolean isEqualMiningFunction(BuildNodeType a, BuildNodeType b) {
        // The assertions run only when assertions are enabled; the casts below throw
        // ClassCastException for other node classes either way.
        assert a instanceof ExtensibleBuildNodeType;
        assert b instanceof ExtensibleBuildNodeType;

        ExtensibleBuildNodeType buildA = (ExtensibleBuildNodeType) a;
        ExtensibleBuildNodeType buildB = (ExtensibleBuildNodeType) b;

        return MetaDataHelper.isEqual(buildA.getMiningFunction(), buildB.getMiningFunction());
    }

    public static boolean isEqualAssociationSettings(BuildNodeType a, BuildNodeType b) {
        assert a instanceof AssociationBuildNodeType;
        assert b instanceof AssociationBuildNodeType;

        AssociationBuildNodeType buildA = (AssociationBuildNodeType) a;
        AssociationBuildNodeType buildB = (AssociationBuildNodeType) b;

        // The item value and item id attributes are compared with the lenient attribute isEqual,
        // so a missing alias or qualifier on one side does not make them unequal.
        if (!MetaDataHelper.isEqual(buildA.getItemValue(), buildB.getItemValue())) {
            return false;
        }

        if (!MetaDataHelper.isEqual(buildA.getItemID(), buildB.getItemID())) {
            return false;
        }

        return true;
    }

    /** Sets the model status for all provided models and all associated results */
    public static void setModelsStatus(BuildNodeType buildNode, Collection<ModelType> models,
            ModelStatusType status) {
        // Set model status
        for (ModelType model : models) {
            model.setStatus(status);
        }

        // Set result status
        if (buildNode instanceof SuperviseBuildNodeType) {
            // Results are matched by model id through getResultsCollection. Only supervised nodes
            // have their results updated here.
            for (MiningResultType result : MetaDataHelper.getResultsCollection(
                    (SuperviseBuildNodeType) buildNode, models)) {
                result.setStatus(status);
            }
        }
    }

    public static void setModelsStatus(BuildNodeType buildNode, ModelStatusType status) {
        // Applies the status to every model the node holds.
        setModelsStatus(buildNode, getModelsCollection(buildNode), status);
    }

    public static void setModelsAttributeProperties(BuildNodeType buildNode, AttributeType ref,
            boolean isModelInput, boolean isModelAdp) {
        for (ModelType model : getModelsCollection(buildNode)) {
            MiningAttributeType attrType = findModelAttribute(ref, model);

            if (attrType != null) {
                // "Yes" and "No" are the same values as INPUT and IGNORE. The attribute is matched
                // by name and data type, so a model without that exact attribute is skipped.
                attrType.setAutoPrep((isModelAdp) ? "Yes" : "No");
                attrType.setInput((isModelInput) ? "Yes" : "No");
            }
        }
    }

    public static void setModelAttributeProperties(ModelType model, AttributeType ref,
            boolean isModelInput, boolean isModelAdp) {
        // Single-model form of setModelsAttributeProperties, with the same matching and values.
        MiningAttributeType attrType = findModelAttribute(ref, model);

        if (attrType != null) {
            attrType.setAutoPrep((isModelAdp) ? "Yes" : "No");
            attrType.setInput((isModelInput) ? "Yes" : "No");
        }
    }

    public static void setModelsTargetPropertiesWithDefaults(BuildNodeType buildNode,
            AttributeType always) {
        // Applies the target defaults to each model in turn, using the same target attribute.
        for (ModelType model : getModelsCollection(buildNode)) {
            setModelTargetPropertiesWithDefaults(buildNode, model, always);
        }
    }

    public static void setModelTargetPropertiesWithDefaults(BuildNodeType buildNode,
            ModelType model, AttributeType always) {
        boolean isModelAdp = false;
        boolean isModelInput = false;

        // For a target, input is always allowed, and auto data prep follows the node and model
        // rule in isTargetAdpAllowed. A null target attribute changes nothing.
        isModelAdp = isTargetAdpAllowed(buildNode, model);
        isModelInput = isTargetInputAllowed(model);

        if (always != null) {
            setModelAttributeProperties(model, always, isModelInput, isModelAdp);
        }
    }

    public static void replaceAttributeInModel(List<? extends ModelType> models, MiningAttributeType attribute) {
        // Does nothing for a null or empty model list.
        if (models == null || models.isEmpty()) {
            return;
        }

        try {
            // For each model, the first attribute with the same name gets the data type,
            // qualifier, input, auto prep and mining type of the given attribute. Any exception is
            // logged and ends the loop, so the models after it stay unchanged.
            for (ModelType modelType : models) {
                for (MiningAttributeType attType : modelType.getInputMiningData().getMiningAttributes()
                        .getMiningAttribute()) {

                    if (attType.getName().equals(attribute.getName())) {
                        MetaDataHelper.copyMiningAttributeType(attribute, attType, true);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    public static void copyMiningAttributeType(MiningAttributeType fromMiningAttrType,
            MiningAttributeType toMiningAttrType, boolean includeInputMiningAtrProp) {
        // Copies data type, qualifier and mining type, plus input and auto prep when
        // includeInputMiningAtrProp is true. Name, alias and status of the target attribute are
        // never changed.
        toMiningAttrType.setDataType(fromMiningAttrType.getDataType());
        toMiningAttrType.setDataTypeQualifier(fromMiningAttrType.getDataTypeQualifier());

        if (includeInputMiningAtrProp) {
            toMiningAttrType.setInput(fromMiningAttrType.getInput());
            toMiningAttrType.setAutoPrep(fromMiningAttrType.getAutoPrep());
        }

        toMiningAttrType.setMiningType(fromMiningAttrType.getMiningType());
    }

    public static void setModelTargetPropertiesWithDefaultsFromModel(BuildNodeType build,
            ModelType referenceModel) {
        // Does nothing when the model or its input data or attribute list is missing.
        if (referenceModel == null || referenceModel.getInputMiningData() == null
                || referenceModel.getInputMiningData().getMiningAttributes() == null) {
            return;
        }

        // Despite the name, every build node attribute is copied, not only the target. Build
        // attributes with no same-named model attribute are skipped, and the input and auto prep
        // flags are included.
        MiningAttributes attributes = build.getMiningAttributes();
        List<MiningAttributeType> referenceAttrTypeList = referenceModel.getInputMiningData()
                .getMiningAttributes().getMiningAttribute();

        // Copy the build node's attribute settings onto the matching attributes of the reference model
        for (MiningAttributeType attrType : attributes.getMiningAttribute()) {
            for (MiningAttributeType referenceAttrType : referenceAttrTypeList) {
                if (referenceAttrType.getName().equals(attrType.getName())) {
                    copyMiningAttributeType(attrType, referenceAttrType, true);
                    break;
                }
            }
        }
    }

    /**
     * Modifies the passed model to specify certain inputs as not to be used as input in the model. Certain models
     * cannot accept certain columns for ODM reasons. This method is intended to determine those cases and set those
     * model inputs as not to be inputs for the model.
     * @param model Model to be modified.
     */
    public static void disableInvalidInputsInModel(ModelType model) {

        if (model == null || model.getInputMiningData() == null
                || model.getInputMiningData().getMiningAttributes() == null) {
            return;
        }

        // O-Cluster models have every Text mining type input switched to "No". PCA and SVD models
        // have Categorical inputs of data type CHAR or VARCHAR2 switched off. Other model classes
        // are left unchanged, and no attribute is removed, only marked as not input.
        if (model instanceof OClusterModelType) {
            MetaDataHelper.disableInputsWithMiningType(model.getInputMiningData()
                    .getMiningAttributes()
                    .getMiningAttribute(), "Text");
        } else if (model instanceof PCAModelType || model instanceof SVDModelType) {
            MetaDataHelper.disableInputsWithMiningAndDataType(model, "Categorical",
                    "CHAR");
            MetaDataHelper.disableInputsWithMiningAndDataType(model, "Categorical",
                    "VARCHAR2");
        }
    }

    public static void disableInputsWithMiningType(List<MiningAttributeType> miningAttributeTypeList,
            String minningType) {
        if (miningAttributeTypeList == null) {
            return;
        }

        for (MiningAttributeType miningAttributeType : miningAttributeTypeList) {
            // The mining type comparison is exact and case-sensitive: "Text" matches, "TEXT" does
            // not.
            if (miningAttributeType.getMiningType().equals(minningType)) {
                miningAttributeType.setInput("No");
            }
        }
    }

    public static void disableModelInputsWithMiningType(List<OClusterModelType> models, String miningType) {
        if (models == null) {
            return;
        }

        // Same rule as disableInputsWithMiningType, applied to every attribute of every model in
        // the list.
        for (ModelType model : models) {
            for (MiningAttributeType miningAttributeType : model.getInputMiningData().getMiningAttributes()
                    .getMiningAttribute()) {
                if (miningAttributeType.getMiningType().equals(miningType)) {
                    miningAttributeType.setInput("No");
                }
            }

        }
    }

    public static void disableInputsWithMiningAndDataType(ModelType model, String miningType, String dataType) {
        if (model == null) {
            return;
        }

        for (MiningAttributeType miningAttributeType : model.getInputMiningData().getMiningAttributes()
                .getMiningAttribute()) {
            // Both the mining type and the data type must match exactly before the input is turned
            // off.
            if (miningAttributeType.getMiningType().equals(miningType)
                    && miningAttributeType.getDataType().equals(dataType)) {
                miningAttributeType.setInput("No");
            }
        }
    }

    public static void setModelCaseIDsPropertiesWithDefaults(BuildNodeType buildNode,
            ModelType model, List<AttributeType> always) {
        boolean isModelAdp = false;
        boolean isModelInput = false;

        // Case ids are never model inputs, because isCaseIdInputAllowed always returns false. Auto
        // prep still follows the target rule in isTargetAdpAllowed rather than isCaseIdAdpAllowed.
        isModelAdp = isTargetAdpAllowed(buildNode, model);
        isModelInput = isCaseIdInputAllowed(model);

        for (AttributeType caseId : always) {
            setModelAttributeProperties(model, caseId, isModelInput, isModelAdp);
        }
    }

    // True for regression nodes with an SVM or GLM model, and for any classification or extensible
    // node whatever the model. Every other combination is false; for example, a clustering node
    // gives false.
    public static boolean isTargetAdpAllowed(BuildNodeType buildNode, ModelType model) {
        boolean isModelAdp = false;

        // TODO: need a mining function called HAS_TARGET to replace the next 4 lines.
        if ((buildNode instanceof RegressionBuildNodeType)
                && ((model instanceof RSupportVectorMachineModelType) || (model instanceof RGeneralizedLinearModelType))) {
            isModelAdp = true;
        } else if ((buildNode instanceof ClassificationBuildNodeType)
                || (buildNode instanceof ExtensibleBuildNodeType)) {
            isModelAdp = true;
        }

        return isModelAdp;
    }

    public static boolean isTargetInputAllowed(ModelType model) {
        // Returns true for every model.
        return true;
    }

    public static boolean isCaseIdInputAllowed(ModelType model) {
        // Returns false for every model; setModelCaseIDsPropertiesWithDefaults relies on this.
        return false;
    }

    public static boolean isCaseIdAdpAllowed(ModelType model) {
        // Returns false for every model.
        return false;
    }

    public static boolean isCaseAttribute(AttributeType attr, CaseAttributes caseAttribute) {
        boolean isCaseAttr = false;

        // Uses the lenient attribute isEqual, so an alias or qualifier missing on either side does
        // not stop a match.
        for (AttributeType caseType : caseAttribute.getAttribute()) {
            if (MetaDataHelper.isEqual(caseType, attr)) {
                isCaseAttr = true;
                break;
            }
        }
        return isCaseAttr;
    }

    // Returns the UI label for each listed function and null for any function not listed.
    public static String getFunctionName(MiningFunctionType type) {
        if (type == MiningFunctionType.ASSOCIATION) {
            return ServerConstants.MiningFunction.getUIFunctionName("ASSOCIATION");
        } else if (type == MiningFunctionType.CLASSIFICATION) {
            return ServerConstants.MiningFunction.getUIFunctionName("CLASSIFICATION");
        } else if (type == MiningFunctionType.CLUSTERING) {
            return ServerConstants.MiningFunction.getUIFunctionName("CLUSTERING");
        } else if (type == MiningFunctionType.FEATURE_EXTRACTION) {
            return ServerConstants.MiningFunction.getUIFunctionName("FEATURE_EXTRACTION");
        } else if (type == MiningFunctionType.REGRESSION) {
            return ServerConstants.MiningFunction.getUIFunctionName("REGRESSION");
        } else if (type == MiningFunctionType.ANOMALY_DETECTION) {
            return ServerConstants.MiningFunction.getUIFunctionName("ANOMALY_DETECTION");
        }

        return null;
    }

    // Maps the algorithm enum to its UI label through the ALGO_ keys, and returns null for values
    // not listed.
    public static String getAlgorithmName(MiningAlgorithmType type) {
        if (type == MiningAlgorithmType.NAIVE_BAYES) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_NAIVE_BAYES");
        } else if (type == MiningAlgorithmType.DECISION_TREE) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_DECISION_TREE");
        } else if (type == MiningAlgorithmType.SUPPORT_VECTOR_MACHINES) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_SUPPORT_VECTOR_MACHINES");
        } else if (type == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_GENERALIZED_LINEAR_MODEL");
        } else if (type == MiningAlgorithmType.APRIORI_ASSOCIATION_RULES) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_APRIORI_ASSOCIATION_RULES");
        } else if (type == MiningAlgorithmType.KMEANS) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_KMEANS");
        } else if (type == MiningAlgorithmType.O_CLUSTER) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_O_CLUSTER");
        } else if (type == MiningAlgorithmType.EXPECTATION_MAXIMIZATION) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_EXPECTATION_MAXIMIZATION");
        } else if (type == MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_NONNEGATIVE_MATRIX_FACTOR");
        } else if (type == MiningAlgorithmType.SINGULAR_VALUE_DECOMP) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_SINGULAR_VALUE_DECOMP");
        } else if (type == MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_PRINCIPAL_COMPONENT_ANALYSIS");
        } else if (type == MiningAlgorithmType.EXPLICIT_SEMANTIC_ANALYSIS) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_EXPLICIT_SEMANTIC_ANALYS");
        } else if (type == MiningAlgorithmType.R_EXTENSIBLE) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_R_USER_DEFINED");
        }

        return null;

    }

    // Maps by model class. Both GLM classes share one label, and both SVM classes and the anomaly
    // model share the SVM label. Any other class gives null.
    public static String getAlgorithmName(ModelType model) {
        if (model instanceof NaiveBayesModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_NAIVE_BAYES");
        } else if (model instanceof DecisionTreeModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_DECISION_TREE");
        } else if (model instanceof CSupportVectorMachineModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_SUPPORT_VECTOR_MACHINES");
        } else if (model instanceof CGeneralizedLinearModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_GENERALIZED_LINEAR_MODEL");
        } else if (model instanceof RGeneralizedLinearModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_GENERALIZED_LINEAR_MODEL");
        } else if (model instanceof RSupportVectorMachineModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_SUPPORT_VECTOR_MACHINES");
        } else if (model instanceof KMeansModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_KMEANS");
        } else if (model instanceof OClusterModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_O_CLUSTER");
        } else if (model instanceof ExpectationMaximizationModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_EXPECTATION_MAXIMIZATION");
        } else if (model instanceof AprioriModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_APRIORI_ASSOCIATION_RULES");
        } else if (model instanceof AnomalyDetectionModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_SUPPORT_VECTOR_MACHINES");
        } else if (model instanceof NonNegativeMatrixFactorModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_NONNEGATIVE_MATRIX_FACTOR");
        } else if (model instanceof SVDModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_SINGULAR_VALUE_DECOMP");
        } else if (model instanceof PCAModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_PRINCIPAL_COMPONENT_ANALYSIS");
        } else if (model instanceof ExplicitSemanticAnalysisModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_EXPLICIT_SEMANTIC_ANALYS");
        } else if (model instanceof RModelType) {
            return ServerConstants.Algorithm.getUIAlgorithmName("ALGO_R_USER_DEFINED");
        }

        return null;
    }

    /**
     * Provide the algorithm key for the model type
     * @param model to get name for
     * @return algorithm key
     */
    public static String getAlgorithmType(ModelType model) {
        // Returns the bare key without looking up a label, using the same keys that the
        // getAlgorithmName overloads pass to getUIAlgorithmName. Unknown classes give null.
        if (model instanceof NaiveBayesModelType) {
            return "ALGO_NAIVE_BAYES";
        } else if (model instanceof DecisionTreeModelType) {
            return "ALGO_DECISION_TREE";
        } else if (model instanceof CSupportVectorMachineModelType) {
            return "ALGO_SUPPORT_VECTOR_MACHINES";
        } else if (model instanceof CGeneralizedLinearModelType) {
            return "ALGO_GENERALIZED_LINEAR_MODEL";
        } else if (model instanceof RGeneralizedLinearModelType) {
            return "ALGO_GENERALIZED_LINEAR_MODEL";
        } else if (model instanceof RSupportVectorMachineModelType) {
            return "ALGO_SUPPORT_VECTOR_MACHINES";
        } else if (model instanceof KMeansModelType) {
            return "ALGO_KMEANS";
        } else if (model instanceof OClusterModelType) {
            return "ALGO_O_CLUSTER";
        } else if (model instanceof ExpectationMaximizationModelType) {
            return "ALGO_EXPECTATION_MAXIMIZATION";
        } else if (model instanceof AprioriModelType) {
            return "ALGO_APRIORI_ASSOCIATION_RULES";
        } else if (model instanceof AnomalyDetectionModelType) {
            return "ALGO_SUPPORT_VECTOR_MACHINES";
        } else if (model instanceof NonNegativeMatrixFactorModelType) {
            return "ALGO_NONNEGATIVE_MATRIX_FACTOR";
        } else if (model instanceof SVDModelType) {
            return "ALGO_SINGULAR_VALUE_DECOMP";
        } else if (model instanceof PCAModelType) {
            return "ALGO_PRINCIPAL_COMPONENT_ANALYSIS";
        } else if (model instanceof ExplicitSemanticAnalysisModelType) {
            return "ALGO_EXPLICIT_SEMANTIC_ANALYS";
        } else if (model instanceof RModelType) {
            return "ALGO_R_USER_DEFINED";
        }

        return null;
    }

    // Each attribute is deep-copied through copyMetadataObject, so editing the copy leaves the
    // source untouched. The auto spec setting is carried over as well.
    public static MiningAttributes copyMiningAttributes(MiningAttributes attributes) {
        MiningAttributes newAttributes = new MiningAttributes();

        List<MiningAttributeType> source = attributes.getMiningAttribute();
        List<MiningAttributeType> dest = newAttributes.getMiningAttribute();

        for (MiningAttributeType type : source) {
            dest.add((MiningAttributeType) MetaDataHelper.copyMetadataObject(type));
        }

        newAttributes.setAutoSpec(attributes.getAutoSpec());
        return newAttributes;
    }

    // Builds a new case attribute container with deep copies of each attribute.
    public static CaseAttributes copyCaseAttributes(CaseAttributes attributes) {
        CaseAttributes newAttributes = new CaseAttributes();

        List<AttributeType> source = attributes.getAttribute();
        List<AttributeType> dest = newAttributes.getAttribute();

        for (AttributeType type : source) {
            dest.add((AttributeType) MetaDataHelper.copyMetadataObject(type));
        }

        return newAttributes;
    }

    public static BuildDataSource copyBuildDataSource(BuildDataSource buildData) {
        // Only the source id is copied.
        BuildDataSource result = new BuildDataSource();
        result.setSourceId(buildData.getSourceId());
        return result;
    }

    // Copies one sampling method. When the source has several, random wins over stratified and
    // stratified over top N. A top N method is recreated without any fields, and the other cache
    // values are copied one by one.
    public static CacheSettings copyCacheSettings(CacheSettings cacheData) {
        CacheSettings result = new CacheSettings();

        result.setNumberOfRows(cacheData.getNumberOfRows());
        result.setPercentOfTotal(cacheData.getPercentOfTotal());

        CacheSettings.Method sourceMethod = cacheData.getMethod();
        CacheSettings.Method resultMethod = new CacheSettings.Method();
        if (null != sourceMethod.getRandom()) {
            CacheSettings.Method.Random random = new CacheSettings.Method.Random();
            random.setSeed(sourceMethod.getRandom().getSeed());

            resultMethod.setRandom(random);
        } else if (null != sourceMethod.getStratified()) {
            CacheSettings.Method.Stratified stratified = new CacheSettings.Method.Stratified();
            stratified.setTargetAttr(sourceMethod.getStratified().getTargetAttr());

            resultMethod.setStratified(stratified);
        } else if (null != sourceMethod.getTopN()) {
            CacheSettings.Method.TopN topN = new CacheSettings.Method.TopN();

            resultMethod.setTopN(topN);
        }

        result.setMethod(resultMethod);
        result.setGenerateCache(cacheData.isGenerateCache());
        result.setUseFullData(cacheData.isUseFullData());
        result.setOutputTable(cacheData.getOutputTable());

        return result;
    }

    // Deep-copies every graph setting into a new container.
    public static GraphSettings copyGraphSettings(GraphSettings graphData) {
        GraphSettings newGraphSettings = new GraphSettings();

        List<GraphSettingsType> source = graphData.getGraphSetting();
        List<GraphSettingsType> dest = newGraphSettings.getGraphSetting();

        for (GraphSettingsType type : source) {
            dest.add((GraphSettingsType) MetaDataHelper.copyMetadataObject(type));
        }

        return newGraphSettings;
    }

    // Build data and none values are set exactly as the source getters return them. Split and test
    // data get new objects carrying the test percent or the source id. Nulls stay null.
    public static TestDataSource copyTestDataSource(TestDataSource testData) {
        TestDataSource tempTestData = new TestDataSource();
        tempTestData.setBuildData(testData.getBuildData());
        tempTestData.setNone(testData.getNone());
        tempTestData.setSplitData(copySplitData(testData.getSplitData()));
        tempTestData.setTestData(copyTestData(testData.getTestData()));
        return tempTestData;
    }

    // Returns null for a null source; otherwise a new object with only the source id set.
    private static TestData copyTestData(TestData testData) {
        if (testData == null) {
            return null;
        }

        TestData tempTestData = new TestData();
        tempTestData.setSourceId(testData.getSourceId());
        return tempTestData;
    }

    // Returns null for a null source; otherwise a new object with only the test percent set.
    private static SplitData copySplitData(SplitData splitData) {
        if (splitData == null) {
            return null;
        }

        SplitData tempSplitData = new SplitData();
        tempSplitData.setTestPercent(splitData.getTestPercent());
        return tempSplitData;
    }

    public static MiningAttributeType createMiningAttributeFrom(AttributeType source) {
        MiningAttributeType mAttrType = new MiningAttributeType();
        mAttrType.setName(source.getName());
        mAttrType.setAlias(source.getAlias());
        // A MiningAttributeType source keeps its own auto prep and input values. A plain attribute
        // gets auto prep "Yes", and input "No" only when its qualifier equals JSON in any case.
        // For example, a plain attribute with qualifier "json" gives input "No" and auto prep
        // "Yes".
        mAttrType.setAutoPrep((source instanceof MiningAttributeType) ? ((MiningAttributeType) source)
                .getAutoPrep() : "Yes");
        mAttrType
                .setInput((source instanceof MiningAttributeType) ? ((MiningAttributeType) source)
                        .getInput()
                        : (source.getDataTypeQualifier() != null
                                && source.getDataTypeQualifier().equalsIgnoreCase("JSON")
                                ? "No"
                                : "Yes"));
        mAttrType.setDataType(source.getDataType());
        mAttrType.setDataTypeQualifier(source.getDataTypeQualifier());
        mAttrType.setStatus(source.getStatus());

        // The mining type is always recomputed from the data type, even when the source already
        // had one.
        mAttrType.setMiningType(DatabaseMetadataUtils.getDefaultMiningType(source.getDataType()));

        return mAttrType;
    }

    public static AttributeType createAttributeFrom(MiningAttributeType source) {
        // Alias and the mining settings are not copied; only data type, qualifier, name and status
        // are.
        AttributeType aType = new AttributeType();
        aType.setDataType(source.getDataType());
        aType.setDataTypeQualifier(source.getDataTypeQualifier());
        aType.setName(source.getName());
        aType.setStatus(source.getStatus());

        return aType;
    }

    /* Deep-copies a metadata object by marshalling it to XML and unmarshalling it again */
    public static Object copyMetadataObject(Object toCopy) {
        if (toCopy == null) {
            return null;
        }

        Object newObject = null;

        try {
            String xmlMessage = null;
            StringWriter sw = new StringWriter();

            Marshaller marshal = Workflow.createMarshaller();

            // Wrapping the object in a JAXBElement with declared type Object lets the marshaller
            // write a class that has no root element annotation. The wrapper name is dropped again
            // by getValue after unmarshalling.
            JAXBElement<Object> oTypeElement = new JAXBElement(new QName(" ", "local"), Object.class, toCopy);

            // Marshal
            marshal.marshal(oTypeElement, sw);
            // Source xml.
            xmlMessage = sw.getBuffer().toString();

            //Create an inputstream for sending through a jaxb streamsource
            StringReader stringReader = new StringReader(xmlMessage);

            // convert the xml to objects
            Unmarshaller unmarshal = Workflow.createUnmarshaller();

            JAXBElement<Object> element = (JAXBElement<Object>) (unmarshal.unmarshal(new StreamSource(stringReader)));
            newObject = element.getValue();
        } catch (Exception ex) {
            // After a failure, newObject stays null, the checks below are skipped and the method
            // returns null.
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        // model specific logic
        if (newObject instanceof ModelType) {
            ModelType model = (ModelType) newObject;
            // Copies of classification models keep their Balanced element, but the check below
            // clears its weights table name, so the copy refers to no table.
            model.setStatus(ModelStatusType.READY);    // copied models are always ready to build
        }
        if (newObject instanceof ClassificationModelType) {
            ClassificationModelType model = (ClassificationModelType) newObject;
            if (model.getPerformance().getBalanced() != null) {
                model.getPerformance().getBalanced().setWeightsTable(null);
            }
        }

        return newObject;
    }

    public static Model findModelByName(ModelNodeType build, String modelName) {
        List<Model> modelCollection = build.getModels().getModel();
        Model matchedModel = null;
        for (Model model : modelCollection) {
            // The name argument must be qualified. For example, schema DMUSER and name M1 match
            // "DMUSER.M1" but not "M1".
            if ((model.getSchema() + "." + model.getName()).equals(modelName)) {
                matchedModel = model;
                break;
            }
        }

        return matchedModel;
    }

    public static ModelType findModelById(BuildNodeType build, String modelId) {
        // Searches the new list from getModelsCollection, so every model class of the node is
        // covered. Null means no id matched.
        List<? extends ModelType> modelCollection = getModelsCollection(build);
        ModelType matchedModel = null;

        for (ModelType model : modelCollection) {
            if (model.getId().equals(modelId)) {
                matchedModel = model;
                break;
            }
        }

        return matchedModel;
    }

    public static ModelType findModelByName(BuildNodeType build, String modelName) {
        // Exact, case-sensitive name match across all model classes of the node; the first match
        // wins.
        List<? extends ModelType> modelCollection = getModelsCollection(build);
        ModelType matchedModel = null;

        for (ModelType model : modelCollection) {
            if (model.getName().equals(modelName)) {
                matchedModel = model;
                break;
            }
        }

        return matchedModel;
    }

    public static RefModelType getModelRefFromId(BuildNodeType build, String modelId, Context context) {
        List<? extends ModelType> modelCollection = getModelsCollection(build);
        RefModelType matchedModel = null;
        // The schema is normalized as in getModelsCollection(BuildNodeType, Context): a quoted
        // name loses its quotes, and any other name is upper-cased.
        String schema = ConnectionFolder.getUserAccountName(context);

        if (StringUtils.isDoubleQuotedString(schema)) {
            schema = StringUtils.trimDoubleQuotes(schema);
        } else {
            schema = schema.toUpperCase();
        }

        for (ModelType model : modelCollection) {
            if (model.getId().equals(modelId)) {
                // The function comes from the node, so for R nodes it is the function stored on
                // the node.
                matchedModel = MetaDataHelper.createRefModelType(
                        model, MetaDataHelper.getMiningFunctionType(build), schema, build.getId());
                break;
            }
        }

        return matchedModel;
    }

    public static Optional<MiningResultType> findResultById(BuildNodeType build, final String modelId) {
        // Searches the read-only result view for the node. When several results share a model id,
        // findAny may return any of them.
        List<MiningResultType> results = getResultsCollection(build);
        return results.stream().filter(result -> result.getModelId().equals(modelId)).findAny();
    }

    public static Map<String, String> getHeuristicsRules(BuildNodeType source) {
        Map<String, String> result = new HashMap<>();
        if (source == null || source.getHeuristicSummaryResult() == null) {
            return result;
        }

        // Builds one comma-separated summary per attribute from the node-level reasons.
        for (HeuristicSummaryResultType.Attribute ha : source.getHeuristicSummaryResult().getAttribute()) {
            boolean first = true;

            StringBuilder sb = new StringBuilder();
            for (HeuristicSummaryResultType.Attribute.Reason hr : ha.getReason()) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }

                // Reason types without a case here add no text, although the separator before them
                // has already been added.
                switch (hr.getType()) {
                    case INPUT_NONE :
                        sb.append(BuildEditorLrb.get("HEURISTIC_DETAILS_NODE_INPUT_NONE"));
                        break;
                    case INPUT_SOME :
                        sb.append(BuildEditorLrb.get("HEURISTIC_DETAILS_NODE_INPUT_SOME"));
                        break;
                    case NUM_TO_CAT_MINING_TYPE :
                        sb.append(BuildEditorLrb.get("HEURISTIC_DETAILS_NODE_NUM_TO_CAT_MINING_TYPE"));
                        break;
                    case CHAR_TO_TEXT_MINING_TYPE :
                        sb.append(BuildEditorLrb.get("HEURISTIC_DETAILS_NODE_CHAR_TO_TEXT_MINING_TYPE"));
                        break;
                    default :
                        break;
                }
            }
            result.put(ha.getName(), sb.toString());
        }
        return result;
    }

    public static Map<String, ModelHeuristicRules> getHeuristicsRulesModels(Context context, BuildNodeType source) {
        if (source == null || source.getHeuristicSummaryResult() == null) {
            return new HashMap<>();
        }

        // Zero when the node has no text settings. The value is only shown in the
        // character-to-text message.
        int categoricalCutOff = 0;
        if (source.getTextSettings() != null) {
            categoricalCutOff = source.getTextSettings().getCategoricalCutOffValue();
        }

        final String dmUserResultTable = source.getHeuristicSummaryResult().getStatisticTable();
        // Model objects are the keys, and their names are used only when the result is built.
        // Models whose heuristic result is null are skipped later.
        Map<Object, HeuristicResultType> resultsByOwner = new HashMap<>();
        List<ModelType> modelCollection = getModelsCollection(source);
        for (ModelType type : modelCollection) {
            resultsByOwner.put(type, type.getInputMiningData().getHeuristicResult());
        }
        return getHeuristicsRulesModels(context, dmUserResultTable, resultsByOwner, categoricalCutOff);
    }

    public static Map<String, ModelHeuristicRules> getHeuristicsRulesModels(Context context, DynamicNode source) {
        // A dynamic node has a single heuristic result, so it is the only owner. The categorical
        // cutoff passed on is zero.
        HeuristicResultType heuristicResult = source.getDynamicNodeBaseSettingsType().getHeuristicResult();

        if (heuristicResult == null) {
            return new HashMap<>();
        }

        final String dmUserResultTable = heuristicResult.getStatisticTable();
        Map<Object, HeuristicResultType> resultsByOwner = new HashMap<>();
        resultsByOwner.put(source, heuristicResult);
        return getHeuristicsRulesModels(context, dmUserResultTable, resultsByOwner, 0);
    }

    // Works in two phases. First it reads the whole statistics table into memory along with the
    // three special thresholds. Then it builds one set of rule texts and an exclusion count per
    // owner. The query runs once, however many owners there are.
    public static Map<String, ModelHeuristicRules> getHeuristicsRulesModels(
            Context context, String dmUserResultTable, Map<Object, HeuristicResultType> resultsByOwner,
            int categoricalCutOff) {
        Map<String, ModelHeuristicRules> result = new HashMap<>();
        int cutoffForNumberForCat = 0;
        int maxDistinctCatCutOff = 0;
        int percentUniThresholdCat = 0;

        SQLHelper sqlHelper = new SQLHelper();
        Map<String, Object[]> statisticsByAttributeName = new HashMap<>();
        try {
            Connection conn = ConnectionFolder.getConnection(context);
            sqlHelper.conn = conn;
            // The table name is inserted into the SQL text, not bound as a parameter, because a
            // table name cannot be bound.
            sqlHelper.pstmt =
                    sqlHelper.conn.prepareStatement(MessageFormat.format(STATISTICS_QUERY, dmUserResultTable));
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            while (sqlHelper.rs.next()) {
                String ATTR = sqlHelper.rs.getString(ATTRIBUTE_NAME);
                // The special rows supply thresholds from their CUSTOM column. Every other row is
                // an attribute's statistics, stored as a positional array in the order dataType,
                // unique count, max length, categorical count, categorical percent.
                if (CUTOFF_FOR_NUMBER_FOR_CAT.equals(ATTR)) {
                    cutoffForNumberForCat = sqlHelper.rs.getInt(CUSTOM);
                } else if (MAX_DISTINCT_CAT_CUTOFF.equals(ATTR)) {
                    maxDistinctCatCutOff = sqlHelper.rs.getInt(CUSTOM);
                } else if (PERCENT_UNI_THRESHOLD_CAT.equals(ATTR)) {
                    percentUniThresholdCat = sqlHelper.rs.getInt(CUSTOM);
                } else {
                    String dataType = sqlHelper.rs.getString(DATA_TYPE);
                    // The JDBC getInt and getDouble methods return 0 for SQL NULL, so missing
                    // statistics show as zero.
                    Integer uniqueCount = sqlHelper.rs.getInt(UNIQUE_COUNT);
                    Integer maxLength = sqlHelper.rs.getInt(MAX_LENGTH);
                    Integer categoricalCount = sqlHelper.rs.getInt(CATEGORICAL_COUNT);
                    Double categoricalPercent = sqlHelper.rs.getDouble(CATEGORICAL_PERCENT);
                    statisticsByAttributeName.put(
                            ATTR, new Object[]{dataType, uniqueCount, maxLength, categoricalCount, categoricalPercent});
                }
            }
        } catch (SQLException sqlex) {
            // ORA-00942: the statistics table does not exist
            if (sqlex.getErrorCode() == 942) {
                return result;
            }
            // Every other SQL error is logged. Either way the caller gets an empty map, never a
            // partial one.
            theLogger.log(Level.SEVERE, sqlex.getMessage(), sqlex);
            return result;
        } finally {
            // Runs on every exit, including the early returns inside the catch.
            sqlHelper.close();
        }

        for (Map.Entry<Object, HeuristicResultType> e : resultsByOwner.entrySet()) {
            Object modelType = e.getKey();
            ModelHeuristicRules modelHeuristicRules = new ModelHeuristicRules();

            Map<String, String> rappidMinderRules = new HashMap<>();
            // Owners without a heuristic result are skipped and get no entry in the result.
            if (e.getValue() == null) {
                continue;
            }
            int countExcluded = 0;
            for (HeuristicResultType.Attribute ha : e.getValue().getAttribute()) {

                // Every attribute named in a heuristic result must have a row in the statistics
                // table, and its values are read back by position.
                Object[] statstics = statisticsByAttributeName.get(ha.getName());
                String dataType = statstics[0].toString();
                Integer uniqueCount = (Integer) statstics[1];
                Integer maxLength = (Integer) statstics[2];
                Integer categoricalCount = (Integer) statstics[3];
                Double categoricalPercent = (Double) statstics[4];

                StringBuilder sb = new StringBuilder();
                boolean first = true;
                // flagOnce makes each attribute count once toward countExcluded, however many
                // excluding reasons it has. For example, reasons [NULL_LIMIT, CONSTANT_LIMIT] add
                // 1. Reasons that only change the mining type add 0.
                boolean flagOnce = false;
                boolean numToCatOccured = false;
                boolean charToTextOccured = false;
                for (HeuristicResultType.Attribute.Reason hr : ha.getReason()) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(", ");
                    }
                    switch (hr.getType()) {
                        case NUM_TO_CAT_MINING_TYPE :
                            numToCatOccured = true;
                            // MessageFormat formats numbers for the default locale, so a count of
                            // 12000 may show as "12,000".
                            sb.append(MessageFormat
                                    .format(
                                            BuildEditorLrb
                                                    .get("HEURISTIC_DETAILS_NUM_TO_CAT_MINING_TYPE"),
                                            uniqueCount, cutoffForNumberForCat));
                            break;
                        case CHAR_TO_TEXT_MINING_TYPE :
                            charToTextOccured = true;
                            if (dataType.equals("CLOB") || dataType.equals("BLOB")
                                    || dataType.equals("BFILE")) {
                                sb.append(MessageFormat
                                        .format(BuildEditorLrb
                                                .get("HEURISTIC_DETAILS_CLOB_TO_TEXT_MINING_TYPE"),
                                                dataType));
                            } else {
                                sb.append(MessageFormat
                                        .format(BuildEditorLrb
                                                .get("HEURISTIC_DETAILS_CHAR_TO_TEXT_MINING_TYPE"),
                                                maxLength, categoricalCutOff));
                            }
                            break;
                        case NULL_LIMIT :
                            sb.append(BuildEditorLrb.get("HEURISTIC_DETAILS_NULL_LIMIT"));
                            if (!flagOnce) {
                                ++countExcluded;
                                flagOnce = true;
                            }
                            break;
                        case CONSTANT_LIMIT :
                            sb.append(BuildEditorLrb.get("HEURISTIC_DETAILS_CONSTANT_LIMIT"));
                            if (!flagOnce) {
                                ++countExcluded;
                                flagOnce = true;
                            }
                            break;
                        case CAT_UNIQUE_COUNT_LIMIT :
                            sb.append(MessageFormat.format(BuildEditorLrb
                                    .get("HEURISTIC_DETAILS_CAT_UNIQUE_COUNT_LIMIT"), categoricalCount,
                                    maxDistinctCatCutOff));
                            if (!flagOnce) {
                                ++countExcluded;
                                flagOnce = true;
                            }
                            break;
                        case CAT_UNIQUE_PERCENT_LIMIT :
                            sb.append(MessageFormat.format(BuildEditorLrb
                                    .get("HEURISTIC_DETAILS_CAT_UNIQUE_PERCENT_LIMIT"), categoricalPercent,
                                    percentUniThresholdCat));
                            if (!flagOnce) {
                                ++countExcluded;
                                flagOnce = true;
                            }
                            break;
                        case DATA_TYPE_NOT_SUPPORT :
                            // The message depends on reasons that came earlier in the same list,
                            // so reason order matters. Only a number-to-categorical reason before
                            // it on a PCA or SVD model, or a character-to-text reason before it on
                            // an O-Cluster model, chooses the specific message.
                            if (numToCatOccured && (modelType instanceof PCAModelType || modelType instanceof SVDModelType)) {
                                sb.append(BuildEditorLrb
                                        .get("HEURISTIC_DETAILS_VARCHAR2_DATA_TYPE_NOT_SUPPORT"));
                            } else if (charToTextOccured && modelType instanceof OClusterModelType) {
                                sb.append(
                                        BuildEditorLrb
                                                .get("HEURISTIC_DETAILS_NESTED_NUM_DATA_TYPE_NOT_SUPPORT"));
                            } else {
                                sb.append(MessageFormat.format(BuildEditorLrb
                                        .get("HEURISTIC_DETAILS_DATA_TYPE_NOT_SUPPORT"), dataType));
                            }
                            if (!flagOnce) {
                                ++countExcluded;
                                flagOnce = true;
                            }
                            break;
                        default :
                            break;
                    }
                }
                rappidMinderRules.put(ha.getName(), sb.toString());
            }

            modelHeuristicRules.countExcluded = countExcluded;
            modelHeuristicRules.modelRules = rappidMinderRules;
            // Results are keyed by model name, or by the dynamic node's default name. Two models
            // with the same name end up as one entry, the later one processed.
            if (modelType instanceof ModelType) {
                result.put(((ModelType) modelType).getName(), modelHeuristicRules);
            } else if (modelType instanceof DynamicNode) {
                result.put(((DynamicNode) modelType).getDefaultName(), modelHeuristicRules);
            }
        }

        return result;
    }

    public static DataGuideType getDataGuide(Context context, String dataGuideTable) {
        DataGuideType dataGuide = null;

        // The table name is put inside double quotes, so it must be given exactly as stored,
        // including case.
        final String sqlQuery = "SELECT PATH, TYPE FROM \"{0}\"";

        Connection conn;
        SQLHelper sqlHelper = new SQLHelper();
        try {
            conn = ConnectionFolder.getConnection(context);
            sqlHelper.conn = conn;

            String sql = MessageFormat.format(sqlQuery, dataGuideTable);
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
            // Fetches 1000 rows per round trip, which cuts round trips for large guides.
            sqlHelper.pstmt.setFetchSize(1000);

            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            // The guide is created only after the query succeeds. An empty table gives a guide
            // with no items, while an SQL error gives null.
            dataGuide = new DataGuideType();
            while (sqlHelper.rs.next()) {
                String path = sqlHelper.rs.getString("PATH");
                String type = sqlHelper.rs.getString("TYPE");
                DataGuideType.Item item = new DataGuideType.Item();
                item.setPath(path);
                item.setType(type);
                dataGuide.getItem().add(item);
            }
        } catch (SQLException sqlex) {
            theLogger.log(Level.SEVERE, sqlex.getMessage(), sqlex);
            return null;
        } finally {
            sqlHelper.close();
        }
        return dataGuide;

    }

    // In Memory Compression
    private static Map<String, String> dbCompressionToHuman = new HashMap<String, String>();
    private static Map<String, String> dbHumanToCompression;
    // These constants are the database keywords used as keys in the compression maps, and the
    // static initializer uses the same literal text.
    public static final String INMEMORY_NO_MEMCOMPRESS = "INMEMORY NO MEMCOMPRESS";
    public static final String INMEMORY_MEMCOMPRESS_FOR_DML = "INMEMORY MEMCOMPRESS FOR DML";
    public static final String INMEMORY_MEMCOMPRESS_FOR_QUERY_LOW = "INMEMORY MEMCOMPRESS FOR QUERY LOW";
    public static final String INMEMORY_MEMCOMPRESS_FOR_QUERY_HIGH = "INMEMORY MEMCOMPRESS FOR QUERY HIGH";
    public static final String INMEMORY_MEMCOMPRESS_FOR_CAPACITY_LOW = "INMEMORY MEMCOMPRESS FOR CAPACITY LOW";
    public static final String INMEMORY_MEMCOMPRESS_FOR_CAPACITY_HIGH = "INMEMORY MEMCOMPRESS FOR CAPACITY HIGH";

    //In Memory Priority
    public static final String INMEMORY_PRIORITY_NONE = "PRIORITY NONE";
    public static final String INMEMORY_PRIORITY_LOW = "PRIORITY LOW";
    public static final String INMEMORY_PRIORITY_MEDIUM = "PRIORITY MEDIUM";
    public static final String INMEMORY_PRIORITY_HIGH = "PRIORITY HIGH";
    public static final String INMEMORY_PRIORITY_CRITICAL = "PRIORITY CRITICAL";
    // Keyword to label for priority, with its reverse below. Both are filled in the static
    // initializer.
    private static Map<String, String> dbPriorityToHuman;
    private static Map<String, String> dbHumanToPriority;

    // TABLE COMPRESSION
    public static final String TABLECOMPRESSION_NONE = "NONE";
    public static final String TABLECOMPRESSION_ROW_STORE_COMPRESS = "ROW STORE COMPRESS";
    public static final String TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED = "ROW STORE COMPRESS ADVANCED";
    public static final String TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_QUERY_HIGH =
            "COLUMN STORE COMPRESS FOR QUERY HIGH";
    public static final String TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_ARCHIVE_LOW =
            "COLUMN STORE COMPRESS FOR ARCHIVE LOW";

    // LOGGING
    public static final String LOGGING = "LOGGING";
    public static final String NOLOGGING = "NOLOGGING";

    // Keyword to label for table compression, with its reverse below. Both are filled in the
    // static initializer.
    private static Map<String, String> dbTableCompressionToHuman;
    private static Map<String, String> dbHumanToTableCompression;

    // Static inits for in memory stuff

    static {
        // dbCompressionToHuman is created by its field initializer, which appears earlier in the
        // class and so runs before this block. The other maps are created here. Labels are looked
        // up once at class load, and the maps keep the text the bundles returned then.
        dbCompressionToHuman.put("INMEMORY NO MEMCOMPRESS", WorkflowEditorLrb
                .get("INMEMORY_NO_MEMCOMPRESS"));
        dbCompressionToHuman.put("INMEMORY MEMCOMPRESS FOR DML", WorkflowEditorLrb.get("INMEMORY_MEMCOMPRESS_FOR_DML"));
        dbCompressionToHuman.put("INMEMORY MEMCOMPRESS FOR QUERY LOW", WorkflowEditorLrb
                .get("INMEMORY_MEMCOMPRESS_FOR_QUERY_LOW"));
        dbCompressionToHuman.put("INMEMORY MEMCOMPRESS FOR QUERY HIGH", WorkflowEditorLrb
                .get("INMEMORY_MEMCOMPRESS_FOR_QUERY_HIGH"));
        dbCompressionToHuman.put("INMEMORY MEMCOMPRESS FOR CAPACITY LOW", WorkflowEditorLrb
                .get("INMEMORY_MEMCOMPRESS_FOR_CAPACITY_LOW"));
        dbCompressionToHuman.put("INMEMORY MEMCOMPRESS FOR CAPACITY HIGH", WorkflowEditorLrb
                .get("INMEMORY_MEMCOMPRESS_FOR_CAPACITY_HIGH"));

        // Reverse maps are keyed by the label text, so a lookup must pass exactly the text the
        // bundle returned.
        dbHumanToCompression = new HashMap<String, String>();
        dbHumanToCompression.put(WorkflowEditorLrb
                .get("INMEMORY_NO_MEMCOMPRESS"), "INMEMORY NO MEMCOMPRESS");
        dbHumanToCompression.put(WorkflowEditorLrb.get("INMEMORY_MEMCOMPRESS_FOR_DML"), "INMEMORY MEMCOMPRESS FOR DML");
        dbHumanToCompression.put(WorkflowEditorLrb
                .get("INMEMORY_MEMCOMPRESS_FOR_QUERY_LOW"), "INMEMORY MEMCOMPRESS FOR QUERY LOW");
        dbHumanToCompression.put(WorkflowEditorLrb
                .get("INMEMORY_MEMCOMPRESS_FOR_QUERY_HIGH"), "INMEMORY MEMCOMPRESS FOR QUERY HIGH");
        dbHumanToCompression.put(WorkflowEditorLrb.get("INMEMORY_MEMCOMPRESS_FOR_CAPACITY_LOW"),
                "INMEMORY MEMCOMPRESS FOR CAPACITY LOW");
        dbHumanToCompression.put(WorkflowEditorLrb.get("INMEMORY_MEMCOMPRESS_FOR_CAPACITY_HIGH"),
                "INMEMORY MEMCOMPRESS FOR CAPACITY HIGH");

        dbPriorityToHuman = new HashMap<String, String>();
        dbPriorityToHuman.put(INMEMORY_PRIORITY_NONE, WorkflowEditorLrb.get("INMEMORY_PRIORITY_NONE"));
        dbPriorityToHuman.put(INMEMORY_PRIORITY_LOW, WorkflowEditorLrb.get("INMEMORY_PRIORITY_LOW"));
        dbPriorityToHuman.put(INMEMORY_PRIORITY_MEDIUM, WorkflowEditorLrb.get("INMEMORY_PRIORITY_MEDIUM"));
        dbPriorityToHuman.put(INMEMORY_PRIORITY_HIGH, WorkflowEditorLrb.get("INMEMORY_PRIORITY_HIGH"));
        dbPriorityToHuman.put(INMEMORY_PRIORITY_CRITICAL, WorkflowEditorLrb.get("INMEMORY_PRIORITY_CRITICAL"));

        dbHumanToPriority = new HashMap<String, String>();
        dbHumanToPriority.put(WorkflowEditorLrb.get("INMEMORY_PRIORITY_NONE"), INMEMORY_PRIORITY_NONE);
        dbHumanToPriority.put(WorkflowEditorLrb.get("INMEMORY_PRIORITY_LOW"), INMEMORY_PRIORITY_LOW);
        dbHumanToPriority.put(WorkflowEditorLrb.get("INMEMORY_PRIORITY_MEDIUM"), INMEMORY_PRIORITY_MEDIUM);
        dbHumanToPriority.put(WorkflowEditorLrb.get("INMEMORY_PRIORITY_HIGH"), INMEMORY_PRIORITY_HIGH);
        dbHumanToPriority.put(WorkflowEditorLrb.get("INMEMORY_PRIORITY_CRITICAL"), INMEMORY_PRIORITY_CRITICAL);

        // Static inits for Table Compression labels

        dbTableCompressionToHuman = new HashMap<String, String>();
        dbTableCompressionToHuman.put(TABLECOMPRESSION_NONE, DataDialogsLrb.get("TABLECOMPRESSION_NONE"));
        dbTableCompressionToHuman.put(TABLECOMPRESSION_ROW_STORE_COMPRESS, DataDialogsLrb
                .get("TABLECOMPRESSION_ROW_STORE_COMPRESS"));
        dbTableCompressionToHuman.put(TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED, DataDialogsLrb
                .get("TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED"));
        dbTableCompressionToHuman.put(TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_QUERY_HIGH, DataDialogsLrb
                .get("TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_QUERY_HIGH"));
        dbTableCompressionToHuman.put(TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_ARCHIVE_LOW, DataDialogsLrb
                .get("TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_ARCHIVE_LOW"));

        dbHumanToTableCompression = new HashMap<String, String>();
        dbHumanToTableCompression.put(DataDialogsLrb.get("TABLECOMPRESSION_NONE"), TABLECOMPRESSION_NONE);
        dbHumanToTableCompression.put(DataDialogsLrb.get("TABLECOMPRESSION_ROW_STORE_COMPRESS"),
                TABLECOMPRESSION_ROW_STORE_COMPRESS);
        dbHumanToTableCompression.put(DataDialogsLrb
                .get("TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED"),
                TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED);
        dbHumanToTableCompression.put(DataDialogsLrb
                .get("TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_QUERY_HIGH"),
                TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_QUERY_HIGH);
        dbHumanToTableCompression.put(DataDialogsLrb
                .get("TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_ARCHIVE_LOW"),
                TABLECOMPRESSION_COLUMN_STORE_COMPRESS_FOR_ARCHIVE_LOW);
    }

    /* Conversions between database keywords and their display labels, and the default values. */
    public static String inMmemoryCompressionCovertToHuman(String machineName) {

        // Returns null for a keyword that is not in the map; the same holds for every conversion
        // below.
        return dbCompressionToHuman.get(machineName);
    }

    public static String inMmemoryCompressionCovertToMachine(String humanName) {

        return dbHumanToCompression.get(humanName);
    }

    // defaultInMmemoryCompressionHuman() determines default mapping
    public static String defaultInMmemoryCompressionHuman() {
        // The default label is read from the same map, so it always matches what
        // inMmemoryCompressionCovertToHuman returns for the default keyword.
        return dbCompressionToHuman.get(INMEMORY_MEMCOMPRESS_FOR_QUERY_LOW);
    }

    // defaultInMmemoryCompressionMachine() determines default mapping
    public static String defaultInMmemoryCompressionMachine() {
        // QUERY LOW is the default in-memory compression keyword.
        return INMEMORY_MEMCOMPRESS_FOR_QUERY_LOW;
    }

    public static String inMmemoryPriorityCovertToHuman(String machineName) {
        return dbPriorityToHuman.get(machineName);
    }

    public static String inMemoryPriorityCovertToMachine(String humanName) {
        return dbHumanToPriority.get(humanName);
    }

    public static String defaultInMmemoryPriorityMachine() {
        // PRIORITY NONE is the default in-memory priority keyword.
        return INMEMORY_PRIORITY_NONE;
    }

    public static String defaultInMmemoryPriorityHuman() {
        // The default priority label is read from the map, like the compression default.
        return dbPriorityToHuman.get(INMEMORY_PRIORITY_NONE);
    }

    public static String tableCompressionCovertToHuman(String machineName) {
        // Returns null for a keyword not among the five table compression values.
        return dbTableCompressionToHuman.get(machineName);
    }

    public static String tableCompressionCovertToMachine(String humanName) {
        // Returns null for a label not produced by DataDialogsLrb for those keys.
        return dbHumanToTableCompression.get(humanName);
    }

    // defaultTableCompressionHuman() determines default mapping
    public static String defaultTableCompressionHuman() {
        // ROW STORE COMPRESS is the default, shown through its label.
        return dbTableCompressionToHuman.get(TABLECOMPRESSION_ROW_STORE_COMPRESS);
    }

    // defaultTableCompressionMachine() determines default mapping
    public static String defaultTableCompressionMachine() {
        // Machine form of the same default.
        return TABLECOMPRESSION_ROW_STORE_COMPRESS;
    }

    // Creates default CreateTableOptionsType. If default table options change, please change here.

    public static CreateTableOptionsType createDefaultTableOptions() {
        // Defaults are row store compression and NOLOGGING; every other table option stays unset.
        CreateTableOptionsType dflt = new CreateTableOptionsType();
        dflt.setTableCompression(MetaDataHelper.defaultTableCompressionMachine());
        dflt.setLogging(MetaDataHelper.NOLOGGING);

        return dflt;
    }

    // True for an extensible build node, and for a model node holding at least one R_EXTENSIBLE
    // model. A model node without a models element, and every other node, give false.
    public static boolean isExtensibleBuildNode(AbstractNode node) {
        if (node instanceof ExtensibleBuildNode) {
            return true;
        } else if (node instanceof ModelNode) {
            ModelNodeType modelNodeType = (ModelNodeType) node.getData();
            if (modelNodeType.getModels() == null) {
                return false;
            } else {
                return modelNodeType.getModels().getModel().stream().anyMatch(
                        model -> MiningAlgorithmType.R_EXTENSIBLE.equals(model.getMiningAlgorithm()));
            }
        } else {
            return false;
        }
    }

    // False for a null node, a missing expressions element or an empty list.
    public static boolean hasPartitionExpressions(BuildNodeType buildNodeType) {
        boolean result = false;
        if (buildNodeType != null) {
            PartitionExpressions expressions = buildNodeType.getPartitionExpressions();
            if (expressions != null) {
                result = !expressions.getPartitionExpression().isEmpty();
            }
        }
        return result;
    }

    public static boolean isODMSettingPresent(List<ModelSettingODMType> odmSettings, String settingName) {
        // The assertion runs only when assertions are enabled. A match needs the exact name and a
        // non-empty value, so a setting present with an empty value counts as absent.
        assert StringUtils.isNotEmpty(settingName) : "The setting name can not be null";

        return odmSettings.stream()
                .anyMatch(odmSetting ->
                        settingName.equals(odmSetting.getName()) && StringUtils.isNotEmpty(odmSetting.getValue()));
    }

    public static String getODMSetting(List<ModelSettingODMType> odmSettings, String settingName) {
        // Returns an empty string both for a null list and for a missing setting, so a caller
        // cannot tell "absent" from "empty". When names repeat, findAny may pick any of them.
        if (odmSettings == null) {
            return "";
        }

        return odmSettings.stream()
                .filter(odmSetting -> odmSetting.getName().equals(settingName))
                .map(ModelSettingODMType::getValue)
                .findAny()
                .orElse("");
    }

    public static String getPartitionKey(PartitionExpressions partitionExpressions) {
        // Joins the attribute names as stored. For example, names A and "b" give A,"b".
        return joinPartitionExpressions(partitionExpressions, 
                expr -> expr.getPartitionAttribute().getName());
    }
    
    public static String getQuotedPartitionKey(PartitionExpressions partitionExpressions) {
        // Strips any quotes and then adds double quotes to each name, so A and "b" give "A","b",
        // whether or not a name was quoted before.
        return joinPartitionExpressions(partitionExpressions, 
                expr -> StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(expr.getPartitionAttribute().getName())));
    }

    private static String joinPartitionExpressions(PartitionExpressions partitionExpressions,
                                                   Function<PartitionExpressionType, String> partitionAttrImpl) {
        // A null, missing or empty list gives an empty string. Names that map to an empty string
        // are dropped before joining with commas.
        if (partitionExpressions == null
                || partitionExpressions.getPartitionExpression() == null
                || partitionExpressions.getPartitionExpression().isEmpty()) {
            return "";
        }
        return partitionExpressions.getPartitionExpression().stream()
                .map(partitionAttrImpl)
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.joining(","));
    }

    // False for a null node, a missing case attributes element or an empty attribute list.
    public static boolean hasAtLeastOneCaseId(BuildNodeType buildNodeType) {
        boolean result = false;
        if (buildNodeType != null) {
            CaseAttributes caseAttributes = buildNodeType.getCaseAttributes();
            if (caseAttributes != null) {
                result = !caseAttributes.getAttribute().isEmpty();
            }
        }
        return result;
    }

}
