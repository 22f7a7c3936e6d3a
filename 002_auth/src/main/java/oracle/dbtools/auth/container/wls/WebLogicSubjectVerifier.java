/*
 * Authenticates a request by reading the subject WebLogic reports as current, without performing a
 * login. The callback handler is only asked for the identity domain. The first WLSUser in that
 * subject supplies the user name, which must carry the domain prefix when a domain is set, and
 * each WLSGroup becomes a role. Any throwable, or a missing subject or user, gives an unknown
 * result so the next authenticator can try.
 */
package oracle.dbtools.auth.container.wls;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import oracle.dbtools.auth.AuthenticationResult;
import oracle.dbtools.auth.AuthenticatorBase;
import oracle.dbtools.auth.container.ContainerAuthenticator;
import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.domain.IdentityDomainCallback;
import oracle.dbtools.auth.principal.PartyPrincipal;
import oracle.dbtools.auth.principal.PartyPrincipals;
import oracle.dbtools.common.util.Iterables;
import oracle.dbtools.plugin.api.logging.Log;

import weblogic.security.Security;
import weblogic.security.spi.WLSGroup;
import weblogic.security.spi.WLSUser;

/**
 * Authentication by examining the current WebLogic subject.
 * Requests the current subject via the 
 * {@link weblogic.security.Security Security provider}.
 */
public class WebLogicSubjectVerifier extends AuthenticatorBase implements ContainerAuthenticator {

    private final Log log;

    public WebLogicSubjectVerifier(Log log) {
        this.log = log;
    }

    @Override
    public AuthenticationResult authenticate(CallbackHandler callbackHandler) {
        try {
            IdentityDomainCallback i = new IdentityDomainCallback();
            Callback[] callbacks = { i };

            callbackHandler.handle(callbacks);

            IdentityDomain identityDomain = i.getIdentityDomain();

            // Retrieve the current subject
            Subject subject = getCurrentSubject();

            if (subject == null) {
                log.finest("Could not retrieve a subject from WebLogic");
                return AuthenticationResult.unknown();
            } else {
                // The subject is logged at finest level to help trace which principals it carries.
                log.finest(subject.toString());
            }

            // Retrieve the user
            WLSUser user = Iterables.first(subject.getPrincipals(WLSUser.class));

            if (user == null) {
                log.finest("Could not find a WLSUser in the subject");
                return AuthenticationResult.unknown();
            }

            // If an identity domain has been specified, check that it is as expected before continuing
            String name = identityDomain.stripPrefixIfPresent(user.getName());
            
            if (name == null) {
                log.fine("Ignoring current WebLogic subject: " + subject + " because the user name lacks the expected identity domain prefix of: " + identityDomain);
                return AuthenticationResult.unknown();
            }

            // The principal factory is looked up on each call rather than kept in a field as in
            // the other container authenticators.
            PartyPrincipals principals = PartyPrincipals.instance();

            List<Principal> all = new ArrayList<>();
            PartyPrincipal userPrincipal = principals.endUser(name).identityDomain(identityDomain).build();
            all.add(userPrincipal);

            // Groups become roles
            Set<WLSGroup> groups = subject.getPrincipals(WLSGroup.class);

            for (WLSGroup wlsGroup : groups) {
                String roleName = wlsGroup.getName();
                PartyPrincipal role = principals.role(roleName);
                all.add(role);
            }

            // The user principal comes first, followed by one role per group name.
            return AuthenticationResult.valid(all);
        } catch (Throwable t) {
            // Will try next authenticator
            log.fine(t);
        }

        return AuthenticationResult.unknown();
    }

    /**
     * The current WebLogic subject.
     * @return the current subject
     */
    protected Subject getCurrentSubject() {
        // Delegates to WebLogic's Security provider; a null return is reported as unknown by
        // authenticate.
        return Security.getCurrentSubject();
    }
}
