package oracle.dbtools.url.mapping;

import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.routes.RoutePatternMatch;
import oracle.dbtools.plugin.api.di.annotations.Priority;

/**
 * Matches the requests whose full URL (with the query string, if any) the regular expression
 * finds a match in; use {@code ^} and {@code $} to match the whole URL. The request is left as it
 * is.
 */
@Priority(1)
class RegExMapper
  extends RequestMapperBase
{

  RegExMapper(String pattern) {
    super(new RegExPattern(pattern));
  }

  @Override
  public HttpServletRequest modified(ServletRequest request) {
    return (HttpServletRequest) request;
  }

  private static final class RegExPattern
    extends RequestPattern
  {

    RegExPattern(String regex) {
      super(regex);
      this.regex = Pattern.compile(regex);
    }

    @Override
    public RoutePatternMatch matches(HttpServletRequest request) {
      StringBuffer url = request.getRequestURL();
      String query = request.getQueryString();
      if ( query != null ) {
        url.append('?').append(query);
      }
      return regex.matcher(url).find() ? match() : null;
    }

    @Override
    public int specificity() {
      return 0;
    }

    private final Pattern regex;

  }

}
