/*
 * WhereSpec for coefficient filters that also keeps a useIt flag, set from the same up argument
 * given to WhereSpec and changeable afterwards.
 */
package oracle.dmt.dataminer.server.model;

import oracle.dmt.dataminer.core.model.filter.WhereSpec;

public class CoefficientWhereSpec extends WhereSpec
{
  private boolean _useIt;
  
  public CoefficientWhereSpec(String matchVal, int matchOperator, String matchColumn, boolean up)
  {
    super(matchVal, matchOperator, matchColumn, up);
    _useIt = up;
  }

  public void setUseIt(boolean useIt)
  {
    this._useIt = useIt;
  }

  public boolean isUseIt()
  {
    return _useIt;
  }
}
