// Stand-in for the IDE's diagram framework: plugin look-up.
package oracle.diagram.core.plugin;

import oracle.diagram.core.context.DiagramContext;

public final class PluginUtil {
  private PluginUtil() {
  }

  /** The plugin registered under the type, or null when there is no context or no such plugin. */
  public static <T> T getPlugin(DiagramContext context, Class<T> type) {
    return context == null ? null : context.getPlugin(type);
  }
}
