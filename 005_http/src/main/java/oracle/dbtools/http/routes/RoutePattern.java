package oracle.dbtools.http.routes;

import javax.servlet.http.HttpServletRequest;

/**
 * A URL path pattern: literal segments, {@code :name} segments matching any one segment, and a
 * final {@code *} matching the rest of the path (a pattern of only {@code *} matches every path).
 * Patterns order most specific first.
 */
public interface RoutePattern extends Comparable<RoutePattern> {

    /**
     * How the path of a request below its context path matches, or null when it does not.
     */
    RoutePatternMatch matches(HttpServletRequest request);

    /**
     * How a path matches, or null when it does not.
     */
    RoutePatternMatch matches(String path);

    /**
     * Higher for more specific patterns: literal segments count most, then parameter segments;
     * patterns without a final {@code *} count more than those with one.
     */
    int specificity();

}
