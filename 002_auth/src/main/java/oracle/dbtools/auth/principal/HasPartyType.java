package oracle.dbtools.auth.principal;

/**
 * Something that is a kind of party.
 */
public interface HasPartyType {

    PartyType partyType();

}
