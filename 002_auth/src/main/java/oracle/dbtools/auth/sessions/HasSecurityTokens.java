package oracle.dbtools.auth.sessions;

/**
 * Starts new tokens: each one is created now and lasts the duration set for its kind.
 */
public interface HasSecurityTokens {

    SecurityToken firstPartyToken();

    SecurityToken thirdPartyToken();

}
