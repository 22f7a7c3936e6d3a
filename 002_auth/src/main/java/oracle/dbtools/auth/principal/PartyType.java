package oracle.dbtools.auth.principal;

import java.security.Principal;

/**
 * The kinds of party a principal stands for.
 */
public enum PartyType {
    /** A person using the application. */
    END_USER,
    /** An application acting on its own behalf. */
    CLIENT_APPLICATION,
    /** A role granted to parties. */
    ROLE;

    /**
     * The party type of a principal; one that does not tell is an end user.
     */
    public static PartyType valueOf(Principal principal) {
        if (principal instanceof HasPartyType) {
            PartyType type = ((HasPartyType) principal).partyType();
            if (type != null) {
                return type;
            }
        }
        return END_USER;
    }
}
