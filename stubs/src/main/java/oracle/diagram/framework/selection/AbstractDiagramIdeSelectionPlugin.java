// Stand-in for the IDE's diagram framework: base of the plugin turning a diagram's selection into the IDE's selection.
package oracle.diagram.framework.selection;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.IdeContextPlugin;
import oracle.diagram.core.interaction.SelectionChangeNotificationPlugin;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * On each selection change the single selected graphic (the manager itself when none or several
 * are selected) is turned into the context's selection and into the inspector's selection (the
 * context property INSPECTOR_SELECTION_PROPERTY); then the view hears of it.
 */
public abstract class AbstractDiagramIdeSelectionPlugin extends AbstractPlugin implements SelectionChangeNotificationPlugin {
  public static final String INSPECTOR_SELECTION_PROPERTY = "oracle.diagram.inspector.InspectorSelectionProperty";

  protected AbstractDiagramIdeSelectionPlugin(DiagramContext context) {
    super(context);
  }

  protected abstract Element[] getGraphicSelection(IlvGraphic graphic);

  protected abstract Element[] getGraphicInspectorSelection(IlvGraphic graphic);

  public void selectionChanged(DiagramContext diagramContext) {
    IlvManagerView view = diagramContext.getManagerView();
    IdeContextPlugin ide = diagramContext.getPlugin(IdeContextPlugin.class);
    if (view == null || ide == null || ide.getContext() == null)
      return;
    IlvManager manager = view.getManager();
    IlvGraphic graphic = manager;
    if (manager.getSelectedObjectsCount() == 1) {
      IlvGraphicEnumeration e = manager.getSelectedObjects();
      graphic = e.nextElement();
    }
    Context context = ide.getContext();
    context.setSelection(getGraphicSelection(graphic));
    context.setProperty(INSPECTOR_SELECTION_PROPERTY, getGraphicInspectorSelection(graphic));
    if (context.getView() != null)
      context.getView().updateSelection();
  }
}
