// Stand-in for the IDE host's API: a document of the IDE, named by a URL, that is opened, saved and
// closed and tells its observers of changes.
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.ide.net.URLFileSystem;

public class Node implements Element, Subject, Dirtyable {
  private URL url;
  private boolean open;
  private boolean dirty;
  private boolean saved;
  private final ElementAttributes attributes = new ElementAttributes();
  private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
  private final List<NodeListener> nodeListeners = new CopyOnWriteArrayList<NodeListener>();

  public Node() {
  }

  public Node(URL url) {
    this.url = url;
    NodeFactory.moved(this, null, url);
  }

  public URL getURL() {
    return url;
  }

  public void setURL(URL newURL) {
    URL old = url;
    url = newURL;
    NodeFactory.moved(this, old, newURL);
  }

  public Object getData() {
    return this;
  }

  public String getShortLabel() {
    if (url == null) {
      return null;
    }
    String name = URLFileSystem.getFileName(url);
    return name != null ? name : url.getPath();
  }

  public String getLongLabel() {
    return url == null ? getShortLabel() : URLFileSystem.getPlatformPathName(url);
  }

  public String getToolTipText() {
    return getLongLabel();
  }

  public Icon getIcon() {
    return null;
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Iterator<Element> getChildren() {
    return null;
  }

  public ElementAttributes getAttributes() {
    return attributes;
  }

  /** Moves the node to the URL and tells its observers. */
  public void rename(URL newURL) {
    setURL(newURL);
    notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
  }

  public boolean isOpen() {
    return open;
  }

  /** A node is new until it was saved or found in its URL's file system. */
  public boolean isNew() {
    return !saved && (url == null || !URLFileSystem.exists(url));
  }

  public boolean isReadOnly() {
    return attributes.isSet(ElementAttributes.READ_ONLY);
  }

  public void open() throws IOException {
    if (!open) {
      openImpl();
      open = true;
      for (NodeListener l : nodeListeners) {
        l.nodeOpened(new NodeEvent(this));
      }
      UpdateMessage.fireObjectOpened(this);
    }
  }

  public void ensureOpen() {
    try {
      open();
    } catch (IOException e) {
      Logger.getLogger(Node.class.getName()).log(Level.WARNING, e.getMessage(), e);
    }
  }

  public void save() throws IOException {
    saveImpl();
    saved = true;
    markDirty(false);
    for (NodeListener l : nodeListeners) {
      l.nodeSaved(new NodeEvent(this));
    }
  }

  public void revert() throws IOException {
    revertImpl();
    markDirty(false);
  }

  public void close() throws IOException {
    if (open) {
      closeImpl();
      open = false;
      for (NodeListener l : nodeListeners) {
        l.nodeClosed(new NodeEvent(this));
      }
      UpdateMessage.fireObjectClosed(this);
    }
  }

  protected void openImpl() throws IOException {
  }

  protected void saveImpl() throws IOException {
  }

  protected void revertImpl() throws IOException {
  }

  protected void closeImpl() throws IOException {
  }

  public boolean isDirty() {
    return dirty;
  }

  public void markDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public void addNodeListener(NodeListener listener) {
    nodeListeners.add(listener);
  }

  public void removeNodeListener(NodeListener listener) {
    nodeListeners.remove(listener);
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

  public String toString() {
    return getShortLabel();
  }
}
