// Stand-in for the IDE host's API: what the pages of a wizard or dialog share: named values, the
// property storage and the direction the user goes.
package oracle.ide.panels;

import oracle.ide.util.Namespace;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.data.PropertyStorage;

public class TraversableContext {
  public static final int FORWARD_TRAVERSAL = 1;
  public static final int BACKWARD_TRAVERSAL = 2;

  private final Namespace namespace;
  private int direction;
  private PropertyStorage storage;
  private WizardCallbacks wizardCallbacks;

  public TraversableContext(Namespace namespace, int direction) {
    this.namespace = namespace == null ? new Namespace() : namespace;
    this.direction = direction;
  }

  public Namespace getNamespace() {
    return namespace;
  }

  public Object get(String key) {
    return namespace.get(key);
  }

  public void put(String key, Object value) {
    namespace.put(key, value);
  }

  public int getDirection() {
    return direction;
  }

  public void setDirection(int direction) {
    this.direction = direction;
  }

  public PropertyStorage getPropertyStorage() {
    return storage;
  }

  public void setPropertyStorage(PropertyStorage storage) {
    this.storage = storage;
  }

  /** The wizard the page is shown in; outside a wizard there are no buttons to change. */
  public WizardCallbacks getWizardCallbacks() {
    if (wizardCallbacks == null) {
      return (back, next, finish) -> { };
    }
    return wizardCallbacks;
  }

  public void setWizardCallbacks(WizardCallbacks wizardCallbacks) {
    this.wizardCallbacks = wizardCallbacks;
  }
}
