package oracle.dbtools.plugin.api.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that the dependency injection container discovers and builds. The container
 * offers the instance under each of the listed types, or under the class itself when none are
 * listed. The class is built through its {@code @Inject} constructor (or its no argument one).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Provides {

    /**
     * The types the instance is offered as; empty means the annotated class itself.
     */
    Class<?>[] value() default {};

}
