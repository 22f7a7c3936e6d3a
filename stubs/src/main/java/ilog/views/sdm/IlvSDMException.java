// Stand-in for the diagram library's SDM exception (ilog.views.sdm).
package ilog.views.sdm;

public class IlvSDMException extends Exception {
  public IlvSDMException(String message) {
    super(message);
  }

  public IlvSDMException(String message, Throwable cause) {
    super(message, cause);
  }
}
