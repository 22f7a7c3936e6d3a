// Stand-in for the diagram library's rectangle (ilog.views): a float rectangle.
package ilog.views;

import java.awt.geom.Rectangle2D;

public class IlvRect extends Rectangle2D.Float {
  public IlvRect() {
  }

  public IlvRect(float x, float y, float width, float height) {
    super(x, y, width, height);
  }

  public IlvRect(IlvRect r) {
    super(r.x, r.y, r.width, r.height);
  }

  /** Grows the rectangle by the given amount on every side. */
  public void expand(float amount) {
    x -= amount;
    y -= amount;
    width += 2 * amount;
    height += 2 * amount;
  }

  public void add(IlvRect r) {
    if (r == null || r.isEmpty())
      return;
    if (isEmpty())
      setRect(r);
    else
      super.add(r);
  }

  public void translate(float dx, float dy) {
    x += dx;
    y += dy;
  }

  public int widthFloor() {
    return (int) Math.floor(width);
  }

  public int heightFloor() {
    return (int) Math.floor(height);
  }

  public boolean contains(IlvPoint p) {
    return contains(p.x, p.y);
  }
}
