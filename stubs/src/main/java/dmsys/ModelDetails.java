// Stands in for the database's mining engine: the model detail table functions of the package
// DBMS_DATA_MINING in the sample database (H2 routines that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.fn(model))). Each reads what the database keeps of a built model: its
// detail views "OWNER"."DM$V<x><MODEL>".
package dmsys;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

public final class ModelDetails {

    private ModelDetails() {
    }

    /** The scoring cost matrix of a classification model (its DM$VC view): none when it has no view. */
    public static ResultSet getModelCostMatrix(Connection conn, String model) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("ACTUAL", Types.VARCHAR, 4000, 0);
        out.addColumn("PREDICTED", Types.VARCHAR, 4000, 0);
        out.addColumn("COST", Types.NUMERIC, 38, 10);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = name(conn, model);
        DatabaseMetaData md = conn.getMetaData();
        try (ResultSet view = md.getTables(null, name[0], "DM$VC" + name[1], null)) {
            if (!view.next()) {
                return out;
            }
        }
        try (ResultSet rs = conn.createStatement().executeQuery("select actual_target_value, predicted_target_value, "
                + "cost from \"" + name[0] + "\".\"DM$VC" + name[1] + "\" order by 1, 2")) {
            while (rs.next()) {
                out.addRow(rs.getString(1), rs.getString(2), rs.getBigDecimal(3));
            }
        }
        return out;
    }

    /** The owner and name of "OWNER"."NAME", OWNER.NAME or NAME (the session user's). */
    static String[] name(Connection conn, String model) throws SQLException {
        String[] name = model.replace("\"", "").split("\\.", 2);
        return name.length > 1 ? name : new String[] { conn.getMetaData().getUserName(), name[0] };
    }
}
