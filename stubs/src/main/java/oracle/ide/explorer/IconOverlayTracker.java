// Stand-in for the IDE host's API: keeps the elements whose icon overlays are up to date and
// repaints them.
package oracle.ide.explorer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import oracle.ide.Ide;
import oracle.ide.model.Element;

public class IconOverlayTracker {
  private final Set<Element> validated = Collections.newSetFromMap(new WeakHashMap<Element, Boolean>());

  public synchronized void validateOverlay(Element element) {
    validated.add(element);
  }

  public synchronized boolean isValidated(Element element) {
    return validated.contains(element);
  }

  public void repaintOverlays() {
    Ide.getMainWindow().repaint();
  }
}
