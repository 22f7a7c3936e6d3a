// Stand-in for the IDE host's API: a database connection of the IDE could not be made.
package oracle.jdeveloper.db;

public class ConnectionException extends Exception {
  public ConnectionException(String message) {
    super(message);
  }

  public ConnectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
