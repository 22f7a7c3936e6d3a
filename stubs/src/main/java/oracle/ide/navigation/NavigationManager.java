// Stand-in for the IDE host's API: NavigationManager.
package oracle.ide.navigation;

public class NavigationManager {
}
