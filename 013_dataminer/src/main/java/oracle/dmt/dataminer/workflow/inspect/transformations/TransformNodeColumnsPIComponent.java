/*
 * Property-inspector component that builds a TransformationNodeAttributesPanel from the property
 * model when initialized, then sends every later model update to that same panel.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class TransformNodeColumnsPIComponent extends PIComponent
{
    public TransformNodeColumnsPIComponent ()
    {
        super();
    }
    
    @Override
    public void onInitialize(PropertyModel propertyModel)
    {
        _gui = new TransformationNodeAttributesPanel(propertyModel);
    }

    /**
     * The cast only works after onInitialize has stored the panel in _gui.
     */
    @Override
    public void onUpdate(PropertyModel propertyModel)
    {
        ((TransformationNodeAttributesPanel)_gui).updateUI(propertyModel);
    }
}
