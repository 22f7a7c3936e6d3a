// Stand-in for the IDE host's API: actions offered next to a property.
package oracle.bali.inspector;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class ActionGroup {
  private final String name;
  private final List<Action> actions = new ArrayList<Action>();

  public ActionGroup(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void add(Action action) {
    actions.add(action);
  }

  public List<Action> getActions() {
    return new ArrayList<Action>(actions);
  }
}
