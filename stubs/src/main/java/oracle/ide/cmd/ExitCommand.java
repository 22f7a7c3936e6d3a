// Stand-in for the IDE host's API: the host's exit; it asks the shutdown hooks first.
package oracle.ide.cmd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExitCommand {
  private static final List<ShutdownHook> hooks = new CopyOnWriteArrayList<ShutdownHook>();

  private ExitCommand() {
  }

  public static void addShutdownHook(ShutdownHook hook) {
    hooks.add(hook);
  }

  /** Runs the hooks' shutdown when every hook agrees; false when one refuses. */
  public static boolean exit() {
    for (ShutdownHook hook : hooks) {
      if (!hook.canShutdown()) {
        return false;
      }
    }
    for (ShutdownHook hook : hooks) {
      hook.shutdown();
    }
    return true;
  }
}
