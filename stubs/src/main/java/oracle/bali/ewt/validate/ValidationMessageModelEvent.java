// Stand-in for the IDE host's API: ValidationMessageModelEvent.
package oracle.bali.ewt.validate;

public class ValidationMessageModelEvent extends java.util.EventObject {
  public ValidationMessageModelEvent(Object source) {
    super(source);
  }
}
