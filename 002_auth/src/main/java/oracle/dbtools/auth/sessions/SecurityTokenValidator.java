package oracle.dbtools.auth.sessions;

/**
 * Decides whether a token may still be used.
 */
public interface SecurityTokenValidator {

    boolean isValid(SecurityToken token);

}
