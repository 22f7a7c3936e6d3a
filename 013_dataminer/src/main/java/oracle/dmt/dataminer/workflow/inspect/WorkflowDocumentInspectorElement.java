package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.inspector.InspectorElementInspectable;
import oracle.diagram.sdm.inspector.AbstractSDMModelObjectInspectorElement;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * Inspector element for the workflow document itself, selected when no node is. Its only property
 * is the workflow comment.
 */
public class WorkflowDocumentInspectorElement extends AbstractSDMModelObjectInspectorElement {
    static {
        // The document has no node editor, so it gets the plain inspectable without a custom
        // dialog.
        InspectorFactory.getInstance().registerInspectable(WorkflowDocumentInspectorElement.class,
                                                           InspectorElementInspectable.class);
        InspectorFactory.getInstance().registerPropertyModel(WorkflowDocumentInspectorElement.class,
                                                             WorkflowDocumentPropertyProxyModel.class);
    }

    /**
     * @param context a diagram context
     * @param model the SDM model of the workflow
     * @param workflowProcess the workflow document
     */
    public WorkflowDocumentInspectorElement(DiagramContext context, IlvSDMModel model,
                                            WorkflowProcess workflowProcess) {
        super(context, model, workflowProcess);
    }

    /**
     * @return the workflow document
     */
    public WorkflowProcess getWorkflowProcess() {
        return (WorkflowProcess)getObject();
    }

    @Override
    public String getShortLabel() {
        return PreferencesLrb.get("PI_WORKFLOW");
    }

    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        Collection<PropertyModel> models = new ArrayList<PropertyModel>();
        models.add(new WorkflowPropertyModel(context));
        return models;
    }
}
