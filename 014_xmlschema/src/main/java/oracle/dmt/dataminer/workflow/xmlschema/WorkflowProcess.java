package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nodes",
    "links"
})
@XmlRootElement(name = "WorkflowProcess")
public class WorkflowProcess {

    @XmlElement(name = "Nodes", required = true)
    protected WorkflowProcess.Nodes nodes;
    @XmlElement(name = "Links", required = true)
    protected WorkflowProcess.Links links;
    @XmlAttribute(name = "Comment")
    protected String comment;
    @XmlAttribute(name = "DBVersion")
    protected String dbVersion;

    /**
     * Gets the value of the nodes property.
     * 
     * @return possible object is {@link WorkflowProcess.Nodes }
     */
    public WorkflowProcess.Nodes getNodes() {
        return nodes;
    }

    /**
     * Sets the value of the nodes property.
     * 
     * @param value allowed object is {@link WorkflowProcess.Nodes }
     */
    public void setNodes(WorkflowProcess.Nodes value) {
        this.nodes = value;
    }

    /**
     * Gets the value of the links property.
     * 
     * @return possible object is {@link WorkflowProcess.Links }
     */
    public WorkflowProcess.Links getLinks() {
        return links;
    }

    /**
     * Sets the value of the links property.
     * 
     * @param value allowed object is {@link WorkflowProcess.Links }
     */
    public void setLinks(WorkflowProcess.Links value) {
        this.links = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return possible object is {@link String }
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the dbVersion property.
     * 
     * @return possible object is {@link String }
     */
    public String getDBVersion() {
        return dbVersion;
    }

    /**
     * Sets the value of the dbVersion property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setDBVersion(String value) {
        this.dbVersion = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "aggregation",
        "anomalyDetectionBuild",
        "apply",
        "applyText",
        "associationBuild",
        "buildText",
        "buildTextRef",
        "classificationBuild",
        "clusteringBuild",
        "columnFilter",
        "createTable",
        "dataProfile",
        "dataSource",
        "dynamicAnomaly",
        "dynamicCluster",
        "dynamicFeature",
        "dynamicPrediction",
        "explicitFeatureExtractionBuild",
        "featureCompare",
        "featureExtractionBuild",
        "filterDetails",
        "graph",
        "jsonQuery",
        "join",
        "model",
        "modelDetails",
        "rBuild",
        "regressionBuild",
        "rowFilter",
        "sqlQuery",
        "sample",
        "test",
        "testDetails",
        "transformation",
        "updateTable"
    })
    public static class Nodes {

        @XmlElement(name = "Aggregation")
        protected List<AggregationNodeType> aggregation;
        @XmlElement(name = "AnomalyDetectionBuild")
        protected List<AnomalyDetectionBuildNodeType> anomalyDetectionBuild;
        @XmlElement(name = "Apply")
        protected List<ApplyNodeType> apply;
        @XmlElement(name = "ApplyText")
        protected List<ApplyTextNodeType> applyText;
        @XmlElement(name = "AssociationBuild")
        protected List<AssociationBuildNodeType> associationBuild;
        @XmlElement(name = "BuildText")
        protected List<BuildTextNodeType> buildText;
        @XmlElement(name = "BuildTextRef")
        protected List<BuildTextNodeRefType> buildTextRef;
        @XmlElement(name = "ClassificationBuild")
        protected List<ClassificationBuildNodeType> classificationBuild;
        @XmlElement(name = "ClusteringBuild")
        protected List<ClusteringBuildNodeType> clusteringBuild;
        @XmlElement(name = "ColumnFilter")
        protected List<ColumnFilterNodeType> columnFilter;
        @XmlElement(name = "CreateTable")
        protected List<CreateTableNodeType> createTable;
        @XmlElement(name = "DataProfile")
        protected List<DataProfileNodeType> dataProfile;
        @XmlElement(name = "DataSource")
        protected List<DataSourceNodeType> dataSource;
        @XmlElement(name = "DynamicAnomaly")
        protected List<DynamicAnomalyNodeType> dynamicAnomaly;
        @XmlElement(name = "DynamicCluster")
        protected List<DynamicClusterNodeType> dynamicCluster;
        @XmlElement(name = "DynamicFeature")
        protected List<DynamicFeatureNodeType> dynamicFeature;
        @XmlElement(name = "DynamicPrediction")
        protected List<DynamicPredictionNodeType> dynamicPrediction;
        @XmlElement(name = "ExplicitFeatureExtractionBuild")
        protected List<ExplicitFeatureExtractionBuildNodeType> explicitFeatureExtractionBuild;
        @XmlElement(name = "FeatureCompare")
        protected List<FeatureCompareNodeType> featureCompare;
        @XmlElement(name = "FeatureExtractionBuild")
        protected List<FeatureExtractionBuildNodeType> featureExtractionBuild;
        @XmlElement(name = "FilterDetails")
        protected List<FilterDetailsDataNodeType> filterDetails;
        @XmlElement(name = "Graph")
        protected List<GraphNodeType> graph;
        @XmlElement(name = "JSONQuery")
        protected List<JSONQueryNodeType> jsonQuery;
        @XmlElement(name = "Join")
        protected List<JoinNodeType> join;
        @XmlElement(name = "Model")
        protected List<ModelNodeType> model;
        @XmlElement(name = "ModelDetails")
        protected List<ModelDetailsDataNodeType> modelDetails;
        @XmlElement(name = "RBuild")
        protected List<RBuildNodeType> rBuild;
        @XmlElement(name = "RegressionBuild")
        protected List<RegressionBuildNodeType> regressionBuild;
        @XmlElement(name = "RowFilter")
        protected List<RowFilterNodeType> rowFilter;
        @XmlElement(name = "SQLQuery")
        protected List<SQLQueryNodeType> sqlQuery;
        @XmlElement(name = "Sample")
        protected List<SampleNodeType> sample;
        @XmlElement(name = "Test")
        protected List<TestNodeType> test;
        @XmlElement(name = "TestDetails")
        protected List<TestDetailsDataNodeType> testDetails;
        @XmlElement(name = "Transformation")
        protected List<TransformationNodeType> transformation;
        @XmlElement(name = "UpdateTable")
        protected List<UpdateTableNodeType> updateTable;

        /**
         * Gets the value of the aggregation property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAggregation().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link AggregationNodeType }
         */
        public List<AggregationNodeType> getAggregation() {
            if (aggregation == null) {
                aggregation = new ArrayList<AggregationNodeType>();
            }
            return this.aggregation;
        }

        /**
         * Gets the value of the anomalyDetectionBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAnomalyDetectionBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link AnomalyDetectionBuildNodeType }
         */
        public List<AnomalyDetectionBuildNodeType> getAnomalyDetectionBuild() {
            if (anomalyDetectionBuild == null) {
                anomalyDetectionBuild = new ArrayList<AnomalyDetectionBuildNodeType>();
            }
            return this.anomalyDetectionBuild;
        }

        /**
         * Gets the value of the apply property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getApply().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ApplyNodeType }
         */
        public List<ApplyNodeType> getApply() {
            if (apply == null) {
                apply = new ArrayList<ApplyNodeType>();
            }
            return this.apply;
        }

        /**
         * Gets the value of the applyText property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getApplyText().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ApplyTextNodeType }
         */
        public List<ApplyTextNodeType> getApplyText() {
            if (applyText == null) {
                applyText = new ArrayList<ApplyTextNodeType>();
            }
            return this.applyText;
        }

        /**
         * Gets the value of the associationBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAssociationBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link AssociationBuildNodeType }
         */
        public List<AssociationBuildNodeType> getAssociationBuild() {
            if (associationBuild == null) {
                associationBuild = new ArrayList<AssociationBuildNodeType>();
            }
            return this.associationBuild;
        }

        /**
         * Gets the value of the buildText property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getBuildText().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link BuildTextNodeType }
         */
        public List<BuildTextNodeType> getBuildText() {
            if (buildText == null) {
                buildText = new ArrayList<BuildTextNodeType>();
            }
            return this.buildText;
        }

        /**
         * Gets the value of the buildTextRef property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getBuildTextRef().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link BuildTextNodeRefType }
         */
        public List<BuildTextNodeRefType> getBuildTextRef() {
            if (buildTextRef == null) {
                buildTextRef = new ArrayList<BuildTextNodeRefType>();
            }
            return this.buildTextRef;
        }

        /**
         * Gets the value of the classificationBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getClassificationBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ClassificationBuildNodeType }
         */
        public List<ClassificationBuildNodeType> getClassificationBuild() {
            if (classificationBuild == null) {
                classificationBuild = new ArrayList<ClassificationBuildNodeType>();
            }
            return this.classificationBuild;
        }

        /**
         * Gets the value of the clusteringBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getClusteringBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ClusteringBuildNodeType }
         */
        public List<ClusteringBuildNodeType> getClusteringBuild() {
            if (clusteringBuild == null) {
                clusteringBuild = new ArrayList<ClusteringBuildNodeType>();
            }
            return this.clusteringBuild;
        }

        /**
         * Gets the value of the columnFilter property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getColumnFilter().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ColumnFilterNodeType }
         */
        public List<ColumnFilterNodeType> getColumnFilter() {
            if (columnFilter == null) {
                columnFilter = new ArrayList<ColumnFilterNodeType>();
            }
            return this.columnFilter;
        }

        /**
         * Gets the value of the createTable property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCreateTable().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link CreateTableNodeType }
         */
        public List<CreateTableNodeType> getCreateTable() {
            if (createTable == null) {
                createTable = new ArrayList<CreateTableNodeType>();
            }
            return this.createTable;
        }

        /**
         * Gets the value of the dataProfile property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDataProfile().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link DataProfileNodeType }
         */
        public List<DataProfileNodeType> getDataProfile() {
            if (dataProfile == null) {
                dataProfile = new ArrayList<DataProfileNodeType>();
            }
            return this.dataProfile;
        }

        /**
         * Gets the value of the dataSource property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDataSource().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link DataSourceNodeType }
         */
        public List<DataSourceNodeType> getDataSource() {
            if (dataSource == null) {
                dataSource = new ArrayList<DataSourceNodeType>();
            }
            return this.dataSource;
        }

        /**
         * Gets the value of the dynamicAnomaly property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDynamicAnomaly().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link DynamicAnomalyNodeType }
         */
        public List<DynamicAnomalyNodeType> getDynamicAnomaly() {
            if (dynamicAnomaly == null) {
                dynamicAnomaly = new ArrayList<DynamicAnomalyNodeType>();
            }
            return this.dynamicAnomaly;
        }

        /**
         * Gets the value of the dynamicCluster property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDynamicCluster().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link DynamicClusterNodeType }
         */
        public List<DynamicClusterNodeType> getDynamicCluster() {
            if (dynamicCluster == null) {
                dynamicCluster = new ArrayList<DynamicClusterNodeType>();
            }
            return this.dynamicCluster;
        }

        /**
         * Gets the value of the dynamicFeature property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDynamicFeature().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link DynamicFeatureNodeType }
         */
        public List<DynamicFeatureNodeType> getDynamicFeature() {
            if (dynamicFeature == null) {
                dynamicFeature = new ArrayList<DynamicFeatureNodeType>();
            }
            return this.dynamicFeature;
        }

        /**
         * Gets the value of the dynamicPrediction property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDynamicPrediction().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link DynamicPredictionNodeType }
         */
        public List<DynamicPredictionNodeType> getDynamicPrediction() {
            if (dynamicPrediction == null) {
                dynamicPrediction = new ArrayList<DynamicPredictionNodeType>();
            }
            return this.dynamicPrediction;
        }

        /**
         * Gets the value of the explicitFeatureExtractionBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getExplicitFeatureExtractionBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ExplicitFeatureExtractionBuildNodeType }
         */
        public List<ExplicitFeatureExtractionBuildNodeType> getExplicitFeatureExtractionBuild() {
            if (explicitFeatureExtractionBuild == null) {
                explicitFeatureExtractionBuild = new ArrayList<ExplicitFeatureExtractionBuildNodeType>();
            }
            return this.explicitFeatureExtractionBuild;
        }

        /**
         * Gets the value of the featureCompare property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFeatureCompare().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link FeatureCompareNodeType }
         */
        public List<FeatureCompareNodeType> getFeatureCompare() {
            if (featureCompare == null) {
                featureCompare = new ArrayList<FeatureCompareNodeType>();
            }
            return this.featureCompare;
        }

        /**
         * Gets the value of the featureExtractionBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFeatureExtractionBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link FeatureExtractionBuildNodeType }
         */
        public List<FeatureExtractionBuildNodeType> getFeatureExtractionBuild() {
            if (featureExtractionBuild == null) {
                featureExtractionBuild = new ArrayList<FeatureExtractionBuildNodeType>();
            }
            return this.featureExtractionBuild;
        }

        /**
         * Gets the value of the filterDetails property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFilterDetails().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link FilterDetailsDataNodeType }
         */
        public List<FilterDetailsDataNodeType> getFilterDetails() {
            if (filterDetails == null) {
                filterDetails = new ArrayList<FilterDetailsDataNodeType>();
            }
            return this.filterDetails;
        }

        /**
         * Gets the value of the graph property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getGraph().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link GraphNodeType }
         */
        public List<GraphNodeType> getGraph() {
            if (graph == null) {
                graph = new ArrayList<GraphNodeType>();
            }
            return this.graph;
        }

        /**
         * Gets the value of the jsonQuery property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getJSONQuery().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link JSONQueryNodeType }
         */
        public List<JSONQueryNodeType> getJSONQuery() {
            if (jsonQuery == null) {
                jsonQuery = new ArrayList<JSONQueryNodeType>();
            }
            return this.jsonQuery;
        }

        /**
         * Gets the value of the join property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getJoin().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link JoinNodeType }
         */
        public List<JoinNodeType> getJoin() {
            if (join == null) {
                join = new ArrayList<JoinNodeType>();
            }
            return this.join;
        }

        /**
         * Gets the value of the model property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ModelNodeType }
         */
        public List<ModelNodeType> getModel() {
            if (model == null) {
                model = new ArrayList<ModelNodeType>();
            }
            return this.model;
        }

        /**
         * Gets the value of the modelDetails property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getModelDetails().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ModelDetailsDataNodeType }
         */
        public List<ModelDetailsDataNodeType> getModelDetails() {
            if (modelDetails == null) {
                modelDetails = new ArrayList<ModelDetailsDataNodeType>();
            }
            return this.modelDetails;
        }

        /**
         * Gets the value of the rBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link RBuildNodeType }
         */
        public List<RBuildNodeType> getRBuild() {
            if (rBuild == null) {
                rBuild = new ArrayList<RBuildNodeType>();
            }
            return this.rBuild;
        }

        /**
         * Gets the value of the regressionBuild property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRegressionBuild().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link RegressionBuildNodeType }
         */
        public List<RegressionBuildNodeType> getRegressionBuild() {
            if (regressionBuild == null) {
                regressionBuild = new ArrayList<RegressionBuildNodeType>();
            }
            return this.regressionBuild;
        }

        /**
         * Gets the value of the rowFilter property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRowFilter().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link RowFilterNodeType }
         */
        public List<RowFilterNodeType> getRowFilter() {
            if (rowFilter == null) {
                rowFilter = new ArrayList<RowFilterNodeType>();
            }
            return this.rowFilter;
        }

        /**
         * Gets the value of the sqlQuery property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSQLQuery().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link SQLQueryNodeType }
         */
        public List<SQLQueryNodeType> getSQLQuery() {
            if (sqlQuery == null) {
                sqlQuery = new ArrayList<SQLQueryNodeType>();
            }
            return this.sqlQuery;
        }

        /**
         * Gets the value of the sample property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSample().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link SampleNodeType }
         */
        public List<SampleNodeType> getSample() {
            if (sample == null) {
                sample = new ArrayList<SampleNodeType>();
            }
            return this.sample;
        }

        /**
         * Gets the value of the test property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTest().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link TestNodeType }
         */
        public List<TestNodeType> getTest() {
            if (test == null) {
                test = new ArrayList<TestNodeType>();
            }
            return this.test;
        }

        /**
         * Gets the value of the testDetails property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTestDetails().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link TestDetailsDataNodeType }
         */
        public List<TestDetailsDataNodeType> getTestDetails() {
            if (testDetails == null) {
                testDetails = new ArrayList<TestDetailsDataNodeType>();
            }
            return this.testDetails;
        }

        /**
         * Gets the value of the transformation property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTransformation().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link TransformationNodeType }
         */
        public List<TransformationNodeType> getTransformation() {
            if (transformation == null) {
                transformation = new ArrayList<TransformationNodeType>();
            }
            return this.transformation;
        }

        /**
         * Gets the value of the updateTable property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getUpdateTable().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link UpdateTableNodeType }
         */
        public List<UpdateTableNodeType> getUpdateTable() {
            if (updateTable == null) {
                updateTable = new ArrayList<UpdateTableNodeType>();
            }
            return this.updateTable;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "link"
    })
    public static class Links {

        @XmlElement(name = "Link")
        protected List<GeneralLinkType> link;

        /**
         * Gets the value of the link property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getLink().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link GeneralLinkType }
         */
        public List<GeneralLinkType> getLink() {
            if (link == null) {
                link = new ArrayList<GeneralLinkType>();
            }
            return this.link;
        }

    }

}
