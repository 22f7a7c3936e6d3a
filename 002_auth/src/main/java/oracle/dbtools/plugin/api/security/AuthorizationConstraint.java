package oracle.dbtools.plugin.api.security;

import java.security.Principal;

/**
 * A condition the authenticated party must meet to be let through, such as holding a privilege or
 * belonging to an identity domain.
 */
public interface AuthorizationConstraint {

    /**
     * Does the principal meet the condition?
     */
    boolean isAuthorized(Principal principal);

}
