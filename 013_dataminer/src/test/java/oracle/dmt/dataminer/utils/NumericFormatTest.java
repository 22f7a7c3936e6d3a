/*
 * Checks NumericFormat. SQLFormat must write SQL number text with a point whatever the formatter's
 * locale, and its two-value form must give close values enough decimals to differ. format must
 * drop trailing zeros, tested with the default locale pinned to US.
 */
package oracle.dmt.dataminer.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class NumericFormatTest {

    @Test
    void sqlTextUsesAPointWhateverTheLocaleAndRestoresTheFormatter() {
        DecimalFormat german = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
        german.setGroupingUsed(true);
        // The German formatter would write 1.234,5; the SQL text has a point and no grouping.
        assertEquals("1234.5", NumericFormat.SQLFormat(1234.5, german));
        // The formatter still uses German grouping and the comma afterwards, so SQLFormat leaves
        // it as it found it.
        assertEquals("1.234,5", german.format(1234.5));
    }

    @Test
    void twoCloseValuesGetEnoughDecimalsToDiffer() {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(2);
        // At two fraction digits both values would read 0.12, so a third digit is added to each.
        assertArrayEquals(new String[] { "0.121", "0.124" }, NumericFormat.SQLFormat(0.121, 0.124, format));
    }

    @Test
    void trailingZerosAreDropped() {
        Locale saved = Locale.getDefault();
        // format follows the default locale, so US is set here and the saved locale is put back in
        // finally.
        Locale.setDefault(Locale.US);
        try {
            assertEquals("2.5", NumericFormat.format(2.50, false, 3));
            // With grouping and three decimals, 1234.5678 rounds to 1,234.568.
            assertEquals("1,234.568", NumericFormat.format(1234.5678, true, 3));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
