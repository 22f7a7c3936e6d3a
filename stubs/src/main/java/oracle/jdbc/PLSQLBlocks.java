// Stand-in for the database's PL/SQL engine, for the driver stand-in: H2 runs no PL/SQL, so an
// anonymous block (DECLARE ... BEGIN ... END;) is run here a statement at a time: its variables are
// declared, assigned (binds, variables, literals, function results) and passed to the procedures and
// functions it calls, which H2 runs (e.g. Java methods made routines by CREATE ALIAS). Arguments in
// named notation (p_name => value) are passed in the order written: H2's routines have no parameter
// names; for the same reason a value bound by parameter name (setString("name", ...)) takes the next
// "?" in the order the names are first bound, while a ":name" bind takes every place of its name. A
// method call on a variable of an object type (xml_result.getClobVal()) gives the variable's value.
// An EXCEPTION section's WHEN OTHERS handler runs when a statement fails; RAISE passes the error on,
// RAISE_APPLICATION_ERROR(-n, message) raises the database's error n, and
// DBMS_UTILITY.FORMAT_ERROR_BACKTRACE() there gives the handled error's message. IF ... THEN ...
// [ELSE ...] END IF runs its branch by its condition; "||" joins strings, "+" and "-" add and
// subtract. A function or procedure declared in the block is passed over: the block can't call it.
// A block may hold blocks (BEGIN ... EXCEPTION ... END;) with handlers of their own. A variable
// takes the value its declaration gives (:= or DEFAULT); a variable of a RECORD type the block
// declares has its fields (v.field) with their defaults; an element assigned (v(i) := ...) makes the
// variable a collection, which a routine is passed as an array of its elements in index order.
// A bind registered as OUT parameter takes what the block assigns to it, or, as an argument of a
// procedure, the value its routine returns; getters read binds as a driver's do (a primitive
// getter reads NULL as 0).
// FOR i IN a .. b LOOP ... END LOOP runs its statements for each i; IF takes ELSIF branches, and "="
// compares. A procedure whose routine gives rows of several columns (and no OUT bind among its
// arguments) gives them to its last variable argument as a collection of records (1, 2, ...: fields
// by the columns' names, v(i).field) and their number to the variable argument before it.
// A query's cursor expressions (CURSOR(SELECT ...) alias) run in H2 as ARRAY(SELECT ...) and
// are read back as result sets of the subquery's one column.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.h2.tools.SimpleResultSet;

final class PLSQLBlocks {

    private PLSQLBlocks() {
    }

    /**
     * The statement prepareCall or prepareStatement gives for a PL/SQL block, or for a query with
     * cursor expressions; null for any other call or SQL.
     */
    static Object prepare(OracleConnection conn, Connection h2, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (!(name.equals("prepareCall") || name.equals("prepareStatement")) || args == null || args.length == 0
                || !(args[0] instanceof String)) {
            return null;
        }
        String sql = (String) args[0];
        List<Token> tokens = tokens(sql);
        if (!tokens.isEmpty() && (tokens.get(0).is("DECLARE") || tokens.get(0).is("BEGIN"))) {
            Map<String, List<Integer>> names = new LinkedHashMap<>();
            tokens = tokens(OracleStatements.positional(sql, names));
            Block block = new Block(conn, h2, tokens, names);
            return Proxy.newProxyInstance(PLSQLBlocks.class.getClassLoader(),
                    new Class<?>[] { OracleCallableStatement.class }, block);
        }
        Map<String, String> cursors = new HashMap<>();
        String rewritten = cursors(sql, tokens, cursors);
        if (cursors.isEmpty()) {
            return null;
        }
        Object[] h2Args = args.clone();
        h2Args[0] = rewritten;
        Object made = OracleStatements.prepare(conn, h2, method, h2Args);
        return Proxy.newProxyInstance(PLSQLBlocks.class.getClassLoader(), made.getClass().getInterfaces(),
                (proxy, m, a) -> {
                    Object result = invoke(made, m, a);
                    return result instanceof ResultSet ? cursorResults((ResultSet) result, cursors) : result;
                });
    }

    private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // ---------------------------------------------------------------- cursor expressions

    /**
     * The SQL with each "CURSOR(" made "ARRAY("; cursors receives, for each alias of a cursor
     * expression, the name of the one column its subquery selects.
     */
    private static String cursors(String sql, List<Token> tokens, Map<String, String> cursors) throws SQLException {
        StringBuilder out = new StringBuilder(sql);
        for (int i = tokens.size() - 2; i >= 0; i--) {
            if (!tokens.get(i).is("CURSOR") || !tokens.get(i + 1).is("(")) {
                continue;
            }
            int close = closing(tokens, i + 1);
            List<String> columns = selectList(tokens.subList(i + 2, close));
            if (columns.size() != 1) {
                throw new SQLFeatureNotSupportedException("A cursor expression of other than one column");
            }
            int aliasAt = close + 1 < tokens.size() && tokens.get(close + 1).is("AS") ? close + 2 : close + 1;
            if (aliasAt < tokens.size() && tokens.get(aliasAt).identifier) {
                cursors.put(tokens.get(aliasAt).name(), columns.get(0));
            }
            Token cursor = tokens.get(i);
            out.replace(cursor.start, cursor.end, "array");
        }
        return out.toString();
    }

    /** The names of the columns of a subquery's select list (alias, or column without table). */
    private static List<String> selectList(List<Token> query) {
        List<String> names = new ArrayList<>();
        int depth = 0;
        Token last = null;
        for (int i = 1; i < query.size(); i++) {
            Token t = query.get(i);
            if (t.is("(")) {
                depth++;
            } else if (t.is(")")) {
                depth--;
            } else if (depth == 0 && (t.is(",") || t.is("FROM"))) {
                names.add(last == null ? null : last.name());
                if (t.is("FROM")) {
                    break;
                }
            } else if (t.identifier) {
                last = t;
            }
        }
        return names;
    }

    private static ResultSet cursorResults(ResultSet rs, Map<String, String> cursors) {
        return (ResultSet) Proxy.newProxyInstance(PLSQLBlocks.class.getClassLoader(), rs.getClass().getInterfaces(),
                (proxy, m, a) -> {
                    Object result = invoke(rs, m, a);
                    if (m.getName().equals("getObject") && a.length == 1 && result instanceof Array) {
                        String label = a[0] instanceof Integer ? rs.getMetaData().getColumnLabel((Integer) a[0])
                                : (String) a[0];
                        String column = cursors.get(label.toUpperCase(Locale.ROOT));
                        if (column != null) {
                            Array array = (Array) result;
                            SimpleResultSet rows = new SimpleResultSet();
                            rows.addColumn(column, array.getBaseType(), 0, 0);
                            for (Object element : (Object[]) array.getArray()) {
                                rows.addRow(element);
                            }
                            return rows;
                        }
                    }
                    return result;
                });
    }

    // ---------------------------------------------------------------- blocks

    /** A prepared PL/SQL block: its binds are kept here, and it runs when executed. */
    private static final class Block implements InvocationHandler {
        private final OracleConnection conn;
        private final Connection h2;
        private final List<Token> tokens;
        /** The places of each ":name" bind, and of each parameter name bound so far. */
        private final Map<String, List<Integer>> names;
        private final Map<Integer, Object> binds = new HashMap<>();
        /** The places registered as OUT parameters. */
        private final Set<Integer> outs = new HashSet<>();
        /** The variables; a record's fields are named variable.field. */
        private final Map<String, Object> variables = new HashMap<>();
        /** The record types the block declares: their fields with their default values. */
        private final Map<String, Map<String, Object>> records = new HashMap<>();
        private int at;
        /** The error the EXCEPTION section's handler runs for. */
        private SQLException handling;
        private boolean closed;
        private boolean wasNull;

        Block(OracleConnection conn, Connection h2, List<Token> tokens, Map<String, List<Integer>> names) {
            this.conn = conn;
            this.h2 = h2;
            this.tokens = tokens;
            this.names = names;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            int n = args == null ? 0 : args.length;
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            } else if (name.equals("equals") && n == 1) {
                return proxy == args[0];
            } else if (name.equals("hashCode") && n == 0) {
                return System.identityHashCode(proxy);
            } else if (name.equals("toString") && n == 0) {
                return "PL/SQL block";
            } else if (name.startsWith("set") && n >= 2 && args[0] instanceof Integer) {
                binds.put((Integer) args[0], name.equals("setNull") ? null : args[1]);
                return null;
            } else if (name.startsWith("set") && n >= 2 && args[0] instanceof String) {
                for (int place : places((String) args[0])) {
                    binds.put(place, name.equals("setNull") ? null : args[1]);
                }
                return null;
            } else if (name.equals("registerOutParameter")) {
                outs.addAll(args[0] instanceof Integer ? List.of((Integer) args[0]) : places((String) args[0]));
                return null;
            } else if (name.equals("clearWarnings") || name.equals("setQueryTimeout")) {
                return null;
            } else if (name.equals("clearParameters")) {
                binds.clear();
                return null;
            } else if (name.equals("execute") && n == 0) {
                run();
                return false;
            } else if (name.equals("executeUpdate") && n == 0) {
                run();
                return 0;
            } else if (name.equals("executeQuery") && n == 0) {
                run();
                return OracleStatements.wrap(new SimpleResultSet(), proxy);
            } else if (name.startsWith("get") && n >= 1 && !name.equals("getMoreResults")
                    && (args[0] instanceof Integer || args[0] instanceof String)) {
                int place = args[0] instanceof Integer ? (Integer) args[0] : places((String) args[0]).get(0);
                return value(method, args, binds.get(place));
            } else if (name.equals("wasNull")) {
                return wasNull;
            } else if (name.equals("getUpdateCount")) {
                return -1;
            } else if (name.equals("getMoreResults")) {
                return false;
            } else if (name.equals("getResultSet") || name.equals("getWarnings")) {
                return null;
            } else if (name.equals("close")) {
                closed = true;
                return null;
            } else if (name.equals("isClosed")) {
                return closed;
            } else if (name.equals("getConnection")) {
                return conn;
            }
            throw new SQLFeatureNotSupportedException(name + " of a PL/SQL block");
        }

        /** The places of a parameter bound by name: those of its ":name", or the next "?". */
        private List<Integer> places(String name) {
            return names.computeIfAbsent(name.toUpperCase(Locale.ROOT), k -> List.of(names.size() + 1));
        }

        /**
         * The value of a parameter as the getter gives it: the value itself for getObject(n) and
         * getArray, else converted by H2 as its result sets' getters do (NULL gives a primitive
         * getter 0 or false).
         */
        private Object value(Method getter, Object[] args, Object value) throws Throwable {
            String name = getter.getName();
            wasNull = value == null;
            if (args.length == 1 && (name.equals("getObject") || name.equals("getArray"))) {
                return value;
            } else if (name.equals("getClob") && value != null && !(value instanceof Clob)) {
                Clob clob = h2.createClob();
                clob.setString(1, value.toString());
                return clob;
            }
            try (PreparedStatement ps = h2.prepareStatement("SELECT ?")) {
                ps.setObject(1, value);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    Object[] rsArgs = args.clone();
                    rsArgs[0] = 1;
                    Class<?>[] types = getter.getParameterTypes().clone();
                    types[0] = int.class;
                    return PLSQLBlocks.invoke(rs, ResultSet.class.getMethod(name, types), rsArgs);
                }
            } catch (NoSuchMethodException e) {
                throw new SQLFeatureNotSupportedException(name + " of a PL/SQL block");
            }
        }

        /** Runs the block: [DECLARE declarations] BEGIN statements [EXCEPTION handlers] END [name] ; */
        private void run() throws SQLException {
            try {
                statements();
            } catch (SQLException e) {
                throw OracleStatements.oracleError(e);
            }
        }

        private void statements() throws SQLException {
            at = 0;
            variables.clear();
            records.clear();
            block();
        }

        /** [DECLARE declarations] BEGIN statements [EXCEPTION handlers] END [name] ; */
        private void block() throws SQLException {
            if (accept("DECLARE")) {
                while (!peek().is("BEGIN")) {
                    if (accept("FUNCTION") || accept("PROCEDURE")) {
                        subprogram();
                    } else if (accept("TYPE")) {
                        type();
                    } else {
                        String name = next().name();
                        Map<String, Object> fields = records.get(peek().name());
                        if (fields == null) {
                            variables.put(name, initial(";"));
                        } else {
                            fields.forEach((field, value) -> variables.put(name + "." + field, value));
                            initial(";");
                        }
                        expect(";");
                    }
                }
            }
            expect("BEGIN");
            int start = at;
            try {
                while (!peek().is("END") && !peek().is("EXCEPTION")) {
                    statement();
                }
            } catch (SQLException e) {
                at = end(start, true);
                handle(e);
            }
            at = end(start, false);
            expect("END");
            if (at < tokens.size() && peek().identifier) {
                at++;
            }
            accept(";");
        }

        /**
         * TYPE name IS RECORD (field type [DEFAULT value], ...) ; is kept with its fields' default
         * values; other types (collections) are passed over: a collection is made by its first element.
         */
        private void type() throws SQLException {
            String name = next().name();
            expect("IS");
            if (accept("RECORD")) {
                expect("(");
                Map<String, Object> fields = new LinkedHashMap<>();
                do {
                    String field = next().name();
                    fields.put(field, initial(","));
                } while (accept(","));
                expect(")");
                records.put(name, fields);
            }
            while (!next().is(";")) {
                // a collection type's element and index types
            }
        }

        /**
         * Passes over a declaration's type, up to the separator, and gives the value after its
         * ":=" or DEFAULT, or null.
         */
        private Object initial(String separator) throws SQLException {
            for (int depth = 0; depth > 0 || !(peek().is(separator) || peek().is(")")); at++) {
                if (depth == 0 && (peek().is(":=") || peek().is("DEFAULT"))) {
                    at++;
                    return expression();
                }
                depth += peek().is("(") ? 1 : peek().is(")") ? -1 : 0;
            }
            return null;
        }

        /** The index of the EXCEPTION (when exception is true) or END of the block whose statements begin at start. */
        private int end(int start, boolean exception) {
            int depth = 0;
            for (int i = start; i < tokens.size(); i++) {
                Token t = tokens.get(i);
                if (t.is("BEGIN")) {
                    depth++;
                } else if (t.is("END") && !(i + 1 < tokens.size() && (tokens.get(i + 1).is("IF")
                        || tokens.get(i + 1).is("LOOP") || tokens.get(i + 1).is("CASE")))) {
                    if (depth-- == 0) {
                        return i;
                    }
                } else if (t.is("EXCEPTION") && exception && depth == 0) {
                    return i;
                }
            }
            return tokens.size();
        }

        /** Passes over a declared function or procedure: up to the END of its body and its ";". */
        private void subprogram() throws SQLException {
            while (!next().is("BEGIN")) {
                // its name, parameters, return type and declarations
            }
            for (int depth = 1; depth > 0;) {
                Token t = next();
                if (t.is("BEGIN")) {
                    depth++;
                } else if (t.is("END") && !peek().is("IF") && !peek().is("LOOP") && !peek().is("CASE")) {
                    depth--;
                }
            }
            while (!next().is(";")) {
                // the subprogram's name after END
            }
        }

        /** Runs the WHEN OTHERS handler of the EXCEPTION section for the error, or throws it. */
        private void handle(SQLException error) throws SQLException {
            handling = error;
            if (!accept("EXCEPTION")) {
                throw error;
            }
            while (accept("WHEN")) {
                boolean others = next().is("OTHERS");
                expect("THEN");
                while (!peek().is("WHEN") && !peek().is("END")) {
                    if (!others) {
                        while (!next().is(";")) {
                            // a handler of another error
                        }
                    } else if (accept("RAISE")) {
                        expect(";");
                        throw error;
                    } else {
                        statement();
                    }
                }
                if (others) {
                    return;
                }
            }
            throw error;
        }

        /**
         * target := expression ; | call ; | NULL ; | IF condition THEN ... [ELSIF condition THEN ...]
         * [ELSE ...] END IF ; | FOR i IN a .. b LOOP ... END LOOP ; | block;
         * a target is a bind, a variable, a record's field or a collection's element (name(index)).
         */
        private void statement() throws SQLException {
            if (peek().is("BEGIN") || peek().is("DECLARE")) {
                block();
                return;
            }
            if (accept("NULL")) {
                expect(";");
                return;
            }
            if (accept("IF")) {
                boolean done = false;
                do {
                    boolean condition = Boolean.TRUE.equals(expression()) && !done;
                    expect("THEN");
                    branch(condition);
                    done |= condition;
                } while (accept("ELSIF"));
                if (accept("ELSE")) {
                    branch(!done);
                }
                expect("END");
                expect("IF");
                expect(";");
                return;
            }
            if (accept("FOR")) {
                loop();
                return;
            }
            if (accept("RAISE_APPLICATION_ERROR")) {
                expect("(");
                int code = ((Number) expression()).intValue();
                expect(",");
                Object message = expression();
                throw new SQLException("ORA" + code + ": " + message, "72000", -code);
            }
            int start = at;
            if (next().bind > 0 && accept(":=")) {
                binds.put(tokens.get(start).bind, expression());
                expect(";");
                return;
            }
            at = start;
            String target = qualifiedName();
            Object index = null;
            if (variables.containsKey(target) && accept("(")) {
                index = key(expression());
                expect(")");
            }
            if (accept(":=")) {
                Object value = expression();
                if (!variables.containsKey(target)) {
                    throw new SQLException("Identifier must be declared: " + tokens.get(start).text, "65000");
                } else if (index == null) {
                    variables.put(target, value);
                } else {
                    Object collection = variables.get(target);
                    if (!(collection instanceof Map)) {
                        collection = new TreeMap<>();
                        variables.put(target, collection);
                    }
                    @SuppressWarnings("unchecked")
                    Map<Object, Object> elements = (Map<Object, Object>) collection;
                    elements.put(index, value);
                }
            } else {
                at = start;
                call(qualifiedName(), true);
            }
            expect(";");
        }

        /** A collection's index: a whole number, or a string. */
        private static Object key(Object index) {
            return index instanceof Number ? (Object) ((Number) index).intValue() : index;
        }

        /** i IN a .. b LOOP statements END LOOP ; run for i = a, a + 1, ..., b. */
        private void loop() throws SQLException {
            String name = next().name();
            expect("IN");
            int from = number(expression()).intValue();
            expect(".");
            expect(".");
            int to = number(expression()).intValue();
            expect("LOOP");
            int body = at;
            int end = body;
            for (int depth = 0; !(tokens.get(end).is("END") && tokens.get(end + 1).is("LOOP") && depth-- == 0); end++) {
                depth += tokens.get(end).is("LOOP") && !tokens.get(end - 1).is("END") ? 1 : 0;
            }
            for (int i = from; i <= to; i++) {
                variables.put(name, BigDecimal.valueOf(i));
                at = body;
                while (at < end) {
                    statement();
                }
            }
            variables.remove(name);
            at = end + 2;
            expect(";");
        }

        /** Runs the statements up to ELSIF, ELSE or END when run is true, else passes over them. */
        private void branch(boolean run) throws SQLException {
            int depth = 0;
            while (depth > 0 || !(peek().is("ELSE") || peek().is("ELSIF") || peek().is("END"))) {
                if (run) {
                    statement();
                } else if (next().is("IF")) {
                    depth++;
                } else if (tokens.get(at - 1).is("END") && peek().is("IF")) {
                    depth--;
                    at++;
                }
            }
        }

        /**
         * A term, or terms joined by "||", "+" or "-" (from left to right, as the database does),
         * or two such compared by "=".
         */
        private Object expression() throws SQLException {
            Object value = term();
            while (true) {
                if (peek().is("|") && at + 1 < tokens.size() && tokens.get(at + 1).is("|")) {
                    at += 2;
                    Object right = term();
                    value = (value == null ? "" : value.toString()) + (right == null ? "" : right.toString());
                } else if (peek().is("+") || peek().is("-")) {
                    boolean plus = next().is("+");
                    Object right = term();
                    value = value == null || right == null ? null : plus ? number(value).add(number(right))
                            : number(value).subtract(number(right));
                } else if (accept("=")) {
                    Object right = expression();
                    return value == null || right == null ? null : value instanceof Number && right instanceof Number
                            ? (Object) (number(value).compareTo(number(right)) == 0) : value.equals(right);
                } else {
                    return value;
                }
            }
        }

        private static BigDecimal number(Object value) {
            return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
        }

        private Object term() throws SQLException {
            if (accept("(")) {
                Object value = expression();
                expect(")");
                return value;
            }
            if (accept("-")) {
                return ((BigDecimal) term()).negate();
            }
            Token t = next();
            if (t.bind > 0) {
                return binds.get(t.bind);
            } else if (t.is("NULL")) {
                return null;
            } else if (t.is("TRUE") || t.is("FALSE")) {
                return t.is("TRUE");
            } else if (t.literal != null) {
                return t.literal;
            }
            at--;
            String name = qualifiedName();
            if (variables.containsKey(name)) {
                if (!accept("(")) {
                    return variables.get(name);
                }
                Object index = key(expression());
                expect(")");
                Object collection = variables.get(name);
                Object element = collection instanceof Map ? ((Map<?, ?>) collection).get(index) : null;
                return accept(".") ? element == null ? null : ((Map<?, ?>) element).get(next().name()) : element;
            }
            if (name.equals("DBMS_UTILITY.FORMAT_ERROR_BACKTRACE") && handling != null) {
                if (accept("(")) {
                    expect(")");
                }
                return handling.getMessage();
            }
            int dot = name.indexOf('.');
            if (dot > 0 && variables.containsKey(name.substring(0, dot))) {
                if (accept("(")) {
                    at = closing(tokens, at - 1) + 1;
                }
                return variables.get(name.substring(0, dot));
            }
            return call(name, false);
        }

        private String qualifiedName() throws SQLException {
            Token t = next();
            if (!t.identifier) {
                throw new SQLException("Unexpected: " + t.text, "42000");
            }
            StringBuilder name = new StringBuilder(t.name());
            while (accept(".")) {
                name.append('.').append(next().name());
            }
            return name.toString();
        }

        /**
         * Calls the routine with the arguments that follow, in the order written; its value. A
         * collection is passed as an array of its elements in the order of their indexes. The value
         * of a procedure's routine is its OUT parameter: it goes to the first bind among the
         * arguments registered as OUT parameter; rows of several columns go to the last variable
         * argument (records), their number to the one before it.
         */
        private Object call(String routine, boolean procedure) throws SQLException {
            List<Object> arguments = new ArrayList<>();
            List<String> targets = new ArrayList<>();
            int out = 0;
            if (accept("(")) {
                while (!accept(")")) {
                    if (peek().identifier && at + 1 < tokens.size() && tokens.get(at + 1).is("=>")) {
                        at += 2;
                    }
                    if (out == 0 && outs.contains(peek().bind) && at + 1 < tokens.size()
                            && (tokens.get(at + 1).is(",") || tokens.get(at + 1).is(")"))) {
                        out = peek().bind;
                    }
                    if (peek().identifier && variables.containsKey(peek().name()) && at + 1 < tokens.size()
                            && (tokens.get(at + 1).is(",") || tokens.get(at + 1).is(")"))) {
                        targets.add(peek().name());
                    }
                    Object argument = expression();
                    arguments.add(argument instanceof Map ? ((Map<?, ?>) argument).values().toArray() : argument);
                    accept(",");
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            Object value = call(routine, arguments, rows);
            if (procedure && out > 0) {
                binds.put(out, value);
            } else if (procedure && !targets.isEmpty() && !rows.isEmpty() && rows.get(0).size() > 1) {
                Map<Object, Object> records = new TreeMap<>();
                for (int i = 0; i < rows.size(); i++) {
                    records.put(i + 1, rows.get(i));
                }
                variables.put(targets.get(targets.size() - 1), records);
                if (targets.size() > 1) {
                    variables.put(targets.get(targets.size() - 2), BigDecimal.valueOf(rows.size()));
                }
            }
            return value;
        }

        /** The routine's value: the first column of its first row; rows receives all its rows by column name. */
        private Object call(String routine, List<Object> arguments, List<Map<String, Object>> rows)
                throws SQLException {
            StringBuilder sql = new StringBuilder("CALL ").append(routine).append('(');
            for (int i = 0; i < arguments.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
            }
            try (PreparedStatement ps = h2.prepareStatement(sql.append(')').toString())) {
                for (int i = 0; i < arguments.size(); i++) {
                    ps.setObject(i + 1, arguments.get(i));
                }
                if (ps.execute()) {
                    try (ResultSet rs = ps.getResultSet()) {
                        Object value = null;
                        while (rs.next()) {
                            value = rows.isEmpty() ? rs.getObject(1) : value;
                            Map<String, Object> row = new LinkedHashMap<>();
                            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                                row.put(rs.getMetaData().getColumnLabel(i).toUpperCase(Locale.ROOT), rs.getObject(i));
                            }
                            rows.add(row);
                        }
                        return value;
                    }
                }
                return null;
            }
        }

        private Token peek() throws SQLException {
            if (at >= tokens.size()) {
                throw new SQLException("The PL/SQL block ends early", "42000");
            }
            return tokens.get(at);
        }

        private Token next() throws SQLException {
            Token t = peek();
            at++;
            return t;
        }

        private boolean accept(String text) throws SQLException {
            if (at < tokens.size() && tokens.get(at).is(text)) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(String text) throws SQLException {
            if (!accept(text)) {
                throw new SQLException("Expected " + text + " at: " + peek().text, "42000");
            }
        }
    }

    // ---------------------------------------------------------------- tokens

    static final class Token {
        final String text;
        final int start;
        final int end;
        final boolean identifier;
        final Object literal;
        final int bind;

        Token(String text, int start, int end, boolean identifier, Object literal, int bind) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.identifier = identifier;
            this.literal = literal;
            this.bind = bind;
        }

        boolean is(String other) {
            return literal == null && text.equalsIgnoreCase(other);
        }

        /** The name an identifier stands for: upper case unless quoted. */
        String name() {
            return text.startsWith("\"") ? text.substring(1, text.length() - 1) : text.toUpperCase(Locale.ROOT);
        }
    }

    /** The tokens of the SQL, comments left out; each "?" is numbered in turn. */
    static List<Token> tokens(String sql) {
        List<Token> tokens = new ArrayList<>();
        int n = sql.length();
        int binds = 0;
        int i = 0;
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                i = sql.indexOf('\n', i);
                i = i < 0 ? n : i;
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                i = sql.indexOf("*/", i + 2);
                i = i < 0 ? n : i + 2;
            } else if (c == '\'') {
                StringBuilder value = new StringBuilder();
                i++;
                while (i < n && !(sql.charAt(i) == '\'' && (i + 1 >= n || sql.charAt(i + 1) != '\''))) {
                    value.append(sql.charAt(i));
                    i += sql.charAt(i) == '\'' ? 2 : 1;
                }
                i = Math.min(i + 1, n);
                tokens.add(new Token(sql.substring(start, i), start, i, false, value.toString(), 0));
            } else if (c == '"') {
                int close = sql.indexOf('"', i + 1);
                i = close < 0 ? n : close + 1;
                tokens.add(new Token(sql.substring(start, i), start, i, true, null, 0));
            } else if (Character.isLetter(c)) {
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_$#".indexOf(sql.charAt(i)) >= 0)) {
                    i++;
                }
                tokens.add(new Token(sql.substring(start, i), start, i, true, null, 0));
            } else if (Character.isDigit(c)) {
                // a number ends before "..", the range of a FOR loop (1..n)
                while (i < n && (Character.isDigit(sql.charAt(i))
                        || sql.charAt(i) == '.' && !(i + 1 < n && sql.charAt(i + 1) == '.'))) {
                    i++;
                }
                tokens.add(new Token(sql.substring(start, i), start, i, false, new BigDecimal(sql.substring(start, i)), 0));
            } else if ((c == ':' || c == '=') && i + 1 < n && sql.charAt(i + 1) == (c == ':' ? '=' : '>')) {
                i += 2;
                tokens.add(new Token(sql.substring(start, i), start, i, false, null, 0));
            } else {
                i++;
                tokens.add(new Token(sql.substring(start, i), start, i, false, null, c == '?' ? ++binds : 0));
            }
        }
        return tokens;
    }

    /** The index of the ")" closing the "(" at the index. */
    static int closing(List<Token> tokens, int open) {
        int depth = 0;
        for (int i = open; i < tokens.size(); i++) {
            if (tokens.get(i).is("(")) {
                depth++;
            } else if (tokens.get(i).is(")") && --depth == 0) {
                return i;
            }
        }
        return tokens.size() - 1;
    }
}
