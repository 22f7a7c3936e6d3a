/*
 * Navigator leaf entry for a feature compare node, shown with its own palette icon.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

public class FeatureCompareNavNode extends LogicalDataNode {
    /**
     * Always a leaf, so the navigator offers no expansion.
     */
    public boolean mayHaveChildren() {
        return false;
    }

    public Icon getIcon() {
        // Loaded on the first call and cached.
        if (_icon == null) {
            _icon =
                    (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_FEATURE_COMPARE_ICON"));
        }
        return _icon;
    }
}
