// Stands in for the database's mining engine for explicit semantic analysis (ESA) models in the
// sample database (an H2 routine that the sample's script registers; the model's DM$VA view reads
// it): the model's features are worked out from its build data when they are read. ESA takes each
// row (case) of the build data as one feature, its id the case id, made of the row's attribute
// values: a numeric value scaled into [0, 1] by the attribute's least and greatest value in the
// data, a categorical one as an indicator of its value (coefficient 1, the value as ATTRIBUTE_VALUE);
// a null value gives no item. Each feature's coefficients are then divided by their Euclidean norm,
// so that its vector has unit length. As the model's settings ask, a coefficient under
// ESAS_VALUE_THRESHOLD (or zero: the least value of a numeric attribute) is dropped, and so is a
// feature with fewer than ESAS_MIN_ITEMS items.
package dmsys;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class ExplicitSemanticAnalysis {

    private ExplicitSemanticAnalysis() {
    }

    /** The features of the model with their items, as its DM$VA view shows them; caseId names the case id. */
    public static ResultSet features(Connection conn, String owner, String model, String caseId) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("PARTITION_NAME", Types.VARCHAR, 128, 0);
        // whole-number case ids as feature ids
        out.addColumn("FEATURE_ID", Types.BIGINT, 19, 0);
        out.addColumn("ATTRIBUTE_NAME", Types.VARCHAR, 128, 0);
        out.addColumn("ATTRIBUTE_SUBNAME", Types.VARCHAR, 4000, 0);
        out.addColumn("ATTRIBUTE_VALUE", Types.VARCHAR, 4000, 0);
        out.addColumn("COEFFICIENT", Types.DOUBLE, 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        String[] built = ModelDetails.buildData(conn, owner, model, "ESAS_VALUE_THRESHOLD", "ESAS_MIN_ITEMS");
        String data = built[0];
        double threshold = built[1] == null ? 0 : Double.parseDouble(built[1]);
        int minItems = built[2] == null ? 0 : Integer.parseInt(built[2]);
        List<String[]> attributes = ModelDetails.activeAttributes(conn, owner, model);
        int p = attributes.size();
        StringBuilder select = new StringBuilder("select \"" + caseId + "\"");
        for (String[] a : attributes) {
            select.append(", ").append("CATEGORICAL".equals(a[1]) ? "to_char(\"" + a[0] + "\")" : "\"" + a[0] + "\"");
        }
        List<Object[]> rows = new ArrayList<>();
        double[] min = new double[p], max = new double[p];
        java.util.Arrays.fill(min, Double.POSITIVE_INFINITY);
        java.util.Arrays.fill(max, Double.NEGATIVE_INFINITY);
        try (ResultSet rs = conn.createStatement().executeQuery(select + " from " + data + " order by 1")) {
            while (rs.next()) {
                Object[] r = new Object[p + 1];
                r[0] = ((Number) rs.getObject(1)).longValue();
                for (int j = 0; j < p; j++) {
                    r[j + 1] = rs.getObject(j + 2);
                    if (r[j + 1] instanceof Number) {
                        double v = ((Number) r[j + 1]).doubleValue();
                        min[j] = Math.min(min[j], v);
                        max[j] = Math.max(max[j], v);
                    }
                }
                rows.add(r);
            }
        }
        for (Object[] r : rows) {
            double[] c = new double[p];
            double norm = 0;
            for (int j = 0; j < p; j++) {
                if (r[j + 1] instanceof Number) {
                    double range = max[j] - min[j];
                    c[j] = range == 0 ? 1 : (((Number) r[j + 1]).doubleValue() - min[j]) / range;
                } else {
                    c[j] = r[j + 1] == null ? 0 : 1;
                }
                norm += c[j] * c[j];
            }
            norm = Math.sqrt(norm);
            List<Object[]> items = new ArrayList<>();
            for (int j = 0; j < p; j++) {
                double coefficient = norm == 0 ? 0 : c[j] / norm;
                if (r[j + 1] != null && coefficient > 0 && coefficient >= threshold) {
                    items.add(new Object[] { null, r[0], attributes.get(j)[0], null,
                        r[j + 1] instanceof Number ? null : r[j + 1].toString(), coefficient });
                }
            }
            if (!items.isEmpty() && items.size() >= minItems) {
                items.forEach(out::addRow);
            }
        }
        return out;
    }
}
