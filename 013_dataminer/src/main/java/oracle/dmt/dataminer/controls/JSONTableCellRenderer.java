package oracle.dmt.dataminer.controls;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class implements a TableCellRenderer that is used to render the content of the table cell.
 * For a combo box value the selected item is rendered.
 */
public class JSONTableCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // When a model stores the combo box itself as the cell value, its selected item is
        // rendered, so the cell shows the chosen entry instead of the combo's own toString.
        if (value instanceof JComboBox) {
            return super.getTableCellRendererComponent(table, ((JComboBox)value).getSelectedItem(), isSelected, hasFocus, row, column);
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
