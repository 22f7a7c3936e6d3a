/*
 * Binds the shared details object to KMEANS and routes attribute details, per-cluster attribute
 * counts and two-cluster comparison to the KM-specific methods on it; divergence and per-cluster
 * detail lookups come unchanged from Clustering.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.mviewer.clustering.ClusterDetailsModelRow;

public class ClusteringKM extends Clustering {
    public ClusteringKM(ConnectionManager cm, String userName, String modelName) {
        super(cm, userName, modelName, ClusteringAlgorithm.KMEANS);
    }

    @Override
    public List<ClusterDetailsModelRow> getModelAttributeDetails(ClusteringFilterSetting pFilterSetting) throws Exception {
        return clusteringDetails.getModelAttributeDetailsKM(pFilterSetting);
    }

    /**
     * Returns nothing itself; the caller's rulesComp list is handed to the details object, and a
     * database error comes back as SQLException.
     */
    public void getCompareClusterDetails(int pNumber1, int pNumber2,
                                         List<CompareClustersModelRow> rulesComp) throws SQLException {
        clusteringDetails.getCompareClusterDetailsKM(pNumber1, pNumber2, rulesComp);
    }

    @Override
    public Map<String, ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerCluster2() {
        return clusteringDetails.getTotalNumberOfModelAttributesPerClusterKM2();
    }
}
