/*
 * Coefficient row holding one or two Double coefficients. At OBJECT_SPECIFIC, equality requires
 * both coefficients to match as well as name, subname and value.
 */
package oracle.dmt.dataminer.server.model;

public class CoefficientRowData extends CoefficientBaseData
{
  protected Double _coefficient1;
  protected Double _coefficient2;

  // Attribute name
  public CoefficientRowData(String attName)
  {
    // The value becomes "" and both coefficients 0.0, while the subname stays null.
    _attributeName = attName;
    _value = "";

    _coefficient1 = 0.0;
    _coefficient2 = 0.0;
  }

  // One coefficient
  public CoefficientRowData(String attName, String strValue, Double coeff1)
  {
    _attributeName = attName;
    _value = strValue;
    _coefficient1 = coeff1;
    // The second coefficient defaults to 0.0, so it still takes part in equality.
    _coefficient2 = 0.0;
  }

  // Two coefficients
  public CoefficientRowData(String attName, String strValue, Double coeff1, Double coeff2)
  {
    _attributeName = attName;
    _value = strValue;
    _coefficient1 = coeff1;
    _coefficient2 = coeff2;
  }

  @Override
  public void setCoefficient1(Double _coefficient1)
  {
    this._coefficient1 = _coefficient1;
  }

  @Override
  public Double getCoefficient1()
  {
    return _coefficient1;
  }

  @Override
  public void setCoefficient2(Double _coefficient2)
  {
    this._coefficient2 = _coefficient2;
  }

  @Override
  public Double getCoefficient2()
  {
    return _coefficient2;
  }

  /**
   * Returns false when the other object is a different CoefficientBaseData subclass, even if names
   * and values match.
   */
  @Override
  protected boolean objectSpecificEquals(Object o)
  {
    if (!(o instanceof CoefficientRowData))
      return false;

    CoefficientRowData other = (CoefficientRowData) o;
    
    // compare both coefficients
    if(areEqual(other.getCoefficient1(), getCoefficient1()) &&
       areEqual(other.getCoefficient2(), getCoefficient2()))
    {
      return true;
    }
    else
      return false;
  }
}
