// Stand-in for the IDE host's API: a component the property inspector shows for a property model.
package oracle.ide.inspector.layout;

import javax.ide.view.GUIPanel;

import oracle.bali.inspector.PropertyModel;

public abstract class CustomGUIComponent {
  /** Builds the component for the model; called once. */
  public void onInitialize(PropertyModel model) {
  }

  /** Shows the model's current values. */
  public void onUpdate(PropertyModel model) {
  }

  /** Stores the component's values into the model. */
  public void onApply(PropertyModel model) {
  }

  public abstract GUIPanel getGUIPanel();
}
