package oracle.dbtools.auth;

import javax.security.auth.callback.CallbackHandler;

/**
 * Base of the authenticators: each decides on the credentials a callback handler supplies.
 */
public abstract class AuthenticatorBase {

    public abstract AuthenticationResult authenticate(CallbackHandler callbackHandler);

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
