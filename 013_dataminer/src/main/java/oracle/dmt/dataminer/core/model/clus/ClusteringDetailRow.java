package oracle.dmt.dataminer.core.model.clus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.dmt.dataminer.core.model.ar.PredicateRowData;
import oracle.dmt.dataminer.core.model.ar.RuleRowData;

/**
 * One node of a cluster tree: its id and label, record count, parent, depth and dispersion, the
 * predicates of its split, its children, its centroid and its rule.
 */
public class ClusteringDetailRow {

    private Integer id;
    private String clusterId;
    private Integer count;
    private Integer parent;
    private Integer treeLevel;
    private Double dispersion;
    private List<PredicateRowData> splitPredicate;
    private List<Integer> child;
    private List<CentroidRowData> centroid;
    private RuleRowData rule;

    /**
     * An empty node: zeros, an empty label, no split, children or centroid, and no rule.
     */
    public ClusteringDetailRow() {
        this(0, "", 0, 0, 0, 0.0, null, null, null, null);
    }

    /**
     * Null lists are taken as empty.
     */
    public ClusteringDetailRow(Integer id, String clusterId, Integer count, Integer parent, Integer treeLevel,
                               Double dispersion, List<PredicateRowData> splitPredicate, List<Integer> child,
                               List<CentroidRowData> centroid, RuleRowData rule) {
        this.id = id;
        this.clusterId = clusterId;
        this.count = count;
        this.parent = parent;
        this.treeLevel = treeLevel;
        this.dispersion = dispersion;
        this.splitPredicate = splitPredicate != null ? splitPredicate : new ArrayList<PredicateRowData>();
        this.child = child != null ? child : new ArrayList<Integer>();
        this.centroid = centroid != null ? centroid : new ArrayList<CentroidRowData>();
        this.rule = rule;
    }

    /**
     * Keys the rows by cluster label; with leafNodesOnly, rows with children are left out. A later
     * row replaces an earlier one with the same label.
     */
    public static HashMap<String, ClusteringDetailRow> createMappedClusterLabelToID(List<ClusteringDetailRow> clusters,
                                                                                   boolean leafNodesOnly) {
        HashMap<String, ClusteringDetailRow> map = new HashMap<String, ClusteringDetailRow>();
        for (ClusteringDetailRow row : clusters) {
            if (leafNodesOnly && !row.getChild().isEmpty()) {
                continue;
            }
            map.put(row.getClusterId(), row);
        }
        return map;
    }

    public Integer getId() {
        return id;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getParent() {
        return parent;
    }

    public Integer getTreeLevel() {
        return treeLevel;
    }

    public Double getDispersion() {
        return dispersion;
    }

    public List<PredicateRowData> getSplitPredicate() {
        return splitPredicate;
    }

    public List<Integer> getChild() {
        return child;
    }

    public List<CentroidRowData> getCentroid() {
        return centroid;
    }

    public RuleRowData getRule() {
        return rule;
    }
}
