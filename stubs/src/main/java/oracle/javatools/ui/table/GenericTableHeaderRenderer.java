// Stand-in for the IDE host's API: the header renderer of a GenericTable.
package oracle.javatools.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class GenericTableHeaderRenderer extends DefaultTableCellRenderer {
  public GenericTableHeaderRenderer() {
    setHorizontalAlignment(LEADING);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {
    super.getTableCellRendererComponent(table, value, false, false, row, column);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setBackground(UIManager.getColor("TableHeader.background"));
    setFont(table == null ? getFont() : table.getTableHeader().getFont());
    return this;
  }
}
