/*
 * Renders a sub group-by cell as the DB names of the row's attributes joined by ", ". Colours,
 * font and focus border come from a separate default renderer, and the cell value's own text is
 * replaced.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;

public class JSONSubGroupByTreeTableCelRenderer extends DefaultTableCellRenderer{
    private JSONSubGroupByRendererProvider parentPanel;
    DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();

    public JSONSubGroupByTreeTableCelRenderer(JSONSubGroupByRendererProvider parentPanel) {
        super();
        this.parentPanel = parentPanel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Configures the inner renderer first with the real value and selection state, then
        // overwrites its text, so the cell keeps normal selection styling. This object itself is
        // never returned.
        tableRenderer = (DefaultTableCellRenderer)tableRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        List<JSONAttributeType> attributes = parentPanel.getSubGroupByJSONAttributes(row);
        StringBuffer attrs = new StringBuffer();
        if (attributes != null && !attributes.isEmpty())
            for (JSONAttributeType attribute : attributes) {
                if (attrs.length()>0)
                    attrs.append(", ");
                attrs.append(attribute.getDBName());
            }
        else
            attrs.append(JSONElement.EMPTY_STRING);
        tableRenderer.setText(attrs.toString());
        return tableRenderer;
    }
}
