// Stand-in for the IDE host's API: a page refuses to be left; the message tells why.
package oracle.ide.panels;

public class TraversalException extends Exception {
  public TraversalException(String message) {
    super(message);
  }
}
