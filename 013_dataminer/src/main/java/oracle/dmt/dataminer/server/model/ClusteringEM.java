/*
 * Gives an EM clustering model its viewer queries by binding the shared details object to the
 * EMCLUSTER algorithm and routing each call to the EM-specific method on it. Besides the two
 * per-cluster lookups required by Clustering, it adds EM-only reads: whether the model is empty,
 * component details, projection details and a projection feature name map.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.mviewer.clustering.ClusterDetailsModelRow;
import oracle.dmt.dataminer.mviewer.clustering.component.ClusterComponentModelRow;
import oracle.dmt.dataminer.mviewer.clustering.component.ClusterComponentProjectionItem;

public class ClusteringEM extends Clustering {
    public ClusteringEM(ConnectionManager cm, String userName, String modelName) {
        super(cm, userName, modelName, ClusteringAlgorithm.EMCLUSTER);
    }

    /**
     * Delegates to the details object; a data-access failure surfaces as ODMrDAOException.
     */
    public boolean isModelEmpty() throws ODMrDAOException {
        return clusteringDetails.isModelEmpty();
    }

    @Override
    public Map<String, ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerCluster2() {
        return clusteringDetails.getTotalNumberOfModelAttributesPerClusterEM();
    }

    @Override
    public List<ClusterDetailsModelRow> getModelAttributeDetails(ClusteringFilterSetting pFilterSetting) throws Exception {
        return clusteringDetails.getModelAttributeDetailsEM(pFilterSetting);
    }

    /**
     * Returns nothing itself; the caller's map and lists are handed to the details object
     * unchanged.
     */
    public void getModelDetailsComp(int pClusterId, String pAttributeName,
                                    Map<Integer, List<ClusterComponentModelRow>> pComponentModelRows,
                                    List<Integer> pNumberToCompare,
                                    Integer pCompToCompare) throws ODMrDAOException {
        clusteringDetails.getModelDetailsComp(pClusterId, pAttributeName, pComponentModelRows, pNumberToCompare,
                                              pCompToCompare);
    }

    public List<ClusterComponentProjectionItem> getModelDetailsProjDetails(String pAttributeName,
                                                                           String pSubName) throws ODMrDAOException {
        return clusteringDetails.getModelDetailsProjDetails(pAttributeName, pSubName);
    }

    /**
     * The path length is passed straight through; how it is used is decided by the details object.
     */
    public Map<String, String> getEMModelProjectionFeatureNameMap(int pathLength) throws ODMrDAOException {
        return clusteringDetails.getEMModelProjectionFeatureNameMap(pathLength);
    }


    /**
     * Names of the global details of an EM model.
     *
     */
    public interface EM_GLOBAL_DETAILS_CONSTANTS {
        /**
         * Key strings for an EM model's global details; fields declared in an interface are
         * implicitly public static final.
         */
        public static final String NUM_COMPONENTS = "NUM_COMPONENTS";
        public static final String NUM_CLUSTERS = "NUM_CLUSTERS";
        public static final String LOGLIKELIHOOD = "LOGLIKELIHOOD";
    }
}
