// Stand-in for the IDE host's API: the changes made to a HashStructure.
package oracle.javatools.data;

import java.util.EventObject;

public class StructureChangeEvent extends EventObject {
  private final ChangeInfo[] details;

  public StructureChangeEvent(Object source, ChangeInfo[] details) {
    super(source);
    this.details = details;
  }

  public ChangeInfo[] getChangeDetails() {
    return details.clone();
  }
}
