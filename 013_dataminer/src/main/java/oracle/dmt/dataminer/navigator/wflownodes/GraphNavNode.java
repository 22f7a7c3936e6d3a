/*
 * Read-only navigator leaf for a graph node; saving it marks the enclosing workflow dirty.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import java.io.IOException;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

public class GraphNavNode extends LogicalDataNode {
  public GraphNavNode() {
      super();
      setReadOnly(true);
      // ensureOpen runs after setReadOnly, at construction, so each new instance starts open.
      ensureOpen();
  }
  
  protected void saveImpl() throws IOException {
      // The base save runs first, so the workflow is marked dirty only when it returns without
      // throwing.
      super.saveImpl();
      ((WorkflowNode)(getParent().getAncestor(WorkflowNode.class))).markDirty(true);
  }

  public boolean mayHaveChildren() {
      return false;
  }
  
  public Icon getIcon() {
      if (_icon == null) {
          _icon =
                  (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_GRAPH_NODE_ICON"));
      }
      return _icon;
  }
}
