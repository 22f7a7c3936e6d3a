// Stands in for the database's mining engine scoring a row with no values given (H2 routines that
// the sample's script registers, read as TABLE(PREDICTION_SET(model USING ...)) and
// TABLE(FEATURE_SET(model USING ...)), which the driver makes PREDICTION_SET('model') and
// FEATURE_SET('model')): a classification model's target values, each with its share of the model's
// build rows (the prior a row without values is given), and a feature model's features, each with
// its singular value.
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
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            out.addColumn("PREDICTION", Types.VARCHAR, 4000, 0);
            out.addColumn("PROBABILITY", Types.DOUBLE, 0, 0);
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        String data = ModelDetails.buildData(conn, name[0], name[1])[0];
        String target = null;
        for (String[] a : ModelDetails.activeAttributes(conn, name[0], name[1])) {
            target = "YES".equals(a[2]) ? a[0] : target;
        }
        if (target == null) {
            throw new SQLException("ORA-40104: invalid training data for model build: no target", "42000", 40104);
        }
        String q = "\"" + target + "\"";
        try (ResultSet rs = conn.createStatement().executeQuery("select " + q + ", count(*) / sum(count(*)) over () "
                + "from " + data + " where " + q + " is not null group by " + q + " order by 2 desc, 1")) {
            out.addColumn("PREDICTION", rs.getMetaData().getColumnType(1), rs.getMetaData().getPrecision(1),
                          rs.getMetaData().getScale(1));
            out.addColumn("PROBABILITY", Types.DOUBLE, 0, 0);
            while (rs.next()) {
                out.addRow(rs.getObject(1), rs.getDouble(2));
            }
        }
        return out;
    }

    /** The features of the feature model with their singular values. */
    public static ResultSet featureSet(Connection conn, String model) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("FEATURE_ID", Types.INTEGER, 10, 0);
        out.addColumn("VALUE", Types.DOUBLE, 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        try (ResultSet rs = SingularValueDecompositions.getModelDetailsSvd(conn, model, "S")) {
            while (rs.next()) {
                out.addRow(rs.getInt("FEATURE_ID"), rs.getDouble("VALUE"));
            }
        }
        return out;
    }
}
