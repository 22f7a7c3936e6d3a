/*
 * Stands for a model generation step whose ModelNodeType metadata lists the models it produces.
 * refactor renames the output models through WorkflowUtils and writes the new ids into a copy of
 * the metadata. It records that copy with the undo filter, then pushes the new references to each
 * child node. The node refuses every incoming connection. It adds its output models as MODEL
 * objects to generated code without changing the script. It reports decision tree models with
 * balanced class weights as cost-matrix models.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;

/**
 * Represents a model generation step.
 *
 */
public final class ModelNode extends AbstractModelNode {

    public ModelNode(String name, NodeType data, Context context) {
        super(name, data, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProperty(String property, Object value) {
        super.setProperty(property, value);
    }

    /**
     * Propagate new model name changes to all children.
     * @param parent name
     * @param deep all node walk
     */
    public void refactor(Node parent, boolean deep) {
        // The undo filter must be an OdmrSDMUndoFilter for this cast to succeed.
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

        setNodeReady();

        // Refactor model representation
        List<RefModelType> inputModels = getOutputModels();
        // Builds replacement model references for the current output models; the map is looked up
        // below by each metadata model's name.
        Map<String, RefModelType> newRefModels =
            WorkflowUtils.refactorModels(this.getContext(), inputModels, this.getModel(), true);

        // Copy models metadata and update the model ids
        ModelNodeType.Models models = ((ModelNodeType)MetaDataHelper.copyMetadataObject(this.getData())).getModels();
        // Ids are changed on a copy of the metadata, so the live data changes only through
        // prepareUndo. Models with no entry in the map keep their old id.
        for (ModelNodeType.Models.Model model : models.getModel()) {
            RefModelType refModel = newRefModels.get(model.getName());
            if (refModel != null)
                model.setModelId(refModel.getModelId());
        }
        // Record the change for undo
        undoFilter.prepareUndo(this, this.getContext(), "modelsGroup", models);

        // Propagate refactoring to the successive nodes
        List<AbstractNode> childNodes = this.findChildNodes();
        // refactorModelReferences runs before each child's own refactor, so the child refactors
        // with references already updated; deep is passed on unchanged.
        for (AbstractNode node : childNodes) {
            if (node instanceof ModelConsumer)
                ((ModelConsumer)node).refactorModelReferences(this, newRefModels, deep);
            node.refactor(this, deep);
        }
    }

    @Override
    public boolean validate(boolean deep) {

        // The superclass result becomes both the node state and the return value. Children are
        // validated only when deep is true, and their outcome does not change the returned value.
        boolean validated = super.validate(deep);

        setState(validated);
        
        if (deep)
            validateChildren();
        
        return validated;
    }
    
    @Override
    public void initNewInstance(Context context) {
        
        super.initNewInstance(context);
        
    }

    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_MODEL_NODE_NAME");
    }
    
    @Override
    public boolean isAllowedConnectionFrom(Node from) {
        // No node may connect into a model node, which is why both connection handlers below
        // throw.
        return false;
    }
    
    @Override
    public void handleNewConnectionFrom(Node from) {
        // isAllowedConnectionFrom always returns false, so reaching this handler means the
        // connection check was skipped.
        throw new RuntimeException("This is not allowed"); // should never happen
    }
    
    @Override
    public void handleRemoveConnectionFrom(Node from) {
        throw new RuntimeException("This is not allowed"); // should never happen
    }

    @Override
    public String getHelpTopic() {
        return "model_node";
    }

    @Override
    public URL getNodeIcon() {        
        String fileName = WorkflowEditorLrb.get("WORKFLOW_MODEL_ICON");
        // The icon file name comes from the bundle and is resolved by the class loader, which
        // gives null when the resource is absent.
        return this.getClass().getClassLoader().getResource(fileName);
    }

    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_MODEL_ICON"));
    }

    @Override
    public List<RefModelType> getModelsContainingCostMatrix() throws Exception {
        
        // An output model is included when a metadata model with the same id uses the
        // DECISION_TREE algorithm and has CLAS_WEIGHTS_BALANCED set to "on" in any case. A model
        // with that setting "OFF", or one using another algorithm, is left out.
        List<RefModelType> refmodels = new ArrayList<RefModelType>();
        
        List<ModelNodeType.Models.Model> models = this.getModelNodeType().getModels().getModel();

        for (RefModelType refModel: this.getOutputModels()) {
            
            for (ModelNodeType.Models.Model model : models) {
                
                if (model.getModelId().equals(refModel.getModelId())) {
                    for (ModelSettingODMType setting :model.getModelSettingsODM().getModelSettingODM()) {
                        if (setting.getName().equals("CLAS_WEIGHTS_BALANCED") &&
                            setting.getValue().equalsIgnoreCase("ON") &&
                            model.getMiningAlgorithm() == MiningAlgorithmType.DECISION_TREE) {
                            refmodels.add(refModel);
                            // Once a model is added, the rest of its settings are skipped.
                            break;
                        }
                    }
                }
            }
        }
        
        return refmodels;
    }
    
    public ModelNodeType getModelNodeType() {
        return (ModelNodeType)getData();
    }


    @Override
    public String generateCode(Context context,
                               ParameterizedSourceDefinitions pdefinitions,
                               String scriptTemplate) throws Exception {

        // The template is returned unchanged. The only effect is registering each output model, by
        // schema and name, as a MODEL object in pdefinitions.
        String code = scriptTemplate;
        
        for (RefModelType refModel: this.getOutputModels()) {     
            pdefinitions.addParameterizedSourceDefinition(this, refModel.getSchema(), refModel.getName(),
                                                          DatabaseObjectType.MODEL);
        }

        return code;
    }

    @Override
    public List<AttributeType> getModelInputAttributes() {
        // A model node declares no input attributes, so it returns an immutable empty list.
        return Collections.emptyList();
    }
}
