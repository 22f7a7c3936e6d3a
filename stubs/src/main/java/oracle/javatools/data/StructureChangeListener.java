// Stand-in for the IDE host's API: told of the changes made to a HashStructure.
package oracle.javatools.data;

import java.util.EventListener;

public abstract class StructureChangeListener implements EventListener {
  public void structureValuesChanged(StructureChangeEvent event) {
  }
}
