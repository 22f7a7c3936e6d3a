/*
 * Navigator leaf for an SQL query node, shown with its own palette icon.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

public class SQLQueryNavNode extends LogicalDataNode {
  public SQLQueryNavNode() {
      super();
  }
  
  /**
   * Always a leaf in the tree.
   */
  public boolean mayHaveChildren() {
      return false;
  }
  
  public Icon getIcon() {
      // Loaded on the first call, then reused from the cached field.
      if (_icon == null) {
          _icon =
                  (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_SQL_QUERY_ICON"));
      }
      return _icon;
  }  
}
