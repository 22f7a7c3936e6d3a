// Stand-in for the IDE host's API: the inspectables of a selection of several elements.
package oracle.ide.inspector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;

public class CompositeInspectable implements Inspectable {
  private final List<Inspectable> parts;

  public CompositeInspectable(Collection<? extends Inspectable> parts) {
    this.parts = new ArrayList<Inspectable>(parts);
  }

  /** The targets of the parts. */
  public Object getTarget() {
    Object[] targets = new Object[parts.size()];
    for (int i = 0; i < targets.length; i++) {
      targets[i] = parts.get(i).getTarget();
    }
    return targets;
  }

  public void setContext(Context context) {
    for (Inspectable i : parts) {
      i.setContext(context);
    }
  }

  /** The model of the only part; several parts have no common model here. */
  public PropertyModel getPropertyModel() {
    return parts.size() == 1 ? parts.get(0).getPropertyModel() : null;
  }
}
