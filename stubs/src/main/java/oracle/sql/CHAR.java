// Stand-in for the database driver's character value.
package oracle.sql;

public class CHAR extends Datum {
    private final String value;

    public CHAR(String value) {
        this.value = value;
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
