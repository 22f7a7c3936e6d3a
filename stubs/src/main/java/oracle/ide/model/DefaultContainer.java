// Stand-in for the IDE host's API: a node that holds child elements.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultContainer extends Node {
  private final List<Element> children = new ArrayList<Element>();

  public DefaultContainer() {
  }

  public DefaultContainer(URL url) {
    super(url);
  }

  public boolean mayHaveChildren() {
    return true;
  }

  public Iterator<Element> getChildren() {
    synchronized (children) {
      return new ArrayList<Element>(children).iterator();
    }
  }

  public boolean add(Element child) {
    return add(child, true);
  }

  public boolean add(Element child, boolean notify) {
    synchronized (children) {
      if (children.contains(child)) {
        return false;
      }
      children.add(child);
    }
    if (notify) {
      UpdateMessage.fireChildAdded(this, child);
    }
    return true;
  }

  public boolean remove(Element child) {
    return remove(child, true);
  }

  public boolean remove(Element child, boolean notify) {
    boolean removed;
    synchronized (children) {
      removed = children.remove(child);
    }
    if (removed && notify) {
      UpdateMessage.fireChildRemoved(this, child);
    }
    return removed;
  }

  public boolean containsChild(Element child) {
    synchronized (children) {
      return children.contains(child);
    }
  }

  public int size() {
    synchronized (children) {
      return children.size();
    }
  }
}
