// Stand-in for the IDE's diagram framework: a diagram's manager view and the plugins installed for it.
package oracle.diagram.core.context;

import ilog.views.IlvManagerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.diagram.core.editor.Diagram;
import oracle.diagram.core.plugin.AbstractPlugin;

/** Plugins are kept by the type they are registered under; one plugin per type. */
public class DiagramContext {
  private static final Map<IlvManagerView, DiagramContext> CONTEXTS =
    Collections.synchronizedMap(new WeakHashMap<IlvManagerView, DiagramContext>());

  private final Diagram diagram;
  private final Map<Class<?>, Object> plugins = new LinkedHashMap<Class<?>, Object>();
  private IlvManagerView managerView;

  public DiagramContext(Diagram diagram) {
    this.diagram = diagram;
  }

  /** The context of the diagram the manager view shows. */
  public static DiagramContext getDiagramContext(IlvManagerView view) {
    return view == null ? null : CONTEXTS.get(view);
  }

  public Diagram getDiagram() {
    return diagram;
  }

  public IlvManagerView getManagerView() {
    return managerView;
  }

  public void setManagerView(IlvManagerView view) {
    if (managerView != null)
      CONTEXTS.remove(managerView);
    managerView = view;
    if (view != null)
      CONTEXTS.put(view, this);
  }

  /** Registers the plugin under the type, replacing the one registered before. */
  public <T> void addPlugin(Class<T> type, T plugin) {
    Object old = plugins.put(type, plugin);
    if (old instanceof AbstractPlugin && old != plugin)
      ((AbstractPlugin) old).uninstall(this);
    if (plugin instanceof AbstractPlugin)
      ((AbstractPlugin) plugin).install(this);
  }

  /** The plugins, each once, in the order they were added. */
  public Collection<Object> getPlugins() {
    return new ArrayList<Object>(new LinkedHashSet<Object>(plugins.values()));
  }

  public <T> T getPlugin(Class<T> type) {
    return type.cast(plugins.get(type));
  }
}
