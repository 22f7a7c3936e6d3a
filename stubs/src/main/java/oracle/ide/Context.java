// Stand-in for the IDE host's API: what a command acts on: the view, the node, the selection and
// named properties.
package oracle.ide;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.view.View;

public class Context {
  private View view;
  private Node node;
  private Node project;
  private Element[] selection;
  private EventObject event;
  private final Map<String, Object> properties = new HashMap<String, Object>();

  public Context() {
  }

  public Context(View view) {
    this.view = view;
  }

  public Context(Context other) {
    if (other != null) {
      view = other.view;
      node = other.node;
      project = other.project;
      selection = other.selection == null ? null : other.selection.clone();
      event = other.event;
      properties.putAll(other.properties);
    }
  }

  public static Context newIdeContext(Node node) {
    Context context = new Context();
    context.setNode(node);
    context.setSelection(node == null ? new Element[0] : new Element[] { node });
    return context;
  }

  public static Context newIdeContext(View view) {
    return view == null ? new Context() : new Context(view.getContext());
  }

  public View getView() {
    return view;
  }

  public void setView(View view) {
    this.view = view;
  }

  public Node getNode() {
    return node;
  }

  public void setNode(Node node) {
    this.node = node;
  }

  public Node getProject() {
    return project;
  }

  public void setProject(Node project) {
    this.project = project;
  }

  /** The first selected element, or the node when nothing is selected. */
  public Element getElement() {
    return selection != null && selection.length > 0 ? selection[0] : node;
  }

  public Element[] getSelection() {
    return selection == null ? new Element[0] : selection;
  }

  public void setSelection(Element[] selection) {
    this.selection = selection;
  }

  /** The event that made this context, or null. */
  public EventObject getEvent() {
    return event;
  }

  public void setEvent(EventObject event) {
    this.event = event;
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public Object getProperty(String key, Object defaultValue) {
    return properties.containsKey(key) ? properties.get(key) : defaultValue;
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }
}
