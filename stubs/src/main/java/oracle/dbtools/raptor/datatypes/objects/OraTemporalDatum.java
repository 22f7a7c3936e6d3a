// Stand-in for the IDE database tool's data types: date and time values, and how finely they are shown.
package oracle.dbtools.raptor.datatypes.objects;

public abstract class OraTemporalDatum {
    /** How finely a date and time is shown. */
    public enum Precision { DAY, MINUTE, SECOND }
}
