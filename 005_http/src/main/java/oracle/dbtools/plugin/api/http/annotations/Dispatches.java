/*
 * A runtime annotation on a servlet class that lists the path templates it serves, each with its
 * own methods, CORS, paging and access settings.
 */
package oracle.dbtools.plugin.api.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the URL path templates a servlet handles.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Dispatches {

    PathTemplate[] value();

}
