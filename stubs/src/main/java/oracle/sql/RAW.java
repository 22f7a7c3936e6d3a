// Stand-in for the database driver's binary value.
package oracle.sql;

public class RAW extends Datum {
    private final byte[] value;

    public RAW(byte[] value) {
        this.value = value;
    }

    @Override
    public Object toJdbc() {
        return value;
    }

    /** Hexadecimal digits, as the database shows a binary value. */
    @Override
    public String stringValue() {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
