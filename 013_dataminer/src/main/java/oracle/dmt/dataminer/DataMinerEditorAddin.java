/*
 * Editor addin base whose editors are never the default, are not restored at startup and cannot be
 * duplicated. getEditorWeight rates tree nodes at 0.5 and anything else as NaN, and opens certain
 * model nodes as a side effect.
 */
package oracle.dmt.dataminer;

import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.KMModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.OCModelNode;
import oracle.ide.editor.EditorAddin;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.model.Node;

/**
 * Commmom SQL Developer editor addin for DMR extensions.
 *
 */
public abstract class DataMinerEditorAddin extends EditorAddin {

  protected Element element;

  public boolean isDefault() {
    return false;
  }

  public boolean restoreAtStartup() {
    return false;
  }

  public boolean isDuplicable() {
    return false;
  }

  public float getEditorWeight(Element element) {
    // A non-null element is remembered and cast to Node. An unopened ModelNode is opened unless it
    // is one of the four excluded model kinds. A null element, or one that is not a BaseTreeNode,
    // yields NaN.
    if (element != null) {
      this.element = element;

        Node node = (Node)element;
        if (!node.isOpen()) {
          if (node instanceof ModelNode && !(node instanceof KMModelNode) && !(node instanceof OCModelNode)&& !(node instanceof EMClusterModelNode) && !(node instanceof DTModelNode)) {
            node.ensureOpen();
          }
       }

      if (element instanceof BaseTreeNode) {
        return (float)0.5;
      }
    }

    return Float.NaN;
  }

  /**
   * Layout listener whose callbacks do nothing.
   */
  public static class MyPreferredLayoutListener implements PreferredLayoutListener {
    public void onInitializeLayout(PreferredLayoutEvent evt) {
    }

    public void onPreferredLayoutActivate(PreferredLayoutEvent evt) {
    }

  }
}
