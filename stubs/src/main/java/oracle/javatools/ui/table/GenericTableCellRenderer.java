// Stand-in for the IDE host's API: the cell renderer of a GenericTable, optionally handing on to a
// base renderer.
package oracle.javatools.ui.table;

import java.awt.Component;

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
    return base != null ? base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
      : super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
