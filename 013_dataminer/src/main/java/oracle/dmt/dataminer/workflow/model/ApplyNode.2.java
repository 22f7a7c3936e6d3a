package oracle.dmt.dataminer.workflow.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;

public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer {

    /**
     * Pair of data type and mining type for a model's target, as returned by
     * findTargetMiningTypeFromModel.
     */
    private static class TargetInfo {
        String _dataType;
        String _miningType;

        public TargetInfo(String dataType, String miningType) {
            _dataType = dataType;
            _miningType = miningType;
        }

        public String getDataType() { return _dataType; }

        public String getMiningType() { return _miningType; }
    }

    /**
     * Selects the older output types: NUMBER instead of BINARY_DOUBLE, and set type names without
     * the PD, VD or data type suffixes.
     */
    private boolean _isEnableLegacyApplyOutputTypes;
    private boolean _is12gDB;


    /**
     * Points output columns of the models in modelMap at their new references. When autoSpec is
     * on, it rewrites column names containing an old model name. It then passes the resulting
     * columns, with data types, to the children.
     */
    @Override
    public void refactorModelReferences(Node callerNode, Map<String, RefModelType> modelMap,
                                        boolean renamed) {

        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

        ApplyNodeType nodeObject = (ApplyNodeType)getData();

        // Edits go to this copy, and only the copy is handed to prepareUndo at the end; the node's
        // own output columns are only read here.
        ApplyOutputColumnsType outputColumnsEagerHolder = (ApplyOutputColumnsType)MetaDataHelper.copyMetadataObject(nodeObject.getOutputColumns());
        Map<String, AttributeType> columnAdditionMap = new HashMap<String, AttributeType>();
        // AutoSpec comes from the node's current columns. Column names are rewritten only when it
        // is YES and the model name actually changed.
        boolean autoSpec = nodeObject.getOutputColumns().getAutoSpec().equals(AutoSpecType.YES);

        List<ApplyOutputColumnsType.OutputColumn> outputColumns = outputColumnsEagerHolder.getOutputColumn();
        for (ApplyOutputColumnsType.OutputColumn outputColumn: outputColumns) {

           String dataType = null;
           String columnName = null;
           String newColumnName = null;
           String modelName = null;
           String newModelName = null;

           AttributeType pseudoAttribute = null;

           boolean hasModelNameChange = false;
           modelName = outputColumn.getModel().getName();

           // Columns of models not in the map are skipped entirely and get no entry in
           // columnAdditionMap.
           if (!modelMap.containsKey(modelName))
               continue; // The model does not match any renamed models

           RefModelType newRefModelType = modelMap.get(modelName);

           // The reference is replaced even when the name is unchanged, so later lookups on
           // outputColumn.getModel() see the mapped model.
           outputColumn.setModel(newRefModelType);
           newModelName = newRefModelType.getName();
           hasModelNameChange = !modelName.equals(newRefModelType.getName());

           // Prediction
           if (outputColumn.getPrediction() != null) {
               columnName =  outputColumn.getPrediction().getColumn().getName();

               TargetInfo targetInfo = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType);
               dataType = targetInfo.getDataType();


               if (autoSpec && hasModelNameChange) {
                    // String.replace rewrites every occurrence of the old model name. With M1
                    // renamed to M2, "CLAS_M1_PRED" becomes "CLAS_M2_PRED" and "M1_M1X" becomes
                    // "M2_M2X". A name without "M1" keeps its text but still counts as renamed.
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getPrediction().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getPredictionBounds() != null) {
               // For classification the bound type is fixed by the legacy flag. Otherwise it
               // follows the target's data type.
               if (outputColumn.getModel().getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
                   dataType =  this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
               } else {
                   TargetInfo targetInfo = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType);
                   dataType = targetInfo.getDataType();
               }

               // Each bound becomes its own pseudo attribute here, because one output column can
               // carry both a lower and an upper bound column.
               if (outputColumn.getPredictionBounds().getColumn().getLowerBound() != null) {
                   pseudoAttribute = new AttributeType();

                   columnName = outputColumn.getPredictionBounds().getColumn().getLowerBound();

                   if (autoSpec && hasModelNameChange) {
                        newColumnName = columnName.replace(modelName, newModelName);
                        pseudoAttribute.setName(newColumnName);
                        outputColumn.getPredictionBounds().getColumn().setLowerBound(newColumnName);
                   } else {
                        pseudoAttribute.setName(columnName);
                   }

                   pseudoAttribute.setDataType(dataType);
                   pseudoAttribute.setStatus(AttributeStatus.VALID);

                   // if multiple ranges reference the same column, only need one entry
                   columnAdditionMap.put(columnName, pseudoAttribute);
               }

               if (outputColumn.getPredictionBounds().getColumn().getUpperBound() != null) {
                   pseudoAttribute = new AttributeType();

                   columnName = outputColumn.getPredictionBounds().getColumn().getUpperBound();

                   if (autoSpec && hasModelNameChange) {
                        newColumnName = columnName.replace(modelName, newModelName);
                        pseudoAttribute.setName(newColumnName);
                        outputColumn.getPredictionBounds().getColumn().setUpperBound(newColumnName);
                   } else {
                        pseudoAttribute.setName(columnName);
                   }

                   pseudoAttribute.setDataType(dataType);
                   pseudoAttribute.setStatus(AttributeStatus.VALID);

                   columnAdditionMap.put(columnName, pseudoAttribute);
               }
           } else if (outputColumn.getPredictionCost() != null) {
               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
               columnName = outputColumn.getPredictionCost().getColumn().getName();

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getPredictionCost().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getPredictionDetails() != null) {
               columnName = outputColumn.getPredictionDetails().getColumn().getName();

               // Details are XMLTYPE on a 12g database and VARCHAR2 otherwise.
               dataType = _is12gDB ? "XMLTYPE" : "VARCHAR2";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getPredictionDetails().getColumn().setName(newColumnName);
              }
           } else if (outputColumn.getPredictionProbability() != null ) {
               columnName = outputColumn.getPredictionProbability().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getPredictionProbability().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getPredictionSet() != null) {
               columnName = outputColumn.getPredictionSet().getColumn().getName();

               TargetInfo targetInfo = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType);
               String targetMiningType = targetInfo.getMiningType();
               String targetDataType = targetInfo.getDataType();

               // outputColumn.getModel() is already the mapped model set above, so cost is checked
               // on the new reference.
               boolean cost = doesModelCostExist(this, outputColumn.getModel());
               // Only an exact "Categorical" selects the categorical set types. Every other mining
               // type takes the numeric branch.
               if (targetMiningType.equals("Categorical")) {
                   if (cost) {
                       dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_CAT_COST" : "ODMR_PREDICTION_SET_CAT_COSTPD";
                   } else {
                       dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_CAT" : "ODMR_PREDICTION_SET_CATPD";
                   }
               } else {
                   if (cost) {
                       // In non-legacy mode the numeric set type carries a suffix for the target
                       // data type: D for BINARY_DOUBLE, F for BINARY_FLOAT, N for anything else.
                       // Legacy mode uses one type for all three.
                       if ("BINARY_DOUBLE".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTD";
                       } else if ("BINARY_FLOAT".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTF";
                       } else {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTN";
                       }
                   } else {
                       if ("BINARY_DOUBLE".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_D";
                       } else if ("BINARY_FLOAT".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_F";
                       } else {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
                       }
                   }
               }


               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getPredictionSet().getColumn().setName(newColumnName);
              }
           } else if (outputColumn.getClusterId() != null) {
               columnName = outputColumn.getClusterId().getColumn().getName();

               dataType =  "NUMBER";

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getClusterId().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterProbability() != null) {
               columnName = outputColumn.getClusterProbability().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getClusterProbability().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterSet() != null) {
               columnName = outputColumn.getClusterSet().getColumn().getName();

               String targetMiningType = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType).getMiningType();
               if (targetMiningType.equals("Categorical")) {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_CAT" : "ODMR_CLUSTER_SET_CATPD";
               } else {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_NUM" : "ODMR_CLUSTER_SET_NUMPD";
               }


               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getClusterSet().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterDetails() != null) {
               columnName = outputColumn.getClusterDetails().getColumn().getName();

               dataType = "XMLTYPE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getClusterDetails().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterDistance() != null) {
               columnName = outputColumn.getClusterDistance().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getClusterDistance().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureId() != null) {
               columnName = outputColumn.getFeatureId().getColumn().getName();

               dataType =  "NUMBER";

               if (autoSpec && hasModelNameChange) {
                  newColumnName = columnName.replace(modelName, newModelName);
                  outputColumn.getFeatureId().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureSet() != null) {
               columnName = outputColumn.getFeatureSet().getColumn().getName();

               String targetMiningType = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType).getMiningType();
               if (targetMiningType.equals("Categorical")) {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_FEATURE_SET_CAT" : "ODMR_FEATURE_SET_CATVD";
               } else {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_FEATURE_SET_NUM" : "ODMR_FEATURE_SET_NUMVD";
               }


               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getFeatureSet().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureValue() != null) {
               columnName = outputColumn.getFeatureValue().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getFeatureValue().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureDetails() != null) {
               columnName = outputColumn.getFeatureDetails().getColumn().getName();

               dataType = "XMLTYPE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getFeatureDetails().getColumn().setName(newColumnName);
               }
           }

           // Bounds were already added per bound column above. A column that matched no branch has
           // both values null and is dropped.
           if (outputColumn.getPredictionBounds() != null
               || (newColumnName == null && dataType == null)) {
               // Bounds were already recorded above, or nothing was resolved for this column.
               continue;
            }

            pseudoAttribute = new AttributeType();
            if (newColumnName != null)
                pseudoAttribute.setName(newColumnName);
            else
                pseudoAttribute.setName(columnName);
            pseudoAttribute.setDataType(dataType);
            pseudoAttribute.setStatus(AttributeStatus.VALID);

            // Keyed by the old name even when renamed, matching the bounds entries above.
            columnAdditionMap.put(columnName, pseudoAttribute);
        }


        // The change set always goes through the undo filter, even when no column was renamed.
        undoFilter.prepareUndo(this, this.getContext(),
                "applyScoreOutputColumns", outputColumnsEagerHolder);

        // Children receive every resolved output column of the affected models, not only the
        // renamed ones.
        refactorChildrenAttributes(this, columnAdditionMap);
    }

    /**
     * Rebuilds the supplemental attribute list with the given name and data type changes applied.
     * It records each changed attribute under its old name and passes those to the children.
     */
    @Override
    public void refactorAttributes(Node callerNode, Map<String, AttributeType> attributeChanges) {
        Map<String, AttributeType> changes = new HashMap<String, AttributeType>();
        SupplementalAttributesType nodeObject = new SupplementalAttributesType();
        // AutoSpec NO makes the rebuilt list explicit rather than derived.
        nodeObject.setAutoSpec(AutoSpecType.NO);
        List<AttributeType> outputAttr = nodeObject.getAttribute();
        ApplyNodeType applyNode = (ApplyNodeType)getData();

        List<AttributeType> attrSupps = applyNode.getSupplementalAttributes().getAttribute();
        for (AttributeType item: attrSupps) {
            AttributeType item1 = (AttributeType)MetaDataHelper.copyMetadataObject(item);
            // Lookup is by the supplemental attribute's current name. Attributes absent from the
            // map are copied unchanged.
            AttributeType changedAttribute = attributeChanges.get(item.getName());
            if (changedAttribute != null) {
                // An entry that repeats the same name and data type is not treated as a change.
                if (!item.getName().equals(changedAttribute.getName())
                 || !item.getDataType().equals(changedAttribute.getDataType())) {
                     String oldName = item.getName();
                     item1.setName(changedAttribute.getName());
                     item1.setDataType(changedAttribute.getDataType());
                     changes.put(oldName, item1);
                }
            }
            // Every attribute is copied, changed or not, so the snapshot given to prepareUndo is
            // the complete list in the original order.
            outputAttr.add(item1);
        }

        if (applyNode.getCaseAttributes() != null) {
           List<String> attrsCase = applyNode.getCaseAttributes().getAttribute();
           if ( attrsCase != null && attrsCase.size() > 0 ) {
               // Only the first case attribute is looked up.
               AttributeType changedAttribute = attributeChanges.get(attrsCase.get(0));
               if (changedAttribute != null) {
                   // a changed case attribute clears the case attributes
                    applyNode.setCaseAttributes(new CaseAttributes());
               }
           }
        }

        // With no supplemental change there is no undo step and no child refactoring.
        if ( changes.isEmpty()) {
            return;
        }

        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        undoFilter.prepareUndo(this, this.getContext(),
                                    "applySupplementalColumns",
                                    nodeObject);
        refactorChildrenAttributes(this, changes);
    }
}
