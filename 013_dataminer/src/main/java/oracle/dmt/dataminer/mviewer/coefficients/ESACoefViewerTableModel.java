package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * A simple model that keeps track of the FeatureCoefficients in a table.  
 */
public class ESACoefViewerTableModel extends ODMrTableModel<FeatureCoefficient>
{
	private static final int ATTRIBUTE = 0; //Column index in the table
	private static final int VALUE = 1; //Column index in the table
	/**
	 * This index is public, unlike the other two, so callers outside the model can refer to the
	 * coefficient column.
	 */
	public static final int COEFFICIENT = 2; //Column index in the table
	/**
	 * Sorting stays signed until setAbsoluteValueSort(true) is called.
	 */
	private boolean _absoluteSort = false;
	
	/** The names of the column header */
	private static final String[] COLUMN_NAMES = new String[] {CoefficientsLrb.get(CoefficientsLrb.ATTRIBUTE_COLUMN),
															   CoefficientsLrb.get(CoefficientsLrb.VALUE_COLUMN),
															   CoefficientsLrb.get(CoefficientsLrb.COEFFICIENT_COLUMN)};
	
	/**
	 * Creates a new instance of the model
	 */
	public ESACoefViewerTableModel()
	{
		super(COLUMN_NAMES);
	}
	
	/**
	 * Creates a new instance of the model
	 */
	public ESACoefViewerTableModel(List<FeatureCoefficient> coefficients)
	{
		super(COLUMN_NAMES, coefficients);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{				
		assert columnIndex>=0 && columnIndex<getColumnCount(): "column out of bounds!";
		assert rowIndex>=0 && rowIndex<getRowCount(): "row out of bounds!";
		
		FeatureCoefficient coeff = srcData.get(rowIndex);
		Object value = null;
		
		switch (columnIndex)
		{
			case ATTRIBUTE:
				value = coeff.getAttributeFullName();
				break;
			case VALUE:
				value = coeff.getAttributeValue();
				
				break;
			case COEFFICIENT:
				value = coeff.getCoefficient();
				break;
			default:
				assert(false):"Out of bounds column when accessing coefficients";
		}
		
		// Null cells from any column come back as "", so the table shows a blank instead of null.
		return (value == null) ? "" : value;
	}
	
	/**
	 * Returns the comparator for the given column index
	 * @param columnIndex the column index
	 * @return the comparator for the column
	 */
	@Override
	public Comparator getColumnSortComparator(int columnIndex)
	{	
		// Only the coefficient column gets a numeric comparator. Every other column falls back to
		// the base model's comparator.
		if (columnIndex == COEFFICIENT)
		{
			if (_absoluteSort)
			{
				return AbsoluteNumberComparator.getComparator();
			}
			else
			{
				return NumberComparator.getComparator();
			}
		}
		else
		{
		    return super.getColumnSortComparator(columnIndex);
		}
	}
	
	/**
	 * Set the absolute sort for the ESA coefficient tables
	 * @param absoluteSort true if the sort on the coefficients should always 
     * be on the absolute value.
	 */
	public void setAbsoluteValueSort(boolean absoluteSort)
	{
		// The flag is read only when a comparator is requested. A change takes effect on the next
		// sort, not on rows already in order.
		_absoluteSort = absoluteSort;
	} 
	
	/**
	 * Returns true if the sort order should always be on the absolute value
	 * @return true if the sort order should always be on the absolute value
	 */
	public boolean getAbsoluteSort()
	{
		return _absoluteSort;
	}
}
