package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

/**
 * Navigator node of a filter columns details node. It is a leaf; the icon is loaded on first use.
 */
public class ColumnFilterDetailsNavNode extends LogicalDataNode {
  public ColumnFilterDetailsNavNode() {
    super();
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Icon getIcon() {
    if (_icon == null) {
      _icon = (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DETAILS_ICON"));
    }
    return _icon;
  }
}
