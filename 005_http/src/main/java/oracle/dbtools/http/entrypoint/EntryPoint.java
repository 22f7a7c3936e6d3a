/*
 * Runs each HTTP request through a bootstrap scope and then a request scope. service checks the
 * trailing slash on the context path, calls requestStartup on every RequestLifecycle, builds a
 * bootstrapped request and passes it through the Filters, then calls requestTeardown in a finally
 * block. bootstrapRequest attaches the ECID and registers a per-request log, timer report and
 * timers in a scope extended from the application scope. It replaces the Services attribute with a
 * builder extended from that scope. At the end of the filter chain, FilteredServlet builds the
 * request scope from that builder, hands it to the Dispatcher and closes it afterwards.
 */
package oracle.dbtools.http.entrypoint;

import static oracle.dbtools.common.di.DependencyConstraints.ANY_CONSTRAINTS;
import static oracle.dbtools.common.di.DependencyConstraints.NO_CONSTRAINTS;
import static oracle.dbtools.common.di.Services.SERVICES_BUILDER_ATTRIBUTE;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.app.RequestLifecycle;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.di.Services.Builder;
import oracle.dbtools.common.ecid.ECID;
import oracle.dbtools.common.logging.LogSink;
import oracle.dbtools.common.timing.ExecutionTimerReport;
import oracle.dbtools.common.timing.ExecutionTimers;
import oracle.dbtools.common.timing.LogTimerReport;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.Log;
import oracle.dbtools.common.util.ServletRequests;
import oracle.dbtools.http.ecid.ECIDs;
import oracle.dbtools.http.filters.Filters;
import oracle.dbtools.http.forwarding.TrailingSlashes;
import oracle.dbtools.http.servlet.HttpRequests;
import oracle.dbtools.http.servlet.HttpServletRequestBuilder;
import oracle.dbtools.http.servlet.ImmutableHttpServletRequest;
import oracle.dbtools.plugin.api.di.annotations.Provides;

@Provides
public class EntryPoint
{
  private final ServletRequests requests;
  private final TrailingSlashes trailingSlashes;
  @Inject
  EntryPoint(TrailingSlashes trailingSlashes, ServletRequests requests)
  {
    this.trailingSlashes = trailingSlashes;
    this.requests = requests;
  }

  public void service(ServletConfig config, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    trailingSlashes.checkTrailingSlashOnContextPath(request);

    // EntryPointServlet sets this attribute before calling service, and the same application scope
    // is used for both startup and teardown.
    Services applicationScope = Services.class.cast(request.getAttribute(Services.SERVICES_ATTRIBUTE));

    // requestStartup runs before the try, so if it throws, requestTeardown is not called.
    requestStartup(applicationScope);
    try
    {
      HttpServletRequest bootstrapped = bootstrapRequest(request, applicationScope);

      // Filters are acquired through the bootstrapped request, which carries a Services builder
      // instead of the application scope.
      Filters filters = requests.services(bootstrapped).acquire(Filters.class);
      
      // FilteredServlet sits at the end of the filter chain and receives whatever request the
      // filters pass on.
      filters.filter(new FilteredServlet(config), bootstrapped, response);
    }
    finally
    {
      requestTeardown(applicationScope);
    }
  }  
  
  private HttpServletRequest bootstrapRequest(HttpServletRequest request, Services applicationScope)
  {
    HttpRequests requests = applicationScope.acquire(HttpRequests.class);
    HttpServletRequestBuilder bootstrapped = requests.modify(request);
    
    ExecutionTimers timers = applicationScope.acquire(ExecutionTimers.class);

    Iterable<LogSink> sinks = applicationScope.acquireAll(LogSink.class, ANY_CONSTRAINTS);
    
    Builder bootstrapScope = applicationScope.extend();

    ECIDs ecids = applicationScope.acquire(ECIDs.class);
    // addEcid puts the ECID and its principal on this builder, so they appear on the request built
    // at the end of this method.
    ECID ecid = ecids.addEcid(bootstrapped);
    
    // The request log combines the original request, the ECID and every LogSink. It also backs the
    // timer report, so timing output goes through the same per-request log.
    RequestLog requestLog = new RequestLog(request, ecid, sinks);
    ExecutionTimerReport delegate = new LogTimerReport(requestLog);

    RequestExecutionTimerReport requestTimerReport = new RequestExecutionTimerReport(delegate);
    bootstrapScope.set(Log.class, requestLog, NO_CONSTRAINTS);
    bootstrapScope.set(RequestLog.class, requestLog, NO_CONSTRAINTS);
    bootstrapScope.set(ExecutionTimerReport.class, requestTimerReport, NO_CONSTRAINTS);

    // Derives the request timers from the application timers, reporting through the per-request
    // report.
    ExecutionTimers requestTimers = timers.modify().report(requestTimerReport).build();
    
    bootstrapScope.set(ExecutionTimers.class, requestTimers, NO_CONSTRAINTS);

    Services requestBootstrapScope = null;
    requestBootstrapScope = bootstrapScope.build("Request Bootstrap");
    
    // The application Services attribute is swapped for a builder extended from the bootstrap
    // scope, so the final request scope is built only after filtering, in FilteredServlet.
    return bootstrapped.removeAttribute(Services.SERVICES_ATTRIBUTE)    
        .addAttribute(Services.SERVICES_BUILDER_ATTRIBUTE, requestBootstrapScope.extend())
        .build();
  }  
  
  private void requestStartup(Services applicationScope)
  {
    for(RequestLifecycle perRequest : applicationScope.acquireAll(RequestLifecycle.class, NO_CONSTRAINTS, true))
    {
      perRequest.requestStartup();
    }
  }

  private void requestTeardown(Services applicationScope)
  {
    for(RequestLifecycle perRequest : applicationScope.acquireAll(RequestLifecycle.class, NO_CONSTRAINTS, true))
    {
      perRequest.requestTeardown();
    }
  }
  

  /**
   * init and destroy do nothing. service needs the request to be an ImmutableHttpServletRequest
   * carrying the Services builder attribute.
   */
  private static final class FilteredServlet implements Servlet
  {
    private final ServletConfig config;

    FilteredServlet(ServletConfig config)
    {
      this.config = config;
    }

    @Override
    public void destroy()
    {   
    }

    @Override
    public ServletConfig getServletConfig()
    {
      return config;
    }

    @Override
    public String getServletInfo()
    {
      return getClass().getName();
    }

    @Override
    public void init(ServletConfig config) throws ServletException
    {
    }

    @Override
    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException
    {
      HttpServletRequest filteredRequest = (HttpServletRequest)req;
      HttpServletResponse filteredResponse = (HttpServletResponse)res;

      Builder filteredScope = (Builder)filteredRequest.getAttribute(SERVICES_BUILDER_ATTRIBUTE);
      // If a filter passed on a request without this attribute, filteredScope is null and this
      // call throws NullPointerException.
      Services requestScope = filteredScope.build("Request Scope");
      
      try
      {
        Dispatcher dispatcher = requestScope.acquire(Dispatcher.class);
        
        // The builder attribute is replaced by the built scope, so the Dispatcher's Factory
        // lookups find this request scope.
        final HttpServletRequest withRequestScope = ((ImmutableHttpServletRequest)filteredRequest)
          .modify()
          .removeAttribute(SERVICES_BUILDER_ATTRIBUTE)
          .addAttribute(Services.SERVICES_ATTRIBUTE, requestScope)
          .build();
        
        dispatcher.dispatch(getServletConfig(), withRequestScope, filteredResponse);
      }
      finally
      {
        // Runs in finally, so the request scope is closed even when dispatch throws.
        Closeables.close(requestScope);
      }
    }
  }
}
