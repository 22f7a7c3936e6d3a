/*
 * Inspector element for sample nodes. Loading the class registers it with the IDE inspector
 * factory, and it supplies the sample property model when its object is a SampleNode.
 */
package oracle.dmt.dataminer.workflow.inspect.sample;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.inspector.InspectorElementLayoutInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowSampleNodeInspectorElement extends WorkflowNodeInspectorElement {
    static {
        // Registration runs once, when this class is first loaded, and pairs the element with the
        // shared inspectable and with the sample proxy model that maps row names.
        InspectorFactory.getInstance().registerInspectable(WorkflowSampleNodeInspectorElement.class, WorkflowInspectorElementInspectable.class);        
        InspectorFactory.getInstance().registerPropertyModel(WorkflowSampleNodeInspectorElement.class, WorkflowSampleNodePropertyProxyModel.class);        
    }
    
    public WorkflowSampleNodeInspectorElement(DiagramContext paramDiagramContext, IlvSDMModel paramIlvSDMModel, Object paramObject) {
      super(paramDiagramContext, paramIlvSDMModel, paramObject);
    }
    
    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context paramContext) {      
      Collection localCollection = new ArrayList();
      // Any other object yields an empty collection, so no component property model is supplied
      // for it.
      if (getObject() instanceof SampleNode) {
        localCollection.add(new SampleNodePropertyModel(paramContext));
      }
      return localCollection;
    }
    
    private static class WorkflowLayoutInspectable
      extends InspectorElementLayoutInspectable {}
}
