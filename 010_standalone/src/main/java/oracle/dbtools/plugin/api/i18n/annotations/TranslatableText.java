package oracle.dbtools.plugin.api.i18n.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A text given by its key in the message bundle of a type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface TranslatableText {
    /**
     * @return the type whose bundle holds the text
     */
    Class<?> type();

    /**
     * @return the key of the text
     */
    String id();
}
