package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ide.Context;

/**
 * Working copy of the prediction node's targets and output columns while the editor is open. Both
 * table models are rebuilt rather than updated, so callers must fetch them again after each
 * change.
 */
public class PredictionEditorState extends DynamicNodeEditorState {
    // Decisions by user in the UI
    private TargetAttributes _targetAttributes;
    private PredictionAttributesType _predictionAttributes;
    // The _mapTargetToDynamicApplyOutputColumns helps in associating Target Outputs
    // with the outputs defined in the _dynamicApplyOutputColumns list
    private Map<String, List<DynamicApplyOutputColumnType>> _mapTargetToDynamicApplyOutputColumns = new HashMap<String, List<DynamicApplyOutputColumnType>>();
    private PredictionTargetsTableModel _tableModelPredictionTargets;
    private PredictionOutputsTableModel _tableModelPredictionOutputs;

    /**
     * Initialize the settings and table models.
     * @param context
     * @param node
     * @param predictionNodeType
     */
    public PredictionEditorState(Context context,
                                   DynamicPredictionNode node,
                                   DynamicPredictionNodeType predictionNodeType) {
        // The base settings come from the prediction node type; getBaseSettings() below reads the
        // output columns from them.
        super(context, node, predictionNodeType.getDynamicNodeBaseSettings());

        // Initialize supervised-specific stuff.
        _predictionAttributes = predictionNodeType.getPredictionAttributes();
        _targetAttributes = _predictionAttributes.getTargetAttributes();
        /*
         * The default format of the outputs is in the format
         * FUNCTION_OUTPUT, FUNCTION_OUTPUT_DETAILS, FUNCTION_PROBABILITY
         */
        _dynamicApplyOutputColumns =
                getBaseSettings().getDynamicApplyOutputColumns();
        // This has to run after _dynamicApplyOutputColumns is assigned, because it iterates that
        // list.
        constructDynamicApplyOutputColumnMaps();
        // Input attributes are required for getting details on the target.
        _mapInputMiningAttributes = new HashMap();
        List<MiningAttributeType> miningAttributeList = getMiningAttributes().getMiningAttribute();
        for (MiningAttributeType miningAttribute : miningAttributeList) {
            _mapInputMiningAttributes.put(miningAttribute.getName(), miningAttribute);
        }
        _tableModelPredictionTargets =
                new PredictionTargetsTableModel(_targetAttributes);
        // There are no target values yet, so null is passed; updatePredictionOutputsModel supplies
        // them later.
        _tableModelPredictionOutputs =
                new PredictionOutputsTableModel(_dynamicApplyOutputColumns,
                                                _mapInputMiningAttributes, null);
    }

    /**
     * Rebuilds the target-name-to-outputs index from _dynamicApplyOutputColumns, keeping list
     * order within each target's group. It must run after every change to that list, or
     * removeUnusedPredictionTargets and getResetList read stale groups.
     */
    @Override
    protected void constructDynamicApplyOutputColumnMaps() {

        // Clearing drops targets whose outputs have all gone; without it they would stay mapped to
        // removed outputs.
        if(!_mapTargetToDynamicApplyOutputColumns.isEmpty()) {
            _mapTargetToDynamicApplyOutputColumns.clear();
        }

        for(DynamicApplyOutputColumnType dynamicApplyOutputColumnType : _dynamicApplyOutputColumns.getDynamicApplyOutputColumn()) {
            String targetAttributeName = dynamicApplyOutputColumnType.getTargetAttributeName();
            List outputList = _mapTargetToDynamicApplyOutputColumns.get(targetAttributeName);
            if(outputList == null){
                outputList = new ArrayList();
                _mapTargetToDynamicApplyOutputColumns.put(targetAttributeName, outputList);
            }
            outputList.add(dynamicApplyOutputColumnType);
        }

    }

    // Methods for updating the state of the model, targets and outputs
    //-----------------------------------------------------------------

    /**
     * Update the Prediction Target attributes table model with the list of Targets.
     */
    public void updatePredictionTargetsModel() {
        // Regenerate the table
        _tableModelPredictionTargets =
                new PredictionTargetsTableModel(_targetAttributes);
    }

    /**
     * Updates the Outputs table model with the Targets and the generated Outputs.
     */
    @Override
    public void updatePredictionOutputsModel() {
        // A new model replaces the old one on every call, so a table still holding the old model
        // does not see the change.
        _tableModelPredictionOutputs =
                new PredictionOutputsTableModel(_dynamicApplyOutputColumns,
                                                _mapInputMiningAttributes, getAllTargetValues());
    }

    @Override
    public TargetAttributes getTargetAttributes() {
        return _targetAttributes;
    }

    /**
     * Returns the target based on the name queried.
     */
    public MiningAttributeType findTargetAttribute(String targetName) {
        // Linear search by name. It returns the first match, or null when no target has that name.
        MiningAttributeType target = null;
        List<MiningAttributeType> targetList = _targetAttributes.getMiningAttribute();
        for(MiningAttributeType miningAttributeType : targetList) {
            if(miningAttributeType.getName().equals(targetName)) {
                target = miningAttributeType;
                break;
            }
        }
        return target;
    }

    @Override
    public List<MiningAttributeType> getTargetAttributeList() {
        return _targetAttributes.getMiningAttribute();
    }

    /**
     * Removes the target from the list.
     * No checks are made for whether the target is configured or not.
     */
    public void removeTargetsFromList(List<MiningAttributeType> targetList) {
        // Only the targets are removed here; their outputs stay until
        // removeUnusedPredictionTargets is called.
        _targetAttributes.getMiningAttribute().removeAll(targetList);
        updatePredictionTargetsModel();
    }

    /**
     * This method goes through all the Targets stored in the model and
     * returns if target was configured as a target attribute.
     * @param miningAttributeToCheck
     * @return boolean indicating if the attribute is target.
     */
    @Override
    public boolean isTargetAttribute(MiningAttributeType miningAttributeToCheck) {
        // Matches by name, not identity, so a separate object with a target's name counts as a
        // target.
        boolean isTargetAttribute = false;
        List<MiningAttributeType> targetList = _targetAttributes.getMiningAttribute();
        for(MiningAttributeType miningAttributeType : targetList) {
            if(miningAttributeType.getName().equals(miningAttributeToCheck.getName())) {
                isTargetAttribute = true;
                break;
            }
        }
        return isTargetAttribute;
    }

    /**
     * Returns list of targets that are to be removed.
     * @param selectedAttributes
     * @return List of targets that are be removed
     */
    public List<MiningAttributeType> getListOfTargetsToRemove(List<MiningAttributeType> selectedAttributes) {
        // Returns the current targets whose names are not in the selection. Example: with targets
        // A, B, C and selection B, it returns A and C.
        List<MiningAttributeType> depvarList = new ArrayList();

        List<MiningAttributeType> miningAttributeList = _targetAttributes.getMiningAttribute();
        if((selectedAttributes == null) || (selectedAttributes.isEmpty())) {
            // With no selection every target is to be removed, and the live target list itself is
            // returned, not a copy.
            depvarList = miningAttributeList;
        } else {
            Map miningAttributeMap = new HashMap();
            for (MiningAttributeType miningAttribute : selectedAttributes) {
                miningAttributeMap.put(miningAttribute.getName(), miningAttribute);
            }

            // Gets the targets to remove
            for (MiningAttributeType miningAttribute : miningAttributeList) {
                MiningAttributeType attributeType = (MiningAttributeType)miningAttributeMap.get(miningAttribute.getName());
                if (null == attributeType) {
                    depvarList.add(miningAttribute);
                }
            }
        }
        return depvarList;
    }

    /**
     * Removes the functions that are impacted when targets are removed.
     * The function columns directly apply to the target values so if the target goes,
     * the functions go.
     * @param targetList The list of target attributes to be deleted
     */
    public void removeUnusedPredictionTargets(List<MiningAttributeType> targetList) {
        // Reads the index, so it must reflect the current output list.
        List<DynamicApplyOutputColumnType> outputListToBeRemoved =
                new ArrayList();

        for (MiningAttributeType miningAttributeType : targetList) {
            List outputList =
                _mapTargetToDynamicApplyOutputColumns.get(miningAttributeType.getName());
            if ((null != outputList) && (!outputList.isEmpty())) {
                outputListToBeRemoved.addAll(outputList);
            }
        }
        // The list edit and index rebuild are skipped when nothing depends on these targets; the
        // outputs model is rebuilt either way.
        if(!outputListToBeRemoved.isEmpty()) {
            _dynamicApplyOutputColumns.getDynamicApplyOutputColumn().
                    removeAll(outputListToBeRemoved);
            constructDynamicApplyOutputColumnMaps();
        }

        updatePredictionOutputsModel();

        // Each removed output goes to removeUniqueName only after the list and the model no longer
        // hold it.
        for(DynamicApplyOutputColumnType outputColumnType : outputListToBeRemoved) {
            removeUniqueName(outputColumnType);
        }

    }

    /**
     * Returns the list of functions that will be impacted if the user decides to change targets.
     * The return value will decide if the user is warned during a resetPredictionTargets()
     * @param targetList List of Targets selected by the user
     * @return List of functions whose outputs depend on these targets
     */
    public List<DynamicApplyOutputColumnType> getResetList(List<MiningAttributeType> targetList) {
        // Same lookup as removeUnusedPredictionTargets, but nothing changes. A non-empty result
        // means outputs would be lost.
        List<DynamicApplyOutputColumnType> outputListToBeRemoved =
                new ArrayList();

        for(MiningAttributeType miningAttributeType : targetList) {
            List outputList = _mapTargetToDynamicApplyOutputColumns.get(miningAttributeType.getName());
            if(null != outputList && !outputList.isEmpty()) {
                outputListToBeRemoved.addAll(outputList);
            }
        }

        return outputListToBeRemoved;
    }
    /**
     * If the list of targets is confirmed, then change the target attributes.
     * The affected outputs are removed and regenerated with the defaults.
     * @param newTargetList Targets that the user wants
     * @param outputListToBeRemoved List of functions which will be affected by this change.
     */
    public void resetPredictionTargets(List<MiningAttributeType> newTargetList,
                                       List<DynamicApplyOutputColumnType> outputListToBeRemoved) {
        // Only the mining type is copied onto existing targets matched by name. Names that are not
        // current targets are skipped here.
        for(MiningAttributeType newMiningAttributeType : newTargetList ) {
            MiningAttributeType miningAttributeType =
                findTargetAttribute(newMiningAttributeType.getName());
            if(miningAttributeType !=null ) {
                miningAttributeType.setMiningType(newMiningAttributeType.getMiningType());
            }
        }
        // The affected outputs are removed first, then defaults are generated for every target in
        // newTargetList and added. addPredictionTargets already rebuilds the index and the outputs
        // model.
        _dynamicApplyOutputColumns.getDynamicApplyOutputColumn().removeAll(outputListToBeRemoved);
        for(DynamicApplyOutputColumnType outputColumnType : outputListToBeRemoved) {
            removeUniqueName(outputColumnType);
        }
        List<DynamicApplyOutputColumnType> defaultOutputList =
                generateDefaultPredictionOutputs(newTargetList);
        addPredictionTargets(defaultOutputList);
        updatePredictionOutputsModel();
        constructDynamicApplyOutputColumnMaps();
    }

    /**
     * Adds a list of prediction outputs.
     * @param predictionTargets
     */
    public void addPredictionTargets(List<DynamicApplyOutputColumnType> predictionTargets) {
        // The index is rebuilt here before the model; addPredictionTarget does the same in the
        // other order. Both steps are needed after any add.
        _dynamicApplyOutputColumns.getDynamicApplyOutputColumn().addAll(predictionTargets);
        constructDynamicApplyOutputColumnMaps();
        updatePredictionOutputsModel();
    }

    /**
     * Adds a prediction output.
     * @param predictionTarget
     */
    public void addPredictionTarget(DynamicApplyOutputColumnType predictionTarget) {
        _dynamicApplyOutputColumns.getDynamicApplyOutputColumn().add(predictionTarget);
        updatePredictionOutputsModel();
        constructDynamicApplyOutputColumnMaps();
    }

    /**
     * Returns the selected attributes that are not yet targets.
     * @param selectedAttributes attributes selected by the user
     * @return List of new targets.
     */
    public List<MiningAttributeType> getListOfTargetsToAdd(List<MiningAttributeType> selectedAttributes) {
        // The inverse of getListOfTargetsToRemove: selected attributes whose names are not already
        // targets. Example: targets A, B and selection B, C return C. A null or empty selection
        // yields an empty list.
        List<MiningAttributeType> retList = new ArrayList();

        if((selectedAttributes == null) || (selectedAttributes.isEmpty())) {
            return retList;
        }

        Map miningAttributeMap = new HashMap(); // For storing the target-attributes

        List<MiningAttributeType> miningAttributeList = _targetAttributes.getMiningAttribute();

        for (MiningAttributeType miningAttribute : miningAttributeList) {
            miningAttributeMap.put(miningAttribute.getName(), miningAttribute);
        }

        // Generate the list of new targets - list of selected - list of current targets
        for (MiningAttributeType miningAttribute : selectedAttributes) {
            MiningAttributeType attributeType = (MiningAttributeType)miningAttributeMap.get(miningAttribute.getName());
            if (null == attributeType) {
                retList.add(miningAttribute);
            }
        }
        return retList;
    }

    /**
     * Returns the mining type of the named input attribute.
     */
    public String getAttributeMiningType(String attributeName) {
        // Throws NullPointerException when the name is not an input attribute.
        return _mapInputMiningAttributes.get(attributeName).getMiningType();
    }


    /**
     * @return _dynamicApplyOutputColumns.
     */
    public DynamicApplyOutputColumns getDynamicApplyOutputColumns() {
        return _dynamicApplyOutputColumns;
    }

    /**
     * @return _mapInputMiningAttributes.
     */
    public Map<String, MiningAttributeType> getMapInputMiningAttributes() {
        return _mapInputMiningAttributes;
    }

    /**
     * @return the _tableModelPredictionTargets
     */
    public PredictionTargetsTableModel getTableModelPredictionTargets() {
        return _tableModelPredictionTargets;
    }

    /**
     * Each attribute always gets a prediction output and a details output. It gets a probability
     * output only if its data type is character or its mining type is "Categorical". Example: one
     * numeric non-categorical target and one categorical target give 2 + 3 = 5 outputs.
     */
    public  List<DynamicApplyOutputColumnType> generateDefaultPredictionOutputs(List<MiningAttributeType> miningAttributeList) {
        List<DynamicApplyOutputColumnType> predictionTargetList = new ArrayList();

        for(MiningAttributeType miningAttributeType : miningAttributeList ) {
            DynamicApplyOutputColumnType defaultOutput =
                ColumnGeneratorHelper.generateDefaultPredictionOutput(miningAttributeType.getName(),
                _outputColumnNameGenerator, true);
            predictionTargetList.add(defaultOutput);

            DynamicApplyOutputColumnType defaultOutputDetails =
                ColumnGeneratorHelper.generateDefaultPredictionDetailsOutput(miningAttributeType.getName(), _outputColumnNameGenerator, true);
            predictionTargetList.add(defaultOutputDetails);

            if(DatabaseMetadataUtils.isACharacterOracleDataType(miningAttributeType.getDataType()) ||
               (miningAttributeType.getMiningType().equals("Categorical"))) {
                DynamicApplyOutputColumnType targetProbabilityOutput =
                ColumnGeneratorHelper.generateDefaultPredictionProbabilityOutput(miningAttributeType.getName(), _outputColumnNameGenerator, true);
                predictionTargetList.add(targetProbabilityOutput);

            }
         }

        return predictionTargetList;
    }

    /**
     * @see DynamicNodeEditorState#generateDynamicApplyOutputColumn(String, String)
     * */
    @Override
    public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(String attributeName,
                                                                       String functionName) {
        return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(attributeName, _outputColumnNameGenerator, functionName);
    }

    /**
     * @return the _tableModelPredictionOutputs
     */
    public PredictionOutputsTableModel getTableModelPredictionOutputs() {
        return _tableModelPredictionOutputs;
    }
    
    /**
     * @see DynamicNodeEditorState#getAllTargetValues
     */
    @Override
    public Map<String, Vector<Object>> getAllTargetValues() {
        // Relies on the node being the DynamicPredictionNode passed to the constructor.
        return ((DynamicPredictionNode)getNode()).getAllTargetValues();
    }
    
    /**
     * @see DynamicNodeEditorState#getNodeSpecificTargetValues
     */
    @Override
    public Vector<Object> getNodeSpecificTargetValues(String targetName) {
        return DynamicPredictionNode.getTargetValues(getAllTargetValues(), targetName);
    }
}
