package oracle.dmt.dataminer.server.model;

/**
 * Extends WhereSpec with one boolean flag, set by the constructor's last argument.
 */
public class CoefficientWhereSpec extends WhereSpec
{
  private boolean _useIt;
  
  public CoefficientWhereSpec(String matchVal, int matchOperator, String matchColumn, boolean up)
  {
    super(matchVal, matchOperator, matchColumn);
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
