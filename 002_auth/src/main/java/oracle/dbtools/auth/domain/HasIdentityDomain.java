package oracle.dbtools.auth.domain;

/**
 * Something that belongs to an identity domain.
 */
public interface HasIdentityDomain {

    /**
     * The identity domain; {@link IdentityDomain#none()} when it belongs to none.
     */
    IdentityDomain identityDomain();

}
