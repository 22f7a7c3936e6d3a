// Stand-in for the IDE's diagram framework: an invisible point a link may end on.
package oracle.diagram.framework.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

public class FakeNode extends IlvGraphic {
  private final IlvPoint point;

  public FakeNode(IlvPoint point) {
    this.point = new IlvPoint(point);
  }

  @Override
  public void draw(Graphics g, IlvTransformer t) {
  }

  @Override
  public IlvRect boundingBox(IlvTransformer t) {
    IlvRect r = new IlvRect(point.x, point.y, 0, 0);
    if (t != null)
      t.apply(r);
    return r;
  }

  @Override
  public void applyTransform(IlvTransformer t) {
    t.apply(point);
  }
}
