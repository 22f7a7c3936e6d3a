/*
 * Matches a request only when the inherited any-route pattern matches it and PLSQLRequests also
 * accepts it. The no-argument constructor leaves the base path empty.
 */
package oracle.dbtools.url.mapping;

import javax.servlet.ServletRequest;

import oracle.dbtools.http.plsql.PLSQLRequests;

public class PLSQLMapper
  extends RequestMapperBase
{

  PLSQLMapper() {
  }

  @Override
  public boolean matches(ServletRequest request) {
    return super.matches(request) && PLSQLRequests.matches(request);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("PLSQLMapper");
    return builder.toString();
  }

}
