package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

/**
 * A RefModelType that also carries a validation error, a partition key and the name of the node
 * providing the output columns.
 */
public class AvailableRefModelType extends RefModelType  {
    
    /**
     * This holds value for partition key if the modelDetails node has partition key defined.
     */
    private String _partitionKey;

    private String _nodeName;
    
    public AvailableRefModelType(){
    }

    /// return the full model name 
    public String getFullModelName() {
        // Qualified name, for example schema "S" and name "M" give "S.M". A null part is
        // concatenated as the text "null".
        return getSchema() + "." + getName(); 
    }

    /**
     * Copies the listed fields from model and stores error, which may be null. The partition key
     * and node name are not copied and keep their current values.
     */
    public void setRefModelType( RefModelType model, ModelValidationErrors error) {
        
        setMiningAlgorithm(model.getMiningAlgorithm());
        setMiningFunction(model.getMiningFunction());
        setModelId(model.getModelId());
        setName(model.getName());
        setNodeId(model.getNodeId());
        setSchema(model.getSchema());
        setStatus(model.getStatus());
        setError(error);
        setIsModelBuilt(model.isIsModelBuilt());
        
    }
    
    private ModelValidationErrors error= null;

    /**
     * Set the ModelValidationErrors error for this model validation   
     * @param error
     * @see #getError()
     */
    public void setError(ModelValidationErrors error) {
        this.error = error;
    }

    /***
     * @return the error from an attempt to validate a model's compatibility
     * @see #setError(ModelValidationErrors)
     */
    public ModelValidationErrors getError() {
        return error;
    }


    /**
     * @return the partition Key
     */
    public String getPartitionKey() {
        return _partitionKey;
    }

    /**
     * @param partitionKey
     */
    public void setPartitionKey(String partitionKey) {
        this._partitionKey = partitionKey;
    }
    
    
    /**
     * Associated node for ModelDetails provides the output columns
     * @param nodeName
     * @see #getNodeName()
     */
    public void setNodeName(String nodeName) {
        this._nodeName = nodeName;
    }
    
    /**
     * @see #setNodeName(String)
     */
    public String getNodeName() {
        return _nodeName;
    }
}
