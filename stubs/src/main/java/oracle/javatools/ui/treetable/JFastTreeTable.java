// Stand-in for the IDE host's API: a table whose tree column draws a JTree; the rows are the
// tree's visible rows.
package oracle.javatools.ui.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class JFastTreeTable extends JTable {
  protected final JTree tree;
  /** The model index of the column that draws the tree. */
  protected int treeColumnModelIndex;
  private final TreeTableModel treeTableModel;

  /** The JTree drawn as the renderer of the tree column. */
  private class TreeRenderer extends JTree implements TableCellRenderer {
    private int visibleRow;

    TreeRenderer(TreeTableModel model) {
      super(model);
    }

    public void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, 0, w, JFastTreeTable.this.getHeight());
    }

    public void paint(Graphics g) {
      g.translate(0, -visibleRow * getRowHeight());
      super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
      setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      visibleRow = row;
      return this;
    }
  }

  /** Passes clicks in the tree column to the tree, so nodes expand and collapse. */
  private class TreeEditor extends AbstractCellEditor implements TableCellEditor {
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      return tree;
    }

    public Object getCellEditorValue() {
      return null;
    }

    public boolean isCellEditable(EventObject e) {
      if (e instanceof MouseEvent) {
        MouseEvent me = (MouseEvent)e;
        for (int c = 0; c < getColumnCount(); c++) {
          if (getColumnClass(c) == TreeTableModel.class) {
            MouseEvent forwarded = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
                                                  me.getX() - getCellRect(0, c, true).x, me.getY(), me.getClickCount(),
                                                  me.isPopupTrigger());
            tree.dispatchEvent(forwarded);
            break;
          }
        }
      }
      return false;
    }
  }

  private class Adapter extends AbstractTableModel {
    public int getRowCount() {
      return tree.getRowCount();
    }

    public int getColumnCount() {
      return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
      return treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
      return treeTableModel.getColumnClass(column);
    }

    private Object node(int row) {
      TreePath p = tree.getPathForRow(row);
      return p == null ? null : p.getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
      Object n = node(row);
      return n == null ? null : treeTableModel.getValueAt(n, column);
    }

    public boolean isCellEditable(int row, int column) {
      Object n = node(row);
      return n != null && treeTableModel.isCellEditable(n, column);
    }

    public void setValueAt(Object value, int row, int column) {
      Object n = node(row);
      if (n != null) {
        treeTableModel.setValueAt(value, n, column);
      }
    }
  }

  public JFastTreeTable(TreeTableModel model) {
    treeTableModel = model;
    tree = new TreeRenderer(model);
    final Adapter adapter = new Adapter();
    super.setModel(adapter);
    tree.setRowHeight(getRowHeight());
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent e) {
        adapter.fireTableDataChanged();
      }

      public void treeCollapsed(TreeExpansionEvent e) {
        adapter.fireTableDataChanged();
      }
    });
    model.addTreeModelListener(new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) {
        adapter.fireTableDataChanged();
      }

      public void treeNodesInserted(TreeModelEvent e) {
        adapter.fireTableDataChanged();
      }

      public void treeNodesRemoved(TreeModelEvent e) {
        adapter.fireTableDataChanged();
      }

      public void treeStructureChanged(TreeModelEvent e) {
        adapter.fireTableDataChanged();
      }
    });
    for (int c = 0; c < model.getColumnCount(); c++) {
      if (model.getColumnClass(c) == TreeTableModel.class) {
        treeColumnModelIndex = c;
      }
    }
    setDefaultRenderer(TreeTableModel.class, (TableCellRenderer)tree);
    setDefaultEditor(TreeTableModel.class, new TreeEditor());
    setShowGrid(false);
  }

  public JTree getTree() {
    return tree;
  }

  public TreeTableModel getTreeModel() {
    return treeTableModel;
  }

  /** The view index of the tree column, or -1. */
  public int getTreeColumn() {
    for (int c = 0; c < getColumnCount(); c++) {
      if (getColumnModel().getColumn(c).getModelIndex() == treeColumnModelIndex) {
        return c;
      }
    }
    return -1;
  }

  public void setRowHeight(int height) {
    super.setRowHeight(height);
    if (tree != null) {
      tree.setRowHeight(height);
    }
  }

  /** Paints without the renderer shortcuts (the stand-in has none). */
  protected void paintUnoptimized(Graphics g) {
    super.paint(g);
  }

  /** Left and right collapse and expand the selected node; true when the key was used. */
  protected boolean processTreeKey(KeyEvent e) {
    if (e.getID() != KeyEvent.KEY_PRESSED) {
      return false;
    }
    int row = getSelectedRow();
    if (row < 0) {
      return false;
    }
    if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
      tree.expandRow(row);
      return true;
    }
    if (e.getKeyCode() == KeyEvent.VK_LEFT) {
      tree.collapseRow(row);
      return true;
    }
    return false;
  }

  protected void processKeyEvent(KeyEvent e) {
    if (processTreeKey(e)) {
      e.consume();
      return;
    }
    super.processKeyEvent(e);
  }
}
