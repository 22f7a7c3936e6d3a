// Stand-in for the database driver's timestamp-with-local-time-zone value: an instant shown in this session's zone.
package oracle.sql;

import java.sql.Connection;
import java.sql.Timestamp;

public class TIMESTAMPLTZ extends Datum {
    private final Timestamp value;

    public TIMESTAMPLTZ(Timestamp value) {
        this.value = value;
    }

    public java.sql.Date dateValue() {
        return new java.sql.Date(value.getTime());
    }

    public String stringValue(Connection conn) {
        return value.toString();
    }

    @Override
    public Object toJdbc() {
        return value;
    }
}
