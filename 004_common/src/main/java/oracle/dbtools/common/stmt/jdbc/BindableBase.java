/*
 * Holds the values bound by name until a run, then maps them onto JDBC's positional markers using
 * the name list that bindNames gives for the statement's text. Subclasses call beforeExecute, run
 * the prepared statement, and for calls read results with afterExecute. Values stay in the map
 * across runs, so a second run reuses what was bound unless it is rebound. Names are lower-cased
 * on bind, on get and by bindNames, so case never matters. close() both closes the prepared
 * statement and releases it from ResourceTracker, pairing with the track call made when it was
 * prepared.
 */
package oracle.dbtools.common.stmt.jdbc;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.StatementBuilder;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.ResourceTracker;

/**
 * Binds values by name to a statement prepared from the encoded text of a {@link Statement}, and
 * reads its OUT parameters back.
 */
public abstract class BindableBase implements Bindable {

    protected final Statement stmt;

    private final PreparedStatement preparedStmt;

    /**
     * Lower-cased bind names in marker order; index i here is JDBC parameter i + 1, and a name
     * used twice appears at each of its positions.
     */
    private final List<String> positions;

    /**
     * Keyed by the lower-cased name; binding a name again overwrites its value.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    protected BindableBase(PreparedStatement preparedStmt, Statement stmt) {
        this.preparedStmt = preparedStmt;
        this.stmt = stmt;
        this.positions = StatementBuilder.bindNames(stmt);
    }

    @Override
    public void bind(String name, Object value) {
        values.put(name.toLowerCase(java.util.Locale.ROOT), value);
    }

    @Override
    public void bind(Map<String, ?> values) {
        for (Map.Entry<String, ?> e : values.entrySet()) {
            // Keys that differ only in case land on the same entry, so whichever the map yields
            // last wins.
            bind(e.getKey(), e.getValue());
        }
    }

    /**
     * The value bound to a name, or null.
     */
    public Object get(String name) {
        return values.get(name.toLowerCase(java.util.Locale.ROOT));
    }

    @Override
    public void close() throws IOException {
        Closeables.close(preparedStmt);
        ResourceTracker.release(preparedStmt);
    }

    protected PreparedStatement preparedStatement() {
        return preparedStmt;
    }

    /**
     * Sets the bound values on the prepared statement, and registers its OUT parameters. A
     * variable bound to nothing is set to null.
     */
    protected void beforeExecute() throws SQLException {
        for (int i = 0; i < positions.size(); i++) {
            String name = positions.get(i);
            Statement.Parameter p = stmt.parameter(name);
            int index = i + 1;
            // An undeclared name is bound as IN of type Object; a name never bound gets null
            // through setValue.
            if (p == null || p.access().isIn()) {
                setValue(index, p == null ? Object.class : p.type(), values.get(name));
            }
            // OUT and IN_OUT markers are registered with the SQL type derived from the declared
            // type; the cast needs a CallableStatement, which JDBCStatements.call prepares when no
            // generated columns are named.
            if (p != null && p.access().isOut()) {
                ((CallableStatement) preparedStmt).registerOutParameter(index, sqlType(p.type()));
            }
        }
    }

    /**
     * The values of the OUT parameters and of the generated columns, by name, once the statement
     * has run.
     */
    protected Map<String, Object> afterExecute() throws SQLException {
        Map<String, Object> results = new LinkedHashMap<String, Object>();
        for (int i = 0; i < positions.size(); i++) {
            String name = positions.get(i);
            Statement.Parameter p = stmt.parameter(name);
            // A name used at several markers is read once, from its first position, and stored
            // under its declared spelling rather than the lower-cased key.
            if (p != null && p.access().isOut() && !results.containsKey(p.name())) {
                Object value = ((CallableStatement) preparedStmt).getObject(i + 1);
                // SQL arrays are unwrapped into Java arrays so callers get plain values.
                results.put(p.name(), value instanceof Array ? ((Array) value).getArray() : value);
            }
        }
        if (stmt.generatedColumns().iterator().hasNext()) {
            ResultSet keys = preparedStmt.getGeneratedKeys();
            try {
                // Only the first row of generated keys is read, taking columns in the order they
                // were named; a missing or empty result set adds nothing.
                if (keys != null && keys.next()) {
                    int column = 1;
                    for (String generated : stmt.generatedColumns()) {
                        results.put(generated, keys.getObject(column++));
                    }
                }
            } finally {
                // Closed in finally, so the key result set is released even when reading it fails.
                Closeables.close(keys);
            }
        }
        return results;
    }

    private void setValue(int index, Class<?> type, Object value) throws SQLException {
        if (value == null) {
            // setNull needs a SQL type; for an undeclared name the type is Object, which sqlType
            // maps to VARCHAR.
            preparedStmt.setNull(index, sqlType(type));
        } else if (value instanceof Object[]) {
            Object[] elements = (Object[]) value;
            // Through array covariance Integer[] or Long[] count as Number[] and give NUMERIC;
            // primitive arrays such as int[] are not Object[] and go to setObject instead.
            String elementType = elements instanceof String[] ? "VARCHAR"
                    : elements instanceof Number[] ? "NUMERIC" : "JAVA_OBJECT";
            preparedStmt.setArray(index, preparedStmt.getConnection().createArrayOf(elementType, elements));
        } else {
            preparedStmt.setObject(index, value);
        }
    }

    /**
     * Timestamp and java.util.Date are matched by identity, so their subclasses fall to the
     * VARCHAR default, as does Object.
     */
    private static int sqlType(Class<?> type) {
        if (type == String.class) {
            return Types.VARCHAR;
        } else if (type == BigDecimal.class || Number.class.isAssignableFrom(type)) {
            return Types.NUMERIC;
        } else if (type != null && type.isArray()) {
            return Types.ARRAY;
        } else if (type == java.sql.Timestamp.class || type == java.util.Date.class) {
            return Types.TIMESTAMP;
        } else if (type == Boolean.class) {
            return Types.BOOLEAN;
        }
        return Types.VARCHAR;
    }
}
