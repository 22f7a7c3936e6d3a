package oracle.dmt.dataminer.teditor.data;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.core.utils.Patterns;
import oracle.javatools.clipboard.ClipboardStack;
import oracle.jdbc.OracleOpaque;
import oracle.sql.Datum;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;
import oracle.xdb.XMLType;

/**
 * This class handles Copy in JTable on the client.
 * The Cut and Paste options are disabled.
 */
public class ODMrCopyableResultSetTableAdapter
{
    private static final Logger theLogger =
        Logger.getLogger(ODMrCopyableResultSetTableAdapter.class.getName());
    /**
     * The table being managed.
     */
    protected final JTable _table;

    protected String _nullValue = "(null)";

    /**
     * Initializes the adapter.
     * @param table  The table being managed.
     */
    public ODMrCopyableResultSetTableAdapter(JTable table)
    {
        _table = table;
    }

    /**
     * Sets the string to be displayed for null values.
     * @param nullStr The string to be displayed for null values.
     *              This value must not be null.
     */
    public void setNullString(String nullStr)
    {
        _nullValue = nullStr;
    }

    /**
     * @return The string to be displayed for null values.
     */
    public String getNullString()
    {
        return _nullValue;
    }

    /**
     * Check to see if a contiguous block of cells is selected in the table.
     * @return  true if copy can be performed, else return false.
     */
    public boolean canCopy()
    {
        // Rows must form one contiguous block. Columns are checked for contiguity only when row
        // selection is off.
        return (isSelectionSizeOk(_table.getSelectedRowCount(), _table.getSelectedRows()) &&
            (_table.getRowSelectionAllowed() ||
             isSelectionSizeOk(_table.getSelectedColumnCount(), _table.getSelectedColumns())));
    }

    /**
     * Cut is not supported.
     * @return  false.
     */
    public boolean canCut()
    {
        return false;
    }

    /**
     * returns false.
     * @return  false.
     */
    public boolean canPaste()
    {
        return false;
    }

    /**
     * Copy the cell values to the clipboard.
     * @return true.
     */
    public boolean copyToClipboard()
    {
        boolean includeHeader = true;
        // The no-argument form includes the header and does not repaint. The one-argument form
        // below leaves the header out.
        return copyToClipboard(false, includeHeader);
    }

    /**
     * Copy the cell values to the clipboard.
     * @param   repaint Repaint the table if true or false.
     * @return true.
     */
    public boolean copyToClipboard(boolean repaint)
    {
        boolean includeHeader = false;
        return copyToClipboard(repaint, includeHeader);
    }

    /**
     * Copy the cell values to the clipboard.
     * @param   repaint Repaint the table if true or false.
     * @param   includeHeader Include the column names in the copy buffer.
     * @return true.
     */
    public boolean copyToClipboard(boolean repaint, boolean includeHeader)
    {
        int selectedCount = 0;
        // Get the total selected rows
        selectedCount = _table.getSelectedRowCount();
        int[] selectedRows = _table.getSelectedRows();
        int columnCount = 0;
        Object value = null;
        // Get the total columns
        columnCount = _table.getColumnCount();
        // The capacity is a guess of 10 characters per cell. For example, 5 rows by 4 columns
        // gives 200.
        StringBuilder sb = new StringBuilder(selectedCount * columnCount * 10);
        // get the selected rows with column headers and column values
        if (_table.getModel() instanceof ODMrResultSetTableModelBase)
        {
            Connection conn = ((ODMrResultSetTableModelBase)_table.getModel()).getConnection();
            // The selected cells in the first selected row decide which column names go into the
            // header line.
            if (includeHeader && selectedRows.length > 0)
            {
                String columnName;
                int columnCount1 = 0;
                for (int kx = 0; kx < columnCount; kx++)
                {
                    if (_table.isCellSelected(selectedRows[0], kx))
                    {
                        // The model's getColumnName is given a 1-based index here, hence kx+1.
                        columnName = ((ODMrResultSetTableModelBase)_table.getModel()).getColumnName(kx+1);
                        columnName = sanitizeStringForCopy(columnName);

                        // Add column separator character if necessary
                        if (columnCount1 != 0)
                        {
                            // do not add column separator character if at the last column
                            if (columnCount1 <= columnCount-1)
                                sb.append("\t");
                        }
                        // add column name
                        sb.append(columnName);
                        columnCount1++;
                    }
                }
                // terminate row if only one row requested and something was appended
                if (selectedRows.length == 1 && sb.length() > 0)
                    sb.append("\n");
            }

            for (int row : selectedRows)
            {
                int columnCount1 = 0;
                
                // Add row terminator character if multiple rows
                if (selectedRows.length > 1 && sb.length() > 0)
                    sb.append("\n");

                for (int col = 0; col < columnCount; col++)
                {
                    if (_table.isCellSelected(row, col))
                    {
                        // Add column separator character if necessary
                        if (columnCount1 != 0)
                        {
                            // do not add column separator character if at the last column
                            if (columnCount1 <= columnCount-1)
                                sb.append("\t");
                        }
                        columnCount1++;
                        value = _table.getValueAt(row, col);

                        String sval;
                        if (value instanceof JLabel)
                        {
                            JLabel tmpLabel = (JLabel)value;
                            sval = tmpLabel.getText();
                            // no text set, try and get it from accessible context
                            if (sval == null || sval.length() == 0)
                            {
                                AccessibleContext ac = tmpLabel.getAccessibleContext();
                                sval = ac.getAccessibleName();
                                if (sval == null || sval.length() == 0)
                                    sval = ac.getAccessibleDescription();
                            }
                        } else if (value instanceof Array)
                        {
                            // array data is not copied
                            sval = "";
                        } else if (value instanceof XMLType)
                        {
                            // XMLType data is not copied
                            sval = "";
                        } else if (conn != null)
                        {
                            // get value as string using the connection
                            sval = (value != null ? ODMrDataTypesUtil.stringValue(value, conn) : _nullValue);
                        } else
                        {
                            // extract a stringValue for some useful objects
                            sval = (value != null ? getValue(value) : _nullValue);
                        }
                        sval = sanitizeStringForCopy(sval);
                        sb.append(sval);
                    }
                }
            }
        }
        StringSelection data = null;
        data = new StringSelection(sb.toString());
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Called before setContents, while the clipboard still holds its previous contents.
        ClipboardStack.pushCurrentClipboard();
        clipboard.setContents(data, data);
        if (repaint)
        {
            _table.repaint();            
        }
        // Always returns true, whether or not anything was copied.
        return true;                    
    }

    /**
     * Paste is not supported; does nothing.
     */
    public void pasteToJTable()
    {
    }
    
    /**
     * Return true if the rows selected are valid.
     * @param   numRows  The number of selected rows.
     * @param  selectedRows Array of row indices.
     * @return  true if the selection is valid.
     */
    public static boolean isSelectionSizeOk(int numRows, int[] selectedRows)
    {
        if (selectedRows == null || selectedRows.length == 0)
        {
            return false;
        }

        // The block is contiguous when the span of indices equals the count. For example, rows
        // {3,4,5} with a count of 3 pass, and {3,5} with a count of 2 fail.
        return (((numRows - 1) == (selectedRows[(selectedRows.length-1)] - selectedRows[0]))
            && (numRows == selectedRows.length));
    }

    /**
     * Get the list of column indices of the columns in the table
     * @param table The table to get the columns from
     * @return a list of column indices in the table
     */
    protected static int[] _getColumnList(JTable table)
    {
        // A null table yields an empty array rather than an error.
        if (table == null)
            return new int[]{};
        final int colCount = table.getColumnCount();
        int[] cols = new int[colCount];
        for (int jx = 0; jx < colCount; jx++)
            cols[jx] = jx;
        return cols;
    }

    /**
     * Extract the value in string form from a CLOB, opaque type, TIMESTAMPTZ, TIMESTAMPLTZ or Datum,
     * or return the string value of the object.
     * @param  obj  The column object being evaluated.
     * @return The string value of the object.
     */
    protected String getValue(Object obj)
    {
      TableModel tModel = _table.getModel();
      ODMrResultSetTableModelBase resultsetModel = null;
      if (tModel instanceof ODMrResultSetTableModelBase)
          resultsetModel = (ODMrResultSetTableModelBase)tModel;
      // If the conversion throws, the exception is logged and the null string is returned instead.
      String stringValue = _nullValue;
      try
      {
        if (obj instanceof Clob)
        {
            // Clob positions start at 1, and the length is cast to int for getSubString.
            stringValue = ((Clob)obj).getSubString(1, (int)((Clob)obj).length());
        } else
        if (obj instanceof OracleOpaque)
        {
            stringValue = ((OracleOpaque)obj).getSQLTypeName().trim();
        } else
        if (obj instanceof TIMESTAMPTZ && resultsetModel != null)
        {
            stringValue = ((TIMESTAMPTZ)obj).stringValue(resultsetModel.getConnection());
        } else
        if (obj instanceof TIMESTAMPLTZ && resultsetModel != null)
        {
            stringValue = ((TIMESTAMPLTZ)obj).stringValue(resultsetModel.getConnection());
        } else
        if (obj instanceof Datum)
        {
            stringValue = ((Datum)obj).stringValue();
        } else
        {
            // obj must not be null here, since toString is called on it.
            stringValue = obj.toString();
        }
      }
      catch(Exception ex)
      {
          theLogger.log(Level.SEVERE, ex.getMessage(), ex);
      }
      return stringValue;
    }
    

    private String sanitizeStringForCopy (String sval)
    {
        // null copies as an empty field.
        if (sval == null)
            return "";
        // if the value matches the sanitize pattern, surround it with quotes
        // so that it keeps its original form when pasted
        Matcher matcher = Patterns.WORD_TO_SANITIZE.matcher(sval);
        if (matcher.find())
        {
            // Quoting keeps a value that matches the pattern in its original form when pasted.
            sval = "\"" + sval + "\"";
        }
        return sval;
    }
}
