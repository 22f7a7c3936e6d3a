/*
 * Integer constants for common HTTP status codes, plus a range test that sorts a code into error
 * or not.
 */
package oracle.dbtools.http;

/**
 * HTTP status codes.
 */
public final class HttpStatusCode {

    public static final int OK = 200;
    public static final int CREATED = 201;
    public static final int NO_CONTENT = 204;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int SERVICE_UNAVAILABLE = 503;

    private HttpStatusCode() {
    }

    /**
     * Is the code a client (4xx) or server (5xx) error?
     */
    public static boolean isError(int statusCode) {
        // The range runs from 400 to 599: isError(404) and isError(503) are true, while
        // isError(399) and isError(600) are false, so 1xx to 3xx codes never count as errors.
        return statusCode >= 400 && statusCode < 600;
    }
}
