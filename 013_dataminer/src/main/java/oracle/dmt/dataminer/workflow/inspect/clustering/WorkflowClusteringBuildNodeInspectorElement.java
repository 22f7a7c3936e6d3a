/*
 * Supplies the inspector property models for a clustering build node, picking the partitioned set
 * when the connection's database is 12.2 or later and the older set otherwise.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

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

public class WorkflowClusteringBuildNodeInspectorElement extends
        WorkflowNodeInspectorElement {
    static {
        // Runs once when the class loads, tying this element type to the generic workflow
        // inspectable.
        InspectorFactory.getInstance().registerInspectable(
                WorkflowClusteringBuildNodeInspectorElement.class,
                WorkflowInspectorElementInspectable.class);
    }

    public WorkflowClusteringBuildNodeInspectorElement(
            DiagramContext diagramContext, IlvSDMModel sdmModel,
            Object sdmElement) {
        super(diagramContext, sdmModel, sdmElement);
    }

    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(
            Context ctx) {
        // The version comes from the connection folder found through ctx, and it decides which
        // model is built.
        boolean is122UpPlus =
                DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(ctx).getDbVersion());
        Collection<PropertyModel> models = new ArrayList<PropertyModel>();
        if (is122UpPlus) {
            // The proxy model registered for this class is replaced on each call, so it matches
            // the model added in the same branch.
            InspectorFactory.getInstance().registerPropertyModel(
                    WorkflowClusteringBuildNodeInspectorElement.class,
                    WorkflowClusteringPartitionedBuildNodePropertyProxyModel.class);
            // Each branch adds exactly one model, so the returned collection has size one.
            models.add(new ClusteringPartitionedBuildNodePropertyModel(ctx));
        } else {
            InspectorFactory.getInstance().registerPropertyModel(
                    WorkflowClusteringBuildNodeInspectorElement.class,
                    WorkflowClusteringBuildNodePropertyProxyModel.class);
            models.add(new ClusteringBuildNodePropertyModel(ctx));
        }
        return models;
    }

}
