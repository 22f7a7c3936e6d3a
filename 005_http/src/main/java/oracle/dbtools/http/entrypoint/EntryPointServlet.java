/*
 * Serves as the servlet for incoming requests. It takes the application Services from the
 * ApplicationContext in the servlet context and puts that scope on the request as an attribute. It
 * normalises the response through HttpResponses and passes both to the EntryPoint acquired from
 * the same scope.
 */
package oracle.dbtools.http.entrypoint;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.app.ApplicationContext;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.http.servlet.HttpRequests;
import oracle.dbtools.http.servlet.HttpResponses;

public class EntryPointServlet extends HttpServlet
{
  private static final long serialVersionUID = 2666438889354289979L;

  protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    Services applicationScope = applicationScope();

    // EntryPoint reads the application scope from this attribute, so it must be added before
    // entryPoint.service is called.
    HttpServletRequest withServicesScope = ((HttpRequests)applicationScope.acquire(HttpRequests.class))
          .modify(request)
          .addAttribute(Services.SERVICES_ATTRIBUTE, applicationScope)
          .build();
    
    HttpServletResponse normalized = normalize(applicationScope, withServicesScope, response);
    
    EntryPoint entryPoint = applicationScope.acquire(EntryPoint.class);
    
    try
    {
      entryPoint.service(getServletConfig(), withServicesScope, normalized);
    }
    catch(Throwable e)
    {
      throw e;
    }
  }

  private Services applicationScope()
  {
    ApplicationContext app = (ApplicationContext) getServletContext().getAttribute(ApplicationContext.APPLICATION_CONTEXT);
    // Both checks throw IllegalStateException when no ApplicationContext is stored under
    // APPLICATION_CONTEXT or when it returns no services, so the request fails before any
    // dispatching.
    if(app == null)
    {
      throw new IllegalStateException();
    }
    Services applicationScope = app.services();
    if(applicationScope == null)
    {
      throw new IllegalStateException();
    }
    return applicationScope;
  }

  private HttpServletResponse normalize(Services applicationScope, HttpServletRequest request, HttpServletResponse response)
  {
    // The normalised response, not the original one, is the one passed on to EntryPoint.
    HttpResponses responses = (HttpResponses)applicationScope.acquire(HttpResponses.class);
    return responses.normalize(request, response);
  }
  
}
