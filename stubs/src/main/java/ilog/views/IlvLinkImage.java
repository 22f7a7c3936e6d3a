// Stand-in for the diagram library's link (ilog.views): a line from one graphic to another.
package ilog.views;

import ilog.views.graphic.linkpolicy.IlvLinkShapePolicy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class IlvLinkImage extends IlvGraphic {
  private IlvGraphic from;
  private IlvGraphic to;
  private boolean oriented;
  private IlvPoint[] intermediate = new IlvPoint[0];
  private Color foreground = Color.darkGray;
  private IlvLinkShapePolicy linkShapePolicy;

  public IlvLinkImage() {
  }

  public IlvLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented) {
    this.from = from;
    this.to = to;
    this.oriented = oriented;
  }

  public IlvLinkImage(IlvLinkImage source) {
    super(source);
    from = source.from;
    to = source.to;
    oriented = source.oriented;
    setIntermediateLinkPoints(source.intermediate);
    foreground = source.foreground;
  }

  public IlvGraphic getFrom() {
    return from;
  }

  public IlvGraphic getTo() {
    return to;
  }

  public void setFrom(IlvGraphic from) {
    this.from = from;
  }

  public void setTo(IlvGraphic to) {
    this.to = to;
  }

  public void setOriented(boolean oriented) {
    this.oriented = oriented;
  }

  public Color getForeground() {
    return foreground;
  }

  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  public void setIntermediateLinkPoints(IlvPoint[] points) {
    intermediate = points == null ? new IlvPoint[0] : copy(points);
  }

  public IlvLinkShapePolicy getLinkShapePolicy() {
    return linkShapePolicy;
  }

  public void setLinkShapePolicy(IlvLinkShapePolicy policy) {
    if (linkShapePolicy != null)
      linkShapePolicy.onUninstall(this);
    linkShapePolicy = policy;
    if (policy != null) {
      policy.onInstall(this);
      policy.afterAny(this);
    }
  }

  /**
   * The points of the link in view coordinates: start, bends, end. Bends inside the end graphics
   * are left out; the ends lie where the link leaves the end graphics.
   */
  public IlvPoint[] getLinkPoints(IlvTransformer t) {
    java.util.List<IlvPoint> bends = new java.util.ArrayList<IlvPoint>();
    for (IlvPoint b : intermediate) {
      IlvPoint p = new IlvPoint(b);
      if (t != null)
        t.apply(p);
      if (!inside(from, t, p) && !inside(to, t, p))
        bends.add(p);
    }
    IlvPoint fromCenter = center(from, t), toCenter = center(to, t);
    IlvPoint[] pts = new IlvPoint[bends.size() + 2];
    for (int i = 0; i < bends.size(); i++)
      pts[i + 1] = bends.get(i);
    pts[0] = clip(from, t, fromCenter, bends.isEmpty() ? toCenter : bends.get(0));
    pts[pts.length - 1] = clip(to, t, toCenter, bends.isEmpty() ? fromCenter : bends.get(bends.size() - 1));
    return pts;
  }

  private static boolean inside(IlvGraphic g, IlvTransformer t, IlvPoint p) {
    return g != null && g.boundingBox(t).contains(p.x, p.y);
  }

  private static IlvPoint center(IlvGraphic g, IlvTransformer t) {
    return g == null ? new IlvPoint() : g.getCenter(t);
  }

  /** Where the line from the centre of g towards p leaves the bounding box of g. */
  private static IlvPoint clip(IlvGraphic g, IlvTransformer t, IlvPoint c, IlvPoint p) {
    if (g == null)
      return c;
    IlvRect r = g.boundingBox(t);
    float dx = p.x - c.x, dy = p.y - c.y;
    if (dx == 0 && dy == 0)
      return c;
    float sx = dx == 0 ? Float.MAX_VALUE : (r.width / 2) / Math.abs(dx);
    float sy = dy == 0 ? Float.MAX_VALUE : (r.height / 2) / Math.abs(dy);
    float s = Math.min(1f, Math.min(sx, sy));
    return new IlvPoint(c.x + dx * s, c.y + dy * s);
  }

  @Override
  public void draw(Graphics g, IlvTransformer t) {
    IlvPoint[] pts = getLinkPoints(t);
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(foreground);
    Path2D.Float path = new Path2D.Float();
    path.moveTo(pts[0].x, pts[0].y);
    for (int i = 1; i < pts.length; i++)
      path.lineTo(pts[i].x, pts[i].y);
    g2.draw(path);
    if (oriented) {
      IlvPoint a = pts[pts.length - 2], b = pts[pts.length - 1];
      double angle = Math.atan2(b.y - a.y, b.x - a.x);
      double size = 8;
      Path2D.Double head = new Path2D.Double();
      head.moveTo(b.x, b.y);
      head.lineTo(b.x - size * Math.cos(angle - 0.4), b.y - size * Math.sin(angle - 0.4));
      head.lineTo(b.x - size * Math.cos(angle + 0.4), b.y - size * Math.sin(angle + 0.4));
      head.closePath();
      g2.fill(head);
    }
  }

  @Override
  public IlvRect boundingBox(IlvTransformer t) {
    IlvPoint[] pts = getLinkPoints(t);
    float minX = pts[0].x, minY = pts[0].y, maxX = minX, maxY = minY;
    for (IlvPoint p : pts) {
      minX = Math.min(minX, p.x);
      minY = Math.min(minY, p.y);
      maxX = Math.max(maxX, p.x);
      maxY = Math.max(maxY, p.y);
    }
    return new IlvRect(minX, minY, Math.max(1, maxX - minX), Math.max(1, maxY - minY));
  }

  @Override
  public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
    IlvPoint[] pts = getLinkPoints(t);
    for (int i = 1; i < pts.length; i++)
      if (java.awt.geom.Line2D.ptSegDist(pts[i - 1].x, pts[i - 1].y, pts[i].x, pts[i].y, tp.x, tp.y) <= 3)
        return true;
    return false;
  }

  /** A link follows its ends; only its bends move. */
  @Override
  public void applyTransform(IlvTransformer t) {
    for (IlvPoint p : intermediate)
      t.apply(p);
  }

  private static IlvPoint[] copy(IlvPoint[] points) {
    IlvPoint[] c = new IlvPoint[points.length];
    for (int i = 0; i < points.length; i++)
      c[i] = new IlvPoint(points[i]);
    return c;
  }
}
