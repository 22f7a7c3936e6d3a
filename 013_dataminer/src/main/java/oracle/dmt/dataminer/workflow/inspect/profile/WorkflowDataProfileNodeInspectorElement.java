/*
 * Inspector element for data profile nodes in the workflow diagram. It registers itself with the
 * IDE inspector factory and supplies the property models the inspector shows: one
 * DataProfileNodePropertyModel when the inspected object is a data profile node.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowDataProfileNodeInspectorElement
  extends WorkflowNodeInspectorElement
{
  /**
   * Runs once, when the class is initialized, so the factory knows this element only after the
   * class has been loaded; it pairs the class with the shared inspectable type and with the
   * profile proxy model that maps row names.
   */
  static
  {
    // Register this element with the inspector factory
    InspectorFactory.getInstance().registerInspectable(
      WorkflowDataProfileNodeInspectorElement.class,
      WorkflowInspectorElementInspectable.class);

    InspectorFactory.getInstance().registerPropertyModel(
      WorkflowDataProfileNodeInspectorElement.class,
      WorkflowDataProfileNodePropertyProxyModel.class);
  }

  public WorkflowDataProfileNodeInspectorElement(DiagramContext dc,
                                             IlvSDMModel model, Object object)
  {
    super(dc, model, object);
  }

  @Override
  protected Collection<PropertyModel> createComponentPropertyModels(
    Context context)
  {
    Collection<PropertyModel> models = new ArrayList<PropertyModel>();
    // Any other object yields an empty collection, not null.
    if (getObject() instanceof DataProfileNode) 
    {
      models.add(new DataProfileNodePropertyModel(context));
    }
    return models;
  }
}
