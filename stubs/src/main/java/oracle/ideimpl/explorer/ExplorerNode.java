// Stand-in for the IDE host's API: the TNode of the explorers.
package oracle.ideimpl.explorer;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

public class ExplorerNode extends DefaultMutableTreeNode implements TNode {
  private final BaseTreeExplorer owner;
  private boolean loaded;

  public ExplorerNode(Element data, BaseTreeExplorer owner) {
    super(data);
    this.owner = owner;
  }

  public Element getData() {
    return (Element)getUserObject();
  }

  public TreeExplorer getOwner() {
    return owner;
  }

  public TNode getParent() {
    return (TNode)super.getParent();
  }

  boolean isLoaded() {
    return loaded;
  }

  void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public boolean isLeaf() {
    return !getData().mayHaveChildren() || (loaded && getChildCount() == 0);
  }

  public Enumeration getChildTNodes() {
    owner.loadChildren(this);
    return children();
  }

  public Element getAncestor(Class cls) {
    return getAncestor(cls, false);
  }

  public Element getAncestor(Class cls, boolean exact) {
    TNode n = getAncestorTNode(cls, exact);
    return n == null ? null : n.getData();
  }

  public TNode getAncestorTNode(Class cls, boolean exact) {
    for (TNode n = this; n != null; n = n.getParent()) {
      Element data = n.getData();
      if (data != null && (exact ? data.getClass() == cls : cls.isInstance(data))) {
        return n;
      }
    }
    return null;
  }

  public boolean mayHaveChildren() {
    return getData().mayHaveChildren();
  }

  public Iterator<Element> getChildren() {
    return getData().getChildren();
  }

  public Attributes getAttributes() {
    return getData().getAttributes();
  }

  public String getShortLabel() {
    return getData().getShortLabel();
  }

  public String getLongLabel() {
    return getData().getLongLabel();
  }

  public Icon getIcon() {
    return getData().getIcon();
  }

  public String getToolTipText() {
    return getData().getToolTipText();
  }

  public String toString() {
    return getShortLabel();
  }
}
