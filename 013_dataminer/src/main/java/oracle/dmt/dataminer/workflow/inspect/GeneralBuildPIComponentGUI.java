package oracle.dmt.dataminer.workflow.inspect;

import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.ide.Context;

/**
 * The members every build node inspector panel offers: its panel, the search state kept between
 * finds, whether the workflow may be changed, and the node and context behind the property model.
 */
public interface GeneralBuildPIComponentGUI {
    boolean getClearState();

    void setClearState(boolean clearState);

    JPanel getGUIComponent();

    boolean isWritable();

    AbstractBuildNode getTargetNode(PropertyModel model);

    Context getContext(PropertyModel model);
}
