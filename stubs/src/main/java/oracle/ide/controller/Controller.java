// Stand-in for the IDE host's API: handles IdeActions and keeps their enabled state up to date.
package oracle.ide.controller;

import oracle.ide.Context;

public interface Controller {
  /** True when the action was handled, so no other controller gets it. */
  boolean handleEvent(IdeAction action, Context context);

  /** True when this controller decided the action's state. */
  boolean update(IdeAction action, Context context);
}
