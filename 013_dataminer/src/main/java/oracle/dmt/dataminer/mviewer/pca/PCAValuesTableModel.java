/*
 * Table model holding one PCACoefficient per PCA feature, shown as feature id, eigenvalue,
 * variance and cumulative percent variance. Rows are kept in the model's own Vector _data rather
 * than the base model's storage, and getRowCount and getValueAt both read that vector.
 * getColumnSortComparator uses letter-number ordering for the feature id and numeric ordering for
 * the other columns, switching to absolute-value comparison after setAbsoluteValueSort(true).
 * updateFeatureID supports renaming by changing the first coefficient whose attribute name
 * matches.
 */
package oracle.dmt.dataminer.mviewer.pca;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.fe.pca.PCACoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * This is the table model for the scree plot details hidden table.  It
 * contains the data needed to generate the actual scree plot.
 */

public class PCAValuesTableModel extends SimpleBaseTableModel
{
    /**
     * Header order must match the column index constants below.
     */
    private static final String[] COLUMN_NAMES =
        {   ScreePlotLrb.get(ScreePlotLrb.FEATURE_ID_COLUMN),
            ScreePlotLrb.get(ScreePlotLrb.SINGULAR_VALUE_COLUMN),
            ScreePlotLrb.get(ScreePlotLrb.VARIANCE_COLUMN),
            ScreePlotLrb.get(ScreePlotLrb.CUM_PCT_VARIANCE_COLUMN)};

    public static final int FEATURE_ID_COLUMN        = 0;
    public static final int EIGENVALUE_COLUMN        = 1;
    public static final int VARIANCE_COLUMN          = 2;
    public static final int CUM_PCT_VARIANCE_COLUMN  = 3;

    private boolean  _absoluteSort = false;
    private Vector<PCACoefficient> _data = new Vector<PCACoefficient>();

    public PCAValuesTableModel()
    {
        super();
        setColumnIdentifiers(COLUMN_NAMES);
        setRowCount(0);
    }

    /**
     * The passed vector is kept, not copied, so later changes by the caller show in the table.
     */
    public PCAValuesTableModel(Vector<PCACoefficient> data)
    {
        setColumnIdentifiers(COLUMN_NAMES);
        _data = data;
        setRowCount(data.size());
        }

    public int getRowCount()
    {
        // The row count comes from _data, so addRow and addRows change it without a call to
        // setRowCount.
        return (_data == null) ? 0: _data.size();
    }


    /**
     * Renames only the first coefficient whose name equals oldName, then stops. No table event is
     * fired here.
     */
    public void updateFeatureID(String newName, String oldName, int column)
    {
        for (PCACoefficient c : _data)
        {
            if (c.getAttributeName().equals(oldName))
            {
                c.setAttributeName(newName);
                break;
            }
        }
    }

    /**
     * Removes all rows from the model.
     */
    public void clearRows()
    {
        // Empties the vector, resets the base row count and fires a data-changed event so attached
        // views redraw.
        _data.clear();
        setRowCount(0);
        fireTableDataChanged();
    }

    /**
     * Returns the coefficient shown in the given row.
     */
    public PCACoefficient getRow(int row)
    {
        return  _data.get(row);
    }

    public Comparator getColumnSortComparator(int column)
    {
        switch (column)
        {
            case FEATURE_ID_COLUMN:
                return LetterNumberComparator.getComparator();
            case EIGENVALUE_COLUMN:
            case VARIANCE_COLUMN:
            case CUM_PCT_VARIANCE_COLUMN:
            	// All three numeric columns share one comparator choice. The flag is read on each
            	// call, so a change takes effect at the next sort.
            	if (_absoluteSort)
            		return AbsoluteNumberComparator.getComparator();
            	else
            		return NumberComparator.getComparator();
            default:
                return super.getColumnSortComparator(column);
        }
    }

    /**
     * Returns a value (as an object) in a given row, column position.
     *
     * @param row       The row index for the model attribute to retrieve
     * @param column    The column index for the attribute to retrieve
     *
     * @return value retrieved
     */
    public Object getValueAt(int row, int column)
    {
        assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
        assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

        PCACoefficient coef = _data.get(row);
        Object value = null;

        switch (column)
        {
            case FEATURE_ID_COLUMN:
            	value = coef.getAttributeName();
            	break;
            case EIGENVALUE_COLUMN:
            	value = coef.getEigenvalue();
            	break;
            case VARIANCE_COLUMN:
            	// The variance column reads getCoefficient1 and the cumulative percent column
            	// reads getCoefficient2.
            	value = coef.getCoefficient1();
            	break;
            case CUM_PCT_VARIANCE_COLUMN:
            	value = coef.getCoefficient2();
            	break;
            default
                : assert (false) : "Out of bounds column when accessing coefficients";
        }
        // Null values are shown as the text "NULL" rather than an empty cell.
        return (value == null) ? "NULL" : value;
    }

    public void setAbsoluteValueSort(boolean absoluteSort)
    {
    	_absoluteSort = absoluteSort;
    }
    
    public boolean getAbsoluteValueSort()
    {   
        return _absoluteSort;

    }

	/**
	 * Appends without firing a table event.
	 */
	public void addRow(PCACoefficient newAtt) 
	{
		_data.add(newAtt);
	}

	/**
	 * Returns the live _data vector itself, so changes made through it change the model.
	 */
	public Vector getDataVector() 
	{
		return _data;
	}
	
	/**
	 * Appends each row to _data through getDataVector, one at a time; no table event is fired.
	 */
	public void addRows(List<PCACoefficient> rows)
	{
		for (PCACoefficient row : rows)
		{
			getDataVector().add(row);
		}
	}

}
