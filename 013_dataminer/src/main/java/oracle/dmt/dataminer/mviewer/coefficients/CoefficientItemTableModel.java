package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;

/**
 * A simple model that keeps track of the {@link AttributeBiCoefficient} items in a table.
 */
public class CoefficientItemTableModel extends ODMrTableModel< AttributeBiCoefficient> 
{			
	/**Column */	
	public static final int NAME = 0;
	
	/**Column */	
	public static final int VALUE = 1;
	
	/** The names of the column header */
	private final static String[] COLUMNS = new String[] {CoefficientsLrb.get(CoefficientsLrb.ADD_ITEM_NAME_COLUMN),
													      CoefficientsLrb.get(CoefficientsLrb.ADD_ITEM_VALUE_COLUMN)};	

	/**
	 * Creates a new instance of the model
	 */
	public CoefficientItemTableModel()
	{
		super(COLUMNS);
	}
	
	/**
	 * Creates a new instance of the model
	 */
	public CoefficientItemTableModel(List<AttributeBiCoefficient> data)
	{
		super(COLUMNS, data);
	}
	

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{				
		// Assertions run only with -ea. Without them, a bad column index reaches the switch
		// default and a bad row index reaches srcData.get.
		assert columnIndex >= 0 && columnIndex < getColumnCount() : "column out of bounds!";
		assert rowIndex >= 0 && rowIndex < getRowCount() : "row out of bounds!";
		AttributeBiCoefficient coeff = srcData.get(rowIndex);
		String value = null;

		switch (columnIndex)
		{
			case NAME:
				value = coeff.getAttributeFullName();
				break;
				
			case VALUE:
				// The VALUE cell stays blank unless the coefficient reports
				// isNameSubnameValueSort. A null row also gives "".
				if ((coeff == null) || (coeff.isNameSubnameValueSort() == false)) 
				{
					value = "";
				}
				else 
				{
					value = coeff.getAttributeValue();
				}
				break;
				
			default:
				assert(false) : "Out of bounds column when accessing items";
		}					
		// With assertions off, an unknown column index returns null.
		return value;
	}

}
