/*
 * Binds the shared details object to OCLUSTER and sends attribute details, per-cluster attribute
 * counts and cluster comparison to the OC-specific methods on it. It also adds a total attribute
 * count for one cluster, while the other lookups are inherited from Clustering.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.mviewer.clustering.ClusterDetailsModelRow;

public class ClusteringOC extends Clustering {
    public ClusteringOC(ConnectionManager cm, String userName, String modelName) {
        super(cm, userName, modelName, ClusteringAlgorithm.OCLUSTER);
    }

    @Override
    public List<ClusterDetailsModelRow> getModelAttributeDetails(ClusteringFilterSetting pFilterSetting) throws Exception {
        return clusteringDetails.getModelAttributeDetailsOC(pFilterSetting);
    }

    /**
     * Forwards the boxed cluster number as given, so a null pNumber reaches the details object.
     */
    public Integer getTotalNumberOfModelAttributes(Integer pNumber) throws SQLException {
        return clusteringDetails.getTotalNumberOfModelAttributesOC(pNumber);
    }

    public void getCompareClusterDetails(int pNumber1, int pNumber2,
                                         List<CompareClustersModelRow> rulesComp) throws SQLException {
        // Hands the caller's rulesComp list to the details object and returns nothing itself.
        clusteringDetails.getCompareClusterDetailsOC(pNumber1, pNumber2, rulesComp);
    }

    @Override
    public Map<String, ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerCluster2() {
        return clusteringDetails.getTotalNumberOfModelAttributesPerClusterOC2();
    }
}
