// Stands in for the database's mining engine for singular value decomposition (and PCA) models in
// the sample database (an H2 routine that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_SVD(model, matrix_type))): the model is decomposed from its
// build data when it is read. The data are prepared as the engine's automatic preparation does: a
// numeric attribute is standardized, a categorical one becomes an indicator per value (its value the
// attribute's subname), and each column is centered (PCA scoring; an SVD model's
// columns are not). The decomposition comes from
// the eigenvectors of the columns' cross products (Jacobi rotations); a feature per singular value
// above zero, named (MAPPED_FEATURE_ID) by the expression ALTER_REVERSE_EXPRESSION kept for the model.
package dmsys;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class SingularValueDecompositions {

    private SingularValueDecompositions() {
    }

    /** The S matrix (singular values, with the variance they explain) or the V matrix (features) of the model. */
    public static ResultSet getModelDetailsSvd(Connection conn, String model, String matrixType) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("MATRIX_TYPE", Types.VARCHAR, 1, 0);
        out.addColumn("FEATURE_ID", Types.INTEGER, 10, 0);
        out.addColumn("MAPPED_FEATURE_ID", Types.VARCHAR, 4000, 0);
        out.addColumn("ATTRIBUTE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("ATTRIBUTE_SUBNAME", Types.VARCHAR, 4000, 0);
        out.addColumn("CASE_ID", Types.VARCHAR, 4000, 0);
        out.addColumn("VALUE", Types.DOUBLE, 0, 0);
        out.addColumn("VARIANCE", Types.DOUBLE, 0, 0);
        out.addColumn("PCT_CUM_VARIANCE", Types.DOUBLE, 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        String[] built = ModelDetails.buildData(conn, name[0], name[1], "SVDS_SCORING_MODE");
        String data = built[0];
        List<String[]> attributes = ModelDetails.activeAttributes(conn, name[0], name[1]);
        // the columns: name, subname (a categorical value) and their SQL
        List<String[]> columns = new ArrayList<>();
        for (String[] a : attributes) {
            String q = "\"" + a[0] + "\"";
            if ("CATEGORICAL".equals(a[1])) {
                try (ResultSet rs = conn.createStatement().executeQuery("select distinct to_char(" + q + ") from "
                        + data + " where " + q + " is not null order by 1")) {
                    while (rs.next()) {
                        columns.add(new String[] { a[0], rs.getString(1), "case when to_char(" + q + ") = '"
                            + rs.getString(1).replace("'", "''") + "' then 1 else 0 end" });
                    }
                }
            } else {
                columns.add(new String[] { a[0], null, "nvl(" + q + ", 0)" });
            }
        }
        int p = columns.size();
        List<double[]> rows = new ArrayList<>();
        StringBuilder select = new StringBuilder("select ");
        for (int j = 0; j < p; j++) {
            select.append(j == 0 ? "" : ", ").append(columns.get(j)[2]);
        }
        try (ResultSet rs = conn.createStatement().executeQuery(select + " from " + data)) {
            while (rs.next()) {
                double[] r = new double[p];
                for (int j = 0; j < p; j++) {
                    r[j] = rs.getDouble(j + 1);
                }
                rows.add(r);
            }
        }
        int n = rows.size();
        double[][] x = rows.toArray(new double[0][]);
        // an SVD model (scoring mode SVDS_SCORING_SVD) keeps its columns uncentered
        boolean center = !"SVDS_SCORING_SVD".equals(built[1]);
        for (int j = 0; j < p; j++) {
            double[] c = new double[n];
            double mean = 0;
            for (int i = 0; i < n; i++) {
                c[i] = x[i][j];
                mean += c[i] / n;
            }
            double sd = columns.get(j)[1] == null ? Math.sqrt(GeneralizedLinearModels.variance(c)) : 1;
            for (int i = 0; i < n; i++) {
                x[i][j] = (x[i][j] - (center ? mean : 0)) / (sd == 0 ? 1 : sd);
            }
        }
        double[][] a = new double[p][p];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < p; j++) {
                for (int k = 0; k < p; k++) {
                    a[j][k] += x[i][j] * x[i][k];
                }
            }
        }
        double[][] v = new double[p][p];
        for (int j = 0; j < p; j++) {
            v[j][j] = 1;
        }
        jacobi(a, v);
        Integer[] order = new Integer[p];
        double total = 0;
        for (int j = 0; j < p; j++) {
            order[j] = j;
            total += Math.max(a[j][j], 0);
        }
        java.util.Arrays.sort(order, (i, k) -> Double.compare(a[k][k], a[i][i]));
        double cumulative = 0;
        String[] names = ModelDetails.featureNames(conn, name[0], name[1], p);
        for (int f = 0; f < p; f++) {
            int k = order[f];
            double eigen = a[k][k];
            if (eigen <= 1e-9 * total) {
                break;
            }
            cumulative += eigen;
            if ("S".equals(matrixType)) {
                out.addRow("S", f + 1, names[f], null, null, null, Math.sqrt(eigen), eigen / (n - 1),
                    100 * cumulative / total);
            } else if ("V".equals(matrixType)) {
                int largest = 0;
                for (int j = 1; j < p; j++) {
                    largest = Math.abs(v[j][k]) > Math.abs(v[largest][k]) ? j : largest;
                }
                double sign = v[largest][k] < 0 ? -1 : 1;
                for (int j = 0; j < p; j++) {
                    out.addRow("V", f + 1, names[f], columns.get(j)[0], columns.get(j)[1], null, sign * v[j][k], null, null);
                }
            }
        }
        return out;
    }

    /** Diagonalizes the symmetric matrix a by Jacobi rotations, accumulating them in v. */
    static void jacobi(double[][] a, double[][] v) {
        int p = a.length;
        for (int sweep = 0; sweep < 100; sweep++) {
            double off = 0;
            for (int i = 0; i < p; i++) {
                for (int j = i + 1; j < p; j++) {
                    off += a[i][j] * a[i][j];
                }
            }
            if (off < 1e-20) {
                return;
            }
            for (int i = 0; i < p; i++) {
                for (int j = i + 1; j < p; j++) {
                    if (Math.abs(a[i][j]) < 1e-30) {
                        continue;
                    }
                    double theta = (a[j][j] - a[i][i]) / (2 * a[i][j]);
                    double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
                    t = theta == 0 ? 1 : t;
                    double c = 1 / Math.sqrt(t * t + 1), s = t * c;
                    for (int k = 0; k < p; k++) {
                        double aki = a[k][i], akj = a[k][j];
                        a[k][i] = c * aki - s * akj;
                        a[k][j] = s * aki + c * akj;
                    }
                    for (int k = 0; k < p; k++) {
                        double aik = a[i][k], ajk = a[j][k];
                        a[i][k] = c * aik - s * ajk;
                        a[j][k] = s * aik + c * ajk;
                    }
                    for (int k = 0; k < p; k++) {
                        double vki = v[k][i], vkj = v[k][j];
                        v[k][i] = c * vki - s * vkj;
                        v[k][j] = s * vki + c * vkj;
                    }
                }
            }
        }
    }
}
