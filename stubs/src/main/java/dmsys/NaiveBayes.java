// Stands in for the database's mining engine for naive Bayes models in the sample database (an H2
// routine that the sample's script registers, read as TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(model))
// T, TABLE(T.CONDITIONALS) C): the model's probabilities, counted from its build rows when they are
// read. A row per target value: its prior probability, its share of the build rows with a target;
// and its conditionals, for each active attribute's value the share of the target value's rows (with
// a value of that attribute) that have it, each value seen with the target value once at least. A
// value is ATTRIBUTE_NUM_VALUE when the data give a number, else ATTRIBUTE_STR_VALUE; so is the target's.
package dmsys;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.jdbc.NestedTypes;

import org.h2.tools.SimpleResultSet;

public final class NaiveBayes {

    private NaiveBayes() {
    }

    /** The target values of the model with their priors and conditionals. */
    public static ResultSet getModelDetailsNb(Connection conn, String model) throws SQLException {
        return getModelDetailsNb(conn, model, null);
    }

    /** The same for a partition of the model (the sample's models have one). */
    public static ResultSet getModelDetailsNb(Connection conn, String model, String partitionName) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("TARGET_ATTRIBUTE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("TARGET_ATTRIBUTE_SUBNAME", Types.VARCHAR, 4000, 0);
        out.addColumn("TARGET_ATTRIBUTE_NUM_VALUE", Types.NUMERIC, 38, 10);
        out.addColumn("TARGET_ATTRIBUTE_STR_VALUE", Types.VARCHAR, 4000, 0);
        out.addColumn("PRIOR_PROBABILITY", Types.DOUBLE, 0, 0);
        out.addColumn("CONDITIONALS", Types.ARRAY, "ROW ARRAY", 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] name = ModelDetails.name(conn, model);
        String data = ModelDetails.buildData(conn, name[0], name[1])[0];
        List<String> attributes = new ArrayList<>();
        String target = null;
        for (String[] a : ModelDetails.activeAttributes(conn, name[0], name[1])) {
            if ("YES".equals(a[2])) {
                target = a[0];
            } else {
                attributes.add(a[0]);
            }
        }
        StringBuilder select = new StringBuilder("select \"" + target + "\"");
        for (String a : attributes) {
            select.append(", \"").append(a).append('"');
        }
        // per target value (in order): its rows' values of each attribute
        Map<Object, List<Object[]>> byTarget = new TreeMap<>(NaiveBayes::compare);
        int total = 0;
        try (ResultSet rs = conn.createStatement().executeQuery(select + " from " + data + " where \"" + target
                + "\" is not null")) {
            while (rs.next()) {
                Object[] r = new Object[attributes.size()];
                for (int j = 0; j < r.length; j++) {
                    r[j] = value(rs.getObject(j + 2));
                }
                byTarget.computeIfAbsent(value(rs.getObject(1)), k -> new ArrayList<>()).add(r);
                total++;
            }
        }
        for (Map.Entry<Object, List<Object[]>> t : byTarget.entrySet()) {
            List<Object> conditionals = new ArrayList<>();
            for (int j = 0; j < attributes.size(); j++) {
                Map<Object, Integer> counts = new TreeMap<>(NaiveBayes::compare);
                int seen = 0;
                for (Object[] r : t.getValue()) {
                    if (r[j] != null) {
                        counts.merge(r[j], 1, Integer::sum);
                        seen++;
                    }
                }
                for (Map.Entry<Object, Integer> v : counts.entrySet()) {
                    boolean number = v.getKey() instanceof BigDecimal;
                    conditionals.add(NestedTypes.row("DM_CONDITIONAL", attributes.get(j), null,
                        number ? null : v.getKey(), number ? v.getKey() : null, v.getValue() / (double) seen));
                }
            }
            boolean number = t.getKey() instanceof BigDecimal;
            out.addRow(target, null, number ? t.getKey() : null, number ? null : t.getKey(),
                t.getValue().size() / (double) total, conditionals.toArray());
        }
        return out;
    }

    /** A value as a number (BigDecimal, without trailing zeros) or a text. */
    private static Object value(Object v) {
        return v instanceof Number ? ModelDetails.plain(new BigDecimal(v.toString())) : v == null ? null : v.toString();
    }

    /** Numbers by size before texts in order. */
    private static int compare(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b);
        }
        return a instanceof BigDecimal ? -1 : b instanceof BigDecimal ? 1 : a.toString().compareTo(b.toString());
    }
}
