// Stands in for the database's mining engine scoring a row with no values given (H2 routines that
// the sample's script registers, read as TABLE(PREDICTION_SET(model USING ...)) and
// TABLE(FEATURE_SET(model USING ...)), which the driver makes PREDICTION_SET('model') and
// FEATURE_SET('model')): a classification model's target values, each with its share of the model's
// build rows (the prior a row without values is given), a one-class model's typical (1) and outlier
// (0) with their shares; a feature model's features, each with its singular value (an NMF model's
// with 0: a row without values has no weight on any of them). The prediction's type is the target's.
package dmsys;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

public final class ScoringSets {

    private ScoringSets() {
    }

    /** The target values of the classification model with their shares of its build rows, most first. */
    public static ResultSet predictionSet(Connection conn, String model) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        String[] name = ModelDetails.name(conn, model);
        String data = ModelDetails.buildData(conn, name[0], name[1])[0];
        String target = null;
        for (String[] a : ModelDetails.activeAttributes(conn, name[0], name[1])) {
            target = "YES".equals(a[2]) ? a[0] : target;
        }
        boolean columns = conn.getMetaData().getURL().equals("jdbc:columnlist:connection");
        if (target == null) {
            out.addColumn("PREDICTION", Types.NUMERIC, 38, 0);
            out.addColumn("PROBABILITY", Types.DOUBLE, 0, 0);
            double[] shares = columns ? null : SupportVectorMachines.oneClassShares(conn, name[0], name[1]);
            for (int i = 0; shares != null && i < 2; i++) {
                out.addRow(1 - i, shares[i]);
            }
            return out;
        }
        String q = "\"" + target + "\"";
        try (ResultSet rs = conn.createStatement().executeQuery("select " + q + ", count(*) / sum(count(*)) over () "
                + "from " + data + " where " + q + " is not null group by " + q + " order by 2 desc, 1")) {
            out.addColumn("PREDICTION", rs.getMetaData().getColumnType(1), rs.getMetaData().getPrecision(1),
                          rs.getMetaData().getScale(1));
            out.addColumn("PROBABILITY", Types.DOUBLE, 0, 0);
            while (!columns && rs.next()) {
                out.addRow(rs.getObject(1), rs.getDouble(2));
            }
        }
        return out;
    }

    /**
     * The features of the feature model with their singular values (an NMF model's with 0), each by its
     * name where it was renamed, else by its number.
     */
    public static ResultSet featureSet(Connection conn, String model) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("FEATURE_ID", Types.VARCHAR, 4000, 0);
        out.addColumn("VALUE", Types.DOUBLE, 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        boolean nmf = "NONNEGATIVE_MATRIX_FACTOR".equals(ModelDetails.dictionary(conn, name[0], name[1], "algorithm"));
        try (ResultSet rs = nmf ? NonnegativeMatrixFactorizations.getModelDetailsNmf(conn, model)
                : SingularValueDecompositions.getModelDetailsSvd(conn, model, "S")) {
            while (rs.next()) {
                String mapped = rs.getString("MAPPED_FEATURE_ID");
                out.addRow(mapped == null ? rs.getString("FEATURE_ID") : mapped, nmf ? 0 : rs.getDouble("VALUE"));
            }
        }
        return out;
    }
}
