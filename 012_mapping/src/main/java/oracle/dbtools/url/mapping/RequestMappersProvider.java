package oracle.dbtools.url.mapping;

import java.net.URI;

import javax.inject.Inject;

import oracle.dbtools.common.uri.ContextPath;
import oracle.dbtools.http.routes.RoutePattern;
import oracle.dbtools.http.routes.RoutePatterns;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * The standard implementation of request mapper factories.
 * 
 *
 */
@Provides
public class RequestMappersProvider
  implements RequestMappers
{

  @Inject
  RequestMappersProvider(ContextPath contextPath, RoutePatterns patterns) {
    this.contextPath = contextPath;
    this.anyPath = patterns.routePattern("/*");
  }

  @Override
  public RequestMapper anyPath() {
    return basePath("");
  }

  @Override
  public RequestMapper basePath(String basePath) {
    return new BasePathMapper(basePath);
  }

  @Override
  public RequestMapper baseUrl(URI baseUrl) {
    String host = baseUrl.getHost();
    int port = baseUrl.getPort();
    RequestMapper serverName = serverName(host, port);
    // A null path from ContextPath means the URL has no base path, so the server-name mapper is
    // returned alone.
    String basePath = contextPath.path(baseUrl);

    if ( basePath == null ) {
      return serverName;
    }
    else {
      return compose(serverName, new BasePathMapper(basePath));
    }
  }

  @Override
  public RequestMapper compose(RequestMapper parent, RequestMapper child) {
    RequestMapper normalized = normalize(parent);
    return new CompositeMapper(normalized, child);
  }

  @Override
  public boolean isPLSQLMapper(RequestMapper mapper) {
    boolean isPLSQLMapper = mapper instanceof PLSQLMapper;
    
    if ( isPLSQLMapper ) {
      return true;
    }
    else {
      boolean isComposite = mapper instanceof CompositeMapper;
      
      if ( isComposite ) {
        CompositeMapper composite = (CompositeMapper) mapper;
        // Recurses only through each composite's child, so compose(a, plsql(b)) still counts as a
        // PLSQL mapper.
        return isPLSQLMapper(composite.child);
      }
      else {
        return false;
      }
    }
  }

  @Override
  public RequestMapper plsql(RequestMapper parent) {
    return compose(parent, new PLSQLMapper());
  }

  @Override
  public RequestMapper regex(String pattern) {
    return new RegExMapper(pattern);
  }

  @Override
  public RequestMapper serverName(String host, int port) {
    return new ServerNameMapper(host, port);
  }

  private boolean matchesAnyPath(RequestMapper child) {
    return anyPath.equals(child.pathPattern());
  }

  private RequestMapper normalize(RequestMapper parent) {
    if ( parent instanceof PLSQLMapper ) {
      // A PLSQL mapper may only be a child, so using one as a parent fails here.
      throw new IllegalStateException();
    }
    else if ( parent instanceof CompositeMapper ) {
      RequestMapper child = ((CompositeMapper) parent).child;

      if ( matchesAnyPath(child) ) {
        RequestMapper grandParent = ((CompositeMapper) parent).parent;
        return grandParent;
      }
    }

    return parent;
  }

  private final ContextPath contextPath;
  private final RoutePattern anyPath;

}
