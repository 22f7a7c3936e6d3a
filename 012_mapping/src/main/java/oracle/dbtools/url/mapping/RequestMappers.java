package oracle.dbtools.url.mapping;

import java.net.URI;

/**
 * An interface representing a source of mappings factories.
 * 
 * <p>
 * A variety of request mapper factories (and related implementations) may be obtained from an
 * instance of the interface.
 * </p>
 * 
 */
public interface RequestMappers
{

  /**
   * The mapper for the empty base path, which is the "*" route.
   */
  RequestMapper anyPath();

  RequestMapper basePath(String basePath);

  /**
   * Matches host and port, then the URL's base path if it has one.
   */
  RequestMapper baseUrl(URI baseUrl);

  /**
   * The child is checked under the parent. The parent must not be a PL/SQL mapper.
   */
  RequestMapper compose(RequestMapper parent, RequestMapper child);

  /**
   * Indicates if a mapper matches a PLSQL dispatch request.
   * 
   * @param mapper
   *          mapper that may match a PLSQL request
   * @return {@code true} if the mapping matches a PSQL request
   */
  boolean isPLSQLMapper(RequestMapper mapper);

  /**
   * A PL/SQL mapper composed under the parent.
   */
  RequestMapper plsql(RequestMapper parent);

  @Deprecated
  RequestMapper regex(String pattern);

  /**
   * Obtains a mapping factory for http requests to a particular target.
   * 
   * @param host
   *          Host name of request target.
   * @param port
   *          Port of request target.
   * @return factory for generate request mappers for http requests to the target
   */
  RequestMapper serverName(String host, int port);

}
