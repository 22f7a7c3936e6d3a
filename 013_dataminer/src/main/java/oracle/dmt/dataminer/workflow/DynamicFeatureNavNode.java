/*
 * Gives a TransformNavNode subclass its icon, loaded on first call from the dynamic feature
 * palette icon resource and then cached in the inherited _icon field.
 */
package oracle.dmt.dataminer.workflow;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.wflownodes.TransformNavNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;

public class DynamicFeatureNavNode extends TransformNavNode {

    @Override
    public Icon getIcon() {
        if (_icon == null) {
            _icon =   UIResourceHelper.getImageIcon(getClass(),WorkflowEditorLrb.get("PALETTE_DYNAMIC_FEATURE_NODE_ICON"));
        }
        return _icon;
    }
}
