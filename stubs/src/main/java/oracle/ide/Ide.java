// Stand-in for the IDE host's API: the entry to the host's main window, menus, settings and
// command ids.
package oracle.ide;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Menubar;
import oracle.ide.keyboard.KeyStrokeContextRegistry;

public final class Ide {
  /** Ids below this one belong to the host's own commands (cut 17, copy 18, paste 19, ...). */
  private static final int FIRST_EXTENSION_CMD_ID = 1000;
  private static final Map<String, Integer> cmdIds = new HashMap<String, Integer>();
  private static final Map<Integer, String> cmdNames = new HashMap<Integer, String>();
  private static int nextCmdId = FIRST_EXTENSION_CMD_ID;
  private static volatile IdeMainWindow mainWindow;
  private static Menubar menubar;
  private static IdeSettings settings;
  private static final KeyStrokeContextRegistry keyStrokes = new KeyStrokeContextRegistry();

  private Ide() {
  }

  /** The main window, created (not shown) on first use; it is made on the event thread. */
  public static IdeMainWindow getMainWindow() {
    IdeMainWindow w = mainWindow;
    if (w != null) {
      return w;
    }
    if (SwingUtilities.isEventDispatchThread()) {
      createMainWindow();
    } else {
      try {
        SwingUtilities.invokeAndWait(Ide::createMainWindow);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    return mainWindow;
  }

  private static void createMainWindow() {
    if (mainWindow == null) {
      mainWindow = new IdeMainWindow();
    }
  }

  public static synchronized Menubar getMenubar() {
    if (menubar == null) {
      menubar = new Menubar();
    }
    return menubar;
  }

  public static synchronized IdeSettings getSettings() {
    if (settings == null) {
      settings = new IdeSettings();
    }
    return settings;
  }

  public static KeyStrokeContextRegistry getKeyStrokeContextRegistry() {
    return keyStrokes;
  }

  public static synchronized int findOrCreateCmdID(String name) {
    Integer id = cmdIds.get(name);
    return id != null ? id : createCmdID(name);
  }

  public static synchronized int createCmdID(String name) {
    int id = nextCmdId++;
    cmdIds.put(name, id);
    cmdNames.put(id, name);
    return id;
  }

  /** The id given to the name, or -1 when none was given. */
  public static synchronized int findCmdID(String name) {
    Integer id = cmdIds.get(name);
    return id == null ? -1 : id;
  }

  public static synchronized String findCmdName(int id) {
    return cmdNames.get(id);
  }

  public static String getProgramName() {
    return System.getProperty("ide.program.name", "IDE host");
  }

  public static String getProductVersion() {
    return System.getProperty("ide.product.version", "");
  }

  public static String getUserSettingsDirectory() {
    String dir = System.getProperty("ide.user.dir",
                                    getTrueUserHomeDirectory() + File.separator + ".ide-host");
    return dir.endsWith(File.separator) ? dir : dir + File.separator;
  }

  public static String getTrueUserHomeDirectory() {
    return System.getProperty("user.home");
  }
}
