package oracle.dbtools.http.routes;

/**
 * Parses {@link RoutePattern}s.
 */
public interface RoutePatterns {

    /**
     * @throws IllegalArgumentException when the text is not a pattern
     */
    RoutePattern routePattern(CharSequence pattern);

}
