package oracle.dmt.dataminer.controls.models;

import java.util.Vector;

import javax.swing.SwingUtilities;

import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.ui.table.GenericTableAutoSizeModel;

/**
 * Base table model with column class detection and auto-size support.
 */
public abstract class SimpleBaseTableModel extends GenericBaseTableModel implements GenericTableAutoSizeModel {

	public final static int MAX_COLUMN_SIZE_COLUMN_NAME = 300;

	public SimpleBaseTableModel() {
		super();
	}

	public SimpleBaseTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public SimpleBaseTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	/**
	 * Returns the Class of the first non-null value in the <code>column</code>, or the default column class if all
	 * values are null. <b>Note</b> this assumes no mixed class values per column.
	 *
	 * @return the class of the first non-null value in the column
	 */
	public Class getColumnClass(int column) {
		Object value = null;
		// The column class comes from the first non-null cell. An all-null or empty column scans
		// every row and then falls back to the default class.
		for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
			value = getValueAt(rowIndex, column);
			if (value != null) {
				break;
			}
		}
		if (value != null) {
			return value.getClass();
		} else {
			return super.getColumnClass(column);
		}
	}

	@Override
	public void fireTableDataChanged() {
		// Listeners are always notified on the event dispatch thread. Off that thread the event is
		// queued, so it arrives after the data has already changed and this call has returned.
		if (SwingUtilities.isEventDispatchThread()) {
			super.fireTableDataChanged();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					SimpleBaseTableModel.super.fireTableDataChanged();
				}
			});
		}
	}

	public int getColumnAutoSizeMaximum(int column) {
		// Auto-size width for every column has no upper limit.
		return Integer.MAX_VALUE;
	}
}
