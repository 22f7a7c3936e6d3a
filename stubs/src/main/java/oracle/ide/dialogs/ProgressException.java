// Stand-in for the IDE host's API: the work run under a progress dialog failed.
package oracle.ide.dialogs;

public class ProgressException extends Exception {
  public ProgressException(String message) {
    super(message);
  }

  public ProgressException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
