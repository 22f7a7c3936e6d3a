/*
 * Checks three container authenticators against users defined with Authentication.defineUser
 * before any test runs. Each test feeds a callback handler that answers name, password and
 * identity domain callbacks. It then flattens the resulting principals into party type plus text
 * and compares them. JPSAuthenticator must join domain and name into the stored user, while
 * WebLogicAuthenticator takes the name as given and maps groups to roles. WebLogicSubjectVerifier
 * ignores the password and reads the subject the code runs as.
 */
package oracle.dbtools.auth.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.dbtools.auth.AuthenticationResult;
import oracle.dbtools.auth.container.jps.JPSAuthenticator;
import oracle.dbtools.auth.container.wls.WebLogicAuthenticator;
import oracle.dbtools.auth.container.wls.WebLogicSubjectVerifier;
import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.domain.IdentityDomainCallback;
import oracle.dbtools.auth.principal.PartyPrincipal;
import oracle.dbtools.auth.principal.PartyType;
import oracle.dbtools.common.logging.GlobalLog;
import weblogic.security.Security;
import weblogic.security.principal.WLSGroupImpl;
import weblogic.security.principal.WLSUserImpl;
import weblogic.security.services.Authentication;

class ContainerAuthenticatorsTest {

    @BeforeAll
    static void users() {
        // sales.alice is the user JPSAuthenticator reaches from domain sales and name alice; bob
        // has two groups, expected back as roles in this order.
        Authentication.defineUser("sales.alice", "secret".toCharArray(), "Managers");
        Authentication.defineUser("bob", "pw".toCharArray(), "Developers", "Testers");
    }

    /** Answers with a user name, password and identity domain, as a request would. */
    private static CallbackHandler credentials(String name, String password, String domain) {
        // Callbacks of any other type are left unanswered.
        return (Callback[] callbacks) -> {
            for (Callback c : callbacks) {
                if (c instanceof NameCallback) {
                    ((NameCallback) c).setName(name);
                } else if (c instanceof PasswordCallback) {
                    ((PasswordCallback) c).setPassword(password.toCharArray());
                } else if (c instanceof IdentityDomainCallback) {
                    ((IdentityDomainCallback) c).setIdentityDomain(IdentityDomain.identityDomain(domain));
                }
            }
        };
    }

    private static List<String> describe(AuthenticationResult result) {
        List<String> all = new ArrayList<>();
        for (Principal p : result.principals()) {
            // Every principal is expected to be a PartyPrincipal; any other type fails the test
            // with a ClassCastException.
            PartyPrincipal party = (PartyPrincipal) p;
            all.add(party.partyType() + " " + party.toString());
        }
        return all;
    }

    @Test
    void jpsAuthenticatesDomainQualifiedUsersOnly() {
        JPSAuthenticator jps = new JPSAuthenticator(GlobalLog.getInstance());
        AuthenticationResult result = jps.authenticate(credentials("alice", "secret", "sales"));
        assertTrue(result.isValid());
        // Roles follow the user, one per group the user was defined with.
        assertEquals(List.of("END_USER {user: sales.alice}", "ROLE {role: Managers}"), describe(result));

        // A missing domain and a wrong password are not reported as a plain failure: both give
        // status UNKNOWN.
        assertEquals(AuthenticationResult.Status.UNKNOWN, jps.authenticate(credentials("alice", "secret", null)).status());
        assertEquals(AuthenticationResult.Status.UNKNOWN, jps.authenticate(credentials("alice", "wrong", "sales")).status());
    }

    @Test
    void webLogicMapsTheUserAndItsGroupsToRoles() {
        WebLogicAuthenticator wls = new WebLogicAuthenticator(GlobalLog.getInstance());
        AuthenticationResult result = wls.authenticate(credentials("bob", "pw", null));
        assertEquals(List.of("END_USER {user: bob}", "ROLE {role: Developers}", "ROLE {role: Testers}"),
                describe(result));

        // A wrong password gives a result that is not valid.
        assertFalse(wls.authenticate(credentials("bob", "nope", null)).isValid());
        // the realm's user lacks the prefix of the request's identity domain
        assertFalse(wls.authenticate(credentials("bob", "pw", "sales")).isValid());
    }

    @Test
    void theSubjectVerifierTrustsTheCurrentSubject() {
        WebLogicSubjectVerifier verifier = new WebLogicSubjectVerifier(GlobalLog.getInstance());
        // Outside runAs no subject carries a user, so the verifier finds no one.
        assertFalse(verifier.authenticate(credentials(null, "", null)).isValid());

        Subject subject = new Subject();
        subject.getPrincipals().add(new WLSUserImpl("sales.carol"));
        subject.getPrincipals().add(new WLSGroupImpl("Auditors"));
        // runAs makes the subject current for the call, and the verifier reads sales.carol and
        // Auditors from it although no password is given.
        AuthenticationResult result = Security.runAs(subject,
                () -> verifier.authenticate(credentials(null, "", "sales")));
        assertEquals(List.of("END_USER {user: sales.carol}", "ROLE {role: Auditors}"), describe(result));
        // The user comes first among the principals, ahead of its roles.
        assertEquals(PartyType.END_USER, ((PartyPrincipal) result.principals().get(0)).partyType());
    }
}
