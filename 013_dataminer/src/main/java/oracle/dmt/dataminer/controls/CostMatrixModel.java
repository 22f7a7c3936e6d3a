package oracle.dmt.dataminer.controls;

/**
 * Cost matrix table model whose cells off the diagonal can be edited; the diagonal (correct
 * predictions) and the target label column cannot.
 */
public class CostMatrixModel extends BaseCostMatrixTableModel
{
   public CostMatrixModel(BaseCostMatrixDataProvider dataProvider)
   {
      super(dataProvider);
   }

   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return columnIndex > 0 && !isDiagonalCell(rowIndex, columnIndex);
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      super.setValueAt(aValue, rowIndex, columnIndex);
      fireTableCellUpdated(rowIndex, columnIndex);
   }
}
