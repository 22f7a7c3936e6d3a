// Stand-in for the database globalization library's number symbols: those of the Java locale.
package oracle.i18n.text;

import java.text.DecimalFormatSymbols;

import oracle.i18n.util.OraLocaleInfo;

public class OraDecimalFormatSymbols {
    private final DecimalFormatSymbols symbols;

    public OraDecimalFormatSymbols(OraLocaleInfo localeInfo) {
        this.symbols = DecimalFormatSymbols.getInstance(localeInfo.getLocale());
    }

    public char getDecimalSeparator() {
        return symbols.getDecimalSeparator();
    }

    public char getGroupingSeparator() {
        return symbols.getGroupingSeparator();
    }
}
