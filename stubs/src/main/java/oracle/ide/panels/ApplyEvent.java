// Stand-in for the IDE host's API: a wizard or dialog is committed or cancelled.
package oracle.ide.panels;

import java.util.EventObject;

public class ApplyEvent extends EventObject {
  public ApplyEvent(Object source) {
    super(source);
  }
}
