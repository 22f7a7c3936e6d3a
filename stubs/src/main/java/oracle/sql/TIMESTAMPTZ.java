// Stand-in for the database driver's timestamp-with-time-zone value: a date and time with its zone.
package oracle.sql;

import java.sql.Connection;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;

public class TIMESTAMPTZ extends Datum {
    private final ZonedDateTime value;

    /** The instant of date, in the zone of cal. */
    public TIMESTAMPTZ(Connection conn, java.util.Date date, Calendar cal) {
        this.value = ZonedDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), cal.getTimeZone().toZoneId());
    }

    public TIMESTAMPTZ(ZonedDateTime value) {
        this.value = value;
    }

    public TIMESTAMPTZ(OffsetDateTime value) {
        this.value = value.toZonedDateTime();
    }

    public Timestamp timestampValue(Connection conn) {
        return Timestamp.from(value.toInstant());
    }

    public java.sql.Date dateValue() {
        return new java.sql.Date(value.toInstant().toEpochMilli());
    }

    /** As "yyyy-mm-dd hh:mm:ss.f ZONE", the zone a region name or an offset. */
    public String stringValue(Connection conn) {
        ZoneId zone = value.getZone();
        return Timestamp.valueOf(value.toLocalDateTime()) + " "
                + (zone instanceof ZoneOffset ? zone.getId() : zone.normalized().getId());
    }

    @Override
    public String stringValue() {
        return stringValue(null);
    }

    @Override
    public Object toJdbc() {
        return value.toOffsetDateTime();
    }

    /**
     * The thirteen-byte form: the UTC date and time as in DATE, four bytes of nanoseconds, then the
     * zone: a region id with the top bit set, or the offset hours plus 20 and minutes plus 60.
     */
    public byte[] toBytes() {
        LocalDateTime utc = value.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
        byte[] b = new byte[13];
        System.arraycopy(new DATE(Timestamp.valueOf(utc)).toBytes(), 0, b, 0, 7);
        int nanos = utc.getNano();
        b[7] = (byte) (nanos >>> 24);
        b[8] = (byte) (nanos >>> 16);
        b[9] = (byte) (nanos >>> 8);
        b[10] = (byte) nanos;
        ZoneId zone = value.getZone();
        int region = zone instanceof ZoneOffset ? -1 : ZONEIDMAP.getID(zone.getId());
        if (region > 0) {
            b[11] = (byte) (0x80 | (region >> 6));
            b[12] = (byte) ((region & 0x3f) << 2);
        } else {
            int seconds = value.getOffset().getTotalSeconds();
            b[11] = (byte) (seconds / 3600 + 20);
            b[12] = (byte) ((seconds % 3600) / 60 + 60);
        }
        return b;
    }
}
