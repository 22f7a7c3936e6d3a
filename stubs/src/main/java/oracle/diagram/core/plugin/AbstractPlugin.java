// Stand-in for the IDE's diagram framework: base of a diagram plugin, knowing the diagram context it is installed in.
package oracle.diagram.core.plugin;

import oracle.diagram.core.context.DiagramContext;

public abstract class AbstractPlugin {
  private DiagramContext diagramContext;

  protected AbstractPlugin() {
  }

  protected AbstractPlugin(DiagramContext diagramContext) {
    this.diagramContext = diagramContext;
  }

  public DiagramContext getDiagramContext() {
    return diagramContext;
  }

  /** Called when the plugin is added to a diagram context. */
  public void install(DiagramContext context) {
    diagramContext = context;
  }

  /** Called when the plugin is replaced or the diagram closes. */
  public void uninstall(DiagramContext context) {
  }
}
