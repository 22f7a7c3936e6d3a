package oracle.dbtools.plugin.api.i18n;

import java.util.Locale;

/**
 * A message that can be rendered in the language of a locale.
 */
public interface Translatable {

    /**
     * The message in the language of the locale, or in the default language when there is no
     * translation for it.
     */
    String toString(Locale locale);

}
