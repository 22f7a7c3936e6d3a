package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;

/**
 * The bias of a support vector machine model for one target class (null class for regression).
 */
public class SVMBiasRowData
{
  private final String _classValue;
  private final BigDecimal _bias;

  public SVMBiasRowData(String classValue, BigDecimal bias)
  {
    this._classValue = classValue;
    this._bias = bias;
  }

  public String getClassValue()
  {
    return _classValue;
  }

  public BigDecimal getBias()
  {
    return _bias;
  }
}
