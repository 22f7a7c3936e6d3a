// Stand-in for the IDE host's API: the cell renderer of a GenericTable, optionally handing on to a
// base renderer.
package oracle.javatools.ui.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class GenericTableCellRenderer extends DefaultTableCellRenderer {
  private final TableCellRenderer base;

  public GenericTableCellRenderer() {
    this(null);
  }

  public GenericTableCellRenderer(TableCellRenderer base) {
    this.base = base;
  }

  public TableCellRenderer getBaseRenderer() {
    return base;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {
    if (base != null) {
      return base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
    // an icon value shows as the icon
    super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, isSelected, hasFocus, row, column);
    setIcon(value instanceof Icon ? (Icon)value : null);
    return this;
  }
}
