package oracle.dbtools.url.mapping;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Describes three things:
 * <ul>
 * <li>A request mapper that describes mappings from URLs (and possibly other request
 * characteristics) to dispatch targets</li>
 * <li>Refresh logic to reestablish the mapping if it fails, or otherwise determine if it needs
 * reestablishing</li>
 * <li>Specific cached state used to establish match contexts for a given dispatch</li>
 * </ul>
 * 
 */
public interface URLMapping
  extends Comparable<URLMapping>
{

  /**
   * The shared ordering used by compareTo and by URLMappings. It sorts by mapper, with nulls
   * first.
   */
  Comparator COMPARATOR = new Comparator();

  /**
   * In URLMappingBase, this delegates to COMPARATOR.
   */
  @Override
  int compareTo(URLMapping other);

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException;

  @Override
  public boolean equals(Object obj);

  @Override
  public int hashCode();

  public RequestMapper mapper();

  public Builder modify();

  /**
   * Refresh the mapping.
   * 
   * <p>
   * The mapping may be refreshed for any number of reasons.
   * </p>
   */
  public URLMapping refresh();

  /**
   * Resolves the mapping for a request.
   * 
   * @param request
   *          request from which actual route is be resolved
   * 
   * @return this mapping if already resolved, a replacement mapping if resolution produced a new
   *         one, or {@code null} if the mapping could not be resolved.
   */

  public URLMapping resolve(ServletRequest request)
      throws TargetNotAvailableException;

  @Override
  public String toString();

  static class Comparator
    implements java.util.Comparator<URLMapping>
  {

    @Override
    public int compare(URLMapping o1, URLMapping o2) {
      if ( o1 == null && o2 == null ) {
        return 0;
      }
      else if ( o1 == null && o2 != null ) {
        // A null mapping sorts before any non-null one.
        return -1;
      }
      else if ( o1 != null && o2 == null ) {
        return 1;
      }
      else {
        // Mappings whose mappers have equal class priority and equal patterns compare as 0, even
        // when their targets differ.
        return REQ_MAPPER_COMPARATOR.compare(o1.mapper(), o2.mapper());
      }
    }

    private Comparator() {
    }

    private static final RequestMapperComparator REQ_MAPPER_COMPARATOR = new RequestMapperComparator();

  }

  public static interface Builder {

    public URLMapping build();

    public Builder mapper(RequestMapper mapper);

  }

}
