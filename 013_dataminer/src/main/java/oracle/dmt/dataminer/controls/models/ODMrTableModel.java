package oracle.dmt.dataminer.controls.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Abstract base class for table models backed by a list of row objects
 */
public abstract class ODMrTableModel<E> extends SimpleBaseTableModel {
	/**
	 * Never null after any constructor or setSrcData. The caller's list is held by reference, so
	 * outside changes fire no table events.
	 */
	protected List<E> srcData;

	public ODMrTableModel() {
		srcData = new ArrayList<E>();
	}

	public ODMrTableModel(List<E> srcData) {
		this(new String[0], srcData);
	}

	public ODMrTableModel(String[] columnNames) {
		this(columnNames, new ArrayList<E>());
	}

	public ODMrTableModel(String[] columnNames, List<E> srcData) {
		// Checked only when assertions are enabled.
		assert (columnNames != null) : "Can not pass null columns in to the constructor";

		this.srcData = (srcData == null) ? new ArrayList<E>() : srcData;
		this.setColumnIdentifiers(columnNames);
	}

	public int getRowCount() {
		return this.srcData == null ? 0 : this.srcData.size();
	}

	public List<E> getSrcData() {
		return srcData;
	}

	public void setSrcData(List<E> srcData) {
		if (srcData == null)
			srcData = new ArrayList<E>(0);

		this.srcData = srcData;
		this.fireTableDataChanged();
	}

	public void addRows(List<E> newRows) {
		srcData.addAll(newRows);
		this.fireTableDataChanged();
	}

	public void addRow(E row) {
		// The size is read before adding, so the event names the new row's index. With 3 rows, row
		// 3 is reported.
		int numRows = this.getRowCount();
		srcData.add(row);
		this.fireTableRowsInserted(numRows, numRows);
	}

	public void removeRows(List<E> newRows) {
		// Removes every element equal to any given row, not just the first match.
		srcData.removeAll(newRows);
		this.fireTableDataChanged();
	}

	public void removeRows(int[] rowIndexes) {
		// Sorts the caller's array in place. Each removal shifts later rows up by one, so indexes
		// {1, 4} remove row 1 and then row 3. Duplicate indexes remove a different row.
		Arrays.sort(rowIndexes);
		int idx = 0;
		for (int row : rowIndexes) {
			srcData.remove(row - idx++);
		}
		this.fireTableDataChanged();
	}

	public void removeRow(int row) {
		srcData.remove(row);
		this.fireTableRowsDeleted(row, row);
	}

	public E getRow(int row) {
		return srcData.get(row);
	}

	public List<E> getRows(int[] rowIndexes) {
		List<E> rows = new ArrayList<E>(rowIndexes.length);
		for (int row : rowIndexes) {
			rows.add(this.srcData.get(row));
		}
		return rows;
	}

	public void clear() {
		// No event is fired when the model is already empty.
		if (this.srcData != null && this.srcData.size() > 0) {
			this.srcData.clear();
			this.fireTableDataChanged();
		}
	}

	@SuppressWarnings("unchecked")
	@Deprecated
	public Vector getDataVector() {
		// Returns a copy of the source rows
		return new Vector(this.srcData);
	}

	/**
	 * Returns the value as a String, or null if the value is null. A non-null value is asserted to be a String, since
	 * this is used to get values into a format used by the table filters.
	 */
	public String getStringValueAt(int row, int col) {
		String value = null;
		Object stringObj = this.getValueAt(row, col);
		if (stringObj != null) {
			assert stringObj instanceof String : "Not a String type, can't be used to filter";
			value = stringObj.toString();
		}
		return value;
	}
}
