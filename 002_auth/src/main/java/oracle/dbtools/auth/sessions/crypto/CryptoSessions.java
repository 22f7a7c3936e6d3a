/*
 * Stores session state inside an encrypted, self-contained access token instead of a server-side
 * store. create takes timing from the configured token template for the requested kind and packs
 * type, creation time, duration, an optional CSRF identifier, the principal names and the optional
 * identity domain into a crypto message under single-letter keys. validate decodes that message,
 * checks the kind and lets the caller's validator judge the rebuilt token, then turns the first
 * principal name into the user and the rest into roles. Both methods depend on the same key
 * constants and the same principal ordering.
 */
package oracle.dbtools.auth.sessions.crypto;

import java.security.Principal;

import javax.inject.Inject;

import oracle.dbtools.auth.RoleBasedPrincipal;
import oracle.dbtools.auth.RoleBasedPrincipals;
import oracle.dbtools.auth.crypto.CryptoMessage;
import oracle.dbtools.auth.crypto.CryptoMessages;
import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.sessions.HasSecurityTokens;
import oracle.dbtools.auth.sessions.SecurityToken;
import oracle.dbtools.auth.sessions.SecurityTokenValidator;
import oracle.dbtools.auth.sessions.SecurityTokens;
import oracle.dbtools.auth.sessions.Session;
import oracle.dbtools.auth.sessions.SessionDataAccess;
import oracle.dbtools.common.util.Identifiers;
import oracle.dbtools.common.util.Iterables;
import oracle.dbtools.common.util.MultiAssociativeArray;
import oracle.dbtools.common.util.PrimitiveTypes;
import oracle.dbtools.plugin.api.di.annotations.Provides;

@Provides
public class CryptoSessions implements SessionDataAccess {

	private final CryptoMessages crypto;

	private final RoleBasedPrincipals principals;

	private final SecurityTokens tokens;

	@Inject
	CryptoSessions(final CryptoMessages crypto, final SecurityTokens tokens, final RoleBasedPrincipals principals) {
		this.crypto = crypto;
		this.tokens = tokens;
		this.principals = principals;
	}

	@Override
	public SecurityToken create(final SecurityToken.Kind sessionKind, final IdentityDomain identityDomain, final Iterable<Principal> principals) {
		// A fresh template supplies created time and duration; only first- and third-party kinds
		// have one.
		HasSecurityTokens tokens = this.tokens.tokens();
		SecurityToken token = null;
		switch (sessionKind) {
			case FIRST_PARTY:
				token = tokens.firstPartyToken();
				break;
			case THIRD_PARTY:
				token = tokens.thirdPartyToken();
				break;
			default:
				throw new IllegalArgumentException(sessionKind.toString());
		}

		CryptoMessage.Builder msg = crypto.builder() //

				// Type
				.add(TYPE, sessionKind.name()) //

				// Created
				.add(CREATED, PrimitiveTypes.string(token.created())) //

				// Duration
				.add(DURATION, PrimitiveTypes.string(token.duration())); //

		// Identifier for Cross-Site-Request-Forgery protection (first party
		// tokens only)
		if (SecurityToken.Kind.FIRST_PARTY.equals(sessionKind)) {
			// Generated freshly for each first-party token and read back as the session's CSRF
			// value in validate.
			String csrfToken = Identifiers.randomIdentifier();
			msg.add(CSRF, csrfToken);
		}

		// Principals names
		for (Principal principal : principals) {
			// Order matters: validate treats the first name as the user and every later one as a
			// role.
			msg.add(PRINCIPALS, principal.getName());
		}

		// Identity domain
		if (identityDomain.hasIdentityDomain()) {
			msg.add(IDENTITY_DOMAIN, identityDomain.name());
		}

		return new CryptoToken(token.kind(), msg.build(), token.created(), token.duration());
	}

	@Override
	public Session validate(final SecurityToken.Kind tokenKind, final CharSequence accessToken, final SecurityTokenValidator validator) {
		Session session = null;

		// A null decode result leads straight to a null session.
		CryptoMessage msg = crypto.decode(accessToken.toString());
		if (msg != null) {
			MultiAssociativeArray<String, String> payload = msg.payload();
			// Enum.valueOf throws if the stored type is not a Kind constant, and a token of
			// another kind yields null.
			SecurityToken.Kind kind = SecurityToken.Kind.valueOf(payload.get(TYPE));
			if (tokenKind == kind) {
				long created = PrimitiveTypes.valueOf(payload.get(CREATED), Long.class);
				long duration = PrimitiveTypes.valueOf(payload.get(DURATION), Long.class);

				if (validator.isValid(new CryptoToken(kind, msg, created, duration))) {
					Iterable<String> names = payload.values(PRINCIPALS);
					// A token with no principal names yields no session.
					if (names != null) {
						String user = Iterables.first(names);
						Iterable<String> roles = Iterables.subsequent(names);

						IdentityDomain identityDomain = IdentityDomain.identityDomain(payload.get(IDENTITY_DOMAIN));

						RoleBasedPrincipal principal = principals.builder(user) //
								.add(roles) //
								.identityDomain(identityDomain) //
								.build();

						String csrfToken = null;
						if (SecurityToken.Kind.FIRST_PARTY == tokenKind) {
							csrfToken = payload.get(CSRF);
						}

						session = new CryptoSession(csrfToken, principal);
					}
				}
			}
		}
		return session;
	}

	/**
	 * Each key must stay the same between create and validate, since validate looks values up by
	 * these exact strings.
	 */
	private static final String CREATED = "c";

	private static final String CSRF = "s";

	private static final String DURATION = "d";

	private static final String IDENTITY_DOMAIN = "i";

	private static final String PRINCIPALS = "p";

	private static final String TYPE = "t";

}
