/*
 * The edit variant of the custom transformation dialog passes every constructor argument unchanged
 * to AddEditCustomTransformsDialogAbstract. It supplies only the edit title, the help id and the
 * attribute list; setPI does nothing.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.List;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.ide.Context;

/**
 * Dialog for editing a custom transformation.
 */
public class EditCustomTransformsDialog extends AddEditCustomTransformsDialogAbstract {
    public EditCustomTransformsDialog(Context context, TransformationNode transformationNode,
                                      AbstractDataNode abstractDataNode, TransformationNodeType transformationType,
                                      TransformationStatisticsState statistics,
                                      TransformationOutputAttribute outputAttribute){
        // Construction is left entirely to the abstract base, which receives the node, data, type,
        // statistics and output attribute as given.
        super(context, transformationNode, abstractDataNode, transformationType, statistics,
             outputAttribute);

    }

    public void setPI() {
    }

    @Override
    protected String getDialogTitle() {
        return XformDialogsLrb.get("EDIT_TRANSFORMATION_DIALOG_TITLE");
    }

    @Override
    protected List<AttributeType> getXformAttributes(AbstractDataNode abstractDataNode) {
        // Editing offers the attributes that getAvailableAttributes returns for the given data
        // node.
        return getAvailableAttributes(abstractDataNode);
    }

    @Override
    protected String getHelpId() {
       return "transformation_edit_custom_transform";
    }

}
