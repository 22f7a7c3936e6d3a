package oracle.dmt.dataminer.navigator.modelnodes;

/**
 * Navigator node of a k-Means clustering model. ClusteringModelNode checks for this class to choose
 * the k-Means loader.
 */
public class KMModelNode extends ClusteringModelNode {
	public KMModelNode() {
		super();
	}
}
