/*
 * Servlet that only records which mapper and URL mapping were injected for a request. It logs them
 * at fine level when constructed, always reports that it cannot dispatch, and throws
 * IllegalStateException if service is called.
 */
package oracle.dbtools.url.mapping;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.http.servlet.DispatchableServlet;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.servlet.HttpServletBase;

/**
 * A placeholder servlet that logs the url mapping used for the request. It never dispatches a
 * request.
 * 
 *
 */
@Provides
public class URLMappingDiagnosticServlet
  extends HttpServletBase
  implements DispatchableServlet
{

  @Inject
  URLMappingDiagnosticServlet(RequestMapper mapper, URLMapping mapping, Log log) {
    // The log line is written in the constructor, so it appears once for each instance the
    // injector creates.
    log.fine("mapped request using: " + mapper.pathPattern() + " to: " + mapping);
  }

  @Override
  public DispatchScore canDispatch(ServletRequest request) {
    return DispatchScore.CANNOT_DISPATCH;
  }

  public void service(DispatchScore score, ServletRequest request, ServletResponse response)
      throws ServletException, IOException {
    throw new IllegalStateException();
  }

  private static final long serialVersionUID = -1187366051988742094L;

}
