package oracle.dmt.dataminer.core.dal.sql.queries.clus.common;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;

/**
 * The cluster details function of a clustering algorithm (GET_MODEL_DETAILS_KM, _OC or _EM).
 */
final class ClusterDetails {

    private ClusterDetails() {
    }

    /**
     * Appends "TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_xx(model_name => ?, ...))" with the named
     * arguments given as name and value pairs, and the partition when there is one.
     */
    static void append(SqlBuilder sql, ClusteringAlgorithm algorithm, String modelName, String partitionId,
                       Object... namedArguments) {
        String function = algorithm == ClusteringAlgorithm.OCLUSTER ? "GET_MODEL_DETAILS_OC" :
                          algorithm == ClusteringAlgorithm.EMCLUSTER ? "GET_MODEL_DETAILS_EM" : "GET_MODEL_DETAILS_KM";
        sql.append("TABLE(DBMS_DATA_MINING.").append(function).append("(model_name => ").bind(modelName);
        for (int i = 0; i + 1 < namedArguments.length; i += 2) {
            sql.append(", ").append((String) namedArguments[i]).append(" => ").bind(namedArguments[i + 1]);
        }
        if (partitionId != null) {
            sql.append(", partition_name => ").bind(partitionId);
        }
        sql.append("))");
    }
}
