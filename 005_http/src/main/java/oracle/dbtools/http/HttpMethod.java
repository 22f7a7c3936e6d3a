package oracle.dbtools.http;

/**
 * The names of the HTTP methods, as {@code HttpServletRequest.getMethod()} gives them.
 */
public final class HttpMethod {

    public static final String DELETE = "DELETE";
    public static final String GET = "GET";
    public static final String HEAD = "HEAD";
    public static final String OPTIONS = "OPTIONS";
    public static final String PATCH = "PATCH";
    public static final String POST = "POST";
    public static final String PUT = "PUT";

    private HttpMethod() {
    }
}
