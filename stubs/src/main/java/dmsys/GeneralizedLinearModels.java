// Stands in for the database's mining engine for generalized linear models in the sample database
// (H2 routines that the sample's script registers; the models' detail views DM$VD and DM$VG read
// them): the model is fitted from its build data when it is read. A regression model is fitted by
// least squares; a classification model by logistic regression (iteratively reweighted least
// squares, with the ridge penalty GLMS_RIDGE_VALUE on standardized numeric attributes). The
// attributes are the model's active ones; a categorical one gets an indicator per value but its
// first, the reference.
package dmsys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.SimpleResultSet;

/**
 * Each of the three routines builds an H2 SimpleResultSet with fixed columns and returns it empty
 * when H2 calls it on its column-list connection to learn those columns; otherwise it constructs a
 * Fit and turns the Fit's fields into rows. A Fit reads the model's function, build-data table,
 * ridge setting and active attributes, then builds a design matrix whose column 0 is the
 * intercept. It fills beta, se, crit and the global figures through leastSquares or logistic, and
 * these are the values the routines report. The fit is redone from the build data on every call,
 * unlike the database engine, which reads details stored with the model when it was built.
 */
public final class GeneralizedLinearModels {

    private GeneralizedLinearModels() {
    }

    /** The coefficients of the model, as its DM$VD view shows them. */
    public static ResultSet coefficients(Connection conn, String owner, String model) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("PARTITION_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("TARGET_VALUE", Types.VARCHAR, 4000, 0);
        out.addColumn("ATTRIBUTE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("ATTRIBUTE_SUBNAME", Types.VARCHAR, 4000, 0);
        out.addColumn("ATTRIBUTE_VALUE", Types.VARCHAR, 4000, 0);
        for (String c : new String[] { "COEFFICIENT", "STD_ERROR", "TEST_STATISTIC", "P_VALUE", "STD_COEFFICIENT",
            "LOWER_COEFF_LIMIT", "UPPER_COEFF_LIMIT", "EXP_COEFFICIENT", "EXP_LOWER_COEFF_LIMIT",
            "EXP_UPPER_COEFF_LIMIT" }) {
            out.addColumn(c, Types.DOUBLE, 0, 0);
        }
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Fit f = new Fit(conn, owner, model, null);
        for (int j = 0; j < f.p; j++) {
            double b = f.beta[j], se = f.se[j], t = b / se, lo = b - f.crit * se, hi = b + f.crit * se;
            double sdx = j == 0 ? 0 : f.sd(j);
            Double std = f.logistic ? null : b * sdx / f.sdY;
            out.addRow(null, f.logistic ? f.positive : null, f.names.get(j), null, f.values.get(j), b, se, t,
                f.pValue(t), j == 0 ? null : std, lo, hi, f.logistic ? Math.exp(b) : null,
                f.logistic ? Math.exp(lo) : null, f.logistic ? Math.exp(hi) : null);
        }
        return out;
    }

    /**
     * A regression model's predictions of its build rows (the data a test on the build data scores):
     * each row's case id, target, prediction and residual.
     */
    public static ResultSet residuals(Connection conn, String owner, String model, String caseId) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        // whole-number case ids as BIGINT, which H2's ORA_HASH (the residual plot's sample order) takes
        out.addColumn("CASEID", Types.BIGINT, 19, 0);
        out.addColumn("TARGET", Types.NUMERIC, 38, 10);
        out.addColumn("PREDICTION", Types.NUMERIC, 38, 10);
        out.addColumn("RESIDUAL", Types.NUMERIC, 38, 10);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Fit f = new Fit(conn, owner, model, caseId);
        for (int i = 0; i < f.n; i++) {
            double prediction = dot(f.x[i], f.beta);
            out.addRow(((Number) f.cases[i]).longValue(), f.y[i], prediction, f.y[i] - prediction);
        }
        return out;
    }

    /** The global details of the model, as its DM$VG view shows them. */
    public static ResultSet globals(Connection conn, String owner, String model) throws SQLException {
        SimpleResultSet out = ModelDetails.globalDetails();
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Fit f = new Fit(conn, owner, model, null);
        out.addRow(null, "NUM_ROWS", (double) f.n, null);
        out.addRow(null, "NUM_PARAMS", (double) f.p, null);
        out.addRow(null, "CONVERGED", null, f.converged ? "YES" : "NO");
        out.addRow(null, "ITERATIONS", (double) f.iterations, null);
        if (f.logistic) {
            out.addRow(null, "LOG_LIKELIHOOD", f.logLikelihood, null);
            out.addRow(null, "AIC", 2 * f.p - 2 * f.logLikelihood, null);
        } else {
            double tss = f.sdY * f.sdY * (f.n - 1), df = f.n - f.p;
            out.addRow(null, "R_SQ", 1 - f.rss / tss, null);
            out.addRow(null, "ADJUSTED_R_SQUARE", 1 - (f.rss / df) / (tss / (f.n - 1)), null);
            out.addRow(null, "ERROR_MEAN_SQUARE", f.rss / df, null);
            out.addRow(null, "ROOT_MEAN_SQ", Math.sqrt(f.rss / df), null);
            out.addRow(null, "MODEL_DF", (double) (f.p - 1), null);
            out.addRow(null, "ERROR_DF", df, null);
        }
        return out;
    }

    /** A model fitted to its build data. */
    private static final class Fit {
        final List<String> names = new ArrayList<>(), values = new ArrayList<>();
        final boolean logistic;
        String positive;
        int n, p, iterations;
        double[][] x;
        double[] y, beta, se;
        Object[] cases;
        double sdY, rss, logLikelihood, crit;
        boolean converged = true;

        Fit(Connection conn, String owner, String model, String caseId) throws SQLException {
            String target = null, data = null, function = null;
            double ridge = 0;
            List<String[]> attributes = new ArrayList<>();
            try (PreparedStatement ps = conn.prepareStatement("select m.mining_function, d.build_data, "
                    + "(select setting_value from all_mining_model_settings s where s.owner = m.owner and "
                    + "s.model_name = m.model_name and s.setting_name = 'GLMS_RIDGE_VALUE') "
                    + "from all_mining_models m join mining_model_data d on d.owner = m.owner and "
                    + "d.model_name = m.model_name where m.owner = ? and m.model_name = ?")) {
                ps.setString(1, owner);
                ps.setString(2, model);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    throw new SQLException("ORA-40284: model does not exist", "42000", 40284);
                }
                function = rs.getString(1);
                data = rs.getString(2);
                ridge = rs.getString(3) == null ? 0 : Double.parseDouble(rs.getString(3));
            }
            for (String[] a : ModelDetails.activeAttributes(conn, owner, model)) {
                if ("YES".equals(a[2])) {
                    target = a[0];
                } else {
                    attributes.add(a);
                }
            }
            logistic = "CLASSIFICATION".equals(function);
            names.add(null);
            values.add(null);
            List<String> columns = new ArrayList<>();
            for (String[] a : attributes) {
                if ("CATEGORICAL".equals(a[1])) {
                    try (ResultSet rs = conn.createStatement().executeQuery("select distinct to_char(\"" + a[0]
                            + "\") from " + data + " where \"" + a[0] + "\" is not null order by 1")) {
                        boolean reference = true;
                        while (rs.next()) {
                            if (!reference) {
                                names.add(a[0]);
                                values.add(rs.getString(1));
                                columns.add("case when to_char(\"" + a[0] + "\") = '"
                                    + rs.getString(1).replace("'", "''") + "' then 1 else 0 end");
                            }
                            reference = false;
                        }
                    }
                } else {
                    names.add(a[0]);
                    values.add(null);
                    columns.add("\"" + a[0] + "\"");
                }
            }
            if (logistic) {
                try (ResultSet rs = conn.createStatement().executeQuery("select max(to_char(\"" + target + "\")) from "
                        + data)) {
                    rs.next();
                    positive = rs.getString(1);
                }
            }
            p = names.size();
            List<double[]> rows = new ArrayList<>();
            List<Double> ys = new ArrayList<>();
            String select = "select " + (logistic ? "case when to_char(\"" + target + "\") = '" + positive
                + "' then 1 else 0 end" : "\"" + target + "\"") + (columns.isEmpty() ? "" : ", ")
                + String.join(", ", columns) + (caseId == null ? "" : ", \"" + caseId.replace("\"", "") + "\"")
                + " from " + data + " where \"" + target + "\" is not null";
            List<Object> caseIds = new ArrayList<>();
            try (ResultSet rs = conn.createStatement().executeQuery(select)) {
                while (rs.next()) {
                    ys.add(rs.getDouble(1));
                    double[] r = new double[p];
                    r[0] = 1;
                    for (int j = 1; j < p; j++) {
                        r[j] = rs.getDouble(j + 1);
                    }
                    rows.add(r);
                    caseIds.add(caseId == null ? null : rs.getObject(p + 1));
                }
            }
            n = rows.size();
            cases = caseIds.toArray();
            x = rows.toArray(new double[0][]);
            y = new double[n];
            for (int i = 0; i < n; i++) {
                y[i] = ys.get(i);
            }
            sdY = Math.sqrt(variance(y));
            if (logistic) {
                logistic(ridge);
                crit = 1.959963984540054;
            } else {
                leastSquares();
                crit = tQuantile(0.975, n - p);
            }
        }

        double sd(int j) {
            double[] c = new double[n];
            for (int i = 0; i < n; i++) {
                c[i] = x[i][j];
            }
            return Math.sqrt(variance(c));
        }

        double pValue(double t) {
            return logistic ? 2 * (1 - normal(Math.abs(t))) : 2 * (1 - tCdf(Math.abs(t), n - p));
        }

        private void leastSquares() {
            double[][] xtx = new double[p][p];
            double[] xty = new double[p];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < p; j++) {
                    xty[j] += x[i][j] * y[i];
                    for (int k = 0; k < p; k++) {
                        xtx[j][k] += x[i][j] * x[i][k];
                    }
                }
            }
            double[][] inv = invert(xtx);
            beta = times(inv, xty);
            for (int i = 0; i < n; i++) {
                double r = y[i] - dot(x[i], beta);
                rss += r * r;
            }
            se = new double[p];
            for (int j = 0; j < p; j++) {
                se[j] = Math.sqrt(rss / (n - p) * inv[j][j]);
            }
            iterations = 1;
        }

        /** Fits on standardized numeric columns (the penalty is on those), then gives raw-scale values. */
        private void logistic(double ridge) {
            double[] mean = new double[p], scale = new double[p];
            scale[0] = 1;
            for (int j = 1; j < p; j++) {
                double s = 0;
                for (int i = 0; i < n; i++) {
                    s += x[i][j];
                }
                mean[j] = s / n;
                scale[j] = sd(j) == 0 ? 1 : sd(j);
            }
            double[][] z = new double[n][p];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < p; j++) {
                    z[i][j] = j == 0 ? 1 : (x[i][j] - mean[j]) / scale[j];
                }
            }
            double[] b = new double[p];
            double[][] inv = null;
            converged = false;
            for (iterations = 1; iterations <= 50 && !converged; iterations++) {
                double[][] h = new double[p][p];
                double[] g = new double[p];
                for (int i = 0; i < n; i++) {
                    double mu = 1 / (1 + Math.exp(-dot(z[i], b))), w = mu * (1 - mu);
                    for (int j = 0; j < p; j++) {
                        g[j] += z[i][j] * (y[i] - mu);
                        for (int k = 0; k < p; k++) {
                            h[j][k] += z[i][j] * w * z[i][k];
                        }
                    }
                }
                for (int j = 1; j < p; j++) {
                    h[j][j] += ridge;
                    g[j] -= ridge * b[j];
                }
                inv = invert(h);
                double[] step = times(inv, g);
                double size = 0;
                for (int j = 0; j < p; j++) {
                    b[j] += step[j];
                    size = Math.max(size, Math.abs(step[j]));
                }
                converged = size < 1e-8;
            }
            iterations--;
            logLikelihood = 0;
            for (int i = 0; i < n; i++) {
                double mu = 1 / (1 + Math.exp(-dot(z[i], b)));
                logLikelihood += y[i] * Math.log(mu) + (1 - y[i]) * Math.log(1 - mu);
            }
            beta = new double[p];
            se = new double[p];
            beta[0] = b[0];
            for (int j = 1; j < p; j++) {
                beta[j] = b[j] / scale[j];
                beta[0] -= beta[j] * mean[j];
                se[j] = Math.sqrt(inv[j][j]) / scale[j];
            }
            // The intercept's variance on the raw scale: a'(H^-1)a with a = (1, -mean/scale).
            double v = 0;
            for (int j = 0; j < p; j++) {
                for (int k = 0; k < p; k++) {
                    double aj = j == 0 ? 1 : -mean[j] / scale[j], ak = k == 0 ? 1 : -mean[k] / scale[k];
                    v += aj * inv[j][k] * ak;
                }
            }
            se[0] = Math.sqrt(v);
        }
    }

    static double variance(double[] v) {
        double m = 0, s = 0;
        for (double d : v) {
            m += d / v.length;
        }
        for (double d : v) {
            s += (d - m) * (d - m);
        }
        return v.length > 1 ? s / (v.length - 1) : 0;
    }

    static double dot(double[] a, double[] b) {
        double s = 0;
        for (int i = 0; i < a.length; i++) {
            s += a[i] * b[i];
        }
        return s;
    }

    static double[] times(double[][] m, double[] v) {
        double[] r = new double[m.length];
        for (int i = 0; i < m.length; i++) {
            r[i] = dot(m[i], v);
        }
        return r;
    }

    /** The inverse by Gauss-Jordan elimination with partial pivoting. */
    static double[][] invert(double[][] a) {
        int n = a.length;
        double[][] m = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(a[i], 0, m[i], 0, n);
            m[i][n + i] = 1;
        }
        for (int c = 0; c < n; c++) {
            int pivot = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(m[r][c]) > Math.abs(m[pivot][c])) {
                    pivot = r;
                }
            }
            double[] t = m[c];
            m[c] = m[pivot];
            m[pivot] = t;
            double d = m[c][c];
            for (int k = 0; k < 2 * n; k++) {
                m[c][k] /= d;
            }
            for (int r = 0; r < n; r++) {
                if (r != c && m[r][c] != 0) {
                    double f = m[r][c];
                    for (int k = 0; k < 2 * n; k++) {
                        m[r][k] -= f * m[c][k];
                    }
                }
            }
        }
        double[][] inv = new double[n][n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(m[i], n, inv[i], 0, n);
        }
        return inv;
    }

    /** The standard normal distribution function (Abramowitz and Stegun 26.2.17). */
    static double normal(double z) {
        double t = 1 / (1 + 0.2316419 * Math.abs(z));
        double d = Math.exp(-z * z / 2) / Math.sqrt(2 * Math.PI);
        double q = d * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return z >= 0 ? 1 - q : q;
    }

    /** Student's t distribution function with df degrees of freedom, by the incomplete beta function. */
    static double tCdf(double t, int df) {
        double ib = incompleteBeta(df / (df + t * t), df / 2.0, 0.5);
        return t >= 0 ? 1 - ib / 2 : ib / 2;
    }

    static double tQuantile(double prob, int df) {
        double lo = 0, hi = 1000;
        for (int i = 0; i < 200; i++) {
            double mid = (lo + hi) / 2;
            if (tCdf(mid, df) < prob) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2;
    }

    /** The regularized incomplete beta function I_x(a, b), by its continued fraction. */
    static double incompleteBeta(double x, double a, double b) {
        if (x <= 0 || x >= 1) {
            return x <= 0 ? 0 : 1;
        }
        if (x > (a + 1) / (a + b + 2)) {
            return 1 - incompleteBeta(1 - x, b, a);
        }
        double front = Math.exp(logGamma(a + b) - logGamma(a) - logGamma(b) + a * Math.log(x) + b * Math.log(1 - x)) / a;
        double f = 1, c = 1, d = 0;
        for (int i = 0; i <= 300; i++) {
            int m = i / 2;
            double num = i == 0 ? 1 : i % 2 == 0 ? m * (b - m) * x / ((a + 2 * m - 1) * (a + 2 * m))
                : -((a + m) * (a + b + m) * x) / ((a + 2 * m) * (a + 2 * m + 1));
            d = 1 + num * d;
            d = Math.abs(d) < 1e-30 ? 1e-30 : d;
            d = 1 / d;
            c = 1 + num / c;
            c = Math.abs(c) < 1e-30 ? 1e-30 : c;
            double cd = c * d;
            f *= cd;
            if (Math.abs(1 - cd) < 1e-12) {
                break;
            }
        }
        return front * (f - 1);
    }

    /** ln Gamma(x), by the Lanczos approximation. */
    static double logGamma(double x) {
        double[] g = { 76.18009172947146, -86.50532032941677, 24.01409824083091, -1.231739572450155,
            0.1208650973866179e-2, -0.5395239384953e-5 };
        double y = x, tmp = x + 5.5;
        tmp -= (x + 0.5) * Math.log(tmp);
        double ser = 1.000000000190015;
        for (double c : g) {
            ser += c / ++y;
        }
        return -tmp + Math.log(2.5066282746310005 * ser / x);
    }
}
