/*
 * The edit variant of the transformations dialog passes every constructor argument, including
 * collapse state and expanded tasks, to AddEditTransformsDialogAbstract. It supplies only the edit
 * title, the help id and the attributes from getAvailableAttributes; setPI does nothing.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;

/**
 * Dialog for editing transformations.
 */
public class EditTransformsDialog extends AddEditTransformsDialogAbstract {

    public EditTransformsDialog(Context context, TransformationNode transformationNode,
                                AbstractDataNode abstractDataNode,TransformationNodeType transformationType,
                                TransformationStatisticsState statistics,List<TransformationSourceAttribute> sourceAttributes,
                                boolean isTransfsCollapsed,Map<String,Boolean> expandedTasks){
        // isTransfsCollapsed and the expandedTasks map go to the base unchanged; this class keeps
        // no state of its own.
        super(context, transformationNode,abstractDataNode,transformationType,statistics,sourceAttributes,isTransfsCollapsed,expandedTasks);
    }

    public void setPI() {
    }

    @Override
    protected List<AttributeType> getXformAttributes(AbstractDataNode abstractDataNode) {
        // Editing offers the attributes that getAvailableAttributes returns for the given data
        // node.
        return getAvailableAttributes(abstractDataNode);
    }


    @Override
      protected String getDialogTitle() {
          return XformDialogsLrb.get("EDIT_TRANSFORMATION_DIALOG_TITLE");
      }


	@Override
    protected String getHelpId() {
       return "transformation_edit_transform";
    }
}
