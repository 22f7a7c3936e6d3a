/*
 * Serves a clustering model that has no algorithm-specific view: it passes a null algorithm up and
 * answers every lookup with an empty, immutable collection instead of querying the details object.
 */
package oracle.dmt.dataminer.server.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.mviewer.clustering.ClusterDetailsModelRow;

public class ClusteringDefault extends Clustering {
    public ClusteringDefault(ConnectionManager cm, String userName, String modelName) {
        // A null algorithm is passed on to ClusteringDetailsImpl; the overrides below keep every
        // lookup from reaching it.
        super(cm, userName, modelName, null);
    }

    @Override
    public Map<String, ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerCluster2() {
        return Collections.emptyMap();
    }

    @Override
    public List<ClusterDetailsModelRow> getModelAttributeDetails(ClusteringFilterSetting pFilterSetting) throws Exception {
        return Collections.emptyList();
    }

    /**
     * Overrides the delegating version in Clustering, so no divergence query runs; callers get an
     * empty list that throws if they try to add to it.
     */
    @Override
    public List<CompareClustersModelRow> getDivergenceHistogramCentroid(Integer pNumber1, String pResolutionName1,
                                                                        Integer pNumber2, String pResolutionName2,
                                                                        int pWindth) throws ODMrDAOException {
        return Collections.emptyList();
    }

    @Override
    public List<ClusteringDetailRow> getClusterModelDetails(int pClusterId,
                                                            boolean sort_rules) throws ODMrDAOException {
        return Collections.emptyList();
    }
}
