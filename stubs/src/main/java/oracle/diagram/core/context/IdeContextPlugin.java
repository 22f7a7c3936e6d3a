// Stand-in for the IDE's diagram framework: the plugin giving a diagram its IDE context.
package oracle.diagram.core.context;

import oracle.ide.Context;

public interface IdeContextPlugin {
  /** The IDE context commands on the diagram run in. */
  Context getContext();
}
