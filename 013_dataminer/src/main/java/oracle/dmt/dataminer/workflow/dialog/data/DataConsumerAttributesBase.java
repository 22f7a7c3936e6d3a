/*
 * Base for dialogs that let the user pick from a data node's attributes, with a loader and two
 * static helpers that copy the attributes into new objects. getAvailableAttributes copies them
 * inside a progress task that cannot be canceled, choosing the source by node kind: a create table
 * node supplies its stored database columns, any other data provider its attribute list. Nodes
 * that are not data providers, missing columns or a failed task all give an empty list rather than
 * null.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;

/**
 * Base class for panel consuming database data: select attributes
 *
 */
public abstract class DataConsumerAttributesBase<T extends AbstractNode> extends DialogDisplayer<T>
{
    private static final Logger LOGGER = Logger.getLogger(DataConsumerAttributesBase.class.getName());

    /**
     * Construct the dialog
     */
    public DataConsumerAttributesBase(Context context, T node)
    {
        super(context, node);
    }

    /**
     * Get the list of available attributes of the given data node,
     * loaded in a progress task.
     * @param dataNode
     * @return List<AttributeType>
     */
    protected List<AttributeType> getAvailableAttributes(AbstractDataNode dataNode)
    {
        List<AttributeType> attrs = new ArrayList<AttributeType>();
        // A local class so doWork can read dataNode and keep its result in cols for reading after
        // the task has run.
        class GetAttrs extends ProgressRunnable
        {
            private List<AttributeType> cols = null;

            public List<AttributeType> getColumns()
            {
                return cols;
            }

            @Override
            protected Object doWork() throws Exception
            {
                // A node that is not a DataProvider leaves cols null, which the caller turns into
                // an empty list.
                if (dataNode instanceof DataProvider)
                {
                    if (dataNode instanceof CreateTableNode)
                    {
                        CreateTableNodeType nodeType = (CreateTableNodeType) dataNode.getData();
                        // A create table node without stored database columns also leaves cols
                        // null.
                        if (null != nodeType.getDBAttributes() && null != nodeType.getDBAttributes().getDBAttribute())
                            cols = getCreateColumnDetails(nodeType.getDBAttributes().getDBAttribute());
                    }
                    else
                    {
                        cols = getColumnDetails(dataNode.getAttributes().getAttribute());
                    }
                    return Boolean.TRUE;
                }
                else
                {
                    return Boolean.FALSE;
                }
            }
        }
        GetAttrs getAttrs = new GetAttrs();
        getAttrs.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
        getAttrs.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
        getAttrs.setCancelable(false);
        try
        {
            getAttrs.start(true);
            // Covers every path on which doWork left cols unset.
            if (null != getAttrs.getColumns())
                attrs.addAll(getAttrs.getColumns());
        }
        catch (ProgressException e)
        {
            // On failure the error is logged and the empty list is returned.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return attrs;
    }

    /**
     * Copy the attribute's info.
     *
     * @param incols
     * @return the copied attributes
     */
    public static List<AttributeType> getColumnDetails(List<AttributeType> incols)
    {
        // Each copy is a new object, so edits made in the dialog do not touch the node's
        // attributes.
        List<AttributeType> outcols = new ArrayList<AttributeType>(incols.size());
        for (AttributeType type : incols)
        {
            AttributeType outcol = new AttributeType();
            outcol.setName(type.getName());
            outcol.setDataType(type.getDataType());
            outcol.setDataTypeQualifier(type.getDataTypeQualifier());
            outcol.setAlias(type.getAlias());
            outcol.setAnnotation(type.getAnnotation());
            outcol.setStatus(type.getStatus());
            outcols.add(outcol);
        }
        return outcols;
    }

    /**
     * Copy the create table columns, using the alias as the name when there is one.
     * @param incols
     * @return the copied columns
     */
    public static List<AttributeType> getCreateColumnDetails(List<DBColumnType> incols)
    {
        List<AttributeType> outcols = new ArrayList<AttributeType>(incols.size());
        for (DBColumnType type : incols)
        {
            // Each copy is a DBColumnType, which the list accepts as an AttributeType, so index
            // and key travel with it while the alias itself is not copied; example: name "CUST_ID"
            // with alias "ID" becomes name "ID", and an alias of only spaces counts as none.
            DBColumnType outcol = new DBColumnType();
            // If there is no alias use the name
            if(type.getAlias() == null || type.getAlias().trim().isEmpty())
                outcol.setName(type.getName());
            else
                // Otherwise use the alias as the name
                outcol.setName(type.getAlias());
            outcol.setDataType(type.getDataType());
            outcol.setDataTypeQualifier(type.getDataTypeQualifier());
            outcol.setStatus(type.getStatus());
            outcol.setAnnotation(type.getAnnotation());
            outcol.setIndex(type.getIndex());
            outcol.setKey(type.getKey());
            outcols.add(outcol);
        }
        return outcols;
    }

}
