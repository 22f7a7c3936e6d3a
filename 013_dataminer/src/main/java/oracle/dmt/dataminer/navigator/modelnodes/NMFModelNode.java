/*
 * Node whose initModel returns a FeatureExtraction loader, the same loader type ESAModelNode uses.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import oracle.dmt.dataminer.server.model.FeatureExtraction;
import oracle.dmt.dataminer.server.model.Model;

public class NMFModelNode extends AbstractModelNode {

	public NMFModelNode() {
		super();
	}

	@Override
	protected Model initModel() {
		return new FeatureExtraction(this.connManager, this._schema, this.modelName);
	}
}
