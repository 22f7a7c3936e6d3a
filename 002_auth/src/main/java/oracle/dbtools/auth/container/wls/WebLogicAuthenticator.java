/*
 * Authenticates by handing the caller's callback handler to WebLogic's Authentication.login and
 * mapping the returned subject to principals. The callback handler is only queried here for the
 * identity domain, and WebLogic gathers the credentials itself. The first WLSUser principal
 * supplies the user name, which must carry the domain prefix when a domain is set, and every
 * WLSGroup becomes a role. Login, callback and I/O failures give an unknown result so the next
 * authenticator can try, while other exceptions are not caught here.
 */
package oracle.dbtools.auth.container.wls;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

import oracle.dbtools.auth.AuthenticationResult;
import oracle.dbtools.auth.AuthenticatorBase;
import oracle.dbtools.auth.container.ContainerAuthenticator;
import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.domain.IdentityDomainCallback;
import oracle.dbtools.auth.principal.PartyPrincipal;
import oracle.dbtools.auth.principal.PartyPrincipals;
import oracle.dbtools.common.util.Iterables;
import oracle.dbtools.common.util.NullOrEmpty;
import oracle.dbtools.plugin.api.logging.Log;

import weblogic.security.services.Authentication;
import weblogic.security.spi.WLSGroup;
import weblogic.security.spi.WLSUser;

/**
 * User name + password based authentication delegated to WebLogic.
 */
public class WebLogicAuthenticator extends AuthenticatorBase implements ContainerAuthenticator {

    private final Log log;
    private final PartyPrincipals principals;

    public WebLogicAuthenticator(Log log) {
        this.log = log;
        principals = PartyPrincipals.instance();
    }

    @Override
    public AuthenticationResult authenticate(CallbackHandler callbackHandler) {
        try {
            IdentityDomainCallback i = new IdentityDomainCallback();
            Callback[] callbacks = { i };

            callbackHandler.handle(callbacks);

            IdentityDomain identityDomain = i.getIdentityDomain();

            // Delegate to WebLogic
            Subject result = Authentication.login(callbackHandler);
            Set<Principal> principals = result.getPrincipals();
            
            if (NullOrEmpty.nullOrEmpty(principals)) {
                return AuthenticationResult.unknown();
            }

            // Retrieve the user name
            Principal user = Iterables.first(result.getPrincipals(WLSUser.class));
            
            // A subject that has principals but no WLSUser gives no user name and is treated as
            // unknown.
            if (user == null) {
                return AuthenticationResult.unknown();
            }
            
            // If an identity domain has been specified, check that it is as expected before continuing
            String name = identityDomain.stripPrefixIfPresent(user.getName());
           
            if (name == null) {
                log.fine("Ignoring the authenticated WebLogic subject: " + result + " because the user name lacks the expected identity domain prefix of: " + identityDomain);
                return AuthenticationResult.unknown();
            }

            List<Principal> all = new ArrayList<>();
            PartyPrincipal userPrincipal = this.principals.endUser(name).identityDomain(identityDomain).build();
            all.add(userPrincipal);

            // Groups become roles
            Set<WLSGroup> groups = result.getPrincipals(WLSGroup.class);

            // Roles are added after the user principal, so the user is always first in the list.
            for (WLSGroup group : groups) {
                String role = group.getName();
                all.add(this.principals.role(role));
            }

            return AuthenticationResult.valid(all);
        } catch (LoginException | UnsupportedCallbackException | IOException e) {
            // Will try next authenticator
            log.finest(e);
        }
        
        // Reached only after one of the caught exceptions.
        return AuthenticationResult.unknown();
    }
}
