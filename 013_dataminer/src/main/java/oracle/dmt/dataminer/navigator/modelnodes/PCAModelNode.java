/*
 * Node whose initModel returns a SingularValueDecomposition loader, the same loader type
 * SVDModelNode uses.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.SingularValueDecomposition;

public class PCAModelNode extends AbstractModelNode {

	public PCAModelNode() {
		super();
	}

	@Override
	protected Model initModel() {
		return new SingularValueDecomposition(this.connManager, this._schema, this.modelName);
	}
}
