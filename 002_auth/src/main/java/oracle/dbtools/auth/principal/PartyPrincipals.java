package oracle.dbtools.auth.principal;

/**
 * Makes {@link PartyPrincipal}s.
 */
public final class PartyPrincipals {

    private static final PartyPrincipals INSTANCE = new PartyPrincipals();

    private PartyPrincipals() {
    }

    public static PartyPrincipals instance() {
        return INSTANCE;
    }

    /**
     * A builder of an end user principal of the name.
     */
    public PartyPrincipal.Builder endUser(String name) {
        return new PartyPrincipalImpl.Builder(name).partyType(PartyType.END_USER);
    }

    /**
     * The principal of a role; roles belong to no identity domain.
     */
    public PartyPrincipal role(String name) {
        return new PartyPrincipalImpl.Builder(name).partyType(PartyType.ROLE).build();
    }
}
