package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureSetType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionBoundsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionCostType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer {

    /**
     * Integer.MAX_VALUE (2147483647) widened to BigInteger. It is the top-N value of every feature
     * set column that addModel creates.
     */
    private static final BigInteger TOPN_VALUE = BigInteger.valueOf((long)Integer.MAX_VALUE);

    /**
     * Returns a data guide only for supplemental attributes; any other attribute yields null.
     */
    @Override
    public DataGuideType getJSONAttrDataGuide(AttributeType attribute, Integer jsonAttrType) {
        AttributeType newAttrType = (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
        ApplyNodeType data = (ApplyNodeType)getData();
        boolean found = false;

        // check supplemental attributes, matching by alias when one is set
        for (AttributeType suppAttrType : data.getSupplementalAttributes().getAttribute()) {
            // An alias that is blank after trimming counts as no alias, and the attribute's own
            // name is compared instead. Matching ignores case and stops at the first hit.
            if (suppAttrType.getAlias() != null && !suppAttrType.getAlias().trim().isEmpty()) {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getAlias()) == 0) {
                    // The incoming name is an alias, so the copy is renamed to the underlying
                    // column name before the superclass looks it up. The caller's attribute keeps
                    // its name.
                    newAttrType.setName(suppAttrType.getName());
                    found = true;
                    break;
                }
            }
            else {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getName()) == 0) {
                    found = true;
                    break;
                }
            }
        }

        if (found) {
            return super.getJSONAttrDataGuide(newAttrType, jsonAttrType);
        }
        return null;
    }

    /**
     * Uses the same alias-aware lookup as getJSONAttrDataGuide, returning null when the attribute
     * is not supplemental.
     */
    @Override
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType attribute) {
        AttributeType newAttrType = (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
        ApplyNodeType data = (ApplyNodeType)getData();
        boolean found = false;
        
        // check supplemental attributes, matching by alias when one is set
        for (AttributeType suppAttrType : data.getSupplementalAttributes().getAttribute()) {
            if (suppAttrType.getAlias() != null && !suppAttrType.getAlias().trim().isEmpty()) {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getAlias()) == 0) {
                    newAttrType.setName(suppAttrType.getName());
                    found = true;
                    break;
                }
            }
            else {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getName()) == 0) {
                    found = true;
                    break;
                }
            }
        }

        if (found) {
            return super.getJSONAttrDataGuideInfoType(newAttrType);
        }
        
        return null;
    }

    /**
     * Pair of SQL data type and mining type ("Categorical" or "Numerical") worked out for an
     * applied model's target. Note the constructor takes the data type first.
     */
    private static class TargetInfo {
        String _dataType;
        String _miningType;

        public TargetInfo(String dataType, String miningType) {
            _dataType = dataType;
            _miningType = miningType;
        }

        public String getDataType() {
            return _dataType;
        }

        public String getMiningType() {
            return _miningType;
        }
    }


    private static final Logger theLogger = Logger.getLogger(ApplyNode.class.getName());


    /**
     * Returns the list of ModelProvider nodes
     * @return list of ModelProvider nodes
     */
    public List<AbstractNode> findApplyModelNodes() {
        // Keeps only parents that implement ModelProvider, in the order findParentNodes returns
        // them.
        return findParentNodes().stream().filter(
            node -> node instanceof ModelProvider).collect(Collectors.toList());
    }

    /**
     * Returns the list of R build nodes
     * @return list of R build nodes
     */
    private List<RBuildNode> findConnectedRNodes() {
        return findParentNodes().stream().filter(node -> node instanceof RBuildNode).map(RBuildNode.class::cast)
                .collect(Collectors.toList());
    }

    /**
     * True when some ModelProvider parent lists apply_model among its models that contain a cost
     * matrix.
     */
    public static boolean doesModelCostExist(ApplyNode applyNode, RefModelType apply_model){
        boolean result = false;

        List<AbstractNode> ApplyModelNodeList = applyNode.findApplyModelNodes();

        // The key joins node id, schema, name and algorithm with dots. For example, node "7",
        // schema "DM" and name "M1" give "7.DM.M1." followed by the algorithm. Each cost key puts
        // the providing node's metadata id in the first slot, so a same-named model from another
        // node does not match.
        String appliedModelKey = apply_model.getNodeId() + "." + apply_model.getSchema() + "." 
                + apply_model.getName() + "." + apply_model.getMiningAlgorithm();
        for (AbstractNode node : ApplyModelNodeList) {
            ModelProvider parendNode = (ModelProvider)node;
            List<RefModelType> costMatrixModelList = null;
            try {
                costMatrixModelList = parendNode.getModelsContainingCostMatrix();
            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            if (costMatrixModelList == null) {
                continue;
            }

           for(Iterator refModel = costMatrixModelList.iterator(); refModel.hasNext();) {
                RefModelType refmodel = (RefModelType)refModel.next();

                String costModelKey = node.getMetadataId() + "." + refmodel.getSchema() + "." + refmodel.getName() + "." +
                        refmodel.getMiningAlgorithm();
                if (appliedModelKey.equals(costModelKey)){
                    result = true;
                    // This leaves only the inner loop. The outer loop keeps scanning, but result
                    // can never go back to false.
                    break;
                }
            }
        }
        return result;
    }
    

    /**
     * Works out the target's SQL data type and mining type for an applied model. Anomaly detection
     * is always Numerical NUMBER. Classification first uses the target attribute of the parent
     * provider that built the model. Failing that, and for the other functions, the database is
     * asked for the type of the scoring function's first column. If that fails too, a per-function
     * default applies.
     */
    private static TargetInfo findTargetMiningTypeFromModel(ApplyNode applyNode, RefModelType applied_model) {
        String newMiningType = null;
        String dataType = null;

        if (MiningFunctionType.ANOMALY_DETECTION.equals (applied_model.getMiningFunction())) {
            newMiningType = "Numerical";
            dataType = "NUMBER";
        }
        else {
            if (MiningFunctionType.CLASSIFICATION.equals (applied_model.getMiningFunction())) {
                List<AbstractNode> parents = applyNode.findParentNodes();
                AttributeType  targetAttr = null;
                //go thru parents to find the target column
                for (AbstractNode parentNode : parents) {
                    if (parentNode instanceof ModelProvider) {
                        // The parent must match the model's node id and also list a model of the
                        // same name. Both comparisons are case-sensitive.
                        if (applied_model.getNodeId().compareTo(parentNode.getMetadataId()) == 0) {
                            ModelProvider modeProvider = (ModelProvider)parentNode;
                            for (RefModelType outputModelType : modeProvider.getOutputModels()) {
                                if (applied_model.getName().compareTo(outputModelType.getName()) == 0) {
                                    targetAttr = modeProvider.getTargetAttribute();
                                    break;
                                }
                            }
                        }
                    }
                    if (targetAttr != null) {
                        break;
                    }
                }
                if (targetAttr != null) {
                    // Any data type containing "CHAR", such as VARCHAR2 or NCHAR, counts as
                    // Categorical. Everything else is Numerical.
                    if (targetAttr.getDataType().indexOf("CHAR") >= 0) {
                        newMiningType = "Categorical";
                    }
                    else {
                        newMiningType = "Numerical";
                    }
                    dataType = targetAttr.getDataType();
                }
            }
            
            if (newMiningType == null) {
                String query;
                String queryFeature;
                String queryCluster;
                String queryPredict;
                
                SQLHelper sqlHelper =new SQLHelper();

                
                // Each query keeps at most one row. Only its column metadata is read, never the
                // row values.
                queryFeature = 
                    "select FEATURE_ID from table(FEATURE_SET( " + 
                    Model.getCombinedUserNameModelName(applied_model.getSchema(), applied_model.getName(), true) + 
                    "  using)) WHERE ROWNUM = 1";
                
                queryCluster = 
                    "select CLUSTER_ID from table(CLUSTER_SET( " + 
                    Model.getCombinedUserNameModelName(applied_model.getSchema(), applied_model.getName(), true) + 
                    "  using)) WHERE ROWNUM = 1";
                
                queryPredict = 
                    "select PREDICTION from table(PREDICTION_SET( " + 
                        Model.getCombinedUserNameModelName(applied_model.getSchema(), applied_model.getName(), true) + 
                        "  using)) WHERE ROWNUM = 1";
                query = null;

                try {
                    if (MiningFunctionType.FEATURE_EXTRACTION.equals(applied_model.getMiningFunction())) {
                        query = queryFeature;
                    } else  if (MiningFunctionType.CLUSTERING.equals(applied_model.getMiningFunction())) {
                        query = queryCluster;
                    } else  if (MiningFunctionType.CLASSIFICATION.equals(applied_model.getMiningFunction())) {
                        query = queryPredict;

                    }


                    sqlHelper.conn = ConnectionFolder.getConnection(applyNode.getContext());
                    sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                    sqlHelper.rs = sqlHelper.pstmt.executeQuery();
                    
                    ResultSetMetaData md = sqlHelper.rs.getMetaData();
                    // The mining type follows the JDBC type of the single selected column, and the
                    // data type takes the database's own type name, e.g. VARCHAR2 or NUMBER.
                    int columnType = md.getColumnType(1);
                    if (DatabaseMetadataUtils.isSQLDataTypeString(columnType)) {
                        newMiningType = "Categorical";
                    }
                    else {
                        newMiningType = "Numerical";
                    }
                    dataType = md.getColumnTypeName(1);
                }
                catch (SQLException e) {
                    // there are cases in which we cannot create a valid sql for feature, cluster and prediction
                    // ie. when the model is not able to generate this type of values only
                    newMiningType = null;
                    dataType = null;
                } finally {
                    // Runs whether or not the query succeeded. Only SQLException is caught above,
                    // so any other exception propagates after this cleanup.
                    sqlHelper.close();
                }
            }

            // defaulting by mining function if failed to figure it out
            if (newMiningType == null) {
                // Reached when neither a target attribute nor a queried type was found.
                // Classification falls back to Categorical VARCHAR2, and every other function to
                // Numerical NUMBER.
                if (MiningFunctionType.CLASSIFICATION.equals(applied_model.getMiningFunction())) {
                    newMiningType = "Categorical";
                    dataType = "VARCHAR2";
                }
                else {
                    newMiningType = "Numerical";
                    dataType = "NUMBER";
                }
            }
        }

        TargetInfo targetInfo = new TargetInfo(dataType, newMiningType);
        return targetInfo;
    }


    /**
     * Matches on schema and name only, unlike doesModelCostExist, so the same model reached
     * through another node or algorithm counts as present. An empty column list gives false.
     */
    public static boolean doesModelExist(ApplyOutputColumnsType outputColumns, RefModelType model){
        boolean result = false;
        for(ApplyOutputColumnsType.OutputColumn outputColumn : outputColumns.getOutputColumn()) {
            String outputModelName = outputColumn.getModel().getSchema() + "." + outputColumn.getModel().getName();
            String inputModelName = model.getSchema() + "." + model.getName();
            if (outputModelName.equals(inputModelName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Appends the output columns for one applied model to outputColumns and returns whether the
     * model was new. If its schema and name already appear, the columns are still appended, but
     * each carries an INVALID copy of the reference and false is returned. Functions other than
     * the five handled here add no columns but still return the validity flag.
     */
    private static boolean addModel(ApplyNode applyNode, ApplyOutputColumnsType outputColumns, RefModelType originalAppliedModel, ApplyOutputColumnNameGenerator nameGenerator){
        boolean isValid = true;
        PredictionType prediction;
        ApplyOutputColumnsType.OutputColumn outputColumn;
        RefModelType appliedModel = null;
        boolean isModelExist = false;
        
        //validate the target column    
        for(ApplyOutputColumnsType.OutputColumn outCol : outputColumns.getOutputColumn()) {
            String outputModelName = outCol.getModel().getSchema() + "." + outCol.getModel().getName();
            String inputModelName = originalAppliedModel.getSchema() + "." + originalAppliedModel.getName();
            if (outputModelName.equals(inputModelName)) {
                isModelExist = true;
                break;
            }
        }
        // isValid is the negation of isModelExist: a duplicate schema and name makes every column
        // added below INVALID.
        if (isModelExist == false) {
            isValid = true;
        }
        else {
            isValid = false;
        }
        
        if (MiningFunctionType.ANOMALY_DETECTION.equals(originalAppliedModel.getMiningFunction())) {
            // handle target column
            prediction = new PredictionType();
            // Anomaly detection never uses a cost matrix here, so its cost option is always None.
            PredictionType.CostOption costOption = new PredictionType.CostOption();
            PredictionType.CostOption.None targetNone = new PredictionType.CostOption.None();
            costOption.setNone(targetNone);
            prediction.setCostOption(costOption);

            PredictionType.Column column = new PredictionType.Column();
            column.setName(nameGenerator.GenerateColumnName("PRED", originalAppliedModel.getName(), true));
            prediction.setColumn(column);

            // prediction
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPrediction(prediction);

            // Each output column gets its own copy of the reference, so setting the status never
            // changes the caller's model or another column's reference.
            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            // predictionProbability
            PredictionProbabilityType predictionProbability = new PredictionProbabilityType();
            PredictionProbabilityType.Column predProbColumn = new PredictionProbabilityType.Column();
            predProbColumn.setName(nameGenerator.GenerateColumnName("PROB", originalAppliedModel.getName(), true));
            predictionProbability.setColumn(predProbColumn);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPredictionProbability(predictionProbability);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
        }
        else if (MiningFunctionType.CLASSIFICATION.equals(originalAppliedModel.getMiningFunction())) {
            // handle target column
            prediction = new PredictionType();
            PredictionType.CostOption costOption = new PredictionType.CostOption();
            
            // The cost option is Model, and an extra PCST column is emitted, only when a parent
            // node reports a cost matrix for this exact model. Otherwise the cost option is None.
            boolean doesModelExist = ApplyNode.doesModelCostExist(applyNode, originalAppliedModel);
            if (doesModelExist) {
                PredictionType.CostOption.Model targetModel = new PredictionType.CostOption.Model();
                costOption.setModel(targetModel);
            } else {
                PredictionType.CostOption.None targetNone = new PredictionType.CostOption.None();
                costOption.setNone(targetNone);
            }
            prediction.setCostOption(costOption);

            PredictionType.Column column = new PredictionType.Column();
            column.setName(nameGenerator.GenerateColumnName("PRED", originalAppliedModel.getName(), true));
            prediction.setColumn(column);

            // prediction
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPrediction(prediction);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            // predictionProbability
            PredictionProbabilityType predictionProbability = new PredictionProbabilityType();
            PredictionProbabilityType.Column probColumn = new PredictionProbabilityType.Column();
            probColumn.setName(nameGenerator.GenerateColumnName("PROB", originalAppliedModel.getName(), true));
            predictionProbability.setColumn(probColumn);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPredictionProbability(predictionProbability);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
            
            
            if (doesModelExist) {
                // predictionCost
                PredictionCostType predictionCost = new PredictionCostType();
                PredictionCostType.Column predCostColumn = new PredictionCostType.Column();
                predCostColumn.setName(nameGenerator.GenerateColumnName("PCST", originalAppliedModel.getName(), true));
                predictionCost.setColumn(predCostColumn);

                PredictionCostType.CostOption costOption1 = new PredictionCostType.CostOption();
                PredictionCostType.CostOption.Model costModel = new PredictionCostType.CostOption.Model();
                costOption1.setModel(costModel);
                predictionCost.setCostOption(costOption1);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionCost(predictionCost);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);
            }

            // The mining algorithm must be non-null here. Only generalized linear models get the
            // lower and upper bound columns, each as its own output column.
            if (originalAppliedModel.getMiningAlgorithm().compareTo(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) == 0) {
                // lower prediction bounds
                PredictionBoundsType predictionBounds = new PredictionBoundsType();
                PredictionBoundsType.Column boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setLowerBound(nameGenerator.GenerateColumnName("PBLW", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);

                // upper prediction bounds
                predictionBounds = new PredictionBoundsType();
                boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setUpperBound(nameGenerator.GenerateColumnName("PBUP", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);
            }
        }
        else if (MiningFunctionType.CLUSTERING.equals(originalAppliedModel.getMiningFunction())) {
            // cluster table
            ClusterIdType clusterId = new ClusterIdType();
            ClusterIdType.Column column = new ClusterIdType.Column();
            column.setName(nameGenerator.GenerateColumnName("CLID", originalAppliedModel.getName(), true));
            clusterId.setColumn(column);
            
            // clusterId
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setClusterId(clusterId);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            // clusterProbability
            ClusterProbabilityType clusterProbability = new ClusterProbabilityType();
            ClusterProbabilityType.Column probColumn = new ClusterProbabilityType.Column();
            probColumn.setName(nameGenerator.GenerateColumnName("PROB", originalAppliedModel.getName(), true));
            clusterProbability.setColumn(probColumn);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setClusterProbability(clusterProbability);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
        }
        else if (MiningFunctionType.FEATURE_EXTRACTION.equals(originalAppliedModel.getMiningFunction())) {
            // feature extraction
            FeatureSetType featureSet = new FeatureSetType();
            FeatureSetType.Column column = new FeatureSetType.Column();
            column.setName(nameGenerator.GenerateColumnName("FSET", originalAppliedModel.getName(), true));
            column.setTopNValue(ApplyNode.TOPN_VALUE);
            featureSet.setColumn(column);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setFeatureSet(featureSet);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
        }
        else if (originalAppliedModel.getMiningFunction() == MiningFunctionType.REGRESSION) {
            // handle target column
            prediction = new PredictionType();
            // Regression, like anomaly detection, always gets cost option None and no probability
            // or cost column.
            PredictionType.CostOption costOption = new PredictionType.CostOption();
            PredictionType.CostOption.None targetNone = new PredictionType.CostOption.None();
            costOption.setNone(targetNone);
            prediction.setCostOption(costOption);

            PredictionType.Column column = new PredictionType.Column();
            column.setName(nameGenerator.GenerateColumnName("PRED", originalAppliedModel.getName(), true));
            prediction.setColumn(column);

            // prediction
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPrediction(prediction);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            if (originalAppliedModel.getMiningAlgorithm().compareTo(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) == 0) {
                // lower prediction bounds
                PredictionBoundsType predictionBounds = new PredictionBoundsType();
                PredictionBoundsType.Column boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setLowerBound(nameGenerator.GenerateColumnName("PBLW", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);

                // upper prediction bounds
                predictionBounds = new PredictionBoundsType();
                boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setUpperBound(nameGenerator.GenerateColumnName("PBUP", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);
            }
        }

        return isValid;
    }
    
}
