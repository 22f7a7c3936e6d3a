/*
 * Navigator node for a Naive Bayes model; initModel returns a NaiveBayes loader from the inherited
 * connection manager, schema and model name.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.NaiveBayes;

public class NBModelNode extends AbstractModelNode {

    public NBModelNode() {
        super();
    }

    @Override
    protected Model initModel() {
        return new NaiveBayes(this.connManager, this._schema, this.modelName);
    }
}
