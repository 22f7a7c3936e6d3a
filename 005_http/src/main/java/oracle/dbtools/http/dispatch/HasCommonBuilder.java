package oracle.dbtools.http.dispatch;

import javax.servlet.annotation.ServletSecurity.TransportGuarantee;

import oracle.dbtools.plugin.api.http.annotations.CrossOriginSharingPolicy;

/**
 * The settings a servlet, one of its path templates, or one of its handler methods may each
 * declare; a setting declared on the narrower one wins.
 *
 * @param <B> the builder's own type
 * @param <T> the type built
 */
public interface HasCommonBuilder<B extends HasCommonBuilder<B, T>, T> {

    B accepts(String[] mediaTypes);

    B allowedOrigins(String[] origins);

    B cors(CrossOriginSharingPolicy policy);

    B documentation(String documentation);

    B frameOptions(String frameOptions);

    B pageSize(int pageSize);

    /**
     * The privilege required; null or empty for none.
     */
    B requiresPrivilege(String privilege);

    B transport(TransportGuarantee transport);

    T build();

}
