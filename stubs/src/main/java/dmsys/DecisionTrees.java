// Stands in for the database's mining engine results of decision tree models in the sample
// database (an H2 routine that the sample's script registers): a built tree's splits are the
// model's content, kept in the table MINING_TREE_SPLITS; the document GET_MODEL_DETAILS_XML gives
// for it counts each node's build rows by target value, by its splits, from the model's build data.
package dmsys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class DecisionTrees {

    private DecisionTrees() {
    }

    /** The tree model document of the model "OWNER"."NAME" (or OWNER.NAME): PMML with nested nodes. */
    public static String getModelDetailsXml(Connection conn, String model) throws SQLException {
        String[] name = model.replace("\"", "").split("\\.", 2);
        String owner = name.length > 1 ? name[0] : conn.getMetaData().getUserName();
        String modelName = name[name.length - 1];
        String target;
        try (PreparedStatement ps = conn.prepareStatement("select attribute_name from all_mining_model_attributes "
                + "where owner = ? and model_name = ? and target = 'YES'")) {
            ps.setString(1, owner);
            ps.setString(2, modelName);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                throw new SQLException("ORA-40284: model does not exist", "42000", 40284);
            }
            target = rs.getString(1);
        }
        List<Object[]> splits = new ArrayList<>();
        String data = null;
        try (PreparedStatement ps = conn.prepareStatement("select node_id, parent_id, field, operator, split_value, "
                + "build_data from mining_tree_splits where owner = ? and model_name = ? order by node_id")) {
            ps.setString(1, owner);
            ps.setString(2, modelName);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                splits.add(new Object[] { rs.getInt(1), rs.getObject(2), rs.getString(3), rs.getString(4),
                    rs.getString(5) });
                data = rs.getString(6);
            }
        }
        StringBuilder xml = new StringBuilder("<PMML version=\"2.1\"><TreeModel functionName=\"classification\">");
        node(conn, xml, splits, 0, target, data, new ArrayList<>());
        return xml.append("</TreeModel></PMML>").toString();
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
            conditions.add(quote(field) + (set ? (op.equals("isIn") ? " in (" : " not in (") + literals(value) + ")"
                : (op.equals("lessOrEqual") ? " <= " : " > ") + value));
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
