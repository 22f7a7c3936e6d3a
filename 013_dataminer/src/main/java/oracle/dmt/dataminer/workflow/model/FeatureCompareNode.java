/*
 * Builds a workflow node that compares two inputs through a feature-extraction model and produces
 * SQL calling FEATURE_COMPARE over them. The node's XML-backed data holds a model signature, two
 * inputs and a list of supplemental pass-through columns; each input is either a data-source node
 * (aliased A and B in the SQL) or a list of typed-in custom values. Connection handlers admit up
 * to two data sources and one feature-extraction build or model node, copy a dropped source's id,
 * name and status into an input slot, and then call validate. validate keeps the signature rows
 * and both inputs' rows aligned, flags missing or mismatched parts INVALID with warnings, and on
 * success stores the SQL from generateSQLExpression. Row i of the signature, of input 1 and of
 * input 2 is treated as one mapped attribute, so any insert or removal must touch all three lists
 * together.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.featureCompare.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.InputSourceType.Custom;
import oracle.dmt.dataminer.workflow.xmlschema.InputSourceType.DataSource;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSignatureType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;

/**
 * Inherits getData, findParentNodes, addMessage, setState, getContext and
 * wrapExpressionInWithClause; getData is cast to FeatureCompareNodeType everywhere, so the node's
 * data must be of that type.
 */
public class FeatureCompareNode extends AbstractTransformNode {

    public static final String FEATURE_COMPARE_MODEL_SIGNATURE = "featureCompareModelSignature";
    public static final String FEATURE_COMPARE_DATA_INPUT_1    = "featureCompareDataInput1";
    public static final String FEATURE_COMPARE_DATA_INPUT_2    = "featureCompareDataInput2";
    public static final String FEATURE_COMPARE_OUTPUT_COLUMN   = "featureCompareOutputColumns";
    public static final String FEATURE_COMPARE_SUPPLEMENTAL_ATTRIBUTES = "featureCompareSupplementalAttributes";

    /**
     * Selects the input slot copyNodeMetaDataToInput writes to; INPUT_1 picks data input 1 and any
     * other value falls back to data input 2.
     */
    public static enum DataInput { INPUT_1, INPUT_2 };

    public FeatureCompareNode(String nodeId, NodeType data, Context context) {
        super(nodeId, data, context);
    }

    /**
     * Fills a freshly created node with blank defaults so every later getter chain (model
     * signature, both inputs, output column, supplemental attributes) finds a non-null object to
     * work on.
     */
    protected void initNewInstance(Context context) {
        super.initNewInstance(context);
        // The model starts with empty schema, name and id and an INVALID status; the empty name
        // makes validate report FEATURE_COMPARE_NO_MODEL until a model is chosen, and the empty
        // schema makes generateSQLExpression leave the model name unqualified.
        ModelInfoType model = new ModelInfoType();
        model.setSchema("");
        model.setName("");
        model.setMiningFunction(MiningFunctionType.FEATURE_EXTRACTION);
        model.setStatus(RefModelStatusType.INVALID);
        model.setMiningAlgorithm(MiningAlgorithmType.ALL);
        model.setUseForOutput(false);
        model.setModelId("");

        ModelSignatureType modelSignature = new ModelSignatureType();
        modelSignature.setModel(model);
        modelSignature.setAttributes(new Attributes());

        // With AutoSpec YES and an empty name the output column starts unnamed; getAttributes and
        // generateSQLExpression use this name as it stands.
        FeatureCompareNodeType.OutputColumn outputColumns = new FeatureCompareNodeType.OutputColumn();
        outputColumns.setAutoSpec(AutoSpecType.YES);
        outputColumns.setName("");
        
        SupplementalAttributesType supplementalAttributes = 
                new SupplementalAttributesType();
        supplementalAttributes.setAutoSpec(AutoSpecType.YES);

        FeatureCompareNodeType featureCompareNode = (FeatureCompareNodeType)getData();
        featureCompareNode.setModelSignature(modelSignature);
        featureCompareNode.setDataInput1(new InputSourceType());
        featureCompareNode.setDataInput2(new InputSourceType());
        // Both inputs start without a data source, so validate skips the per-source checks and
        // handleNewConnectionFrom finds no filled slot to overwrite.
        featureCompareNode.getDataInput1().setDataSource(null);
        featureCompareNode.getDataInput2().setDataSource(null);
        // Each input gets its own Custom object and attribute list; sharing one would make a row
        // inserted for input 1 also appear in input 2 and break the row alignment that validate
        // relies on.
        Custom custom = new Custom();
        custom.setAttributes(new Custom.Attributes());
        featureCompareNode.getDataInput1().setCustom(custom);
        custom = new Custom();
        custom.setAttributes(new Custom.Attributes());
        featureCompareNode.getDataInput2().setCustom(custom);
        featureCompareNode.setOutputColumn(outputColumns);
        featureCompareNode.setSupplementalAttributes(supplementalAttributes);

        // The node starts INVALID; only a later validate call that passes every check sets READY.
        featureCompareNode.setStatus(NodeStatusType.INVALID);
    }

    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_FEATURE_COMPARE_NODE_NAME");
    }

    /**
     * Decides whether an incoming link is accepted: the superclass veto is final, then data
     * providers are accepted while fewer than two data sources are linked, and a
     * feature-extraction build node or a model node is accepted only while no build or model
     * parent exists.
     */
    public boolean isAllowedConnectionFrom(Node fromNode) {
        boolean canConnect = super.isAllowedConnectionFrom(fromNode);

        if (!canConnect) return canConnect;

        // findDataSourceNodes counts AbstractDataNode parents, so a third data provider falls
        // through to the build and model tests and is refused unless it is also one of those node
        // types.
        if((fromNode instanceof DataProvider) && (findDataSourceNodes().size() < 2))
            canConnect = true;
        else if(((fromNode instanceof FeatureExtractionBuildNode) || 
                 (fromNode instanceof ExplicitFeatureExtractionBuildNode)))
            canConnect = findBuildNode() == null;
        else if(fromNode instanceof ModelNode)
            canConnect = (findBuildNode() == null) && 
                ((ModelNodeType)fromNode.getData()).getMiningFunction().equals(MiningFunctionType.FEATURE_EXTRACTION);
        else
            canConnect = false;

        return canConnect;
    }

    /**
     * Returning true lets the editor attach the two data inputs and the model source to this
     * single node.
     */
    public boolean allowMoreThanOneInputNode() {
        return true;
    }

    public String getHelpTopic() {
        return "featurecompare_node";
    }

    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(),
                                             WorkflowEditorLrb.get("PALETTE_FEATURE_COMPARE_ICON"));
    }

    public URL getNodeIcon() {
        return this.getClass().getClassLoader().
            getResource(WorkflowEditorLrb.get("WORKFLOW_FEATURE_COMPARE_ICON"));
    }

    /**
     * After the superclass records the link, a dropped data provider may take over an input slot
     * that already has a data source, and the node is then revalidated.
     */
    public void handleNewConnectionFrom(Node fromNode) {
        super.handleNewConnectionFrom(fromNode);
        FeatureCompareNodeType featureCompareNode =
            (FeatureCompareNodeType)getData();
        //check if this is a data provider and it gets dropped on an empty input
        if ((fromNode instanceof DataProvider)) {
            //check if input 1 and 2 are already filled
            DataSource input1 = featureCompareNode.getDataInput1().getDataSource();
            DataSource input2 = featureCompareNode.getDataInput2().getDataSource();
            // Slots are judged only by whether a DataSource object exists; custom inputs have
            // none, so for them no metadata is copied and only validate runs.
            boolean input1NotNull = (input1 != null);
            boolean input2NotNull = (input2 != null);
            NodeType droppedNode = fromNode.getData();
            // With both slots filled, a node not already in either slot replaces the first INVALID
            // slot, input 1 winning when both are INVALID; if both are valid the drop changes no
            // slot.
            if (input1NotNull && input2NotNull) {
                //check ID mismatches
                if (idsDoesNotMatch(input1, droppedNode) &&
                    idsDoesNotMatch(input2, droppedNode)) {
                    //if one is INVALID, set it to that one
                    if (hasInvalidState(input1)) {
                        copyNodeMetaDataToInput(fromNode, DataInput.INPUT_1);
                    } else if (hasInvalidState(input2)) {
                        copyNodeMetaDataToInput(fromNode, DataInput.INPUT_2);
                    }
                    //if both are valid, do nothing since no 3rd input available
                }
            } else
    
                if (input1NotNull) {
                //check that this is not already input1 and that input1
                //is invalid
                if (idsDoesNotMatch(input1, droppedNode) &&
                    hasInvalidState(input1)) {
                    // With only input 1 filled, the new node takes it over only when it is a
                    // different node and the current source is INVALID; an empty input 2 is never
                    // filled here.
                    copyNodeMetaDataToInput(fromNode, DataInput.INPUT_1);
                }
            } else if (input2NotNull) {
                //check that this is not already input2 and that input2
                //is invalid
                if (idsDoesNotMatch(input2, droppedNode) &&
                    hasInvalidState(input2)) {
                    // Same rule as input 1 when only input 2 holds a data source.
                    copyNodeMetaDataToInput(fromNode, DataInput.INPUT_2);
                }
            }
        }
        // Runs even when no slot changed, so new model or build links are checked and attribute
        // statuses refreshed at once.
        validate(true);
    }

    /**
     * Check if the IDs differ
     */
    private boolean idsDoesNotMatch(DataSource input1,
                                    NodeType droppedNode) {
        // Compares the slot's stored node id with the dropped node's id; equal ids mean the drop
        // reconnects the node already in that slot.
        return !input1.getId().equals(droppedNode.getId());
    }

    /**
     * A slot counts as replaceable only when its stored status is INVALID, which validate sets
     * when the source node is no longer a parent.
     */
    private boolean hasInvalidState(DataSource input) {
        return NodeStatusType.INVALID.equals(input.getStatus());
    }

    /**
     * Copy the metadata for the Node to the selected Input
     */
    private void copyNodeMetaDataToInput(Node fromNode, DataInput input) {
        // Writes into the DataSource object already present in the chosen slot; callers only pass
        // slots they found non-null, and a slot without a DataSource would fail here.
        FeatureCompareNodeType featureCompareNode =
            (FeatureCompareNodeType)getData();
        InputSourceType inputToSet =
            featureCompareNode.getDataInput2();
        if (DataInput.INPUT_1.equals(input)) {
            inputToSet = featureCompareNode.getDataInput1();
        }
        DataSource dataSource = inputToSet.getDataSource();

        //copy metadata from fromNode to inputX
        NodeType nodeData = fromNode.getData();
        // Only id, name and status are copied; the slot's attribute rows and case attribute stay
        // as they were, so validate re-checks the old mappings against the new source's columns.
        dataSource.setId(nodeData.getId());
        dataSource.setName(nodeData.getName());
        dataSource.setStatus(nodeData.getStatus());
    }

    /**
     * Revalidation after a link is removed flags inputs whose source node is gone and the model if
     * its build node is gone.
     */
    public void handleRemoveConnectionFrom(Node fromNode) {
        super.handleRemoveConnectionFrom(fromNode);
        validate(true);
    }

    /**
     * Creates the placeholder row validate inserts into a data-source input: named with the
     * EMPTY_COMBO text and marked INVALID, so getMappedIndexes and hasValidMappedAttributes skip
     * it until a real column is mapped.
     */
    private DataSource.Attributes.Attribute getEmptyAttrDataSource() {
        DataSource.Attributes.Attribute emptyAttrDataSource = new DataSource.Attributes.Attribute();
        emptyAttrDataSource.setName(DialogsLrb.get("EMPTY_COMBO"));
        emptyAttrDataSource.setDataType("");
        emptyAttrDataSource.setAlias("");
        emptyAttrDataSource.setAnnotation("");
        emptyAttrDataSource.setDataTypeQualifier("");
        emptyAttrDataSource.setStatus(AttributeStatus.INVALID);
        emptyAttrDataSource.setSource("DATA_SOURCE");

        return emptyAttrDataSource;
    }

    /**
     * Placeholder row for a custom input; its value is the EMPTY_COMBO text, which the mapping
     * checks treat as unmapped.
     */
    private Custom.Attributes.Attribute getEmptyAttrCustom() {
        Custom.Attributes.Attribute emptyAttrCustom = new Custom.Attributes.Attribute();
        emptyAttrCustom.setValue(DialogsLrb.get("EMPTY_COMBO"));
        emptyAttrCustom.setSource("CUSTOM");

        return emptyAttrCustom;
    }

    /**
     * Runs the superclass checks, then checks the model reference, realigns the rows to the
     * model's attributes, checks each data input and at least one complete mapping, and finally
     * sets READY or INVALID; every failing check adds a warning and clears isValid.
     */
    public boolean validate(boolean doChildren) {
        boolean isValid = super.validate(doChildren);
        boolean addListOK = true;
        FeatureCompareNodeType validated = (FeatureCompareNodeType)getData();
        // Children are validated first, before this node's own checks.
        if (doChildren) {
            validateChildren();
        }

        //validate model reference
        if ((validated.getModelSignature() == null) ||
            (StringUtils.areEqual(validated.getModelSignature().getModel().getName(),
                                  DialogsLrb.get("EMPTY_COMBO"))) || 
            StringUtils.areEqual(validated.getModelSignature().getModel().getName(),"")){
            // No signature, an EMPTY_COMBO name or an empty name all mean no model is chosen; the
            // realignment below is then skipped entirely.
            isValid = false;
            addMessage("FEATURE_COMPARE_NO_MODEL", MessageEnumType.WARNING);
        } else {
            //validate model metadata
            List<MiningAttributeType> miningAttributes = 
                new ArrayList<MiningAttributeType>();
            //check if there is a build node present and not a model
            if ((findBuildNode() instanceof AbstractBuildNode) &&
                getAvailableModels().containsKey(validated.getModelSignature().getModel().getModelId())) {
                //use the inputs of the build node to get the mining attributes
                AbstractBuildNode buildNode = (AbstractBuildNode)findBuildNode();
                // With a build node as source, the model's attributes are the build node's model
                // input attributes, used without a database lookup.
                List<MiningAttributeType> buildNodeAttrs =
                    buildNode.getModelInputAttributes();
                miningAttributes.addAll(buildNodeAttrs);
            } else if((findBuildNode() instanceof AbstractModelNode) &&
                      getAvailableModels().containsKey(validated.getModelSignature().getModel().getModelId())) {
                // With a model node as source, the selected model's attributes are read from the
                // database over the current connection.
                Model model =
                    new Model(ConnectionFolder.getConnectionFolder(getContext()),
                              validated.getModelSignature().getModel().getSchema(),
                              validated.getModelSignature().getModel().getName());
                // If the lookup fails, the error is logged and the signature and mappings are left
                // as they are, since an empty miningAttributes would prune every row below.
                try {
                    List<MiningAttributeType> modelMiningAttributeTypes =
                        model.getMiningAttributeTypes();
                    for (MiningAttributeType miningAttributeType :
                         modelMiningAttributeTypes) {
                        // The attributes fetched from the database are normalised for display
                        // before use: no annotation, auto-prep on, status VALID, blank qualifier
                        // and alias.
                        miningAttributeType.setAnnotation("");
                        miningAttributeType.setAutoPrep("Yes");

                        //initialize other MiningAttributeType values for display purpose
                        miningAttributeType.setStatus(AttributeStatus.VALID);
                        miningAttributeType.setDataTypeQualifier("");
                        // The mining type is derived from each attribute's data type by
                        // getDefaultMiningType.
                        miningAttributeType.setMiningType(DatabaseMetadataUtils.getDefaultMiningType(miningAttributeType.getDataType()));
                        miningAttributeType.setAlias("");

                        miningAttributes.add(miningAttributeType);
                    }
                } catch (ODMrDAOException odmre) {
                    Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
                                                                    odmre.getStackTrace()[0].toString(),
                                                                    odmre);
                    // addListOK false keeps all three resize branches below from running, so the
                    // rows keep their previous shape.
                    addListOK = false;
                }

            } else {
                // Reached when the selected model id is not among getAvailableModels, for example
                // after its source node is unlinked or the model is not flagged for output.
                isValid = false;
                addListOK = false;
                addMessage("FEATURE_COMPARE_MISSING_MODEL", MessageEnumType.WARNING,
                           new String[]{validated.getModelSignature().getModel().getName()});
                //mark all attributes in the model signature as INVALID...display will be reddened
                for (AttributeType attributeType :
                     validated.getModelSignature().getAttributes().getAttribute()) {
                    attributeType.setStatus(AttributeStatus.INVALID);
                }
            }
            // Grow case: the model has more attributes than the signature, so missing ones are
            // inserted. Example: signature [AGE, INCOME], model [AGE, CITY, INCOME]; CITY is
            // missing at index 1 and becomes signature row 1, and both inputs get a new row 1.
            if (miningAttributes.size() > validated.getModelSignature().getAttributes().getAttribute().size() &&
                addListOK) {
                // Existing signature rows are indexed by name and reset to VALID, since they match
                // the current model.
                HashMap<String, AttributeType> storedAttr =
                    new HashMap<String, AttributeType>();

                for (int index = 0;
                     index < validated.getModelSignature().getAttributes().getAttribute().size();
                     index++) {
                    storedAttr.put(validated.getModelSignature().getAttributes().getAttribute().get(index).getName(),
                                   validated.getModelSignature().getAttributes().getAttribute().get(index));
                    validated.getModelSignature().getAttributes().getAttribute().get(index).setStatus(AttributeStatus.VALID);
                }

                // index follows the position in the model's attribute list, so each missing
                // attribute is inserted at the model's own position and earlier inserts shift
                // later rows in step.
                int index = 0;
                for (MiningAttributeType currentAttribute : miningAttributes) {
                    if (!storedAttr.containsKey(currentAttribute.getName())) {
                        // The new signature row is a copy of the model attribute rather than the
                        // MiningAttributeType instance itself.
                        AttributeType tempAttribute = new AttributeType();
                        tempAttribute.setAlias(currentAttribute.getAlias());
                        tempAttribute.setAnnotation(currentAttribute.getAnnotation());
                        tempAttribute.setDataType(currentAttribute.getDataType());
                        tempAttribute.setDataTypeQualifier(currentAttribute.getDataTypeQualifier());
                        tempAttribute.setName(currentAttribute.getName());
                        tempAttribute.setStatus(currentAttribute.getStatus());
                        //insert missing attribute
                        validated.getModelSignature().getAttributes().getAttribute().add(index,
                                                                                         tempAttribute);
                        //insert empty attributes for either custom or data source
                        if (validated.getDataInput1().getCustom() != null) {
                            //insert a custom attribute
                            validated.getDataInput1().getCustom().getAttributes().getAttribute().add(index,
                                                                                                     getEmptyAttrCustom());
                        } else {
                            //check if the map contains the data source
                            DataSource.Attributes.Attribute emptyAttrDataSource =
                                getEmptyAttrDataSource();
                            // If the input's source node is still linked, the placeholder is
                            // overwritten with the source column that has the same name and data
                            // type, so a matching column is mapped at once; with several matches
                            // the last one wins.
                            if (getDataSourcesMap().containsKey(validated.getDataInput1().getDataSource().getId())) {
                                //finds the corresponding attribute in the data source by name and
                                //data type, regardless of the order
                                for (AttributeType dataSourceAttribute :
                                     getDataSourcesMap().get(validated.getDataInput1().getDataSource().getId()).getAttributes().getAttribute()) {
                                    if (dataSourceAttribute.getName().equals(tempAttribute.getName()) &&
                                        dataSourceAttribute.getDataType().equals(tempAttribute.getDataType())) {
                                        emptyAttrDataSource.setAlias(dataSourceAttribute.getAlias());
                                        emptyAttrDataSource.setAnnotation(dataSourceAttribute.getAnnotation());
                                        emptyAttrDataSource.setDataType(dataSourceAttribute.getDataType());
                                        emptyAttrDataSource.setDataTypeQualifier(dataSourceAttribute.getDataTypeQualifier());
                                        emptyAttrDataSource.setName(dataSourceAttribute.getName());
                                        emptyAttrDataSource.setSource("DATA_SOURCE");
                                        emptyAttrDataSource.setStatus(dataSourceAttribute.getStatus());
                                    }
                                }
                            }
                            //insert an attribute from the data source
                            validated.getDataInput1().getDataSource().getAttributes().getAttribute().add(index,
                                                                                                         emptyAttrDataSource);
                        }
                        // Input 2 gets its row at the same index as input 1, by the same rules, so
                        // the three lists stay the same length.
                        if (validated.getDataInput2().getCustom() != null) {
                            //insert a custom attribute
                            validated.getDataInput2().getCustom().getAttributes().getAttribute().add(index,
                                                                                                     getEmptyAttrCustom());
                        } else {
                            //check if the map contains the data source
                            DataSource.Attributes.Attribute emptyAttrDataSource =
                                getEmptyAttrDataSource();
                            if (getDataSourcesMap().containsKey(validated.getDataInput2().getDataSource().getId())) {
                                //finds the corresponding attribute in the data source by name and
                                //data type, regardless of the order
                                for (AttributeType dataSourceAttribute :
                                     getDataSourcesMap().get(validated.getDataInput2().getDataSource().getId()).getAttributes().getAttribute()) {
                                    if (dataSourceAttribute.getName().equals(tempAttribute.getName()) &&
                                        dataSourceAttribute.getDataType().equals(tempAttribute.getDataType())) {

                                        emptyAttrDataSource.setAlias(dataSourceAttribute.getAlias());
                                        emptyAttrDataSource.setAnnotation(dataSourceAttribute.getAnnotation());
                                        emptyAttrDataSource.setDataType(dataSourceAttribute.getDataType());
                                        emptyAttrDataSource.setDataTypeQualifier(dataSourceAttribute.getDataTypeQualifier());
                                        emptyAttrDataSource.setName(dataSourceAttribute.getName());
                                        emptyAttrDataSource.setSource("DATA_SOURCE");
                                        emptyAttrDataSource.setStatus(dataSourceAttribute.getStatus());
                                    }
                                }
                            }
                            //insert an attribute from the data source
                            validated.getDataInput2().getDataSource().getAttributes().getAttribute().add(index,
                                                                                                         emptyAttrDataSource);
                        }
                    }
                    // index advances for every model attribute, including ones already present, so
                    // it stays equal to the position in the model's list.
                    index++;
                }
            } else if (miningAttributes.size() <
                       validated.getModelSignature().getAttributes().getAttribute().size() && addListOK){
                // Shrink case: attributes no longer in the model are removed. Example: model [AGE,
                // INCOME], signature [AGE, CITY, INCOME]; CITY fails the lookup and row 1 is
                // removed from the signature and from both inputs.
                HashMap<String, MiningAttributeType> storedAttr =
                    new HashMap<String, MiningAttributeType>();

                for (MiningAttributeType currentAttribute :
                     miningAttributes) {
                    storedAttr.put(currentAttribute.getName(),
                                   currentAttribute);
                    // This marks the model's attribute objects VALID; the signature rows that are
                    // kept are left with their current status.
                    currentAttribute.setStatus(AttributeStatus.VALID);
                }
                // Exactly one iterator of each pair is set, matching whether that input is custom
                // or a data source.
                Iterator<Custom.Attributes.Attribute> customData1 = null;
                Iterator<DataSource.Attributes.Attribute> databaseData1 = null;
                Iterator<Custom.Attributes.Attribute> customData2 = null;
                Iterator<DataSource.Attributes.Attribute> databaseData2 = null;

                if (validated.getDataInput1().getCustom() != null)
                    customData1 =
                            validated.getDataInput1().getCustom().getAttributes().getAttribute().iterator();
                else
                    databaseData1 =
                            validated.getDataInput1().getDataSource().getAttributes().getAttribute().iterator();
                if (validated.getDataInput2().getCustom() != null)
                    customData2 =
                            validated.getDataInput2().getCustom().getAttributes().getAttribute().iterator();
                else
                    databaseData2 =
                            validated.getDataInput2().getDataSource().getAttributes().getAttribute().iterator();


                // The signature and both inputs are walked in lockstep, one row each per step;
                // each input must have at least as many rows as the signature for next() to
                // succeed.
                for (Iterator<AttributeType> modelSignature =
                     validated.getModelSignature().getAttributes().getAttribute().iterator();
                     modelSignature.hasNext(); ) {
                    AttributeType currentAttribute = modelSignature.next();
                    if (customData1 != null)
                        customData1.next();
                    else
                        databaseData1.next();
                    if (customData2 != null)
                        customData2.next();
                    else
                        databaseData2.next();

                    // Removing through each iterator deletes the current row of all three lists
                    // together without a ConcurrentModificationException, and the remaining rows
                    // stay aligned.
                    if (!storedAttr.containsKey(currentAttribute.getName())) {
                        modelSignature.remove();
                        if (customData1 != null)
                            customData1.remove();
                        else
                            databaseData1.remove();
                        if (customData2 != null)
                            customData2.remove();
                        else
                            databaseData2.remove();
                    }
                }
            } else if(addListOK){
                // Equal counts count as matching: every signature row is set VALID without
                // comparing names.
                for (AttributeType storedAttribute :
                     validated.getModelSignature().getAttributes().getAttribute()) {
                    storedAttribute.setStatus(AttributeStatus.VALID);
                }
            }
        }

        //validate input data
        if (validated.getDataInput1().getDataSource() != null) {
            // Input 1's source node is no longer a parent, so the input, its mapped columns, its
            // case attribute and every supplemental column from A are marked INVALID.
            if (null != validated.getDataInput1().getDataSource() &&
                !getDataSourcesMap().containsKey(validated.getDataInput1().getDataSource().getId())) {
                isValid = false;
                addMessage("FEATURE_COMPARE_MISSING_DATA_SOURCE",
                           MessageEnumType.WARNING,
                           new String[]{validated.getDataInput1().getDataSource().getName()});
                //flag all input fields as INVALID
                for (DataSource.Attributes.Attribute nodeAttribute :
                     validated.getDataInput1().getDataSource().getAttributes().getAttribute()) {
                    nodeAttribute.setStatus(AttributeStatus.INVALID);
                }
                //mark each A attribute as invalid in the supplemental column, display will be reddened
                for (AttributeType supplementalAttribute :
                     validated.getSupplementalAttributes().getAttribute()) {
                    // Supplemental column names carry the input alias as a prefix, A. for input 1
                    // and B. for input 2.
                    if (supplementalAttribute.getName().startsWith("A.")) {
                        supplementalAttribute.setStatus(AttributeStatus.INVALID);
                    }
                }
                if (validated.getDataInput1().getDataSource().getCaseAttribute() !=
                    null) {
                    validated.getDataInput1().getDataSource().getCaseAttribute().setStatus(AttributeStatus.INVALID);
                }

                // This INVALID status is what makes handleNewConnectionFrom let a newly dropped
                // data provider take over this slot.
                validated.getDataInput1().getDataSource().setStatus(NodeStatusType.INVALID);
            } else {
                //validate mapped attributes
                validated.getDataInput1().getDataSource().setStatus(NodeStatusType.READY);
                // Columns of the linked source node, keyed by name, against which the mappings,
                // the supplemental columns and the case attribute are checked.
                Map<String, AttributeType> availableAttributes = 
                    getDataSourceAttributes(getDataSourcesMap().get(validated.getDataInput1().getDataSource().getId()));
                boolean hasAvailableAttributes = 
                    areMappedAttributesValid(validated.getDataInput1().getDataSource().getAttributes(), availableAttributes);
                boolean hasValidSupplemental =
                        areSupplementalAttributesValid(validated.getSupplementalAttributes().getAttribute(),
                                                       availableAttributes, "A.");
                // The input needs at least one mapped column that exists with the same data type,
                // and every supplemental A. column must exist in the source.
                if (!hasAvailableAttributes || !hasValidSupplemental) {
                    isValid = false;
                    addMessage("FEATURE_COMPARE_NO_AVAILABLE_ATTRIBUTES",
                               MessageEnumType.WARNING);
                }
                //check case node
                if (validated.getDataInput1().getDataSource().getCaseAttribute() ==
                    null) {
                    // A data-source input without a case attribute is invalid because
                    // generateSQLExpression joins and selects on it.
                    isValid = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR",
                               MessageEnumType.WARNING);

                } else {
                    // The case attribute is checked by name only, not by data type.
                    if (!availableAttributes.containsKey(validated.getDataInput1().getDataSource().getCaseAttribute().getName())) {
                        isValid = false;
                        addMessage("SAMPLE_INVAL_CASEID",
                                   MessageEnumType.WARNING);
                        validated.getDataInput1().getDataSource().getCaseAttribute().setStatus(AttributeStatus.INVALID);
                    } else {
                        validated.getDataInput1().getDataSource().getCaseAttribute().setStatus(AttributeStatus.VALID);
                    }
                }
            }
        }
        // Same checks for input 2, using the B. prefix for its supplemental columns.
        if (validated.getDataInput2().getDataSource() != null) {
            //validate data node
            if (!getDataSourcesMap().containsKey(validated.getDataInput2().getDataSource().getId())) {
                isValid = false;
                addMessage("FEATURE_COMPARE_MISSING_DATA_SOURCE",
                           MessageEnumType.WARNING,
                           new String[]{validated.getDataInput2().getDataSource().getName()});
                //flag all input fields as INVALID
                for (DataSource.Attributes.Attribute nodeAttribute :
                     validated.getDataInput2().getDataSource().getAttributes().getAttribute()) {
                    nodeAttribute.setStatus(AttributeStatus.INVALID);
                }
                //mark each B attribute as invalid in the supplemental column display will be reddened
                for (AttributeType supplementalAttribute :
                     validated.getSupplementalAttributes().getAttribute()) {
                    if (supplementalAttribute.getName().startsWith("B.")) {
                        supplementalAttribute.setStatus(AttributeStatus.INVALID);
                    }
                }

                if (validated.getDataInput2().getDataSource().getCaseAttribute() !=
                    null) {
                    validated.getDataInput2().getDataSource().getCaseAttribute().setStatus(AttributeStatus.INVALID);
                }
                validated.getDataInput2().getDataSource().setStatus(NodeStatusType.INVALID);
            } else {
                //validate mapped attributes
                validated.getDataInput2().getDataSource().setStatus(NodeStatusType.READY);
                Map<String, AttributeType> availableAttributes = 
                    getDataSourceAttributes(getDataSourcesMap().get(validated.getDataInput2().getDataSource().getId()));
                boolean hasAvailableAttributes = 
                    areMappedAttributesValid(validated.getDataInput2().getDataSource().getAttributes(), availableAttributes);
                boolean hasValidSupplemental =
                        areSupplementalAttributesValid(validated.getSupplementalAttributes().getAttribute(),
                                                       availableAttributes, "B.");
                if (!hasAvailableAttributes || !hasValidSupplemental) {
                    isValid = false;
                    addMessage("FEATURE_COMPARE_NO_AVAILABLE_ATTRIBUTES",
                               MessageEnumType.WARNING);
                }
                //check case node
                if (validated.getDataInput2().getDataSource().getCaseAttribute() ==
                    null) {
                    isValid = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR",
                               MessageEnumType.WARNING);

                } else {
                    if (!availableAttributes.containsKey(validated.getDataInput2().getDataSource().getCaseAttribute().getName())) {
                        isValid = false;
                        addMessage("SAMPLE_INVAL_CASEID",
                                   MessageEnumType.WARNING);
                        validated.getDataInput2().getDataSource().getCaseAttribute().setStatus(AttributeStatus.INVALID);
                    } else {
                        validated.getDataInput2().getDataSource().getCaseAttribute().setStatus(AttributeStatus.VALID);
                    }
                }
            }
        }

        // At least one row must be mapped on both sides: a data-source input supplies its
        // DataSource rows, otherwise its custom rows, so the two lists compared may be of
        // different kinds.
        if (!hasValidMappedAttributes(validated.getDataInput1()
                                              .getDataSource() != null ?
                                      validated.getDataInput1().getDataSource().getAttributes().getAttribute() :
                                      validated.getDataInput1().getCustom().getAttributes().getAttribute(),
                                      validated.getDataInput2().getDataSource() !=
                                      null ?
                                      validated.getDataInput2().getDataSource().getAttributes().getAttribute() :
                                      validated.getDataInput2().getCustom().getAttributes().getAttribute())) {
            isValid = false;
            addMessage("FEATURE_COMPARE_NO_MAPPED_ATTRIBUTES",
                       MessageEnumType.WARNING);
        }

        // SQL is regenerated only for a valid node; an invalid node keeps whatever SQL expression
        // it stored before.
        if (isValid){
            validated.setStatus(NodeStatusType.READY);
            validated.setSQLExpression(generateSQLExpression());
        } else
            validated.setStatus(NodeStatusType.INVALID);
        // setState mirrors the result on the node in the workflow, while validated.setStatus
        // updates the stored data.
        setState(isValid);

        return isValid;
    }

    /**
     * Resets every mapped row of one data-source input to VALID, then marks INVALID each
     * non-placeholder row whose column is missing from the source or has a different data type;
     * returns true when at least one real row passed.
     */
    private boolean areMappedAttributesValid
            (DataSource.Attributes mappedAttributes,  Map<String, AttributeType> availableAttributes) {
        
        int validCount = 0;
        boolean valid = false;
        
        for (DataSource.Attributes.Attribute nodeAttribute :
             mappedAttributes.getAttribute()) {
            nodeAttribute.setStatus(AttributeStatus.VALID);
            // Placeholder rows stay VALID here but are not counted, so a list of only placeholders
            // returns false.
            if (!nodeAttribute.getName().equals(DialogsLrb.get("EMPTY_COMBO"))) {
                //ensure both the name and data type are identical
                if (!availableAttributes.containsKey(nodeAttribute.getName()) ||
                    !availableAttributes.get(nodeAttribute.getName()).getDataType().equals(nodeAttribute.getDataType())) {
                    nodeAttribute.setStatus(AttributeStatus.INVALID);
                } else if(nodeAttribute.getStatus().equals(AttributeStatus.VALID))
                    validCount++;
                    
            }
        }
        // Example: rows AGE(NUMBER) matching the source, CITY missing from it, and one placeholder
        // give validCount 1 and true, with CITY now INVALID.
        valid = validCount > 0;
        return valid;
    }
    
    /**
     * Checks only supplemental columns whose names start with the given alias prefix; each is
     * reset to VALID and flagged INVALID if the source lacks it; returns false if any is missing.
     */
    private boolean areSupplementalAttributesValid
           (List<AttributeType> supplementalAttributes, Map<String, AttributeType> availableAttributes,
            String column) {
        boolean isValid = true;
        for (AttributeType supplementalAttribute :
             supplementalAttributes) {
            if (supplementalAttribute.getName().startsWith(column)) {
                supplementalAttribute.setStatus(AttributeStatus.VALID);
                //take off the prefix so the name can be looked up
                if (!availableAttributes.containsKey(supplementalAttribute.getName().substring(2))) {
                    isValid = false;
                    supplementalAttribute.setStatus(AttributeStatus.INVALID);
                }
            }
        }
        return isValid;
    }
    
    /**
     * Builds a name-to-attribute map of a source node's columns; with duplicate names the last one
     * wins.
     */
    private Map<String, AttributeType> getDataSourceAttributes(AbstractDataNode dataSourceNode) {
        Map<String, AttributeType> availableAttributes = 
            new HashMap<String,AttributeType>();
        for (AttributeType nodeAttribute :
             dataSourceNode.getAttributes().getAttribute()) {
            availableAttributes.put(nodeAttribute.getName(), nodeAttribute);
        }
        return availableAttributes;                                        
    }
    
    /**
     * Returns true as soon as one row index has a non-placeholder, VALID entry on both sides;
     * custom rows have no status and count as VALID.
     */
    private boolean hasValidMappedAttributes(List<? extends Object> firstInput, 
                                             List<? extends Object> secondInput) {
        boolean hasValidMapped = false;
        int index = 0;
        // The loop is bounded by the first list's size and reads the second list at the same
        // index, relying on the row alignment kept by validate.
        while ((index < firstInput.size()) && !hasValidMapped) {
            boolean firstIsSource =
                (firstInput.get(index) instanceof DataSource.Attributes.Attribute);
            boolean secondIsSource =
                (secondInput.get(index) instanceof DataSource.Attributes.Attribute);
            String attrA =
                firstIsSource ? ((DataSource.Attributes.Attribute)firstInput.get(index)).getName() :
                ((Custom.Attributes.Attribute)firstInput.get(index)).getValue();
            String attrB =
                secondIsSource ? ((DataSource.Attributes.Attribute)secondInput.get(index)).getName() :
                ((Custom.Attributes.Attribute)secondInput.get(index)).getValue();
            AttributeStatus statusA =
                firstIsSource ? ((DataSource.Attributes.Attribute)firstInput.get(index)).getStatus() :
                AttributeStatus.VALID;
            AttributeStatus statusB =
                secondIsSource ? ((DataSource.Attributes.Attribute)secondInput.get(index)).getStatus() :
                AttributeStatus.VALID;
            if (!attrA.equals(DialogsLrb.get("EMPTY_COMBO")) &&
                !attrB.equals(DialogsLrb.get("EMPTY_COMBO")) &&
                statusA.equals(AttributeStatus.VALID) &&
                statusB.equals(AttributeStatus.VALID)) {
                hasValidMapped = true;
            }
            index++;
        }
        return hasValidMapped;
    }

    /**
     * Lists partition column names for the model: from the linked build node's partition
     * expressions, or, for a model node, from the named model in the database; any other case, or
     * a failed lookup, returns an empty list.
     */
    public List<String> getPartitionAttributes(ModelSignatureType model) {
        List<String> partitionAttributes = new ArrayList<String>();
        //check if build node
        if (findBuildNode() instanceof AbstractBuildNode) {
            PartitionExpressions partitionExpressionsContainer =
                ((BuildNodeType)((AbstractBuildNode)findBuildNode()).getData()).getPartitionExpressions();
            if (partitionExpressionsContainer != null) {
                List<PartitionExpressionType> partitionExpressions =
                    partitionExpressionsContainer.getPartitionExpression();

                for (PartitionExpressionType partitionExpression :
                     partitionExpressions) {
                    partitionAttributes.add(partitionExpression.getPartitionAttribute().getName());
                }
            }
        } else if (findBuildNode() instanceof AbstractModelNode){
            // Only in this branch is the model argument used, for its schema and name.
            try {
                //obtain all the partition columns from the model
                List<String> modelPartitions =
                    Model.getModelPartitions(ConnectionFolder.getConnectionFolder(getContext()),
                                                                                               model.getModel().getSchema(),
                                                                                               model.getModel().getName()).getColumnNames();
            partitionAttributes.addAll(modelPartitions);
            } catch (ODMrDAOException odmre) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, odmre.getStackTrace()[0].toString(),
                                                                odmre);
            }
        }
        return partitionAttributes;
    }
    
    /**
     * Returns the row indexes usable in FEATURE_COMPARE: neither side holds the EMPTY_COMBO text
     * and both statuses are VALID, custom rows counting as VALID. Example: rows AGE/AGE valid, a
     * placeholder row, INCOME/INCOME with B invalid give [0].
     */
    private List<Integer> getMappedIndexes(InputSourceType first, InputSourceType second) {
        List<Integer> indexList = new ArrayList<Integer>();
        int size = first.getDataSource() != null ? first.getDataSource().getAttributes().getAttribute().size() : 
                first.getCustom().getAttributes().getAttribute().size();
        boolean firstCustom = first.getCustom() != null;
        boolean secondCustom = second.getCustom() != null;
        for (int index = 0; index < size; index++) {
            String valAttr1 = firstCustom ? 
                        first.getCustom().getAttributes().getAttribute().get(index).getValue() : 
                        first.getDataSource().getAttributes().getAttribute().get(index).getName();
            String valAttr2 = secondCustom ? 
                        second.getCustom().getAttributes().getAttribute().get(index).getValue() : 
                        second.getDataSource().getAttributes().getAttribute().get(index).getName();
            AttributeStatus stat1 =
                firstCustom ? AttributeStatus.VALID : first.getDataSource().getAttributes().getAttribute().get(index).getStatus();
            AttributeStatus stat2 =
                secondCustom ? AttributeStatus.VALID : second.getDataSource().getAttributes().getAttribute().get(index).getStatus();
            if (!valAttr1.equals(DialogsLrb.get("EMPTY_COMBO")) && !valAttr2.equals(DialogsLrb.get("EMPTY_COMBO")) &&
                stat1.equals(AttributeStatus.VALID) && stat2.equals(AttributeStatus.VALID)) {
                        indexList.add(index);
                }
            }
        return indexList;
    }

    /**
     * Assembles SELECT case columns, supplemental columns and FEATURE_COMPARE(model USING ... AND
     * USING ...) output FROM the inputs, joining two data sources on their case attributes, then
     * prefixes the data sources' input SQL and wraps the whole statement in a WITH clause.
     */
    public String generateSQLExpression() {
        StringBuilder sqlExpression = new StringBuilder(1024);
        StringBuilder userDefinedExpr = new StringBuilder(1024);
        StringBuilder usingClause = new StringBuilder(1024);
        StringBuilder columnClause = new StringBuilder(1024);
        StringBuilder fromClause = new StringBuilder(512);
        FeatureCompareNodeType fcData = (FeatureCompareNodeType)getData();
        // Custom values are aliased ATTR1, ATTR2 and so on; setBuffersForCustom returns the next
        // free number so both custom inputs share one sequence.
        int customIndex = 1;
        //determine if any of the values are custom
        boolean dataInput1Custom = fcData.getDataInput1().getCustom() != null;
        boolean dataInput2Custom = fcData.getDataInput2().getCustom() != null;

        // Both inputs use the same index list, so the two USING lists name the same model
        // attributes in the same order.
        List<Integer> mappedIndexes =
            getMappedIndexes(fcData.getDataInput1(), fcData.getDataInput2());
            
        // With two custom inputs there is no table, case column or join: both value lists go into
        // one USER_DEFINED subquery over DUAL.
        if (dataInput1Custom && dataInput2Custom) {
            customIndex =
                    setBuffersForCustom(userDefinedExpr, usingClause, fcData.getDataInput1().getCustom().getAttributes().getAttribute(),
                                        customIndex, fcData.getModelSignature().getAttributes().getAttribute(), 
                                        mappedIndexes);
            // Numbering continues from the first call, e.g. three mapped rows give ATTR1 to ATTR3
            // for input 1 and ATTR4 to ATTR6 for input 2.
            setBuffersForCustom(userDefinedExpr, usingClause,
                                fcData.getDataInput2().getCustom().getAttributes().getAttribute(),
                                customIndex,
                                fcData.getModelSignature().getAttributes().getAttribute(),
                                mappedIndexes);
            // The subquery yields one row whose columns are the ATTR aliases that the USING lists
            // refer to.
            fromClause.append("(SELECT * FROM \n (SELECT ");
            fromClause.append(userDefinedExpr);
            fromClause.append(" FROM DUAL)) \"USER_DEFINED\"");
        } else {

            if (dataInput1Custom) {

                customIndex =
                        setBuffersForCustom(userDefinedExpr, usingClause, fcData.getDataInput1().getCustom().getAttributes().getAttribute(),
                                            customIndex,
                                            fcData.getModelSignature().getAttributes().getAttribute(),
                                            mappedIndexes);
                //assemble userexpr for FROM and add like table
                fromClause.append("(SELECT * FROM \n (SELECT ");

                fromClause.append(userDefinedExpr);
                fromClause.append(" FROM DUAL)) \"USER_DEFINED\"");
            } else {
                // A data-source input 1 is aliased A; its case attribute leads the select list,
                // renamed by its alias when one is set.
                String firstNode = StringUtils.addDoubleQuotes("A");
                columnClause.append(String.join(".", firstNode,
                                                   StringUtils.addDoubleQuotes(fcData.getDataInput1().getDataSource().getCaseAttribute().getName())));
                //check if alias has been defined and subsequently add to columnClause
                String alias = fcData.getDataInput1().getDataSource().getCaseAttribute().getAlias();
                if (alias != null && !alias.isEmpty()) {
                    columnClause.append(" AS ");
                    columnClause.append(StringUtils.addDoubleQuotes(alias));
                }
                //put like attributes in usingClause along with the A and B prefixes

                setBuffersForSource(usingClause,
                                    fcData.getDataInput1().getDataSource().getAttributes().getAttribute(),
                                    firstNode, fcData.getModelSignature().getAttributes().getAttribute(), mappedIndexes);
                // The FROM entry is input 1's node name from getNodeNameForSQLExpressionInternal
                // followed by the alias A.
                fromClause.append(String.join(" ", getNodeNameForSQLExpressionInternal(true, fcData.getDataInput1().
                        getDataSource().getId()),firstNode));
            }
            // The custom input 2 reuses customIndex from input 1; when input 1 was a data source
            // this is still 1.
            if (dataInput2Custom) {

                setBuffersForCustom(userDefinedExpr, usingClause, fcData.getDataInput2().getCustom().getAttributes().getAttribute(),
                                    customIndex, fcData.getModelSignature().getAttributes().getAttribute(),
                                    mappedIndexes);
                // The USER_DEFINED subquery is added after A's FROM entry, separated by a comma.
                if (!dataInput1Custom) {
                    //assemble userexpr for FROM and add like table
                    fromClause.append(", ");
                    fromClause.append("(SELECT * FROM \n (SELECT ");
                    fromClause.append(userDefinedExpr);
                    fromClause.append(" FROM DUAL)) \"USER_DEFINED\"");
                }
            } else {
                // A data-source input 2 is aliased B; its case attribute follows A's in the select
                // list when that is present.
                String secondNode = StringUtils.addDoubleQuotes("B");
                if (columnClause.length() > 0)
                    columnClause.append(", ");
                columnClause.append(String.join(".", secondNode,
                                                   StringUtils.addDoubleQuotes(fcData.getDataInput2().getDataSource().getCaseAttribute().getName())));
                //check if alias has been defined and subsequently add to columnClause
                String alias = fcData.getDataInput2().getDataSource().getCaseAttribute().getAlias();
                if (alias != null && !alias.isEmpty()) {
                    columnClause.append(" AS ");
                    columnClause.append(StringUtils.addDoubleQuotes(alias));
                }

                //put like attributes in usingClause along with the A and B prefixes

                setBuffersForSource(usingClause,
                                    fcData.getDataInput2().getDataSource().getAttributes().getAttribute(),
                                    secondNode, fcData.getModelSignature().getAttributes().getAttribute(),
                          mappedIndexes);
                // The comma is appended before B's entry because fromClause already holds input
                // 1's entry in every path to this line.
                fromClause.append(", ");

                fromClause.append(String.join(" ", getNodeNameForSQLExpressionInternal(true,
                        fcData.getDataInput2().getDataSource().getId()),secondNode));
            }
        }

        //add supplemental attributes to columnClause
        if (columnClause.length() > 0)
            columnClause.append(", ");
        // Each supplemental name is split at its dot into alias and column, so A.AGE becomes A.AGE
        // with each part double-quoted, followed by an optional AS alias and a comma that leads
        // into FEATURE_COMPARE.
        for (AttributeType attribute :
             fcData.getSupplementalAttributes().getAttribute()) {
            columnClause.append(StringUtils.addDoubleQuotes(attribute.getName().split("\\.")[0]));
            columnClause.append(".");
            columnClause.append(StringUtils.addDoubleQuotes(attribute.getName().split("\\.")[1]));
            if (!StringUtils.isEmpty(attribute.getAlias())) {
                columnClause.append(" AS ");
                columnClause.append(StringUtils.addDoubleQuotes(attribute.getAlias()));
            }
            columnClause.append(", ");
        }
        //append feature compare SQL expression with each USING and model name
        columnClause.append("FEATURE_COMPARE(");
        // A non-empty schema qualifies the model name; an empty schema, as set by initNewInstance,
        // leaves it unqualified.
        if (!fcData.getModelSignature().getModel().getSchema().isEmpty()) {
            columnClause.append(
                            StringUtils.addDoubleQuotes(fcData.getModelSignature().getModel().getSchema()));
            columnClause.append(".");
        }
        columnClause.append(StringUtils.addDoubleQuotes(fcData.getModelSignature().getModel().getName()));
        // usingClause holds one USING list per input, joined by AND USING, each pairing an input
        // column or ATTR alias with a model attribute name.
        columnClause.append(usingClause);
        columnClause.append(") ");
        
        //add output
        columnClause.append(StringUtils.addDoubleQuotes(fcData.getOutputColumn().getName()));


        sqlExpression.append("SELECT ");
        sqlExpression.append(columnClause);
        sqlExpression.append(" \n");
        sqlExpression.append("FROM ");
        sqlExpression.append(fromClause);
        sqlExpression.append(" \n");
        // Only two data sources need a join: a custom side is a single-row DUAL subquery, so no
        // join condition applies.
        if (!dataInput1Custom && !dataInput2Custom) {
            sqlExpression.append("WHERE ");
            sqlExpression.append(String.join(".", StringUtils.addDoubleQuotes("A"), StringUtils.addDoubleQuotes(fcData.getDataInput1().
                    getDataSource().getCaseAttribute().getName())));
            sqlExpression.append(" = ");
            sqlExpression.append(String.join(".", StringUtils.addDoubleQuotes("B"), StringUtils.addDoubleQuotes(fcData.getDataInput2().
                    getDataSource().getCaseAttribute().getName())));
        }
        // Each data-source input's own SQL, followed by a comma, is placed ahead of the wrapped
        // expression.
        StringBuilder fullSQL = new StringBuilder(2048);
        if (!dataInput1Custom) {
            fullSQL.append(getDataSourcesMap().get(fcData.getDataInput1().getDataSource().getId()).getInputSQL(true, false));
            fullSQL.append(", \n");
        }
        if (!dataInput2Custom) {
            fullSQL.append(getDataSourcesMap().get(fcData.getDataInput2().getDataSource().getId()).getInputSQL(true, false));
            fullSQL.append(", \n");
        }
        fullSQL.append(wrapExpressionInWithClause(sqlExpression.toString()));
        return fullSQL.toString();
    }

    /**
     * Lists the columns this node outputs: the case attribute of each data-source input, every
     * supplemental column under its alias or else its prefixed name, and the output column.
     */
    public Attributes getAttributes() {
        Attributes attribs = new Attributes();
        FeatureCompareNodeType fcData = (FeatureCompareNodeType)getData();
        AttributeType tempAttribute;
        if (fcData.getDataInput1().getDataSource() != null)
            attribs.getAttribute().add(fcData.getDataInput1().getDataSource().getCaseAttribute());
        if (fcData.getDataInput2().getDataSource() != null)
            attribs.getAttribute().add(fcData.getDataInput2().getDataSource().getCaseAttribute());
        for (AttributeType supplementalAttribute :
             fcData.getSupplementalAttributes().getAttribute()) {
            tempAttribute = new AttributeType();
            // An alias counts only when it is non-null and not blank after trimming; otherwise the
            // prefixed name such as A.AGE is used.
            tempAttribute.setName(supplementalAttribute.getAlias() !=
                                  null && !supplementalAttribute.getAlias().trim().isEmpty() ? supplementalAttribute.getAlias() :
                                  supplementalAttribute.getName());
            tempAttribute.setAlias(null);
            tempAttribute.setDataType(supplementalAttribute.getDataType());
            tempAttribute.setDataTypeQualifier(supplementalAttribute.getDataTypeQualifier());
            tempAttribute.setStatus(supplementalAttribute.getStatus());
            attribs.getAttribute().add(tempAttribute);
        }
        // The output column is always listed as a VALID NUMBER column, even before it has a name.
        tempAttribute = new AttributeType();
        tempAttribute.setName(fcData.getOutputColumn().getName());
        tempAttribute.setAlias(null);
        tempAttribute.setDataType("NUMBER");
        tempAttribute.setDataTypeQualifier(null);
        tempAttribute.setStatus(AttributeStatus.VALID);
        attribs.getAttribute().add(tempAttribute);

        return attribs;
    }

    /**
     * Returns the linked parents that are data nodes; isAllowedConnectionFrom uses its size to cap
     * data inputs at two.
     */
    public List<AbstractDataNode> findDataSourceNodes() {
        List<AbstractNode> parentNodes = findParentNodes();
        List<AbstractDataNode> dataSourceNodes =
            new ArrayList<AbstractDataNode>();

        for (AbstractNode abstractNode : parentNodes) {
            if (abstractNode instanceof AbstractDataNode) {
                dataSourceNodes.add((AbstractDataNode)abstractNode);
            }
        }
        return dataSourceNodes;
    }

    /**
     * Rebuilds the id-to-node map of linked data nodes on each call; validate checks an input's
     * stored id against it to see whether its source is still linked.
     */
    public Map<String, AbstractDataNode> getDataSourcesMap() {
        List<AbstractNode> parentNodes = findParentNodes();
        Map<String, AbstractDataNode> dataSourceMap =
            new HashMap<String, AbstractDataNode>();

        for (AbstractNode abstractNode : parentNodes) {
            if (abstractNode instanceof AbstractDataNode) {
                dataSourceMap.put(abstractNode.getData().getId(),
                                  (AbstractDataNode)abstractNode);
            }
        }
        return dataSourceMap;
    }

    /**
     * Returns the first parent that is a ModelNode or a feature-extraction build node, or null;
     * isAllowedConnectionFrom keeps at most one such parent.
     */
    public AbstractNode findBuildNode() {
        List<AbstractNode> parentNodes = findParentNodes();

        for (AbstractNode abstractNode : parentNodes) {
            if (abstractNode instanceof ModelNode ||
                abstractNode instanceof FeatureExtractionBuildNode ||
                abstractNode instanceof ExplicitFeatureExtractionBuildNode) {
                return abstractNode;
            }
        }

        return null;
    }

    /**
     * Maps model id to signature for each output model of the linked build or model node that is
     * flagged for output; empty when no such parent is linked.
     */
    public Map<String, ModelSignatureType> getAvailableModels() {
        Map<String, ModelSignatureType> availableModels =
            new HashMap<String, ModelSignatureType>();
        //check if build node is null and return an empty map if so
        if (findBuildNode() == null)
            return availableModels;
        AbstractNode buildNode = findBuildNode();
        List<RefModelType> refModels = new ArrayList<RefModelType>();
        if (buildNode instanceof AbstractBuildNode) {
            refModels.addAll(((AbstractBuildNode)buildNode).getOutputModels());
        } else if (buildNode instanceof AbstractModelNode) {
            refModels.addAll(((AbstractModelNode)buildNode).getOutputModels());
        }
        for (RefModelType refModel : refModels) {
            // Models not flagged for output are left out, so validate reports a selected model of
            // that kind as missing.
            if (refModel.isUseForOutput())
                availableModels.put(refModel.getModelId(),
                                    modelTypeToModelSignature(buildNode, refModel));
        }
        return availableModels;
    }

    /**
     * Appends one input's custom values to the USER_DEFINED select list (paramBuffer) and the
     * matching USING pairs (columnBuffer) for the given row indexes, returning the next ATTR
     * number.
     */
    private int setBuffersForCustom(StringBuilder paramBuffer, StringBuilder columnBuffer,
                                    List<Custom.Attributes.Attribute> customAttribs,
                                    int customIndex,
                                    List<AttributeType> attributes,
                                    List<Integer> indexes) {
        //when using custom attributes, attrs in model are prefixed with USER_DEFINED.ATTR#
        if (columnBuffer.length() > 0) {
            // A second USING list is joined to the first with AND USING inside the FEATURE_COMPARE
            // call.
            columnBuffer.append(" AND USING\n ");
        } else {
            columnBuffer.append(" USING\n ");
        }
        if (paramBuffer.length() > 0)
            paramBuffer.append(", ");

        //iterate through each custom attribute and place value with ALIAS named associated with index
        for (Integer index : indexes) {
            // A value whose model attribute is NUMBER is inserted as written; any other value
            // becomes a string literal.
            if ("NUMBER".equals(attributes.get(index).getDataType())) {
                paramBuffer.append(customAttribs.get(index).getValue());
            } else {
                //enclose in single quotes
                paramBuffer.append("'" +
                                   quoteLiteralText(customAttribs.get(index).getValue()) + "'");
            }
            // Example: index 0 with model attribute AGE of type NUMBER and value 40 adds 40
            // "ATTR1" to paramBuffer and "USER_DEFINED"."ATTR1" with the quoted name AGE to
            // columnBuffer.
            paramBuffer.append(" \"ATTR" + customIndex + "\"");
            paramBuffer.append(",");
            paramBuffer.append("\n");
            //Format "USER_DEFINED"."ATTR1" KEY_FIELD,
            columnBuffer.append("\"USER_DEFINED\".\"ATTR" + customIndex++ +
                                "\"");
            columnBuffer.append(" ");
            columnBuffer.append(StringUtils.addDoubleQuotes(attributes.get(index).getName()));
            columnBuffer.append(",");
            columnBuffer.append("\n");
        }
        // Each buffer ends with a comma and a newline; deleting the range from length minus 2 to
        // length minus 1 removes only the comma, so the newline stays.
        paramBuffer.delete(paramBuffer.length() - 2, paramBuffer.length() - 1);
        columnBuffer.delete(columnBuffer.length() - 2,
                            columnBuffer.length() - 1);
        return customIndex;
    }

    /**
     * Doubling single quotes keeps a value such as O'Brien inside its literal as 'O''Brien'.
     */
    private static String quoteLiteralText(String value) {
        //double embedded single quotes for use inside a SQL string literal
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Appends one data-source input's USING list, pairing each mapped column, prefixed by A or B,
     * with the model attribute name at the same row.
     */
    private void setBuffersForSource(StringBuilder paramBuffer,
                                     List<DataSource.Attributes.Attribute> attributes,
                                     String prefix, List<AttributeType> paramAttrs,
                                     List<Integer> indexes) {
        if (paramBuffer.length() > 0) {
            paramBuffer.append(" AND USING\n");
        } else {
            paramBuffer.append(" USING\n");
        }
        for (Integer index : indexes) {
            AttributeType attr = attributes.get(index);
            // Rows not VALID are skipped even if listed in indexes.
            if (attr.getStatus() == AttributeStatus.VALID){
                //prefix source with the A or B node
                paramBuffer.append(String.join(".", prefix, StringUtils.addDoubleQuotes(attr.getName())));
                paramBuffer.append(" ");
                // Example: row 2 with source column AGE_YRS under prefix A and model attribute AGE
                // adds A.AGE_YRS, each part quoted, followed by the quoted AGE and a comma.
                paramBuffer.append(StringUtils.addDoubleQuotes(paramAttrs.get(index).getName()));
                paramBuffer.append(",");
                paramBuffer.append("\n");
            }
        }
        // Trims the last comma the same way as in setBuffersForCustom.
        paramBuffer.delete(paramBuffer.length() - 2, paramBuffer.length() - 1);
        
    }

    /**
     * Builds the signature for one output model: model info copied from the reference, attributes
     * taken from the build node's inputs or, for a model node, read from the database.
     */
    private ModelSignatureType modelTypeToModelSignature(AbstractNode fromNode,
                                                         RefModelType refModel) {
        ModelSignatureType modelSignature = new ModelSignatureType();

        ModelInfoType modelType = new ModelInfoType();
        modelType.setName(refModel.getName());
        modelType.setModelId(refModel.getModelId());
        modelType.setStatus(refModel.getStatus());
        modelType.setSchema(refModel.getSchema());
        modelType.setMiningFunction(refModel.getMiningFunction());
        modelType.setMiningAlgorithm(refModel.getMiningAlgorithm());

        Attributes attributes = new Attributes();

        if (fromNode instanceof AbstractBuildNode) {
            List<MiningAttributeType> buildNodeAttrs =
                ((AbstractBuildNode)fromNode).getModelInputAttributes();
            //convert to AttributeType
            AttributeType tempAttribute;
            // Build node attributes are copied field by field into new AttributeType rows.
            for (MiningAttributeType attribute : buildNodeAttrs) {
                tempAttribute = new AttributeType();
                tempAttribute.setAlias(attribute.getAlias());
                tempAttribute.setAnnotation(attribute.getAnnotation());
                tempAttribute.setDataType(attribute.getDataType());
                tempAttribute.setDataTypeQualifier(attribute.getDataTypeQualifier());
                tempAttribute.setName(attribute.getName());
                tempAttribute.setStatus(attribute.getStatus());
                attributes.getAttribute().add(tempAttribute);
            }
        } else if (fromNode instanceof AbstractModelNode) {
            // The database lookup uses the reference's schema and name; if it fails the error is
            // logged and the signature has no attributes.
            Model model =
                new Model(ConnectionFolder.getConnectionFolder(getContext()),
                          refModel.getSchema(), refModel.getName());
            try {
                List<MiningAttributeType> modelMiningAttributeTypes =
                    model.getMiningAttributeTypes();
                for (MiningAttributeType miningAttributeType :
                     modelMiningAttributeTypes) {
                    miningAttributeType.setAnnotation("");
                    miningAttributeType.setAutoPrep("Yes");

                    //initialize other AttributeType values for display purpose
                    miningAttributeType.setStatus(AttributeStatus.VALID);
                    miningAttributeType.setDataTypeQualifier(null);
                    miningAttributeType.setMiningType(DatabaseMetadataUtils.getDefaultMiningType(miningAttributeType.getDataType()));
                    miningAttributeType.setAlias(null);

                    // The MiningAttributeType objects are added to the list directly rather than
                    // copied.
                    attributes.getAttribute().add(miningAttributeType);
                }
            } catch (ODMrDAOException odmre) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
                                                                odmre.getStackTrace()[0].toString(),
                                                                odmre);
            }
        }

        modelSignature.setModel(modelType);
        modelSignature.setAttributes(attributes);

        return modelSignature;
    }
    
    
}
