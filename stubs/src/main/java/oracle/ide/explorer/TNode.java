// Stand-in for the IDE host's API: a node of an explorer tree; it holds an element, its owner
// explorer and its child nodes.
package oracle.ide.explorer;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.Element;

public interface TNode extends Element, MutableTreeNode {
  /** The element shown by this node. */
  Element getData();

  TreeExplorer getOwner();

  TNode getParent();

  /** The child nodes, loaded through the explorer when needed. */
  Enumeration getChildTNodes();

  /** The element of this node or of the nearest parent node that is of the class. */
  Element getAncestor(Class cls);

  /** As getAncestor(Class); with exact true the element's class must equal cls. */
  Element getAncestor(Class cls, boolean exact);

  TNode getAncestorTNode(Class cls, boolean exact);
}
