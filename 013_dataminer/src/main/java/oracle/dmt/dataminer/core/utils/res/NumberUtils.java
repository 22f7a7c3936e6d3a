/*
 * Turns nullable BigDecimal values into boxed numbers, keeping null as null.
 */
package oracle.dmt.dataminer.core.utils.res;

import java.math.BigDecimal;

/**
 * Null-safe conversions of database numbers for display.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static Double toDouble(BigDecimal value) {
        return value == null ? null : value.doubleValue();
    }

    public static Integer toInteger(BigDecimal value) {
        // intValue drops the fraction, so 2.9 becomes 2.
        return value == null ? null : value.intValue();
    }
}
