// Stand-in for the diagram library's graphic object (ilog.views): something drawn in a manager.
package ilog.views;

import java.awt.Graphics;

public abstract class IlvGraphic {
  private boolean visible = true;
  private IlvManager manager;

  public IlvGraphic() {
  }

  public IlvGraphic(IlvGraphic source) {
    visible = source.visible;
  }

  /** Draws the graphic with the transformer of the view (null for none). */
  public abstract void draw(Graphics g, IlvTransformer t);

  /** The bounding box in view coordinates (manager coordinates when t is null). */
  public abstract IlvRect boundingBox(IlvTransformer t);

  /** Changes the geometry of the graphic by the transformer. */
  public abstract void applyTransform(IlvTransformer t);

  public IlvRect boundingBox() {
    return boundingBox(null);
  }

  public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
    return boundingBox(t).contains(tp);
  }

  public IlvPoint getCenter(IlvTransformer t) {
    IlvRect r = boundingBox(t);
    return new IlvPoint(r.x + r.width / 2, r.y + r.height / 2);
  }

  public void translate(float dx, float dy) {
    applyTransform(new IlvTransformer(1, dx, dy));
  }

  /** Moves the top left corner of the bounding box to (x, y). */
  public void move(float x, float y) {
    IlvRect r = boundingBox();
    translate(x - r.x, y - r.y);
  }

  public void move(IlvPoint p) {
    move(p.x, p.y);
  }

  /** Scales the graphic so that its bounding box gets the given size. */
  public void resize(float width, float height) {
    IlvRect r = boundingBox();
    if (r.width <= 0 || r.height <= 0)
      return;
    float sx = width / r.width, sy = height / r.height;
    float s = Math.min(sx, sy);
    applyTransform(new IlvTransformer(s, r.x - r.x * s, r.y - r.y * s));
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public IlvManager getGraphicBag() {
    return manager;
  }

  void setGraphicBag(IlvManager manager) {
    this.manager = manager;
  }

  public void reDraw() {
    if (manager != null)
      manager.reDraw();
  }
}
