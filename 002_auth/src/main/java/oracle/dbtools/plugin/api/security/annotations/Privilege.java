package oracle.dbtools.plugin.api.security.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines a privilege: a named right that protects resources and is granted to roles.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.PACKAGE })
public @interface Privilege {

    /**
     * The fully qualified name of the privilege.
     */
    String name();

    /**
     * A short label for people.
     */
    String label() default "";

    String description() default "";

    /**
     * The roles the privilege is granted to.
     */
    String[] roles() default {};

}
