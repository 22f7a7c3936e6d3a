package oracle.dmt.dataminer.controls;

/**
 * Cost matrix table model that only shows the provider's values.
 */
public class ReadOnlyCostMatrixModel extends BaseCostMatrixTableModel
{
   public ReadOnlyCostMatrixModel(BaseCostMatrixDataProvider dataProvider)
   {
      super(dataProvider);
   }
}
