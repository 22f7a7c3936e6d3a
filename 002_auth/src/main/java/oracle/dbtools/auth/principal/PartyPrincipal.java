/*
 * Defines a serializable principal that carries a name, a party type and an identity domain, and
 * whose modify() returns a builder for deriving changed copies.
 */
package oracle.dbtools.auth.principal;

import java.io.Serializable;
import java.security.Principal;

import oracle.dbtools.auth.domain.HasIdentityDomain;
import oracle.dbtools.auth.domain.IdentityDomain;

public interface PartyPrincipal extends Principal, HasPartyType, HasIdentityDomain, Serializable {

	Builder modify();

	public static interface Builder {

		PartyPrincipal build();

		Builder identityDomain(IdentityDomain identityDomain);

		Builder identityDomain(String name);

		Builder name(String name);

		Builder partyType(PartyType partyType);

	}

}
