// Stand-in for the IDE host's API: NavigationPointEvent.
package oracle.ide.navigation;

public class NavigationPointEvent extends java.util.EventObject {
  public NavigationPointEvent(Object source) {
    super(source);
  }
}
