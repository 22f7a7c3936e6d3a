// Stand-in for the IDE host's API: the context menu listeners the extensions declare under tags.
package oracle.ide.controller;

import java.util.HashMap;
import java.util.Map;

public class ContextMenuListenersHook {
  /** The name under which the hook is kept in the ExtensionRegistry. */
  public static final String ELEMENT = "context-menu-listeners";

  private final Map<String, ContextMenuListener> listeners = new HashMap<String, ContextMenuListener>();

  public synchronized void addListener(String tag, ContextMenuListener listener) {
    listeners.put(tag, listener);
  }

  /** The listener declared under the tag, or null. */
  public synchronized ContextMenuListener getListener(String tag) {
    return listeners.get(tag);
  }
}
