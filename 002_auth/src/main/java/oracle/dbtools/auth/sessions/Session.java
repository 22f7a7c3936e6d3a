package oracle.dbtools.auth.sessions;

import oracle.dbtools.auth.RoleBasedPrincipal;

/**
 * An authenticated session, as read back from a valid token.
 */
public interface Session {

    /**
     * The token that requests made within the session must carry to prove they come from the
     * application's own pages; null for third party sessions.
     */
    String csrfToken();

    /**
     * The user of the session with its roles.
     */
    RoleBasedPrincipal principal();

}
