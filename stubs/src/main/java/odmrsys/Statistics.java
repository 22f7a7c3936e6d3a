// Stands in for the repository's data profiling (the Explore node's run) in the workflow engine's
// stand-in: the statistics table of a node's input, computed from its rows.
package odmrsys;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Statistics {

    private Statistics() {
    }

    /**
     * Makes the table (a row per column of the input: type, null and distinct shares, the most
     * frequent value, average, median, minimum, maximum, deviation, variance, skewness, kurtosis, and
     * a histogram of (name, value, null, null, percent) points) from the rows of the query.
     */
    static void profile(Connection conn, String table, String query, int numericBins, int categoricalBins)
            throws SQLException {
        List<String> names = new ArrayList<>();
        List<String> types = new ArrayList<>();
        List<List<Object>> columns = new ArrayList<>();
        int rows = 0;
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(query)) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                names.add(md.getColumnLabel(i));
                int kind = md.getColumnType(i);
                types.add(kind == Types.VARCHAR ? "VARCHAR2" : kind == Types.CHAR ? "CHAR"
                    : kind == Types.NUMERIC || kind == Types.DECIMAL || kind == Types.INTEGER || kind == Types.BIGINT
                    || kind == Types.SMALLINT || kind == Types.TINYINT || kind == Types.DOUBLE ? "NUMBER"
                    : md.getColumnTypeName(i));
                columns.add(new ArrayList<>());
            }
            while (rs.next()) {
                rows++;
                for (int i = 0; i < names.size(); i++) {
                    Object value = rs.getObject(i + 1);
                    if (value != null) {
                        columns.get(i).add(value);
                    }
                }
            }
        }
        try (Statement st = conn.createStatement()) {
            st.execute("drop table if exists " + table);
            st.execute("create table " + table + " (attr varchar2(128), data_type varchar2(30), null_percent number,"
                + " distinct_cnt number, distinct_percent number, mode_value varchar2(4000), avg number,"
                + " avg_date date, avg_ts_tz timestamp with time zone, median_val number, median_date date,"
                + " median_ts_tz timestamp with time zone, min varchar2(4000), max varchar2(4000), std number,"
                + " var number, skewness number, kurtosis number, histograms row(attribute_name varchar2(128),"
                + " attribute_value varchar2(4000), grouping_attribute_name varchar2(128),"
                + " grouping_attribute_value varchar2(4000), attribute_percent number) array)");
        }
        for (int i = 0; i < names.size(); i++) {
            try (PreparedStatement ps = conn.prepareStatement("insert into " + table + " (attr, data_type,"
                    + " null_percent, distinct_cnt, distinct_percent, mode_value, avg, median_val, min, max, std, var,"
                    + " skewness, kurtosis) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                List<Object> values = columns.get(i);
                boolean numeric = "NUMBER".equals(types.get(i));
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Object v : values) {
                    counts.merge(v.toString(), 1, Integer::sum);
                }
                String mode = counts.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey)
                    .orElse(null);
                ps.setString(1, names.get(i));
                ps.setString(2, types.get(i));
                ps.setObject(3, percent(rows - values.size(), rows));
                ps.setInt(4, counts.size());
                ps.setObject(5, percent(counts.size(), rows));
                ps.setString(6, mode);
                for (int p = 7; p <= 14; p++) {
                    ps.setObject(p, null);
                }
                List<Object[]> histogram = new ArrayList<>();
                if (numeric && !values.isEmpty()) {
                    List<Double> xs = new ArrayList<>();
                    for (Object v : values) {
                        xs.add(((Number) v).doubleValue());
                    }
                    Collections.sort(xs);
                    int n = xs.size();
                    double mean = xs.stream().mapToDouble(Double::doubleValue).sum() / n;
                    double m2 = 0, m3 = 0, m4 = 0;
                    for (double x : xs) {
                        double d = x - mean;
                        m2 += d * d;
                        m3 += d * d * d;
                        m4 += d * d * d * d;
                    }
                    double variance = n > 1 ? m2 / (n - 1) : 0;
                    double sd = Math.sqrt(m2 / n);
                    ps.setObject(7, number(mean));
                    ps.setObject(8, number(n % 2 == 1 ? xs.get(n / 2) : (xs.get(n / 2 - 1) + xs.get(n / 2)) / 2));
                    ps.setString(9, number(xs.get(0)).toPlainString());
                    ps.setString(10, number(xs.get(n - 1)).toPlainString());
                    ps.setObject(11, number(Math.sqrt(variance)));
                    ps.setObject(12, number(variance));
                    ps.setObject(13, sd == 0 ? null : number(m3 / n / (sd * sd * sd)));
                    ps.setObject(14, sd == 0 ? null : number(m4 / n / (sd * sd * sd * sd) - 3));
                    if (counts.size() > numericBins) {
                        double low = xs.get(0);
                        double width = (xs.get(n - 1) - low) / numericBins;
                        int[] bins = new int[numericBins];
                        for (double x : xs) {
                            bins[Math.min(numericBins - 1, (int) ((x - low) / width))]++;
                        }
                        for (int b = 0; b < numericBins; b++) {
                            histogram.add(point(names.get(i), number(low + b * width).toPlainString() + " - "
                                + number(low + (b + 1) * width).toPlainString(), percent(bins[b], rows)));
                        }
                    }
                } else if (!values.isEmpty()) {
                    List<String> sorted = new ArrayList<>(counts.keySet());
                    Collections.sort(sorted);
                    ps.setString(9, sorted.get(0));
                    ps.setString(10, sorted.get(sorted.size() - 1));
                }
                if (histogram.isEmpty()) {
                    List<Map.Entry<String, Integer>> top = new ArrayList<>(counts.entrySet());
                    top.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
                    int others = 0;
                    for (int t = 0; t < top.size(); t++) {
                        if (t < categoricalBins) {
                            histogram.add(point(names.get(i), top.get(t).getKey(),
                                percent(top.get(t).getValue(), rows)));
                        } else {
                            others += top.get(t).getValue();
                        }
                    }
                    if (others > 0) {
                        histogram.add(point(names.get(i), "Others", percent(others, rows)));
                    }
                }
                ps.executeUpdate();
                histogram(conn, table, names.get(i), histogram);
            }
        }
    }

    /** Sets the attribute's histogram: an array of (name, value, null, null, percent) rows. */
    private static void histogram(Connection conn, String table, String attribute, List<Object[]> points)
            throws SQLException {
        StringBuilder array = new StringBuilder("array[");
        for (int p = 0; p < points.size(); p++) {
            array.append(p == 0 ? "" : ", ").append("row(cast(? as varchar2(128)), cast(? as varchar2(4000)),"
                + " cast(null as varchar2(128)), cast(null as varchar2(4000)), cast(? as number))");
        }
        try (PreparedStatement ps = conn.prepareStatement("update " + table + " set histograms = " + array
                + "] where attr = ?")) {
            int at = 1;
            for (Object[] point : points) {
                for (Object value : point) {
                    ps.setObject(at++, value);
                }
            }
            ps.setString(at, attribute);
            ps.executeUpdate();
        }
    }

    private static Object[] point(String name, String value, BigDecimal percent) {
        return new Object[] { name, value, percent };
    }

    private static BigDecimal percent(int count, int total) {
        return total == 0 ? BigDecimal.ZERO : number(count * 100.0 / total);
    }

    private static BigDecimal number(double value) {
        return new BigDecimal(value, MathContext.DECIMAL64).stripTrailingZeros();
    }
}
