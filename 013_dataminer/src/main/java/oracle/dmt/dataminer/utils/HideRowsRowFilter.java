/*
 * Hides the table model rows whose indexes appear in a given array and keeps the rest; a null or
 * empty array hides nothing.
 */
package oracle.dmt.dataminer.utils;

import java.util.Arrays;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

public class HideRowsRowFilter extends RowFilter<TableModel, Integer> {
    
    private int[] _hiddenRows;
    
    public HideRowsRowFilter(int[] hiddenRows) {
        super();
        this._hiddenRows = hiddenRows;
    }
    
    @Override
    public boolean include(RowFilter.Entry entry) {
        if(_hiddenRows == null || _hiddenRows.length == 0)
            return true;

        // binarySearch needs the array sorted in ascending order, and the array is kept by
        // reference, so later changes by the caller change the filtering.
        int index = Arrays.binarySearch(_hiddenRows, (Integer)entry.getIdentifier());

        // any negative result means the row is not among the hidden rows
        if (index < 0)
            return true;
        else
            return false;
    }
}
