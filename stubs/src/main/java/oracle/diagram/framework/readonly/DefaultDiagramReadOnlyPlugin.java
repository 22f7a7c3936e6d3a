// Stand-in for the IDE's diagram framework: the default read-only plugin: read-only unless the diagram is writable.
package oracle.diagram.framework.readonly;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.ide.Context;

public class DefaultDiagramReadOnlyPlugin extends AbstractPlugin implements DiagramReadOnlyPlugin {
  public DefaultDiagramReadOnlyPlugin(DiagramContext context) {
    super(context);
  }

  public boolean isReadOnly() {
    return !checkWritableDiagram();
  }

  /** Writable when the node of the diagram's IDE context is not read-only. */
  protected boolean checkWritableDiagram() {
    Context ctx = getDiagramContext().getDiagram().getContext();
    return ctx == null || ctx.getNode() == null || !ctx.getNode().isReadOnly();
  }
}
