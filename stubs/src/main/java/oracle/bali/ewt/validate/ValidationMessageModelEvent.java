// Stand-in for the IDE host's API: a message was added to or removed from a validation model.
package oracle.bali.ewt.validate;

import java.util.EventObject;

public class ValidationMessageModelEvent extends EventObject {
  private final ValidationMessage message;

  public ValidationMessageModelEvent(Object source, ValidationMessage message) {
    super(source);
    this.message = message;
  }

  public ValidationMessage getMessage() {
    return message;
  }
}
