// Stand-in for the IDE host's API: an editor refused to open.
package oracle.ide.editor;

public class OpenAbortedException extends Exception {
  public OpenAbortedException() {
  }

  public OpenAbortedException(String message) {
    super(message);
  }

  public OpenAbortedException(String message, Throwable cause) {
    super(message, cause);
  }
}
