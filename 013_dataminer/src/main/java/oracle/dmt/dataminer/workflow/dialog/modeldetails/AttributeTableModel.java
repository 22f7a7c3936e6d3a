package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.util.List;

import oracle.dmt.dataminer.controls.AbstractAttributeTableModel;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.javatools.dialogs.ExceptionDialog;

public class AttributeTableModel extends AbstractAttributeTableModel {
    public AttributeTableModel() {               
    }
    
    /**
     * Constructor - models attributes to display in the table panel
     * @param context - panel context
     * @param availableData - list of all available attributes
     * @param node   - node to which available data belongs
     * @param readOnly -there is no interaction for modifying the data in the underlying model 
     * @param hideReset - hides the reset column of the attributes
     */
    
    public AttributeTableModel(Context context, List<AttributeType> availableData, ModelDetailsDataNode node, boolean readOnly, boolean hideReset) {
        super(context, availableData, node, readOnly,hideReset);
    }

    
    /**
     * Constructor - models attributes to display in the table panel
     * @param context - panel context
     * @param availableData - list of all available attributes
     * @param node   - node to which available data belongs
     * @param partitionKey   - partition column;
     * @param readOnly -there is no interaction for modifying the data in the underlying model 
     * @param hideReset - hides the reset column of the attributes
     */
    public AttributeTableModel(Context context, List<OutputAttributeType> availableData, ModelDetailsDataNode node, String partitionKey,boolean readOnly, boolean hideReset) {
        super(context, availableData, node, partitionKey,readOnly,hideReset);        
    }

    
    @Override
    protected void  updateAlias(){

        // Acts only when the node's data is a ModelDetailsDataNodeType; for any other data it
        // returns without opening a transaction.
        if(!(getData().getData() instanceof ModelDetailsDataNodeType))
        return;
        
        // The transaction begins outside the try, so the finally's endTrans matches it on every
        // path, including the error path's early return.
        CommandProcessor.getInstance().beginTrans(ModelDetailsLrb.get("TRANSACTION_NAME_ALIAS"));
        try {              
        
            ModelDetailsOutputType output =((ModelDetailsDataNodeType)getData().getData()).getModelDetailsOutput();

            // A fresh output object carries only the regenerated attributes plus the fields copied
            // from the current output below. Any field of ModelDetailsOutputType not copied here
            // stays at its default in the object handed to prepareUndo.
            ModelDetailsOutputType modelDetailsOutput= new ModelDetailsOutputType();
            modelDetailsOutput.setAttributes(generateAttributes());
            modelDetailsOutput.setMiningAlgorithm(output.getMiningAlgorithm());
            modelDetailsOutput.setMiningFunction(output.getMiningFunction());
            modelDetailsOutput.setModels(output.getModels());
            modelDetailsOutput.setType(output.getType());
            modelDetailsOutput.setAutoSpec(output.getAutoSpec());
            
            ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndo(getData(), getContext(), "modelDetailsOutputColumns", modelDetailsOutput);
            
            // Validation runs only after the change has gone through prepareUndo.
            getData().validate(true);
            
        } catch (Exception e) {            
            // Failures are shown to the user and not rethrown; endTrans still runs in finally.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, 
                                                ModelDetailsLrb.get("ERROR_TITLE"),
                                                ModelDetailsLrb.get("ERROR_MODEL_UPDATE_UNEXPECTED"),null);            
            return;
        }finally{
            CommandProcessor.getInstance().endTrans();
        }            
        
    }
    
}
