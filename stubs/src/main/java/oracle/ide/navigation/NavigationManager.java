// Stand-in for the IDE host's API: the navigation point classes registered for editor classes.
package oracle.ide.navigation;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavigationManager {
  private static final NavigationManager instance = new NavigationManager();
  private final Map<Class<?>, Class<?>> points = new LinkedHashMap<Class<?>, Class<?>>();

  public static NavigationManager getNavigationManager() {
    return instance;
  }

  public synchronized void registerEditorNavigationPoint(Class pointClass, Class editorClass) {
    points.put(editorClass, pointClass);
  }

  /** The navigation point class registered for the editor class or its nearest superclass. */
  public synchronized Class<?> getNavigationPointClass(Class<?> editorClass) {
    for (Class<?> c = editorClass; c != null; c = c.getSuperclass()) {
      if (points.containsKey(c)) {
        return points.get(c);
      }
    }
    return null;
  }
}
