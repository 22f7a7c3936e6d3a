// Stand-in for the IDE host's API: the change a Subject sends to its observers.
package oracle.ide.model;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateMessage {
  public static final int OBJECT_OPENED = 1;
  public static final int OBJECT_CLOSED = 2;
  public static final int OBJECT_SAVED = 3;
  public static final int OBJECT_RENAMED = 4;
  public static final int CONTENT_MODIFIED = 5;
  public static final int CHILD_ADDED = 6;
  public static final int CHILD_REMOVED = 7;
  public static final int STRUCTURE_CHANGED = 8;
  public static final int PROPERTY_CHANGED = 9;

  private final int id;
  private final Object source;
  private final List<Element> added = new ArrayList<Element>();
  private final List<Element> removed = new ArrayList<Element>();
  private final Map<String, Object> properties = new HashMap<String, Object>();
  private PropertyChangeEvent[] changes;

  public UpdateMessage(int id, Object source) {
    this.id = id;
    this.source = source;
  }

  public int getMessageID() {
    return id;
  }

  public Object getSource() {
    return source;
  }

  /** The elements added (a raw list: callers read it as a list of Element or of Object). */
  public List getAddObjects() {
    return Collections.unmodifiableList(added);
  }

  /** The elements removed (a raw list, as getAddObjects). */
  public List getRemoveObjects() {
    return Collections.unmodifiableList(removed);
  }

  public PropertyChangeEvent[] getPropertyChanges() {
    return changes;
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  private static void fire(Subject subject, UpdateMessage message) {
    subject.notifyObservers(subject, message);
  }

  public static void fireChildAdded(Subject subject, Element child) {
    fireChildrenAdded(subject, Collections.singletonList(child));
  }

  public static void fireChildrenAdded(Subject subject, List<? extends Element> children) {
    UpdateMessage message = new UpdateMessage(CHILD_ADDED, subject);
    message.added.addAll(children);
    fire(subject, message);
  }

  public static void fireChildRemoved(Subject subject, Element child) {
    UpdateMessage message = new UpdateMessage(CHILD_REMOVED, subject);
    message.removed.add(child);
    fire(subject, message);
  }

  public static void fireObjectClosed(Subject subject) {
    fire(subject, new UpdateMessage(OBJECT_CLOSED, subject));
  }

  public static void fireObjectOpened(Subject subject) {
    fire(subject, new UpdateMessage(OBJECT_OPENED, subject));
  }

  public static void fireObjectRenamed(Subject subject) {
    fire(subject, new UpdateMessage(OBJECT_RENAMED, subject));
  }

  public static void fireStructureChanged(Subject subject) {
    fire(subject, new UpdateMessage(STRUCTURE_CHANGED, subject));
  }

  public static void firePropertiesChanged(Subject subject, PropertyChangeEvent[] events, Object data) {
    UpdateMessage message = new UpdateMessage(PROPERTY_CHANGED, subject);
    message.changes = events;
    message.setProperty("data", data);
    fire(subject, message);
  }
}
