// Stands in for the database's mining engine for support vector machine (SVM) models in the sample
// database (an H2 routine that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_SVM(model)) T, TABLE(T.ATTRIBUTE_SET) S): a linear model's
// coefficients, fitted from the build data when they are read. The data are prepared as the engine's
// automatic preparation does (ModelDetails.Prepared: numerical attributes standardized, a categorical
// one an indicator per value, the value its ATTRIBUTE_VALUE); the fit is a least-squares SVM, the
// least squares of the errors plus the penalty |w|^2 / C on the coefficients (not the intercept), C the
// setting SVMS_COMPLEXITY_FACTOR or 1. A regression model fits its target (class null); a
// classification model fits +1 for a class and -1 for the others, for its greater class alone when it
// has two (the viewer negates them for the other); a model without a target (one-class, anomaly
// detection) fits +1 for the typical rows, class 1, and -1 for the SVMS_OUTLIER_RATE share of the rows
// (rounded) farthest from the data's center in the prepared columns. Each class's ATTRIBUTE_SET is an
// array of rows (ATTRIBUTE_NAME, ATTRIBUTE_SUBNAME, ATTRIBUTE_VALUE, COEFFICIENT), the intercept the
// one without a name; with reverse_coef 1 the numerical attributes' coefficients are on their own scale.
package dmsys;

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

public final class SupportVectorMachines {

    private SupportVectorMachines() {
    }

    /** The classes of the model, each with its coefficients. */
    public static ResultSet getModelDetailsSvm(Connection conn, String model) throws SQLException {
        return getModelDetailsSvm(conn, model, 0, null);
    }

    /** The same, with the coefficients of numerical attributes on their own scale for reverseCoef 1. */
    public static ResultSet getModelDetailsSvm(Connection conn, String model, Integer reverseCoef, String partitionName)
        throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("CLASS", Types.VARCHAR, 4000, 0);
        out.addColumn("ATTRIBUTE_SET", Types.ARRAY, "ROW ARRAY", 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        String[] built = ModelDetails.buildData(conn, name[0], name[1], "SVMS_COMPLEXITY_FACTOR", "SVMS_OUTLIER_RATE");
        String function = ModelDetails.dictionary(conn, name[0], name[1], "mining_function");
        List<String[]> attributes = new ArrayList<>();
        String[] target = null;
        for (String[] a : ModelDetails.activeAttributes(conn, name[0], name[1])) {
            if ("YES".equals(a[2])) {
                target = a;
            } else {
                attributes.add(a);
            }
        }
        List<String[]> read = new ArrayList<>(attributes);
        if (target != null) {
            read.add(target);
        }
        List<Object[]> rows = ModelDetails.rows(conn, built[0], read);
        int t = attributes.size();
        rows.removeIf(r -> r.length > t && r[t] == null);
        ModelDetails.Prepared data = new ModelDetails.Prepared(attributes, rows, false);
        double lambda = 1 / (built[1] == null ? 1 : Double.parseDouble(built[1]));
        boolean reverse = reverseCoef != null && reverseCoef == 1;
        int n = rows.size();
        if (target == null) {
            // one-class: the rows farthest from the center are the outliers
            double rate = built[2] == null ? 0.1 : Double.parseDouble(built[2]);
            int p = data.columns.size();
            double[] center = new double[p];
            for (double[] x : data.x) {
                for (int c = 0; c < p; c++) {
                    center[c] += x[c] / n;
                }
            }
            double[] distance = new double[n];
            Integer[] order = new Integer[n];
            for (int i = 0; i < n; i++) {
                order[i] = i;
                for (int c = 0; c < p; c++) {
                    distance[i] += (data.x[i][c] - center[c]) * (data.x[i][c] - center[c]);
                }
            }
            Arrays.sort(order, Comparator.comparingDouble((Integer i) -> -distance[i]));
            double[] y = new double[n];
            Arrays.fill(y, 1);
            for (int k = 0; k < Math.round(rate * n); k++) {
                y[order[k]] = -1;
            }
            out.addRow("1", coefficients(data, y, lambda, reverse));
        } else if ("REGRESSION".equals(function)) {
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
                y[i] = (Double) rows.get(i)[t];
            }
            out.addRow(null, coefficients(data, y, lambda, reverse));
        } else {
            List<String> classes = ModelDetails.values(rows, t);
            for (String c : classes.size() == 2 ? classes.subList(1, 2) : classes) {
                double[] y = new double[n];
                for (int i = 0; i < n; i++) {
                    y[i] = c.equals(rows.get(i)[t]) ? 1 : -1;
                }
                out.addRow(c, coefficients(data, y, lambda, reverse));
            }
        }
        return out;
    }

    /**
     * The shares of a one-class model's build rows that it takes as typical (class 1) and as
     * outliers (class 0): the SVMS_OUTLIER_RATE share of them, rounded to rows, being outliers.
     */
    public static double[] oneClassShares(Connection conn, String owner, String model) throws SQLException {
        String[] built = ModelDetails.buildData(conn, owner, model, "SVMS_OUTLIER_RATE");
        double rate = built[1] == null ? 0.1 : Double.parseDouble(built[1]);
        int n;
        try (ResultSet rs = conn.createStatement().executeQuery("select count(*) from " + built[0])) {
            rs.next();
            n = rs.getInt(1);
        }
        double outliers = n == 0 ? 0 : Math.round(rate * n) / (double) n;
        return new double[] { 1 - outliers, outliers };
    }

    /** The intercept and coefficients of the least-squares SVM of y, as DM_SVM_ATTRIBUTE rows. */
    private static Object[] coefficients(ModelDetails.Prepared data, double[] y, double lambda, boolean reverse) {
        int n = data.x.length, p = data.columns.size() + 1;
        double[][] a = new double[p][p];
        double[] b = new double[p];
        for (int i = 0; i < n; i++) {
            double[] x = row(data.x[i]);
            for (int j = 0; j < p; j++) {
                b[j] += x[j] * y[i];
                for (int k = 0; k < p; k++) {
                    a[j][k] += x[j] * x[k];
                }
            }
        }
        for (int j = 1; j < p; j++) {
            a[j][j] += lambda;
        }
        double[] w = GeneralizedLinearModels.times(GeneralizedLinearModels.invert(a), b);
        Object[] out = new Object[p];
        double intercept = w[0];
        for (int j = 1; j < p; j++) {
            String[] c = data.columns.get(j - 1);
            boolean numerical = c[1] == null;
            double coefficient = reverse && numerical ? w[j] / data.scale[j - 1] : w[j];
            intercept -= reverse && numerical ? coefficient * data.shift[j - 1] : 0;
            out[j] = NestedTypes.row("DM_SVM_ATTRIBUTE", c[0], null, c[1], coefficient);
        }
        out[0] = NestedTypes.row("DM_SVM_ATTRIBUTE", null, null, null, intercept);
        return out;
    }

    /** The prepared row with a leading 1 for the intercept. */
    private static double[] row(double[] x) {
        double[] r = new double[x.length + 1];
        r[0] = 1;
        System.arraycopy(x, 0, r, 1, x.length);
        return r;
    }
}
