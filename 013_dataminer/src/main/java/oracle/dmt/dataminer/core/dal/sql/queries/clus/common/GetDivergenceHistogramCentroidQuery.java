/*
 * Compares two clusters in one SQL statement built from chained WITH clauses, reading each
 * cluster's centroid and histogram through its own ClusterDetails call. NODE1 and NODE2 hold the
 * two clusters and CENT joins their centroids. HIST1 and HIST2 turn bin counts into probabilities,
 * HIST_AV averages them, and KLD adds up the two divergences for each attribute. The outer query
 * ranks attributes and may cut them at rowLimit, and the mapper copies the columns into rows.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clus.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * Compares two clusters of a clustering model attribute by attribute: each attribute's centroid in
 * both clusters and how far its histograms diverge, the most divergent first, at most rowLimit
 * attributes. Each histogram bin becomes a probability (its count over the cluster's record
 * count); the divergence is (KLD(A,M) + KLD(B,M)) / 2 with M the bin-by-bin average of the two
 * distributions (the Jensen-Shannon divergence).
 */
public class GetDivergenceHistogramCentroidQuery extends ModelBoundQuery<CompareClustersModelRow> {

    /**
     * Each id is bound as the cluster_id argument of its own details call: clusterId1 feeds NODE1
     * and clusterId2 feeds NODE2.
     */
    private final Integer clusterId1;
    private final Integer clusterId2;
    /**
     * Zero or less returns every attribute; a positive value keeps ranks up to it.
     */
    private final int rowLimit;
    private final ClusteringAlgorithm algorithm;

    public GetDivergenceHistogramCentroidQuery(Version dbVersion, ModelDescriptor model, Integer clusterId1,
                                               String clusterName1, Integer clusterId2, String clusterName2,
                                               int rowLimit, ClusteringAlgorithm algorithm) {
        super(dbVersion, model, new Mapper(clusterName1));
        this.clusterId1 = clusterId1;
        this.clusterId2 = clusterId2;
        this.rowLimit = rowLimit;
        this.algorithm = algorithm;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The inner select nulls a mean whenever a mode exists. The outer select then shows the
        // mode when the mean is NULL, and otherwise the mean as text.
        sql.append("SELECT ANAME, SUBNAME, CASE WHEN MEAN_VAL1 IS NULL THEN MODE_VAL1 ELSE TO_CHAR(MEAN_VAL1) END ")
           .append("CENTROID1, CASE WHEN MEAN_VAL2 IS NULL THEN MODE_VAL2 ELSE TO_CHAR(MEAN_VAL2) END CENTROID2, ")
           .append("RNK, SYM_KLD FROM (WITH NODE1 AS (SELECT T.RECORD_COUNT REC_CNT, T.HISTOGRAM, T.CENTROID FROM ");
        appendCluster(sql, clusterId1);
        sql.append(" T), NODE2 AS (SELECT T.RECORD_COUNT REC_CNT, T.HISTOGRAM, T.CENTROID FROM ");
        appendCluster(sql, clusterId2);
        // Attributes are matched on NVL(SUBNAME, ANAME) on both sides because NULL = NULL is not
        // true in SQL; without it, attributes lacking a subname would drop out of every join. FULL
        // OUTER JOIN keeps attributes and bins found in only one cluster, taking the missing
        // probability as 0. Example: cluster A has bins (0.5, 0.5) and B has (1, 0), so HIST_AV is
        // (0.75, 0.25). KLD(A,M) = 0.5 ln(0.5/0.75) + 0.5 ln(0.5/0.25) ≈ 0.1438, KLD(B,M) =
        // ln(1/0.75) ≈ 0.2877, and SYM_KLD ≈ 0.2158.
        sql.append(" T), ")
           .append("CENT1 AS (SELECT C.ATTRIBUTE_NAME ANAME, C.ATTRIBUTE_SUBNAME SUBNAME, C.MEAN MEAN_VAL, ")
           .append("C.MODE_VALUE MODE_VAL FROM NODE1 T, TABLE(T.CENTROID) C), ")
           .append("CENT2 AS (SELECT C.ATTRIBUTE_NAME ANAME, C.ATTRIBUTE_SUBNAME SUBNAME, C.MEAN MEAN_VAL, ")
           .append("C.MODE_VALUE MODE_VAL FROM NODE2 T, TABLE(T.CENTROID) C), ")
           .append("CENT AS (SELECT NVL(C1.ANAME, C2.ANAME) ANAME, NVL(C1.SUBNAME, C2.SUBNAME) SUBNAME, ")
           .append("NVL(C1.MEAN_VAL, 0) MEAN_VAL1, C1.MODE_VAL MODE_VAL1, NVL(C2.MEAN_VAL, 0) MEAN_VAL2, ")
           .append("C2.MODE_VAL MODE_VAL2 FROM CENT1 C1 FULL OUTER JOIN CENT2 C2 ON C1.ANAME = C2.ANAME AND ")
           .append("NVL(C1.SUBNAME, C1.ANAME) = NVL(C2.SUBNAME, C2.ANAME)), ")
           .append("HIST1 AS (SELECT H.ATTRIBUTE_NAME ANAME, H.ATTRIBUTE_SUBNAME SUBNAME, H.BIN_ID BIN_ID, ")
           .append("H.COUNT / T.REC_CNT PROB FROM NODE1 T, TABLE(T.HISTOGRAM) H), ")
           .append("HIST2 AS (SELECT H.ATTRIBUTE_NAME ANAME, H.ATTRIBUTE_SUBNAME SUBNAME, H.BIN_ID BIN_ID, ")
           .append("H.COUNT / T.REC_CNT PROB FROM NODE2 T, TABLE(T.HISTOGRAM) H), ")
           .append("HIST_AV AS (SELECT NVL(H1.ANAME, H2.ANAME) ANAME, NVL(H1.SUBNAME, H2.SUBNAME) SUBNAME, ")
           .append("NVL(H1.BIN_ID, H2.BIN_ID) BIN_ID, (NVL(H1.PROB, 0) + NVL(H2.PROB, 0)) / 2 PROB ")
           .append("FROM HIST1 H1 FULL OUTER JOIN HIST2 H2 ON H1.ANAME = H2.ANAME AND ")
           .append("NVL(H1.SUBNAME, H1.ANAME) = NVL(H2.SUBNAME, H2.ANAME) AND H1.BIN_ID = H2.BIN_ID), ")
           .append("KLD AS (SELECT ANAME, SUBNAME, SUM(KLD) / 2 SYM_KLD FROM (")
           .append(kld("HIST1")).append(" UNION ALL ").append(kld("HIST2"))
           .append(") GROUP BY ANAME, SUBNAME) ")
           .append("SELECT K.ANAME, K.SUBNAME, CASE WHEN C.MODE_VAL1 IS NULL THEN C.MEAN_VAL1 ELSE NULL END MEAN_VAL1, ")
           .append("C.MODE_VAL1, CASE WHEN C.MODE_VAL2 IS NULL THEN C.MEAN_VAL2 ELSE NULL END MEAN_VAL2, C.MODE_VAL2, ")
           .append("RANK() OVER (ORDER BY SYM_KLD DESC) RNK, SYM_KLD FROM KLD K, CENT C WHERE K.ANAME = C.ANAME AND ")
           .append("NVL(K.SUBNAME, K.ANAME) = NVL(C.SUBNAME, C.ANAME))");
        // RANK gives tied attributes the same rank, so the cut can return more than rowLimit rows:
        // ranks 1, 2, 2 with rowLimit 2 return three.
        if (rowLimit > 0) {
            sql.append(" WHERE RNK <= ").bind(rowLimit);
        }
        // ANAME and SUBNAME fix the order of attributes that share a rank.
        sql.append(" ORDER BY RNK, ANAME, SUBNAME");
    }

    /**
     * Each cluster requests centroid 1, histogram 1 and rules 0, so NODE1 and NODE2 have the same
     * shape.
     */
    private void appendCluster(SqlBuilder sql, Integer clusterId) {
        ClusterDetails.append(sql, algorithm, getModelName(), getPartitionId(), "cluster_id", clusterId, "centroid", 1,
                              "histogram", 1, "rules", 0);
    }

    /**
     * KLD(A,M) = sum of p(n) * ln(p(n) / m(n)) over the bins of A's attributes.
     */
    private static String kld(String histogram) {
        // Only bins with a positive probability enter the sum, which keeps LN away from zero. The
        // average for such a bin is at least half its probability, so the divisor is never zero
        // either. Grouping by the HIST_AV attribute gives one value per attribute for each
        // cluster.
        return "SELECT H2.ANAME ANAME, H2.SUBNAME SUBNAME, SUM(H1.PROB * LN(H1.PROB / H2.PROB)) KLD FROM " + histogram +
               " H1, HIST_AV H2 WHERE H1.PROB > 0 AND H1.ANAME = H2.ANAME AND NVL(H1.SUBNAME, H1.ANAME) = " +
               "NVL(H2.SUBNAME, H2.ANAME) AND H1.BIN_ID = H2.BIN_ID GROUP BY H2.ANAME, H2.SUBNAME";
    }

    private static class Mapper extends SqlMapper<CompareClustersModelRow> {
        private final String clusterName1;

        Mapper(String clusterName1) {
            this.clusterName1 = clusterName1;
        }

        @Override
        public CompareClustersModelRow map(ResultSet resultSet) throws Exception {
            String name = resultSet.getString("ANAME");
            String subname = resultSet.getString("SUBNAME");
            // A subname is appended after a dot, so ATTR with SUB becomes "ATTR.SUB"; without a
            // subname the name stands alone.
            CompareClustersModelRow row = new CompareClustersModelRow(subname != null ? name + "." + subname : name);
            row.setCluster1Label1(clusterName1);
            row.setCentroid1(resultSet.getString("CENTROID1"));
            row.setCentroid2(resultSet.getString("CENTROID2"));
            row.setRank(resultSet.getInt("RNK"));
            row.setDivergence(resultSet.getDouble("SYM_KLD"));
            return row;
        }
    }
}
