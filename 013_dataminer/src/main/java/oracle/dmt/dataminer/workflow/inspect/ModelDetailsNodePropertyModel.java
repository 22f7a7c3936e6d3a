package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.ide.Context;

/**
 * Property inspector model for model details nodes
 * 
 **/
public class ModelDetailsNodePropertyModel extends AbstractNodePropertyModel
{
    // A single instance of each property is created and added to static list
    // "properties" to be returned by the getNodeProperties() method of this model.

    // Each property's index is its position in the list and therefore the
    // addition of the property to the static list MUST occur immediately after
    // the creation of the property.

    // The properties of AbstractNodePropertyModel come first in the list.

    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

    /* Property for Model Details Properties Selection Button */
    public static final NodeProperty MODEL_DETAILS_MODELS;

    /* Property for Model Details Output Columns Selection Button */
    public static final NodeProperty MODEL_DETAILS_OUTPUT_COLUMNS;

    /* Property for Set cache name for execution */
    public static final NodeProperty CACHE_SETTINGS;
    
    /* Property for SQL Expression. */
    public static final NodeProperty SQL_EXPRESSION;

    // Property groups for this model are defined as private static
    private static class Groups
    {
        /**
         * The models selection and the SQL expression share CUSTOM_MODELS. Output columns and
         * cache settings each get their own group.
         */
        private static final PropertyGroupImpl CUSTOM_MODELS = new PropertyGroupImpl(PreferencesLrb
                .get("PI_MODEL_DETAILS_NODE_MODELS_GROUP_TITLE"));

        private static final PropertyGroupImpl CUSTOM_OUTPUT_COLUMNS = new PropertyGroupImpl(PreferencesLrb
                .get("PI_MODEL_DETAILS_NODE_OUTPUT_GROUP_TITLE"));
        
        private static final PropertyGroupImpl CUSTOM_CACHE = new PropertyGroupImpl(PreferencesLrb
                .get("PI_CACHE_GROUP_TITLE"));
    }

    static
    {
        // Parent properties come first, so the indices assigned here continue after theirs.
        properties.addAll(AbstractNodePropertyModel.properties);

        // The size of the list at entry to this static block as it provides the
        // index of the first property to be created.
        int index = properties.size();

        MODEL_DETAILS_MODELS = new NodeProperty("modelDetailsModels", PropertyLrb
                .get("PI_MODEL_DETAILS_GROUP_MODELS"), PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODELS_DESCRIPTION"),
                Groups.CUSTOM_MODELS, index++);
        properties.add(MODEL_DETAILS_MODELS);

        // Property for managing outputs.
        MODEL_DETAILS_OUTPUT_COLUMNS = new NodeProperty("modelDetailsOutputColumns", PropertyLrb
                .get("PI_MODEL_DETAILS_GROUP_OUTPUT_COLUMNS"), PropertyLrb
                .get("PI_MODEL_DETAILS_GROUP_OUTPUT_COLUMNS_DESCRIPTION"), Groups.CUSTOM_OUTPUT_COLUMNS, index++);
        properties.add(MODEL_DETAILS_OUTPUT_COLUMNS);
        
        // Property for custom cache settings.
        CACHE_SETTINGS = new NodeProperty(
            "CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"), Groups.CUSTOM_CACHE, index++);
        // setValueAt compares the row against this index to pass cache edits to the superclass.
        properties.add(CACHE_SETTINGS);
        
        // Property for text area to enter an SQL Expression.
        SQL_EXPRESSION = new NodeProperty(
            "SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"),
            PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), Groups.CUSTOM_MODELS,    
            index++);
        properties.add(SQL_EXPRESSION);
    }

    /**
     * Constructor.
     * 
     * @param context the IDE context
     */
    public ModelDetailsNodePropertyModel(Context context)
    {
        super(context);
    }

    /**
     * Returns the help topic of this model.
     */
    @Override
    public String getHelpTopic()
    {
        return "model_details_node_pi";
    }

    /**
     * Override of getNodeProperties in AbstractNodePropertyModel. Return the
     * statically defined list of properties for this model
     */
    @Override
    protected List<NodeProperty> getNodeProperties()
    {
        return properties;
    }

    /**
     * Only value-column edits on rows other than CACHE_SETTINGS bypass the superclass. For those,
     * the row's value is stored and the node is updated under the property's id. This includes
     * inherited properties, which occupy the leading rows of the same list.
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        Object columnId = getColumnMapping()[column];
        if (PropertyModel.COLUMN_ID.equals(columnId))
        {
            /* Cache settings are handled by the superclass; other values update the node directly */
            if (row == CACHE_SETTINGS.index)
                super.setValueAt(value, row, column);
            else
            {
                // A row number can index properties directly because each property's index equals
                // its list position.
                NodeProperty NProp = properties.get(row);

                Property rowValue = rows.get(row);
                rowValue.setValue(value);
                String id = NProp.id;
                workflowElement.updateNode(id, value);

            }
        } else

        {
            super.setValueAt(value, row, column);
        }
    }

}
