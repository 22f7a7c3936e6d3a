/*
 * Builds GET requests from a URL string. A dynamic proxy implements HttpServletRequest and answers
 * the request-line and path methods from the parsed URI, with the context path fixed at /rest and
 * an empty servlet path. Attributes live in a map that belongs to the one request. The proxy is
 * then passed through the HttpRequests builder before it is returned.
 */
package oracle.dbtools.url.mapping;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.servlet.HttpRequests;

/**
 * GET requests of a URL under the context path /rest, as the entry point passes them on.
 */
public final class TestRequests {

    private TestRequests() {
    }

    public static HttpServletRequest get(String url) {
        URI uri = URI.create(url);
        int port = uri.getPort() != -1 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
        Map<String, Object> attributes = new HashMap<>();
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(TestRequests.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getMethod":
                        return "GET";
                    case "getScheme":
                        return uri.getScheme();
                    case "getServerName":
                        return uri.getHost();
                    case "getServerPort":
                        return port;
                    case "getContextPath":
                        return "/rest";
                    case "getServletPath":
                        return "";
                    case "getRequestURI":
                        return uri.getRawPath();
                    case "getPathInfo":
                        // URLs must lie under /rest, because path info drops the first five
                        // characters of the decoded path: /rest/hr/emp/ gives /hr/emp/.
                        return uri.getPath().substring("/rest".length());
                    case "getQueryString":
                        return uri.getRawQuery();
                    case "getRequestURL":
                        // The request URL is built from scheme, authority and raw path and leaves
                        // out the query string.
                        return new StringBuffer(uri.getScheme() + "://" + uri.getRawAuthority() + uri.getRawPath());
                    case "getAttribute":
                        return attributes.get(args[0]);
                    case "getAttributeNames":
                        return Collections.enumeration(attributes.keySet());
                    case "setAttribute":
                        return attributes.put((String) args[0], args[1]);
                    case "removeAttribute":
                        return attributes.remove(args[0]);
                    case "toString":
                        return "GET " + url;
                    // Every other method throws, including equals and hashCode, which a proxy also
                    // routes through this handler.
                    default:
                        throw new UnsupportedOperationException(m.getName());
                    }
                });
        return new HttpRequests().modify(request).build();
    }
}
