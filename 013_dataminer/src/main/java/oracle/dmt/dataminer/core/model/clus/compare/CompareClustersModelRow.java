/*
 * Holds the comparison data for one attribute across two clusters. Only the attribute name is
 * fixed at construction. Every other field starts at null, or 0 for divergence and rank, until a
 * setter fills it. The class does not tie the fields together, so the caller sets each one and
 * keeps them consistent.
 */
package oracle.dmt.dataminer.core.model.clus.compare;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.generated.server.DmHistograms;

/**
 * One attribute in the comparison of two clusters: its centroid and histogram in each cluster, how
 * much the two differ (divergence) and the rank of that difference among the attributes.
 */
public class CompareClustersModelRow {

    /**
     * The only field set by the constructor and the only final one. It names the attribute this
     * row describes.
     */
    private final String fullAttributeName;
    private String cluster1Label1;
    private String centroid1;
    private String centroid2;
    /**
     * Rank is not computed from divergence here. A caller that orders rows by divergence must set
     * both values itself.
     */
    private double divergence;
    private int rank;
    /**
     * Each histogram belongs to one of the two compared clusters and is null until set.
     */
    private DmHistograms firstClusterHistogram;
    private DmHistograms secondClusterHistogram;
    private GraphDataModel graphDataModel;

    public CompareClustersModelRow(String fullAttributeName) {
        this.fullAttributeName = fullAttributeName;
    }

    public String getFullAttributeName() {
        return fullAttributeName;
    }

    /**
     * The label of the first cluster compared.
     */
    public String getCluster1Label1() {
        return cluster1Label1;
    }

    /**
     * Only the first cluster's label has a field here. No field holds the second cluster's label.
     */
    public void setCluster1Label1(String cluster1Label1) {
        this.cluster1Label1 = cluster1Label1;
    }

    public String getCentroid1() {
        return centroid1;
    }

    public void setCentroid1(String centroid1) {
        this.centroid1 = centroid1;
    }

    public String getCentroid2() {
        return centroid2;
    }

    public void setCentroid2(String centroid2) {
        this.centroid2 = centroid2;
    }

    public double getDivergence() {
        return divergence;
    }

    public void setDivergence(double divergence) {
        this.divergence = divergence;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public DmHistograms getFirstClusterHistogram() {
        return firstClusterHistogram;
    }

    public void setFirstClusterHistogram(DmHistograms firstClusterHistogram) {
        this.firstClusterHistogram = firstClusterHistogram;
    }

    public DmHistograms getSecondClusterHistogram() {
        return secondClusterHistogram;
    }

    public void setSecondClusterHistogram(DmHistograms secondClusterHistogram) {
        this.secondClusterHistogram = secondClusterHistogram;
    }

    /**
     * Returns null until setGraphDataModel has been called.
     */
    public GraphDataModel getGraphDataModel() {
        return graphDataModel;
    }

    public void setGraphDataModel(GraphDataModel graphDataModel) {
        this.graphDataModel = graphDataModel;
    }
}
