package oracle.dbtools.auth;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Makes {@link RoleBasedPrincipal}s.
 */
@Provides
@ApplicationScoped
public class RoleBasedPrincipals {

    @Inject
    public RoleBasedPrincipals() {
    }

    public Builder builder(String user) {
        return new Builder(user);
    }

    public static final class Builder {
        private final String user;
        private final Set<String> roles = new LinkedHashSet<String>();
        private IdentityDomain identityDomain = IdentityDomain.none();

        private Builder(String user) {
            this.user = Objects.requireNonNull(user);
        }

        public Builder add(String role) {
            roles.add(role);
            return this;
        }

        public Builder add(Iterable<String> roles) {
            if (roles != null) {
                for (String role : roles) {
                    add(role);
                }
            }
            return this;
        }

        public Builder identityDomain(IdentityDomain identityDomain) {
            this.identityDomain = identityDomain == null ? IdentityDomain.none() : identityDomain;
            return this;
        }

        public RoleBasedPrincipal build() {
            return new Impl(user, Collections.unmodifiableSet(new LinkedHashSet<String>(roles)), identityDomain);
        }
    }

    private static final class Impl implements RoleBasedPrincipal, java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final String name;
        private final Set<String> roles;
        private final IdentityDomain identityDomain;

        Impl(String name, Set<String> roles, IdentityDomain identityDomain) {
            this.name = name;
            this.roles = roles;
            this.identityDomain = identityDomain;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Set<String> roles() {
            return roles;
        }

        @Override
        public boolean isUserInRole(String role) {
            return roles.contains(role);
        }

        @Override
        public IdentityDomain identityDomain() {
            return identityDomain;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Impl)) {
                return false;
            }
            Impl other = (Impl) obj;
            return name.equals(other.name) && roles.equals(other.roles) && identityDomain.equals(other.identityDomain);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, roles, identityDomain);
        }

        @Override
        public String toString() {
            return (identityDomain.hasIdentityDomain() ? identityDomain.name() + "." : "") + name + " " + roles;
        }
    }
}
