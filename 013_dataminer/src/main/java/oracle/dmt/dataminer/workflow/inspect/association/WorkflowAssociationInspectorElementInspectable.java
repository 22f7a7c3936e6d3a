/*
 * Gives association build node elements an edit entry in the inspector: the tooltip comes from a
 * resource lookup, no link actions are offered, and showCustomDialog unwraps the inspected element
 * to its node before opening the build edit dialog for it.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Action;

import oracle.diagram.framework.inspector.InspectorElementInspectable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditDialog;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;

public class WorkflowAssociationInspectorElementInspectable extends InspectorElementInspectable {
  @Override
  public String getCustomDialogToolTipText() {
    return WorkflowEditorLrb.get("EDIT_NODE");
  }

  @Override
  public Action[] getLinkActions() {
    // A zero-length array rather than null, so no link actions appear.
    return new Action[0];
  }

  @Override
  public boolean hasCustomDialog() {
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void showCustomDialog(Component parent) {
    Object target = this.getTarget();
    if ((target != null) && (target instanceof WorkflowAssociationBuildNodeInspectorElement)) {
      Node node = ((WorkflowAssociationBuildNodeInspectorElement)target).getNode();
      // Only an AbstractBuildNode can be edited here; any other node, or a missing one, leaves the
      // dialog unopened.
      if ((node != null) && (node instanceof AbstractBuildNode)) {
        AbstractBuildNode buildNode = (AbstractBuildNode)node;
        BuildEditDialog dialog = new BuildEditDialog(this.getContext(), buildNode, new ArrayList());
        new DialogHelper(dialog).showAsDialog();
      }
    }
  }
}
