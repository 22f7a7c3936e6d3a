/*
 * Add variant of the custom-transformation dialog. The abstract base builds the editing panel,
 * while this class supplies the title, the help topic and the input attributes, which are those
 * that getAvailableAttributes finds on the given data node. Its arguments arrive with editedColumn
 * before state, and it passes them to the base constructor the other way round.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.List;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.ide.Context;

public class AddCustomTransformsDialog extends AddEditCustomTransformsDialogAbstract {
    
    public AddCustomTransformsDialog(Context context,  TransformationNode transformNode,
        AbstractDataNode xformInDataNode, TransformationNodeType cachedTransformationNodeType, TransformationOutputAttribute editedColumn, TransformationStatisticsState state) {
        super(context, transformNode, xformInDataNode, cachedTransformationNodeType, state, editedColumn);
    }
    
    @Override
    protected String getDialogTitle() {
        return XformDialogsLrb.get("ADD_CUSTOM_TRANSFORMATION_DIALOG_TITLE"); //custom transformation
    }
    
    @Override
    protected List<AttributeType> getXformAttributes(AbstractDataNode data) {
        return getAvailableAttributes(data);
    }
    
    @Override
    protected String getHelpId() {
      return "transformation_add_custom_transform";
    }
    
}
