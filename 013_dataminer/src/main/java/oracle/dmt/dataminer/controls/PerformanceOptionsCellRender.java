package oracle.dmt.dataminer.controls;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class PerformanceOptionsCellRender extends DefaultTableCellRenderer {
  boolean enabled = true;
  public PerformanceOptionsCellRender(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    // Booleans are drawn by the table's default renderer for the column class, greyed when
    // disabled. Other values are drawn as plain text.
    if (value instanceof Boolean) {
      Class columnClass = table.getColumnClass(column);
      TableCellRenderer renderer = table.getDefaultRenderer(columnClass);
      Component component =
          renderer.getTableCellRendererComponent(table, value, isSelected,
                                                 hasFocus, row, column);
      // This component is the table's shared default renderer, so this enabled state carries over
      // to other cells it draws.
      component.setEnabled(enabled);
      return component;
    }

    return super.getTableCellRendererComponent(table, value, isSelected,
                                               hasFocus, row, column);
  }
}
