// Stand-in helper of the database driver: its statements and result sets, working through the
// database's own (H2). Named binds ":name" and ":1" become "?" before the database sees the SQL.
// H2's routines give back one value: a call's other OUT parameters (beyond those H2 takes) keep the
// value they were bound with, as IN OUT parameters the routine leaves unchanged, or null.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.sql.Datum;

import org.h2.api.ErrorCode;

final class OracleStatements {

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
            h2Args[0] = positional((String) h2Args[0], binds);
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

    static ResultSet wrap(ResultSet rs, Object statement) {
        return (ResultSet) Proxy.newProxyInstance(OracleStatements.class.getClassLoader(),
                new Class<?>[] { OracleResultSet.class }, new ResultSetHandler(rs, statement));
    }

    private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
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
                    try {
                        return OracleStatements.invoke(h2, method, h2Args);
                    } catch (SQLException e) {
                        if (e.getErrorCode() != ErrorCode.INVALID_VALUE_2) {
                            throw e;
                        }
                        keptOut.add(place);
                        if (!bound.containsKey(place)) {
                            ((PreparedStatement) h2).setNull(place, java.sql.Types.NULL);
                        }
                        return null;
                    }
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
            Object result = OracleStatements.invoke(h2, method, h2Args);
            return result instanceof ResultSet ? wrap((ResultSet) result, proxy) : result;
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
            }
            return OracleStatements.invoke(h2, method, args);
        }
    }
}
