// Stand-in for the IDE host's API: the property inspector window: it follows the active view and
// its selection and shows the inspectable of it (for a diagram, the one its inspector plugin gives).
package oracle.ideimpl.inspector;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.PropertyModelUpdateEvent;
import oracle.bali.inspector.UpdateType;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.inspector.DefaultInspectorPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.Layout;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.Inspectable2;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.inspector.PropertyInspector;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionListener;

public class InspectorWindowImpl extends DockableWindow {
  private final JPanel gui = new JPanel(new BorderLayout());
  private final JLabel title = new JLabel();
  private final JButton edit = new JButton("Edit...");
  private final PropertyInspector inspector = new PropertyInspector();
  private View view;
  private boolean refreshing;
  private final ViewSelectionListener selectionListener = e -> inspect(e.getView());
  /** A change of a diagram object's property (its place aside) shows the values anew, once per burst of changes. */
  private final SDMPropertyChangeListener changeListener = e -> {
    if (!"x".equals(e.getPropertyName()) && !"y".equals(e.getPropertyName()) && !refreshing) {
      refreshing = true;
      SwingUtilities.invokeLater(() -> {
        refreshing = false;
        inspect(view);
      });
    }
  };
  private IlvSDMModel listened;
  private Inspectable inspectable;

  public InspectorWindowImpl(String id) {
    super(id);
    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
    top.add(title);
    top.add(edit);
    edit.setVisible(false);
    edit.addActionListener(e -> {
      if (inspectable instanceof Inspectable2) {
        ((Inspectable2)inspectable).showCustomDialog(gui);
        inspect(view);
      }
    });
    gui.add(top, BorderLayout.NORTH);
    gui.add(inspector, BorderLayout.CENTER);
    Ide.getMainWindow().addActiveViewListener(e -> follow(e.getNewView()));
    follow(Ide.getMainWindow().getActiveView());
  }

  public Component getGUI() {
    return gui;
  }

  public String getTabName() {
    return "Properties";
  }

  public int getDockPosition() {
    return javax.swing.SwingConstants.RIGHT;
  }

  public int getDefaultVisibility(Layout layout) {
    return Boolean.parseBoolean(layout.getProperty("Layout.ShowInspector", "false")) ? VISIBLE : 0;
  }

  private void follow(View newView) {
    if (newView == this || newView == view) {
      return;
    }
    if (view != null) {
      view.removeViewSelectionListener(selectionListener);
    }
    view = newView;
    if (view != null) {
      view.addViewSelectionListener(selectionListener);
    }
    if (listened != null) {
      listened.removeSDMPropertyChangeListener(changeListener);
    }
    IlvSDMEngine engine =
      view instanceof DiagramView ? SDMDiagramContextUtil.getSDMEngine(((DiagramView)view).getActiveManagerView()) : null;
    listened = engine == null ? null : engine.getModel();
    if (listened != null) {
      listened.addSDMPropertyChangeListener(changeListener);
    }
    inspect(view);
  }

  /**
   * Shows the inspectable of the view's selection (its context for no event); nothing when there
   * is no active view. A diagram view is set in the inspected context as
   * oracle.diagram.inspector.ActiveInspectedView.
   */
  private void inspect(View v) {
    Context context = v == null ? null : new Context(v.getContext(null));
    if (v instanceof DiagramView) {
      context.setProperty("oracle.diagram.inspector.ActiveInspectedView", v);
    }
    DiagramContext diagram =
      v instanceof DiagramView ? DiagramContext.getDiagramContext(((DiagramView)v).getActiveManagerView()) : null;
    DefaultInspectorPlugin plugin = diagram == null ? null : diagram.getPlugin(DefaultInspectorPlugin.class);
    inspectable = v == null ? null
                  : plugin != null ? plugin.getInspectable(context) : InspectorFactory.getInstance().getInspectable(context);
    PropertyModel model = inspectable == null ? null : inspectable.getPropertyModel();
    inspector.setPropertyModel(model);
    title.setText(model == null ? "" : model.getTargetDisplayName());
    edit.setVisible(inspectable instanceof Inspectable2 && ((Inspectable2)inspectable).hasCustomDialog());
    if (edit.isVisible()) {
      edit.setIcon(((Inspectable2)inspectable).getCustomDialogIcon());
      edit.setToolTipText(((Inspectable2)inspectable).getCustomDialogToolTipText());
    }
  }

  /** Renews the values shown, or everything for UPDATE_ALL. */
  public void updatePropertyInspector(PropertyModelUpdateEvent event) {
    if (event.getUpdateType() == UpdateType.UPDATE_VALUES_ONLY || view == null) {
      inspector.updatePropertyEditors(inspector.getPropertyModel());
    } else {
      inspect(view);
    }
  }
}
