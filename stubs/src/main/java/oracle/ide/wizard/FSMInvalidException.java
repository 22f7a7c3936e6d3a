// Stand-in for the IDE host's API: the states of a wizard do not form a valid machine.
package oracle.ide.wizard;

public class FSMInvalidException extends Exception {
  public FSMInvalidException(String message) {
    super(message);
  }
}
