package oracle.dbtools.auth;

import java.security.Principal;
import java.util.Set;

import oracle.dbtools.auth.domain.HasIdentityDomain;

/**
 * An authenticated user together with the roles granted to it.
 */
public interface RoleBasedPrincipal extends Principal, HasIdentityDomain {

    /**
     * The names of the user's roles.
     */
    Set<String> roles();

    boolean isUserInRole(String role);

}
