// Stand-in for the diagram library's link layout (ilog.views.graphlayout.link): routes links between placed nodes.
package ilog.views.graphlayout.link;

import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphModel;

/** Leaves the nodes where they are and gives each link a straight or an orthogonal shape. */
public class IlvLinkLayout extends IlvGraphLayout {
  /** Orthogonal links leave their node horizontally, bend once in the middle and arrive horizontally. */
  public static final int SHORT_LINKS = 0;
  /** Orthogonal links leave their node vertically instead. */
  public static final int LONG_LINKS = 1;

  public static final int ORTHOGONAL_STYLE = 2;
  public static final int DIRECT_STYLE = 4;

  private int layoutMode = SHORT_LINKS;
  private int globalLinkStyle = ORTHOGONAL_STYLE;
  private boolean splineRoutingEnabled;

  public void setLayoutMode(int layoutMode) {
    this.layoutMode = layoutMode;
  }

  public int getGlobalLinkStyle() {
    return globalLinkStyle;
  }

  public void setGlobalLinkStyle(int globalLinkStyle) {
    this.globalLinkStyle = globalLinkStyle;
  }

  public boolean isSplineRoutingEnabled() {
    return splineRoutingEnabled;
  }

  /** Links are drawn as lines either way. */
  public void setSplineRoutingEnabled(boolean splineRoutingEnabled) {
    this.splineRoutingEnabled = splineRoutingEnabled;
  }

  @Override
  protected void layout() {
    IlvGraphModel model = getGraphModel();
    for (IlvLinkImage l : model.getLinks()) {
      if (globalLinkStyle != ORTHOGONAL_STYLE) {
        l.setIntermediateLinkPoints(null);
        continue;
      }
      IlvRect from = model.boundingBox(l.getFrom()), to = model.boundingBox(l.getTo());
      float fx = from.x + from.width / 2, fy = from.y + from.height / 2;
      float tx = to.x + to.width / 2, ty = to.y + to.height / 2;
      if (layoutMode == LONG_LINKS) {
        float my = (fy + ty) / 2;
        l.setIntermediateLinkPoints(new IlvPoint[] { new IlvPoint(fx, my), new IlvPoint(tx, my) });
      } else {
        float mx = (fx + tx) / 2;
        l.setIntermediateLinkPoints(new IlvPoint[] { new IlvPoint(mx, fy), new IlvPoint(mx, ty) });
      }
    }
  }
}
