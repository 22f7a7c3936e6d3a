package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.PhysicalDataNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

/**
 * Navigator node of a create table node: the table the node writes. It is a leaf; the icon is loaded on first use.
 */
public class CreateTableNavNode extends PhysicalDataNode {
  public CreateTableNavNode() {
    super();
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Icon getIcon() {
    if (_icon == null) {
      _icon = (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_CREATE_TABLE_ICON"));
    }
    return _icon;
  }
}
