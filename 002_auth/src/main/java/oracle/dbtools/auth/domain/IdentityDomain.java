package oracle.dbtools.auth.domain;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

import javax.inject.Inject;

import oracle.dbtools.common.util.NullOrEmpty;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * User names can be qualified with an identity domain.
 */
@Provides
@ApplicationScoped
public class IdentityDomain implements Serializable {

    private final String name;

    @Inject
    public IdentityDomain() {
        // The injected instance defines no domain and is equal to none().
        this(null);
    }

    private IdentityDomain(String name) {
        this.name = name;
    }

    /**
     * Does this identity domain authorize the specified party ? A given principal
     * will be authorized iff this identity domain is unspecified or the principal's
     * identity domain matches.
     * @param principal the principal
     * @return true if this identity domain authorizes the specified party
     */
    public boolean authorized(Principal principal) {

        // Principals that carry no domain are always authorized.
        if (principal instanceof HasIdentityDomain) {
            IdentityDomain other = ((HasIdentityDomain) principal).identityDomain();
            // No domain here authorizes principals from any domain; otherwise the names must match
            // exactly.
            return !hasIdentityDomain() || equals(other);
        }

        return true;
    }

    /**
     * Compares only the name; any two instances without a domain are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof IdentityDomain)) {
            return false;
        }

        IdentityDomain other = (IdentityDomain) obj;

        // Name is only ever null or non-empty, because identityDomain(String) maps an empty name
        // to none().
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Depends only on name, consistent with equals; a null name hashes to 31.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * Does this identity domain define a domain ?
     * @return true if this identity domain defines a domain
     * @see #name()
     */
    public boolean hasIdentityDomain() {
        return !NullOrEmpty.nullOrEmpty(name);
    }

    /**
     * The name of the identity domain or null if none defined.
     * @return the name of the identity domain or null if none defined
     */
    public String name() {
        return name;
    }

    /**
     * If this identity domain specifies a domain, return the specified user with the domain
     * prefix removed. If this identity domain does not specify a domain, return the specified user.
     * If the user name does not contain the appropriate identity domain prefix, return null.
     * @param user the user name
     * @return the user name with the identity domain prefix removed, null if not present when expected
     */
    public String stripPrefixIfPresent(String user) {
        // The dot is part of the prefix: with domain "sales", "sales.alice" gives "alice", while
        // "salesx.alice" and "alice" give null. A null user throws here when a domain is set.
        if (hasIdentityDomain()) {
            // Does the user contain an identity domain prefix ?
            String expectedPrefix = new StringBuilder(name).append('.').toString();

            if (user.startsWith(expectedPrefix)) {
                return user.substring(expectedPrefix.length());
            }

            return null;
        }

        // With no domain the user is returned as given, even if it contains a dot.
        return user;
    }

    @Override
    public String toString() {
        if (!hasIdentityDomain()) {
            // Marker text for log output only.
            return "__NO_IDENTITY_DOMAIN__";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("IdentityDomain [name=");
        builder.append(name);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Inverse of stripPrefixIfPresent: domain "sales" and "alice" give "sales.alice"; the extra
     * capacity of 1 is for the dot. A null user name throws.
     */
    String qualifiedName(String userName) {
        Objects.requireNonNull(userName);

        if (hasIdentityDomain()) {
            StringBuilder b = new StringBuilder(name.length() + userName.length() + 1);
            b.append(name);
            b.append('.');
            b.append(userName);
            return b.toString();
        }

        return userName;
    }

    /**
     * Does this identity domain "authorize" elements from the "other" identity domain ?
     * Subtypes can override to augment the control and define more sophisticated rules.
     * The default behavior is to test equality.
     * @param other the identity domain to test
     * @return true if this identity domain authorizes elements from the other identity domain
     */
    protected boolean authorizes(IdentityDomain other) {
        return equals(other);
    }

    /**
     * The identity domain as defined by the principal if there is one, otherwise {@link #none()}.
     * @param principal the principal
     * @return the identity domain of the principal or {@link #none()} if there isn't one
     */
    public static IdentityDomain identityDomain(Principal principal) {
        if (principal instanceof HasIdentityDomain) {
            return ((HasIdentityDomain) principal).identityDomain();
        }

        return none();
    }

    /**
     * An identity domain for the specified name.
     * @param name the name
     * @return an identity domain for the specified name
     */
    public static IdentityDomain identityDomain(String name) {
        // Null and empty names both map to the shared none() instance.
        if (NullOrEmpty.nullOrEmpty(name)) {
            return none();
        }

        return new IdentityDomain(name);
    }

    /**
     * The identity domain that does not specify a domain.
     * @return the identity domain that does not specify a domain
     */
    public static IdentityDomain none() {
        return NONE;
    }

    /**
     * An identity domain that does not define a domain.
     */
    private static final IdentityDomain NONE = new IdentityDomain(null);
    private static final long serialVersionUID = -114490937711423148L;
}
