/*
 * Wraps a PMatrixDataProvider as a read-only cost matrix table model and keeps the settings that
 * hide its total, correct percentage and cost rows. setHideSettings records the indexes to hide,
 * builds a row filter from the row indexes and installs it on a row sorter that is created on
 * first use. hide then only switches that filter on or off, calling setHideSettings with the
 * provider's indexes when no settings exist yet. Hidden columns are only stored and returned here.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.controls.BaseCostMatrixTableModel;
import oracle.dmt.dataminer.utils.HideRowsRowFilter;

public class PMatrixTableModel extends BaseCostMatrixTableModel
{
    private int[] hiddenColIxs;
    private int[] hiddenRowIxs;
    /**
     * The flag stays null until the first setHideSettings call, so isHideEnabled can return null
     * before then.
     */
    private Boolean hide;
    private TableColumn[] hiddenCols;
    private HideRowsRowFilter hiddenRows;
    private TableRowSorter<TableModel> sorter;

    public PMatrixTableModel(PMatrixDataProvider dataProvider)
    {
        super(dataProvider);
        
        // Override the name of the column 0
        setColumn0Header("");
    }

    public void setValueAt(Object aValue, int rowIndex, int colIndex)
    {
        // Do nothing for Performance Matrix cells. Their values should be read only
    }

    public int[] getTotalAndCostColumnIndexes()
    {
        return ((PMatrixDataProvider) dataProvider).getTotalAndCostColumnIndexes();
    }

    public int[] getTotalAndCostRowIndexes()
    {
        return ((PMatrixDataProvider) dataProvider).getTotalAndCostRowIndexes();
    }

    public synchronized void setHideSettings(int[] colidx, int[] rowidx, boolean hideRows)
    {
    	hiddenColIxs = colidx;
    	hiddenRowIxs = rowidx;
    	hide = hideRows;

    	// The filter is rebuilt from the new row indexes on every call, even when hiding is off,
    	// so a later hide(true) uses the latest rows.
    	hiddenRows = new HideRowsRowFilter(hiddenRowIxs);

    	// The sorter is created once and kept for all later calls.
    	if (sorter == null)
        {
            sorter = new TableRowSorter<TableModel>(this);
        }

    	if (hide)
        {
            sorter.setRowFilter(hiddenRows);
        }
    	else
        {
            sorter.setRowFilter(null);
        }
    }

    public void hide(boolean hide)
    {
    	// Index arrays are only ever set by setHideSettings, which also creates the sorter and the
    	// filter, so the else branch can use both directly.
    	if (hiddenColIxs == null && hiddenRowIxs == null)
    	{
    		setHideSettings(getTotalAndCostColumnIndexes(), getTotalAndCostRowIndexes(), hide);
    	}
    	else
    	{
    		this.hide = hide;

    		if (this.hide)
            {
                sorter.setRowFilter(hiddenRows);
            }
    	    else
            {
                sorter.setRowFilter(null);
            }
    	}
    }

    public Boolean isHideEnabled()
    {
    	return hide;
    }

    public TableColumn[] getHiddenColumns()
    {
        return hiddenCols;
    }

    public synchronized void setHiddenColumns(TableColumn[] hiddenCols)
    {
        this.hiddenCols = hiddenCols;
    }

    public HideRowsRowFilter getHiddenRows()
    {
    	return hiddenRows;
    }

    public TableRowSorter<TableModel> getTableRowSorter()
    {
    	return sorter;
    }

}
