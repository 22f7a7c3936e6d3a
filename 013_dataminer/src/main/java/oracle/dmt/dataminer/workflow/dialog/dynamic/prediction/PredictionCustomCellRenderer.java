/*
 * Renders a table cell with its normal text and adds an icon showing whether the target attribute
 * named by the cell value is valid. Subclasses supply the two icons and the lookup from a name to
 * its MiningAttributeType.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;

public abstract class PredictionCustomCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                     boolean hasFocus, int row, int column) {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean validCell = false;
        
        // The value must be non-null because toString is called on it. A name the lookup cannot
        // find, or any status other than VALID, gets the invalid icon.
        MiningAttributeType attr = getTargetAttribute(value.toString());
        if(attr != null && 0 == attr.getStatus().compareTo(AttributeStatus.VALID)) {
            validCell = true;
        }
        
        setIcon(validCell ? getValidIcon() : getInvalidIcon());
        return comp;
    }

    public abstract Icon getValidIcon();
    public abstract Icon getInvalidIcon();

    public abstract MiningAttributeType getTargetAttribute(String targetAttributeName);
}
