package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

/**
 * Navigator node of a test node: its children are the models it tests (TestNavNodeFilter). It is always read-only.
 */
public class TestNavNode extends BaseTreeNode {
  private Icon _icon;

  public TestNavNode() {
    super();
  }

  public boolean mayHaveChildren() {
    return true;
  }

  public boolean isReadOnly() {
    return true;
  }

  public Icon getIcon() {
    if (_icon == null) {
      _icon = (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_TEST_ICON"));
    }
    return _icon;
  }
}
