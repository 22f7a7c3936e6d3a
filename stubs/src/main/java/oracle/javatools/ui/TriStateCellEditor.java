// Stand-in for the IDE host's API: edits a TriStateCheckBox.State cell with a tri-state check box.
package oracle.javatools.ui;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TriStateCellEditor extends AbstractCellEditor implements TableCellEditor {
  private final TriStateCheckBox box;

  public TriStateCellEditor(TriStateCheckBox box) {
    this.box = box;
    box.addActionListener(e -> stopCellEditing());
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    box.setState(value instanceof TriStateCheckBox.State ? (TriStateCheckBox.State)value : TriStateCheckBox.State.FALSE);
    return box;
  }

  public Object getCellEditorValue() {
    return box.getState();
  }
}
