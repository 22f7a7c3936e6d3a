package oracle.dmt.dataminer.core.dal.sql.utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds SQL text together with the values of its bind parameters, so the text and the values
 * always stay in step.
 */
public class SqlBuilder {

    private final StringBuilder text = new StringBuilder();
    private final List<Object> values = new ArrayList<Object>();

    public SqlBuilder append(String sql) {
        text.append(sql);
        return this;
    }

    /**
     * Appends SQL text whose '?' placeholders take the given values, in order.
     */
    public SqlBuilder append(String sql, Object... placeholderValues) {
        text.append(sql);
        for (Object value : placeholderValues) {
            values.add(value);
        }
        return this;
    }

    /**
     * Appends a bind parameter holding the value.
     */
    public SqlBuilder bind(Object value) {
        text.append('?');
        values.add(value);
        return this;
    }

    /**
     * Appends one bind parameter per value, separated by commas, for an IN list.
     */
    public SqlBuilder bindAll(Collection<?> list) {
        boolean first = true;
        for (Object value : list) {
            if (!first) {
                text.append(", ");
            }
            bind(value);
            first = false;
        }
        return this;
    }

    /**
     * Sets the values on the statement prepared from {@link #toString()}; a null value is an SQL
     * NULL.
     */
    public void setParameters(PreparedStatement statement) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == null) {
                statement.setNull(i + 1, Types.VARCHAR);
            } else {
                statement.setObject(i + 1, values.get(i));
            }
        }
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
