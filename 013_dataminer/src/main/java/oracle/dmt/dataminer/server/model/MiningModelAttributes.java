/*
 * Holds a model's owner, name and attribute list; the list starts empty, and setAttributes
 * replaces it by reference.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dmt.dataminer.server.model.MiningAttributeInfo;

public class MiningModelAttributes {
    private String _owner;
    private String _modelName;
    private List<MiningAttributeInfo> _attributes;
    
        public MiningModelAttributes(String owner, String modelName) {
            this._owner = owner;
            this._modelName = modelName;
            this._attributes = new ArrayList<MiningAttributeInfo>();
        }
    
    public String getModelName() {
        return _modelName;
    }
    
    public String getOwner() {
        return _owner;
    }
    
    public void setAttributes(List<MiningAttributeInfo> attributes) {
        this._attributes = attributes;
    }
        
    public List<MiningAttributeInfo> getAttributes()  {
        // Callers get a read-only view, yet later changes to the list given to setAttributes still
        // show through it; a null list makes this throw NullPointerException.
        return Collections.unmodifiableList(_attributes);
    }
}
