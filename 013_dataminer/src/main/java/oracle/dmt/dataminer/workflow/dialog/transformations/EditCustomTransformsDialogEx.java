/*
 * The variant of the custom transformation edit dialog built on
 * AddEditCustomTransformsDialogAbstractEx hands all arguments, including isIDS, straight to that
 * base. It contributes only the edit title, the help id and the attributes from
 * getAvailableAttributes; setPI is empty.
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
public class EditCustomTransformsDialogEx extends
                                          AddEditCustomTransformsDialogAbstractEx {
    public EditCustomTransformsDialogEx(Context context,
                                        TransformationNode thisNode,
                                        AbstractDataNode data,
                                        TransformationNodeType transformationType,
                                        TransformationStatisticsState statistics,
                                        TransformationOutputAttribute attr,
                                        boolean isIDS) {
        // The isIDS flag is passed through unchanged; this class does not read it.
        super(context, thisNode, data, transformationType, statistics, attr, isIDS);
    }

    public void setPI() {
    }

    @Override
    protected List<AttributeType> getXformAttributes(AbstractDataNode data) {
        // The attribute choice for editing comes from getAvailableAttributes on the supplied data
        // node.
        return getAvailableAttributes(data);
    }

    @Override
    protected String getDialogTitle() {
        return XformDialogsLrb.get("EDIT_TRANSFORMATION_DIALOG_TITLE");
    }

    @Override
    protected String getHelpId() {
        return "transformation_edit_custom_transform";
    }
}
