// Stand-in for the IDE's diagram framework: the selection of parts of graphics (e.g. link handles); the stand-in's graphics have no selectable parts.
package oracle.diagram.framework.selection;

import ilog.views.IlvManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class SubSelectionManager {
  private static final SubSelectionManager INSTANCE = new SubSelectionManager();

  private final Map<IlvManager, Boolean> adjusting = Collections.synchronizedMap(new WeakHashMap<IlvManager, Boolean>());

  public static SubSelectionManager getInstance() {
    return INSTANCE;
  }

  public void setAdjusting(IlvManager manager, boolean value) {
    adjusting.put(manager, value);
  }

  public boolean isAdjusting(IlvManager manager) {
    return Boolean.TRUE.equals(adjusting.get(manager));
  }

  /** Clears the selected parts in the manager; there are none to clear. */
  public void deselectAll(IlvManager manager, boolean redraw) {
    if (redraw)
      manager.reDraw();
  }
}
