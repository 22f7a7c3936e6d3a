// Stand-in for the IDE host's API: draws a TriStateCheckBox.State cell as a tri-state check box.
package oracle.javatools.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class TriStateTableRenderer implements TableCellRenderer {
  private final TriStateCheckBox box = new TriStateCheckBox();

  public TriStateTableRenderer() {
    box.setHorizontalAlignment(SwingConstants.CENTER);
    box.setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {
    box.setState(value instanceof TriStateCheckBox.State ? (TriStateCheckBox.State)value : TriStateCheckBox.State.FALSE);
    box.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    box.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    return box;
  }
}
