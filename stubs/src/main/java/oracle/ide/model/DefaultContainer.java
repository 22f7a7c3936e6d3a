// Stand-in for the IDE host's API: a node that holds child elements.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultContainer extends Node {
  /** The children; hold its lock while changing it directly. */
  protected final List<Element> _children = new ArrayList<Element>();

  public DefaultContainer() {
  }

  public DefaultContainer(URL url) {
    super(url);
  }

  public boolean mayHaveChildren() {
    return true;
  }

  public Iterator<Element> getChildren() {
    synchronized (_children) {
      return new ArrayList<Element>(_children).iterator();
    }
  }

  public boolean add(Element child) {
    return add(child, true);
  }

  public boolean add(Element child, boolean notify) {
    synchronized (_children) {
      if (_children.contains(child)) {
        return false;
      }
      _children.add(child);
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
    synchronized (_children) {
      removed = _children.remove(child);
    }
    if (removed && notify) {
      UpdateMessage.fireChildRemoved(this, child);
    }
    return removed;
  }

  public int size() {
    synchronized (_children) {
      return _children.size();
    }
  }
}
