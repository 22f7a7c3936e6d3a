package oracle.dbtools.http.cookies;

import javax.inject.Inject;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Reads the cookies of requests.
 */
@Provides
@ApplicationScoped
public class HttpCookies {

    @Inject
    public HttpCookies() {
    }

    /**
     * The value of the request's cookie of the name (the first, when it sent several), or null.
     */
    public String value(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
