/*
 * Node whose initModel returns a FeatureExtraction loader built from the inherited connection
 * manager, schema and model name.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import oracle.dmt.dataminer.server.model.FeatureExtraction;
import oracle.dmt.dataminer.server.model.Model;

public class ESAModelNode extends AbstractModelNode {

	public ESAModelNode() {
		super();
	}

	@Override
	protected Model initModel() {
		return new FeatureExtraction(this.connManager, this._schema, this.modelName);
	}
}
