// Stand-in for the diagram library's SDM node (ilog.views.sdm.model).
package ilog.views.sdm.model;

import java.util.Enumeration;

/** A model object: a tag (its type), an id and named properties, with an optional parent. */
public interface IlvSDMNode {
  String getTag();

  String getID();

  Object getProperty(String name);

  String[] getPropertyNames();

  Enumeration getChildren();

  IlvSDMNode getParent();
}
