package oracle.dbtools.url.mapping;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.routes.RoutePatternMatch;
import oracle.dbtools.plugin.api.di.annotations.Priority;

/**
 * Matches the requests the parent matches and the child matches once the parent has modified them
 * (for example a server name, then a base path below the context path). The request is modified by
 * the parent, then by the child.
 */
@Priority(3)
class CompositeMapper
  extends RequestMapperBase
{

  CompositeMapper(RequestMapper parent, RequestMapper child) {
    super(new CompositePattern(parent, child));
    this.parent = parent;
    this.child = child;
  }

  @Override
  public HttpServletRequest modified(ServletRequest request) {
    return child.modified(parent.modified(request));
  }

  final RequestMapper child;
  final RequestMapper parent;

  private static final class CompositePattern
    extends RequestPattern
  {

    CompositePattern(RequestMapper parent, RequestMapper child) {
      super(parent + " > " + child);
      this.parent = parent;
      this.child = child;
    }

    @Override
    public RoutePatternMatch matches(HttpServletRequest request) {
      boolean matches = parent.matches(request) && child.matches(parent.modified(request));
      return matches ? match() : null;
    }

    @Override
    public int specificity() {
      return parent.pathPattern().specificity() + child.pathPattern().specificity();
    }

    private final RequestMapper child;
    private final RequestMapper parent;

  }

}
