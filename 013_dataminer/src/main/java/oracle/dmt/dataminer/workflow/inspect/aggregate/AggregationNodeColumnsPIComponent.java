/*
 * Inspector component for an aggregation node's columns: onInitialize builds the panel for a model
 * and onUpdate passes it a new model, so onInitialize must run first.
 */
package oracle.dmt.dataminer.workflow.inspect.aggregate;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class AggregationNodeColumnsPIComponent extends PIComponent {

    public AggregationNodeColumnsPIComponent() {
        super();
    }
    
    public void onInitialize(PropertyModel model) 
    {
        _gui = new AggregationNodeColumnsPIComponentPanel(model);
    }

    /**
     * Casts the panel built in onInitialize and has it refresh from the new model.
     */
    public void onUpdate(PropertyModel model) {
        ((AggregationNodeColumnsPIComponentPanel)_gui).updateUI(model);
    }


}
