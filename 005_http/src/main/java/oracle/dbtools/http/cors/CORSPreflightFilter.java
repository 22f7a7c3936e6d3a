/*
 * Answers CORS preflight requests itself and passes every other request down the chain unchanged.
 * For a preflight it copies the request with the method the browser asked about, asks the
 * dispatcher in the request's filter scope which handler would serve that request, and reads the
 * sharing policy and allowed origins from the handler's dispatch score. It adds the allow headers
 * to the response only when sharing is not denied and the request's Origin is allowed. A preflight
 * is never forwarded, so the response ends with whatever headers this filter set.
 */
package oracle.dbtools.http.cors;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.Iterables;
import oracle.dbtools.common.util.NullOrEmpty;
import oracle.dbtools.common.util.PrimitiveTypes;
import oracle.dbtools.dispatch.ChosenDispatcher;
import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.http.entrypoint.Dispatcher;
import oracle.dbtools.http.errors.MethodNotAllowedException;
import oracle.dbtools.http.filters.HttpFilter;
import oracle.dbtools.http.servlet.HttpRequests;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.Priority;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.CrossOriginSharingPolicy;

/**
 * <p>
 * Implements the response to OPTIONS requests used in Cross Origin Request Sharing (CORS).
 * </p>
 */
@Priority(ring=3, value=Integer.MAX_VALUE)
@Provides(Filter.class)
public class CORSPreflightFilter extends HttpFilter {

  private final int maxAge;
  private final HttpRequests requests;

  private static final String CORS_MAX_AGE = "security.cors.maxAge";

  @Inject
  CORSPreflightFilter(HttpRequests request, Configuration conf) {
    this.requests = request;
    // Read once at construction from configuration, with a default of 3600 when the key is unset;
    // a value of zero or less suppresses the Max-Age header below.
    this.maxAge = PrimitiveTypes.valueOf(conf.get(CORS_MAX_AGE, "3600"), Integer.class);
  }

  @Override
  protected void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain
    chain) throws IOException, ServletException {
    boolean isPreflightRequest = CrossOriginRequests.isPreflightRequest(request);
    if (isPreflightRequest) {
      // The chain is not called here, so no later filter or handler sees a preflight request.
      doPreflightRequest(request, response);
    } else {
      chain.doFilter(request, response);
    }
  }

  private void doPreflightRequest(HttpServletRequest request, HttpServletResponse response) {
    Services filterScope = filterScope(request);
    // Both flags start true: sharing is turned off by a DENY policy or by a score that carries no
    // sharing constraints, and the method flag is turned off when dispatch throws
    // MethodNotAllowedException.
    boolean corsEnabled = true;
    boolean methodAllowed = true;
    Set<String> allowedOrigins = new LinkedHashSet<>();
    String requestMethod = request.getHeader("Access-Control-Request-Method");
    // Dispatch must match the handler of the real request to come, not an OPTIONS handler, so the
    // copy carries the method from Access-Control-Request-Method.
    HttpServletRequest corsRequest = requests
      .modify(request)
      .method(requestMethod)
      .build();
    try {
      Dispatcher dispatcher = filterScope.acquire(Dispatcher.class);
      ChosenDispatcher<ServletRequest> chosen = dispatcher.choose(corsRequest);
      DispatchScore score = chosen.score();
      // Only scores that implement CrossOriginSharingConstraints carry a policy; any other score
      // means the handler gives no sharing rules, so sharing is treated as disabled.
      if (score instanceof CrossOriginSharingConstraints) {
        CrossOriginSharingConstraints constraints = (CrossOriginSharingConstraints) score;
        CrossOriginSharingPolicy policy = constraints.policy();
        if (CrossOriginSharingPolicy.DENY == policy) {
          corsEnabled = false;
        }  else {
          Iterables.add(allowedOrigins, constraints.allowedOrigins());
        }
      } else {
        corsEnabled = false;
      }
    } catch (MethodNotAllowedException e) {
      methodAllowed = false;
    } finally {
      // The scope is closed whether dispatch returned or threw; any exception other than
      // MethodNotAllowedException still propagates after the close.
      Closeables.close(filterScope);
    }
    if (corsEnabled) {
      String origin = request.getHeader("Origin");
      boolean originAllowed = CrossOriginRequests.isAllowedOrigin(origin, allowedOrigins);
      if (originAllowed) {
        // The request's own Origin is echoed rather than a wildcard, since CORS does not accept a
        // wildcard origin together with Allow-Credentials true.
        response.setHeader("Access-Control-Allow-Origin", origin);
        response.setHeader("Access-Control-Allow-Credentials", "true");
        if (maxAge > 0) {
          response.setHeader("Access-Control-Max-Age", Integer.toString(maxAge));
        }
        if (methodAllowed) {
          // Only the single method the browser asked about is reported, not the full set the
          // handler supports.
          response.setHeader("Access-Control-Allow-Methods", requestMethod);
          // every non-empty header the browser asks for is echoed back as allowed
          Enumeration<String> requestHeaders = request.getHeaders("Access-Control-Request-Headers");
          Set<String> allowedHeaders = new LinkedHashSet<>();
          while (requestHeaders != null && requestHeaders.hasMoreElements()) {
            String header = requestHeaders.nextElement();
            if (!NullOrEmpty.nullOrEmpty(header)) {
              allowedHeaders.add(header);
            }
          }
          // The header is left out when nothing non-empty was requested; requested headers X-A, an
          // empty value and X-B give "X-A, X-B", and a repeated name appears once.
          if (allowedHeaders.size() > 0) {
            response.setHeader("Access-Control-Allow-Headers", Iterables.join(allowedHeaders, ", "));
          }
        }
      }
    }
  }

  private Dispatcher dispatcher(HttpServletRequest request) {
    return filterScope(request).acquire(Dispatcher.class);
  }

}
