/*
 * Abstract base that joins DataConsumerAttributesDialog for a TransformationNode with
 * TransformationInterface. It forwards the context, node and data to the superclass and leaves
 * getTransformedAttribute and isUpdateWhenFinished to subclasses.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.ide.Context;

public abstract class EditTransformationsAbtractDialog<T extends TransformationNode> extends DataConsumerAttributesDialog<TransformationNode> implements TransformationInterface {

    public EditTransformationsAbtractDialog(Context ctx,TransformationNode thisNode, AbstractDataNode data) {
           super(ctx,thisNode,data);
    }


    @Override
    public abstract MapTransformedSource getTransformedAttribute();

    @Override
    public abstract boolean isUpdateWhenFinished();

}
