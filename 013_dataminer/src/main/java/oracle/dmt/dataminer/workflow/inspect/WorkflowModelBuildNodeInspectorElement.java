/*
 * Supplies the inspector property models for a model build node, picking a partitioned or a plain
 * property model from the database version of the node's connection. A static block registers the
 * class as inspectable when it loads. createComponentPropertyModels then registers the matching
 * proxy model and returns a collection holding the matching property model.
 */
package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * <code>WorkflowModelBuildNodeInspectorElement</code> represents the
 * <code>ModelBuildNode</code> inspector element.
 * 
 */
public class WorkflowModelBuildNodeInspectorElement
    extends WorkflowNodeInspectorElement {
    static {
        // Runs once, when the class is loaded, so the inspectable mapping exists before any
        // instance is built.
        InspectorFactory.getInstance()
                        .registerInspectable(WorkflowModelBuildNodeInspectorElement.class,
                                             WorkflowInspectorElementInspectable.class);
    }

    /**
     * Constructs <code>WorkflowModelBuildNodeInspectorElement</code>.
     * 
     * @param diagramContext a diagram context.
     * @param sdmModel a model.
     * @param node a node.
     */
    public WorkflowModelBuildNodeInspectorElement(DiagramContext diagramContext,
                                                  IlvSDMModel sdmModel,
                                                  Object node) {
        super(diagramContext, sdmModel, node);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context ideContext) {
        // The partitioned layout is used only when DbVersionHelper.isDB122Up accepts the
        // connection's version. The connection folder is looked up from the IDE context, so the
        // context must resolve to one.
        boolean isPartitionedModel =
            DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(ideContext).getDbVersion());

        Collection<PropertyModel> result = new ArrayList<PropertyModel>();

        if (isPartitionedModel) {
            // Unlike the inspectable mapping, the proxy registration is made on each call, because
            // which proxy class fits depends on the connection's database version.
            InspectorFactory.getInstance()
                            .registerPropertyModel(WorkflowModelBuildNodeInspectorElement.class,
                                                   WorkflowModelPartitionedBuildNodePropertyProxyModel.class);
            result.add(new ModelPartitionedBuildNodePropertyModel(ideContext));
        } else {
            InspectorFactory.getInstance()
                            .registerPropertyModel(WorkflowModelBuildNodeInspectorElement.class,
                                                   WorkflowModelBuildNodePropertyProxyModel.class);
            result.add(new ModelBuildNodePropertyModel(ideContext));
        }

        // Each branch adds exactly one model, so the collection always has one element.
        return result;
    }
}
