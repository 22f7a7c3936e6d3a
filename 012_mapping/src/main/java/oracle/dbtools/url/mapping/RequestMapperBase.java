package oracle.dbtools.url.mapping;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.http.routes.RoutePattern;
import oracle.dbtools.http.routes.RoutePatternMatch;
import oracle.dbtools.http.routes.RoutePatterns;
import oracle.dbtools.http.routes.RoutePatternsProvider;
import oracle.dbtools.http.servlet.ImmutableHttpServletRequest;

/**
 * Equality, hashing and toString depend only on the path pattern. Two mappers of different classes
 * with equal patterns are equal.
 */
public abstract class RequestMapperBase
  implements RequestMapper
{

  protected RequestMapperBase() {
    // The empty prefix resolves to the shared "*" route.
    this(NO_PREFIX);
  }

  protected RequestMapperBase(RoutePattern pathPattern) {
    // A null pattern is rejected when the mapper is built.
    Objects.requireNonNull(pathPattern);
    this.pathPattern = pathPattern;
  }

  protected RequestMapperBase(String basePath) {
    this(basePathPattern(basePath));
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws ServletException, IOException {
    // The modified request is computed first so the header and the chain see the same context
    // path.
    HttpServletRequest modified = modified(request);
    // Assumes an HTTP response.
    HttpServletResponse resp = (HttpServletResponse) response;
    
    // Expose the context path of the (possibly modified) request
    resp.setHeader("X-APEX-CONTEXT-PATH", modified.getContextPath());
    
    chain.doFilter(modified, response);
  }

  /**
   * Modify the request to reflect that a base path mapping matched.
   * 
   * When a mapping matches, the context path of the request is modified to reflect that matched
   * part. So, if the mapping matches "/foo/*", then the context path is modified to append "/foo"
   * (if necessary).
   * 
   * Note that this is only done for mappings that have actually associated with a specific base
   * path. For the "any" mapping ("*"), no modifications are made.
   * 
   * @param request
   *          request to modify
   * @return enhanced request reflecting dispatch target, if any
   */
  @Override
  public HttpServletRequest modified(ServletRequest request) {
    // Compared by equality, so any pattern equal to "*" leaves the request unchanged.
    if ( ANY_ROUTE.equals(pathPattern) ) {
      // do not modify the request if "any" path matched
      return (HttpServletRequest) request;
    }

    HttpServletRequest req = (HttpServletRequest) request;
    // Precondition: the request matches this pattern. A non-matching request gives a null match
    // here.
    RoutePatternMatch matches = pathPattern.matches(req);
    String prefix = (String) matches.parameters().get("$glob_prefix");
    // The glob prefix ends in '/', which is dropped. For example, context "/ords" with prefix
    // "/foo/" gives "/ords/foo".
    String newContextPath = req.getContextPath()
        + prefix.substring(0, prefix.length() - 1);
    // Requires an ImmutableHttpServletRequest. A modified copy is built, and the original request
    // is left as it is.
    HttpServletRequest modified = (HttpServletRequest) ((ImmutableHttpServletRequest) req)
        .modify().contextPath(newContextPath).build();
    return modified;
  }

  /**
   * Compares with another request mapper for equality.
   * 
   * @param obj
   *          request mapper to test equality for
   * @return {@code true} if the other mapper decribes the same request mapping. {code false}
   *         otherwise
   * @see Object#equals(Object)
   * @see #hashCode()
   * @see #matches(ServletRequest)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof RequestMapper))
      return false;
    RequestMapper other = (RequestMapper) obj;
    if (pathPattern == null) {
      if (other.pathPattern() != null)
        return false;
    }
    else if (!pathPattern.equals(other.pathPattern()))
      return false;
    return true;
  }

  /**
   * Computes a hash code for this mapper.
   * 
   * @return integer hash code value of this mapper.
   * @see #equals(Object)
   * @see #matches(ServletRequest)
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (pathPattern == null ? 0 : pathPattern.hashCode());
    return result;
  }

  /**
   * Indicates if the mappings matches a particular request.
   * 
   * <p>
   * The ServletRequest interface is used here but only an HttpServletRequest can match; any
   * other request yields {@code false}.
   * </p>
   * 
   * @param request
   *          request to check for a match
   * @see #equals(Object)
   * @see #hashCode()
   * @see RoutePattern#matches(HttpServletRequest)
   */
  @Override
  public boolean matches(ServletRequest request) {
    // A non-HTTP request never matches.
    if (request instanceof HttpServletRequest) {
      HttpServletRequest req = (HttpServletRequest) request;
      // A null match means the pattern rejected the request.
      RoutePatternMatch match = pathPattern.matches(req);
      return match != null;
    }

    return false;
  }

  @Override
  public RoutePattern pathPattern() {
    return pathPattern;
  }

  @Override
  public String toString() {
    return pathPattern.toString();
  }

  private static RoutePattern basePathPattern(String basePath) {
    /*
     * Unless empty, ensure '/' around the original path...
     */
    StringBuilder normalized = new StringBuilder(basePath.length() + 2);
    if ( "".equals(basePath) ) {
      return ANY_ROUTE;
    }
    else {
      if ( !basePath.startsWith(PATH_SEPARATOR) ) {
        normalized.append(PATH_SEPARATOR);
      }
      normalized.append(basePath);
      if ( !basePath.endsWith(PATH_SEPARATOR) ) {
        normalized.append(PATH_SEPARATOR);
      }
      normalized.append("*");
    }

    return _ROUTES.routePattern(normalized);
  }

  private final RoutePattern pathPattern;

  private static final String NO_PREFIX = "";

  private static final RoutePatterns _ROUTES = new RoutePatternsProvider();
  /**
   * Shared by the empty base path and the "*" check in modified.
   */
  private static final RoutePattern ANY_ROUTE = _ROUTES.routePattern("*");
  private static final String PATH_SEPARATOR = "/";

}
