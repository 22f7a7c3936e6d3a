// Stands in for the database's mining engine for k-means and O-cluster models in the sample database
// (H2 routines that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_KM(model, ...)) and ..._OC(...)), and gives the clusters of
// EM models (ExpectationMaximization) the same form: a model's clusters are a tree over its build
// rows, worked out when they are read. The root (id 1, its parent 0) holds all rows; as the engine is
// not rebuilt, k-means and O-cluster trees come from the same plain splitting: while there are fewer
// leaves than the setting CLUS_NUM_CLUSTERS, the leaf of most rows (of the lowest id among equals)
// that has an attribute of two values is split in two, the new clusters numbered on. It is split by
// the attribute that varies most within it against all rows (a numerical one's variance, a
// categorical one's Gini impurity, over the same of all rows; the first in name order among equals):
// a numerical one at its mean, the rows of a value up to it going to the first child, a categorical
// one by its most frequent value (the least in order among equals), whose rows go to the first
// child; the rest (and rows without a value) go to the second. The parent's SPLIT_PREDICATE is the
// first child's condition (<= value, or IN value). Each cluster has its row count, its children (a
// leaf one without an id), its centroid (a numerical attribute's mean and variance, a categorical
// one's most frequent value), its histograms (a numerical attribute's rows in the model's
// equal-width bins, KMNS_NUM_BINS or EMCS_NUM_EQUIWIDTH_BINS of them, else 10, over all rows' range;
// a categorical one's per value; each bin its count of the cluster's rows, for O-cluster and EM its
// share of them) and its rule: IF each attribute's values in the cluster (a numerical one's least >=
// and greatest <=, a categorical one's values IN) THEN the cluster; an attribute's support is the
// count of the cluster's rows with such a value, its confidence that count over all rows with one;
// the rule's support is the cluster's row count, its confidence that count over all rows that meet
// the rule. A k-means cluster's dispersion is its rows' mean squared distance from its centroid, in
// standardized numerical attributes and mismatched categorical ones. The topn_attributes of a
// centroid are those of the most confidence in the rule. Nested columns are arrays of rows of the
// driver's NestedTypes; the rule an array of one.
package dmsys;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import oracle.jdbc.NestedTypes;

import org.h2.tools.SimpleResultSet;

public final class Clusters {

    private Clusters() {
    }

    /** The clusters of a k-means model (a NULL argument is the routine's default: all, with all details). */
    public static ResultSet getModelDetailsKm(Connection conn, String model, Integer clusterId, String attribute,
        Integer centroid, Integer histogram, Integer rules, String attributeSubname, Integer topnAttributes,
        String partitionName) throws SQLException {
        SimpleResultSet out = columns();
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Tree tree = Tree.split(conn, model, "KMNS_NUM_BINS");
        return tree.details(out, true, clusterId, attribute, attributeSubname, centroid, histogram, rules, topnAttributes);
    }

    /** The clusters of an O-cluster model (the same without topn_attributes). */
    public static ResultSet getModelDetailsOc(Connection conn, String model, Integer clusterId, String attribute,
        Integer centroid, Integer histogram, Integer rules, String attributeSubname, String partitionName)
        throws SQLException {
        SimpleResultSet out = columns();
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Tree tree = Tree.split(conn, model, null);
        tree.shares = true;
        return tree.details(out, false, clusterId, attribute, attributeSubname, centroid, histogram, rules, null);
    }

    /** The columns of a model's clusters. */
    static SimpleResultSet columns() {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("ID", Types.INTEGER, 10, 0);
        out.addColumn("CLUSTER_ID", Types.INTEGER, 10, 0);
        // not an integer: the viewers divide by it
        out.addColumn("RECORD_COUNT", Types.DOUBLE, 0, 0);
        out.addColumn("PARENT", Types.INTEGER, 10, 0);
        out.addColumn("TREE_LEVEL", Types.INTEGER, 10, 0);
        out.addColumn("DISPERSION", Types.DOUBLE, 0, 0);
        out.addColumn("SPLIT_PREDICATE", Types.ARRAY, "ROW ARRAY", 0, 0);
        out.addColumn("CHILD", Types.ARRAY, "ROW ARRAY", 0, 0);
        out.addColumn("CENTROID", Types.ARRAY, "ROW ARRAY", 0, 0);
        out.addColumn("HISTOGRAM", Types.ARRAY, "ROW ARRAY", 0, 0);
        out.addColumn("RULE", Types.ARRAY, "ROW ARRAY", 0, 0);
        return out;
    }

    /** A cluster: its id, parent, rows (indexes of the tree's rows), children and split. */
    static final class Node {
        final int id, level;
        final Node parent;
        final List<Integer> rows;
        final List<Node> children = new ArrayList<>();
        Object[] split = new Object[0];

        Node(int id, Node parent, List<Integer> rows) {
            this.id = id;
            this.parent = parent;
            this.level = parent == null ? 1 : parent.level + 1;
            this.rows = rows;
        }
    }

    /** The clusters of a model's build rows. */
    static final class Tree {
        final List<String[]> attributes;
        final List<Object[]> rows;
        final int bins;
        final List<Node> nodes = new ArrayList<>();
        /** Whether a histogram bin gives its share of the cluster's rows (O-cluster, EM) rather than its count. */
        boolean shares;

        /** The tree of the root alone over the rows (each the attributes' values, as ModelDetails.rows gives them). */
        Tree(List<String[]> attributes, List<Object[]> rows, int bins) {
            this.attributes = attributes;
            this.rows = rows;
            this.bins = bins;
            List<Integer> all = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                all.add(i);
            }
            nodes.add(new Node(1, null, all));
        }

        /** The model's tree, split as the model's CLUS_NUM_CLUSTERS says; its bins by the setting (10 if none). */
        static Tree split(Connection conn, String model, String binsSetting) throws SQLException {
            String[] name = ModelDetails.name(conn, model);
            String[] built = ModelDetails.buildData(conn, name[0], name[1], "CLUS_NUM_CLUSTERS",
                                                    binsSetting == null ? "CLUS_NUM_CLUSTERS" : binsSetting);
            List<String[]> attributes = ModelDetails.activeAttributes(conn, name[0], name[1]);
            Tree tree = new Tree(attributes, ModelDetails.rows(conn, built[0], attributes),
                                 binsSetting == null || built[2] == null ? 10 : Integer.parseInt(built[2]));
            int clusters = Integer.parseInt(built[1]);
            while (tree.leaves() < clusters) {
                Node largest = null;
                for (Node node : tree.nodes) {
                    if (node.children.isEmpty() && tree.splitAttribute(node) >= 0
                            && (largest == null || node.rows.size() > largest.rows.size())) {
                        largest = node;
                    }
                }
                if (largest == null) {
                    break;
                }
                tree.split(largest);
            }
            return tree;
        }

        int leaves() {
            return (int) nodes.stream().filter(n -> n.children.isEmpty()).count();
        }

        /** A new child of the parent holding the rows. */
        Node child(Node parent, List<Integer> rows) {
            Node node = new Node(nodes.size() + 1, parent, rows);
            parent.children.add(node);
            nodes.add(node);
            return node;
        }

        /** The attribute the node splits by: the one of most variation within it against all rows; -1 for none. */
        int splitAttribute(Node node) {
            List<Integer> all = nodes.get(0).rows;
            int best = -1;
            double most = 0;
            for (int j = 0; j < attributes.size(); j++) {
                double whole = spread(all, j);
                double score = whole > 0 ? spread(node.rows, j) / whole : 0;
                if (score > most + 1e-12) {
                    most = score;
                    best = j;
                }
            }
            return best;
        }

        /** A numerical attribute's variance or a categorical one's Gini impurity over the rows. */
        private double spread(List<Integer> in, int j) {
            if (ModelDetails.numerical(attributes.get(j))) {
                double[] v = in.stream().map(i -> rows.get(i)[j]).filter(x -> x != null).mapToDouble(x -> (Double) x)
                    .toArray();
                return GeneralizedLinearModels.variance(v);
            }
            double[] each = counts(in, j).stream().mapToDouble(c -> c[1]).toArray();
            double total = Arrays.stream(each).sum(), gini = 1;
            for (double s : each) {
                gini -= (s / total) * (s / total);
            }
            return total == 0 ? 0 : gini;
        }

        /** The values of a categorical attribute among the rows, in order, each with its count. */
        private List<double[]> counts(List<Integer> in, int j) {
            List<String> values = ModelDetails.values(rows, j);
            List<double[]> out = new ArrayList<>();
            for (int v = 0; v < values.size(); v++) {
                int c = 0;
                for (int i : in) {
                    c += values.get(v).equals(rows.get(i)[j]) ? 1 : 0;
                }
                out.add(new double[] { v, c });
            }
            return out;
        }

        /** Splits the leaf in two by its split attribute. */
        void split(Node node) {
            int j = splitAttribute(node);
            String attribute = attributes.get(j)[0];
            List<Integer> first = new ArrayList<>(), second = new ArrayList<>();
            Object[] predicate;
            if (ModelDetails.numerical(attributes.get(j))) {
                double mean = node.rows.stream().map(i -> rows.get(i)[j]).filter(x -> x != null)
                    .mapToDouble(x -> (Double) x).average().orElse(0);
                for (int i : node.rows) {
                    (rows.get(i)[j] != null && (Double) rows.get(i)[j] <= mean ? first : second).add(i);
                }
                predicate = new Object[] { attribute, null, "<=", number(mean), null };
            } else {
                List<String> values = ModelDetails.values(rows, j);
                double[] mode = counts(node.rows, j).stream().max(Comparator.comparingDouble((double[] c) -> c[1])
                    .thenComparingDouble(c -> -c[0])).get();
                String value = values.get((int) mode[0]);
                for (int i : node.rows) {
                    (value.equals(rows.get(i)[j]) ? first : second).add(i);
                }
                predicate = new Object[] { attribute, null, "IN", null, value };
            }
            node.split = new Object[] { NestedTypes.row("DM_PREDICATE", predicate[0], predicate[1], predicate[2],
                predicate[3], predicate[4], (double) first.size(), first.size() / (double) node.rows.size()) };
            child(node, first);
            child(node, second);
        }

        /**
         * The clusters' rows (only clusterId's when given; only the attribute's centroid and
         * histograms when given), with the details asked for (null: all).
         */
        SimpleResultSet details(SimpleResultSet out, boolean dispersion, Integer clusterId, String attribute,
            String attributeSubname, Integer centroid, Integer histogram, Integer rules, Integer topn) {
            for (Node node : nodes) {
                if (clusterId != null && clusterId != node.id) {
                    continue;
                }
                Object[][] rule = rule(node);
                // the attributes shown: the asked one, or the topn of most confidence in the rule
                List<Integer> shown = new ArrayList<>();
                for (int j = 0; j < attributes.size(); j++) {
                    if ((attribute == null || attribute.equals(attributes.get(j)[0])) && attributeSubname == null) {
                        shown.add(j);
                    }
                }
                shown.sort(Comparator.comparingDouble((Integer j) -> -((double[]) rule[1][j])[1]));
                if (topn != null && topn > 0 && topn < shown.size()) {
                    shown = new ArrayList<>(shown.subList(0, topn));
                }
                shown.sort(Comparator.naturalOrder());
                List<Object> centroids = new ArrayList<>(), histograms = new ArrayList<>();
                for (int j : shown) {
                    centroids.add(centroid(node, j));
                    histograms.addAll(histogram(node, j));
                }
                // a leaf's children: one without an id
                Object[] children = { NestedTypes.row("DM_CHILD", (Object) null) };
                if (!node.children.isEmpty()) {
                    children = new Object[node.children.size()];
                    for (int c = 0; c < children.length; c++) {
                        children[c] = NestedTypes.row("DM_CHILD", node.children.get(c).id);
                    }
                }
                out.addRow(node.id, node.id, (double) node.rows.size(), node.parent == null ? 0 : node.parent.id,
                    node.level, dispersion ? dispersion(node) : null, node.split, children,
                    centroid == null || centroid != 0 ? centroids.toArray() : null,
                    histogram == null || histogram != 0 ? histograms.toArray() : null,
                    rules == null || rules != 0 ? rule[0] : null);
            }
            return out;
        }

        /** A numerical attribute's mean and variance, or a categorical one's most frequent value, in the node. */
        private Object centroid(Node node, int j) {
            String name = attributes.get(j)[0];
            if (ModelDetails.numerical(attributes.get(j))) {
                double[] v = values(node, j);
                return NestedTypes.row("DM_CENTROID", name, null, v.length == 0 ? null : Arrays.stream(v).average()
                    .getAsDouble(), null, v.length == 0 ? null : GeneralizedLinearModels.variance(v));
            }
            List<double[]> counts = counts(node.rows, j);
            double[] mode = counts.stream().max(Comparator.comparingDouble((double[] c) -> c[1])
                .thenComparingDouble(c -> -c[0])).orElse(null);
            return NestedTypes.row("DM_CENTROID", name, null, null,
                mode == null || mode[1] == 0 ? null : ModelDetails.values(rows, j).get((int) mode[0]), null);
        }

        /** The node's non-null values of the numerical attribute j. */
        private double[] values(Node node, int j) {
            return node.rows.stream().map(i -> rows.get(i)[j]).filter(x -> x != null).mapToDouble(x -> (Double) x)
                .toArray();
        }

        /** The node's histogram of the attribute j: its bins with their counts of the node's rows. */
        private List<Object> histogram(Node node, int j) {
            String name = attributes.get(j)[0];
            List<Object> out = new ArrayList<>();
            if (ModelDetails.numerical(attributes.get(j))) {
                double[] all = values(nodes.get(0), j);
                double least = Arrays.stream(all).min().orElse(0), most = Arrays.stream(all).max().orElse(0);
                double width = (most - least) / bins;
                double[] count = new double[bins];
                for (double v : values(node, j)) {
                    int b = width == 0 ? 0 : Math.min(bins - 1, (int) ((v - least) / width));
                    count[b] += shares ? 1.0 / node.rows.size() : 1;
                }
                for (int b = 0; b < bins; b++) {
                    double lower = least + b * width, upper = least + (b + 1) * width;
                    out.add(NestedTypes.row("DM_HISTOGRAM_BIN", name, null, b + 1, lower, upper,
                        number(lower).toPlainString() + " - " + number(upper).toPlainString(), count[b]));
                }
            } else {
                List<String> values = ModelDetails.values(rows, j);
                for (double[] c : counts(node.rows, j)) {
                    out.add(NestedTypes.row("DM_HISTOGRAM_BIN", name, null, (int) c[0] + 1, null, null,
                        values.get((int) c[0]), shares ? c[1] / node.rows.size() : c[1]));
                }
            }
            return out;
        }

        /**
         * The node's rule as a one-element DM_RULE array, then per attribute its support and
         * confidence (double[2]).
         */
        private Object[][] rule(Node node) {
            List<Object> antecedent = new ArrayList<>();
            Object[] measures = new Object[attributes.size()];
            boolean[] meets = new boolean[rows.size()];
            Arrays.fill(meets, true);
            for (int j = 0; j < attributes.size(); j++) {
                String name = attributes.get(j)[0];
                boolean numerical = ModelDetails.numerical(attributes.get(j));
                double[] v = numerical ? values(node, j) : null;
                List<String> in = new ArrayList<>();
                if (!numerical) {
                    for (int i : node.rows) {
                        if (rows.get(i)[j] != null && !in.contains(rows.get(i)[j])) {
                            in.add((String) rows.get(i)[j]);
                        }
                    }
                    in.sort(Comparator.naturalOrder());
                }
                if (numerical ? v.length == 0 : in.isEmpty()) {
                    measures[j] = new double[] { 0, 0 };
                    continue;
                }
                double least = numerical ? Arrays.stream(v).min().getAsDouble() : 0;
                double most = numerical ? Arrays.stream(v).max().getAsDouble() : 0;
                int all = 0, mine = 0;
                for (int i = 0; i < rows.size(); i++) {
                    Object x = rows.get(i)[j];
                    boolean ok = x != null && (numerical ? (Double) x >= least && (Double) x <= most : in.contains(x));
                    all += ok ? 1 : 0;
                    meets[i] &= ok;
                }
                for (int i : node.rows) {
                    mine += rows.get(i)[j] != null ? 1 : 0;
                }
                double support = mine, confidence = mine / (double) all;
                measures[j] = new double[] { support, confidence };
                if (numerical) {
                    antecedent.add(NestedTypes.row("DM_PREDICATE", name, null, ">=", number(least), null, support,
                        confidence));
                    antecedent.add(NestedTypes.row("DM_PREDICATE", name, null, "<=", number(most), null, support,
                        confidence));
                } else {
                    for (String value : in) {
                        antecedent.add(NestedTypes.row("DM_PREDICATE", name, null, "IN", null, value, support,
                            confidence));
                    }
                }
            }
            int meeting = 0;
            for (boolean m : meets) {
                meeting += m ? 1 : 0;
            }
            double size = node.rows.size(), confidence = meeting == 0 ? 0 : size / meeting;
            Object[] consequent = { NestedTypes.row("DM_PREDICATE", "Cluster Id", null, "=", node.id, null, size,
                confidence) };
            Object rule = NestedTypes.row("DM_RULE", node.id, antecedent.toArray(), consequent, size, confidence,
                rows.isEmpty() || size == 0 ? 0 : confidence / (size / rows.size()), (double) meeting, size,
                antecedent.size() + 1);
            return new Object[][] { { rule }, measures };
        }

        /**
         * The node's rows' mean squared distance from its centroid: numerical attributes standardized
         * by all rows' standard deviation, a categorical one 1 where it is not the most frequent value.
         */
        private double dispersion(Node node) {
            if (node.rows.isEmpty()) {
                return 0;
            }
            double sum = 0;
            for (int j = 0; j < attributes.size(); j++) {
                if (ModelDetails.numerical(attributes.get(j))) {
                    double sd = Math.sqrt(GeneralizedLinearModels.variance(values(nodes.get(0), j)));
                    double[] v = values(node, j);
                    double mean = Arrays.stream(v).average().orElse(0);
                    for (double x : v) {
                        sum += sd == 0 ? 0 : (x - mean) * (x - mean) / (sd * sd);
                    }
                } else {
                    double most = counts(node.rows, j).stream().mapToDouble(c -> c[1]).max().orElse(0);
                    sum += node.rows.size() - most;
                }
            }
            return sum / node.rows.size();
        }
    }

    /** The number rounded to 6 significant digits. */
    static BigDecimal number(double value) {
        return ModelDetails.plain(new BigDecimal(value).round(new MathContext(6)));
    }
}
