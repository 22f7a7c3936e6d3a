package oracle.dmt.dataminer.controls.models;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;

/**
 * Table model with single column
 *
 * @param <T> column items type
 *
 */
public class SingleColumnTableModel<T> extends ODMrTableModel<T> {
	/**
	 * Raw type. When null, the sort comparator is chosen from the column class.
	 */
	private Comparator comparator;

	/**
	 * Creates empty model with given column name
	 *
	 * @param colName column name
	 */
	public SingleColumnTableModel(String colName) {
		super(new String[] { colName });
	}

	/**
	 * Creates model with given data content
	 *
	 * @param colName column name
	 * @param srcData model content
	 */
	public SingleColumnTableModel(String colName, List<T> srcData) {
		super(new String[] { colName }, srcData);
	}

	/**
	 * Creates model with given data content and using given comparator to sort it`s content
	 *
	 * @param colName    column name
	 * @param srcData    model content
	 * @param comparator comparator used to sort model content
	 */
	public SingleColumnTableModel(String colName, List<T> srcData, Comparator<T> comparator) {
		super(new String[] { colName }, srcData);
		this.comparator = comparator;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The column index is ignored. Each row object is itself the cell value.
		return srcData.get(rowIndex);
	}

	@Override
	public Comparator getColumnSortComparator(int columnIndex) {
		if (comparator != null) {
			return comparator;
		} else if (getColumnClass(columnIndex).equals(String.class)) {
			return LetterNumberComparator.getComparator();
		} else {
			return super.getColumnSortComparator(columnIndex);
		}
	}

	/**
	 * Matches by equals, not by identity.
	 */
	public boolean contains(T item) {
		return srcData.contains(item);
	}
}
