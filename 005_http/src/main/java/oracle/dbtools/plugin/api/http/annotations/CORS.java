package oracle.dbtools.plugin.api.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether, and from which origins, a servlet's resources may be requested across origins.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.PACKAGE })
public @interface CORS {

    CrossOriginSharingPolicy value() default CrossOriginSharingPolicy.ALLOW;

    /**
     * The origins allowed; none listed means any origin.
     */
    String[] allowedOrigins() default {};

}
