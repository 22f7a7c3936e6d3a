/*
 * Inspector element for a feature compare node on a workflow diagram. Loading the class registers
 * it once with the IDE inspector factory, which pairs it with the shared inspectable class and the
 * feature compare property proxy model.
 */
package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.model.FeatureCompareNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowFeatureCompareNodeInspectorElement 
extends WorkflowNodeInspectorElement
{
  static
  {
    InspectorFactory.getInstance().registerInspectable(WorkflowFeatureCompareNodeInspectorElement.class,
                                                       WorkflowInspectorElementInspectable.class);
    InspectorFactory.getInstance().registerPropertyModel(WorkflowFeatureCompareNodeInspectorElement.class, 
                                                         WorkflowFeatureCompareNodePropertyProxyModel.class);
  }

  /**
   * Constructor
   */
  public WorkflowFeatureCompareNodeInspectorElement (DiagramContext context, 
                                                 IlvSDMModel model, 
                                                 Object object)
  {
    super(context, model, object);
  }

  @Override
  protected Collection<PropertyModel> createComponentPropertyModels(final Context context)
  {
    Collection<PropertyModel> models = new ArrayList<PropertyModel>();
    Object obj = getObject();
    // A FeatureCompareNode gets one feature compare property model; any other wrapped object
    // leaves the returned collection empty.
    if (obj instanceof FeatureCompareNode)
      models.add(new FeatureCompareNodePropertyModel(context));
    return models;
  }
}
