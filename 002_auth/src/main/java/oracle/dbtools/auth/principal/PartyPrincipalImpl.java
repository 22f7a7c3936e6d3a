/*
 * Immutable principal value holding a name, a party type and an identity domain, with a nested
 * builder that fills in defaults and creates instances through the protected constructor. Roles
 * are always stored with no identity domain, so two roles with the same name are equal whatever
 * domain was requested. Equality and hash code combine all three fields, and toString renders a
 * type prefix, an optional domain qualifier and the name.
 */
package oracle.dbtools.auth.principal;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

import oracle.dbtools.auth.domain.IdentityDomain;

public class PartyPrincipalImpl implements PartyPrincipal, Serializable {

	private final IdentityDomain identityDomain;

	private final String name;

	private final PartyType partyType;

	private static final long serialVersionUID = 7030414670289527605L;

	protected PartyPrincipalImpl(String name, IdentityDomain identityDomain, PartyType partyType) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(identityDomain);
		Objects.requireNonNull(partyType);
		this.name = name;
		this.partyType = partyType;
		// Roles are not scoped to a domain: the given domain is replaced by none(), which also
		// makes equals and hashCode ignore it for roles.
		if (PartyType.ROLE == partyType) {
			this.identityDomain = IdentityDomain.none();
		} else {
			this.identityDomain = identityDomain;
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PartyPrincipalImpl)) {
			return false;
		}
		PartyPrincipalImpl other = (PartyPrincipalImpl) obj;
		if (identityDomain == null) {
			if (other.identityDomain != null) {
				return false;
			}
		} else if (!identityDomain.equals(other.identityDomain)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (partyType != other.partyType) {
			return false;
		}
		return true;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Uses the same three fields as equals, so equal principals share a hash code.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (identityDomain == null ? 0 : identityDomain.hashCode());
		result = prime * result + (name == null ? 0 : name.hashCode());
		result = prime * result + (partyType == null ? 0 : partyType.hashCode());
		return result;
	}

	@Override
	public IdentityDomain identityDomain() {
		return identityDomain;
	}

	@Override
	public Builder modify() {
		return new Builder(this);
	}

	@Override
	public PartyType partyType() {
		return partyType;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append('{');
		toString(b);
		b.append('}');
		return b.toString();
	}

	/**
	 * Writes the body without braces so subclasses can extend it; e.g. an END_USER named jdoe in
	 * domain dev gives "user: dev.jdoe", and any type other than CLIENT_APPLICATION or ROLE gets
	 * the user prefix.
	 */
	protected void toString(StringBuilder b) {
		switch (partyType) {
			case CLIENT_APPLICATION:
				b.append("app: ");
				break;
			case ROLE:
				b.append("role: ");
				break;
			default:
				b.append("user: ");
				break;
		}

		if (identityDomain.hasIdentityDomain()) {
			b.append(identityDomain.name());
			b.append('.');
		}

		b.append(name);
	}

	public static class Builder implements PartyPrincipal.Builder {

		protected Builder(String name) {
			Objects.requireNonNull(name);
			this.name = name;
		}

		/**
		 * Copies name, party type and identity domain from any Principal; getName() must be
		 * non-null or the delegated constructor throws NullPointerException.
		 */
		protected Builder(Principal existing) {
			this(existing.getName());
			partyType(PartyType.valueOf(existing));
			identityDomain(IdentityDomain.identityDomain(existing));
		}

		@Override
		public PartyPrincipal build() {
			return new PartyPrincipalImpl(name, identityDomain, partyType);
		}

		@Override
		public Builder identityDomain(IdentityDomain identityDomain) {
			if (identityDomain == null) {
				this.identityDomain = IdentityDomain.none();
			} else {
				this.identityDomain = identityDomain;
			}
			return this;
		}
		
		@Override
		public Builder identityDomain(String identityDomain) {
			return identityDomain(IdentityDomain.identityDomain(identityDomain));
		}
		
		@Override
		public Builder name(String name) {
			// Not checked here; a null name fails only when build() calls the constructor.
			this.name = name;
			return this;
		}

		@Override
		public Builder partyType(PartyType partyType) {
			// Null resets to END_USER, matching the field default.
			if(partyType == null) {
				this.partyType = PartyType.END_USER;
			} else {
				this.partyType = partyType;
			}
			return this;
		}

		protected IdentityDomain identityDomain = IdentityDomain.none();

		protected String name;

		protected PartyType partyType = PartyType.END_USER;

	}

}
