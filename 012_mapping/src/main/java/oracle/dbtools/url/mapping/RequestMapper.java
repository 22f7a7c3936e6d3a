package oracle.dbtools.url.mapping;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.routes.RoutePattern;

/**
 * Describes the mappings from a request path (and perhaps other characteristics of a
 * request) to zero or many match contexts for a dispatch.
 * 
 *
 */
public interface RequestMapper
{

  /**
   * Passes the request returned by modified(ServletRequest) on down the chain.
   */
  void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws ServletException, IOException;

  /**
   * Returns the request as seen once this mapping has matched. The request is expected to already
   * match.
   */
  HttpServletRequest modified(ServletRequest request);

  /**
   * Compares with another request mapper for equality.
   * 
   * @param obj
   *          request mapper to test equality for
   * @return {@code true} if the other mapper decribes the same request mapping. {code false}
   *         otherwise
   * @see Object#equals(Object)
   * @see #hashCode()
   * @see #matches(ServletRequest)
   */
  @Override
  public abstract boolean equals(Object obj);

  /**
   * Computes a hash code for this mapper.
   * 
   * @return integer hash code value of this mapper.
   * @see #equals(Object)
   * @see #matches(ServletRequest)
   */
  @Override
  public abstract int hashCode();

  /**
   * True if this mapper accepts the request.
   */
  public boolean matches(ServletRequest request);

  /**
   * In RequestMapperBase, equality and hashing depend only on this pattern.
   */
  public RoutePattern pathPattern();

}
