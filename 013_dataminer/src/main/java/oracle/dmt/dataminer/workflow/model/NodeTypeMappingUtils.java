/*
 * Maps workflow XML-schema data classes to the model node classes that wrap them, and maps node
 * status strings to display text. getNodeClassForDataClass walks an if-else chain, compares the
 * fully qualified name of the given class with each known data type, and returns the node class of
 * the first match, or null when nothing matches. getNodeStatusType turns two status values into
 * display words and returns null for anything else. Both methods are static and keep no state.
 */
package oracle.dmt.dataminer.workflow.model;

import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GeneralLinkType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;

/**
 * Utility class containing mapping between data and node class.
 *
 */
public final class NodeTypeMappingUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private NodeTypeMappingUtils() { }

    /**
     * Return the node class that can be instantiated based on type of data class.
     * @param dataClass Class of type NodeType
     * @return respective Java class of {@link Node}
     */
    public static Class getNodeClassForDataClass(Class dataClass) {
        // Matching uses getName() equality, so only the exact class counts. A subclass of a listed
        // type has a different name and falls through to null. A class with the same fully
        // qualified name from another class loader still matches. A null dataClass throws
        // NullPointerException here, and the first branch whose name is equal returns.
        if (dataClass.getName().equals(ClassificationBuildNodeType.class.getName())) {
            return ClassificationBuildNode.class;
        } else if (dataClass.getName().equals(RegressionBuildNodeType.class.getName())) {
            return RegressionBuildNode.class;
        } else if (dataClass.getName().equals(ClusteringBuildNodeType.class.getName())) {
            return ClusteringBuildNode.class;
        } else if (dataClass.getName().equals(AssociationBuildNodeType.class.getName())) {
            return AssociationBuildNode.class;
        } else if (dataClass.getName().equals(AnomalyDetectionBuildNodeType.class.getName())) {
            return AnomalyDetectionBuildNode.class;
        } else if (dataClass.getName().equals(FeatureExtractionBuildNodeType.class.getName())) {
            return FeatureExtractionBuildNode.class;
        } else if (dataClass.getName().equals(DataSourceNodeType.class.getName())) {
            return DataSourceNode.class;
        } else if (dataClass.getName().equals(Link.class.getName())) {
            return GeneralLink.class;
        } else if (dataClass.getName().equals(ModelNodeType.class.getName())) {
            return ModelNode.class;
        } else if (dataClass.getName().equals(ApplyNodeType.class.getName())) {
            return ApplyNode.class;
        } else if (dataClass.getName().equals(ModelDetailsDataNodeType.class.getName())) {
            return ModelDetailsDataNode.class;
        } else if (dataClass.getName().equals(DataProfileNodeType.class.getName())) {
            return DataProfileNode.class;
        } else if (dataClass.getName().equals(CreateTableNodeType.class.getName())) {
            return CreateTableNode.class;
        } else if (dataClass.getName().equals(JoinNodeType.class.getName())) {
            return JoinNode.class;
        } else if (dataClass.getName().equals(FeatureCompareNodeType.class.getName())) {
            return FeatureCompareNode.class;
        } else if (dataClass.getName().equals(TestNodeType.class.getName())) {
            return TestNode.class;
        } else if (dataClass.getName().equals(UpdateTableNodeType.class.getName())) {
            return UpdateTableNode.class;
        } else if (dataClass.getName().equals(DataProfileNodeType.class.getName())) {
            return DataProfileNode.class;
        } else if (dataClass.getName().equals(AggregationNodeType.class.getName())) {
            return AggregationNode.class;
        } else if (dataClass.getName().equals(TransformationNodeType.class.getName())) {
            return TransformationNode.class;
        } else if (dataClass.getName().equals(ColumnFilterNodeType.class.getName())) {
            return ColumnFilterNode.class;
        } else if (dataClass.getName().equals(FilterDetailsDataNodeType.class.getName())) {
            return FilterDetailsDataNode.class;
        } else if (dataClass.getName().equals(SampleNodeType.class.getName())) {
            return SampleNode.class;
        } else if (dataClass.getName().equals(RowFilterNodeType.class.getName())) {
            return RowFilterNode.class;
        } else if (dataClass.getName().equals(BuildTextNodeType.class.getName())) {
            return BuildTextNode.class;
        } else if (dataClass.getName().equals(ApplyTextNodeType.class.getName())) {
            return ApplyTextNode.class;
        } else if (dataClass.getName().equals(BuildTextNodeRefType.class.getName())) {
            return BuildTextNodeRef.class;
        } else if (dataClass.getName().equals(GeneralLinkType.class.getName())) {
            return GeneralLink.class;
        } else if (dataClass.getName().equals(DynamicPredictionNodeType.class.getName())) {
            return DynamicPredictionNode.class;
        } else if (dataClass.getName().equals(DynamicClusterNodeType.class.getName())) {
            return DynamicClusterNode.class;
        } else if (dataClass.getName().equals(DynamicFeatureNodeType.class.getName())) {
            return DynamicFeatureNode.class;
        } else if (dataClass.getName().equals(DynamicAnomalyNodeType.class.getName())) {
            return DynamicAnomalyNode.class;
        } else if (dataClass.getName().equals(SQLQueryNodeType.class.getName())) {
            return SQLQueryNode.class;
        } else if (dataClass.getName().equals(GraphNodeType.class.getName())) {
            return GraphNode.class;
        } else if (dataClass.getName().equals(JSONQueryNodeType.class.getName())) {
            return JSONQueryNode.class;
        } else if (dataClass.getName().equals(ExplicitFeatureExtractionBuildNodeType.class.getName())) {
            return ExplicitFeatureExtractionBuildNode.class;
        } else if (dataClass.getName().equals(RBuildNodeType.class.getName())) {
            return RBuildNode.class;
        }
            // Reached for any class not named above. The caller gets null rather than an
            // exception, so code that instantiates the result needs a null check.
            return null;

    }

    /**
     * Get node status type display.
     * @param statusType node status type
     * @return string representation of status type
     */
    public static String getNodeStatusType(String statusType) {
        // Putting the constant first means a null statusType fails both tests instead of throwing.
        // Matching is case-sensitive: "SUCCEEDED" gives "Complete" and "FAILED" gives "Failure".
        if ("SUCCEEDED".equals(statusType)) {
            return "Complete";
        } else if ("FAILED".equals(statusType)) {
            return "Failure";
        }
            // Any other string, or null, has no display text and yields null.
            return null;
    }


}
