package oracle.dmt.dataminer.controls;

/**
 * The data behind a cost matrix table: the target values, which label both the rows (actual) and
 * the columns (predicted), and the cell values.
 */
public interface BaseCostMatrixDataProvider
{
   Object[] getTargetValues();

   Object getValueAt(int row, int column);

   void setValueAt(Object obj, int row, int column);
}
