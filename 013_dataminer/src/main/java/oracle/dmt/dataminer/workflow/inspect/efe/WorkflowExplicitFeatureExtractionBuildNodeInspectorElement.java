/*
 * Supplies the property models for a feature-extraction build node in the workflow inspector,
 * choosing them by the connection's database version. Loading the class registers it as
 * inspectable once. Each call to createComponentPropertyModels reads the database version from the
 * connection folder found in the given context. If DbVersionHelper.isDB122Up accepts that version,
 * it registers the partitioned proxy model and returns a ModelPartitionedBuildNodePropertyModel.
 * Otherwise it registers the plain proxy and returns an
 * ExplicitFeatureExtractionBuildNodePropertyModel. Either way the returned collection holds
 * exactly one model.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.inspect.ModelPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowExplicitFeatureExtractionBuildNodeInspectorElement
        extends WorkflowNodeInspectorElement {
  static {
    InspectorFactory.getInstance().registerInspectable(WorkflowExplicitFeatureExtractionBuildNodeInspectorElement.class,
                                                       WorkflowInspectorElementInspectable.class);
  }

  public WorkflowExplicitFeatureExtractionBuildNodeInspectorElement(DiagramContext dc,
                                                                    IlvSDMModel m,
                                                                    Object o) {
    super(dc, m, o);
  }

  @Override
  protected Collection<PropertyModel> createComponentPropertyModels(Context context) { 
      // The version test decides both the model that is returned and the proxy class registered
      // for this element.
      boolean isPartitionedBuild = DbVersionHelper.isDB122Up(
            ConnectionFolder.getConnectionFolder(context).getDbVersion());
      Collection<PropertyModel> propertyModels = new ArrayList<PropertyModel>();
      if (isPartitionedBuild) {
          // Registration happens on every call rather than once at load. The proxy registered
          // therefore follows the version of the context most recently passed in.
          InspectorFactory.getInstance().registerPropertyModel(WorkflowExplicitFeatureExtractionBuildNodeInspectorElement.class,
                  WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel.class);
          propertyModels.add(new ModelPartitionedBuildNodePropertyModel(context));
      } else {
          propertyModels.add(new ExplicitFeatureExtractionBuildNodePropertyModel(context));
          InspectorFactory.getInstance().registerPropertyModel(WorkflowExplicitFeatureExtractionBuildNodeInspectorElement.class,
                  WorkflowExplicitFeatureExtractionBuildNodePropertyProxyModel.class);
      }

      return propertyModels;
  }
}
