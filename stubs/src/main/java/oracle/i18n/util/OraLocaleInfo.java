// Stand-in for the database globalization library's locale information: a Java locale.
package oracle.i18n.util;

import java.util.Locale;

public class OraLocaleInfo {
    private final Locale locale;

    private OraLocaleInfo(Locale locale) {
        this.locale = locale;
    }

    public static OraLocaleInfo getInstance(Locale locale) {
        return new OraLocaleInfo(locale);
    }

    public Locale getLocale() {
        return locale;
    }
}
