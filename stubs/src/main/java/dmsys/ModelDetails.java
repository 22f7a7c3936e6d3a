// Stands in for the database's mining engine: the model detail table functions of the package
// DBMS_DATA_MINING in the sample database (H2 routines that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.fn(model))). Each reads what the database keeps of a built model: its
// detail views "OWNER"."DM$V<x><MODEL>".
package dmsys;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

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

    /** The columns of a model's global details (its DM$VG view). */
    static SimpleResultSet globalDetails() {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("PARTITION_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("NAME", Types.VARCHAR, 30, 0);
        out.addColumn("NUMERIC_VALUE", Types.DOUBLE, 0, 0);
        out.addColumn("STRING_VALUE", Types.VARCHAR, 4000, 0);
        return out;
    }

    /**
     * The query of the data the model was built from, then the values of the named settings (null where
     * the model has none); ORA-40284 when there is no such model.
     */
    static String[] buildData(Connection conn, String owner, String model, String... settings) throws SQLException {
        String[] out = new String[settings.length + 1];
        try (PreparedStatement ps = conn.prepareStatement("select build_data from mining_model_data "
                + "where owner = ? and model_name = ?")) {
            ps.setString(1, owner);
            ps.setString(2, model);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                throw new SQLException("ORA-40284: model does not exist", "42000", 40284);
            }
            out[0] = rs.getString(1);
        }
        try (PreparedStatement ps = conn.prepareStatement("select setting_value from all_mining_model_settings "
                + "where owner = ? and model_name = ? and setting_name = ?")) {
            for (int i = 0; i < settings.length; i++) {
                ps.setString(1, owner);
                ps.setString(2, model);
                ps.setString(3, settings[i]);
                ResultSet rs = ps.executeQuery();
                out[i + 1] = rs.next() ? rs.getString(1) : null;
            }
        }
        return out;
    }

    /** The model's active attributes in name order: each its name, its type and whether it is the target (YES, NO). */
    static List<String[]> activeAttributes(Connection conn, String owner, String model) throws SQLException {
        List<String[]> out = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement("select attribute_name, attribute_type, target from "
                + "all_mining_model_attributes where owner = ? and model_name = ? and usage_type = 'ACTIVE' "
                + "order by attribute_name")) {
            ps.setString(1, owner);
            ps.setString(2, model);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                out.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
            }
        }
        return out;
    }
}
