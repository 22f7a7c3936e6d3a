// Stand-in for the IDE host's API: the controller of a navigator's show action.
package oracle.ideri.navigator;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class ShowNavigatorController implements Controller {
  protected DefaultNavigatorManager getNavigatorManager() {
    return null;
  }

  public boolean handleEvent(IdeAction action, Context context) {
    DefaultNavigatorManager manager = getNavigatorManager();
    if (manager == null || action != manager.getShowAction()) {
      return false;
    }
    manager.showNavigator();
    return true;
  }

  public boolean update(IdeAction action, Context context) {
    DefaultNavigatorManager manager = getNavigatorManager();
    return manager != null && action == manager.getShowAction();
  }
}
