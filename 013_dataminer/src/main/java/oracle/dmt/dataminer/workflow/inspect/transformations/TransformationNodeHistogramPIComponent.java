/*
 * Property-inspector component for transformation-node histograms. onInitialize builds a
 * TransformationNodeHistogramPIComponentPanel from the property model, and onUpdate later
 * refreshes that panel with the new model.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class TransformationNodeHistogramPIComponent extends PIComponent
{
    public TransformationNodeHistogramPIComponent()
    {
        super();
    }

    public void onInitialize(PropertyModel propertyModel)
    {
        _gui = new TransformationNodeHistogramPIComponentPanel(propertyModel);
    }

    /**
     * The cast depends on onInitialize having already stored the histogram panel in _gui.
     */
    public void onUpdate(PropertyModel propertyModel)
    {
        ((TransformationNodeHistogramPIComponentPanel) _gui)
            .updateUI(propertyModel);
    }
}
