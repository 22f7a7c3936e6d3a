/*
 * Shows settings in a two-column table of name and value, backed by a private list of
 * NameValuePair. getRowCount and getValueAt read that list rather than the base model's own row
 * storage. A null name or value is shown as the text "NULL".
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.util.ArrayList;

import oracle.dmt.dataminer.controls.NameValuePair;
import oracle.javatools.ui.table.GenericBaseTableModel;

// This is a model for the settings table
public class SettingsViewerGeneralTableModel extends GenericBaseTableModel
{
  // Column Count
  private static final int COLUMN_COUNT = 2;

  // Setting Name column
  public static final int SETTING_NAME = 0;
  // Setting Value column
  public static final int SETTING_VALUE = 1;

  // Data
  private ArrayList<NameValuePair> _data;

  // Column names
  private String _columnNames[] = { SettingsLrb.get( "SETTING_NAME" ),
    SettingsLrb.get( "SETTING_VALUE" ) };

  public SettingsViewerGeneralTableModel( NameValuePair[] data )
  {
    // Column headers come from localized strings, in the order given by SETTING_NAME and
    // SETTING_VALUE.
    setColumnIdentifiers( _columnNames );

    _data = new ArrayList<NameValuePair>();
    // A null array gives an empty table instead of an error.
    if ( data != null )
    {
      for ( int i = 0; i < data.length; i++ )
      {
        _data.add( data[i] );
      }
    }
    // Keeps the base model's row count in step with the list, even though getRowCount reads the
    // list.
    setRowCount( data != null ? data.length : 0 );
    setColumnCount( COLUMN_COUNT );
  }

  @Override
  public int getRowCount()
  {
    return _data == null ? 0 : _data.size();
  }

  /**
   * Example: for a row with name "X" and a null value, column 1 gives "NULL" and column 0 gives
   * "X".
   */
  public Object getValueAt( int row, int col )
  {
    assert ( 0 <= col && col < getColumnCount() ) : "column out of bounds!";
    assert ( 0 <= row && row < ( getRowCount() ) ) : "row out of bounds!";

    NameValuePair data = _data.get( row );

    Object result = null;

    switch ( col )
    {
      case SETTING_NAME:
        result = data.getName();
        break;

      case SETTING_VALUE:
        result = data.getValue();
        break;

      default:
        assert false : "Out of bounds column when accessing model attributes";
    }

    if ( result == null )
    {
      return "NULL";
    }
    return result;

  }

  /**
   * Appends only to the list and fires no table event here, so the row count grows at once but a
   * view learns of it only when some event is fired.
   */
  public void addRow( NameValuePair row )
  {
    _data.add( row );
  }

  public void clearRows()
  {
    // Clears the list, resets the base count, and then notifies listeners, so views repaint empty.
    _data.clear();
    setRowCount( 0 );
    fireTableDataChanged();
  }
}
