/*
 * Add variant built on the Ex dialog base, supplying the add-custom-transformation title, the help
 * topic and the attributes that getAvailableAttributes finds on the input data node.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.List;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.ide.Context;

public class  AddCustomTransformsDialogEx extends AddEditCustomTransformsDialogAbstractEx {
    

    public AddCustomTransformsDialogEx(Context context, TransformationNode transformNode,
                                       AbstractDataNode xformInDataNode, TransformationNodeType cachedTransformationNodeType, 
                                       TransformationOutputAttribute editedColumn, TransformationStatisticsState state) {
        // Reorders state and editedColumn for the base constructor and passes false as its last
        // argument, whose effect is decided by AddEditCustomTransformsDialogAbstractEx.
        super(context, transformNode, xformInDataNode, cachedTransformationNodeType, state, editedColumn, false);
    }
    
    @Override
    protected List<AttributeType> getXformAttributes(AbstractDataNode data) {
        return getAvailableAttributes(data);
    }
    
    @Override
    protected String getDialogTitle()  {
    	return XformDialogsLrb.get("ADD_CUSTOM_TRANSFORMATION_DIALOG_TITLE"); //custom transformation
    }
        
    @Override
    protected String getHelpId() {
      return "transformation_add_custom_transform";
    }

}
