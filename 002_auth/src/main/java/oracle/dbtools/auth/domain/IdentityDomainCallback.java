package oracle.dbtools.auth.domain;

import javax.security.auth.callback.Callback;

/**
 * Asks a callback handler for the identity domain of the request being authenticated; a handler
 * that does not know it leaves {@link IdentityDomain#none()}.
 */
public class IdentityDomainCallback implements Callback {

    private IdentityDomain identityDomain = IdentityDomain.none();

    public IdentityDomain getIdentityDomain() {
        return identityDomain;
    }

    public void setIdentityDomain(IdentityDomain identityDomain) {
        this.identityDomain = identityDomain == null ? IdentityDomain.none() : identityDomain;
    }
}
