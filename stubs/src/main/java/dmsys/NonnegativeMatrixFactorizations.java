// Stands in for the database's mining engine for non-negative matrix factorization (NMF) models in
// the sample database (an H2 routine that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NMF(model)) T, TABLE(T.ATTRIBUTE_SET) S): the model's
// features, factored from its build data when they are read. The data are prepared as for the
// engine's NMF (ModelDetails.Prepared: a numerical attribute scaled into [0, 1], a categorical one an
// indicator per value, the value its ATTRIBUTE_VALUE), a matrix X of a row per case; X is factored as
// W H, both non-negative, H having a row per feature (FEAT_NUM_FEATURES of them, else as many as the
// model's active attributes) whose entries are the feature's coefficients. W and H start from
// java.util.Random of the seed NMFS_RANDOM_SEED, then come the multiplicative updates (Lee and Seung)
// of H and W, NMFS_NUM_ITERATIONS rounds at most, stopping once a round lowers the squared error by
// less than NMFS_CONV_TOLERANCE of it. A feature's name (MAPPED_FEATURE_ID) is the one that
// ALTER_REVERSE_EXPRESSION gave it, else its id.
package dmsys;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Random;

import oracle.jdbc.NestedTypes;

import org.h2.tools.SimpleResultSet;

public final class NonnegativeMatrixFactorizations {

    private NonnegativeMatrixFactorizations() {
    }

    /** The features of the model, each with its coefficients. */
    public static ResultSet getModelDetailsNmf(Connection conn, String model) throws SQLException {
        return getModelDetailsNmf(conn, model, null);
    }

    /** The same for a partition of the model (the sample's models have one). */
    public static ResultSet getModelDetailsNmf(Connection conn, String model, String partitionName) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("FEATURE_ID", Types.INTEGER, 10, 0);
        out.addColumn("MAPPED_FEATURE_ID", Types.VARCHAR, 4000, 0);
        out.addColumn("ATTRIBUTE_SET", Types.ARRAY, "ROW ARRAY", 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        String[] built = ModelDetails.buildData(conn, name[0], name[1], "FEAT_NUM_FEATURES", "NMFS_RANDOM_SEED",
                                                "NMFS_NUM_ITERATIONS", "NMFS_CONV_TOLERANCE");
        List<String[]> attributes = ModelDetails.activeAttributes(conn, name[0], name[1]);
        ModelDetails.Prepared data = new ModelDetails.Prepared(attributes,
                                                               ModelDetails.rows(conn, built[0], attributes), true);
        int k = built[1] == null ? attributes.size() : Integer.parseInt(built[1]);
        double[][] h = factor(data.x, k, built[2] == null ? 0 : Long.parseLong(built[2]),
                              built[3] == null ? 50 : Integer.parseInt(built[3]),
                              built[4] == null ? 0.05 : Double.parseDouble(built[4]));
        String[] names = ModelDetails.featureNames(conn, name[0], name[1], k);
        for (int f = 0; f < k; f++) {
            Object[] set = new Object[data.columns.size()];
            for (int c = 0; c < set.length; c++) {
                set[c] = NestedTypes.row("DM_NMF_ATTRIBUTE", data.columns.get(c)[0], null, data.columns.get(c)[1], h[f][c]);
            }
            out.addRow(f + 1, names[f] == null ? String.valueOf(f + 1) : names[f], set);
        }
        return out;
    }

    /** H of the factorization X = W H with k rows, by multiplicative updates. */
    private static double[][] factor(double[][] x, int k, long seed, int iterations, double tolerance) {
        int n = x.length, p = n == 0 ? 0 : x[0].length;
        Random random = new Random(seed);
        double[][] w = new double[n][k], h = new double[k][p];
        for (double[] r : w) {
            for (int f = 0; f < k; f++) {
                r[f] = random.nextDouble() + 1e-3;
            }
        }
        for (double[] r : h) {
            for (int c = 0; c < p; c++) {
                r[c] = random.nextDouble() + 1e-3;
            }
        }
        double error = error(x, w, h);
        for (int round = 0; round < iterations; round++) {
            // H <- H * (W'X) / (W'W H)
            double[][] wt = transpose(w);
            double[][] num = times(wt, x), den = times(times(wt, w), h);
            for (int f = 0; f < k; f++) {
                for (int c = 0; c < p; c++) {
                    h[f][c] *= num[f][c] / (den[f][c] + 1e-12);
                }
            }
            // W <- W * (X H') / (W H H')
            double[][] ht = transpose(h);
            num = times(x, ht);
            den = times(w, times(h, ht));
            for (int i = 0; i < n; i++) {
                for (int f = 0; f < k; f++) {
                    w[i][f] *= num[i][f] / (den[i][f] + 1e-12);
                }
            }
            double next = error(x, w, h);
            boolean converged = error - next < tolerance * error;
            error = next;
            if (converged) {
                break;
            }
        }
        return h;
    }

    /** The squared error of X - W H. */
    private static double error(double[][] x, double[][] w, double[][] h) {
        double[][] wh = times(w, h);
        double e = 0;
        for (int i = 0; i < x.length; i++) {
            for (int c = 0; c < x[i].length; c++) {
                e += (x[i][c] - wh[i][c]) * (x[i][c] - wh[i][c]);
            }
        }
        return e;
    }

    private static double[][] transpose(double[][] a) {
        int cols = a.length == 0 ? 0 : a[0].length;
        double[][] t = new double[cols][a.length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < cols; j++) {
                t[j][i] = a[i][j];
            }
        }
        return t;
    }

    private static double[][] times(double[][] a, double[][] b) {
        int cols = b.length == 0 ? 0 : b[0].length;
        double[][] m = new double[a.length][cols];
        for (int i = 0; i < a.length; i++) {
            for (int k = 0; k < b.length; k++) {
                for (int j = 0; j < cols; j++) {
                    m[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return m;
    }
}
