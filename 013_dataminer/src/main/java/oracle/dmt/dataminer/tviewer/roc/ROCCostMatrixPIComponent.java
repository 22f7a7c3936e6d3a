/*
 * Picks the cost matrix panel that matches the class of the first property value, giving ROC, lift
 * and profit states each their own CostMatrixPanel; any other value leaves _gui unassigned.
 */
package oracle.dmt.dataminer.tviewer.roc;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.tviewer.lift.LiftTabState;
import oracle.dmt.dataminer.tviewer.profit.ProfitTabState;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 * Properties inspector component for the ROC Data Cost Matrix
 */
public class ROCCostMatrixPIComponent extends PIComponent
{
    @Override
    public void onInitialize( PropertyModel model )
    {
        Object state = model.getPropertyValue(0);
        if (state instanceof ROCTabPanelState)
        {
            // The state object goes to the panel as a plain Object.
            _gui = new CostMatrixPanel(state);
        }
        else if (state instanceof LiftTabState)
        {
            _gui = new oracle.dmt.dataminer.tviewer.lift.CostMatrixPanel(state);
        }
        else if (state instanceof ProfitTabState)
        {
            _gui = new oracle.dmt.dataminer.tviewer.profit.CostMatrixPanel(state);
        }
    }
}
