// Stand-in for the IDE host's API: a JTable that sorts, hides columns, speaks of model rows, marks
// the row under the mouse, and shows a text while empty.
package oracle.javatools.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class GenericTable extends JTable {
  private final GenericTablePersistentSettings settings = new GenericTablePersistentSettings();
  private final List<TableColumn> hidden = new ArrayList<TableColumn>();
  private boolean sorted = true;
  private boolean showToolTips;
  private boolean resizeOnDoubleClick;
  private String noEntryText;
  private boolean rollover = true;

  public GenericTable() {
    this(null);
  }

  public GenericTable(TableModel model) {
    super(model);
    getTableHeader().setDefaultRenderer(new GenericTableHeaderRenderer());
    setDefaultRenderer(Object.class, new GenericTableCellRenderer());
    installSorter();
    addMouseMotionListener(new MouseAdapter() {
      public void mouseMoved(MouseEvent e) {
        if (rollover) {
          putClientProperty(RolloverTableRenderer.ROLLOVER_ROW, rowAtPoint(e.getPoint()));
          repaint();
        }
      }
    });
    getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (resizeOnDoubleClick && e.getClickCount() == 2) {
          autoSizeColumnsToFit();
        }
      }
    });
  }

  public void setModel(TableModel model) {
    super.setModel(model);
    installSorter();
  }

  /** The model's columns, each drawing through a RolloverTableRenderer (see RolloverColumn). */
  public void createDefaultColumnsFromModel() {
    TableModel model = getModel();
    if (model == null) {
      return;
    }
    TableColumnModel columns = getColumnModel();
    while (columns.getColumnCount() > 0) {
      columns.removeColumn(columns.getColumn(0));
    }
    for (int i = 0; i < model.getColumnCount(); i++) {
      addColumn(new RolloverColumn(i));
    }
  }

  /** A column whose cell renderer, when set, is wrapped in a RolloverTableRenderer. */
  private static final class RolloverColumn extends TableColumn {
    RolloverColumn(int modelIndex) {
      super(modelIndex);
    }

    public void setCellRenderer(TableCellRenderer renderer) {
      super.setCellRenderer(renderer == null || renderer instanceof RolloverTableRenderer ? renderer
                            : new RolloverTableRenderer(renderer));
    }
  }

  private void installSorter() {
    if (!sorted || getModel() == null) {
      setRowSorter(null);
      return;
    }
    // the model is asked for a column's comparator each time, as it may choose another later
    TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(getModel()) {
      private Comparator modelComparator(int column) {
        return getModel() instanceof GenericTableModel
               ? ((GenericTableModel)getModel()).getColumnSortComparator(column) : null;
      }

      public Comparator<?> getComparator(int column) {
        Comparator cmp = modelComparator(column);
        return cmp != null ? cmp : super.getComparator(column);
      }

      protected boolean useToString(int column) {
        return modelComparator(column) == null && super.useToString(column);
      }
    };
    setRowSorter(sorter);
  }

  /** Sorted keeps the sorter that is set (such as a filtering one); it installs one where there is none. */
  public void setSorted(boolean sorted) {
    this.sorted = sorted;
    if (!sorted || getRowSorter() == null) {
      installSorter();
    }
  }

  public boolean isSorted() {
    return sorted;
  }

  public void setSortColumn(int column, boolean ascending) {
    RowSorter<? extends TableModel> sorter = getRowSorter();
    if (sorter != null && column >= 0 && column < getModel().getColumnCount()) {
      sorter.setSortKeys(Arrays.asList(new RowSorter.SortKey(column, ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING)));
    }
  }

  /** The model column of the primary sort key, or -1. */
  public int getSortColumn() {
    RowSorter<? extends TableModel> sorter = getRowSorter();
    return sorter == null || sorter.getSortKeys().isEmpty() ? -1 : sorter.getSortKeys().get(0).getColumn();
  }

  public boolean isSortAscending() {
    RowSorter<? extends TableModel> sorter = getRowSorter();
    return sorter == null || sorter.getSortKeys().isEmpty() || sorter.getSortKeys().get(0).getSortOrder() != SortOrder.DESCENDING;
  }

  public void reSort() {
    if (getRowSorter() != null) {
      getRowSorter().allRowsChanged();
    }
  }

  public int[] getSelectedRowsInModel() {
    int[] rows = getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      rows[i] = convertRowIndexToModel(rows[i]);
    }
    return rows;
  }

  public int getSelectedRowInModel() {
    int row = getSelectedRow();
    return row < 0 ? -1 : convertRowIndexToModel(row);
  }

  public void setSelectedRowsInModel(int[] rows) {
    clearSelection();
    for (int r : rows) {
      int view = r < getModel().getRowCount() ? convertRowIndexToView(r) : -1;
      if (view >= 0) {
        addRowSelectionInterval(view, view);
      }
    }
    scrollToSelection();
  }

  public void setSelectedRowInModel(int row) {
    setSelectedRowsInModel(row < 0 ? new int[0] : new int[] { row });
  }

  public void scrollToSelection() {
    int row = getSelectedRow();
    if (row >= 0) {
      scrollRectToVisible(getCellRect(row, 0, true));
    }
  }

  /** Hides the model columns listed; the others are shown. */
  public void setHiddenColumns(int[] modelColumns) {
    for (TableColumn c : new ArrayList<TableColumn>(hidden)) {
      addColumn(c);
    }
    hidden.clear();
    for (int m : modelColumns) {
      for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
        TableColumn c = getColumnModel().getColumn(i);
        if (c.getModelIndex() == m) {
          hidden.add(c);
          removeColumn(c);
          break;
        }
      }
    }
    settings.setHiddenColumns(modelColumns);
  }

  public int[] getHiddenColumns() {
    return settings.getHiddenColumns();
  }

  /** Shows or hides the column (of the model index). */
  protected void setColumnVisible(TableColumn column, int modelIndex, boolean visible) {
    if (visible && hidden.remove(column)) {
      addColumn(column);
    } else if (!visible && !hidden.contains(column)) {
      hidden.add(column);
      removeColumn(column);
    }
  }

  /** All columns, the hidden ones too, in model order. */
  public TableColumnModel getFullColumnModel() {
    List<TableColumn> all = new ArrayList<TableColumn>(hidden);
    for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
      all.add(getColumnModel().getColumn(i));
    }
    all.sort((a, b) -> Integer.compare(a.getModelIndex(), b.getModelIndex()));
    DefaultTableColumnModel full = new DefaultTableColumnModel();
    for (TableColumn c : all) {
      full.addColumn(c);
    }
    return full;
  }

  public GenericTablePersistentSettings getPersistentSettings() {
    return settings;
  }

  /** Fits the column widths to their contents. */
  public void sizeTableToContents() {
    autoSizeColumnsToFit();
  }

  /** Whether the row under the mouse is marked (see RolloverTableRenderer). */
  public void setRolloverHighlightingEnabled(boolean enabled) {
    rollover = enabled;
    if (!enabled) {
      putClientProperty(RolloverTableRenderer.ROLLOVER_ROW, null);
    }
  }

  public void setShowToolTips(boolean show) {
    showToolTips = show;
  }

  /**
   * JTable takes a cell's tool tip from its renderer, but with showToolTips on this method returns
   * the text from convertValueToText for the cell's value instead, or null for a null value. Off a
   * cell, or with showToolTips off, JTable's own answer is kept.
   */
  public String getToolTipText(MouseEvent e) {
    if (showToolTips) {
      int row = rowAtPoint(e.getPoint());
      int column = columnAtPoint(e.getPoint());
      if (row >= 0 && column >= 0) {
        Object v = getValueAt(row, column);
        return v == null ? null : convertValueToText(v, isRowSelected(row), false, row, column);
      }
    }
    return super.getToolTipText(e);
  }

  /** The text shown for a cell's value (tool tips); subclasses format their own values. */
  public String convertValueToText(Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    return value == null ? "" : value.toString();
  }

  public void setResizeColumnOnDoubleClick(boolean resize) {
    resizeOnDoubleClick = resize;
  }

  /** The column chooser of the host is not offered here. */
  public void setColumnSelectorAvailable(boolean available) {
  }

  public void setUseTransferHandler(boolean use) {
    setDragEnabled(use);
  }

  public void setColumnHeaderSelectionEnabled(boolean enabled) {
    getTableHeader().setReorderingAllowed(!enabled);
  }

  /** Sizes each column to its widest cell or header. */
  public void autoSizeColumnsToFit() {
    for (int c = 0; c < getColumnCount(); c++) {
      TableColumn column = getColumnModel().getColumn(c);
      Component h = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, c);
      int width = h.getPreferredSize().width;
      for (int r = 0; r < getRowCount(); r++) {
        Component cell = prepareRenderer(getCellRenderer(r, c), r, c);
        width = Math.max(width, cell.getPreferredSize().width);
      }
      if (getModel() instanceof GenericTableAutoSizeModel) {
        width = Math.min(width, ((GenericTableAutoSizeModel)getModel()).getColumnAutoSizeMaximum(column.getModelIndex()));
      }
      column.setPreferredWidth(width + 8);
    }
  }

  public void setNoEntryInstructionText(String text) {
    noEntryText = text;
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (getRowCount() == 0 && noEntryText != null) {
      Rectangle r = getVisibleRect();
      g.setColor(Color.GRAY);
      g.drawString(noEntryText, r.x + 8, r.y + g.getFontMetrics().getAscent() + 8);
    }
  }
}
