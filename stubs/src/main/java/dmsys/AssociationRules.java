// Stands in for the database's mining engine for association models in the sample database (H2
// routines that the sample's script registers, read as
// TABLE(DBMS_DATA_MINING.GET_FREQUENT_ITEMSETS(model, topn, max_itemset_length)) and
// TABLE(DBMS_DATA_MINING.GET_ASSOCIATION_RULES(model, ...)), and the constructor of the database's
// list of texts ORA_MINING_VARCHAR2_NT): the model's frequent itemsets and rules are found from its
// build data when they are read. Each case (a row of the build data) is a transaction whose items
// are its active attributes' values (a numerical attribute's as ATTRIBUTE_NUM_VALUE, any other's as
// ATTRIBUTE_STR_VALUE); the itemsets in at least ASSO_MIN_SUPPORT of the cases, of at most
// ASSO_MAX_RULE_LENGTH items, are counted level by level (Apriori), and each item of such an itemset
// is the consequent of a rule whose antecedent is the itemset's other items, kept from
// ASSO_MIN_CONFIDENCE on. An itemset's ITEMS and a rule's ANTECEDENT and CONSEQUENT are arrays of
// rows (ATTRIBUTE_NAME, ATTRIBUTE_SUBNAME, ATTRIBUTE_NUM_VALUE, ATTRIBUTE_STR_VALUE), H2's form of
// the database's nested tables (oracle.jdbc.NestedTypes' DM_ITEM).
package dmsys;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import oracle.jdbc.NestedTypes;

import org.h2.tools.SimpleResultSet;

public final class AssociationRules {

    private AssociationRules() {
    }

    /** The texts as the database's list ORA_MINING_VARCHAR2_NT(text, ...). */
    public static String[] varchar2List(String... texts) {
        return texts;
    }

    /**
     * The frequent itemsets of the model: the topn of most support (all when null), of at most
     * maxItemsetLength items (any when null).
     */
    public static ResultSet getFrequentItemsets(Connection conn, String model, Integer topn, Integer maxItemsetLength)
        throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("ITEMSET_ID", Types.INTEGER, 10, 0);
        out.addColumn("SUPPORT", Types.DOUBLE, 0, 0);
        out.addColumn("NUMBER_OF_ITEMS", Types.INTEGER, 10, 0);
        out.addColumn("ITEMS", Types.ARRAY, "ROW ARRAY", 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Model m = new Model(conn, model);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < m.itemsets.size(); i++) {
            if (maxItemsetLength == null || m.itemsets.get(i).length <= maxItemsetLength) {
                ids.add(i);
            }
        }
        if (topn != null) {
            ids.sort(Comparator.comparingDouble((Integer i) -> -m.support(m.itemsets.get(i))));
            ids = ids.subList(0, Math.min(topn, ids.size()));
        }
        for (int i : ids) {
            int[] set = m.itemsets.get(i);
            out.addRow(i + 1, m.support(set), set.length, m.items(set));
        }
        return out;
    }

    /** All rules of the model. */
    public static ResultSet getAssociationRules(Connection conn, String model) throws SQLException {
        return getAssociationRules(conn, model, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * The rules of the model: the one of ruleId, or those of at least the given confidence, support,
     * lift and rule length and at most the given rule length (any bound that is null is none),
     * sorted by the sortOrder's columns ("COLUMN [ASC|DESC]"), the first topn of them (all when
     * null). The item filters are not taken.
     */
    public static ResultSet getAssociationRules(Connection conn, String model, Integer topn, Integer ruleId,
        Double minConfidence, Double minSupport, Integer maxRuleLength, Integer minRuleLength, String[] sortOrder,
        Object[] antecedentItems, Object[] consequentItems, Double minLift) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("RULE_ID", Types.INTEGER, 10, 0);
        out.addColumn("NUMBER_OF_ITEMS", Types.INTEGER, 10, 0);
        out.addColumn("RULE_SUPPORT", Types.DOUBLE, 0, 0);
        out.addColumn("RULE_CONFIDENCE", Types.DOUBLE, 0, 0);
        out.addColumn("RULE_LIFT", Types.DOUBLE, 0, 0);
        out.addColumn("ANTECEDENT_SUPPORT", Types.DOUBLE, 0, 0);
        out.addColumn("CONSEQUENT_SUPPORT", Types.DOUBLE, 0, 0);
        out.addColumn("ANTECEDENT", Types.ARRAY, "ROW ARRAY", 0, 0);
        out.addColumn("CONSEQUENT", Types.ARRAY, "ROW ARRAY", 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        if (antecedentItems != null || consequentItems != null) {
            throw new SQLException("item filters are not taken here", "0A000");
        }
        Model m = new Model(conn, model);
        List<Object[]> rules = new ArrayList<>();
        for (int[] set : m.itemsets) {
            for (int k = 0; set.length > 1 && k < set.length; k++) {
                int[] antecedent = new int[set.length - 1];
                for (int j = 0, a = 0; j < set.length; j++) {
                    if (j != k) {
                        antecedent[a++] = set[j];
                    }
                }
                double support = m.support(set), antecedentSupport = m.support(antecedent);
                double consequentSupport = m.support(new int[] { set[k] }), confidence = support / antecedentSupport;
                if (confidence >= m.minConfidence - 1e-12) {
                    rules.add(new Object[] { rules.size() + 1, set.length, support, confidence,
                        confidence / consequentSupport, antecedentSupport, consequentSupport, m.items(antecedent),
                        m.items(new int[] { set[k] }) });
                }
            }
        }
        rules.removeIf(r -> ruleId != null && !ruleId.equals(r[0]) || below(minConfidence, r[3])
            || below(minSupport, r[2]) || below(minLift, r[4]) || below(minRuleLength, r[1])
            || maxRuleLength != null && (Integer) r[1] > maxRuleLength);
        List<String> columns = List.of("RULE_ID", "NUMBER_OF_ITEMS", "RULE_SUPPORT", "RULE_CONFIDENCE", "RULE_LIFT",
            "ANTECEDENT_SUPPORT", "CONSEQUENT_SUPPORT");
        for (int s = sortOrder == null ? -1 : sortOrder.length - 1; s >= 0; s--) {
            String[] spec = sortOrder[s].trim().toUpperCase().split("\\s+");
            int c = columns.indexOf(spec[0]);
            if (c < 0) {
                throw new SQLException("ORA-40203: invalid sort column " + spec[0], "42000", 40203);
            }
            Comparator<Object[]> order = Comparator.comparingDouble(r -> ((Number) r[c]).doubleValue());
            rules.sort(spec.length > 1 && spec[1].equals("DESC") ? order.reversed() : order);
        }
        for (Object[] r : rules.subList(0, topn == null ? rules.size() : Math.min(topn, rules.size()))) {
            out.addRow(r);
        }
        return out;
    }

    private static boolean below(Number bound, Object value) {
        return bound != null && ((Number) value).doubleValue() < bound.doubleValue() - 1e-12;
    }

    /** A model's transactions and frequent itemsets (each its items' indexes, ascending). */
    private static final class Model {
        final List<String[]> items = new ArrayList<>();
        final List<int[]> itemsets = new ArrayList<>();
        final Map<String, Integer> counts = new HashMap<>();
        double minConfidence = 0.1;
        int transactions;

        Model(Connection conn, String model) throws SQLException {
            String[] name = ModelDetails.name(conn, model);
            String[] built = ModelDetails.buildData(conn, name[0], name[1], "ASSO_MIN_SUPPORT", "ASSO_MAX_RULE_LENGTH",
                                                    "ASSO_MIN_CONFIDENCE");
            String data = built[0];
            double minSupport = Double.parseDouble(built[1] == null ? "0.1" : built[1]);
            int maxLength = Integer.parseInt(built[2] == null ? "4" : built[2]);
            minConfidence = Double.parseDouble(built[3] == null ? "0.1" : built[3]);
            Map<String, Boolean> attributes = new LinkedHashMap<>();
            for (String[] a : ModelDetails.activeAttributes(conn, name[0], name[1])) {
                attributes.put(a[0], "NUMERICAL".equals(a[1]));
            }
            // the items (name, numeric value, text value) in order, and each case's set of them
            Comparator<String[]> order = Comparator.<String[], String>comparing(i -> i[0]).thenComparing((i, j) ->
                i[1] != null && j[1] != null ? new BigDecimal(i[1]).compareTo(new BigDecimal(j[1]))
                    : String.valueOf(i[2]).compareTo(String.valueOf(j[2])));
            TreeSet<String[]> distinct = new TreeSet<>(order);
            List<List<String[]>> rows = new ArrayList<>();
            StringBuilder select = new StringBuilder("select ");
            for (String a : attributes.keySet()) {
                select.append(select.length() > 7 ? ", " : "").append('"').append(a).append('"');
            }
            try (ResultSet rs = conn.createStatement().executeQuery(select + " from " + data)) {
                while (rs.next()) {
                    List<String[]> row = new ArrayList<>();
                    int c = 0;
                    for (Map.Entry<String, Boolean> a : attributes.entrySet()) {
                        String v = rs.getString(++c);
                        if (v != null) {
                            row.add(a.getValue() ? new String[] { a.getKey(),
                                rs.getBigDecimal(c).stripTrailingZeros().toPlainString(), null }
                                : new String[] { a.getKey(), null, v });
                        }
                    }
                    distinct.addAll(row);
                    rows.add(row);
                }
            }
            items.addAll(distinct);
            List<int[]> baskets = new ArrayList<>();
            for (List<String[]> row : rows) {
                int[] basket = new int[row.size()];
                for (int j = 0; j < basket.length; j++) {
                    basket[j] = distinct.headSet(row.get(j)).size();
                }
                Arrays.sort(basket);
                baskets.add(basket);
            }
            transactions = baskets.size();
            double least = minSupport * transactions - 1e-9;
            // Apriori: the candidates of a level are the frequent itemsets of the level below
            // extended by a later item, counted over the baskets
            List<int[]> level = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                level.add(new int[] { i });
            }
            for (int length = 1; length <= maxLength && !level.isEmpty(); length++) {
                List<int[]> frequent = new ArrayList<>();
                for (int[] candidate : level) {
                    int n = 0;
                    for (int[] basket : baskets) {
                        n += contains(basket, candidate) ? 1 : 0;
                    }
                    if (n >= least && n > 0) {
                        frequent.add(candidate);
                        counts.put(key(candidate), n);
                    }
                }
                itemsets.addAll(frequent);
                level = new ArrayList<>();
                for (int[] set : frequent) {
                    for (int i = set[set.length - 1] + 1; i < items.size(); i++) {
                        int[] next = Arrays.copyOf(set, set.length + 1);
                        next[set.length] = i;
                        level.add(next);
                    }
                }
            }
        }

        double support(int[] set) {
            return counts.get(key(set)) / (double) transactions;
        }

        /** The items as rows (ATTRIBUTE_NAME, ATTRIBUTE_SUBNAME, ATTRIBUTE_NUM_VALUE, ATTRIBUTE_STR_VALUE). */
        Object[] items(int[] set) {
            Object[] rows = new Object[set.length];
            for (int j = 0; j < set.length; j++) {
                String[] item = items.get(set[j]);
                rows[j] = NestedTypes.row("DM_ITEM", item[0], null, item[1] == null ? null : new BigDecimal(item[1]),
                    item[2]);
            }
            return rows;
        }

        private static boolean contains(int[] basket, int[] set) {
            for (int i : set) {
                if (Arrays.binarySearch(basket, i) < 0) {
                    return false;
                }
            }
            return true;
        }

        private static String key(int[] set) {
            return Arrays.toString(set);
        }
    }
}
