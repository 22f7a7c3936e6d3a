/*
 * Holds one row of PCA coefficient data for an attribute: an eigenvalue, a variance and a percent
 * cumulative variance. The base class's generic Coefficient1 and Coefficient2 accessors map to
 * variance and percent cumulative variance. Equality compares only eigenvalues, while compareTo
 * orders by attribute name, so rows that sort together need not be equal.
 */
package oracle.dmt.dataminer.mviewer.pca;

import oracle.dmt.dataminer.server.model.CoefficientBaseData;

public class PCACoefficientRowData extends CoefficientBaseData implements Comparable
{
  private Double _eigenvalue;
  private Double _variance;
  private Double _pctCumVariance;

  public PCACoefficientRowData( String attrName, Double eigenvalue, Double variance,
    Double pctCumVariance )
  {
    // _attributeName is inherited from CoefficientBaseData; the shorter constructors leave the
    // remaining values null.
    _attributeName = attrName;
    _eigenvalue = eigenvalue;
    _variance = variance;
    _pctCumVariance = pctCumVariance;
  }

  public PCACoefficientRowData( String attrName, Double eigenvalue )
  {
    _attributeName = attrName;
    _eigenvalue = eigenvalue;
  }

  public PCACoefficientRowData( String attrName )
  {
    _attributeName = attrName;
  }

  public void setCoefficient1( Double variance )
  {
    this._variance = variance;
  }

  public Double getCoefficient1()
  {
    return _variance;
  }

  public void setCoefficient2( Double pctCumVariance )
  {
    this._pctCumVariance = pctCumVariance;
  }

  public Double getCoefficient2()
  {
    return _pctCumVariance;
  }

  protected boolean objectSpecificEquals( final Object o )
  {
    if ( !( o instanceof PCACoefficientRowData ) )
    {
      return false;
    }
    // Only the eigenvalue decides equality; attribute name and variances are ignored.
    if ( areEqual( ( (PCACoefficientRowData) o ).getEigenvalue(), getEigenvalue() ) )
    {
      return true;
    }

    return false;
  }

  public void setEigenvalue( Double _eigenvalue )
  {
    this._eigenvalue = _eigenvalue;
  }

  public Double getEigenvalue()
  {
    return _eigenvalue;
  }

  public int compareTo( Object o )
  {
    // Any non-PCACoefficientRowData argument throws ClassCastException, and a null attribute name
    // on this row throws NullPointerException.
    PCACoefficientRowData incoming = (PCACoefficientRowData) o;
    return _attributeName.compareTo( incoming.getAttributeName() );
  }
}
