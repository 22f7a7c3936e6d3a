// Stand-in for the IDE host's API: keeps a dialog's size in the preferences under a key.
package oracle.ide.dialogs;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;

public final class DialogSizeKeeper {
  private static final String KEY = "oracle.ide.dialogs.DialogSizeKeeper";

  private DialogSizeKeeper() {
  }

  /** Gives the window the size kept under the key and keeps its new sizes there. */
  public static void attachToComponent(final Window window, final String key) {
    final HashStructure sizes = Preferences.getPreferences().getProperties().getOrCreateHashStructure(KEY);
    int w = sizes.getInt(key + ".width", -1);
    int h = sizes.getInt(key + ".height", -1);
    if (w > 0 && h > 0) {
      window.setSize(w, h);
    }
    window.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        sizes.putInt(key + ".width", window.getWidth());
        sizes.putInt(key + ".height", window.getHeight());
      }
    });
  }
}
