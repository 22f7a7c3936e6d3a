/*
 * Supplies the inspector element for a regression build node and registers it as inspectable with
 * the InspectorFactory when the class loads. When asked for component property models, it reads
 * the database version of the context's connection folder. It then registers either the
 * partitioned or the plain proxy model class for itself, depending on DbVersionHelper.isDB122Up.
 * Both branches return a one-element collection holding a new RegressionBuildNodePropertyModel.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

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
import oracle.javatools.util.Version;

public class WorkflowRegressionBuildNodeInspectorElement extends WorkflowNodeInspectorElement {

    static {
        // Runs once during class initialization, before any instance of this element exists.
        InspectorFactory.getInstance().registerInspectable(WorkflowRegressionBuildNodeInspectorElement.class, 
                                                           WorkflowInspectorElementInspectable.class);
    }

    public WorkflowRegressionBuildNodeInspectorElement(final DiagramContext context, IlvSDMModel model, 
            Object object) {
        super(context, model, object);
    }

    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context c) {
        Version version = ConnectionFolder.getConnectionFolder(c).getDbVersion();
        // The version check decides only which proxy model class is registered below.
        boolean dbVerUp = DbVersionHelper.isDB122Up(version);
        
        // A new collection is built on every call.
        Collection<PropertyModel> models = new ArrayList<PropertyModel>();
        if( dbVerUp) {
                    
            InspectorFactory.
            getInstance().registerPropertyModel(WorkflowRegressionBuildNodeInspectorElement.class, 
                                                WorkflowRegressionPartitionedBuildNodePropertyProxyModel.class);
            models.add(new RegressionBuildNodePropertyModel(c));
            
        } 
        else {
        
            InspectorFactory.
            getInstance().registerPropertyModel(WorkflowRegressionBuildNodeInspectorElement.class, 
                                                WorkflowRegressionBuildNodePropertyProxyModel.class);
            models.add(new RegressionBuildNodePropertyModel(c));
            
        }
        return models;
    }
}
