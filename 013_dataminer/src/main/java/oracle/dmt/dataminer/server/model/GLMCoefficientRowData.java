/*
 * Coefficient row for GLM output that adds nine per-coefficient statistics to the one or two
 * coefficients. The fields are typed Object, but the constructors and setters store only Double or
 * null, which the getters cast back to Double. How a row was built decides its statistics: the
 * name-only constructor leaves them null, the one- and two-coefficient constructors set them to
 * 0.0, and the full constructor takes them from the caller. At OBJECT_SPECIFIC, equals compares
 * these statistics after the base name, subname and value checks.
 */
package oracle.dmt.dataminer.server.model;

public class GLMCoefficientRowData extends CoefficientBaseData
{
  private Object _coefficient1;
  private Object _coefficient2;
  private Object _std_error;
  private Object _test_statistic;
  private Object _p_value;
  private Object _std_coefficient;
  private Object _lower_coeff_limit;
  private Object _upper_coeff_limit;
  private Object _exp_coefficient;
  private Object _exp_lower_coeff_limit;
  private Object _exp_upper_coeff_limit;

  // Attribute name
  public GLMCoefficientRowData(String attName)
  {
    // The value becomes "" and every numeric field, both coefficients included, stays null; the
    // subname is also left null.
    _attributeName = attName;
    _value = "";
    _coefficient1 = null;
    _coefficient2 = null;
    _std_error = null;
    _test_statistic = null;
    _p_value = null;
    _std_coefficient = null;
    _lower_coeff_limit = null;
    _upper_coeff_limit = null;
    _exp_coefficient = null;
    _exp_lower_coeff_limit = null;
    _exp_upper_coeff_limit = null;
  }

  // One coefficient
  public GLMCoefficientRowData(String attName, String strValue, Double coeff1)
  {
    _attributeName = attName;
    _value = strValue;
    _coefficient1 = coeff1;
    // Unset numbers become 0.0 rather than null, so at OBJECT_SPECIFIC this row never equals a
    // name-only row, whose statistics are null.
    _coefficient2 = 0.0;

    _std_error = 0.0;
    _test_statistic = 0.0;
    _p_value = 0.0;
    _std_coefficient = 0.0;
    _lower_coeff_limit = 0.0;
    _upper_coeff_limit = 0.0;
    _exp_coefficient = 0.0;
    _exp_lower_coeff_limit = 0.0;
    _exp_upper_coeff_limit = 0.0;
  }

  // Two coefficients
  public GLMCoefficientRowData(String attName, String strValue, Double coeff1, Double coeff2)
  {
    _attributeName = attName;
    _value = strValue;
    _coefficient1 = coeff1;
    _coefficient2 = coeff2;

    // Same 0.0 defaults for the statistics as in the one-coefficient form.
    _std_error = 0.0;
    _test_statistic = 0.0;
    _p_value = 0.0;
    _std_coefficient = 0.0;
    _lower_coeff_limit = 0.0;
    _upper_coeff_limit = 0.0;
    _exp_coefficient = 0.0;
    _exp_lower_coeff_limit = 0.0;
    _exp_upper_coeff_limit = 0.0;
  }

  // Ten coefficients
  public GLMCoefficientRowData(String attName, String strValue,
                            Double coeff1,
                            Double std_error, 
                            Double test_statistic, 
                            Double p_value,
                            Double std_coefficient,
                            Double lower_coeff_limit,
                            Double upper_coeff_limit,
                            Double exp_coefficient,
                            Double exp_lower_coeff_limit,
                            Double exp_upper_coeff_limit)
  {
    _attributeName = attName;
    _value = strValue;
    _coefficient1 = coeff1;
    // This form takes no second coefficient, so it is fixed at 0.0.
    _coefficient2 = 0.0;
    _std_error = std_error;
    _test_statistic = test_statistic;
    _p_value = p_value;
    _std_coefficient = std_coefficient;
    _lower_coeff_limit = lower_coeff_limit;
    _upper_coeff_limit = upper_coeff_limit;
    _exp_coefficient = exp_coefficient;
    _exp_lower_coeff_limit = exp_lower_coeff_limit;
    _exp_upper_coeff_limit = exp_upper_coeff_limit;
  }

  @Override
  public void setCoefficient1(Double _coefficient1)
  {
    this._coefficient1 = _coefficient1;
  }

  @Override
  public Double getCoefficient1()
  {
    // The cast holds because only Double values or null reach this field through the constructors
    // and setCoefficient1.
    return (Double)_coefficient1;
  }

  @Override
  public void setCoefficient2(Double _coefficient2)
  {
    this._coefficient2 = _coefficient2;
  }

  @Override
  public Double getCoefficient2()
  {
    return (Double)_coefficient2;
  }

  public void setStd_error(Double _std_error)
  {
    this._std_error = _std_error;
  }

  public Double getStd_error()
  {
    return (Double)_std_error;
  }

  public void setTest_statistic(Double _test_statistic)
  {
    this._test_statistic = _test_statistic;
  }

  public Double getTest_statistic()
  {
    return (Double)_test_statistic;
  }

  public void setP_value(Double _p_value)
  {
    this._p_value = _p_value;
  }

  public Double getP_value()
  {
    return (Double)_p_value;
  }

  public void setStd_coefficient(Double _std_coefficient)
  {
    this._std_coefficient = _std_coefficient;
  }

  public Double getStd_coefficient()
  {
    return (Double)_std_coefficient;
  }

  public void setLower_coeff_limit(Double _lower_coeff_limit)
  {
    this._lower_coeff_limit = _lower_coeff_limit;
  }

  public Double getLower_coeff_limit()
  {
    return (Double)_lower_coeff_limit;
  }

  public void setUpper_coeff_limit(Double _upper_coeff_limit)
  {
    this._upper_coeff_limit = _upper_coeff_limit;
  }

  public Double getUpper_coeff_limit()
  {
    return (Double)_upper_coeff_limit;
  }

  public void setExp_coefficient(Double _exp_coefficient)
  {
    this._exp_coefficient = _exp_coefficient;
  }

  public Double getExp_coefficient()
  {
    return (Double)_exp_coefficient;
  }

  public void setExp_lower_coeff_limit(Double _exp_lower_coeff_limit)
  {
    this._exp_lower_coeff_limit = _exp_lower_coeff_limit;
  }

  public Double getExp_lower_coeff_limit()
  {
    return (Double)_exp_lower_coeff_limit;
  }

  public void setExp_upper_coeff_limit(Double _exp_upper_coeff_limit)
  {
    this._exp_upper_coeff_limit = _exp_upper_coeff_limit;
  }

  public Double getExp_upper_coeff_limit()
  {
    return (Double)_exp_upper_coeff_limit;
  }

  /**
   * Compares only the nine statistics, each with null-aware Double equality, and returns false for
   * any other subclass.
   */
  @Override
  protected boolean objectSpecificEquals(Object o)
  {
    if (!(o instanceof GLMCoefficientRowData))
      return false;

    GLMCoefficientRowData other = (GLMCoefficientRowData) o;

    // compare the statistics
    if(!(areEqual((Double)other._std_error, (Double)_std_error) &&
         areEqual((Double)other._test_statistic, (Double)_test_statistic) &&
         areEqual((Double)other._p_value, (Double)_p_value) &&
         areEqual((Double)other._std_coefficient, (Double)_std_coefficient) &&
         areEqual((Double)other._lower_coeff_limit, (Double)_lower_coeff_limit) &&
         areEqual((Double)other._upper_coeff_limit, (Double)_upper_coeff_limit) &&
         areEqual((Double)other._exp_coefficient, (Double)_exp_coefficient) &&
         areEqual((Double)other._exp_lower_coeff_limit, (Double)_exp_lower_coeff_limit) &&
         areEqual((Double)other._exp_upper_coeff_limit, (Double)_exp_upper_coeff_limit)))
    {
      return false;
    }
    
    return true;
  }
}
