// Stand-in for the IDE host's API: an editor refused to open (unchecked, as the editors throw it from methods that
// do not declare it).
package oracle.ide.editor;

public class OpenAbortedException extends RuntimeException {
  public OpenAbortedException() {
  }

  public OpenAbortedException(String message) {
    super(message);
  }

  public OpenAbortedException(String message, Throwable cause) {
    super(message, cause);
  }
}
