package oracle.dmt.dataminer.workflow.inspect;

import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.inspector.IdePropertyModel;
import oracle.ide.model.Element;

/**
 * The property model used to display graph node specific properties in property inspector.
 */
public class GraphNodePropertyModel extends AbstractNodePropertyModel {
    
    /**
     * The row index in the property inspector.
     * This value is increased below.
     */
    private static int PROPERTY_START_INDEX = getInitialIndex();
    
    /**
     * Each constant takes the next index in declaration order. If getInitialIndex() returns 3,
     * then CACHE_SETTINGS is 3, NAME is 4 and COMMENT is 5. Reordering these lines moves the rows.
     */
    public interface RowIndex {
        /**
         * The row index to display the 'Cache Settings'.
         */
        int CACHE_SETTINGS = PROPERTY_START_INDEX++;
        int NAME = PROPERTY_START_INDEX++;
        int COMMENT = PROPERTY_START_INDEX++;
    }
    
    /**
     * The constructor.
     * 
     * @param context The context used in property inspector.
     */
    public GraphNodePropertyModel(Context context) {
        super(context);
        
        // For GraphNode, do not support multi selections.
        Element[] elements = context.getSelection();
        // With no selection or a multiple selection, the model is left with no rows added here.
        if (elements == null || elements.length != 1) {
            return;
        }

        WorkflowNodeInspectorElement inspectorElement = (WorkflowNodeInspectorElement)elements[0].getData();
        NodeType graphNode = inspectorElement.getNode().getData();

        List<Property> rows = getRows();

        Property property =
            new Property("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                         ((GraphNodeType)graphNode).getCacheSettings(), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                         Groups.CUSTOM_BUILD);
        // Inserts at a fixed position, so the list must already hold at least CACHE_SETTINGS
        // entries; otherwise List.add throws.
        rows.add(RowIndex.CACHE_SETTINGS, property);

        // Runs after the cache row is in place. The NAME and COMMENT indices this model reports
        // follow CACHE_SETTINGS.
        addCommonProperties(graphNode, rows);
        
    }
    
    /**
     * Group shown for the cache settings row.
     */
    protected static class Groups {
        public static final PropertyGroupImpl CUSTOM_BUILD =
            new PropertyGroupImpl(PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE"));
    }

    @Override
    public Object getValueAt(int row, int col) {
        Property prop = (Property) getRows().get(row);
        Object[] columnMapping = getColumnMapping();
        Object result = PropertyModel.DOES_NOT_EXIST;

        // A column outside the mapping yields DOES_NOT_EXIST.
        if (row < 0 || row >= getRowCount() || col < 0 || col >= columnMapping.length) {
            return result;
        }

        Object key = columnMapping[col];

        // Keys are compared by identity against the PropertyModel constants. The name column
        // returns the id, and both value columns return the same value.
        if (key == PropertyModel.COLUMN_ID) {
            result = prop.id;
        } else if (key == PropertyModel.COLUMN_GROUP) {
            result = prop.group;
        } else if (key == PropertyModel.COLUMN_DISPLAY_NAME) {
            result = prop.displayName;
        } else if (key == PropertyModel.COLUMN_DISPLAY_VALUE) {
            result = prop.value;
        } else if (key == PropertyModel.COLUMN_DESCRIPTION) {
            result = prop.description;
        } else if (key == PropertyModel.COLUMN_NAME) {
            result = prop.id;
        } else if (key == PropertyModel.COLUMN_VALUE) {
            result = prop.value;
        } else if (key == PropertyModel.COLUMN_EDITOR_FACTORY_2) {
            result = new PropertyEditorFactory2(prop, getContext());
        } else if (key == PropertyModel.COLUMN_IS_WRITABLE) {
            result = (isCellEditable(row, col) == true);
        } else if (key == PropertyModel.COLUMN_IS_HIDDEN) {
            // Rows are never hidden.
            result = false;
        } else if (key == IdePropertyModel.COLUMN_HELP) {
            result = "graph_node_pi";
        }

        return result;
    }
    
    /**
     * Get the row index to display graph node name.
     * {@inheritDoc}
     */
    @Override
    protected int getRowIndexforNAME() {
        return RowIndex.NAME;
    }
    
    /**
     * Get the row index to display graph node comment.
     * {@inheritDoc}
     */
    @Override
    protected int getRowIndexforCOMMENT() {
        return RowIndex.COMMENT;
    }
    
    
    
    /**
     * Special handling for the Cache Settings row, any other rows are passed to the inherited method.
     * 
     * @param rowIndex The row index.
     * @param columnIndex The column index.
     * @param newValue The new value to set on the cell.
     */
    @Override
    public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        Object key = getColumnMapping()[columnIndex];
        
        List<Property> rows = getRows();

        // Only the id column of the cache settings row is handled here. newValue must then be a
        // ComplexProperty. Its data goes into the row, and the property is also pushed to the
        // node.
        if (key == PropertyModel.COLUMN_ID) {
            WorkflowNodeInspectorElement wnie = _workflowNodeInspectorElement;

            // Update the property model.
            if (rowIndex == RowIndex.CACHE_SETTINGS) {
                ComplexProperty complexProperty = ((ComplexProperty)newValue);

                Property property = rows.get(rowIndex);
                property.value = complexProperty.getData();

                // Update the GraphNode element data.
                wnie.updateNode(complexProperty);
            } else {
                super.setValueAt(newValue, rowIndex, columnIndex);
            }
        } else {
            super.setValueAt(newValue, rowIndex, columnIndex);
        }
    }
}
