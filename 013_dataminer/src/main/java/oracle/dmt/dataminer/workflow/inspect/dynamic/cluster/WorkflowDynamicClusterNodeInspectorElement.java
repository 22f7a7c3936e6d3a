/*
 * Inspector element for a dynamic cluster node on a workflow diagram. Loading the class registers
 * it with the IDE inspector factory, together with its inspectable class and its proxy property
 * model class. When the inspector asks for component models, it supplies one cluster property
 * model built for the current context.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowDynamicClusterNodeInspectorElement
  extends WorkflowNodeInspectorElement {

  @Override
  protected Collection<PropertyModel> createComponentPropertyModels(Context ctx) {
      // Stays empty when the inspected object is not a DynamicClusterNode, so no cluster
      // properties are offered for other objects.
      Collection<PropertyModel> models = new ArrayList();
      Object object = getObject();
      if (object instanceof DynamicClusterNode) {
          models.add(new DynamicClusterNodePropertyModel(ctx));
      }
      return models;
  }

  public WorkflowDynamicClusterNodeInspectorElement(DiagramContext ctx, 
                                             IlvSDMModel sdm, 
                                             Object obj) {    
    super(ctx, sdm, obj);
  }
  
  static {    
    // Runs once when the class is initialized, so the factory knows these classes before any
    // element of this type is inspected.
    InspectorFactory.getInstance()
        .registerInspectable(WorkflowDynamicClusterNodeInspectorElement.class,
                             WorkflowInspectorElementInspectable.class);
    InspectorFactory.getInstance()
        .registerPropertyModel(WorkflowDynamicClusterNodeInspectorElement.class,                               
                               WorkflowDynamicClusterNodePropertyProxyModel.class);
  }
}
