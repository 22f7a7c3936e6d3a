package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.PhysicalDataNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

/**
 * Navigator node of a data source node: the table or view the workflow reads. It is a leaf; the icon is loaded on first use.
 */
public class DataSourceNavNode extends PhysicalDataNode {
  public DataSourceNavNode() {
    super();
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Icon getIcon() {
    if (_icon == null) {
      _icon = (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_DATA_SOURCE_ICON"));
    }
    return _icon;
  }
}
