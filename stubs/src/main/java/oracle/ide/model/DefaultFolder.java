// Stand-in for the IDE host's API: an element holding a list of child elements.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultFolder extends DefaultElement implements Subject {
  private final List<Element> children = new ArrayList<Element>();
  private final List<Observer> observers = new ArrayList<Observer>();

  public DefaultFolder() {
  }

  public boolean mayHaveChildren() {
    return true;
  }

  public Iterator<Element> getChildren() {
    return new ArrayList<Element>(children).iterator();
  }

  public boolean add(Element child) {
    return children.add(child);
  }

  public boolean remove(Element child) {
    return children.remove(child);
  }

  public void removeAll() {
    children.clear();
  }

  public int size() {
    return children.size();
  }

  public void attach(Observer observer) {
    if (!observers.contains(observer)) {
      observers.add(observer);
    }
  }

  public void detach(Observer observer) {
    observers.remove(observer);
  }

  public void notifyObservers(Object observed, UpdateMessage change) {
    for (Observer o : new ArrayList<Observer>(observers)) {
      o.update(observed, change);
    }
  }
}
