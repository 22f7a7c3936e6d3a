/*
 * Registers this element with the IDE InspectorFactory and supplies the property model that the
 * inspector uses for dynamic feature nodes. The static block links the class to the shared
 * inspectable type and to the feature proxy model. createComponentPropertyModels then builds a
 * fresh DynamicFeatureNodePropertyModel for each call when the inspected object is a
 * DynamicFeatureNode.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.feature;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowDynamicFeatureNodeInspectorElement
  extends WorkflowNodeInspectorElement
{
  public WorkflowDynamicFeatureNodeInspectorElement(DiagramContext dc, IlvSDMModel model, Object object)
  {
    super(dc, model, object);
  }
  
  protected java.util.Collection<PropertyModel> createComponentPropertyModels(Context context)
  {
    Collection models = new ArrayList();
    // Any other object type gets an empty collection, not null.
    if ((getObject() instanceof DynamicFeatureNode)) {
      models.add(new DynamicFeatureNodePropertyModel(context));
    }
    return models;
  }
  
  static
  {
    // Registration happens once, when the class is first loaded, so this class must be loaded
    // before the inspector looks it up.
    InspectorFactory.getInstance().registerInspectable(WorkflowDynamicFeatureNodeInspectorElement.class, 
      WorkflowInspectorElementInspectable.class);
    
    InspectorFactory.getInstance().registerPropertyModel(WorkflowDynamicFeatureNodeInspectorElement.class, 
      WorkflowDynamicFeatureNodePropertyProxyModel.class);
  }
}
