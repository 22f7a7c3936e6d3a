/*
 * Supplies rows for a two-column table of PCA attributes and their values, read from
 * SVDCoefficient objects in the inherited srcData list. getValueAt maps the attribute column to
 * the full attribute name and the coefficient column to the singular value.
 * getColumnSortComparator chooses absolute or signed numeric ordering for the coefficient column
 * from the _absoluteSort flag.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

  /**
   * This class provides table data for the PCA coefficient viewers.
   */
  public class PCACoefViewerTableModel extends  ODMrTableModel<SVDCoefficient> {
    // column names.
    private static final String[] COLUMN_NAMES = new String[] {
    CoefficientsLrb.get("ATTRIBUTE_COLUMN"),
    CoefficientsLrb.get("COEFFICIENT_COLUMN"),
    };
    
    /**
     * These indices must match the order of COLUMN_NAMES, because getValueAt and the comparator
     * choice both switch on them.
     */
    public static final int ATTRIBUTE = 0;
    public static final int COEFFICIENT      = 1;

    private boolean _absoluteSort;
    
    public PCACoefViewerTableModel() 
    {
      super(COLUMN_NAMES);	   
    }  
    
    public PCACoefViewerTableModel(List<SVDCoefficient> values)
    {
      super(COLUMN_NAMES, values);
    } 
    
    public Comparator getColumnSortComparator(int column)
    {
      Comparator comp = null;
	 
	  // Only the coefficient column depends on _absoluteSort; attribute names sort with the
	  // superclass comparator.
	  if(column == COEFFICIENT)	 
	  {
		if(_absoluteSort)
		  comp = AbsoluteNumberComparator.getComparator();
	    else
		  comp = NumberComparator.getComparator();
	  }
	  else
	     comp = super.getColumnSortComparator(column);
	 
     return comp;
    }

    public Object getValueAt(int row, int col)
    {
      Object result = null;
      assert col >= 0 && col < getColumnCount() : "column out of bounds!";
      assert row >= 0 && row < getRowCount() : "row out of bounds!";
   
      SVDCoefficient coef = srcData.get(row);
      switch(col)
      {
        case ATTRIBUTE:   result = coef.getAttributeFullName(); break;
        // The coefficient column shows each entry's singular value, not a separate coefficient
        // field.
        case COEFFICIENT: result = coef.getSingularValue(); break;
        default:
	        assert(false) : "Out of bounds column when accessing coefficients";
	        break;
	    }
      // A null value becomes an empty string so the cell renders blank.
      return result != null ? result : "";
    }

    /**
     * Sets whether the coefficient column is sorted by absolute value.
     * @param absoluteValueSort
     */
    public void setAbsoluteValueSort(boolean absoluteValueSort) {
        // The new setting is used the next time a comparator is requested for the coefficient
        // column.
        _absoluteSort = absoluteValueSort;
    }
    
    public boolean getAbsoluteValueSort() {
      return _absoluteSort;
    }
    
   
  }
