package oracle.dbtools.http.servlet;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request that tells the whole URI it was made to.
 */
public class UriRequest extends HttpServletRequestWrapper {

    private UriRequest(HttpServletRequest request) {
        super(request);
    }

    public static UriRequest uriRequest(HttpServletRequest request) {
        return request instanceof UriRequest ? (UriRequest) request : new UriRequest(request);
    }

    /**
     * The absolute URI of the request: scheme, host, port, path and query string.
     *
     * @throws IllegalArgumentException when the request URL is not a valid URI
     */
    public URI getURI() {
        StringBuffer url = getRequestURL();
        String query = getQueryString();
        if (query != null) {
            url.append('?').append(query);
        }
        return URI.create(url.toString());
    }
}
