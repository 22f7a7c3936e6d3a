/*
 * Inspector element for the R build node on a workflow diagram. Loading the class registers it as
 * inspectable. Each time component property models are requested, it registers a proxy model class
 * that depends on the connection's database version and returns one R build property model.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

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

public class WorkflowRBuildNodeInspectorElement 
           extends WorkflowNodeInspectorElement {
  
  static {
    // Running in a static initializer means registration happens once, when the class is first
    // loaded.
    InspectorFactory.getInstance().registerInspectable(WorkflowRBuildNodeInspectorElement.class, 
                                                       WorkflowInspectorElementInspectable.class);
  }
  
  public WorkflowRBuildNodeInspectorElement(DiagramContext dc, IlvSDMModel sdm, 
                                            Object node) {
    super(dc, sdm, node);
  }   

  @Override
  protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
    // The database version comes from the connection folder of the given context.
    boolean isdb122up = DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(context).getDbVersion());
    Collection<PropertyModel> models = new ArrayList<PropertyModel>();
    // On version 12.2 and up the partitioned proxy model class is registered for this element,
    // otherwise the plain R build proxy. Either branch adds a single RBuildNodePropertyModel.
    if (isdb122up) {
      InspectorFactory.getInstance().registerPropertyModel(WorkflowRBuildNodeInspectorElement.class, 
                                                           WorkflowRPartitionedBuildNodePropertyProxyModel.class);
      models.add(new RBuildNodePropertyModel(context));     
    } else {
      InspectorFactory.getInstance().registerPropertyModel(WorkflowRBuildNodeInspectorElement.class, 
                                                           WorkflowRBuildNodePropertyProxyModel.class);
      models.add(new RBuildNodePropertyModel(context));
    }
    return models;
  }    
}
