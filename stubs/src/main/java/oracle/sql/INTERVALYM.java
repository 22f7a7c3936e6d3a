// Stand-in for the database driver's year-to-month interval value.
package oracle.sql;

import java.time.Period;

public class INTERVALYM extends Datum {
    private final Period value;

    public INTERVALYM(Period value) {
        this.value = value.normalized();
    }

    /** From "[+|-]Y-M". */
    public INTERVALYM(String text) {
        String t = text.trim();
        boolean negative = t.startsWith("-");
        String[] parts = t.replaceFirst("^[+-]", "").split("-");
        Period p = Period.of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), 0).normalized();
        this.value = negative ? p.negated() : p;
    }

    @Override
    public Object toJdbc() {
        return value;
    }

    @Override
    public String stringValue() {
        boolean negative = value.isNegative();
        return (negative ? "-" : "+") + Math.abs(value.getYears()) + "-" + Math.abs(value.getMonths());
    }
}
