/*
 * Builds the inspector property list for a filter details node and routes edits of its values. A
 * static block copies the base properties, then appends an output specification, cache settings
 * and a SQL expression property. Their indexes continue from the base list's size, so each index
 * matches the property's position in the list and its inspector row. setValueAt sends cache edits
 * and edits in non-ID columns to the superclass. It stores other in-range ID-column edits in the
 * row's Property and passes them to workflowElement.updateNode.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilterDetails;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class FilterDetailsDataNodePropertyModel extends AbstractNodePropertyModel {

    /**
     * Static and shared by every instance, and filled once by the static block.
     */
    protected static List<NodeProperty> properties = new ArrayList<>();

    public static final NodeProperty PROP_FILTER_DETAILS_DATA_SPECIFICATION;
    public static final NodeProperty PROP_CACHE_SETTINGS;
    public static final NodeProperty PROP_SQL_EXPRESSION;

    /**
     * Holds the group titles so the output and cache groups are shared by the properties that name
     * them.
     */
    private static class Groups {

        private static final PropertyGroupImpl CUSTOM_OUTPUT =
            new PropertyGroupImpl(PreferencesLrb.get("PI_COLUMN_FILTER_DETAILS_NODE_OUTPUT_GROUP_TITLE"));
        private static final PropertyGroupImpl CUSTOM_CACHE = new PropertyGroupImpl(PreferencesLrb.get(
            "PI_CACHE_GROUP_TITLE"));
    }

    static {

        // Copying the base list first keeps the inherited properties at their original positions,
        // ahead of the ones added here.
        properties.addAll(AbstractNodePropertyModel.properties);

        // For example, with 5 base properties the specification, cache and SQL properties get
        // indexes 5, 6 and 7.
        int size = properties.size();

        PROP_FILTER_DETAILS_DATA_SPECIFICATION =
            new NodeProperty("FilterDetailsSpecification", PropertyLrb.get("PI_FILTER_DETAILS_GROUP_OUTPUT"),
                             PropertyLrb.get("PI_FILTER_DETAILS_GROUP_OUTPUT_DESCRIPTION"),
                             FilterDetailsDataNodePropertyModel.Groups.CUSTOM_OUTPUT, size++);

        properties.add(PROP_FILTER_DETAILS_DATA_SPECIFICATION);

        PROP_CACHE_SETTINGS =
            new NodeProperty("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                             FilterDetailsDataNodePropertyModel.Groups.CUSTOM_CACHE, size++);

        properties.add(PROP_CACHE_SETTINGS);
        // Joins the output group, so it is grouped with the specification property rather than
        // with the cache group.
        PROP_SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION",
            PropertyLrb.get("PI_SQL_EXPRESSION"),
            PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
            FilterDetailsDataNodePropertyModel.Groups.CUSTOM_OUTPUT, size++);
        properties.add(PROP_SQL_EXPRESSION);
    }

    public FilterDetailsDataNodePropertyModel(Context context) {
        super(context);
    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {

        Object prop = getColumnMapping()[column];
        List rows = getRows();

        if (PropertyModel.COLUMN_ID.equals(prop)) {
            // The cache row skips updateNode and is handled entirely by the superclass.
            if (row == PROP_CACHE_SETTINGS.index) {
                super.setValueAt(value, row, column);
            } else if (row >= getPropertyStartIndex() && row <= getPropertyEndIndex()) {
                // Looking up by row relies on the indexes assigned in the static block, which
                // match list positions.
                NodeProperty property = properties.get(row);
                Property cp = (Property)rows.get(row);

                cp.setValue(value);

                // The node is updated using the property's string id, such as "SQL_EXPRESSION", as
                // its key.
                workflowElement.updateNode(property.id, value);
            }
        } else {
            super.setValueAt(value, row, column);
        }
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        return properties;
    }

    public String getHelpTopic() {
        return "filter_details_node_pi";
    }


}
