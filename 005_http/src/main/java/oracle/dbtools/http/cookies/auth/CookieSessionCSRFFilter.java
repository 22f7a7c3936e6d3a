package oracle.dbtools.http.cookies.auth;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.auth.sessions.Session;
import oracle.dbtools.auth.sessions.Sessions;
import oracle.dbtools.common.di.MissingDependencyException;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.http.cookies.HttpCookies;
import oracle.dbtools.http.filters.HttpFilter;
import oracle.dbtools.http.servlet.HttpRequests;

/**
 * <p>
 * Open for inheritance filter which will validate the request cookie and set additional
 * request attribute over the successfully validated {@link Session}. Sub-classes
 * who must altered the request if validation is successful may extend this class.
 * </p>
 */
public abstract class CookieSessionCSRFFilter extends HttpFilter {
  private final String cookieName;
  private final HttpCookies cookies;
  private final HttpRequests requests;

  @Override
  protected void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain
    chain) throws IOException, ServletException {
    // Sessions comes from the per-request filter scope; if it cannot be acquired, the request goes
    // down the chain unchanged rather than failing.
    Services filterScope = filterScope(request);
    try {
      Sessions sessions = filterScope.acquire(Sessions.class);
      CookieSessionValidator validator = new CookieSessionValidator(cookieName, cookies, sessions);
      Session session = validator.validateRequest(request);
      // With no valid session cookie, or a session that holds no CSRF token, the original request
      // is forwarded without the "__csrf_token__" attribute.
      if (session == null || session.csrfToken() == null) {
        chain.doFilter(request, response);
      } else {
        // Downstream filters and handlers see only this modified request, so the token is readable
        // there as the "__csrf_token__" attribute.
        HttpServletRequest withCSRFTokenAttribute =
          requests.modify(request).addAttribute("__csrf_token__", session.csrfToken()).build();
        chain.doFilter(withCSRFTokenAttribute, response);
      }
    } catch (MissingDependencyException e) {
      chain.doFilter(request, response);
    }
  }

  /**
   * <p>
   * Instantiate the filter.
   * </p>
   *
   * @param cookieName the name of the cookie that must be validated on every invocation
   */
  protected CookieSessionCSRFFilter(HttpCookies cookies, String cookieName,
                                    HttpRequests requests) {
    this.requests = requests;
    this.cookies = cookies;
    this.cookieName = cookieName;
  }
}
