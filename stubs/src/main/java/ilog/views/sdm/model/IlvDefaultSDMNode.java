// Stand-in for the diagram library's default SDM node (ilog.views.sdm.model): a tag, an id and properties.
package ilog.views.sdm.model;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class IlvDefaultSDMNode implements IlvMutableSDMNode {
  private String tag;
  private String id;
  private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
  private IlvMutableSDMNode parent;
  private final Vector<IlvMutableSDMNode> children = new Vector<IlvMutableSDMNode>();

  public IlvDefaultSDMNode(String tag) {
    this.tag = tag;
  }

  public IlvDefaultSDMNode(String tag, String id) {
    this.tag = tag;
    this.id = id;
  }

  public String getTag() {
    return tag;
  }

  public String getID() {
    return id;
  }

  public void setID(String id) {
    this.id = id;
  }

  public Object getProperty(String name) {
    return properties.get(name);
  }

  public void setProperty(String name, Object value) {
    if (value == null)
      properties.remove(name);
    else
      properties.put(name, value);
  }

  public String[] getPropertyNames() {
    return properties.keySet().toArray(new String[0]);
  }

  public Enumeration getChildren() {
    return new Vector<IlvMutableSDMNode>(children).elements();
  }

  public IlvSDMNode getParent() {
    return parent;
  }

  public void setParent(IlvMutableSDMNode parent) {
    this.parent = parent;
  }

  public void addChild(IlvMutableSDMNode child, IlvMutableSDMNode before) {
    int i = before == null ? -1 : children.indexOf(before);
    if (i < 0)
      children.add(child);
    else
      children.add(i, child);
    child.setParent(this);
  }

  public void removeChild(IlvMutableSDMNode child) {
    if (children.remove(child))
      child.setParent(null);
  }

  @Override
  public String toString() {
    return tag + (id == null ? "" : "#" + id);
  }
}
