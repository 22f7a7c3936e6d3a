package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.DataProfilePhysicalNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

/**
 * Navigator node of a data profile node: its statistics table. It is a leaf; the icon is loaded on first use.
 */
public class DataProfileNavNode extends DataProfilePhysicalNode {
  public DataProfileNavNode() {
    super();
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Icon getIcon() {
    if (_icon == null) {
      _icon = (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_DATA_PROFILE_ICON"));
    }
    return _icon;
  }
}
