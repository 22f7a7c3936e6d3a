// Stand-in for the IDE's diagram framework: a diagram: its IDE context, its diagram context and the manager view showing it.
package oracle.diagram.core.editor;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.interaction.SelectionChangeNotificationPlugin;
import oracle.diagram.core.manager.CoreGrapher;
import oracle.diagram.core.plugin.PluginUtil;
import oracle.diagram.framework.action.Actions;
import oracle.diagram.framework.menu.DiagramContextMenuPlugin;
import oracle.diagram.framework.readonly.DiagramReadOnlyPlugin;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;

/**
 * open() finds the graph system for the IDE context (findOrCreateGraphSystemFromContext), takes its
 * manager and shows it in a manager view with a select interactor. Selection changes of the
 * manager go to every plugin that is a SelectionChangeNotificationPlugin.
 */
public class Diagram {
  private final DiagramContext diagramContext = new DiagramContext(this);
  private Context context;
  private Object graphSystem;
  private final ChangeListener selectionListener = new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      for (Object p : diagramContext.getPlugins())
        if (p instanceof SelectionChangeNotificationPlugin)
          ((SelectionChangeNotificationPlugin) p).selectionChanged(diagramContext);
    }
  };

  public Diagram() {
  }

  public DiagramContext getDiagramContext() {
    return diagramContext;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public Object getGraphSystem() {
    return graphSystem;
  }

  public boolean isOpen() {
    return diagramContext.getManagerView() != null;
  }

  public void open() {
    try {
      graphSystem = findOrCreateGraphSystemFromContext(context);
    } catch (Exception e) {
      throw new IllegalStateException("Cannot open the diagram", e);
    }
    IlvManager manager = getManager(graphSystem);
    IlvManagerView view = createManagerView(manager);
    diagramContext.setManagerView(view);
    manager.addSelectionListener(selectionListener);
  }

  public void close() {
    IlvManagerView view = diagramContext.getManagerView();
    if (view == null)
      return;
    view.getManager().removeSelectionListener(selectionListener);
    view.setManager(null);
    diagramContext.setManagerView(null);
  }

  /** The graph system shown for the context: here a new grapher. */
  protected Object findOrCreateGraphSystemFromContext(Context ctx) throws Exception {
    return new CoreGrapher();
  }

  /** The manager of the graph system. */
  protected IlvManager getManager(Object graphSystem) {
    return (IlvManager) graphSystem;
  }

  /**
   * A view of the manager with a select interactor: a popup trigger shows the diagram's context
   * menu, a double click on the selection runs the edit-properties action, and nothing moves while
   * the diagram is read-only.
   */
  protected IlvManagerView createManagerView(IlvManager manager) {
    IlvManagerView view = new IlvManagerView(manager);
    view.pushInteractor(new IlvSelectInteractor() {
      @Override
      protected void processMouseEvent(MouseEvent event) {
        DiagramReadOnlyPlugin ro = diagramContext.getPlugin(DiagramReadOnlyPlugin.class);
        setMoveAllowed(ro == null || !ro.isReadOnly());
        super.processMouseEvent(event);
        if (event.isPopupTrigger()) {
          DiagramContextMenuPlugin menu = PluginUtil.getPlugin(diagramContext, DiagramContextMenuPlugin.class);
          if (menu != null)
            menu.showContextMenu(event);
        } else if (event.getID() == MouseEvent.MOUSE_CLICKED && event.getClickCount() == 2
                   && SwingUtilities.isLeftMouseButton(event) && getManager().getSelectedObjectsCount() > 0
                   && context != null) {
          IdeAction.find(Actions.CMD_EDIT_PROPERTIES).performAction(context);
        }
      }
    });
    return view;
  }
}
