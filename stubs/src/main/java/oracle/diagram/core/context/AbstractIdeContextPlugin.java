// Stand-in for the IDE's diagram framework: base of the plugin giving a diagram its IDE context.
package oracle.diagram.core.context;

import oracle.diagram.core.plugin.AbstractPlugin;

public abstract class AbstractIdeContextPlugin extends AbstractPlugin implements IdeContextPlugin {
}
