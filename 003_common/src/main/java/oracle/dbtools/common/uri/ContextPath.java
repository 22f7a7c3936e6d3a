package oracle.dbtools.common.uri;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;

/**
 * The path an application is deployed under, such as {@code /rest}; the root is the empty path.
 * Made by {@link ContextPaths}.
 */
public final class ContextPath {

    private final String path;

    ContextPath(String path) {
        this.path = path;
    }

    /**
     * The path, without a trailing slash ({@code ""} for the root).
     */
    public String path() {
        return path;
    }

    /**
     * Is the path of the request URI this path or below it?
     */
    public boolean matches(String requestURI) {
        if (requestURI == null) {
            return false;
        }
        return path.isEmpty() || requestURI.equals(path) || requestURI.startsWith(path + "/");
    }

    public boolean matches(HttpServletRequest request) {
        return matches(request.getRequestURI());
    }

    /**
     * The absolute URI of this path (with a trailing slash) on the scheme, host and port of the
     * given URI.
     */
    public URI uri(URI requestUri) {
        try {
            return new URI(requestUri.getScheme(), requestUri.getRawAuthority(), path + "/", null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The part of a URI's path below this path, without slashes at either end ({@code ""} for this
     * path itself), or null when the URI's path is not below this path.
     */
    public String path(URI uri) {
        String p = uri.getPath() == null ? "" : uri.getPath();
        if (!matches(p)) {
            return null;
        }
        String rest = p.substring(path.length());
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        while (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        return rest;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContextPath && path.equals(((ContextPath) obj).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.isEmpty() ? "/" : path;
    }
}
