/*
 * Marker subclass; ClusteringModelNode.loadImpl checks for it to build an EM loader.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

public class EMClusterModelNode extends ClusteringModelNode {
	public EMClusterModelNode() {
		super();
	}
	
}
