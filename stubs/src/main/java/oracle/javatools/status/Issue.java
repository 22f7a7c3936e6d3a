// Stand-in for the IDE host's API: a problem found in something the user entered.
package oracle.javatools.status;

public class Issue {
  private final String message;

  public Issue(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public String toString() {
    return message;
  }
}
