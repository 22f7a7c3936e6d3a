/*
 * Wraps a callback handler so that, after it fills the callbacks, every non-null name in a
 * NameCallback is rewritten to its identity-domain-qualified form, such as "alice" to "acme.alice"
 * for domain "acme". With no domain the name is left as it is.
 */
package oracle.dbtools.auth.domain;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class WithIdentityDomainCallbackHandler implements CallbackHandler {

    public WithIdentityDomainCallbackHandler(CallbackHandler callbackHandler, IdentityDomain identityDomain) {
        this.callbackHandler = callbackHandler;
        this.identityDomain = identityDomain;
    }

    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        // The delegate must run first so that the names exist before they are qualified.
        callbackHandler.handle(callbacks);

        for (Callback callback : callbacks) {
            if (callback instanceof NameCallback) {
                NameCallback name = (NameCallback) callback;
                String userName = name.getName();

                if (userName != null) {
                    name.setName(identityDomain.qualifiedName(userName));
                }
            }
        }
    }

    private final CallbackHandler callbackHandler;
    private final IdentityDomain identityDomain;
}
