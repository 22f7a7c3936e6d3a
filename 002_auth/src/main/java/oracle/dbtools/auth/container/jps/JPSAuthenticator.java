/*
 * Authenticates a user name and password through the JPS user-authentication login module, but
 * only for requests that carry both a user name and an identity domain. The callback handler is
 * asked for the name and the domain. It is then wrapped so that the login module sees the
 * domain-qualified name. The authenticated subject becomes an end-user principal plus one role
 * principal for each principal that is not a user. Any failure gives an unknown result, so another
 * authenticator can try.
 */
package oracle.dbtools.auth.container.jps;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.login.LoginContext;

import oracle.dbtools.auth.AuthenticationResult;
import oracle.dbtools.auth.container.ContainerAuthenticator;
import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.domain.IdentityDomainCallback;
import oracle.dbtools.auth.domain.WithIdentityDomainCallbackHandler;
import oracle.dbtools.auth.principal.PartyPrincipal;
import oracle.dbtools.auth.principal.PartyPrincipals;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.security.jps.internal.api.jaas.module.JpsLoginModuleFactory;
import oracle.security.jps.internal.api.jaas.module.JpsLoginModuleType;

/**
 * User name + password based authentication in a JPS container.
 */
public class JPSAuthenticator implements ContainerAuthenticator {

    private final PartyPrincipals principals;
    private final Log log;

    public JPSAuthenticator(Log log) {
        this.log = log;
        principals = PartyPrincipals.instance();
    }

    @Override
    public AuthenticationResult authenticate(CallbackHandler callbackHandler) {
        try {
            NameCallback n = new NameCallback("username");
            IdentityDomainCallback i = new IdentityDomainCallback();
            Callback[] callbacks = { n, i };

            callbackHandler.handle(callbacks);

            String name = n.getName();
            IdentityDomain identityDomain = i.getIdentityDomain();

            // Requests without a user name or without an identity domain are left to other
            // authenticators, so this class only deals with tenanted logins.
            if (name == null || !identityDomain.hasIdentityDomain()) {
                return AuthenticationResult.unknown();
            }

            // Provide a delegating handler that qualifies the user name
            // with the identity domain
            log.fine("Authenticating within identity domain: " + identityDomain);
            // With domain "acme" and user "alice", the login module reads the name "acme.alice",
            // while the result built below keeps "alice" with the domain attached.
            CallbackHandler tenantedCallbackHandler = new WithIdentityDomainCallbackHandler(callbackHandler, identityDomain);

            JpsLoginModuleFactory factory = JpsLoginModuleFactory.getLoginModuleFactory();
            Subject s = new Subject();
            @SuppressWarnings("restriction")
            LoginContext lc = factory.getLoginContext(JpsLoginModuleType.USER_AUTHENTICATION, s, tenantedCallbackHandler);

            // A rejected login throws, and the catch below turns that into an unknown result.
            lc.login();

            Subject authnSubject = lc.getSubject();
            // This local set shadows the principals field, so the principal factory is reached
            // through this.principals.
            Set<Principal> principals = authnSubject.getPrincipals();

            List<Principal> all = new ArrayList<>();
            PartyPrincipal userPrincpal = this.principals.endUser(name).identityDomain(identityDomain).build();
            all.add(userPrincpal);

            for (Principal principal : principals) {
                // Every principal except the WebLogic user implementation, matched by class name,
                // is mapped to a role by its name.
                if (!USER_CLASS.equals(principal.getClass().getName())) {
                    String role = principal.getName();
                    all.add(this.principals.role(role));
                }
            }

            return AuthenticationResult.valid(all);

        } catch (Throwable t) {
            // Will try the next authenticator
            log.fine(t);
        }
        
        return AuthenticationResult.unknown();
    }

    private static final String USER_CLASS = "weblogic.security.principal.WLSUserImpl";
}
