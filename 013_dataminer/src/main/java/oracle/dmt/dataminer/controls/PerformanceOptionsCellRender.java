package oracle.dmt.dataminer.controls;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class PerformanceOptionsCellRender extends DefaultTableCellRenderer {
  boolean enabled = true;
  // Holds this renderer's own instances of the standard default renderers, so changing their
  // enabled state does not affect cells drawn by the target table's shared renderers.
  private final JTable rendererSource = new JTable();
  public PerformanceOptionsCellRender(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    // Booleans are drawn by a standard default renderer for the column class, greyed when
    // disabled. Other values are drawn as plain text.
    if (value instanceof Boolean) {
      Class columnClass = table.getColumnClass(column);
      TableCellRenderer renderer = rendererSource.getDefaultRenderer(columnClass);
      Component component =
          renderer.getTableCellRendererComponent(table, value, isSelected,
                                                 hasFocus, row, column);
      // This component is not shared with the table, so this enabled state stays with the cells
      // this renderer draws.
      component.setEnabled(enabled);
      return component;
    }

    return super.getTableCellRendererComponent(table, value, isSelected,
                                               hasFocus, row, column);
  }
}
