// Stand-in for the IDE host's API: a message about a value the user entered, with its severity.
package oracle.bali.ewt.validate;

public class ValidationMessage {
  public static final int ERROR = 1;
  public static final int WARNING = 2;
  public static final int INFORMATION = 3;

  private final int severity;
  private final String message;

  public ValidationMessage(int severity, String message) {
    this.severity = severity;
    this.message = message;
  }

  public int getSeverity() {
    return severity;
  }

  public String getMessage() {
    return message;
  }

  public String toString() {
    return message;
  }
}
