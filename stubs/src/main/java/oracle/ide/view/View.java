// Stand-in for the IDE host's API: something the host shows (an editor, a dockable window), with
// its context, controller, selection and listeners.
package oracle.ide.view;

import java.awt.Component;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;

public abstract class View {
  private final List<ViewListener> viewListeners = new CopyOnWriteArrayList<ViewListener>();
  private final List<ViewSelectionListener> selectionListeners = new CopyOnWriteArrayList<ViewSelectionListener>();
  private String id;

  protected View() {
  }

  protected View(String id) {
    this.id = id;
  }

  public String getId() {
    return id != null ? id : getClass().getName();
  }

  public abstract Component getGUI();

  /** A context naming this view. */
  public Context getContext() {
    return new Context(this);
  }

  public Context getContext(EventObject event) {
    Context c = new Context(getContext());
    c.setEvent(event);
    return c;
  }

  public Controller getController() {
    return null;
  }

  public String getTitleName() {
    return getTabName();
  }

  public String getTabName() {
    return getClass().getSimpleName();
  }

  public HelpInfo getHelpInfo() {
    return null;
  }

  public Toolbar getToolbar() {
    return null;
  }

  /** Lays out and repaints the toolbar after its actions' states changed. */
  public static void updateToolbarActions(Toolbar toolbar) {
    if (toolbar != null) {
      toolbar.revalidate();
      toolbar.repaint();
    }
  }

  public boolean isVisible() {
    Component gui = getGUI();
    return gui != null && gui.isShowing();
  }

  /** True while this is the main window's active view. */
  public boolean isActivated() {
    return Ide.getMainWindow().getActiveView() == this;
  }

  /** Makes this the main window's active view. */
  public void activate() {
    Ide.getMainWindow().setActiveView(this);
    ViewEvent event = new ViewEvent(this);
    for (ViewListener l : viewListeners) {
      l.viewActivated(event);
    }
  }

  public void deactivate() {
    ViewEvent event = new ViewEvent(this);
    for (ViewListener l : viewListeners) {
      l.viewDeactivated(event);
    }
  }

  protected void fireViewClosed() {
    ViewEvent event = new ViewEvent(this);
    for (ViewListener l : viewListeners) {
      l.viewClosed(event);
    }
  }

  public void addViewListener(ViewListener listener) {
    if (!viewListeners.contains(listener)) {
      viewListeners.add(listener);
    }
  }

  public void addViewSelectionListener(ViewSelectionListener listener) {
    if (!selectionListeners.contains(listener)) {
      selectionListeners.add(listener);
    }
  }

  public void removeViewSelectionListener(ViewSelectionListener listener) {
    selectionListeners.remove(listener);
  }

  /** Tells the selection listeners the selection of this view's context. */
  public void updateSelection() {
    Element[] selection = getContext().getSelection();
    ViewSelectionEvent event = new ViewSelectionEvent(this, selection);
    for (ViewSelectionListener l : selectionListeners) {
      l.viewSelectionChanged(event);
    }
  }
}
