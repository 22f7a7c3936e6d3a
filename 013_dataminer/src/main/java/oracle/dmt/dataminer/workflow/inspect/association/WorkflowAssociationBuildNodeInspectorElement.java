/*
 * Inspector element for an association build node that picks its property model by database
 * version. When the class loads, it registers WorkflowInspectorElementInspectable as its
 * inspectable. When asked for component models, it reads the DB version of the context's
 * connection and returns either the partitioned or the plain association build property model,
 * after registering the matching proxy model class.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowAssociationBuildNodeInspectorElement
  extends WorkflowNodeInspectorElement
{

  static
  {
    InspectorFactory.getInstance().registerInspectable(WorkflowAssociationBuildNodeInspectorElement.class,
                                                       WorkflowInspectorElementInspectable.class);
  }

  public WorkflowAssociationBuildNodeInspectorElement(DiagramContext diagramContext,
                                                      IlvSDMModel sdmModel, Object node_)
  {
    super(diagramContext, sdmModel, node_);
  }

  @Override
  protected Collection<PropertyModel> createComponentPropertyModels(Context context)
  {
    // Decides both the proxy class registered and the model returned, so the two must stay paired.
    // The partition component builds its panel only for the partitioned proxy.
    boolean isPartitionable122db = DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(context).getDbVersion());
    Collection<PropertyModel> models = new ArrayList<PropertyModel>();
    if (isPartitionable122db)
    {
      // Registration is keyed on the element class, not this instance, and is repeated on every
      // call.
      InspectorFactory.getInstance().
        registerPropertyModel(WorkflowAssociationBuildNodeInspectorElement.class, 
                              WorkflowAssociationPartitionedBuildNodePropertyProxyModel.class);
      models.add(new AssociationPartitionedBuildNodePropertyModel(context));
    }
    else
    {
      InspectorFactory.getInstance().
      registerPropertyModel(WorkflowAssociationBuildNodeInspectorElement.class, 
                            WorkflowAssociationBuildNodePropertyProxyModel.class);
      models.add(new AssociationBuildNodePropertyModel(context));      
    }
    
    
    // The collection always holds exactly one model.
    return models;

  }   
}
