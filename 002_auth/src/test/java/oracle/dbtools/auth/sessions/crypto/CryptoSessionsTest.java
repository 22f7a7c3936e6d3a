/*
 * Exercises session tokens end to end through the providers discovered under the auth package,
 * with the first party token lifetime set to 60 seconds. One test reads a token back, then shows
 * that expiry and a kind mismatch each refuse it. The other test shows refusal of altered text, of
 * text that is not a token, and of a token read by a second registry built the same way.
 */
package oracle.dbtools.auth.sessions.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.security.Principal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.principal.PartyPrincipals;
import oracle.dbtools.auth.sessions.SecurityToken;
import oracle.dbtools.auth.sessions.SecurityTokens;
import oracle.dbtools.auth.sessions.Session;
import oracle.dbtools.auth.sessions.SessionDataAccess;
import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.plugin.api.conf.Configuration;

class CryptoSessionsTest {

    private static Services application() {
        // Each call builds a new registry, so two calls give two independent sets of services.
        return Services.builder().discover(CryptoSessionsTest.class.getClassLoader(), "oracle.dbtools.auth")
                .set(Configuration.class, new PropertiesConfiguration(Map.of("security.firstPartyTokenDuration", "60")),
                        DependencyConstraints.NO_CONSTRAINTS)
                .build("Application");
    }

    @Test
    void aTokenGivesBackItsSessionUntilItExpires() {
        Services app = application();
        SessionDataAccess sessions = app.acquire(SessionDataAccess.class);
        SecurityTokens tokens = app.acquire(SecurityTokens.class);
        PartyPrincipals parties = PartyPrincipals.instance();
        List<Principal> principals = List.of(parties.endUser("alice").build(), parties.role("Managers"));

        SecurityToken token = sessions.create(SecurityToken.Kind.FIRST_PARTY, IdentityDomain.identityDomain("sales"),
                principals);
        // Duration is the configured 60, in seconds, not the default.
        assertEquals(60, token.duration());
        String text = token.token();

        // validator(kind) takes the current time; 60 seconds are 60,000 milliseconds, and the
        // later validator set exactly at created plus 60,000 already refuses the token, so a token
        // is accepted only before created plus its duration.
        Session session = sessions.validate(SecurityToken.Kind.FIRST_PARTY, text,
                tokens.validator(SecurityToken.Kind.FIRST_PARTY));
        assertNotNull(session);
        assertEquals("alice", session.principal().getName());
        assertEquals(Set.of("Managers"), session.principal().roles());
        assertEquals("sales", session.principal().identityDomain().name());
        // A first party session carries a CSRF token.
        assertNotNull(session.csrfToken());

        // a minute after its creation the token has expired
        assertNull(sessions.validate(SecurityToken.Kind.FIRST_PARTY, text,
                tokens.validator(SecurityToken.Kind.FIRST_PARTY, token.created() + 60_000)));
        // a token of another kind is not accepted
        assertNull(sessions.validate(SecurityToken.Kind.THIRD_PARTY, text,
                tokens.validator(SecurityToken.Kind.THIRD_PARTY)));
    }

    @Test
    void alteredOrForeignTokensAreRefused() {
        Services app = application();
        SessionDataAccess sessions = app.acquire(SessionDataAccess.class);
        SecurityTokens tokens = app.acquire(SecurityTokens.class);
        // IdentityDomain.none() makes a token that belongs to no domain.
        String text = sessions.create(SecurityToken.Kind.THIRD_PARTY, IdentityDomain.none(),
                List.of(PartyPrincipals.instance().endUser("bob").build())).token();

        char[] chars = text.toCharArray();
        int middle = chars.length / 2;
        // Swaps the middle character between A and B, two different base 64 digits, so the decoded
        // bytes change and the token must be refused.
        chars[middle] = chars[middle] == 'A' ? 'B' : 'A';
        assertNull(sessions.validate(SecurityToken.Kind.THIRD_PARTY, new String(chars),
                tokens.validator(SecurityToken.Kind.THIRD_PARTY)));
        // Text that cannot be a token at all is refused with null, not with an exception.
        assertNull(sessions.validate(SecurityToken.Kind.THIRD_PARTY, "not a token",
                tokens.validator(SecurityToken.Kind.THIRD_PARTY)));
        // another application has other keys
        SessionDataAccess other = application().acquire(SessionDataAccess.class);
        // The validator from the first registry is reused, so only the second registry's own keys
        // cause this refusal.
        assertNull(other.validate(SecurityToken.Kind.THIRD_PARTY, text, tokens.validator(SecurityToken.Kind.THIRD_PARTY)));
        Session session = sessions.validate(SecurityToken.Kind.THIRD_PARTY, text,
                tokens.validator(SecurityToken.Kind.THIRD_PARTY));
        assertEquals("bob", session.principal().getName());
        // A third party session has no CSRF token.
        assertNull(session.csrfToken());
    }
}
