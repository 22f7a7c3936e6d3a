/*
 * Adapts a list of ColumnFilter rows to a three-column table: target column, operator and value.
 * Reads turn nulls into empty strings. Writes cast the edited value to the column's type, store it
 * on the same filter object and fire an update for that one cell. The value cell is editable only
 * when the filter's target column is of a string data type.
 */
package oracle.dmt.dataminer.mviewer.features;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.Column;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;

public class ESAFeatureFilterTableModel extends ODMrTableModel<ColumnFilter>
{
	/**
	 * These indexes must match the order of COLUMN_NAMES, since getValueAt, isCellEditable and
	 * setValueAt all switch on them.
	 */
	public static final int NAME = 0;
	public static final int OPERATOR = 1;
	public static final int VALUE = 2;

	private static final String[] COLUMN_NAMES = new String[] { CommonLrb.get( "NAME" ),
	                                                            CommonLrb.get( "OPERATOR" ),
	                                                            CommonLrb.get( "VALUE" ) };

	public ESAFeatureFilterTableModel()
	{
		super( COLUMN_NAMES );
	}

	@Override
	public Object getValueAt(
		int rowIndex,
		int columnIndex )
	{
		assert columnIndex >= 0 && columnIndex < getColumnCount() : "column out of bounds!";
		assert rowIndex >= 0 && rowIndex < getRowCount() : "row out of bounds!";

		ColumnFilter column = srcData.get( rowIndex );

		Object retval = null;
		switch ( columnIndex )
		{
		case NAME:
			retval = column.getTargetColumn();
			break;
		case OPERATOR:
			retval = column.getOperator();
			break;
		case VALUE:
			retval = column.getValue();
			break;
		default:
			assert false : "Out of bounds column";
		}
		// A filter with no operator set, for example, shows a blank cell rather than null.
		return retval == null ? "" : retval;
	}

	@Override
	public boolean isCellEditable(
		int rowIndex,
		int columnIndex )
	{
		ColumnFilter column = srcData.get( rowIndex );

		// For the VALUE column the target column is dereferenced, so each row must already have a
		// target column set.
		if( columnIndex == VALUE && !column.getTargetColumn().isStringDataType() )
			return false;

		return true;
	}

	@Override
	public void setValueAt(
		Object aValue,
		int rowIndex,
		int columnIndex )
	{
		ColumnFilter filter = srcData.get( rowIndex );

		switch ( columnIndex )
		{
		case NAME:
			// The editor must hand back a Column, an Operator or a String for the respective
			// column; any other type throws ClassCastException.
			filter.setTargetColumn( (Column)aValue );
			break;
		case OPERATOR:
			filter.setOperator( (ColumnFilter.Operator)aValue );
			break;
		case VALUE:
			filter.setValue( (String)aValue );
			break;
		default:
			assert false : "Out of bounds column";
		}
		fireTableCellUpdated( rowIndex, columnIndex );
	}
}
