// Stand-in for the IDE host's API: a view that edits the node of its context, shown in a tab of the
// main window.
package oracle.ide.editor;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.model.Element;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;

public abstract class Editor extends View implements Observer {
  protected Context _context;
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final Map<String, Object> attributes = new HashMap<String, Object>();
  private boolean toolbarVisible;

  protected Editor() {
  }

  public void setContext(Context context) {
    _context = context;
  }

  public Context getContext() {
    return _context != null ? _context : super.getContext();
  }

  public Context getContext(EventObject event) {
    Context c = new Context(getContext());
    c.setEvent(event);
    return c;
  }

  /** Called once the editor has its context, before its GUI is shown. */
  public void open() throws OpenAbortedException {
  }

  /** Called each time the editor's tab is shown. */
  public void editorShown() {
  }

  public void editorHidden() {
  }

  /** Closes the editor; the EditorManager drops its tab. */
  public void close() {
    EditorManager.getEditorManager().editorClosing(this);
    fireViewClosed();
  }

  /** The selection of the editor, as its UI gives it. */
  public Element[] getSelection() {
    return getSelectionFromUI();
  }

  /** The selection of the editor's context; editors whose UI selects other elements override it. */
  protected Element[] getSelectionFromUI() {
    return getContext().getSelection();
  }

  /** Whether the EditorManager shows the editor's toolbar above it. */
  public void setToolbarVisible(boolean visible) {
    toolbarVisible = visible;
  }

  public boolean isToolbarVisible() {
    return toolbarVisible;
  }

  /** A component the EditorManager shows fixed above the editor's GUI (a toolbar); none by default. */
  public Component getFixedTopMargin() {
    return null;
  }

  public View getViewWithoutDecoration() {
    return this;
  }

  public ContextMenuListener getContextMenuListener() {
    return null;
  }

  public String getTabName() {
    return _context != null && _context.getNode() != null ? _context.getNode().getShortLabel() : super.getTabName();
  }

  public void setEditorAttribute(String key, Object value) {
    attributes.put(key, value);
  }

  public Object getEditorAttribute(String key) {
    return attributes.get(key);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changes.removePropertyChangeListener(listener);
  }

  protected void firePropertyChangeEvent(String name, Object oldValue, Object newValue) {
    changes.firePropertyChange(name, oldValue, newValue);
  }

  public void update(Object observed, UpdateMessage change) {
  }
}
