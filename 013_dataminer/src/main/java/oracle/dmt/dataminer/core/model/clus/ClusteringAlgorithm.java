package oracle.dmt.dataminer.core.model.clus;

/**
 * The clustering algorithms, which differ in the details their models have.
 */
public enum ClusteringAlgorithm {
    KMEANS,
    OCLUSTER,
    EMCLUSTER
}
