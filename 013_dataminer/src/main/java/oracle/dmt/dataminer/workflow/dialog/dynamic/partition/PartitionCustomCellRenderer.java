/*
 * Draws partition table cells with a valid or invalid icon; subclasses provide both icons and a
 * name-to-expression lookup, and only a plain column expression whose attribute status is not
 * VALID gets the invalid icon.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.partition;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;

public abstract class PartitionCustomCellRenderer extends DefaultTableCellRenderer {

    public PartitionCustomCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected,
                                                   boolean hasFocus, int row, int col) {
        Component component =
            super.getTableCellRendererComponent(jTable, o, isSelected, hasFocus, row, col);

        boolean valid = true;
        // The cell value must be non-null, since its toString is the lookup key; a null lookup
        // result counts as valid.
        PartitionExpressionType expression = getPartitionExpression(o.toString());

        //Plain partition column whose attribute is not valid
        if (null != expression
            && null == expression.getSQLExpression()
            && !expression.getPartitionAttribute().getStatus().equals(AttributeStatus.VALID)) {
            valid = false;
        }
        // The icon goes on this renderer, which DefaultTableCellRenderer returns as the component.
        setIcon(valid ? getValidIcon() : getInvalidIcon());
        return component;
    }

    public abstract Icon getValidIcon();

    public abstract Icon getInvalidIcon();

    public abstract PartitionExpressionType getPartitionExpression(String exprName);


}
