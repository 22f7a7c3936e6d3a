// Stand-in for the IDE host's API: moves through a table with Home/End (first/last row) and Ctrl
// Home/End (first/last cell) before the table sees the key.
package oracle.javatools.ui;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

public class KeyNavigationManager {
  /** The table the keys move through. */
  public static class TableKeyAdapter {
    private final JTable table;

    public TableKeyAdapter(JTable table) {
      this.table = table;
    }

    public JTable getTable() {
      return table;
    }
  }

  private final TableKeyAdapter adapter;

  public KeyNavigationManager(TableKeyAdapter adapter) {
    this.adapter = adapter;
  }

  public void preProcessKeyEvent(KeyEvent e) {
    if (e.getID() != KeyEvent.KEY_PRESSED) {
      return;
    }
    JTable t = adapter.getTable();
    int rows = t.getRowCount();
    if (rows == 0) {
      return;
    }
    int column = Math.max(0, t.getSelectedColumn());
    if (e.getKeyCode() == KeyEvent.VK_HOME) {
      t.changeSelection(0, e.isControlDown() ? 0 : column, false, e.isShiftDown());
      e.consume();
    } else if (e.getKeyCode() == KeyEvent.VK_END) {
      t.changeSelection(rows - 1, e.isControlDown() ? t.getColumnCount() - 1 : column, false, e.isShiftDown());
      e.consume();
    }
  }

  public void postProcessKeyEvent(KeyEvent e) {
  }
}
