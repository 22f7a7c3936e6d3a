/*
 * Bases each clustering model view on a shared ClusteringDetailsImpl: the constructor builds it
 * from the same connection manager, user, model name and the subclass's algorithm, and the
 * concrete methods here forward their arguments to it unchanged. Subclasses choose the algorithm
 * and supply the two abstract per-cluster lookups, usually by calling an algorithm-specific method
 * on that same details object.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.mviewer.clustering.ClusterDetailsModelRow;

public abstract class Clustering extends Model {
    /**
     * Created once in the constructor and never reassigned here; subclasses call it directly for
     * their algorithm-specific queries.
     */
    protected ClusteringDetailsImpl clusteringDetails;

    public Clustering(ConnectionManager connectionManager, String userName, String modelName,
                      ClusteringAlgorithm algorithm) {
        super(connectionManager, userName, modelName);
        clusteringDetails = new ClusteringDetailsImpl(connectionManager, userName, modelName, algorithm);
    }

    @Override
    public void setPartitionId(String partitionId) {
        // Both the inherited model state and the details object receive the partition id, so the
        // two always hold the same partition id after this call.
        super.setPartitionId(partitionId);
        clusteringDetails.setPartitionId(partitionId);
    }

    public List<CompareClustersModelRow> getDivergenceHistogramCentroid(Integer pNumber1, String pResolutionName1,
                                                                        Integer pNumber2, String pResolutionName2,
                                                                        int pWindth) throws ODMrDAOException {
        return clusteringDetails.getDivergenceHistogramCentroid(pNumber1, pResolutionName1, pNumber2, pResolutionName2,
                                                                pWindth);
    }

    public List<ClusteringDetailRow> getClusterModelDetails(int pClusterId,
                                                            boolean sort_rules) throws ODMrDAOException {
        return clusteringDetails.getClusterModelDetails(pClusterId, sort_rules);
    }

    public abstract Map<String,
                        ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerCluster2();

    public abstract List<ClusterDetailsModelRow> getModelAttributeDetails(ClusteringFilterSetting pFilterSetting) throws Exception;
}
