// Stand-in for the IDE host's API: checks a component's data.
package oracle.bali.ewt.validate;

import java.awt.Component;

public interface Validator {
  /** The messages about the data; none when it is valid. */
  ValidationMessage[] validate(Component component, Object data);
}
