/*
 * Renders a sub group-by cell as the row's JSON attributes joined by ", ", ignoring the cell
 * value. Each attribute shows its full path when the provider asks for paths, and otherwise only
 * the part after the last dot.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;

public class JSONSubGroupByTableCellRenderer extends DefaultTableCellRenderer {
    private JSONSubGroupByRendererProvider parentPanel;

    public JSONSubGroupByTableCellRenderer(JSONSubGroupByRendererProvider parentPanel) {
        this.parentPanel = parentPanel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row,
                                                   int column) {
        List<JSONAttributeType> attributes = parentPanel.getSubGroupByJSONAttributes(row);
        String attrStr = null;
        StringBuffer attrs = new StringBuffer();
        if (attributes != null && !attributes.isEmpty())
            for (JSONAttributeType attribute : attributes) {
                String fullJsonName = attribute.getPath();
                // For example, path "a.b.c" shows as "c". A path with no dot gives lastIndexOf -1,
                // so substring(0) keeps the whole path.
                attrStr = parentPanel.isShowPath()? fullJsonName:fullJsonName.substring(fullJsonName.lastIndexOf(".")+1, fullJsonName.length());
                if (attrs.length() > 0)
                    attrs.append(", ");
                attrs.append(attrStr);
            }
        else
            attrs.append(JSONElement.EMPTY_STRING);
        setText(attrs.toString());
        return this;
    }
}
