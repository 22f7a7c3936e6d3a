/*
 * Navigator entry for a dynamic cluster node, a TransformNavNode with its own palette icon.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

public class DynamicClusterNavNode extends TransformNavNode {
  public Icon getIcon() {
    // Loaded on the first call, then reused from _icon.
    if (_icon == null) {
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_DYNAMIC_CLUSTER_NODE_ICON"));
    }
    return _icon;
  }
}
