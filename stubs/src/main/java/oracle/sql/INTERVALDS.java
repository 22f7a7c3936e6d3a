// Stand-in for the database driver's day-to-second interval value.
package oracle.sql;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class INTERVALDS extends Datum {
    private static final Pattern FORM =
            Pattern.compile("\\s*([+-])?(\\d+)\\s+(\\d+):(\\d+):(\\d+)(?:\\.(\\d{1,9}))?\\s*");
    private final Duration value;

    public INTERVALDS(Duration value) {
        this.value = value;
    }

    /** From "[+|-]D HH:MM:SS[.FFFFFFFFF]". */
    public INTERVALDS(String text) {
        Matcher m = FORM.matcher(text);
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a day to second interval: " + text);
        }
        Duration d = Duration.ofDays(Long.parseLong(m.group(2))).plusHours(Long.parseLong(m.group(3)))
                .plusMinutes(Long.parseLong(m.group(4))).plusSeconds(Long.parseLong(m.group(5)));
        if (m.group(6) != null) {
            d = d.plusNanos(Long.parseLong((m.group(6) + "00000000").substring(0, 9)));
        }
        this.value = "-".equals(m.group(1)) ? d.negated() : d;
    }

    public Duration durationValue() {
        return value;
    }

    @Override
    public Object toJdbc() {
        return value;
    }

    /** As "+DD HH:MM:SS.FFFFFF". */
    @Override
    public String stringValue() {
        Duration d = value.abs();
        return String.format("%s%02d %02d:%02d:%02d.%06d", value.isNegative() ? "-" : "+", d.toDays(),
                d.toHoursPart(), d.toMinutesPart(), d.toSecondsPart(), d.toNanosPart() / 1000);
    }
}
