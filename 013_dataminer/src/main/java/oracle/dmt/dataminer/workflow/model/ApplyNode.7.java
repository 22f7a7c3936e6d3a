package oracle.dmt.dataminer.workflow.model;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.model.common.ServerConstants;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.SourceDefinition;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDistanceType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterSetType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureSetType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureValueType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionNameType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionBoundsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionCostType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

/**
 * Workflow node that scores input data with one or more models. Each entry in the output columns
 * of its ApplyNodeType data names the model that produces that column.
 */
public class ApplyNode extends AbstractTransformNode implements ModelConsumer,
    DataConsumer {
   
    /**
     * Each implementation is one kind of apply output column. setPredictionFunctionParameters maps
     * each implementation onto the matching option of an XML output column.
     */
    public static interface Parameters {
        
        /**
         * Validates the apply parameters
         * @throws ValidationException if a validation error occurs
         */
        public void validate() throws ValidationException;
        
        /**
         * Returns a String representation of the prediction parameters
         * useful for dumping elements.
         * @return A String representation of the prediction parameters
         */
        public String toString();
        
        /**
         * Returns the column name
         * @return column name
         */
        public String getColumn();
        
        /**
         * Sets the column name
         * @param column the column name
         */
        public void setColumn(String column);
        
        /**
         * Generates the apply statement code
         * @param node parent model consumer Node
         * @param model the model information, required when the model is derived 
         * @return the code statements
         */
        public String generateCode(ApplyNode node, RefModelType model);
        
        /**
         * Get new attributes generated while generating prediction code
         * @return returns the new attributes added
         */
        public Attributes getAttributes(ApplyNode node, RefModelType model);        
    }
    
    
    /**
     * Represents "Partition Name" parameters
     */
    public static class PartitionNameParameter extends DefaultParameters {
       
        public PartitionNameParameter(String column) {
            super(column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            // USING * passes every input column of the row to the model. The partition name is
            // returned under the alias _column, which goes through StringUtils.addDoubleQuotes.
            String sql = "ORA_DM_PARTITION_NAME(" +
                getModel(node, model) + " USING *) " +
                StringUtils.addDoubleQuotes(_column);
            return sql;
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            // The partition name column takes the data type of the model's target.
            // findTargetMiningTypeFromModel must not return null here, or this throws a
            // NullPointerException.
            String targetDataType = findTargetMiningTypeFromModel(node, 
                model).getDataType();
            
            Attributes attributes = new Attributes();
            AttributeType predAtt = new AttributeType();
            predAtt.setName(_column);
            predAtt.setDataType(targetDataType);
            predAtt.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(predAtt);
            
            return attributes;
        }
    }
    
    /**
     * Holds only the lower bound, because the upper bound is passed to the base class as null.
     * getColumn and setColumn therefore read and rename the lower-bound column.
     */
    public static class RegressPredictionLowerBounds extends RegressPredictionBounds {

        public RegressPredictionLowerBounds(Double confidence, String loweBound) {
            super(confidence,loweBound,null);
        }

        @Override
        public String getColumn() {
            return _lowerBound;
        }
        @Override
        public void setColumn(String column) {
            _lowerBound = column;
        }
        /**
         * 
         * @return the attributes gnerated for this column.
         */
        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            // The bound column takes the data type of the model's target.
            String targetDataType = findTargetMiningTypeFromModel(node, 
                model).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();
            attribute.setName(_lowerBound);
            attribute.setDataType(targetDataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }
    
    /**
     * Mirror of RegressPredictionLowerBounds: the lower bound is null, and the column accessors
     * address the upper-bound name.
     */
    public static class RegressPredictionUpperBounds extends RegressPredictionBounds {

        public RegressPredictionUpperBounds(Double confidence, String upperBound) {
            super(confidence,null, upperBound);
        }

        @Override
        public String getColumn() {
            return _upperBound;
        }

        @Override
        public void setColumn(String column) {
            _upperBound = column;
        }
        /**
         * 
         * @return the attributes gnerated for this column.
         */
        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            String targetDataType = findTargetMiningTypeFromModel(node, 
                model).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();
            attribute.setName(_upperBound);
            attribute.setDataType(targetDataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }
    
    /**
     * Classification variant: it keeps the confidence, selected target and data of the base class,
     * and the upper bound is null.
     */
    public static class ClassPredictionLowerBounds extends ClassPredictionBounds {

        public ClassPredictionLowerBounds(Double confidence,
                                          Object selectedTarget, 
                                          Vector<Object> data,
                                          String lowerBound) {
            super(confidence, selectedTarget, data, lowerBound, null);
        }

        @Override
        public String getColumn() {
            return _lowerBound;
        }
        @Override
        public void setColumn(String column) {
            _lowerBound = column;
        }

        /**
         * 
         * @return the attributes gnerated for this column.
         */
        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            String targetDataType = findTargetMiningTypeFromModel(node, 
                model).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();
            attribute.setName(_lowerBound);
            attribute.setDataType(targetDataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }

    /**
     * Classification variant: it keeps the confidence, selected target and data of the base class,
     * and the lower bound is null.
     */
    public static class ClassPredictionUpperBounds extends ClassPredictionBounds {

        public ClassPredictionUpperBounds(Double confidence,
                                          Object selectedTarget, 
                                          Vector<Object> data, 
                                          String upperBound) {
            super(confidence, selectedTarget, data, null, upperBound);
        }

        @Override
        public String getColumn() {
            return _upperBound;
        }

        @Override
        public void setColumn(String column) {
            _upperBound = column;
        }
        /**
         * 
         * @return the attributes gnerated for this column.
         */
        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            String targetDataType = findTargetMiningTypeFromModel(node, 
                model).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();
            attribute.setName(_upperBound);
            attribute.setDataType(targetDataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }
    
    /**
     * Writes params into oc as exactly one output option. An unrecognised params type leaves oc
     * with the options below set to null and nothing set in their place.
     */
    public static void setPredictionFunctionParameters(ApplyOutputColumnsType.OutputColumn oc, 
                                                       Parameters params) {
        
        // Resets these twelve options so that a reused output column keeps only the kind chosen
        // below.
        oc.setClusterId(null);
        oc.setClusterProbability(null);
        oc.setClusterSet(null);
        oc.setFeatureId(null);
        oc.setFeatureSet(null);
        oc.setFeatureValue(null);
        oc.setPrediction(null);
        oc.setPredictionBounds(null);
        oc.setPredictionCost(null);
        oc.setPredictionDetails(null);
        oc.setPredictionProbability(null);
        oc.setPredictionSet(null);
        
        // Every option type gets a freshly built XML object. Nothing is shared between output
        // columns.
        if (params instanceof Prediction) {
            Prediction p = (Prediction) params;
            PredictionType predType = new PredictionType();
            PredictionType.CostOption costOption = 
                new PredictionType.CostOption();
            
            // cost options
            if (p.getUseCostType().compareTo("Model") == 0) {
                costOption.setModel(new PredictionType.CostOption.Model());
            }
            else {
                costOption.setNone(new PredictionType.CostOption.None());
            }
            predType.setCostOption(costOption);
            
            // column
            PredictionType.Column column = new PredictionType.Column();
            column.setName(p.getColumn());
            predType.setColumn(column);
            
            oc.setPrediction(predType);
        }
        else if (params instanceof PredictionDetails) {
            PredictionDetails pd = (PredictionDetails) params;
            PredictionDetailsType pdType = new PredictionDetailsType();
            PredictionDetailsType.Column column = 
                new PredictionDetailsType.Column();
            column.setName(pd.getColumn());
            // prediction sort
            column.setSort(ServerConstants.ApplyPredictionDetailsSort.
                toAlgorithm(pd.getSort()));
            
            column.setTopNValue(pd.getTopN());
            Object selectedTarget = pd.getSelectedTarget();
            if ((selectedTarget == TYPICAL_STR)) {
               selectedTarget = TYPICAL;
            }
            if ((selectedTarget == OUTLIER_STR)) {
                selectedTarget = OUTLIER;
            }
            // A null target is stored as null rather than as the text "null".
            column.setTargetValue(selectedTarget == null ? null 
                                 : selectedTarget.toString());
            pdType.setColumn(column);
            oc.setPredictionDetails(pdType);
        
        } else if (params instanceof ClusterId) {
            ClusterId c = (ClusterId) params;
            ClusterIdType cType = new ClusterIdType();
            ClusterIdType.Column column = new ClusterIdType.Column();
            column.setName(c.getColumn());
            cType.setColumn(column);
            oc.setClusterId(cType);
        
        } else if (params instanceof FeatureId) {
            FeatureId f = (FeatureId) params;
            FeatureIdType fId = new FeatureIdType();
            FeatureIdType.Column column = new FeatureIdType.Column();
            column.setName(f.getColumn());
            fId.setColumn(column);
            oc.setFeatureId(fId);
        
        } else if (params instanceof ClassPredictionLowerBounds) {
            ClassPredictionLowerBounds cpb = 
                    (ClassPredictionLowerBounds) params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            // Only the lower bound is written, and the upper bound stays unset on the XML column.
            column.setLowerBound(cpb.getLowerBound());
            Object selectedTarget = cpb.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                              : selectedTarget.toString());
            column.setConfidence(cpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
            
        } else if (params instanceof ClassPredictionUpperBounds) {
            ClassPredictionUpperBounds cpb = 
                    (ClassPredictionUpperBounds) params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            column.setUpperBound(cpb.getUpperBound());
            Object selectedTarget = cpb.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                              : selectedTarget.toString());
            column.setConfidence(cpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);

        } else if  (params instanceof RegressPredictionLowerBounds) {
            // A regression bound has no target value, so only the bound and the confidence are
            // stored.
            RegressPredictionLowerBounds rpb = 
                    (RegressPredictionLowerBounds) params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            column.setLowerBound(rpb.getLowerBound());
            column.setConfidence(rpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
        
        } else if (params instanceof RegressPredictionUpperBounds) {
            RegressPredictionUpperBounds rpb = 
                    (RegressPredictionUpperBounds)params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            column.setUpperBound(rpb.getUpperBound());
            column.setConfidence(rpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
            
        } else if (params instanceof ClassPredictionBounds) {
            ClassPredictionBounds cpb = 
                (ClassPredictionBounds)params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                new PredictionBoundsType.Column();
            column.setLowerBound(cpb.getLowerBound());
            column.setUpperBound(cpb.getUpperBound());
            Object selectedTarget = cpb.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                          : selectedTarget.toString());
            column.setConfidence(cpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
        
        } else if (params instanceof RegressPredictionBounds) {
            RegressPredictionBounds rpb = 
                (RegressPredictionBounds)params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                new PredictionBoundsType.Column();
            column.setLowerBound(rpb.getLowerBound());
            column.setUpperBound(rpb.getUpperBound());
            column.setConfidence(rpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
                        
        } else if (params instanceof PredictionCost) {
            PredictionCost pc = (PredictionCost) params;
            PredictionCostType pcType = new PredictionCostType();
            PredictionCostType.CostOption costOption = 
                new PredictionCostType.CostOption();
            
            // cost options
            if (pc.getUseCostType().compareTo("Model") == 0) {
                costOption.setModel(new PredictionCostType.CostOption.Model());
            }
            else {
                costOption.setNone(new PredictionCostType.CostOption.None());
            }
            pcType.setCostOption(costOption);
            
            // column
            PredictionCostType.Column column = 
                new PredictionCostType.Column();
            column.setName(pc.getColumn());
            
            // target value
            Object selectedTarget = pc.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                                 : selectedTarget.toString());
            pcType.setColumn(column);
            
            oc.setPredictionCost(pcType);

        } else if (params instanceof PredictionProbability) {
            PredictionProbability pp = (PredictionProbability) params;
            PredictionProbabilityType ppType = new PredictionProbabilityType();
            PredictionProbabilityType.Column column = 
                new PredictionProbabilityType.Column();
            column.setName(pp.getColumn());
            Object selectedTarget = pp.getSelectedTarget();
            // A target equal to the localized typical or outlier label is stored as its numeric
            // code, 1 or 0. For example, the typical label is written as "1". Other targets are
            // written through toString.
            if ((TYPICAL_STR.equals(selectedTarget))) {
                selectedTarget = TYPICAL;
            }
            if ((OUTLIER_STR.equals(selectedTarget))) {
                selectedTarget = OUTLIER;
            }
            column.setTargetValue(selectedTarget == null ? null 
                                  : selectedTarget.toString());
            ppType.setColumn(column);
            oc.setPredictionProbability(ppType);
                       
        } else if (params instanceof PredictionSet) {
            PredictionSet ps = (PredictionSet) params;
            PredictionSetType psType = new PredictionSetType();
            PredictionSetType.CostOption costOption = 
                new PredictionSetType.CostOption();
            
            // cost options
            if (ps.getUseCostType().compareTo("Model") == 0) {
                costOption.setModel(new PredictionSetType.CostOption.Model());
            }
            else {
                costOption.setNone(new PredictionSetType.CostOption.None());
            }
            psType.setCostOption(costOption);
            
            // column
            PredictionSetType.Column column = 
                new PredictionSetType.Column();
            column.setName(ps.getColumn());
            column.setTopNValue(ps.getTopN());
            column.setProbCutOff(ps.getCutOff());
            column.setCostCutOff(ps.getCostCutOff());
            
            psType.setColumn(column);
            
            oc.setPredictionSet(psType);
           
        } else if (params instanceof ClusterProbability) {
            ClusterProbability cp = (ClusterProbability) params;
            ClusterProbabilityType cpType = new ClusterProbabilityType();
            ClusterProbabilityType.Column column = 
                new ClusterProbabilityType.Column();
            column.setName(cp.getColumn());
            // A null cluster id is stored as null, and any other value is stored through toString.
            column.setClusterId(cp.getClusterId() == null ? null :
                cp.getClusterId().toString());
            cpType.setColumn(column);
            oc.setClusterProbability(cpType);

        } else if (params instanceof ClusterSet) {
            ClusterSet cs = (ClusterSet) params;
            ClusterSetType csType = new ClusterSetType();
            ClusterSetType.Column column = 
                new ClusterSetType.Column();
            column.setName(cs.getColumn());
            column.setTopNValue(cs.getTopN());
            column.setCutOffValue(cs.getCutOff());
            
            csType.setColumn(column);
            oc.setClusterSet(csType);

        } else if (params instanceof ClusterDetails) {
            ClusterDetails cd = (ClusterDetails) params;
            ClusterDetailsType cdType = new ClusterDetailsType();
            ClusterDetailsType.Column column = 
                new ClusterDetailsType.Column();
            column.setName(cd.getColumn());

            // prediction sort
            column.setSort(ServerConstants.ApplyPredictionDetailsSort.
                toAlgorithm(cd.getSort()));

            column.setTopNValue(cd.getTopN());
            // For cluster details, the selected target is stored as the cluster id, not as a
            // target value.
            column.setClusterId((cd.getSelectedTarget() == null ? null : 
                cd.getSelectedTarget().toString()));
            cdType.setColumn(column);
            oc.setClusterDetails(cdType);

        } else if (params instanceof ClusterDistance) {
            ClusterDistance cd = (ClusterDistance) params;
            ClusterDistanceType cdType = new ClusterDistanceType();
            ClusterDistanceType.Column column = 
                new ClusterDistanceType.Column();
            column.setName(cd.getColumn());
            column.setClusterId((cd.getClusterId() == null ? null : 
                cd.getClusterId().toString()));
            cdType.setColumn(column);
            oc.setClusterDistance(cdType);

        } else if (params instanceof FeatureValue) {
            FeatureValue fv = (FeatureValue) params;
            FeatureValueType fvType = new FeatureValueType();
            FeatureValueType.Column column = 
                new FeatureValueType.Column();
            column.setName(fv.getColumn());
            column.setFeatureId(fv.getFeatureId() == null ? null : 
                fv.getFeatureId().toString());
            fvType.setColumn(column);
            oc.setFeatureValue(fvType);

        } else if (params instanceof FeatureSet) {
            FeatureSet fs = (FeatureSet) params;
            FeatureSetType fsType = new FeatureSetType();
            FeatureSetType.Column column = 
                new FeatureSetType.Column();
            column.setName(fs.getColumn());
            column.setTopNValue(fs.getTopN());
            column.setCutOffValue(fs.getCutOff());
            fsType.setColumn(column);
            oc.setFeatureSet(fsType);

        } else if (params instanceof FeatureDetails) {
            FeatureDetails fd = (FeatureDetails) params;
            FeatureDetailsType fdType = new FeatureDetailsType();
            FeatureDetailsType.Column column = new FeatureDetailsType.Column();
            column.setName(fd.getColumn());

            // prediction sort
            column.setSort(ServerConstants.ApplyPredictionDetailsSort.
                toAlgorithm(fd.getSort()));

            column.setTopNValue(fd.getTopN());
            // For feature details, the selected target is stored as the feature id.
            column.setFeatureId((fd.getSelectedTarget() == null ? 
                null : fd.getSelectedTarget().toString()));
            fdType.setColumn(column);
            oc.setFeatureDetails(fdType);

        } else if (params instanceof PartitionNameParameter) {
            PartitionNameParameter pn = (PartitionNameParameter) params;
            PartitionNameType pnType = new PartitionNameType();
            PartitionNameType.Column column = 
                new PartitionNameType.Column();
            column.setName(pn.getColumn());            
            pnType.setColumn(column);
            oc.setPartitionName(pnType);
        }
    }
    
    /**
     * Returns the models referenced by the output columns as lineage sources.
     */
    @Override
    public ArrayList<SourceDefinition> getLineageSources() {
        
        // One lineage source per distinct model. Several output columns that use the same model
        // give a single entry.
        ArrayList<SourceDefinition> lineageSources = 
                new ArrayList<SourceDefinition>();
        
        // getData() must hold an ApplyNodeType whose output columns list is not null. If the list
        // is empty, the result is an empty list.
        ApplyNodeType applyData = (ApplyNodeType) getData();
        ApplyOutputColumnsType cols = applyData.getOutputColumns();
        List<ApplyOutputColumnsType.OutputColumn> outputCols  = cols.getOutputColumn();
        
        for (ApplyOutputColumnsType.OutputColumn outputColumn : outputCols) {
            // Every output column must reference a model, because a null reference throws a
            // NullPointerException here.
            RefModelType modelRef = outputColumn.getModel();
            SourceDefinition lineageSource = 
                new SourceDefinition(this, modelRef.getSchema(), 
                                     modelRef.getName(), 
                                     DatabaseObjectType.MODEL);
            // Duplicates are judged by isSourceContained, and first-seen order is kept.
            if (!isSourceContained(lineageSources, lineageSource)) {
                lineageSources.add(lineageSource);
            }
        }
        return lineageSources;
    }
    
    /**
     * Checks the legacy outputtype compatibility switch
     */
    public boolean isEnableLegacyApplyOutputTypes() 
    {
        return _isEnableLegacyApplyOutputTypes;
    }
    /**
     * Checks whether the connection in use is to a DB running 12g
     */
    public boolean is12gDB() 
    {
        return _is12gDB;
    }
    /**
     * Both flags stay false unless another part of this class sets them.
     */
    private boolean _isEnableLegacyApplyOutputTypes;
    private boolean _is12gDB;
    
    /**
     * Pairs a target's data type with its mining type. Both values are fixed at construction.
     */
    private static class TargetInfo {
        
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
        
        String _dataType;
        String _miningType;
    }
    
    /**
     * Localized display labels for the typical and outlier target choices. They are read once,
     * when the class loads, from the CoefficientsLrb resources.
     */
    public static final String TYPICAL_STR = 
        CoefficientsLrb.get("TARGET_VALUE_TYPICAL");
    public static final String OUTLIER_STR = 
        CoefficientsLrb.get("TARGET_VALUE_OUTLIER");

    /**
     * Numeric codes stored in place of the localized labels: typical is 1 and outlier is 0.
     */
    public static final Integer TYPICAL = 1;
    public static final Integer OUTLIER = 0;    
}
