// Stand-in for the database driver's timestamp value.
package oracle.sql;

import java.sql.Timestamp;

public class TIMESTAMP extends Datum {
    private final Timestamp value;

    public TIMESTAMP(Timestamp value) {
        this.value = value;
    }

    public Timestamp timestampValue() {
        return value;
    }

    public java.sql.Date dateValue() {
        return new java.sql.Date(value.getTime());
    }

    @Override
    public Object toJdbc() {
        return value;
    }
}
