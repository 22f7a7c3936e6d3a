// Stand-in for the diagram library's label graphic (ilog.views.graphic): a text drawn at a point.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/** The text is centred on its point; several lines are drawn one below the other. */
public class IlvLabel extends IlvGraphic implements IlvLabelInterface {
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

  private final IlvPoint point = new IlvPoint();
  private String label;
  private Font font = new Font("Dialog", Font.PLAIN, 12);
  private Color foreground = Color.black;
  private boolean antialiasing;
  private float multilineSpacing;
  private float scale = 1f;

  public IlvLabel() {
  }

  public IlvLabel(IlvPoint point, String label) {
    this.point.move(point.x, point.y);
    this.label = label;
  }

  public IlvLabel(IlvLabel source) {
    super(source);
    point.move(source.point.x, source.point.y);
    label = source.label;
    font = source.font;
    foreground = source.foreground;
    antialiasing = source.antialiasing;
    multilineSpacing = source.multilineSpacing;
    scale = source.scale;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public Color getForeground() {
    return foreground;
  }

  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  public void setAntialiasing(boolean antialiasing) {
    this.antialiasing = antialiasing;
  }

  public void setMultilineSpacing(float multilineSpacing) {
    this.multilineSpacing = multilineSpacing;
  }

  private String[] lines() {
    return label == null || label.isEmpty() ? new String[0] : label.split("\n");
  }

  private float lineHeight() {
    return font.getSize2D() * 1.2f + multilineSpacing / 10f;
  }

  @Override
  public IlvRect boundingBox(IlvTransformer t) {
    float w = 0;
    for (String line : lines()) {
      Rectangle2D r = font.getStringBounds(line, FRC);
      w = Math.max(w, (float) r.getWidth());
    }
    w *= scale;
    float h = lines().length * lineHeight() * scale;
    IlvRect r = new IlvRect(point.x - w / 2, point.y - h / 2, w, h);
    if (t != null)
      t.apply(r);
    return r;
  }

  @Override
  public void draw(Graphics g, IlvTransformer t) {
    String[] lines = lines();
    if (lines.length == 0)
      return;
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      if (antialiasing)
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      // The font is scaled by the view's zoom here, so this label grows and shrinks like a
      // zoomable label. In JViews, a plain IlvLabel keeps its text size when the view zooms, and
      // only IlvZoomableLabel scales.
      double s = (t == null ? 1 : t.getScale()) * scale;
      Font f = font.deriveFont((float) (font.getSize2D() * s));
      g2.setFont(f);
      g2.setColor(foreground);
      IlvRect box = boundingBox(t);
      float lh = (float) (lineHeight() * s);
      for (int i = 0; i < lines.length; i++) {
        float w = (float) f.getStringBounds(lines[i], g2.getFontRenderContext()).getWidth();
        g2.drawString(lines[i], box.x + (box.width - w) / 2, box.y + lh * i + f.getSize2D());
      }
    } finally {
      g2.dispose();
    }
  }

  @Override
  public void applyTransform(IlvTransformer t) {
    t.apply(point);
    scale *= (float) t.getScale();
  }
}
