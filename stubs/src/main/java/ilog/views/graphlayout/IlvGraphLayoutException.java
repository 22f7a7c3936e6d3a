// Stand-in for the diagram library's layout exception (ilog.views.graphlayout).
package ilog.views.graphlayout;

public class IlvGraphLayoutException extends Exception {
  public IlvGraphLayoutException(String message) {
    super(message);
  }
}
