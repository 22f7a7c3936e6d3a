// Stand-in for the IDE host's API: sets up and activates the layout an editor prefers.
package oracle.ide.layout;

import java.util.EventListener;

public interface PreferredLayoutListener extends EventListener {
  /** Once, when the layout is first made. */
  void onInitializeLayout(PreferredLayoutEvent event);

  /** Each time an editor using the layout is activated. */
  void onPreferredLayoutActivate(PreferredLayoutEvent event);
}
