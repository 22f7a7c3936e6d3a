// Stand-in for the IDE database tool's national language formats: Java date formats of a locale.
package oracle.dbtools.raptor.nls;

import java.text.DateFormat;
import java.util.Locale;

import oracle.dbtools.raptor.datatypes.objects.OraTemporalDatum;

public class JavaFormat {
    /** The locale's date format, with the time down to the given precision. */
    public static DateFormat getDateFormat(OraTemporalDatum.Precision precision, Locale locale) {
        switch (precision) {
        case DAY:
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        case MINUTE:
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
        default:
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
        }
    }
}
