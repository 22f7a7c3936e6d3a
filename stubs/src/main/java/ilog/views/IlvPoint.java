// Stand-in for the diagram library's point (ilog.views): a float point.
package ilog.views;

import java.awt.geom.Point2D;

public class IlvPoint extends Point2D.Float {
  public IlvPoint() {
  }

  public IlvPoint(float x, float y) {
    super(x, y);
  }

  public IlvPoint(IlvPoint p) {
    super(p.x, p.y);
  }

  public void move(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public void translate(float dx, float dy) {
    x += dx;
    y += dy;
  }
}
