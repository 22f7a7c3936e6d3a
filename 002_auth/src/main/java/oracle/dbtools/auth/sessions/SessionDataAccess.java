package oracle.dbtools.auth.sessions;

import java.security.Principal;

import oracle.dbtools.auth.domain.IdentityDomain;

/**
 * Issues session tokens and reads sessions back from them.
 */
public interface SessionDataAccess {

    /**
     * A new token of the kind for the principals: the first is the user, the rest its roles.
     */
    SecurityToken create(SecurityToken.Kind kind, IdentityDomain identityDomain, Iterable<Principal> principals);

    /**
     * The session a token stands for, or null when the token is not of the kind, cannot be read,
     * or the validator refuses it.
     */
    Session validate(SecurityToken.Kind kind, CharSequence token, SecurityTokenValidator validator);

}
