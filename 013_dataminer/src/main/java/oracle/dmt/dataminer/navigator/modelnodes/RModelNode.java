/*
 * Node whose loader type is not fixed: initModel first fetches the model's general description
 * from the database, then passes it to Model.makeModel to construct the model.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.server.model.Model;

/**
 * The client side representation of a oracle.dmt.dataminer.server.model.R type model.
 */
public class RModelNode extends AbstractModelNode{

    public RModelNode() {
        super();
    }

    @Override
    protected Model initModel() {
        // The descriptor pairs the inherited schema and model name for the lookup.
        ModelDescriptor descriptor = new ModelDescriptor(this._schema, this.modelName);
        ModelGeneralDescription modelGeneralDescription =
            Model.getModelGeneralDescription(this.connManager, descriptor);

        return Model.makeModel(this.connManager, modelGeneralDescription);
    }
}
