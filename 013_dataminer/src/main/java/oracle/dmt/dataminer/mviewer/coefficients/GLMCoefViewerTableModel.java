/*
 * Table model for GLM coefficients, one GLMCoefficient per row. Its visible columns depend on two
 * flags fixed at construction: whether a covariance matrix exists and whether the model is
 * classification or regression. getValueAt maps a column index to a coefficient getter, but first
 * checks getColumnExpCofficientColumnNumber, because the exponentiated coefficient sits at another
 * index in the reduced layout. All columns except attribute and value sort with numeric
 * comparators, with an absolute variant toggled by setAbsoluteValueSort. Rows can be copied in
 * from another model or removed by index.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.clas.common.GLMCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * Reference impl of TableModel. NOTE: When encountering a null value, this implementation just
 * returns the empty string.
 */
public class GLMCoefViewerTableModel extends ODMrTableModel<GLMCoefficient> {

   /**
    * Together with _classification, picks one of four header arrays at construction and decides
    * which column holds the exponentiated coefficient.
    */
   private boolean _covarianceMatrixTrue;
   private boolean _classification;
   /**
    * When true, numeric columns sort through AbsoluteNumberComparator; it starts false.
    */
   private boolean _absoluteSort;

   // Coefficient Columns Assignments
   public static final int ATTRIBUTE = 0;
   /**
    * Indices in the full twelve-column layout; the reduced layouts keep 0 to 3, and classification
    * without covariance puts the exponentiated coefficient at 4 instead.
    */
   public static final int VALUE = 1;
   public static final int STD_COEFFICIENT = 2;
   public static final int COEEFICIENT = 3;
   public static final int STD_ERROR = 4;
   public static final int TEST_STATISTIC = 5;
   public static final int P_VALUE = 6;
   public static final int LOWER_COEFF_LIMIT = 7;
   public static final int UPPER_COEFF_LIMIT = 8;
   public static final int EXP_COEFFICIENT = 9;
   public static final int EXP_LOWER_COEFF_LIMIT = 10;
   public static final int EXP_UPPER_COEFF_LIMIT = 11;

   /**
    * Twelve headings, indices 0 to 11, matching the constants above.
    */
   private static final String[] _columnNamesClassification =
      { CoefficientsLrb.get("ATTRIBUTE_COLUMN"), CoefficientsLrb.get("VALUE_COLUMN"),
        CoefficientsLrb.get("STD_COEFFICIENT_COLUMN"), CoefficientsLrb.get("COEFFICIENT_COLUMN"),
        CoefficientsLrb.get("STD_ERROR_COLUMN"), CoefficientsLrb.get("TEST_STATISTIC_COLUMN"),
        CoefficientsLrb.get("P_VALUE_COLUMN"), CoefficientsLrb.get("LOWER_COEFF_LIMIT_COLUMN"),
        CoefficientsLrb.get("UPPER_COEFF_LIMIT_COLUMN"), CoefficientsLrb.get("EXP_COEFFICIENT_COLUMN"),
        CoefficientsLrb.get("EXP_LOWER_COEFF_LIMIT_COLUMN"),
        CoefficientsLrb.get("EXP_UPPER_COEFF_LIMIT_COLUMN") };

   /**
    * Nine headings, indices 0 to 8, with no exponentiated columns.
    */
   private static final String[] _columnNamesRegression =
      { CoefficientsLrb.get("ATTRIBUTE_COLUMN"), CoefficientsLrb.get("VALUE_COLUMN"),
        CoefficientsLrb.get("STD_COEFFICIENT_COLUMN"), CoefficientsLrb.get("COEFFICIENT_COLUMN"),
        CoefficientsLrb.get("STD_ERROR_COLUMN"), CoefficientsLrb.get("TEST_STATISTIC_COLUMN"),
        CoefficientsLrb.get("P_VALUE_COLUMN"), CoefficientsLrb.get("LOWER_COEFF_LIMIT_COLUMN"),
        CoefficientsLrb.get("UPPER_COEFF_LIMIT_COLUMN") };

   /**
    * Five headings; the fifth, at index 4, is the exponentiated coefficient, not the standard
    * error.
    */
   private static final String[] _columnNamesCovarianceFalse =
   { CoefficientsLrb.get("ATTRIBUTE_COLUMN"), CoefficientsLrb.get("VALUE_COLUMN"),
     CoefficientsLrb.get("STD_COEFFICIENT_COLUMN"), CoefficientsLrb.get("COEFFICIENT_COLUMN"),
     CoefficientsLrb.get("EXP_COEFFICIENT_COLUMN")};

   /**
    * Four headings, indices 0 to 3.
    */
   private static final String[] _columnNamesCovarianceFalseRegression =
   { CoefficientsLrb.get("ATTRIBUTE_COLUMN"), CoefficientsLrb.get("VALUE_COLUMN"),
     CoefficientsLrb.get("STD_COEFFICIENT_COLUMN"), CoefficientsLrb.get("COEFFICIENT_COLUMN")
   };
   /**
    * Construct the TableModel with no data
    */
   public GLMCoefViewerTableModel() {
      // Starts with no rows under the full classification headings.
      super(_columnNamesClassification);
      _classification = true;
      _covarianceMatrixTrue = true;
   }

   /**
    * @param items the data or a NULL value, thus starting empty.
    * @param covarianceMatrixTrue column headings change based on if a covariance matrix exists.
    * @param classification column headings change based on if the data represents a classification
    *        (vs regression) model. Note: up to calling object to determine the state, used only for
    *        display labels, not data logic.
    */
   public GLMCoefViewerTableModel(final List<GLMCoefficient> items,
      final boolean covarianceMatrixTrue, boolean classification) {
      // Rows are read from this list by index in getValueAt, removeSelectedRows and addSelection
      // on another model.
      srcData = items;
      _covarianceMatrixTrue = covarianceMatrixTrue;
      _classification = classification;
      _absoluteSort = false;

      if (_covarianceMatrixTrue) {
         if (classification)
            setColumnIdentifiers(_columnNamesClassification);
         else
            setColumnIdentifiers(_columnNamesRegression);
      } else {
         if (classification)
            setColumnIdentifiers(_columnNamesCovarianceFalse);
         else
            setColumnIdentifiers(_columnNamesCovarianceFalseRegression);
      }
   }

   /**
    * Returns 9 for classification with covariance, 4 for classification without it, and -1 for
    * regression, where -1 never matches a real column, so getValueAt falls through to its switch.
    */
   public int getColumnExpCofficientColumnNumber() {
      if (_classification && _covarianceMatrixTrue)
         return EXP_COEFFICIENT;
      else if (_classification)
         return 4;
      else
         return -1;
   }

   public void addSelection(GLMCoefViewerTableModel sourceModel,int[] rowIndices)
   {
      // Indices are positions in sourceModel's source list; a duplicate index adds the same
      // coefficient twice, and an index outside the list makes List.get throw before anything is
      // added.
      @SuppressWarnings ("unchecked")
      List<GLMCoefficient> types = sourceModel.getSrcData();
      
      List<GLMCoefficient> toAdd = new ArrayList<>(rowIndices.length);
      for (int i = 0; i< rowIndices.length; i++)
      {
         toAdd.add(types.get(rowIndices[i]));
      }
      
      addRows(toAdd);
   }
   
   public void removeSelectedRows(int[] rowIndices)
   {
      // All rows are looked up before any removal, so removing one cannot shift the positions of
      // the rest; removeRows then gets the objects, not indices.
      List<GLMCoefficient> toRemove = new ArrayList<>(rowIndices.length);
      for (int i = 0; i< rowIndices.length; i++)
      {
         toRemove.add(srcData.get(rowIndices[i]));
      }
      
      removeRows(toRemove);
   }

   @Override
   public Comparator getColumnSortComparator(int column) {

      // Every column except attribute and value holds numbers, and the absolute flag picks between
      // the two number comparators; attribute and value fall back to the base comparator.
      if ((_absoluteSort) && (column != ATTRIBUTE) && (column != VALUE)) {
         return AbsoluteNumberComparator.getComparator();
      } else if ((_absoluteSort == false) && (column != ATTRIBUTE) && (column != VALUE)) {
         return NumberComparator.getComparator();
      }
      return super.getColumnSortComparator(column);
   }

   @Override
   public Object getValueAt(int row, int column) {

      // These bounds checks only run when assertions are enabled.
      assert (column >= 0) && (column < getColumnCount()) : "column out of bounds!";
      assert (row >= 0) && (row < getRowCount()) : "row out of bounds!";

      Object data = null;
      GLMCoefficient currentRecord = srcData.get(row);

      // Checked before the switch because in the five-column classification layout index 4 holds
      // the exponentiated coefficient: there column 4 returns getExpCoefficient, while in the full
      // layout column 4 reaches STD_ERROR.
      if (column == getColumnExpCofficientColumnNumber())
         return currentRecord.getExpCoefficient();

      switch (column) {
         case ATTRIBUTE:
            data = currentRecord.getAttributeFullName();
            break;
         case VALUE:
            data = currentRecord.getAttributeValue();
            break;
         case COEEFICIENT:
            data = currentRecord.getCoefficient1();
            break;
         case EXP_COEFFICIENT:
            data = currentRecord.getExpCoefficient();
            break;
         case EXP_LOWER_COEFF_LIMIT:
            data = currentRecord.getExpLowerCoeffLimit();
            break;
         case EXP_UPPER_COEFF_LIMIT:
            data = currentRecord.getExpUpperCoeffLimit();
            break;
         case P_VALUE:
            data = currentRecord.getPValue();
            break;
         case STD_COEFFICIENT:
            data = currentRecord.getStdCoefficient();
            break;
         case STD_ERROR:
            data = currentRecord.getStdError();
            break;
         case LOWER_COEFF_LIMIT:
            data = currentRecord.getLowerCoeffLimit();
            break;
         case UPPER_COEFF_LIMIT:
            data = currentRecord.getUpperCoeffLimit();
            break;
         case TEST_STATISTIC:
            data = currentRecord.getTestStatistic();
            break;
         default:
            assert (false) : "Out of bounds column when accessing coefficients";
      }
      // Null cells become the empty string, so the table shows a blank.
      return (data != null) ? data :  "";
   }
   
   @Override
   public int getColumnAutoSizeMaximum(int col)
   {
      switch (col)
      {
         case ATTRIBUTE :
        	 
        	 // Caps auto-sizing of the attribute column at 300; other columns use the base limit.
        	 return 300;
      }

      return super.getColumnAutoSizeMaximum(col);
   }
   
   public void setAbsoluteValueSort(boolean absoluteSort) {
       // Takes effect the next time getColumnSortComparator is asked for a comparator.
       _absoluteSort = absoluteSort;
   }
   
   public boolean getAbsoluteValueSort() {
	   return _absoluteSort;
   }

	public boolean isClassification() {
		return _classification;
	}
}
