// Stands in for the database's mining engine results of decision tree models in the sample
// database (H2 routines that the sample's script registers): a built tree's splits are the
// model's content, kept in the table MINING_TREE_SPLITS; the document GET_MODEL_DETAILS_XML gives
// for it counts each node's build rows by target value, by its splits, from the model's build data
// (MINING_MODEL_DATA), and its scores of those rows the counts of the rows' leaves.
package dmsys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class DecisionTrees {

    private DecisionTrees() {
    }

    /** The tree model document of the model "OWNER"."NAME" (or OWNER.NAME): PMML with nested nodes. */
    public static String getModelDetailsXml(Connection conn, String model) throws SQLException {
        Tree tree = new Tree(conn, model);
        StringBuilder xml = new StringBuilder("<PMML version=\"2.1\"><TreeModel functionName=\"classification\">");
        node(conn, xml, tree.splits, 0, tree.target, tree.data, new ArrayList<>());
        return xml.append("</TreeModel></PMML>").toString();
    }

    /** A built tree: its target, its build data and its nodes' splits (id, parent, field, operator, value). */
    private static final class Tree {
        final List<Object[]> splits = new ArrayList<>();
        String target, data;

        Tree(Connection conn, String model) throws SQLException {
            String[] name = ModelDetails.name(conn, model);
            try (PreparedStatement ps = conn.prepareStatement("select attribute_name from all_mining_model_attributes "
                    + "where owner = ? and model_name = ? and target = 'YES'")) {
                ps.setString(1, name[0]);
                ps.setString(2, name[1]);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    throw new SQLException("ORA-40284: model does not exist", "42000", 40284);
                }
                target = rs.getString(1);
            }
            try (PreparedStatement ps = conn.prepareStatement("select s.node_id, s.parent_id, s.field, s.operator, "
                    + "s.split_value, d.build_data from mining_tree_splits s join mining_model_data d on d.owner = s.owner "
                    + "and d.model_name = s.model_name where s.owner = ? and s.model_name = ? order by s.node_id")) {
                ps.setString(1, name[0]);
                ps.setString(2, name[1]);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    splits.add(new Object[] { rs.getInt(1), rs.getObject(2), rs.getString(3), rs.getString(4),
                        rs.getString(5) });
                    data = rs.getString(6);
                }
            }
        }
    }

    /**
     * The tree's scores of its build rows (the data a test on the build data scores): for each row
     * (its case id) and each target value, the row's actual value and the share of the value among
     * the build rows of the row's leaf, the probability the model gives it.
     */
    public static ResultSet scores(Connection conn, String owner, String model, String caseId) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("CASEID", Types.BIGINT, 19, 0);
        out.addColumn("ACTUAL_TARGET_VALUE", Types.VARCHAR, 4000, 0);
        out.addColumn("TARGET_VALUE", Types.VARCHAR, 4000, 0);
        out.addColumn("PROBABILITY", Types.DOUBLE, 0, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        Tree tree = new Tree(conn, owner + "." + model);
        List<String> values = new ArrayList<>();
        try (ResultSet rs = conn.createStatement().executeQuery("select distinct to_char(" + quote(tree.target)
                + ") from " + tree.data + " where " + quote(tree.target) + " is not null order by 1")) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        leaves(conn, tree, 0, new ArrayList<>(), caseId, values, out);
        return out;
    }

    private static void leaves(Connection conn, Tree tree, int i, List<String> path, String caseId, List<String> values,
            SimpleResultSet out) throws SQLException {
        List<String> conditions = new ArrayList<>(path);
        if (tree.splits.get(i)[2] != null) {
            conditions.add(condition(tree.splits.get(i)));
        }
        boolean leaf = true;
        for (int c = 0; c < tree.splits.size(); c++) {
            if (tree.splits.get(i)[0].equals(tree.splits.get(c)[1] == null ? null : ((Number) tree.splits.get(c)[1]).intValue())) {
                leaf = false;
                leaves(conn, tree, c, conditions, caseId, values, out);
            }
        }
        if (!leaf) {
            return;
        }
        String where = conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
        java.util.Map<String, Long> counts = new java.util.HashMap<>();
        long total = 0;
        try (ResultSet rs = conn.createStatement().executeQuery("select to_char(" + quote(tree.target) + "), count(*) from "
                + tree.data + where + " group by " + quote(tree.target))) {
            while (rs.next()) {
                counts.put(rs.getString(1), rs.getLong(2));
                total += rs.getLong(2);
            }
        }
        try (ResultSet rs = conn.createStatement().executeQuery("select " + quote(caseId.replace("\"", "")) + ", to_char("
                + quote(tree.target) + ") from " + tree.data + where)) {
            while (rs.next()) {
                for (String v : values) {
                    out.addRow(rs.getLong(1), rs.getString(2), v, (double) counts.getOrDefault(v, 0L) / total);
                }
            }
        }
    }

    /** Writes the node at index i with its children; path holds the conditions down to it. */
    private static void node(Connection conn, StringBuilder xml, List<Object[]> splits, int i, String target,
            String data, List<String> path) throws SQLException {
        Object[] s = splits.get(i);
        List<String> conditions = new ArrayList<>(path);
        String predicate = "";
        if (s[2] != null) {
            String field = (String) s[2], op = (String) s[3], value = (String) s[4];
            boolean set = op.equals("isIn") || op.equals("isNotIn");
            conditions.add(condition(s));
            predicate = set ? "<SimpleSetPredicate field=\"" + field + "\" booleanOperator=\"" + op + "\"><Array>"
                    + value.replace("&", "&amp;").replace("<", "&lt;") + "</Array></SimpleSetPredicate>"
                : "<SimplePredicate field=\"" + field + "\" operator=\"" + op + "\" value=\"" + value + "\"/>";
        }
        StringBuilder dist = new StringBuilder();
        long total = 0, best = -1;
        String score = null;
        String sql = "select " + quote(target) + ", count(*) from " + data
            + (conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions))
            + " group by " + quote(target) + " order by 2 desc, 1";
        try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                long n = rs.getLong(2);
                if (n > best) {
                    best = n;
                    score = rs.getString(1);
                }
                total += n;
                dist.append("<ScoreDistribution value=\"").append(rs.getString(1)).append("\" recordCount=\"")
                    .append(n).append("\"/>");
            }
        }
        xml.append("<Node id=\"").append(s[0]).append("\" score=\"").append(score).append("\" recordCount=\"")
            .append(total).append("\">").append(predicate).append(dist);
        for (int c = 0; c < splits.size(); c++) {
            if (s[0].equals(splits.get(c)[1] == null ? null : ((Number) splits.get(c)[1]).intValue())) {
                node(conn, xml, splits, c, target, data, conditions);
            }
        }
        xml.append("</Node>");
    }

    /** The SQL condition of a node's split. */
    private static String condition(Object[] split) {
        String field = (String) split[2], op = (String) split[3], value = (String) split[4];
        boolean set = op.equals("isIn") || op.equals("isNotIn");
        return quote(field) + (set ? (op.equals("isIn") ? " in (" : " not in (") + literals(value) + ")"
            : (op.equals("lessOrEqual") ? " <= " : " > ") + value);
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The set's values, separated by blanks, as SQL literals. */
    private static String literals(String values) {
        List<String> out = new ArrayList<>();
        for (String v : values.trim().split("\\s+")) {
            out.add("'" + v.replace("\"", "").replace("'", "''") + "'");
        }
        return String.join(", ", out);
    }
}
