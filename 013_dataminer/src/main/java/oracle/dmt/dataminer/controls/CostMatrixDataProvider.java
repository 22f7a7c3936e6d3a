/*
 * Adapts a CostMatrixInfo to BaseCostMatrixDataProvider: cells are read as formatted text and
 * written back as BigDecimal.
 */
package oracle.dmt.dataminer.controls;

import java.math.BigDecimal;
import java.util.Vector;

import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.utils.NumericFormat;

/**
 * CostMatrixDataProvider implements BaseCostMatrixDataProvider interface
 * by using a data from the CostMatrixInfo
 */
public class CostMatrixDataProvider implements BaseCostMatrixDataProvider {
  
  private CostMatrixInfo _cInfo;
  
  /**
   * Constructor.
   * @param cMatrixInfo - cost matrix info.
   */
  public CostMatrixDataProvider (CostMatrixInfo cMatrixInfo) {
      _cInfo = cMatrixInfo;
  }

  public Object[] getTargetValues() {
    return _cInfo.getTargetValues();
  }

  public Object getValueAt(int row, int column) {
    // Needs toVector() rows to be Vectors of BigDecimal cells, indexed row then column.
    return "" + NumericFormat.format(((BigDecimal)((Vector)_cInfo.toVector().get(row)).get(column)).doubleValue(), true, 4);
  }

  @Override
  public void setValueAt(Object obj, int row, int column) {
    // obj.toString() must parse as a decimal, such as "0.25"; otherwise BigDecimal throws
    // NumberFormatException.
    _cInfo.setValue(row, column, new BigDecimal(obj.toString()));
  }

}
