/*
 * Picks the servlet that should handle an HTTP request and runs it. choose gathers the candidates:
 * metadata for each annotated servlet class, plus an instance of each dispatchable servlet class
 * built by the request-scoped Factory. It lets DispatchableChooser score them and turns a wrong
 * method into MethodNotAllowedException and no match into DispatcherNotFoundException. dispatch
 * adapts the winner into a DispatchableServlet and initialises it. It then records the score as a
 * request attribute, runs the before hooks and then the servlet, offers error responses to the
 * servlet when it handles them, and destroys the servlet in a finally block.
 */
package oracle.dbtools.http.entrypoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.di.DependencyInjectionException;
import oracle.dbtools.common.di.Factory;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.immutables.ImmutableSet;
import oracle.dbtools.common.util.NullOrEmpty;
import oracle.dbtools.common.util.ServletRequests;
import oracle.dbtools.dispatch.ChosenDispatcher;
import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.dispatch.Dispatchable;
import oracle.dbtools.dispatch.DispatchableChooser;
import oracle.dbtools.http.HttpMethod;
import oracle.dbtools.http.HttpStatusCode;
import oracle.dbtools.http.dispatch.AllowedMethodsScore;
import oracle.dbtools.http.dispatch.DispatchMetaData;
import oracle.dbtools.http.dispatch.DispatchableServlets;
import oracle.dbtools.http.dispatch.hooks.DispatchHooks;
import oracle.dbtools.http.errors.InternalServerException;
import oracle.dbtools.http.errors.MethodNotAllowedException;
import oracle.dbtools.http.errors.ServletResponseException;
import oracle.dbtools.http.servlet.DispatchableServlet;
import oracle.dbtools.http.servlet.DispatchableServletAdaptor;
import oracle.dbtools.http.servlet.DispatchableServletDependencies;
import oracle.dbtools.http.servlet.HttpRequests;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.servlet.ErrorResponseHandler;

@Provides
public class Dispatcher
{
  private final Log                          log;
  private final DispatchableServletDependencies deps;

  
  @Inject
  public Dispatcher(Log log, DispatchableServlets servlets, DispatchableServletDependencies deps)
  {
    this.log = log;
    this.deps = deps;
    this.servlets = servlets;
  }

  /**
   * The method check runs before the general match check, so a request that fails on its HTTP
   * method gets MethodNotAllowedException rather than DispatcherNotFoundException.
   */
  public ChosenDispatcher<ServletRequest> choose(HttpServletRequest request)
  {
    Iterable<Dispatchable<ServletRequest>> metadata = servletMetaData(request);
    
    DispatchableChooser<ServletRequest> chooser = new DispatchableChooser<ServletRequest>(log, metadata);

    ChosenDispatcher<ServletRequest> chosen = chooser.choose(request);
    DispatchScore score = chosen.score();
    
    // OPTIONS requests skip the method check and go straight to the match test below.
    boolean options = HttpMethod.OPTIONS.equals(request.getMethod());
    if(!options && score instanceof AllowedMethodsScore)
    {
      AllowedMethodsScore incorrectMethodScore = (AllowedMethodsScore) score;
      // An AllowedMethodsScore whose allowed methods are null or empty is not reported as a method
      // mismatch.
      if(!NullOrEmpty.nullOrEmpty(incorrectMethodScore.allowedMethods()))
      {
        log.fine("Attempted to invoke resource with incorrect HTTP method, allowed methods:" + incorrectMethodScore.allowedMethods());
        throw new MethodNotAllowedException(incorrectMethodScore.allowedMethods());
      }
    }
    if(!score.isMatch())
    {
      log.fine("Could not find any dispatcher to handle request:\n" + request);
      throw new DispatcherNotFoundException(metadata);
    }
    
    return chosen;
  }

  public void dispatch(ServletConfig config, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    try
    {
      ChosenDispatcher<ServletRequest> chosen = choose(request);
      DispatchScore score = chosen.score();
      
      // The Factory is taken from the request's Services, the same lookup servletMetaData uses to
      // build candidates.
      Factory factory = factory(request);
      
      Dispatchable<ServletRequest> dispatcher = chosen.dispatcher();
      
      DispatchHooks hooks = deps.hooks();
      
      // adapt returns null when the factory yields no instance or throws IllegalArgumentException,
      // and dispatch reports that as InternalServerException.
      DispatchableServlet servlet = adapt(dispatcher, factory);
      if(servlet == null)
      {
        throw new InternalServerException();
      }
      
      // Each servlet instance is created for this request, whether in servletMetaData or in adapt,
      // and destroyed in the finally block below.
      servlet.init(config);
      
      HttpRequests requests = deps.requests();
      
      // Stores the chooser's score under this attribute on the request passed to the hooks and to
      // an error handler.
      HttpServletRequest withScore = requests.modify(request)
          .addAttribute("oracle.dbtools.http.servlet.dispatch.score", score)
          .build();
      
      try
      {
        // A null from the hooks skips service, but the finally block still destroys the servlet.
        HttpServletRequest preprocessed = hooks.before(servlet, withScore, response);
        
        if(preprocessed != null)
        {
          servlet.service(score, preprocessed, response);
        }
      }
      catch(ServletResponseException e)
      {
        // The exception goes to onError only when the servlet is an ErrorResponseHandler and the
        // status code is an error code. If either is not the case, or onError returns false, the
        // exception is rethrown unchanged.
        boolean handled = false;
        if(servlet instanceof ErrorResponseHandler)
        {
          ErrorResponseHandler errorHandler = (ErrorResponseHandler)servlet;
          int statusCode = e.statusCode();

          if(HttpStatusCode.isError(statusCode))
          {
            // The handler receives withScore, not the request returned by the hooks.
            handled = errorHandler.onError(withScore, response, statusCode, e);
          }
        }
        
        if(!handled)
        {
          throw e;
        }
      }
      finally
      {
        servlet.destroy();
      }
    }
    catch(Throwable t)
    {
      // Each Throwable is rethrown as its own type so the throws clause can stay narrow. Anything
      // that is not a ServletException, IOException or RuntimeException is cast to Error.
      if(t instanceof ServletException)
      {
        throw (ServletException)t;
      }
      else if(t instanceof IOException)
      {
        throw (IOException)t;
      }
      else if(t instanceof RuntimeException)
      {
        throw (RuntimeException)t;
      }
      else
      {
        throw (Error)t;
      }
    }
  }
  
  private DispatchableServlet adapt(Dispatchable<ServletRequest> chosen, Factory factory)
  {
    // Candidates built in servletMetaData are already DispatchableServlet instances and are used
    // as they are.
    if(chosen instanceof DispatchableServlet)
    {
      return (DispatchableServlet)chosen;
    }
    try
    {
      // Any other candidate is annotated metadata. Its class is looked up in the annotated map,
      // instantiated through the request Factory, and wrapped in an adaptor.
      DispatchMetaData metadata = (DispatchMetaData)chosen;
      
      Class<?> provider = servlets.annotatedServlets().get(metadata);
      
      Servlet servlet = (Servlet) factory.newInstance(provider);
      if(servlet == null)
      {
        return null;
      }
      
      return new DispatchableServletAdaptor(metadata, servlet, deps);
    }
    catch(IllegalArgumentException e)
    {
      // An IllegalArgumentException is logged and becomes null, which dispatch turns into
      // InternalServerException.
      log.severe(e);
      return null;
    }
  }
  
  private Factory factory(HttpServletRequest request)
  {
    Services requestScope = servletRequests.services(request);
    
    return requestScope.acquire(Factory.class);
  }
  
  /**
   * Builds a new candidate list on every call: first all annotated metadata keys, then one
   * instance of each dispatchable servlet class.
   */
  private Iterable<Dispatchable<ServletRequest>> servletMetaData(HttpServletRequest request)
  {
    Factory factory = factory(request);
    List<Dispatchable<ServletRequest>> all = new ArrayList<Dispatchable<ServletRequest>>();
    
    ImmutableSet<DispatchMetaData> annotatedServlets = servlets.annotatedServlets().keySet();
    for(Dispatchable<ServletRequest> metadata : annotatedServlets)
    {
      all.add(metadata);
    }
    
    Iterable<Class<? extends DispatchableServlet>> dispatchableServlets = servlets.dispatchableServlets();
    for(Class<? extends DispatchableServlet> dispatchable : dispatchableServlets)
    {
      try
      {
        DispatchableServlet servlet = (DispatchableServlet) factory.newInstance(dispatchable);
        if(servlet != null)
        {
          all.add(servlet);
        }
      }
      catch(DependencyInjectionException e)
      {
        // A class whose dependencies cannot be met in this request's scope is skipped, so one such
        // class does not fail the request.
        log.finest("Ignoring: " + dispatchable.getCanonicalName() + " due to unavailable dependency: " + e.getMessage());
        log.finest(e);
      }
    }
    
    return all;
  }

  /**
   * Finds the Services stored on a request, which factory uses to reach the request-scoped
   * Factory.
   */
  private final ServletRequests servletRequests = new ServletRequests();

  /**
   * Supplies both kinds of candidate: a map from annotated servlet metadata to its servlet class,
   * and the DispatchableServlet classes.
   */
  private final DispatchableServlets servlets;
}
