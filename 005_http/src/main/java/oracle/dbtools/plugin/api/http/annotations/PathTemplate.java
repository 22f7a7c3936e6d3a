package oracle.dbtools.plugin.api.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.servlet.annotation.ServletSecurity.TransportGuarantee;

import oracle.dbtools.plugin.api.pagination.PaginationStrategy;

/**
 * A URL path template a servlet handles: literal segments, {@code :name} segments that match any
 * one segment and bind it to the name, and a final {@code *} that matches the rest of the path.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface PathTemplate {

    String value();

    /**
     * A name telling the templates of a servlet apart.
     */
    String name() default "";

    /**
     * The HTTP methods handled; none listed means those the servlet has handler methods for.
     */
    String[] methods() default {};

    String[] accepts() default {};

    String[] allowedOrigins() default {};

    CrossOriginSharingPolicy cors() default CrossOriginSharingPolicy.INHERIT;

    String documentation() default "";

    String frameOptions() default "";

    int pageSize() default 0;

    PaginationStrategy pagination() default PaginationStrategy.NONE;

    TransportGuarantee transport() default TransportGuarantee.NONE;

    /**
     * The privilege a request must hold; empty means none.
     */
    String requiresPrivilege() default "";

    PathSyntaxPolicy pathValidation() default PathSyntaxPolicy.STRICT;

}
