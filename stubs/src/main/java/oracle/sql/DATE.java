// Stand-in for the database driver's date value: a date with time to the second.
package oracle.sql;

import java.sql.Timestamp;
import java.time.LocalDateTime;

public class DATE extends Datum {
    private final LocalDateTime value;

    public DATE(java.util.Date date) {
        this.value = new Timestamp(date.getTime()).toLocalDateTime().withNano(0);
    }

    public java.sql.Date dateValue() {
        return new java.sql.Date(timestampValue().getTime());
    }

    public Timestamp timestampValue() {
        return Timestamp.valueOf(value);
    }

    @Override
    public Object toJdbc() {
        return timestampValue();
    }

    /** The seven-byte form: century and year (each plus 100), month, day, hour, minute and second (each plus 1). */
    public byte[] toBytes() {
        return new byte[] { (byte) (value.getYear() / 100 + 100), (byte) (value.getYear() % 100 + 100),
                (byte) value.getMonthValue(), (byte) value.getDayOfMonth(), (byte) (value.getHour() + 1),
                (byte) (value.getMinute() + 1), (byte) (value.getSecond() + 1) };
    }

    static LocalDateTime fromBytes(byte[] b) {
        int year = ((b[0] & 0xff) - 100) * 100 + ((b[1] & 0xff) - 100);
        return LocalDateTime.of(year, b[2], b[3], b[4] - 1, b[5] - 1, b[6] - 1);
    }

    public static String toString(byte[] bytes) {
        return Timestamp.valueOf(fromBytes(bytes)).toString();
    }

    @Override
    public String stringValue() {
        return timestampValue().toString();
    }
}
