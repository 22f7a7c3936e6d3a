package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.controls.renderers.TransferableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.TransferableRenderer;
import oracle.javatools.ui.table.GenericTable;

/**
 * Copies the selected cells as tab-separated text: one header row of model column names, then one
 * line per selected row, so a paste into a spreadsheet splits the text into cells.
 */
public class  GenericTableSimpleTransferHandler extends TransferHandler
{
    private static DateFormat df = DateFormat.getDateTimeInstance(
        DateFormat.SHORT, DateFormat.MEDIUM);

    /**
     * This method is called when user triggers copy operation and must return an object implementing the Transferable interface  
     * with data for selected cells in the table.
     */
    @Override
    protected Transferable createTransferable(JComponent c)
    {
        // Assertions run only when enabled; without them a non-GenericTable fails at the cast
        // below with a ClassCastException.
        assert c instanceof GenericTable;

        GenericTable genericTable = (GenericTable)c;
        StringBuilder buff = new StringBuilder();

        int[] selRows = genericTable.getSelectedRows();

        List<Integer> selCols = getSelectedColumns(genericTable);

        // Both maps are keyed by model column index, so the view index and the renderer are looked
        // up once per column rather than once per cell.
        Map<Integer, Integer> col2viewCol = new HashMap<Integer, Integer>();
        Map<Integer, TableCellRenderer> col2rend = new HashMap<Integer, TableCellRenderer>();
        for (Iterator<Integer> iter = selCols.iterator(); iter.hasNext();)
        {
            Integer c1 = iter.next();
            // The column model is indexed by view position, so the model index has to be converted
            // before the TableColumn can be fetched.
            int c2 = genericTable.convertColumnIndexToView(c1);
            TableColumn tableColumn = genericTable.getColumnModel().getColumn(c2);
            col2viewCol.put(c1, c2);
            col2rend.put(c1, tableColumn.getCellRenderer());
            // extract header row
            buff.append(genericTable.getModel().getColumnName(c1));
            if (iter.hasNext())
                buff.append("\t");
        }

        buff.append("\n");

        // extract data
        for (int r1 : selRows)
        {
            // The model is read with the model row, but the renderer below is called with the view
            // row r1 and view column c2, as it would be when painting.
            int r2 = genericTable.convertRowIndexToModel(r1);

            StringBuilder b = new StringBuilder();

            for (Iterator<Integer> iter = selCols.iterator(); iter.hasNext();)
            {
                Integer c1 = iter.next();
                int c2 = col2viewCol.get(c1);
                // get the value from the table model
                Object value = genericTable.getModel().getValueAt(r2, c1);
                String cellString = null;
                TableCellRenderer r = col2rend.get(c1);
                // A renderer that supplies its own transfer string takes priority. Otherwise the
                // rendered component's text is used, so the copied text matches the displayed,
                // formatted value rather than the raw model value.
                if (r instanceof TransferableCellRenderer)
                {
                    cellString = ((TransferableCellRenderer)r).getTransferableString(value);
                }
                else
                {
                    Component cell = null;
                    if (r != null)
                        cell = r.getTableCellRendererComponent(genericTable, value, true,
                            true, r1, c2);

                    if (cell == null)
                    {
                        // default value rendering
                        cellString = getStringValue(value);
                    }
                    else
                    {
                        if (cell instanceof TransferableRenderer)
                        {
                            cellString = ((TransferableRenderer)cell).getTransferrableStringValue();
                        }
                        else if (cell instanceof JLabel)
                        {
                            cellString = ((JLabel)cell).getText();
                        }
                        else if (cell instanceof HistogramBarRenderer)
                            cellString = ((HistogramBarRenderer)cell).getText();
                        else
                            cellString = getStringValue(value);
                    }
                }

                //cellString is one column of a row converted to a string
                if (cellString.contains("\n"))
                {
                    //see if the string has line break which has to be replaced with space so
                    //the string can be pasted in table, and can be tab delimited
                    b.append(cellString.replaceAll("\n", " "));
                }
                else
                    b.append(cellString);

                if (iter.hasNext())
                    b.append("\t");

            }
            b.append("\n");
            String s = b.toString();
            // Puts a space into an empty cell between two tabs, so "a\t\tb\n" becomes "a\t \tb\n".
            // The next line does the same for an empty last cell.
            s = s.replaceAll("\t\t", "\t \t"); //fill empty cells with a space
            s = s.replaceAll("\t\n", "\t \n");
            buff.append(s);

        }
        return new StringSelection(buff.toString());
    }

    /**
     * Method to get selected columns based on RowSelectionAllowed value of the GenericTable.
     * If the value is false i.e. entire row can not be selected, columns actually selected by user are returned. Otherwise, all columns are returned. 
     */
    private List<Integer> getSelectedColumns(GenericTable genericTable)
    {
        List<Integer> retVal = new ArrayList<Integer>();
        // With row selection the whole row is copied, so every column is taken in view order as
        // its model index.
        if (genericTable.getRowSelectionAllowed())
        {
            //If a row is selected, select all the columns of the row
            for (Enumeration<TableColumn> e = genericTable.getColumnModel().getColumns();
                 e.hasMoreElements();)
            {
                TableColumn aColumn = e.nextElement();
                retVal.add(aColumn.getModelIndex());
            }

            return retVal;
        }

        //get selected columns for cell selection
        int[] sCol = genericTable.getSelectedColumns();
        for (int col : sCol)
            retVal.add(genericTable.convertColumnIndexToModel(col));

        return retVal;
    }

    @Override
    public int getSourceActions(JComponent c)
    {
        return TransferHandler.COPY_OR_MOVE;
    }


    /**
     * A null value becomes a single space so the cell is not empty in the tab-separated text.
     */
    private String getStringValue(Object value)
    {
        String cellString;
        if (value == null)
            cellString = " ";
        else
            cellString = value.toString();
        return cellString;
    }
    
}
