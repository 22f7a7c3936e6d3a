/*
 * Connects the Build Text node to the Property Inspector. When the class is initialized, it
 * registers itself with the inspector factory together with an inspectable class and the Build
 * Text proxy model. For a BuildTextNode it supplies a BuildTextNodePropertyModel as its component
 * property model.
 */
package oracle.dmt.dataminer.workflow.inspect.buildText;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * Provides display of Build Text Workflow Node properties via the Property Inspector.
 */
public class WorkflowBuildTextNodeInspectorElement extends WorkflowNodeInspectorElement {
  static {
    // These registrations run only once, when the class is initialized, so the class must be
    // loaded before the factory can resolve it.
    InspectorFactory.getInstance().registerInspectable(WorkflowBuildTextNodeInspectorElement.class, WorkflowInspectorElementInspectable.class);
    InspectorFactory.getInstance().registerPropertyModel(WorkflowBuildTextNodeInspectorElement.class, WorkflowBuildTextNodePropertyProxyModel.class);
  }
  
  public WorkflowBuildTextNodeInspectorElement(DiagramContext diagramContext, IlvSDMModel ilvSDMModel, Object object) {
    super(diagramContext, ilvSDMModel, object);
  }
  
  /**
   * Create PI component property model
   *
   * @param context Context
   * @return Collection of PropertyModel
   */
  @Override
  protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
    // A fresh list is built on every call. If the wrapped object is not a BuildTextNode, including
    // when it is null, the list is returned empty.
    Collection pmcollection= new ArrayList<PropertyModel>();
    if (getObject()instanceof BuildTextNode)
      pmcollection.add(new BuildTextNodePropertyModel(context));
    return pmcollection;
   }
  
}
