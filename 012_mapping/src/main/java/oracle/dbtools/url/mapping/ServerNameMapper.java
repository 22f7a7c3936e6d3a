package oracle.dbtools.url.mapping;

import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.routes.RoutePatternMatch;
import oracle.dbtools.plugin.api.di.annotations.Priority;

/**
 * Matches the requests made to a host (its name compared ignoring case) and, unless the port is
 * -1, a port; any path. The request is left as it is.
 */
@Priority(2)
class ServerNameMapper
  extends RequestMapperBase
{

  ServerNameMapper(String host, int port) {
    super(new ServerNamePattern(host.toLowerCase(Locale.ROOT), port));
  }

  @Override
  public HttpServletRequest modified(ServletRequest request) {
    return (HttpServletRequest) request;
  }

  private static final class ServerNamePattern
    extends RequestPattern
  {

    ServerNamePattern(String host, int port) {
      super("//" + host + (port == -1 ? "" : ":" + port) + "/*");
      this.host = host;
      this.port = port;
    }

    @Override
    public RoutePatternMatch matches(HttpServletRequest request) {
      boolean matches = host.equalsIgnoreCase(request.getServerName())
          && (port == -1 || port == request.getServerPort());
      return matches ? match() : null;
    }

    /**
     * A pattern naming the port is more specific than one naming the host only.
     */
    @Override
    public int specificity() {
      return port == -1 ? 1 : 2;
    }

    private final String host;
    private final int port;

  }

}
