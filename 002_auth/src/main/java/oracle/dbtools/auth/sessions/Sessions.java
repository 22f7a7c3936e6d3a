package oracle.dbtools.auth.sessions;

import java.security.Principal;

import javax.inject.Inject;

import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Starts sessions and finds the session a token of a request stands for.
 */
@Provides
public class Sessions {

    private final SessionDataAccess sessions;

    private final SecurityTokens tokens;

    @Inject
    public Sessions(SessionDataAccess sessions, SecurityTokens tokens) {
        this.sessions = sessions;
        this.tokens = tokens;
    }

    public SecurityToken create(SecurityToken.Kind kind, IdentityDomain identityDomain, Iterable<Principal> principals) {
        return sessions.create(kind, identityDomain, principals);
    }

    /**
     * The session of a token of the kind that has not expired, or null.
     */
    public Session session(SecurityToken.Kind kind, CharSequence token) {
        if (token == null) {
            return null;
        }
        return sessions.validate(kind, token, tokens.validator(kind));
    }
}
