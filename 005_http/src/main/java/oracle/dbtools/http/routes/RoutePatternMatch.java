package oracle.dbtools.http.routes;

import oracle.dbtools.plugin.api.collections.MultiMap;

/**
 * How a path matched a {@link RoutePattern}: the values of its {@code :name} segments, and for a
 * pattern ending in {@code *} the matched prefix ({@code $glob_prefix}, ending in a slash) and the
 * rest of the path ({@code $glob}).
 */
public interface RoutePatternMatch {

    RoutePattern pattern();

    MultiMap<String, String> parameters();

}
