// Stand-in for the IDE's diagram framework: the plugin giving the property inspector what to show for a diagram's selection.
package oracle.diagram.framework.inspector;

import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.ide.Context;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.model.Element;

public class DefaultInspectorPlugin extends AbstractPlugin {
  public DefaultInspectorPlugin() {
  }

  /** The inspectable of the single selected element of the context; null for none or several. */
  public Inspectable getInspectable(Context context) {
    if (context == null)
      return null;
    Element[] selection = context.getSelection();
    if (selection == null || selection.length != 1)
      return null;
    return InspectorFactory.getInstance().getInspectable(context, selection[0]);
  }
}
