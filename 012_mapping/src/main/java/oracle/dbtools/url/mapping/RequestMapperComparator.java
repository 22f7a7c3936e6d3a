/*
 * Orders request mappers by the priority that PriorityComparator gives their classes. Only when
 * those tie does it compare their route patterns.
 */
package oracle.dbtools.url.mapping;

import java.util.Comparator;

import oracle.dbtools.http.routes.RoutePattern;
import oracle.dbtools.plugin.api.di.PriorityComparator;

public class RequestMapperComparator
  implements Comparator<RequestMapper>
{

  RequestMapperComparator() {
  }

  @Override
  public int compare(RequestMapper o1, RequestMapper o2) {
    int diff = byPriority.compare(o1.getClass(), o2.getClass());

    // Mappers of the same class always tie here, so the patterns alone decide their order.
    if ( diff == 0 ) {
      RoutePattern pattern1 = o1.pathPattern();
      RoutePattern pattern2 = o2.pathPattern();
      diff = pattern1.compareTo(pattern2);
    }

    return diff;
  }

  private final PriorityComparator byPriority = new PriorityComparator();

}
