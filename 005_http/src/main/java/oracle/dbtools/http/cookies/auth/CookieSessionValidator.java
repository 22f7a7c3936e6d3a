package oracle.dbtools.http.cookies.auth;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.auth.sessions.SecurityToken;
import oracle.dbtools.auth.sessions.Session;
import oracle.dbtools.auth.sessions.Sessions;
import oracle.dbtools.http.cookies.HttpCookies;

/**
 * Finds the session of the first party token a request carries in a cookie.
 */
public class CookieSessionValidator {

    private final String cookieName;

    private final HttpCookies cookies;

    private final Sessions sessions;

    public CookieSessionValidator(String cookieName, HttpCookies cookies, Sessions sessions) {
        this.cookieName = cookieName;
        this.cookies = cookies;
        this.sessions = sessions;
    }

    /**
     * The session of the cookie's token, or null when the request has no such cookie or its token
     * is not valid.
     */
    public Session validateRequest(HttpServletRequest request) {
        String token = cookies.value(request, cookieName);
        if (token == null || token.isEmpty()) {
            return null;
        }
        return sessions.session(SecurityToken.Kind.FIRST_PARTY, token);
    }
}
