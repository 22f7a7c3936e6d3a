// Stand-in for the database driver's SQL value base class: holds one value in its Java form.
package oracle.sql;

import java.sql.SQLException;

public abstract class Datum {

    /** The value as the standard JDBC getters give it. */
    public abstract Object toJdbc() throws SQLException;

    public String stringValue() throws SQLException {
        Object v = toJdbc();
        return v == null ? null : v.toString();
    }

    @Override
    public String toString() {
        try {
            return stringValue();
        } catch (SQLException e) {
            return super.toString();
        }
    }
}
