// Stands in for the database's mining engine for expectation maximization (EM) clustering models in
// the sample database (H2 routines that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(model)), ..._EM_PROJ(model) and ..._EM(model, ...),
// and by the model's DM$VG view): the model is fitted from its build data when it is read. The fit is a
// plain mixture of as many components as the model's CLUS_NUM_CLUSTERS setting says, each a cluster of
// its own: the clusters are a tree (as Clusters gives k-means ones) whose root (id 1) holds all rows
// and whose leaves are the components in turn (component k is cluster k + 1), each holding the rows
// it is the likeliest component of. A numeric attribute is a normal distribution per component (its
// mean and variance, on the attribute's own scale), a categorical one a frequency per value and
// component; the attributes are independent within a component. The start is fixed: the rows,
// ordered by the attributes in name order, are dealt to the components in equal consecutive
// blocks; then come the model's EMCS_NUM_ITERATIONS rounds of expectation (each row's share of each
// component) and maximization (the components' parameters from those shares). A variance is kept at
// least a hundredth of the attribute's variance over all rows (an attribute that is constant within a
// component, such as a 0/1 one, would else have none). A null value is left out of its attribute.
// The model's attributes are all plain columns, and projections are made only of nested ones, so it
// has none.
package dmsys;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

public final class ExpectationMaximization {

    private ExpectationMaximization() {
    }

    /** The components: each one's cluster and prior, its numeric attributes' means and variances, its values' frequencies. */
    public static ResultSet getModelDetailsEmComp(Connection conn, String model) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("INFO_TYPE", Types.VARCHAR, 30, 0);
        out.addColumn("COMPONENT_ID", Types.INTEGER, 10, 0);
        out.addColumn("CLUSTER_ID", Types.INTEGER, 10, 0);
        out.addColumn("ATTRIBUTE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("COVARIATE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("ATTRIBUTE_VALUE", Types.VARCHAR, 4000, 0);
        out.addColumn("VALUE", Types.DOUBLE, 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        Fit f = new Fit(conn, name[0], name[1]);
        for (int k = 0; k < f.components; k++) {
            out.addRow("Cluster", k + 1, k + 2, null, null, null, null);
            out.addRow("Prior", k + 1, k + 2, null, null, null, f.prior[k]);
            for (int j = 0; j < f.attributes.size(); j++) {
                String a = f.attributes.get(j)[0];
                if (f.categories.get(j) == null) {
                    out.addRow("Mean", k + 1, k + 2, a, null, null, f.mean[k][j]);
                    out.addRow("Covariance", k + 1, k + 2, a, a, null, f.variance[k][j]);
                } else {
                    for (Map.Entry<String, double[]> v : f.frequency.get(j).entrySet()) {
                        out.addRow("Frequency", k + 1, k + 2, a, null, v.getKey(), v.getValue()[k]);
                    }
                }
            }
        }
        return out;
    }

    /**
     * The clusters of the model: the root and a leaf per component (a NULL argument is the routine's
     * default: all, with all details).
     */
    public static ResultSet getModelDetailsEm(Connection conn, String model, Integer clusterId, String attribute,
        Integer centroid, Integer histogram, Integer rules, String attributeSubname, Integer topnAttributes,
        String partitionName) throws SQLException {
        SimpleResultSet out = Clusters.columns();
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        Fit f = new Fit(conn, name[0], name[1]);
        String bins = ModelDetails.buildData(conn, name[0], name[1], "EMCS_NUM_EQUIWIDTH_BINS")[1];
        Clusters.Tree tree = new Clusters.Tree(f.attributes, f.rows, bins == null ? 10 : Integer.parseInt(bins));
        tree.shares = true;
        List<List<Integer>> members = new ArrayList<>();
        for (int k = 0; k < f.components; k++) {
            members.add(new ArrayList<>());
        }
        for (int i = 0; i < f.n; i++) {
            int likeliest = 0;
            for (int k = 1; k < f.components; k++) {
                likeliest = f.share[i][k] > f.share[i][likeliest] ? k : likeliest;
            }
            members.get(likeliest).add(i);
        }
        for (List<Integer> rows : members) {
            tree.child(tree.nodes.get(0), rows);
        }
        return tree.details(out, false, clusterId, attribute, attributeSubname, centroid, histogram, rules,
                            topnAttributes);
    }

    /** The projections of the model's nested attributes: none, its attributes being plain columns. */
    public static ResultSet getModelDetailsEmProj(Connection conn, String model) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("FEATURE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("ATTRIBUTE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("ATTRIBUTE_SUBNAME", Types.VARCHAR, 4000, 0);
        out.addColumn("ATTRIBUTE_VALUE", Types.VARCHAR, 4000, 0);
        out.addColumn("COEFFICIENT", Types.DOUBLE, 0, 0);
        return out;
    }

    /** The global details of the model, as its DM$VG view shows them (the log-likelihood is per row). */
    public static ResultSet globals(Connection conn, String owner, String model) throws SQLException {
        SimpleResultSet out = ModelDetails.globalDetails();
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Fit f = new Fit(conn, owner, model);
        out.addRow(null, "NUM_ROWS", (double) f.n, null);
        out.addRow(null, "NUM_COMPONENTS", (double) f.components, null);
        out.addRow(null, "NUM_CLUSTERS", (double) f.components, null);
        out.addRow(null, "LOGLIKELIHOOD", f.logLikelihood / f.n, null);
        return out;
    }

    /** A model fitted to its build data. */
    private static final class Fit {
        /** The attributes (name, type) and the build rows' values of them. */
        final List<String[]> attributes;
        final List<Object[]> rows;
        /** Per attribute: null for a numeric one, else its values in order. */
        final List<List<String>> categories = new ArrayList<>();
        final List<Map<String, double[]>> frequency = new ArrayList<>();
        int n, components;
        double[] prior;
        double[][] mean, variance, share;
        double logLikelihood;

        Fit(Connection conn, String owner, String model) throws SQLException {
            String[] built = ModelDetails.buildData(conn, owner, model, "CLUS_NUM_CLUSTERS", "EMCS_NUM_ITERATIONS");
            String data = built[0];
            components = Integer.parseInt(built[1]);
            int iterations = Integer.parseInt(built[2]);
            attributes = ModelDetails.activeAttributes(conn, owner, model);
            int p = attributes.size();
            rows = ModelDetails.rows(conn, data, attributes);
            for (int j = 0; j < p; j++) {
                categories.add(ModelDetails.numerical(attributes.get(j)) ? null : new ArrayList<>());
            }
            for (Object[] r : rows) {
                for (int j = 0; j < p; j++) {
                    if (r[j] instanceof String && !categories.get(j).contains(r[j])) {
                        categories.get(j).add((String) r[j]);
                    }
                }
            }
            n = rows.size();
            int c = components;
            // each numeric attribute's least variance: a hundredth of its variance over all rows
            double[] least = new double[p];
            for (int j = 0; j < p; j++) {
                if (categories.get(j) == null) {
                    double[] one = new double[n];
                    java.util.Arrays.fill(one, 1);
                    least[j] = Math.max(moments(rows, one, j)[1] / 100, 1e-12);
                }
            }
            share = new double[n][c];
            for (int i = 0; i < n; i++) {
                share[i][i * c / n] = 1;
            }
            prior = new double[c];
            mean = new double[c][p];
            variance = new double[c][p];
            for (int j = 0; j < p; j++) {
                frequency.add(new LinkedHashMap<>());
            }
            for (int round = 0; round <= iterations; round++) {
                // maximization: the components' parameters from the rows' shares
                for (int k = 0; k < c; k++) {
                    double[] w = new double[n];
                    double weight = 0;
                    for (int i = 0; i < n; i++) {
                        w[i] = share[i][k];
                        weight += w[i];
                    }
                    prior[k] = weight / n;
                    if (weight == 0) {
                        continue;
                    }
                    for (int j = 0; j < p; j++) {
                        if (categories.get(j) == null) {
                            double[] m = moments(rows, w, j);
                            mean[k][j] = m[0];
                            variance[k][j] = Math.max(m[1], least[j]);
                        } else {
                            double total = 0;
                            for (int i = 0; i < n; i++) {
                                total += rows.get(i)[j] == null ? 0 : w[i];
                            }
                            for (String v : categories.get(j)) {
                                double count = 0;
                                for (int i = 0; i < n; i++) {
                                    count += v.equals(rows.get(i)[j]) ? w[i] : 0;
                                }
                                frequency.get(j).computeIfAbsent(v, x -> new double[c])[k] = total == 0 ? 0 : count / total;
                            }
                        }
                    }
                }
                if (round == iterations) {
                    break;
                }
                // expectation: each row's share of each component, by the component's likelihood of the row
                logLikelihood = 0;
                for (int i = 0; i < n; i++) {
                    double[] log = new double[c];
                    double top = Double.NEGATIVE_INFINITY;
                    for (int k = 0; k < c; k++) {
                        log[k] = Math.log(prior[k]);
                        for (int j = 0; j < p && prior[k] > 0; j++) {
                            Object x = rows.get(i)[j];
                            if (x instanceof Double) {
                                double d = (Double) x - mean[k][j];
                                log[k] -= 0.5 * Math.log(2 * Math.PI * variance[k][j]) + d * d / (2 * variance[k][j]);
                            } else if (x != null) {
                                log[k] += Math.log(frequency.get(j).get(x)[k]);
                            }
                        }
                        top = Math.max(top, log[k]);
                    }
                    double sum = 0;
                    for (int k = 0; k < c; k++) {
                        share[i][k] = Math.exp(log[k] - top);
                        sum += share[i][k];
                    }
                    for (int k = 0; k < c; k++) {
                        share[i][k] /= sum;
                    }
                    logLikelihood += top + Math.log(sum);
                }
            }
        }

        /** The weighted mean and variance of the numeric attribute j over its non-null values. */
        static double[] moments(List<Object[]> rows, double[] w, int j) {
            double weight = 0, sum = 0, squares = 0;
            for (int i = 0; i < rows.size(); i++) {
                Double x = (Double) rows.get(i)[j];
                if (x != null) {
                    weight += w[i];
                    sum += w[i] * x;
                }
            }
            double mean = weight == 0 ? 0 : sum / weight;
            for (int i = 0; i < rows.size(); i++) {
                Double x = (Double) rows.get(i)[j];
                if (x != null) {
                    squares += w[i] * (x - mean) * (x - mean);
                }
            }
            return new double[] { mean, weight == 0 ? 0 : squares / weight };
        }
    }
}
