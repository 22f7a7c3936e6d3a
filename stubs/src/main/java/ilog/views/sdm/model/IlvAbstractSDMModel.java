// Stand-in for the diagram library's abstract SDM model (ilog.views.sdm.model): listeners, ids and node properties in memory.
package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of a model whose objects are IlvSDMNode and IlvSDMLink objects. The subclass keeps the
 * objects: it stores them in addObjectImpl and returns them from getObjects. This base reads and
 * writes ids and properties on the objects themselves and tells the listeners.
 */
public abstract class IlvAbstractSDMModel implements IlvSDMModel {
  private final List<SDMModelListener> modelListeners = new CopyOnWriteArrayList<SDMModelListener>();
  private final List<SDMPropertyChangeListener> propertyListeners =
    new CopyOnWriteArrayList<SDMPropertyChangeListener>();
  private boolean editable;
  private boolean adjusting;

  public IlvAbstractSDMModel() {
  }

  public abstract Enumeration getObjects();

  /** The object with the id, searched among getObjects(). */
  public Object getObject(String id) {
    Enumeration e = getObjects();
    while (e != null && e.hasMoreElements()) {
      Object o = e.nextElement();
      if (id != null && id.equals(getID(o)))
        return o;
    }
    return null;
  }

  public final String getID(Object object) {
    return getIDImpl(object);
  }

  public final void setID(Object object, String id) {
    setIDImpl(object, id);
  }

  protected String getIDImpl(Object object) {
    return object instanceof IlvSDMNode ? ((IlvSDMNode) object).getID() : null;
  }

  protected void setIDImpl(Object object, String id) {
    if (object instanceof IlvMutableSDMNode)
      ((IlvMutableSDMNode) object).setID(id);
  }

  /** A fresh id; the requested one when no other object has it. */
  public String allocID(String id) {
    String candidate = id;
    for (int i = 1; candidate == null || getObject(candidate) != null; i++)
      candidate = (id == null ? "id" : id) + "_" + i;
    return candidate;
  }

  public String getTag(Object object) {
    return object instanceof IlvSDMNode ? ((IlvSDMNode) object).getTag() : null;
  }

  public boolean isLink(Object object) {
    return object instanceof IlvSDMLink;
  }

  public Object getFrom(Object link) {
    return link instanceof IlvSDMLink ? ((IlvSDMLink) link).getFrom() : null;
  }

  public Object getTo(Object link) {
    return link instanceof IlvSDMLink ? ((IlvSDMLink) link).getTo() : null;
  }

  public void setFrom(Object link, Object node) {
    ((IlvMutableSDMLink) link).setFrom((IlvSDMNode) node);
    fireLinkSourceChanged(link);
  }

  public void setTo(Object link, Object node) {
    ((IlvMutableSDMLink) link).setTo((IlvSDMNode) node);
    fireLinkDestinationChanged(link);
  }

  public Enumeration getChildren(Object object) {
    Enumeration children = object instanceof IlvSDMNode ? ((IlvSDMNode) object).getChildren() : null;
    return children != null ? children : Collections.enumeration(Collections.emptyList());
  }

  public Object getParent(Object object) {
    return object instanceof IlvSDMNode ? ((IlvSDMNode) object).getParent() : null;
  }

  public Object getObjectProperty(Object object, String property) {
    return object instanceof IlvSDMNode ? ((IlvSDMNode) object).getProperty(property) : null;
  }

  /** Sets the property on the object and tells the listeners of it. */
  public void setObjectProperty(Object object, String property, Object value) {
    Object old = getObjectProperty(object, property);
    if (object instanceof IlvMutableSDMNode)
      ((IlvMutableSDMNode) object).setProperty(property, value);
    firePropertyChanged(object, property, old, value);
  }

  public String[] getObjectPropertyNames(Object object) {
    return object instanceof IlvSDMNode ? ((IlvSDMNode) object).getPropertyNames() : new String[0];
  }

  /** Stores the object through addObjectImpl; the subclass tells the listeners. */
  public void addObject(Object object, Object parent, Object before) {
    addObjectImpl(object, parent, before);
  }

  /** Where the subclass stores an added object. */
  protected void addObjectImpl(Object object, Object parent, Object before) {
    if (parent instanceof IlvMutableSDMNode && object instanceof IlvMutableSDMNode)
      ((IlvMutableSDMNode) parent).addChild((IlvMutableSDMNode) object, (IlvMutableSDMNode) before);
  }

  /** Detaches the object from its parent; the subclass drops it from its store and tells the listeners. */
  public void removeObject(Object object) {
    Object parent = getParent(object);
    if (parent instanceof IlvMutableSDMNode && object instanceof IlvMutableSDMNode)
      ((IlvMutableSDMNode) parent).removeChild((IlvMutableSDMNode) object);
  }

  public Object createNode(String tag) {
    return new IlvDefaultSDMNode(tag);
  }

  public Object createLink(String tag) {
    return new IlvDefaultSDMLink(tag);
  }

  /** Removes every top-level object. */
  public void clear() {
    Enumeration e = getObjects();
    while (e != null && e.hasMoreElements())
      removeObject(e.nextElement());
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isAdjusting() {
    return adjusting;
  }

  public void setAdjusting(boolean adjusting) {
    boolean was = this.adjusting;
    this.adjusting = adjusting;
    if (was && !adjusting)
      fireAdjustmentFinished();
  }

  // ---- listeners

  public void addSDMModelListener(SDMModelListener listener) {
    if (!modelListeners.contains(listener))
      modelListeners.add(listener);
  }

  public void removeSDMModelListener(SDMModelListener listener) {
    modelListeners.remove(listener);
  }

  public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    if (!propertyListeners.contains(listener))
      propertyListeners.add(listener);
  }

  public void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    propertyListeners.remove(listener);
  }

  public void fireObjectAdded(Object object) {
    SDMModelEvent e = new SDMModelEvent(this, object);
    for (SDMModelListener l : modelListeners)
      l.objectAdded(e);
  }

  public void fireObjectRemoved(Object object) {
    SDMModelEvent e = new SDMModelEvent(this, object);
    for (SDMModelListener l : modelListeners)
      l.objectRemoved(e);
  }

  public void fireLinkSourceChanged(Object link) {
    SDMModelEvent e = new SDMModelEvent(this, link);
    for (SDMModelListener l : modelListeners)
      l.linkSourceChanged(e);
  }

  public void fireLinkDestinationChanged(Object link) {
    SDMModelEvent e = new SDMModelEvent(this, link);
    for (SDMModelListener l : modelListeners)
      l.linkDestinationChanged(e);
  }

  /** Tells the listeners that the object changed as a whole, or the whole model when it is null. */
  public void fireDataChanged(Object object) {
    SDMModelEvent e = new SDMModelEvent(this, object);
    for (SDMModelListener l : modelListeners)
      l.dataChanged(e);
  }

  public void fireAdjustmentFinished() {
    SDMModelEvent e = new SDMModelEvent(this, null);
    for (SDMModelListener l : modelListeners)
      l.adjustmentFinished(e);
  }

  /** Tells the property listeners of the change. */
  public void firePropertyChanged(Object object, String property, Object oldValue, Object newValue) {
    SDMPropertyChangeEvent e = new SDMPropertyChangeEvent(this, object, property, oldValue, newValue);
    for (SDMPropertyChangeListener l : propertyListeners)
      l.propertyChanged(e);
  }
}
