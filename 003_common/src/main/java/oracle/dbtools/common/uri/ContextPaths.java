package oracle.dbtools.common.uri;

/**
 * Makes {@link ContextPath}s from their text.
 */
public class ContextPaths {

    /**
     * The context path of the text: a leading slash is added and trailing ones dropped, so
     * {@code "rest/"} gives {@code /rest} and {@code "/"} the root; null gives null.
     */
    public ContextPath contextPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.trim();
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (!p.isEmpty() && !p.startsWith("/")) {
            p = "/" + p;
        }
        return new ContextPath(p);
    }
}
