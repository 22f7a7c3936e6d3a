/*
 * Reads the cluster tree of a clustering model in one SQL query over the DBMS_DATA_MINING details
 * function that ClusterDetails picks for the algorithm, returning one row per cluster in id order.
 * NestedRows.select turns each nested collection (split predicates, children, centroid, rule
 * antecedent and consequent) into a text column inside the query. NestedRows.parse splits that
 * text back into arrays in the mapper, so the field order written in build must match the array
 * positions read in the mapper and in parsePredicates. The constructor's flags only change the
 * function's named arguments; the selected columns stay the same.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clus.common;

import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.NestedRows;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.ar.PredicateRowData;
import oracle.dmt.dataminer.core.model.ar.RuleRowData;
import oracle.dmt.dataminer.core.model.clus.CentroidRowData;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The clusters of a clustering model as a tree, by id: each with its size, parent, level,
 * dispersion, split predicates and children and, with full details, its centroid (of the topN
 * most important attributes) and rule.
 */
public class GetClusterModelDetailsQuery extends ModelBoundQuery<ClusteringDetailRow> {

    /**
     * Passed as topn_attributes only for algorithms other than O-Cluster; a value of zero or less
     * binds null instead of a count.
     */
    private final int topAttributes;
    private final ClusteringAlgorithm algorithm;
    /**
     * True requests centroid 1 and rules 2, false requests 0 for both; histogram is requested with
     * 0 either way.
     */
    private final boolean fullDetails;

    public GetClusterModelDetailsQuery(Version dbVersion, ModelDescriptor model, int topAttributes,
                                       ClusteringAlgorithm algorithm, boolean fullDetails) {
        super(dbVersion, model, new Mapper());
        this.topAttributes = topAttributes;
        this.algorithm = algorithm;
        this.fullDetails = fullDetails;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT T.ID, T.CLUSTER_ID, T.RECORD_COUNT, T.PARENT, T.TREE_LEVEL, T.DISPERSION, ")
           .append(predicates("T.SPLIT_PREDICATE")).append(" SPLIT_PREDICATE, ")
           .append(NestedRows.select("T.CHILD", "N.ID", NestedRows.number("ID"))).append(" CHILDREN, ")
           .append(NestedRows.select("T.CENTROID", "N.ATTRIBUTE_NAME, N.ATTRIBUTE_SUBNAME",
                                     NestedRows.text("ATTRIBUTE_NAME"), NestedRows.text("ATTRIBUTE_SUBNAME"),
                                     NestedRows.number("MEAN"), NestedRows.number("VARIANCE"),
                                     NestedRows.text("MODE_VALUE"))).append(" CENTROID, ")
           .append("T.RULE.RULE_ID RULE_ID, T.RULE.RULE_SUPPORT RULE_SUPPORT, T.RULE.RULE_CONFIDENCE RULE_CONFIDENCE, ")
           .append(predicates("T.RULE.ANTECEDENT")).append(" RULE_ANTECEDENT, ")
           .append(predicates("T.RULE.CONSEQUENT")).append(" RULE_CONSEQUENT FROM ");
        int details = fullDetails ? 1 : 0;
        // The O-Cluster call leaves out topn_attributes, so topAttributes has no effect for it;
        // the other algorithms pass it, where 0 binds null and 5 binds 5.
        if (algorithm == ClusteringAlgorithm.OCLUSTER) {
            ClusterDetails.append(sql, algorithm, getModelName(), getPartitionId(), "centroid", details, "histogram", 0,
                                  "rules", fullDetails ? 2 : 0);
        } else {
            ClusterDetails.append(sql, algorithm, getModelName(), getPartitionId(), "centroid", details, "histogram", 0,
                                  "rules", fullDetails ? 2 : 0, "topn_attributes", topAttributes > 0 ? topAttributes : null);
        }
        // T aliases the TABLE(...) expression that ClusterDetails closed with "))", and ORDER BY
        // T.ID returns clusters in id order.
        sql.append(" T ORDER BY T.ID");
    }

    /**
     * Flattens one predicate collection with seven fields in a fixed order: name, subname,
     * operator, numeric value, string value, support, confidence. parsePredicates reads them back
     * by these positions.
     */
    private static String predicates(String collection) {
        return NestedRows.select(collection, "N.ATTRIBUTE_NAME, N.ATTRIBUTE_SUBNAME",
                                 NestedRows.text("ATTRIBUTE_NAME"), NestedRows.text("ATTRIBUTE_SUBNAME"),
                                 NestedRows.text("CONDITIONAL_OPERATOR"), NestedRows.number("ATTRIBUTE_NUM_VALUE"),
                                 NestedRows.text("ATTRIBUTE_STR_VALUE"), NestedRows.number("ATTRIBUTE_SUPPORT"),
                                 NestedRows.number("ATTRIBUTE_CONFIDENCE"));
    }

    /**
     * Converts positions 3, 5 and 6 to doubles and keeps 0, 1, 2 and 4 as text; reordering the
     * fields in predicates would shift every value into the wrong slot.
     */
    private static List<PredicateRowData> parsePredicates(String text) {
        List<PredicateRowData> predicates = new ArrayList<PredicateRowData>();
        for (String[] p : NestedRows.parse(text)) {
            predicates.add(new PredicateRowData(p[0], p[1], p[2], NestedRows.toDouble(p[3]), p[4],
                                                NestedRows.toDouble(p[5]), NestedRows.toDouble(p[6])));
        }
        return predicates;
    }

    private static class Mapper extends SqlMapper<ClusteringDetailRow> {
        @Override
        public ClusteringDetailRow map(ResultSet resultSet) throws Exception {
            // Each child entry has a single field, the child's ID, matching the one
            // NestedRows.number("ID") selected for CHILDREN.
            List<Integer> children = new ArrayList<Integer>();
            for (String[] child : NestedRows.parse(resultSet.getString("CHILDREN"))) {
                children.add(NestedRows.toInteger(child[0]));
            }
            List<CentroidRowData> centroid = new ArrayList<CentroidRowData>();
            // Centroid fields follow the select order name, subname, mean, variance, mode, so
            // positions 2 and 3 become doubles.
            for (String[] c : NestedRows.parse(resultSet.getString("CENTROID"))) {
                centroid.add(new CentroidRowData(c[0], c[1], NestedRows.toDouble(c[2]), NestedRows.toDouble(c[3]),
                                                 c[4]));
            }
            RuleRowData rule = null;
            // getInt returns 0 for a NULL RULE_ID, so wasNull must be checked right after it and
            // before any other column is read, to tell a missing rule from rule 0; with no rule
            // the row carries null.
            int ruleId = resultSet.getInt("RULE_ID");
            if (!resultSet.wasNull()) {
                rule = new RuleRowData(ruleId, resultSet.getDouble("RULE_SUPPORT"), resultSet.getDouble("RULE_CONFIDENCE"),
                                       parsePredicates(resultSet.getString("RULE_ANTECEDENT")),
                                       parsePredicates(resultSet.getString("RULE_CONSEQUENT")));
            }
            // wasNull reports on PARENT only because it is the last column read, so a NULL parent
            // becomes null rather than 0.
            int parent = resultSet.getInt("PARENT");
            Integer parentId = resultSet.wasNull() ? null : parent;
            // DISPERSION is likewise kept as null, not 0.0, when the column is NULL.
            double dispersionValue = resultSet.getDouble("DISPERSION");
            Double dispersion = resultSet.wasNull() ? null : dispersionValue;
            return new ClusteringDetailRow(resultSet.getInt("ID"), resultSet.getString("CLUSTER_ID"),
                                           resultSet.getInt("RECORD_COUNT"), parentId, resultSet.getInt("TREE_LEVEL"),
                                           dispersion,
                                           parsePredicates(resultSet.getString("SPLIT_PREDICATE")), children,
                                           centroid, rule);
        }
    }
}
