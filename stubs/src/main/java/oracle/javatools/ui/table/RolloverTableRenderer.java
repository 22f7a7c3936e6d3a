// Stand-in for the IDE host's API: draws cells with a base renderer and marks the row under the
// mouse.
package oracle.javatools.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RolloverTableRenderer implements TableCellRenderer {
  /** Client property of the table holding the row under the mouse. */
  public static final String ROLLOVER_ROW = "oracle.javatools.ui.table.rolloverRow";
  private final TableCellRenderer base;

  public RolloverTableRenderer(TableCellRenderer base) {
    this.base = base;
  }

  public TableCellRenderer getBaseRenderer() {
    return base;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {
    Component c = base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    Object over = table.getClientProperty(ROLLOVER_ROW);
    if (!isSelected && over instanceof Integer && (Integer)over == row) {
      c.setBackground(new Color(232, 240, 252));
    }
    return c;
  }
}
