package oracle.dbtools.common.util;

import java.net.URI;

/**
 * Helpers for {@link URI}s.
 */
public final class URIs {
    private URIs() {
    }

    /**
     * @param uri the text of a URI
     * @return the URI
     * @throws IllegalArgumentException if the text is not a valid URI
     */
    public static URI create(String uri) {
        return URI.create(uri);
    }

    /**
     * The part of a URI below a base URI, e.g. <code>b/c?x=1</code> for
     * <code>http://h/a/b/c?x=1</code> below <code>http://h/a/</code>.
     * @param base the base URI, its path ending in a slash
     * @param uri the URI
     * @return the raw path below the base, with the raw query if there is one, or null if the URI
     * is not below the base
     */
    public static String relativeTo(URI base, URI uri) {
        URI relative = base.relativize(uri);
        if (relative.isAbsolute() || relative.equals(uri)) {
            return null;
        }
        String path = relative.getRawPath();
        if (relative.getRawQuery() != null) {
            path = path + "?" + relative.getRawQuery();
        }
        return path;
    }

    /**
     * @param base the base URI
     * @param relative a URI reference relative to the base
     * @return the reference resolved against the base
     */
    public static URI resolve(URI base, String relative) {
        return base.resolve(relative);
    }
}
