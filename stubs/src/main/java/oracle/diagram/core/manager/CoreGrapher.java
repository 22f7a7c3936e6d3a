// Stand-in for the IDE's diagram framework: the grapher of a diagram.
package oracle.diagram.core.manager;

import ilog.views.IlvGrapher;

public class CoreGrapher extends IlvGrapher {
}
