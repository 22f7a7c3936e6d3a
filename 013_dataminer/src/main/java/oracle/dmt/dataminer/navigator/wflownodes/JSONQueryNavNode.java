/*
 * Navigator leaf for a JSON query node, shown with its own palette icon.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

/**
 * The JSON Query Navigator Node.
 */
public class JSONQueryNavNode extends LogicalDataNode {
    /**
     * Never expandable; the node has no children in the tree.
     */
    public boolean mayHaveChildren() {
        return false;
    }

    public Icon getIcon() {
        // Loaded on the first call and cached.
        if (_icon == null) {
            _icon =
                    (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_JSON_QUERY_ICON"));
        }
        return _icon;
    }
}
