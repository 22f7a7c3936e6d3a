package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

/**
 * Navigator node of a model node: its children are the models it references (ModelRefNavNodeFilter). It is always read-only.
 */
public class ModelRefNavNode extends BaseTreeNode {
  private Icon _icon;

  public ModelRefNavNode() {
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
      _icon = (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_MODEL_ICON"));
    }
    return _icon;
  }
}
