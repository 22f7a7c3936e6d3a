// Stand-in for the IDE host's API: a view showing elements as a tree of TNodes.
package oracle.ide.explorer;

import javax.swing.tree.TreeModel;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.view.ViewSelectionListener;

public interface TreeExplorer {
  TNode getRoot();

  TreeModel getTreeModel();

  void setSelected(TNode node);

  void setSelected(TNode[] nodes);

  TNode[] getSelectedTNodes();

  /** Adds a node for the element under the parent. */
  TNode addChild(Element element, TNode parent, TreeModel model);

  void removeChild(TNode node, TreeModel model);

  /** The node of the element among the parent and its loaded descendants, level by level. */
  TNode searchTNodeBreadthFirst(Element element, TNode parent);

  /** The node of the element among the parent and its descendants (loading them), depth first. */
  TNode searchTNode(Element element, TNode parent);

  TNode searchTNode(Element element, TNode parent, Context context);

  /** As searchTNode. */
  TNode findTNode(Element element, TNode parent);

  TNode findTNode(Element element, TNode parent, Context context);

  void refresh(TNode node);

  void addViewSelectionListener(ViewSelectionListener listener);

  void removeViewSelectionListener(ViewSelectionListener listener);
}
