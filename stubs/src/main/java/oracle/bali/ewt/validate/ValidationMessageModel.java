// Stand-in for the IDE host's API: the validation messages of a component.
package oracle.bali.ewt.validate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValidationMessageModel {
  private final List<ValidationMessage> messages = new ArrayList<ValidationMessage>();
  private final List<ValidationMessageModelListener> listeners = new CopyOnWriteArrayList<ValidationMessageModelListener>();

  public void addValidationMessages(ValidationMessage[] added) {
    for (ValidationMessage m : added) {
      messages.add(m);
      ValidationMessageModelEvent e = new ValidationMessageModelEvent(this, m);
      for (ValidationMessageModelListener l : listeners) {
        l.messageAdded(e);
      }
    }
  }

  public void clear() {
    for (ValidationMessage m : new ArrayList<ValidationMessage>(messages)) {
      messages.remove(m);
      ValidationMessageModelEvent e = new ValidationMessageModelEvent(this, m);
      for (ValidationMessageModelListener l : listeners) {
        l.messageRemoved(e);
      }
    }
  }

  public int getMessageCount() {
    return messages.size();
  }

  public ValidationMessage[] getMessages() {
    return messages.toArray(new ValidationMessage[0]);
  }

  public void addValidationMessageModelListener(ValidationMessageModelListener l) {
    listeners.add(l);
  }

  public void removeValidationMessageModelListener(ValidationMessageModelListener l) {
    listeners.remove(l);
  }
}
