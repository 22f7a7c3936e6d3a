// Stand-in for the IDE database tool's data types: a day-to-second interval read by its fields.
package oracle.dbtools.raptor.datatypes.objects;

import java.time.Duration;

import oracle.sql.INTERVALDS;

public class OraINTERVALDS {
    /** Fields for {@link #get(int)}. */
    private static final int DAY = 1;
    private static final int HOUR = 2;
    private static final int MINUTE = 3;
    private static final int SECOND = 4;
    private static final int NANOSECOND = 5;

    private final Duration value;

    private OraINTERVALDS(Duration value) {
        this.value = value;
    }

    public static OraINTERVALDS getInstance(INTERVALDS datum) {
        return new OraINTERVALDS(datum.durationValue());
    }

    public static OraINTERVALDS getInstance(int days, int hours, int minutes, int seconds, int nanos) {
        return new OraINTERVALDS(Duration.ofDays(days).plusHours(hours).plusMinutes(minutes).plusSeconds(seconds)
                .plusNanos(nanos));
    }

    /** One field of the interval, signed as the interval is. */
    public int get(int field) {
        Duration d = value.abs();
        int sign = value.isNegative() ? -1 : 1;
        switch (field) {
        case DAY:
            return sign * (int) d.toDays();
        case HOUR:
            return sign * d.toHoursPart();
        case MINUTE:
            return sign * d.toMinutesPart();
        case SECOND:
            return sign * d.toSecondsPart();
        case NANOSECOND:
            return sign * d.toNanosPart();
        default:
            throw new IllegalArgumentException("No interval field " + field);
        }
    }

    public INTERVALDS getDatum() {
        return new INTERVALDS(value);
    }
}
