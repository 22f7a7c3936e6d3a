// Stand-in for the database driver's row address value.
package oracle.sql;

import java.nio.charset.StandardCharsets;

public class ROWID extends Datum {
    private final String value;

    public ROWID(byte[] value) {
        this.value = new String(value, StandardCharsets.US_ASCII);
    }

    @Override
    public Object toJdbc() {
        return value;
    }

    @Override
    public String stringValue() {
        return value;
    }
}
