// Stand-in for the IDE's diagram framework: a link shape policy joining node edges, passing its calls on to a child policy.
package oracle.diagram.framework.graphic;

import ilog.views.IlvLinkImage;
import ilog.views.graphic.linkpolicy.IlvLinkShapePolicy;

/** Links already end on the edges of their nodes; this policy adds the child's shaping. */
public class Edge2EdgeLinkShapePolicy implements IlvLinkShapePolicy {
  private IlvLinkShapePolicy childPolicy;

  public Edge2EdgeLinkShapePolicy() {
  }

  public Edge2EdgeLinkShapePolicy(IlvLinkShapePolicy childPolicy) {
    this.childPolicy = childPolicy;
  }

  public void setChildPolicy(IlvLinkShapePolicy childPolicy) {
    this.childPolicy = childPolicy;
  }

  public void onInstall(IlvLinkImage link) {
    if (childPolicy != null)
      childPolicy.onInstall(link);
  }

  public void onUninstall(IlvLinkImage link) {
    if (childPolicy != null)
      childPolicy.onUninstall(link);
  }

  public void afterAny(IlvLinkImage link) {
    if (childPolicy != null)
      childPolicy.afterAny(link);
  }
}
