package oracle.dbtools.url.mapping;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import oracle.dbtools.http.routes.RoutePattern;
import oracle.dbtools.http.routes.RoutePatternMatch;
import oracle.dbtools.plugin.api.collections.MultiMap;

/**
 * The pattern of a mapper that looks at more of a request than its path (its server name, its
 * whole URL). Such a pattern matches requests only, never a path alone. Patterns of one kind are
 * equal when their texts are, and order as route patterns do: most specific first, then by text.
 */
abstract class RequestPattern
  implements RoutePattern
{

  RequestPattern(String text) {
    this.text = text;
  }

  @Override
  public RoutePatternMatch matches(String path) {
    return null;
  }

  @Override
  public int compareTo(RoutePattern o) {
    int diff = Integer.compare(o.specificity(), specificity());
    return diff != 0 ? diff : text.compareTo(o.toString());
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj.getClass() == getClass() && text.equals(obj.toString());
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public String toString() {
    return text;
  }

  /**
   * A match of this pattern, without parameters.
   */
  RoutePatternMatch match() {
    final RoutePattern pattern = this;
    return new RoutePatternMatch() {

      @Override
      public RoutePattern pattern() {
        return pattern;
      }

      @Override
      public MultiMap<String, String> parameters() {
        return NO_PARAMETERS;
      }

      @Override
      public String toString() {
        return pattern.toString();
      }
    };
  }

  private final String text;

  private static final MultiMap<String, String> NO_PARAMETERS = new MultiMap<String, String>() {

    @Override
    public String get(String key) {
      return null;
    }

    @Override
    public List<String> getAll(String key) {
      return Collections.emptyList();
    }

    @Override
    public Set<String> keySet() {
      return Collections.emptySet();
    }

    @Override
    public boolean isEmpty() {
      return true;
    }
  };

}
