package oracle.dmt.dataminer.teditor.data;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * The resultset column autosize class.
 */
public class ODMrColumnAutoSize extends MouseAdapter
{
    private final static int DEFAULT_COLUMN_PADDING = 5;
    private final static int DEFAULT_COLUMN_WIDTH = 200;

    /**
     * Auto-fit all table columns
     */
    protected final static String AUTO_FIT_ALL = "Auto-fit All Columns";

    /**
     * Auto-fit selected table columns
     */
    protected final static String AUTO_FIT_SELECTED = "Auto-fit Selected Column";

    /**
     * Auto-fit on data
     */
    protected final static String AUTO_FIT_ON_DATA = "on Data";

    /**
     * Auto-fit on header.
     */
    protected final static String AUTO_FIT_ON_HEADER = "on Header";

    /**
     * Auto-fit on header, with a minimum default column width.
     */
    protected final static String AUTO_FIT_DEFAULT = "default";

    /**
     * Best-fit all columns
     */
    protected final static String AUTO_FIT_OPTIMUM = "Best Fit";
    
    /**
     * Invoked when the target of the listener has been clicked a number of times specified by the click count.
     * @param e the event
     */
    public void mouseClicked(MouseEvent e)
    {                
        // Only a double click auto-fits. The event source must be a JTableHeader, because it is
        // cast without a check.
        if (e.getClickCount() == 2)
        {
            JTableHeader header = (JTableHeader) e.getSource();
            JTable table = header.getTable();
            // This is null unless the click lands within 3 pixels of a column border.
            TableColumn column = getResizingColumn(header, e.getPoint());
            if (column != null)
            {                
                autoResizeTableColumn(table, column, AUTO_FIT_OPTIMUM, DEFAULT_COLUMN_PADDING);
                // Marks the fitted column as the header's resizing column once its new preferred
                // width is set.
                header.setResizingColumn(column);
                // Validates the parent rather than the table, so the enclosing container lays out
                // again with the new widths.
                table.getParent().validate();
            }
        }
    }

    /**
     * Resize the table columns to fit the table data or its header.
     * @param table         The table being resized. This value must not be <code>null</code>.
     * @param fitType       The auto fit type: header, data or both.
     * @return              The width of the table columns
     */
    public static int autoResizeTable(JTable table, String fitType)
    {
        return autoResizeTable(table, null, fitType, DEFAULT_COLUMN_PADDING);
    }

    /**
     * Resize the table columns to fit the table data or its header.
     * @param table1         The table being resized. This value must not be <code>null</code>.
     * @param table2         The other table to be fit together. This value can be <code>null</code>.
     * @param fitType       The auto fit type: header, data or both.
     * @return              The width of the table columns
     */
    public static int autoResizeTable(JTable table1, JTable table2, String fitType)
    {
        return autoResizeTable(table1, table2, fitType, DEFAULT_COLUMN_PADDING);
    }

    /**
     * Resize the selected table columns to fit the table data or its header.
     * @param table         The table being resized. This value must not be <code>null</code>.
     * @param fitType       The auto fit type: header, data or both.
     * @return              The total width of the selected table columns
     */
    public static int autoResizeSelectedColumns(JTable table, String fitType)
    {
        // Returns 0 when nothing is selected. Spacing between cells is not included in the total.
        int totalWidth = 0;
        int[] selectedColumns = table.getSelectedColumns();
        for (int jx = 0; jx < selectedColumns.length; jx++)
        {
            // getSelectedColumns gives view indices, which match the column model's order.
            totalWidth += autoResizeTableColumn(table,
                                                table.getColumnModel().getColumn(selectedColumns[jx]),
                                                fitType,
                                                DEFAULT_COLUMN_PADDING);
        }
        return totalWidth;
    }

    /**
     * Resize the table columns to fit the table data or its header.
     * @param table         The table being resized. This value must not be <code>null</code>.
     * @param fitType       The auto fit type: header, data or both.
     * @param columnPadding The amount of padding to add to the column.
     * @return              The total width of the table columns
     */
    public static int autoResizeTable(JTable table, String fitType, int columnPadding)
    {
        return autoResizeTable(table, null, fitType, columnPadding);
    }

    /**
     * Resize the table columns to fit the table data or its header.
     * @param table1         The table being resized. This value must not be <code>null</code>.
     * @param table2         The second table being resized. This value can be <code>null</code>.
     * @param fitType       The auto fit type: header, data or both.
     * @param columnPadding The amount of padding to add to the column.
     * @return              The total width of the table columns
     */
    public static int autoResizeTable(JTable table1, JTable table2, String fitType, int columnPadding)
    {
        int totalWidth = 0;
        TableColumnModel tableColumnModel = table1.getColumnModel();
        Dimension intercellSpacing = table1.getIntercellSpacing();
        int selectedColCount = table1.getSelectedColumns().length;
        int colCount = table1.getColumnCount();
        // An identity mapping, so every column is fitted, not just the selected ones.
        int[] selectedCols = new int[colCount];
        for (int kx = 0; kx < colCount; kx++)
        {
            selectedCols[kx] = kx;
        }
        int[] idealColumnWidths = new int[colCount];
        for (int jx = 0; jx < colCount; jx++)
        {
            idealColumnWidths[jx] = getMaxColumnWidth(table1, tableColumnModel.getColumn(selectedCols[jx]),
                                                      fitType, columnPadding);
            totalWidth += idealColumnWidths[jx];
        }
        // The total adds the gaps between columns. For example, three columns of 100 with a
        // spacing of 1 give 302.
        totalWidth += ((colCount - 1) * intercellSpacing.width);
        table1.getTableHeader().setPreferredSize(new Dimension(totalWidth, table1.getTableHeader().getPreferredSize().height));
        int viewportWidth = 0;
        for (int ix = 0; ix < colCount; ix++)
        {
            tableColumnModel.getColumn(selectedCols[ix]).setPreferredWidth(idealColumnWidths[ix]);
            viewportWidth += idealColumnWidths[ix];
        }
        // When the preferred viewport is wider than the fitted columns, the last column takes up
        // the leftover space. Otherwise the resize mode is left as it was.
        if (table1.getPreferredScrollableViewportSize().width > viewportWidth)
        {
            table1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }
        table1.setFillsViewportHeight(true);
        // The second table only gets its fill setting. Its columns are not measured or resized.
        if (table2 != null)
          table2.setFillsViewportHeight(true);
        repaint(table1);
        return totalWidth;
    }

    /**
     * Resize a table column to fit the table data or its header.
     * @param table   The table being resized. This value must not be <code>null</code>.
     * @param column  The column to resize. This value must not be <code>null</code>.
     * @param fitType The auto fit type: header, data or both.
     * @param columnPadding The amount of padding to add to the column.
     * @return Returns the size of the column preferred width.
     */
    public static int autoResizeTableColumn(JTable table, TableColumn column, String fitType, int columnPadding)
    {
        int maxWidth = getMaxColumnWidth(table, column, fitType, columnPadding);
        column.setPreferredWidth(maxWidth);
        return maxWidth;            
    }

    /**
     * The maximum column width for the fit type, including padding.
     * @param table        The table being resized. This value must not be <code>null</code>.
     * @param column       The column to resize. This value must not be <code>null</code>.
     * @param fitType      The auto fit type: header, data or both.
     * @param columnPadding The amount of padding to add to the column.
     */
    private static int getMaxColumnWidth(JTable table, TableColumn column, String fitType, int columnPadding)
    {
        int maxWidth = 0;
        // fitType must not be null. An unrecognised type measures nothing, so the result is the
        // padding alone.
        if (fitType.equals(AUTO_FIT_ON_HEADER) || fitType.equals(AUTO_FIT_DEFAULT))
        {
            maxWidth = getHeaderWidth(table, column);            
        }
        else if (fitType.equals(AUTO_FIT_ON_DATA))
        {
            maxWidth = getMaxCellDataWidth(table, column);
        }
        else if (fitType.equals(AUTO_FIT_OPTIMUM))
        {
            maxWidth = Math.max(getHeaderWidth(table, column), getMaxCellDataWidth(table, column));
        }
        if (fitType.equals(AUTO_FIT_DEFAULT))
        {
            // The default type is header width with a floor. For example, a header of 60 becomes
            // 200, and 205 after padding.
            maxWidth = Math.max(maxWidth, DEFAULT_COLUMN_WIDTH);
        }
        // Padding is always added, even after the 200 floor.
        maxWidth += columnPadding;
        return maxWidth;
    }

    /**
     * @return the maximum column width based on column header.
     */
    private static int getHeaderWidth(JTable table, TableColumn column)
    {
        int col = table.convertColumnIndexToView(column.getModelIndex());
        Component comp = null;

        // Get the cell renderer for the header
        TableCellRenderer headerRenderer = column.getHeaderRenderer();

        // Use the column's own header renderer if it has one
        if (headerRenderer != null)
        {
            // Row -1 tells the renderer that it is drawing the header rather than a data cell.
            comp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
            return getComponentWidth(comp);
        }

        // Otherwise measure the header value in a plain label
        String headerValue = (String) column.getHeaderValue();
        comp = new JLabel(headerValue);
        return getComponentWidth(comp);
    }

    /**
     * @return the maximum column width based on column data.
     */
    private static int getMaxCellDataWidth(JTable table, TableColumn column)
    {
        int maxWidth = 0;
        int modelIndex = column.getModelIndex();
        int col = table.convertColumnIndexToView(modelIndex);
        Component comp = null;

        int rowCount;
        // only check the loaded rows
        if (table.getModel() instanceof ODMrResultSetTableModelBase)
        {
            rowCount = ((ODMrResultSetTableModelBase)table.getModel()).getLoadedCount();
        } else
        {
            rowCount = table.getRowCount();
        }
        // With no rows the data width is 0, so a data-only fit leaves just the padding.
        for (int row = 0; row < rowCount; row++)
        {
            // Find the preferred width for the component supplied by the cell renderer            
            TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
            // Each cell is measured through its own renderer, so the width matches what is
            // actually drawn.
            comp = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
            int width = getComponentWidth(comp);
            maxWidth = Math.max(maxWidth, width);
        }
        return maxWidth;
    }

    /**
     * @return the component width.
     */
    private static int getComponentWidth(Component comp)
    {
        int result;

        // Text components and labels are measured by their text width alone, with no insets or
        // icon. The caller's padding makes up the difference.
        if (comp instanceof JTextComponent)
        {
            String s = ((JTextComponent) comp).getText();
            Font f = ((JTextComponent) comp).getFont();
            FontMetrics fm = ((JTextComponent) comp).getFontMetrics(f);
            result = SwingUtilities.computeStringWidth(fm, s);
        } else
        {
            if (comp instanceof JLabel)
            {
                String s = ((JLabel) comp).getText();
                Font f = ((JLabel) comp).getFont();
                FontMetrics fm = ((JLabel) comp).getFontMetrics(f);
                result =  SwingUtilities.computeStringWidth(fm, s);
            } else
            {
                // Any other component falls back to its preferred width.
                result = comp.getPreferredSize().width;
            }
        }
        return result;
    }

    /**
     * @return the column to be resized.
     */
    private TableColumn getResizingColumn(JTableHeader header, Point p)
    {
        return getResizingColumn(header, p, header.columnAtPoint(p));
    }

    /**
     * @return the column to be resized.
     */
    private TableColumn getResizingColumn(JTableHeader header, Point p, int column)
    {
        // -1 means the point is outside every header column.
        if (column == -1)
        {
            return null;
        }
        Rectangle r = header.getHeaderRect(column);
        // Shrinking the rectangle by 3 pixels on each side leaves only the border zones outside
        // it. A click inside the shrunken rectangle is not on a border.
        r.grow(-3, 0);
        if (r.contains(p))
        {
            return null;
        }
        // The midpoint decides which border was hit. For example, x=100 and width=80 shrink to
        // x=103 and width=74, giving a midpoint of 140. A left-to-right click at x=101 then picks
        // the column to the left.
        int midPoint = r.x + r.width / 2;
        int columnIndex;
        if (header.getComponentOrientation().isLeftToRight())
        {
            columnIndex = (p.x < midPoint) ? column - 1 : column;
        } else
        {
            columnIndex = (p.x < midPoint) ? column : column - 1;
        }
        // A left border of the first column has no column to resize.
        if (columnIndex == -1)
        {
            return null;
        }
        return header.getColumnModel().getColumn(columnIndex);
    }

    /**
     * Repaint the table columns.
     * @param table The table to repaint
     */
    private static void repaint(JTable table)
    {
        // doLayout applies the new preferred widths right away instead of waiting for the next
        // layout pass.
        table.invalidate();
        table.doLayout();
        table.repaint();
    }
}
