/*
 * Keeps an Edge2Edge shape policy on a workflow diagram link once it is installed, so later
 * policies are attached to it as a child rather than replacing it. The constructors only pass
 * their arguments to the persisted poly-point link base. setLinkShapePolicy picks one of three
 * cases from the incoming policy and the policy currently installed.
 */
package oracle.dmt.dataminer.workflow;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.graphic.linkpolicy.IlvLinkShapePolicy;

import oracle.diagram.framework.graphic.Edge2EdgeLinkShapePolicy;
import oracle.diagram.sdm.graphic.PolyPointsPersistedGeneralLink;

public class WorkflowGeneralLink extends PolyPointsPersistedGeneralLink
{
  public WorkflowGeneralLink()
  {
  }

  public WorkflowGeneralLink(WorkflowGeneralLink link)
  {
    super( link );
  }

  public WorkflowGeneralLink(IlvGraphic from, IlvGraphic to)
  {
    super( from, to );
  }

  public WorkflowGeneralLink(IlvGraphic from, IlvGraphic to, boolean directed)
  {
    super( from, to, directed );
  }

  public WorkflowGeneralLink(IlvGraphic from, IlvGraphic to, boolean directed, boolean firstRoutedLink, IlvPoint[] points)
  {
    super( from, to, directed, firstRoutedLink, points );
  }

  public WorkflowGeneralLink(IlvGraphic from, IlvGraphic to, boolean firstRoutedLink, IlvPoint[] points)
  {
    super( from, to, firstRoutedLink, points );
  }

  @Override
  public void setLinkShapePolicy(IlvLinkShapePolicy linkShapePolicy)
  {
    // Read before anything changes, because which branch runs depends on the policy already
    // installed, not only on the new one.
    IlvLinkShapePolicy linkShapePolicy0 = getLinkShapePolicy();
    
    // If the new policy is an instance of Edge2Edge policy install it as is
    if (linkShapePolicy instanceof Edge2EdgeLinkShapePolicy)
    {
      super.setLinkShapePolicy(linkShapePolicy);
    }
    
    // If there's already an Edge2Edge policy install the new policy as a child
    else if (linkShapePolicy0 instanceof Edge2EdgeLinkShapePolicy)
    {
      Edge2EdgeLinkShapePolicy edge2EdgePolicy =
        (Edge2EdgeLinkShapePolicy)linkShapePolicy0;
      // The installed Edge2Edge policy stays on the link, and the new policy, null included,
      // becomes its child instead of replacing it.
      edge2EdgePolicy.setChildPolicy(linkShapePolicy);
      if (linkShapePolicy != null)
      {
        // super.setLinkShapePolicy is bypassed on this path, so the child gets the install and
        // after-any callbacks here, in that order; a null child gets neither.
        linkShapePolicy.onInstall(this);
        linkShapePolicy.afterAny(this);
      }
    }
    
    // Install as is
    else
    {
      // Reached when neither policy is Edge2Edge, which includes setting null while no Edge2Edge
      // policy is installed.
      super.setLinkShapePolicy(linkShapePolicy);
    }
  }
}
