// Stand-in for the IDE host's API: a navigation point changed its description.
package oracle.ide.navigation;

import java.util.EventObject;

public class NavigationPointEvent extends EventObject {
  public NavigationPointEvent(Object navigationPoint) {
    super(navigationPoint);
  }
}
