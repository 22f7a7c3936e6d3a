package oracle.dbtools.http.cors;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.HttpMethod;

/**
 * Tells cross origin requests apart.
 */
final class CrossOriginRequests {

    private CrossOriginRequests() {
    }

    /**
     * Is the request a CORS preflight: an OPTIONS request with an {@code Origin} and an
     * {@code Access-Control-Request-Method} header?
     */
    static boolean isPreflightRequest(HttpServletRequest request) {
        return HttpMethod.OPTIONS.equalsIgnoreCase(request.getMethod()) && request.getHeader("Origin") != null
                && request.getHeader("Access-Control-Request-Method") != null;
    }

    /**
     * Is the origin allowed: present, and listed (or no origins are listed, or "*" is)?
     */
    static boolean isAllowedOrigin(String origin, Set<String> allowedOrigins) {
        if (origin == null || origin.isEmpty()) {
            return false;
        }
        if (allowedOrigins.isEmpty() || allowedOrigins.contains("*")) {
            return true;
        }
        for (String allowed : allowedOrigins) {
            if (allowed.equalsIgnoreCase(origin)) {
                return true;
            }
        }
        return false;
    }
}
