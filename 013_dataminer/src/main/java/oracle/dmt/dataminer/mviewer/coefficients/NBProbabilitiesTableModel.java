/*
 * Supplies rows for a table of Naive Bayes probabilities for attribute/value pairs under one
 * target class, reading each row from an AttributeBiCoefficient in the inherited srcData list.
 * updateColumnIdentifiers appends the class value to the probability header. getValueAt shows the
 * stored probability scaled by 100, and getColumnSortComparator sorts that column by plain or
 * absolute number, depending on the flag set through setAbsoluteValueSort.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * This class  provides model for table with probabilities for
 * attribute/value combinations for each target class in NB model.
 */

public class NBProbabilitiesTableModel extends ODMrTableModel<AttributeBiCoefficient>{
    public static final int ATTRIBUTE          = 0;
    public static final int VALUE              = 1;
    public static final int PROBABILITY        = 2;
    
    /**
     * Header texts are loaded once and shared by every instance, so they must not be changed in
     * place.
     */
    private static final String[] COLUMN_NAMES = new String[] {  
      CoefficientsLrb.get("PRIORS_ATTRIBUTE_NAME"),
      CoefficientsLrb.get("PRIORS_ATTRIBUTE_VALUE"),
      CoefficientsLrb.get("PRIORS_ATTRIBUTE_PROBABILITY")};
    
 private boolean _absoluteSort;
 
 public NBProbabilitiesTableModel() 
 {
   super(COLUMN_NAMES);	   
 }  
 
 public NBProbabilitiesTableModel(List<AttributeBiCoefficient> values)
 {
   super(COLUMN_NAMES, values);
 } 
 
 public void updateColumnIdentifiers(String classValue)
 {
   // The work is done on a copy so the shared base header survives. Appending in place would stack
   // class values on each call; with class "Yes", the third header is the base text followed by
   // "Yes".
   String[] copy_column_names = new String[COLUMN_NAMES.length];
   System.arraycopy(COLUMN_NAMES, 0, copy_column_names, 0, COLUMN_NAMES.length);
   
   copy_column_names[PROBABILITY] = copy_column_names[PROBABILITY] + classValue;
   
   setColumnIdentifiers(copy_column_names);
 }
 
 public Comparator getColumnSortComparator(int column)
 {
	Comparator comp = null;
	 
	// Only the probability column chooses its comparator from _absoluteSort; the attribute and
	// value columns keep the superclass's ordering.
	if(column == PROBABILITY)	 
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
   
   AttributeBiCoefficient ac = srcData.get(row);
   switch(col)
   {
	   case 0: // The Attribute attributeName
		     result = ac.getAttributeFullName();
		 break;
	   case 1:  // The Value
		     result = ac.getAttributeValue();
		 break;
	   case 2: // Coefficent
		     // A stored coefficient of 0.25 is shown as 25.0. A null coefficient stays null and
		     // ends up as the blank cell below.
		     if(ac.getCoefficient1()!= null)
				  result = ac.getCoefficient1() * 100.0; //  Probability
			  else
				  result = ac.getCoefficient1(); 
		 break;
	  default:
		 assert (false): "Out of bounds column when accessing coefficients";
		 break;
	   
   }
   // A null value is shown as a single space, so the cell renders blank.
   return result != null ? result : " ";
 } 
 
 public void setAbsoluteValueSort(boolean absoluteValueSort)
 {
   // The flag takes effect the next time a comparator is requested for the probability column.
   _absoluteSort = absoluteValueSort;
 }
 
 public boolean getAbsoluteValueSort()
 {
   return _absoluteSort;
 }
}
