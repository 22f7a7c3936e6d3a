/*
 * Immutable pair of CSRF token and principal returned when a token is read back; the CSRF token
 * may be null, as it is for third party sessions.
 */
package oracle.dbtools.auth.sessions.crypto;

import oracle.dbtools.auth.RoleBasedPrincipal;
import oracle.dbtools.auth.sessions.Session;

/**
 * A session read back from a {@link CryptoToken}.
 */
public class CryptoSession implements Session {

    private final String csrfToken;

    private final RoleBasedPrincipal principal;

    public CryptoSession(String csrfToken, RoleBasedPrincipal principal) {
        this.csrfToken = csrfToken;
        this.principal = principal;
    }

    @Override
    public String csrfToken() {
        return csrfToken;
    }

    @Override
    public RoleBasedPrincipal principal() {
        return principal;
    }

    @Override
    public String toString() {
        return "CryptoSession [" + principal + "]";
    }
}
