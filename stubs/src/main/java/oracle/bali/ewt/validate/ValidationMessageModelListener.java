// Stand-in for the IDE host's API: told when validation messages come and go.
package oracle.bali.ewt.validate;

import java.util.EventListener;

public interface ValidationMessageModelListener extends EventListener {
  void messageAdded(ValidationMessageModelEvent event);

  void messageRemoved(ValidationMessageModelEvent event);
}
