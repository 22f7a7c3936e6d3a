/*
 * Represents one cluster read from the SQL object type named by _SQL_NAME: six scalar attributes
 * followed by five nested values, each decoded by its own class's from. Reading walks attribute
 * positions 0 to 10 and recurses into DmPredicates, DmChildren, DmCentroids, DmHistograms and
 * DmRule, which decode their own elements in turn, so one call turns a whole cluster into plain
 * Java objects. toDatum reverses this, converting each nested object back through its own toDatum.
 * Instances come only from from.
 */
package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * A cluster of a clustering model with its split, children, centroid, histograms and rule.
 * Carries the SQL object type SYS.DM_CLUSTER.
 */
public class DmCluster implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_CLUSTER";

    private BigDecimal id;
    private String clusterId;
    private BigDecimal recordCount;
    private BigDecimal parent;
    private BigDecimal treeLevel;
    private BigDecimal dispersion;
    private DmPredicates splitPredicate;
    private DmChildren child;
    private DmCentroids centroid;
    private DmHistograms histogram;
    private DmRule rule;

    private DmCluster() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmCluster from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        // When SqlValues.attributes gives null, the result is null rather than an empty cluster.
        if (attributes == null) {
            return null;
        }
        DmCluster result = new DmCluster();
        result.id = SqlValues.toBigDecimal(SqlValues.at(attributes, 0));
        result.clusterId = SqlValues.toStr(SqlValues.at(attributes, 1));
        result.recordCount = SqlValues.toBigDecimal(SqlValues.at(attributes, 2));
        result.parent = SqlValues.toBigDecimal(SqlValues.at(attributes, 3));
        result.treeLevel = SqlValues.toBigDecimal(SqlValues.at(attributes, 4));
        result.dispersion = SqlValues.toBigDecimal(SqlValues.at(attributes, 5));
        // Positions 6 to 10 hold nested SQL values, and each nested from may return null. Callers
        // of the getters for these five fields must allow for null.
        result.splitPredicate = DmPredicates.from(SqlValues.at(attributes, 6));
        result.child = DmChildren.from(SqlValues.at(attributes, 7));
        result.centroid = DmCentroids.from(SqlValues.at(attributes, 8));
        result.histogram = DmHistograms.from(SqlValues.at(attributes, 9));
        result.rule = DmRule.from(SqlValues.at(attributes, 10));
        return result;
    }

    public BigDecimal getId() {
        return id;
    }

    public String getClusterId() {
        return clusterId;
    }

    public BigDecimal getRecordCount() {
        return recordCount;
    }

    public BigDecimal getParent() {
        return parent;
    }

    public BigDecimal getTreeLevel() {
        return treeLevel;
    }

    public BigDecimal getDispersion() {
        return dispersion;
    }

    public DmPredicates getSplitPredicate() {
        return splitPredicate;
    }

    public DmChildren getChild() {
        return child;
    }

    public DmCentroids getCentroid() {
        return centroid;
    }

    public DmHistograms getHistogram() {
        return histogram;
    }

    public DmRule getRule() {
        return rule;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        // Nested fields are converted only when non-null, so a missing nested value is bound as
        // SQL null instead of failing. The eleven entries follow the order read in from.
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { id, clusterId, recordCount, parent, treeLevel, dispersion, splitPredicate == null ? null : splitPredicate.toDatum(connection), child == null ? null : child.toDatum(connection), centroid == null ? null : centroid.toDatum(connection), histogram == null ? null : histogram.toDatum(connection), rule == null ? null : rule.toDatum(connection) });
    }

}
