/*
 * Chooses which property model the inspector shows for a feature extraction build node, based on
 * the database version of the connection in the context. When the class loads, it registers itself
 * as inspectable through the shared InspectorFactory. Each call to createComponentPropertyModels
 * then registers a proxy model class and returns one property model that fits that version.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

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

public class WorkflowFeatureExtractionBuildNodeInspectorElement extends WorkflowNodeInspectorElement {
    static {
        InspectorFactory inspectorFactory = InspectorFactory.getInstance();
        inspectorFactory.registerInspectable(WorkflowFeatureExtractionBuildNodeInspectorElement.class,
                                                WorkflowInspectorElementInspectable.class);
    }
        
    public WorkflowFeatureExtractionBuildNodeInspectorElement(DiagramContext dc, IlvSDMModel sdmModel, Object object) {
        super(dc, sdmModel, object);
    }
    
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        // Reads the version from the connection folder found through the context, so the context
        // must resolve to a connection folder.
        boolean isDB122Up = DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(context).getDbVersion());
        Collection<PropertyModel> models = new ArrayList<PropertyModel>();
        // At 12.2 or later, the partitioned proxy and the partitioned build model are used; older
        // databases get the non-partitioned pair. Either way the returned collection holds exactly
        // one model, and the proxy registration repeats on every call.
        if (isDB122Up){
            InspectorFactory.getInstance().registerPropertyModel(WorkflowFeatureExtractionBuildNodeInspectorElement.class,
                                                                 WorkflowFeatureExtractionPartitionedBuildNodePropertyProxyModel.class);
            models.add(new ModelPartitionedBuildNodePropertyModel(context));             
        }else{
            models.add(new FeatureExtractionBuildNodePropertyModel(context));  
            InspectorFactory.getInstance().registerPropertyModel(WorkflowFeatureExtractionBuildNodeInspectorElement.class, WorkflowFeatureExtractionBuildNodePropertyProxyModel.class);
        }
        
        return models;
    }
}
