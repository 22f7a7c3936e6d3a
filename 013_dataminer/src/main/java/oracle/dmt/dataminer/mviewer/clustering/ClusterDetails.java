package oracle.dmt.dataminer.mviewer.clustering;

/**
 * The cluster details a clustering model node holds once a cluster viewer has loaded them.
 */
public interface ClusterDetails {
}
