package oracle.dmt.dataminer.navigator.modelnodes;

/**
 * Navigator node of a O-Cluster clustering model. ClusteringModelNode checks for this class to choose
 * the O-Cluster loader.
 */
public class OCModelNode extends ClusteringModelNode {
	public OCModelNode() {
		super();
	}
}
