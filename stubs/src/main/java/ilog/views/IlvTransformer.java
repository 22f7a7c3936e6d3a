// Stand-in for the diagram library's transformer (ilog.views): a scale and a translation.
package ilog.views;

import java.awt.geom.AffineTransform;

/**
 * This transformer holds only one uniform scale and a translation, so unlike the JViews
 * transformer, which is a full affine matrix, it cannot express rotation, shear or different x and
 * y scales.
 */
public class IlvTransformer {
  private double scale;
  private double tx;
  private double ty;

  public IlvTransformer() {
    this(1, 0, 0);
  }

  public IlvTransformer(double scale, double tx, double ty) {
    this.scale = scale;
    this.tx = tx;
    this.ty = ty;
  }

  public IlvTransformer(IlvTransformer t) {
    this(t.scale, t.tx, t.ty);
  }

  public double getScale() {
    return scale;
  }

  public double getTx() {
    return tx;
  }

  public double getTy() {
    return ty;
  }

  public void setValues(double scale, double tx, double ty) {
    this.scale = scale;
    this.tx = tx;
    this.ty = ty;
  }

  public void apply(IlvPoint p) {
    p.x = (float) (p.x * scale + tx);
    p.y = (float) (p.y * scale + ty);
  }

  public void inverse(IlvPoint p) {
    p.x = (float) ((p.x - tx) / scale);
    p.y = (float) ((p.y - ty) / scale);
  }

  public void apply(IlvRect r) {
    r.x = (float) (r.x * scale + tx);
    r.y = (float) (r.y * scale + ty);
    r.width = (float) (r.width * scale);
    r.height = (float) (r.height * scale);
  }

  public void inverse(IlvRect r) {
    r.x = (float) ((r.x - tx) / scale);
    r.y = (float) ((r.y - ty) / scale);
    r.width = (float) (r.width / scale);
    r.height = (float) (r.height / scale);
  }

  /** The transformer t applied after this one. */
  public void compose(IlvTransformer t) {
    scale = scale * t.scale;
    tx = tx * t.scale + t.tx;
    ty = ty * t.scale + t.ty;
  }

  public AffineTransform toAffineTransform() {
    return new AffineTransform(scale, 0, 0, scale, tx, ty);
  }
}
