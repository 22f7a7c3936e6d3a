/*
 * Inspector element for a data source node on a workflow diagram. When the class is loaded, its
 * static block registers it with the IDE inspector factory, pairing it with the shared inspectable
 * class and the data source property proxy model.
 */
package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowDataSourceNodeInspectorElement 
extends WorkflowNodeInspectorElement
{
  static
  {
    InspectorFactory.getInstance().registerInspectable(WorkflowDataSourceNodeInspectorElement.class,
                                                       WorkflowInspectorElementInspectable.class);
    InspectorFactory.getInstance().registerPropertyModel(WorkflowDataSourceNodeInspectorElement.class, 
                                                         WorkflowDataSourceNodePropertyProxyModel.class);
  }

  /**
   * Constructor
   */
  public WorkflowDataSourceNodeInspectorElement (DiagramContext context, 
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
    // Only a DataSourceNode gets a component model; any other object yields an empty collection.
    if (obj instanceof DataSourceNode)
      models.add(new DataSourceNodePropertyModel(context));
    return models;
  }
}
