/*
 * Base for a coefficient row keyed by attribute name, optional subname and value, whose equality
 * can be narrowed to a chosen prefix of those keys. equals compares name, then subname, then
 * value, and returns at the step that matches the comparison level. Only at OBJECT_SPECIFIC does
 * it hand over to the subclass's objectSpecificEquals for the numbers. The level is read from the
 * object on which equals is called, not from the argument.
 */
package oracle.dmt.dataminer.server.model;

public abstract class CoefficientBaseData
{
  /**
   * Ordered from loosest to strictest: each level adds one more comparison step in equals.
   */
  public enum COMPARISON_LEVEL {NAME, NAME_SUBNAME, NAME_SUBNAME_VALUE, OBJECT_SPECIFIC};

  protected String _attributeName;
  protected String _attributeSubName;
  protected String _value;
  /**
   * Stays at NAME, the loosest equality, until setComparisonLevel changes it.
   */
  protected COMPARISON_LEVEL _comparisonLevel = COMPARISON_LEVEL.NAME;

  public void setAttributeName(String _attributeName)
  {
    this._attributeName = _attributeName;
  }

  public String getAttributeName()
  {
    return _attributeName;
  }

  public void setAttributeSubName(String _attributeSubName)
  {
    this._attributeSubName = _attributeSubName;
  }

  public String getAttributeSubName()
  {
    return _attributeSubName;
  }

  /**
   * Joins name and subname with a dot only when the subname is non-empty: "AGE" with "X" gives
   * "AGE.X", and with null or "" just "AGE". The name must be non-null, since StringBuilder
   * rejects a null starting string.
   */
  public String getAttributeFullName()
  {
    StringBuilder theBuffer = new StringBuilder(_attributeName);
    if(_attributeSubName != null && _attributeSubName.length() > 0)
    {
      theBuffer.append(".");
      theBuffer.append(_attributeSubName);
    }
    
    return theBuffer.toString();
  }

  public void setValue(String _value)
  {
    this._value = _value;
  }

  public String getValue()
  {
    return _value;
  }

  public abstract void setCoefficient1(Double coeff);
  public abstract Double getCoefficient1();

  public abstract void setCoefficient2(Double coeff);
  public abstract Double getCoefficient2();

  public void setComparisonLevel(COMPARISON_LEVEL level)
  {
    _comparisonLevel = level;
  }

  protected boolean isNameSort()
  {
    return _comparisonLevel.equals(COMPARISON_LEVEL.NAME);
  }

  protected boolean isNameSubnameSort()
  {
    return _comparisonLevel.equals(COMPARISON_LEVEL.NAME_SUBNAME);
  }

  public boolean isNameSubnameValueSort()
  {
    return _comparisonLevel.equals(COMPARISON_LEVEL.NAME_SUBNAME_VALUE);
  }

  public boolean isObjectSpecific()
  {
    return _comparisonLevel.equals(COMPARISON_LEVEL.OBJECT_SPECIFIC);
  }

  protected abstract boolean objectSpecificEquals(Object o);

  /**
   * Attribute names must both be non-null and equal at every level. At NAME_SUBNAME, rows ("AGE",
   * "X", "1") and ("AGE", "X", "2") are equal because values are never reached; at
   * NAME_SUBNAME_VALUE they differ. Null subnames or values on both sides count as a match.
   */
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof CoefficientBaseData))
      return false;

    CoefficientBaseData other = (CoefficientBaseData) o;
    
    // compare name
    if((other.getAttributeName() == null) || (getAttributeName() == null) || (!other.getAttributeName().equals(getAttributeName())))
      return false;
    else
    {
      // Attribute Name
      if(isNameSort())
        return true;

      // Attribute SubName
      if(areEqual(other.getAttributeSubName(), getAttributeSubName()))
      {
        if(isNameSubnameSort())
          return true;
      }
      else
        return false;

      // Attribute Value - Categorical
      if(areEqual(other.getValue(), getValue()))
      {
        if(isNameSubnameValueSort())
          return true;
      }
      else
        return false;

      // Attribute Value - Numeric
      return objectSpecificEquals(o);
    }
  }

  /**
   * Two nulls match and a single null does not; non-null values use Double.equals, under which NaN
   * equals NaN while 0.0 and -0.0 differ.
   */
  protected boolean areEqual(Double d1, Double d2)
  {
    if(d1 == null && d2 == null)
      return true;

    if(d1 != null && d2 != null)
    {
      if(d1.equals(d2))
        return true;
    }

    return false;
  }

  /**
   * Same null rules as the Double version, then an exact, case-sensitive String.equals.
   */
  protected boolean areEqual(String s1, String s2)
  {
    if(s1 == null && s2 == null)
      return true;

    if(s1 != null && s2 != null)
    {
      if(s1.equals(s2))
        return true;
    }

    return false;
  }
}
