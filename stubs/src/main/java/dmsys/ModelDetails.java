// Stands in for the database's mining engine: the model detail table functions of the package
// DBMS_DATA_MINING in the sample database (H2 routines that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.fn(model))). Each reads what the database keeps of a built model: its
// detail views "OWNER"."DM$V<x><MODEL>". Also the procedure ALTER_REVERSE_EXPRESSION, which keeps a
// feature model's expression of its features' names (over their ids, VALUE) in the table
// MINING_MODEL_REVERSE_EXPRESSIONS, whence the feature models' details read them; and what the
// other dmsys files share: a model's build data, settings and attributes, its build rows, and those
// rows prepared as the engine's automatic preparation does.
package dmsys;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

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

    /** The model's value of a column of ALL_MINING_MODELS (MINING_FUNCTION, ALGORITHM), null for no such model. */
    static String dictionary(Connection conn, String owner, String model, String column) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("select " + column + " from all_mining_models "
                + "where owner = ? and model_name = ?")) {
            ps.setString(1, owner);
            ps.setString(2, model);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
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

    /** Keeps the expression as the model's feature names (ALTER_REVERSE_EXPRESSION(model, expression)). */
    public static void alterReverseExpression(Connection conn, String model, String expression) throws SQLException {
        String[] name = name(conn, model);
        buildData(conn, name[0], name[1]);
        try (PreparedStatement ps = conn.prepareStatement("merge into mining_model_reverse_expressions "
                + "key (owner, model_name) values (?, ?, ?)")) {
            ps.setString(1, name[0]);
            ps.setString(2, name[1]);
            ps.setString(3, expression);
            ps.executeUpdate();
        }
    }

    /**
     * The names of the model's features 1 to count by the expression ALTER_REVERSE_EXPRESSION kept
     * for it (each the expression's value for the feature id as VALUE); all null when it has none.
     */
    static String[] featureNames(Connection conn, String owner, String model, int count) throws SQLException {
        String[] out = new String[count];
        String expression = null;
        try (PreparedStatement ps = conn.prepareStatement("select expression from mining_model_reverse_expressions "
                + "where owner = ? and model_name = ?")) {
            ps.setString(1, owner);
            ps.setString(2, model);
            ResultSet rs = ps.executeQuery();
            expression = rs.next() ? rs.getString(1) : null;
        }
        if (expression != null) {
            try (PreparedStatement ps = conn.prepareStatement("select " + expression
                    + " from (select cast(? as integer) value)")) {
                for (int f = 0; f < count; f++) {
                    ps.setInt(1, f + 1);
                    ResultSet rs = ps.executeQuery();
                    out[f] = rs.next() ? rs.getString(1) : null;
                }
            }
        }
        return out;
    }

    /**
     * The build rows' values of the attributes (each its name and type, as activeAttributes gives
     * them): a numerical one's as a Double, any other's as its text; null for null. The rows come
     * ordered by the attributes in turn.
     */
    static List<Object[]> rows(Connection conn, String data, List<String[]> attributes) throws SQLException {
        int p = attributes.size();
        StringBuilder select = new StringBuilder("select ");
        StringBuilder order = new StringBuilder();
        for (int j = 0; j < p; j++) {
            select.append(j == 0 ? "" : ", ").append('"').append(attributes.get(j)[0]).append('"');
            order.append(j == 0 ? "" : ", ").append(j + 1);
        }
        List<Object[]> rows = new ArrayList<>();
        try (ResultSet rs = conn.createStatement().executeQuery(select + " from " + data
                + (p == 0 ? "" : " order by " + order))) {
            while (rs.next()) {
                Object[] r = new Object[p];
                for (int j = 0; j < p; j++) {
                    r[j] = numerical(attributes.get(j)) ? (Object) rs.getObject(j + 1, Double.class) : rs.getString(j + 1);
                }
                rows.add(r);
            }
        }
        return rows;
    }

    static boolean numerical(String[] attribute) {
        return "NUMERICAL".equals(attribute[1]);
    }

    /**
     * The build rows prepared as a matrix, as the engine's automatic preparation does: a numerical
     * attribute one column, standardized (less its mean, over its standard deviation) or, for
     * minMax, scaled into [0, 1] by its least and greatest value, a null being 0 (the mean, or the
     * least); a categorical attribute a column per value (in order), the value's indicator.
     */
    static final class Prepared {
        /** Each column's attribute name and value (null for a numerical attribute's). */
        final List<String[]> columns = new ArrayList<>();
        /** Each column's shift and scale: prepared = (value - shift) / scale. */
        final double[] shift, scale;
        final double[][] x;

        Prepared(List<String[]> attributes, List<Object[]> rows, boolean minMax) {
            List<Integer> source = new ArrayList<>();
            for (int j = 0; j < attributes.size(); j++) {
                if (numerical(attributes.get(j))) {
                    columns.add(new String[] { attributes.get(j)[0], null });
                    source.add(j);
                } else {
                    for (String v : values(rows, j)) {
                        columns.add(new String[] { attributes.get(j)[0], v });
                        source.add(j);
                    }
                }
            }
            int n = rows.size(), p = columns.size();
            shift = new double[p];
            scale = new double[p];
            x = new double[n][p];
            for (int c = 0; c < p; c++) {
                int j = source.get(c);
                String value = columns.get(c)[1];
                scale[c] = 1;
                if (value == null) {
                    double[] v = rows.stream().filter(r -> r[j] != null).mapToDouble(r -> (Double) r[j]).toArray();
                    double least = Arrays.stream(v).min().orElse(0), most = Arrays.stream(v).max().orElse(0);
                    double sd = Math.sqrt(GeneralizedLinearModels.variance(v));
                    shift[c] = minMax ? least : Arrays.stream(v).average().orElse(0);
                    scale[c] = minMax ? (most > least ? most - least : 1) : (sd > 0 ? sd : 1);
                }
                for (int i = 0; i < n; i++) {
                    Object o = rows.get(i)[j];
                    x[i][c] = value != null ? (value.equals(o) ? 1 : 0)
                        : o == null ? 0 : ((Double) o - shift[c]) / scale[c];
                }
            }
        }
    }

    /** The values of the attribute j in the rows, in order, without null. */
    static List<String> values(List<Object[]> rows, int j) {
        TreeSet<String> values = new TreeSet<>();
        for (Object[] r : rows) {
            if (r[j] != null) {
                values.add(r[j].toString());
            }
        }
        return new ArrayList<>(values);
    }

    /** The number without trailing zeros (a scale of 0 at least, as H2 keeps numbers). */
    static BigDecimal plain(BigDecimal number) {
        BigDecimal b = number.stripTrailingZeros();
        return b.scale() < 0 ? b.setScale(0) : b;
    }
}
