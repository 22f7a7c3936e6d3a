/*
 * Registers, once when the class loads, the inspectable type and the property proxy model that the
 * inspector uses for this element class, and supplies the property models for a SQL Query node.
 */
package oracle.dmt.dataminer.workflow.inspect.SQLQuery;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowSQLQueryNodeInspectorElement extends WorkflowNodeInspectorElement {

	static {
	    // The static block runs at class initialization, so both registrations are in place before
	    // any instance of this class exists.
	    InspectorFactory.getInstance().registerInspectable(WorkflowSQLQueryNodeInspectorElement.class,
	                                                       WorkflowInspectorElementInspectable.class);
	    InspectorFactory.getInstance().registerPropertyModel(WorkflowSQLQueryNodeInspectorElement.class,
	                                                         WorkflowSQLQueryNodePropertyProxyModel.class);
	  }

	  public WorkflowSQLQueryNodeInspectorElement(DiagramContext context, IlvSDMModel sourceModel,
	                                      Object inspectable) {
	    super(context, sourceModel, inspectable);
	  }

	  /**
	   * Returns a list holding one SQLQueryNodePropertyModel when the inspected object is a
	   * SQLQueryNode, and an empty list for any other object.
	   */
	  @Override
	  protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
	    Collection<PropertyModel> models = new ArrayList<PropertyModel>();
	    if (getObject() instanceof SQLQueryNode) {
	      models.add(new SQLQueryNodePropertyModel(context));
	    }
	    return models;
	  }
}
