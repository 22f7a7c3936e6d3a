// Stand-in for the IDE host's API: a table model holding its rows in a Vector of Vectors.
package oracle.javatools.ui.table;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class GenericBaseTableModel extends AbstractTableModel implements GenericTableModel {
  private final Vector data;
  private Vector columnIdentifiers;

  public GenericBaseTableModel() {
    this(new Vector(), new Vector());
  }

  public GenericBaseTableModel(Object[][] data, Object[] columnNames) {
    this(toVector(data), new Vector(Arrays.asList(columnNames)));
  }

  public GenericBaseTableModel(Vector data, Vector columnNames) {
    this.data = data == null ? new Vector() : data;
    this.columnIdentifiers = columnNames == null ? new Vector() : columnNames;
  }

  private static Vector toVector(Object[][] rows) {
    Vector v = new Vector();
    if (rows != null) {
      for (Object[] r : rows) {
        v.add(new Vector(Arrays.asList(r)));
      }
    }
    return v;
  }

  /** The rows (each a Vector of cells). */
  public Vector getDataVector() {
    return data;
  }

  public int getRowCount() {
    return getDataVector().size();
  }

  public int getColumnCount() {
    return columnIdentifiers.size();
  }

  /** The column's identifier; a column out of range (-1: none) has the default name. */
  public String getColumnName(int column) {
    Object id = column >= 0 && column < columnIdentifiers.size() ? columnIdentifiers.get(column) : null;
    return id == null ? super.getColumnName(column) : id.toString();
  }

  public Object getValueAt(int row, int column) {
    Vector r = (Vector)getDataVector().get(row);
    return column < r.size() ? r.get(column) : null;
  }

  public void setValueAt(Object value, int row, int column) {
    Vector r = (Vector)getDataVector().get(row);
    while (r.size() <= column) {
      r.add(null);
    }
    r.set(column, value);
    fireTableCellUpdated(row, column);
  }

  /**
   * Every cell is editable in this stub, whereas AbstractTableModel, which it extends, answers
   * false for every cell.
   */
  public boolean isCellEditable(int row, int column) {
    return true;
  }

  public void setColumnIdentifiers(Object[] ids) {
    columnIdentifiers = new Vector(Arrays.asList(ids));
    fireTableStructureChanged();
  }

  public void setColumnIdentifiers(Vector ids) {
    columnIdentifiers = ids == null ? new Vector() : ids;
    fireTableStructureChanged();
  }

  public void addColumn(Object name) {
    columnIdentifiers.add(name);
    for (Object row : getDataVector()) {
      ((Vector)row).add(null);
    }
    fireTableStructureChanged();
  }

  public void setDataVector(Vector rows, Vector columnNames) {
    getDataVector().clear();
    if (rows != null) {
      getDataVector().addAll(rows);
    }
    columnIdentifiers = columnNames == null ? new Vector() : columnNames;
    fireTableStructureChanged();
  }

  public void setDataVector(Object[][] rows, Object[] columnNames) {
    setDataVector(toVector(rows), new Vector(Arrays.asList(columnNames)));
  }

  public void setColumnCount(int count) {
    columnIdentifiers.setSize(count);
    fireTableStructureChanged();
  }

  public void setRowCount(int count) {
    getDataVector().setSize(count);
    fireTableDataChanged();
  }

  public void addRow(Object[] row) {
    addRow(new Vector(Arrays.asList(row)));
  }

  public void addRow(Vector row) {
    getDataVector().add(row);
    fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
  }

  public void removeRow(int index) {
    getDataVector().remove(index);
    fireTableRowsDeleted(index, index);
  }

  public Comparator getColumnSortComparator(int column) {
    return null;
  }
}
