/*
 * Supplies the property-inspector element for JSON query workflow nodes. When the class loads, it
 * registers two classes with the IDE's InspectorFactory: the inspectable class used for it and the
 * proxy property model that maps its property names to rows. Each instance then builds its
 * component property models from the inspected object, adding the JSON query property model only
 * when that object is a JSONQueryNode.
 */
package oracle.dmt.dataminer.workflow.inspect.JSONQuery;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * The static registration runs once, when the class is initialized, and not again for each
 * instance.
 */
public class WorkflowJSONQueryNodeInspectorElement extends WorkflowNodeInspectorElement {

    static {
        //注册 WorkflowJSONQueryNodeInspectorElement 的可检查类
        InspectorFactory.getInstance().registerInspectable(WorkflowJSONQueryNodeInspectorElement.class,
                                                           WorkflowInspectorElementInspectable.class);
        //注册      WorkflowJSONQueryNodeInspectorElement 的属性模型的代理类
        InspectorFactory.getInstance().registerPropertyModel(WorkflowJSONQueryNodeInspectorElement.class,
                                                             WorkflowJSONQueryNodePropertyProxyModel.class);
    }

    public WorkflowJSONQueryNodeInspectorElement(DiagramContext diagramContext, IlvSDMModel ilvSDMModel,
                                                 Object object) {
        super(diagramContext, ilvSDMModel, object);
    }

    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        Collection collection = new ArrayList();
        //根据节点类型添加对应的属性模型
        if (getObject() instanceof JSONQueryNode) {
            // Any other inspected object gets an empty collection rather than null, so callers can
            // iterate the result without a check.
            collection.add(new JSONQueryNodePropertyModel(context));
        }
        return collection;
    }

}
