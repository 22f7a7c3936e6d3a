// Stand-in for the diagram library's SDM model (ilog.views.sdm): nodes, links and their properties.
package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

/**
 * The data shown by an SDM engine: objects (nodes and links) with a tag, an id and named
 * properties. Listeners hear of added and removed objects and of property changes.
 */
public interface IlvSDMModel {
  /** The top-level objects; null or empty when there are none. */
  Enumeration getObjects();

  Object getObject(String id);

  String getID(Object object);

  void setID(Object object, String id);

  String getTag(Object object);

  boolean isLink(Object object);

  Object getFrom(Object link);

  Object getTo(Object link);

  void setFrom(Object link, Object node);

  void setTo(Object link, Object node);

  Enumeration getChildren(Object object);

  Object getParent(Object object);

  Object getObjectProperty(Object object, String property);

  void setObjectProperty(Object object, String property, Object value);

  String[] getObjectPropertyNames(Object object);

  /** Adds the object under the parent (null: at top level) before the sibling (null: at the end). */
  void addObject(Object object, Object parent, Object before);

  void removeObject(Object object);

  Object createNode(String tag);

  Object createLink(String tag);

  void clear();

  boolean isEditable();

  void setEditable(boolean editable);

  boolean isAdjusting();

  /** Listeners hear adjustmentFinished when adjusting is switched off. */
  void setAdjusting(boolean adjusting);

  void addSDMModelListener(SDMModelListener listener);

  void removeSDMModelListener(SDMModelListener listener);

  void addSDMPropertyChangeListener(SDMPropertyChangeListener listener);

  void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener);
}
