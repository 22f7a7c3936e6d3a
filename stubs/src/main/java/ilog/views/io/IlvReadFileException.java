// Stand-in for the diagram library's read exception (ilog.views.io).
package ilog.views.io;

public class IlvReadFileException extends Exception {
  public IlvReadFileException(String message) {
    super(message);
  }
}
