package oracle.dbtools.auth.container;

import javax.security.auth.callback.CallbackHandler;

import oracle.dbtools.auth.AuthenticationResult;

/**
 * Authenticates through the security of the server the application runs in. The callback handler
 * supplies the credentials and the identity domain of the request.
 */
public interface ContainerAuthenticator {

    AuthenticationResult authenticate(CallbackHandler callbackHandler);

}
