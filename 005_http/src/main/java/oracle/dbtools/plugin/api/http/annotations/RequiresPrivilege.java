package oracle.dbtools.plugin.api.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The privilege a request must hold for a servlet (or one of its handler methods) to handle it;
 * a name without a package is in the package of the annotated element.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.PACKAGE })
public @interface RequiresPrivilege {

    String value();

}
