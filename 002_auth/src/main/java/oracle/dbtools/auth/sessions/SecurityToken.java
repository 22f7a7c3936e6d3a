package oracle.dbtools.auth.sessions;

/**
 * A token that stands for an authenticated session, valid for a while after it was created.
 */
public interface SecurityToken {

    enum Kind {
        /** Held by the application's own pages, as a cookie. */
        FIRST_PARTY,
        /** Held by other applications, sent as a bearer token. */
        THIRD_PARTY
    }

    Kind kind();

    /**
     * When the token was created, in milliseconds since the epoch.
     */
    long created();

    /**
     * For how long the token is valid, in seconds.
     */
    long duration();

    /**
     * The token as text, as it is handed to the client; null for a token not issued yet.
     */
    String token();

}
