package oracle.dbtools.plugin.api.cmdline.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.dbtools.plugin.api.i18n.annotations.TranslatableText;

/**
 * An argument of a {@link Command}. An argument of an array type takes all the remaining values of
 * the command line.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Argument {
    String name();

    Class<?> type() default String.class;

    TranslatableText description();
}
