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
 * Add variant of the shared add/edit transformations dialog; it differs only in the fixed false
 * flag, the attribute source, the title and the help topic.
 */
public class AddTransformsDialog extends AddEditTransformsDialogAbstract
{
    /**
     * Instantiates the Add Transformation dialog
     *
     * @param context
     *     the IDE context
     * @param xformNode
     *     the transformation node being added/edited
     * @param parentNode
     *     the parent of the node being added/edited
     * @param xformNodeType
     *     the transformation type
     * @param node
     *     the transformation statistics state
     * @param inputColumns
     *     the source attributes of the transformation
     * @param inputColumnNames
     *     the input column names with their flags
     */
    public AddTransformsDialog (
        Context context,
        TransformationNode xformNode,
        AbstractDataNode parentNode,
        TransformationNodeType xformNodeType,
        TransformationStatisticsState node,
        List<TransformationSourceAttribute> inputColumns,
        Map<String, Boolean> inputColumnNames)
    {
        // Arguments are forwarded in order, with false inserted before inputColumnNames.
        super(context, xformNode, parentNode, xformNodeType, node,inputColumns, false, inputColumnNames);
    }

    @Override
    protected List<AttributeType> getXformAttributes (
        AbstractDataNode parentNode )
    {
        // Offers every attribute the base class reports as available from the parent node.
        return getAvailableAttributes(parentNode);
    }

    @Override
    protected String getDialogTitle ()
    {
        return XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_TITLE");
    }

    @Override
    protected String getHelpId ()
    {
        return "transformation_add_transform";   
    }
}
