// Stand-in helper of the database driver: its statements and result sets, working through the
// database's own (H2). Named binds ":name" and ":1" become "?" before the database sees the SQL.
// The database's SQL that H2 cannot parse is taken in its plainest form (see h2Sql); H2's "table or
// view not found" is reported as the database's error 942, a duplicate key as its error 1. H2's
// routines give back one value: a call's other OUT parameters (beyond those H2 takes) keep the value
// they were bound with, as IN OUT parameters the routine leaves unchanged, or null; its collection
// (ARRAY) OUT parameters are filled from the rows the routine returns, the k-th one with the k-th
// column, as typed arrays. A result set's fetch size is never 0 (the driver's default, 10, when H2
// has none), and its columns' types are named as the database names them (VARCHAR2, NUMBER, DATE,
// ...); a statement that is no query run by executeQuery gives an empty result.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.jdbc.PLSQLBlocks.Token;
import oracle.sql.ARRAY;

import oracle.sql.Datum;

import org.h2.api.ErrorCode;
import org.h2.tools.SimpleResultSet;

final class OracleStatements {

    /** The fetch size the driver answers when none is set. */
    private static final int DEFAULT_FETCH_SIZE = 10;

    private OracleStatements() {
    }

    /**
     * Handles a connection call that makes a statement (createStatement, prepareStatement,
     * prepareCall) and gives the driver's statement; gives null for any other call.
     */
    static Object prepare(OracleConnection conn, Connection h2, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (!name.equals("createStatement") && !name.equals("prepareStatement") && !name.equals("prepareCall")) {
            return null;
        }
        Object plsql = PLSQLBlocks.prepare(conn, h2, method, args);
        if (plsql != null) {
            return plsql;
        }
        Map<String, List<Integer>> binds = new LinkedHashMap<>();
        Object[] h2Args = args == null ? null : args.clone();
        if (h2Args != null && h2Args.length > 0 && h2Args[0] instanceof String) {
            h2Args[0] = pivots(h2, positional(h2Sql((String) h2Args[0]), binds));
        }
        Statement made = (Statement) invoke(h2, method, h2Args);
        Class<?> kind = made instanceof CallableStatement ? OracleCallableStatement.class
                : made instanceof PreparedStatement ? OraclePreparedStatement.class : Statement.class;
        return Proxy.newProxyInstance(OracleStatements.class.getClassLoader(), new Class<?>[] { kind },
                new StatementHandler(conn, made, binds));
    }

    /** The SQL with each named bind replaced by "?"; binds receives the places of each name. */
    static String positional(String sql, Map<String, List<Integer>> binds) {
        StringBuilder out = new StringBuilder(sql.length());
        int place = 0;
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                int end = sql.indexOf(c, i + 1);
                end = end < 0 ? n - 1 : end;
                out.append(sql, i, end + 1);
                i = end;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int end = sql.indexOf('\n', i);
                end = end < 0 ? n - 1 : end;
                out.append(sql, i, end + 1);
                i = end;
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                end = end < 0 ? n - 1 : end + 1;
                out.append(sql, i, end + 1);
                i = end;
            } else if (c == '?') {
                place++;
                out.append(c);
            } else if (c == ':' && i + 1 < n && (i == 0 || sql.charAt(i - 1) != ':')
                    && Character.isJavaIdentifierPart(sql.charAt(i + 1)) && sql.charAt(i + 1) != '$') {
                int end = i + 1;
                while (end < n && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_'
                        || sql.charAt(end) == '$' || sql.charAt(end) == '#')) {
                    end++;
                }
                place++;
                binds.computeIfAbsent(sql.substring(i + 1, end).toUpperCase(Locale.ROOT), k -> new ArrayList<>())
                        .add(place);
                out.append('?');
                i = end - 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * The SQL as H2 takes it: ALTER SESSION SET CURRENT_SCHEMA runs as SET SCHEMA, the other session
     * parameters (NLS_...) as H2's empty statement; DROP TABLE ... PURGE drops the table; (+) outer
     * joins run as left joins, and TABLE(pkg.fn(args)) over a routine that returns rows as H2's
     * table function pkg.fn(args), named arguments (p => v) passed in the order written, or by name
     * (see tableFunctions); nested tables are read from H2's arrays (see nestedTables), and an alias
     * inside an ORDER BY expression as its expression (and PIVOT as a grouping, see pivots).
     */
    static String h2Sql(String sql) throws SQLException {
        List<Token> t = PLSQLBlocks.tokens(sql);
        int last = t.size() - 1;
        if (last >= 2 && t.get(0).is("ALTER") && t.get(1).is("SESSION") && t.get(2).is("SET")) {
            return last >= 5 && t.get(3).is("CURRENT_SCHEMA") && t.get(4).is("=") ? "SET SCHEMA " + t.get(5).text : "";
        } else if (last >= 3 && t.get(0).is("DROP") && t.get(1).is("TABLE") && t.get(last).is("PURGE")) {
            return sql.substring(0, t.get(last).start);
        }
        return oraHashes(orderByAliases(nestedTables(tableFunctions(outerJoins(sql)))));
    }

    /** The SQL with each query block's (+) conditions made LEFT JOIN ... ON; one not taken stays. */
    private static String outerJoins(String sql) {
        int from = 0;
        while (true) {
            List<Token> t = PLSQLBlocks.tokens(sql);
            int plus = -1;
            for (int i = 0; i + 2 < t.size() && plus < 0; i++) {
                if (t.get(i).start >= from && t.get(i).is("(") && t.get(i + 1).is("+") && t.get(i + 2).is(")")) {
                    plus = i;
                }
            }
            if (plus < 0) {
                return sql;
            }
            String joined = outerJoin(sql, t, plus);
            from = joined == null ? t.get(plus).end : 0;
            sql = joined == null ? sql : joined;
        }
    }

    /**
     * The query block of the (+) at the token "plus", FROM a, b WHERE c AND a.x = b.y(+), made
     * FROM a LEFT JOIN b ON a.x = b.y WHERE c: the tables without (+) are cross joined, then each
     * table with (+) is left joined, in the order of the FROM list, on its (+) conditions. Null when
     * the (+) is not in a condition of a WHERE clause of AND-ed conditions on qualified columns.
     */
    private static String outerJoin(String sql, List<Token> t, int plus) {
        int where = clause(t, plus - 1, "WHERE", "FROM");
        int from = where < 0 ? -1 : clause(t, where - 1, "FROM", "SELECT");
        if (from < 0) {
            return null;
        }
        int end = clauseEnd(t, where + 1);
        Map<String, List<String>> on = new LinkedHashMap<>();
        List<String> rest = new ArrayList<>();
        for (int[] c : split(t, where + 1, end, "AND")) {
            StringBuilder text = new StringBuilder();
            String optional = null;
            int pos = t.get(c[0]).start;
            for (int i = c[0]; i + 2 < c[1]; i++) {
                if (t.get(i).is("(") && t.get(i + 1).is("+") && t.get(i + 2).is(")")) {
                    if (i < 3 || !t.get(i - 2).is(".")
                            || optional != null && !optional.equals(t.get(i - 3).name())) {
                        return null;
                    }
                    optional = t.get(i - 3).name();
                    text.append(sql, pos, t.get(i).start);
                    pos = t.get(i + 2).end;
                }
            }
            text.append(sql, pos, t.get(c[1] - 1).end);
            if (optional == null) {
                rest.add(text.toString());
            } else {
                on.computeIfAbsent(optional, k -> new ArrayList<>()).add(text.toString());
            }
        }
        List<String> required = new ArrayList<>();
        StringBuilder joins = new StringBuilder();
        for (int[] item : split(t, from + 1, where, ",")) {
            String text = sql.substring(t.get(item[0]).start, t.get(item[1] - 1).end);
            List<String> conditions = on.remove(t.get(item[1] - 1).name());
            if (conditions == null) {
                required.add(text);
            } else {
                joins.append(" LEFT JOIN ").append(text).append(" ON ").append(String.join(" AND ", conditions));
            }
        }
        if (required.isEmpty() || !on.isEmpty()) {
            return null;
        }
        String block = " " + String.join(" CROSS JOIN ", required) + joins
                + (rest.isEmpty() ? "" : " WHERE " + String.join(" AND ", rest)) + " ";
        return sql.substring(0, t.get(from).end) + block + (end < t.size() ? sql.substring(t.get(end).start) : "");
    }

    /** The keywords that end a WHERE clause. */
    private static final Set<String> CLAUSE_ENDS = Set.of("GROUP", "ORDER", "HAVING", "UNION", "INTERSECT", "MINUS",
            "EXCEPT", "CONNECT", "START", "FETCH", "OFFSET", "FOR", ";");

    /**
     * The index of the token that ends the clause from the index on (a keyword of CLAUSE_ENDS or the
     * parenthesis closing its query block), or the count of tokens.
     */
    private static int clauseEnd(List<Token> t, int at) {
        for (int depth = 0; at < t.size(); at++) {
            Token k = t.get(at);
            depth += k.is("(") ? 1 : k.is(")") ? -1 : 0;
            if (depth < 0 || depth == 0 && k.literal == null && CLAUSE_ENDS.contains(k.text.toUpperCase(Locale.ROOT))) {
                break;
            }
        }
        return at;
    }

    /**
     * The index of the keyword before the token at the index in the same query block, or -1 when
     * the other keyword or the block's start comes first.
     */
    private static int clause(List<Token> t, int at, String keyword, String other) {
        for (int depth = 0; at >= 0; at--) {
            Token k = t.get(at);
            if (k.is(")")) {
                depth++;
            } else if (k.is("(") && --depth < 0 || depth == 0 && k.is(other)) {
                return -1;
            } else if (depth == 0 && k.is(keyword)) {
                return at;
            }
        }
        return -1;
    }

    /** The ranges [start, end) of the tokens between the separators outside parentheses. */
    private static List<int[]> split(List<Token> t, int start, int end, String separator) {
        List<int[]> parts = new ArrayList<>();
        boolean between = false;
        int depth = 0;
        int from = start;
        for (int i = start; i < end; i++) {
            Token k = t.get(i);
            depth += k.is("(") ? 1 : k.is(")") ? -1 : 0;
            if (depth == 0 && k.is("BETWEEN")) {
                between = true;
            } else if (depth == 0 && k.is(separator) && !(between && separator.equals("AND"))) {
                parts.add(new int[] { from, i });
                from = i + 1;
            } else if (depth == 0 && k.is("AND")) {
                between = false;
            }
        }
        parts.add(new int[] { from, end });
        return parts;
    }

    /**
     * The SQL with each TABLE(name.name(args)) made name.name(args), without argument names: a
     * routine whose parameters NestedTypes lists takes every one by place, its named arguments
     * where their names are and NULL for those not given; PREDICTION_SET(model USING ...) and
     * FEATURE_SET(model USING ...) are the mining engine's table functions of the model's name
     * (a text).
     */
    private static String tableFunctions(String sql) throws SQLException {
        List<Token> t = PLSQLBlocks.tokens(sql);
        StringBuilder out = new StringBuilder(sql);
        for (int i = t.size() - 3; i >= 0; i--) {
            if (!t.get(i).is("TABLE") || !t.get(i + 1).is("(")) {
                continue;
            }
            int close = PLSQLBlocks.closing(t, i + 1);
            int name = i + 2;
            StringBuilder routine = new StringBuilder(t.get(name).name());
            while (name + 2 < close && t.get(name).identifier && t.get(name + 1).is(".")) {
                name += 2;
                routine.append('.').append(t.get(name).name());
            }
            if (!t.get(name).identifier || !t.get(name + 1).is("(") || PLSQLBlocks.closing(t, name + 1) != close - 1) {
                continue;
            }
            List<String> parameters = NestedTypes.parameters(routine.toString());
            int using = name + 2;
            while (using < close - 1 && !t.get(using).is("USING") && !t.get(using).is(",")) {
                using = t.get(using).is("(") ? PLSQLBlocks.closing(t, using) + 1 : using + 1;
            }
            out.delete(t.get(close).start, t.get(close).end);
            if ((t.get(name).is("PREDICTION_SET") || t.get(name).is("FEATURE_SET")) && t.get(using).is("USING")) {
                String model = sql.substring(t.get(name + 2).start, t.get(using - 1).end);
                out.replace(t.get(name + 2).start, t.get(close - 1).start, "'" + model.replace("'", "''") + "'");
            } else if (parameters != null) {
                String[] values = new String[parameters.size()];
                int place = 0;
                for (int[] a : split(t, name + 2, close - 1, ",")) {
                    boolean named = a[1] - a[0] > 2 && t.get(a[0] + 1).is("=>");
                    int at = named ? parameters.indexOf(t.get(a[0]).name()) : place++;
                    if (at < 0 || at >= values.length || a[1] <= a[0]) {
                        throw new SQLSyntaxErrorException("ORA-06553: PLS-306: wrong number or types of arguments in "
                                + "call to " + routine, "42000", 6553);
                    }
                    values[at] = sql.substring(t.get(named ? a[0] + 2 : a[0]).start, t.get(a[1] - 1).end);
                }
                StringBuilder args = new StringBuilder();
                for (String v : values) {
                    args.append(args.length() > 0 ? ", " : "").append(v == null ? "NULL" : v);
                }
                out.replace(t.get(name + 1).end, t.get(close - 1).start, args.toString());
            } else {
                for (int k = close - 2; k > name + 2; k--) {
                    if (t.get(k).is("=>") && t.get(k - 1).identifier) {
                        out.delete(t.get(k - 1).start, t.get(k).end);
                    }
                }
            }
            out.delete(t.get(i).start, t.get(i + 1).end);
        }
        return out.toString();
    }

    /** The element numbers of a nested column: its elements are read by number up to its CARDINALITY. */
    private static final String ELEMENTS = "SYSTEM_RANGE(1, 2147483647) ";

    /** The words after a FROM item that are no alias. */
    private static final Set<String> NOT_ALIASES = Set.of("WHERE", "GROUP", "ORDER", "HAVING", "UNION", "INTERSECT",
            "MINUS", "EXCEPT", "CONNECT", "START", "FETCH", "OFFSET", "FOR", "ON", "JOIN", "LEFT", "RIGHT", "INNER",
            "CROSS", "FULL", "NATURAL", "PIVOT", "UNPIVOT");

    /** The words after which a column name is read (not an alias given to an expression). */
    private static final Set<String> READ_AFTER = Set.of("SELECT", "DISTINCT", "WHERE", "AND", "OR", "NOT", "BY",
            "ON", "WHEN", "THEN", "ELSE", "HAVING", "CASE", "IN", "BETWEEN", "LIKE", "IS", "(", ",", "+", "-", "*",
            "/", "|", "=", "<", ">", "!");

    /**
     * The SQL with the database's nested tables (see NestedTypes) read from H2's arrays of rows:
     * CAST(MULTISET(query) AS type) is ARRAY(query); a FULL OUTER JOIN b ON c the union of a LEFT and
     * a RIGHT JOIN; each TABLE(p.col) alias of a FROM list the numbers alias.X of the array's elements
     * (left joined to the FROM item before it, which H2 then reads first, and kept where not null,
     * or, as TABLE(p.col) (+) alias, also where the array is empty),
     * each alias.field, or field alone, CAST(p.col[alias.X] AS ROW(...)).field; and a path through an
     * object column, p.obj.field, CAST(p.obj[1] AS ROW(...)).field. Such a column alone in a select
     * list keeps its name.
     */
    private static String nestedTables(String sql) {
        sql = fullJoins(multisets(sql));
        for (int made = 1;; made++) {
            List<Token> t = PLSQLBlocks.tokens(sql);
            int i = t.size() - 4;
            int close = -1;
            String type = null;
            for (; i > 0 && type == null; i--) {
                if (t.get(i).is("TABLE") && t.get(i + 1).is("(") && (t.get(i - 1).is("FROM") || t.get(i - 1).is(",")
                        || t.get(i - 1).is("JOIN"))) {
                    close = PLSQLBlocks.closing(t, i + 1);
                    type = path(t, i + 2, close) ? NestedTypes.ofColumn(sql.substring(t.get(i + 2).start,
                            t.get(close - 1).end).replace("\"", "")) : null;
                }
            }
            if (type == null) {
                return objectPaths(sql);
            }
            i++;
            boolean outer = close + 3 < t.size() && t.get(close + 1).is("(") && t.get(close + 2).is("+")
                    && t.get(close + 3).is(")");
            int after = outer ? close + 3 : close;
            int aliasAt = after + 1 < t.size() && t.get(after + 1).is("AS") ? after + 2 : after + 1;
            boolean named = aliasAt < t.size() && t.get(aliasAt).identifier
                    && !NOT_ALIASES.contains(t.get(aliasAt).text.toUpperCase(Locale.ROOT));
            String alias = named ? t.get(aliasAt).text : "N$" + made;
            String array = array(sql, t, i + 2, close);
            String element = "CAST(" + array + "[" + alias + ".X] AS " + NestedTypes.rowType(type) + ")";
            TreeMap<Integer, String[]> edits = new TreeMap<>();
            int end = named ? t.get(aliasAt).end : t.get(after).end;
            String counted = alias + ".X <= CARDINALITY(" + array + ")";
            String kept;
            if (t.get(i - 1).is(",")) {
                edits.put(t.get(i - 1).start, new String[] { String.valueOf(end),
                    " LEFT JOIN " + ELEMENTS + alias + " ON " + counted });
                kept = outer ? "1 = 1" : alias + ".X IS NOT NULL";
            } else {
                edits.put(t.get(i).start, new String[] { String.valueOf(end), ELEMENTS + alias });
                kept = counted;
            }
            // the block's WHERE clause gets the condition first
            int at = i;
            for (int depth = 0; at < t.size(); at++) {
                Token k = t.get(at);
                depth += k.is("(") ? 1 : k.is(")") ? -1 : 0;
                if (depth < 0 || depth == 0 && (k.is("WHERE") || k.literal == null
                        && CLAUSE_ENDS.contains(k.text.toUpperCase(Locale.ROOT)))) {
                    break;
                }
            }
            if (at < t.size() && t.get(at).is("WHERE")) {
                int w = clauseEnd(t, at + 1);
                edits.put(t.get(at).end, new String[] { String.valueOf(t.get(at).end), " " + kept + " AND (" });
                int wEnd = w < t.size() ? t.get(w).start : sql.length();
                edits.put(wEnd, new String[] { String.valueOf(wEnd), ") " });
            } else {
                int fEnd = at < t.size() ? t.get(at).start : sql.length();
                edits.put(fEnd, new String[] { String.valueOf(fEnd), " WHERE " + kept + " " });
            }
            // the alias's fields, in the innermost parentheses around the item
            int from = 0;
            int to = t.size();
            for (int k = i - 1, depth = 0; k >= 0; k--) {
                depth += t.get(k).is(")") ? 1 : t.get(k).is("(") ? -1 : 0;
                if (depth < 0) {
                    from = k + 1;
                    to = PLSQLBlocks.closing(t, k);
                    break;
                }
            }
            List<String> fields = new ArrayList<>();
            String[] f = NestedTypes.fields(type);
            for (int k = 0; k < f.length; k += 2) {
                fields.add(f[k]);
            }
            for (int k = from; k < to; k++) {
                Token c = t.get(k);
                if (c.is("ROW") && k + 1 < to && t.get(k + 1).is("(")) {
                    k = PLSQLBlocks.closing(t, k + 1);
                } else if (k > i - 1 && k <= aliasAt || !c.identifier || k > 0 && t.get(k - 1).is(".")) {
                    continue;
                } else if (c.text.equalsIgnoreCase(alias) && k + 2 < to && t.get(k + 1).is(".")
                        && (t.get(k + 2).is("*") || fields.contains(t.get(k + 2).name()))) {
                    String field = t.get(k + 2).is("*") ? "" : "." + t.get(k + 2).text;
                    edits.put(c.start, new String[] { String.valueOf(t.get(k + 2).end), element + field
                        + (field.isEmpty() || !selectItem(t, k, k + 2) ? "" : " " + t.get(k + 2).text) });
                    k += 2;
                } else if (fields.contains(c.name()) && k > 0 && (READ_AFTER.contains(t.get(k - 1).text.toUpperCase(
                        Locale.ROOT)) && t.get(k - 1).literal == null) && !(k + 1 < to && (t.get(k + 1).is(".")
                        || t.get(k + 1).is("(") || t.get(k + 1).is("=>")))) {
                    edits.put(c.start, new String[] { String.valueOf(c.end), element + "." + c.text
                        + (selectItem(t, k, k) ? " " + c.text : "") });
                }
            }
            StringBuilder out = new StringBuilder(sql);
            for (Map.Entry<Integer, String[]> e : edits.descendingMap().entrySet()) {
                out.replace(e.getKey(), Integer.parseInt(e.getValue()[0]), e.getValue()[1]);
            }
            sql = out.toString();
        }
    }

    /** Whether the tokens [from, to) are a path name.name... */
    private static boolean path(List<Token> t, int from, int to) {
        for (int k = from; k < to; k++) {
            if ((k - from) % 2 == 0 ? !t.get(k).identifier : !t.get(k).is(".")) {
                return false;
            }
        }
        return to > from && (to - from) % 2 == 1;
    }

    /**
     * The H2 expression of the path's array: the path itself, or through an object column
     * (a.obj.col) (CAST(a.obj[1] AS ROW(...)).col).
     */
    private static String array(String sql, List<Token> t, int from, int to) {
        String out = t.get(from).text;
        for (int k = from + 2; k < to; k += 2) {
            String object = k - 2 > from ? NestedTypes.ofObject(t.get(k - 2).name()) : null;
            out = object == null ? out + "." + t.get(k).text
                    : "(CAST(" + out + "[1] AS " + NestedTypes.rowType(object) + ")." + t.get(k).text + ")";
        }
        return out;
    }

    /** The SQL with each p.obj.field through an object column made CAST(p.obj[1] AS ROW(...)).field. */
    private static String objectPaths(String sql) {
        List<Token> t = PLSQLBlocks.tokens(sql);
        StringBuilder out = new StringBuilder(sql);
        for (int k = t.size() - 5; k >= 0; k--) {
            if (t.get(k).identifier && (k == 0 || !t.get(k - 1).is(".")) && t.get(k + 1).is(".")
                    && t.get(k + 2).identifier && NestedTypes.ofObject(t.get(k + 2).name()) != null
                    && t.get(k + 3).is(".") && t.get(k + 4).identifier && !t.get(k + 5 < t.size() ? k + 5 : k).is("[")) {
                out.replace(t.get(k).start, t.get(k + 4).end, array(sql, t, k, k + 5)
                        + (selectItem(t, k, k + 4) ? " " + t.get(k + 4).text : ""));
            }
        }
        return out.toString();
    }

    /** Whether the tokens [from, to] are an item of a select list alone (with no alias). */
    private static boolean selectItem(List<Token> t, int from, int to) {
        if (to + 1 >= t.size() || !t.get(to + 1).is(",") && !t.get(to + 1).is("FROM")) {
            return false;
        }
        for (int k = from - 1, depth = 0; k >= 0; k--) {
            Token c = t.get(k);
            depth += c.is(")") ? 1 : c.is("(") ? -1 : 0;
            if (depth < 0 || depth == 0 && (c.is("FROM") || c.is("WHERE") || c.is("BY") || c.is("ON"))) {
                return false;
            } else if (depth == 0 && (c.is("SELECT") || c.is("DISTINCT"))) {
                return k == from - 1 || t.get(from - 1).is(",");
            }
        }
        return false;
    }

    /** The SQL with each CAST(MULTISET(query) AS type) made ARRAY(query). */
    private static String multisets(String sql) {
        List<Token> t = PLSQLBlocks.tokens(sql);
        StringBuilder out = new StringBuilder(sql);
        for (int k = t.size() - 4; k >= 0; k--) {
            if (t.get(k).is("CAST") && t.get(k + 1).is("(") && t.get(k + 2).is("MULTISET") && t.get(k + 3).is("(")) {
                int query = PLSQLBlocks.closing(t, k + 3);
                out.delete(t.get(query).end, t.get(PLSQLBlocks.closing(t, k + 1)).end);
                out.replace(t.get(k).start, t.get(k + 3).end, "ARRAY(");
            }
        }
        return out.toString();
    }

    /**
     * The SQL with each query block a FULL [OUTER] JOIN b ON c made the union of the block with a
     * LEFT JOIN and the block with a RIGHT JOIN (H2 has no full join).
     */
    private static String fullJoins(String sql) {
        while (true) {
            List<Token> t = PLSQLBlocks.tokens(sql);
            int full = 0;
            while (full + 2 < t.size() && !(t.get(full).is("FULL") && (t.get(full + 1).is("JOIN")
                    || t.get(full + 1).is("OUTER") && t.get(full + 2).is("JOIN")))) {
                full++;
            }
            if (full + 2 >= t.size()) {
                return sql;
            }
            int start = full - 1;
            for (int depth = 0; start > 0 && !(depth == 0 && t.get(start).is("SELECT")); start--) {
                depth += t.get(start).is(")") ? 1 : t.get(start).is("(") ? -1 : 0;
            }
            int end = full;
            for (int depth = 0; end < t.size(); end++) {
                Token k = t.get(end);
                depth += k.is("(") ? 1 : k.is(")") ? -1 : 0;
                if (depth < 0 || depth == 0 && (k.is("UNION") || k.is("INTERSECT") || k.is("MINUS") || k.is("EXCEPT")
                        || k.is("ORDER"))) {
                    break;
                }
            }
            int joinEnd = t.get(t.get(full + 1).is("JOIN") ? full + 1 : full + 2).end;
            String before = sql.substring(t.get(start).start, t.get(full).start);
            String after = sql.substring(joinEnd, end < t.size() ? t.get(end).start : sql.length());
            sql = sql.substring(0, t.get(start).start) + before + "LEFT JOIN" + after + " UNION " + before + "RIGHT JOIN"
                    + after + sql.substring(end < t.size() ? t.get(end).start : sql.length());
        }
    }

    /**
     * The SQL with each select-list alias that an ORDER BY reads inside an expression, as in
     * ORDER BY ABS("alias"), made the aliased expression (H2 reads an alias only alone).
     */
    private static String orderByAliases(String sql) {
        List<Token> t = PLSQLBlocks.tokens(sql);
        StringBuilder out = new StringBuilder(sql);
        for (int k = t.size() - 1; k > 1; k--) {
            if (!t.get(k).identifier || !t.get(k - 1).is("(") || k + 1 >= t.size() || !t.get(k + 1).is(")")) {
                continue;
            }
            int by = -1;
            for (int j = k - 2, depth = 0; j > 0 && by < 0; j--) {
                Token c = t.get(j);
                depth += c.is(")") ? 1 : c.is("(") ? -1 : 0;
                if (depth < 0 || depth == 0 && (c.is("FROM") || c.is("WHERE") || c.is("SELECT"))) {
                    break;
                }
                by = depth == 0 && c.is("BY") && t.get(j - 1).is("ORDER") ? j : -1;
            }
            if (by < 0) {
                continue;
            }
            int select = by - 1;
            for (int depth = 0; select > 0 && !(depth == 0 && t.get(select).is("SELECT")); select--) {
                depth += t.get(select).is(")") ? 1 : t.get(select).is("(") ? -1 : 0;
            }
            int from = select + 1;
            for (int depth = 0; from < by && !(depth == 0 && t.get(from).is("FROM")); from++) {
                depth += t.get(from).is("(") ? 1 : t.get(from).is(")") ? -1 : 0;
            }
            for (int[] item : t.get(select).is("SELECT") ? split(t, select + 1, from, ",") : List.<int[]>of()) {
                int end = item[1] - 1;
                if (end > item[0] && t.get(end).identifier && t.get(end).name().equals(t.get(k).name())) {
                    end -= t.get(end - 1).is("AS") ? 1 : 0;
                    out.replace(t.get(k).start, t.get(k).end, sql.substring(t.get(item[0]).start, t.get(end - 1).end));
                    break;
                }
            }
        }
        return out.toString();
    }

    /**
     * The SQL with each FROM (query) PIVOT (AGG(col) FOR key IN (v1 a1, ...)) made FROM (SELECT
     * others, AGG(CASE WHEN key = v1 THEN col END) a1, ... FROM (query) GROUP BY others), the others
     * being the query's columns (as H2 describes them) but col and key: H2 has no PIVOT.
     */
    private static String pivots(Connection h2, String sql) throws SQLException {
        while (true) {
            List<Token> t = PLSQLBlocks.tokens(sql);
            int p = 1;
            while (p + 1 < t.size() && !(t.get(p).is("PIVOT") && t.get(p + 1).is("(") && t.get(p - 1).is(")"))) {
                p++;
            }
            if (p + 1 >= t.size()) {
                return sql;
            }
            int open = p - 1;
            for (int depth = 0; open > 0 && (depth += t.get(open).is(")") ? 1 : t.get(open).is("(") ? -1 : 0) > 0;) {
                open--;
            }
            int close = PLSQLBlocks.closing(t, p + 1);
            int aggClose = PLSQLBlocks.closing(t, p + 3);
            int in = aggClose + 2;
            while (in < close && !t.get(in).is("IN")) {
                in++;
            }
            String column = sql.substring(t.get(p + 4).start, t.get(aggClose - 1).end);
            String key = sql.substring(t.get(aggClose + 2).start, t.get(in - 1).end);
            String query = sql.substring(t.get(open).start, t.get(p - 1).end);
            StringBuilder others = new StringBuilder();
            try (PreparedStatement ps = h2.prepareStatement("SELECT * FROM " + query + " Q$ WHERE 1 = 0")) {
                ResultSetMetaData md = ps.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String label = md.getColumnLabel(i);
                    if (!label.equals(t.get(p + 4).name()) && !label.equals(t.get(in - 1).name())) {
                        others.append(others.length() > 0 ? ", \"" : "\"").append(label).append('"');
                    }
                }
            }
            StringBuilder select = new StringBuilder("(SELECT ").append(others);
            for (int[] v : split(t, in + 2, PLSQLBlocks.closing(t, in + 1), ",")) {
                int alias = v[1] - 1;
                select.append(", ").append(t.get(p + 2).text).append("(CASE WHEN ").append(key).append(" = ")
                      .append(sql, t.get(v[0]).start, t.get(t.get(alias - 1).is("AS") ? alias - 2 : alias - 1).end)
                      .append(" THEN ").append(column).append(" END) ").append(t.get(alias).text);
            }
            select.append(" FROM ").append(query).append(" Q$ GROUP BY ").append(others).append(')');
            sql = sql.substring(0, t.get(open).start) + select + sql.substring(t.get(close).end);
        }
    }

    /**
     * Each ORA_HASH(expr, ...) made ORA_HASH(CAST(expr AS VARCHAR), ...): H2's ORA_HASH takes no
     * NUMERIC or DECFLOAT value, and the text of any value is hashed alike.
     */
    private static String oraHashes(String sql) {
        int from = 0;
        while (true) {
            List<Token> t = PLSQLBlocks.tokens(sql);
            int hash = -1;
            for (int i = 0; i + 2 < t.size() && hash < 0; i++) {
                if (t.get(i).start >= from && t.get(i).is("ORA_HASH") && t.get(i + 1).is("(")) {
                    hash = i;
                }
            }
            if (hash < 0) {
                return sql;
            }
            int close = PLSQLBlocks.closing(t, hash + 1);
            int end = hash + 2;
            while (end < close && !t.get(end).is(",")) {
                end = t.get(end).is("(") ? PLSQLBlocks.closing(t, end) + 1 : end + 1;
            }
            int open = t.get(hash + 1).end;
            sql = sql.substring(0, open) + "CAST(" + sql.substring(open, t.get(end - 1).end) + " AS VARCHAR)"
                    + sql.substring(t.get(end - 1).end);
            from = open;
        }
    }

    /**
     * H2's error as the database reports it: a table or view not found is ORA-00942, a duplicate key
     * ORA-00001.
     */
    static SQLException oracleError(SQLException e) {
        int code = e.getErrorCode();
        if (code == ErrorCode.DUPLICATE_KEY_1) {
            return new SQLIntegrityConstraintViolationException("ORA-00001: unique constraint violated: "
                    + e.getMessage(), e.getSQLState(), 1, e);
        }
        if (code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_1 || code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_WITH_CANDIDATES_2
                || code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_DATABASE_EMPTY_1) {
            return new SQLSyntaxErrorException("ORA-00942: table or view does not exist: " + e.getMessage(),
                    e.getSQLState(), 942, e);
        }
        return e;
    }

    static ResultSet wrap(ResultSet rs, Object statement) {
        return (ResultSet) Proxy.newProxyInstance(OracleStatements.class.getClassLoader(),
                new Class<?>[] { OracleResultSet.class }, new ResultSetHandler(rs, statement));
    }

    private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof SQLException ? oracleError((SQLException) e.getCause()) : e.getCause();
        }
    }

    /** equals, hashCode, toString, unwrap and isWrapperFor of a proxy, or null for other calls. */
    private static Object common(Object proxy, Object target, Method method, Object[] args) {
        String name = method.getName();
        int n = args == null ? 0 : args.length;
        if (name.equals("equals") && n == 1) {
            return proxy == args[0];
        } else if (name.equals("hashCode") && n == 0) {
            return System.identityHashCode(proxy);
        } else if (name.equals("toString") && n == 0) {
            return "Oracle" + target;
        } else if (name.equals("unwrap") && n == 1 && ((Class<?>) args[0]).isInstance(proxy)) {
            return proxy;
        } else if (name.equals("isWrapperFor") && n == 1 && ((Class<?>) args[0]).isInstance(proxy)) {
            return true;
        }
        return null;
    }

    private static final class StatementHandler implements InvocationHandler {
        private final OracleConnection conn;
        private final Statement h2;
        private final Map<String, List<Integer>> binds;
        /** A call's values bound by place, and the OUT parameters H2 does not give back. */
        private final Map<Integer, Object> bound = new HashMap<>();
        private final Set<Integer> keptOut = new HashSet<>();
        /** The collection OUT parameters, by place, with their type names. */
        private final Map<Integer, String> collections = new TreeMap<>();

        StatementHandler(OracleConnection conn, Statement h2, Map<String, List<Integer>> binds) {
            this.conn = conn;
            this.h2 = h2;
            this.binds = binds;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.isDefault() && !method.getDeclaringClass().isInstance(h2)) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Object own = common(proxy, h2, method, args);
            if (own != null) {
                return own;
            }
            String name = method.getName();
            if (name.equals("setObjectAtName")) {
                List<Integer> places = binds.get(((String) args[0]).toUpperCase(Locale.ROOT));
                if (places == null) {
                    throw new SQLException("No bind named :" + args[0], "07000");
                }
                Object value = args[1] instanceof Datum ? ((Datum) args[1]).toJdbc() : args[1];
                for (int place : places) {
                    ((PreparedStatement) h2).setObject(place, value);
                }
                return null;
            } else if (name.equals("getConnection")) {
                return conn;
            } else if (name.equals("getFetchSize")) {
                return h2.getFetchSize() > 0 ? h2.getFetchSize() : DEFAULT_FETCH_SIZE;
            }
            Object[] h2Args = args;
            if (args != null) {
                h2Args = args.clone();
                for (int i = 0; i < h2Args.length; i++) {
                    if (h2Args[i] instanceof Datum) {
                        h2Args[i] = ((Datum) h2Args[i]).toJdbc();
                    }
                }
            }
            if (h2 instanceof CallableStatement && h2Args != null && h2Args.length > 0
                    && h2Args[0] instanceof Integer) {
                Integer place = (Integer) h2Args[0];
                if (name.startsWith("set") && h2Args.length > 1) {
                    bound.put(place, name.equals("setNull") ? null : h2Args[1]);
                } else if (name.equals("registerOutParameter")) {
                    if (h2Args[1].equals(Types.ARRAY)) {
                        collections.put(place, h2Args.length > 2 ? (String) h2Args[2] : null);
                    } else {
                        try {
                            return OracleStatements.invoke(h2, method, h2Args);
                        } catch (SQLException e) {
                            if (e.getErrorCode() != ErrorCode.INVALID_VALUE_2) {
                                throw e;
                            }
                        }
                    }
                    keptOut.add(place);
                    if (!bound.containsKey(place)) {
                        ((PreparedStatement) h2).setNull(place, Types.NULL);
                    }
                    return null;
                } else if (name.startsWith("get") && keptOut.contains(place)) {
                    Object value = bound.get(place);
                    Class<?> type = method.getReturnType();
                    if (value == null ? !type.isPrimitive() : type.isInstance(value)) {
                        return value;
                    } else if (type == String.class) {
                        return value.toString();
                    }
                    throw new SQLException(name + " cannot read the OUT parameter " + place, "22005");
                }
            }
            if (name.startsWith("execute") || name.equals("addBatch")) {
                if (h2Args != null && h2Args.length > 0 && h2Args[0] instanceof String) {
                    h2Args[0] = pivots(h2.getConnection(), h2Sql((String) h2Args[0]));
                }
                try {
                    Object result = OracleStatements.invoke(h2, method, h2Args);
                    if (Boolean.TRUE.equals(result) && !collections.isEmpty()) {
                        fillCollections();
                    }
                    return result instanceof ResultSet ? wrap((ResultSet) result, proxy) : result;
                } catch (SQLException e) {
                    if (!name.equals("executeQuery") || e.getErrorCode() != ErrorCode.METHOD_ONLY_ALLOWED_FOR_QUERY) {
                        throw e;
                    }
                    Method execute = method.getDeclaringClass().getMethod("execute", method.getParameterTypes());
                    OracleStatements.invoke(h2, execute, h2Args);
                    return wrap(new SimpleResultSet(), proxy);
                }
            }
            Object result = OracleStatements.invoke(h2, method, h2Args);
            return result instanceof ResultSet ? wrap((ResultSet) result, proxy) : result;
        }

        /** Each collection OUT parameter, in the order of places, gets a column of the call's rows. */
        private void fillCollections() throws SQLException {
            try (ResultSet rs = h2.getResultSet()) {
                ResultSetMetaData md = rs.getMetaData();
                int n = Math.min(collections.size(), md.getColumnCount());
                List<Class<?>> types = new ArrayList<>();
                List<List<Object>> columns = new ArrayList<>();
                for (int i = 1; i <= n; i++) {
                    Class<?> type = Object.class;
                    try {
                        type = Class.forName(md.getColumnClassName(i));
                    } catch (ClassNotFoundException e) {
                        // the elements keep their own classes
                    }
                    types.add(Number.class.isAssignableFrom(type) ? BigDecimal.class : type);
                    columns.add(new ArrayList<>());
                }
                while (rs.next()) {
                    for (int i = 0; i < n; i++) {
                        columns.get(i).add(rs.getObject(i + 1, types.get(i)));
                    }
                }
                int i = 0;
                for (Map.Entry<Integer, String> place : collections.entrySet()) {
                    if (i < n) {
                        Object[] elements = (Object[]) java.lang.reflect.Array.newInstance(types.get(i), 0);
                        bound.put(place.getKey(), new ARRAY(place.getValue(), columns.get(i).toArray(elements)));
                    }
                    i++;
                }
            }
        }
    }

    private static final class ResultSetHandler implements InvocationHandler {
        private final ResultSet h2;
        private final Object statement;

        ResultSetHandler(ResultSet h2, Object statement) {
            this.h2 = h2;
            this.statement = statement;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.isDefault() && !method.getDeclaringClass().isInstance(h2)) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Object own = common(proxy, h2, method, args);
            if (own != null) {
                return own;
            }
            if (method.getName().equals("getStatement")) {
                return statement;
            } else if (method.getName().equals("getFetchSize")) {
                return h2.getFetchSize() > 0 ? h2.getFetchSize() : DEFAULT_FETCH_SIZE;
            } else if (method.getName().equals("getMetaData")) {
                ResultSetMetaData md = h2.getMetaData();
                return Proxy.newProxyInstance(OracleStatements.class.getClassLoader(),
                        new Class<?>[] { ResultSetMetaData.class }, (p, m, a) -> m.getName().equals("getColumnTypeName")
                        ? typeName(md.getColumnTypeName((Integer) a[0]), md.getScale((Integer) a[0]))
                        : OracleStatements.invoke(md, m, a));
            }
            return OracleStatements.invoke(h2, method, args);
        }
    }

    /** The database's names of the types by their H2 names. */
    private static final Map<String, String> TYPE_NAMES = Map.ofEntries(Map.entry("CHARACTER VARYING", "VARCHAR2"),
            Map.entry("CHARACTER", "CHAR"), Map.entry("NUMERIC", "NUMBER"), Map.entry("DECIMAL", "NUMBER"),
            Map.entry("DECFLOAT", "NUMBER"), Map.entry("INTEGER", "NUMBER"), Map.entry("BIGINT", "NUMBER"),
            Map.entry("SMALLINT", "NUMBER"), Map.entry("TINYINT", "NUMBER"), Map.entry("DOUBLE PRECISION",
            "BINARY_DOUBLE"), Map.entry("REAL", "BINARY_FLOAT"), Map.entry("CHARACTER LARGE OBJECT", "CLOB"),
            Map.entry("BINARY LARGE OBJECT", "BLOB"), Map.entry("BINARY VARYING", "RAW"));

    /** The database's name of a column's type of the H2 name and scale (Oracle mode makes a DATE a TIMESTAMP(0)). */
    static String typeName(String h2, int scale) {
        return h2.equals("TIMESTAMP") && scale == 0 ? "DATE" : TYPE_NAMES.getOrDefault(h2, h2);
    }
}
