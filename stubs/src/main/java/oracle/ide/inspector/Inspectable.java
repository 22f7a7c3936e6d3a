// Stand-in for the IDE host's API: what the property inspector shows for a selection: its target
// and the property model of it.
package oracle.ide.inspector;

import java.awt.Component;
import java.beans.Customizer;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;

public interface Inspectable {
  Object getTarget();

  void setContext(Context context);

  /** The model registered (InspectorFactory.registerPropertyModel) for the target's class. */
  default PropertyModel getPropertyModel() {
    return InspectorFactory.getInstance().createPropertyModel(this, null);
  }

  default Customizer getCustomizer() {
    return null;
  }

  default Component[] getAdditionalTabPages() {
    return new Component[0];
  }
}
