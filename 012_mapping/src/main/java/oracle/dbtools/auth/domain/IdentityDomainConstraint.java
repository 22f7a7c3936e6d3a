package oracle.dbtools.auth.domain;

import java.security.Principal;

import oracle.dbtools.plugin.api.security.AuthorizationConstraint;

/**
 * Lets through only the principals an identity domain authorizes.
 */
public class IdentityDomainConstraint implements AuthorizationConstraint {

    private final IdentityDomain identityDomain;

    public IdentityDomainConstraint(IdentityDomain identityDomain) {
        this.identityDomain = identityDomain;
    }

    @Override
    public boolean isAuthorized(Principal principal) {
        return identityDomain.authorized(principal);
    }

    @Override
    public String toString() {
        return "IdentityDomainConstraint [" + identityDomain + "]";
    }
}
