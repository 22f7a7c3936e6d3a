// Stand-in for the diagram library's mutable SDM node (ilog.views.sdm.model).
package ilog.views.sdm.model;

public interface IlvMutableSDMNode extends IlvSDMNode {
  void setID(String id);

  void setProperty(String name, Object value);

  void setParent(IlvMutableSDMNode parent);

  /** Adds the child before the given child (null: at the end). */
  void addChild(IlvMutableSDMNode child, IlvMutableSDMNode before);

  void removeChild(IlvMutableSDMNode child);
}
