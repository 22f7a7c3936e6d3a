// Stand-in for the diagram library's general node (ilog.views.sdm.graphic): a box with a label.
package ilog.views.sdm.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class IlvGeneralNode extends IlvGraphic implements IlvLabelInterface {
  private final IlvRect rect = new IlvRect(0, 0, 100, 40);
  private String label;
  private Color background = new Color(235, 241, 250);
  private Color foreground = new Color(70, 90, 130);
  private Font font = new Font("Dialog", Font.PLAIN, 12);

  public IlvGeneralNode() {
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Color getBackground() {
    return background;
  }

  public void setBackground(Color background) {
    this.background = background;
  }

  public Color getForeground() {
    return foreground;
  }

  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  public void setWidth(float width) {
    rect.width = width;
  }

  public void setHeight(float height) {
    rect.height = height;
  }

  @Override
  public IlvRect boundingBox(IlvTransformer t) {
    IlvRect r = new IlvRect(rect);
    if (t != null)
      t.apply(r);
    return r;
  }

  @Override
  public void applyTransform(IlvTransformer t) {
    t.apply(rect);
  }

  @Override
  public void draw(Graphics g, IlvTransformer t) {
    IlvRect r = boundingBox(t);
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(background);
    g2.fillRoundRect((int) r.x, (int) r.y, (int) r.width, (int) r.height, 8, 8);
    g2.setColor(foreground);
    g2.drawRoundRect((int) r.x, (int) r.y, (int) r.width, (int) r.height, 8, 8);
    if (label == null || label.isEmpty())
      return;
    Font f = font.deriveFont((float) (font.getSize2D() * (t == null ? 1 : t.getScale())));
    g2.setFont(f);
    FontMetrics fm = g2.getFontMetrics();
    String text = label;
    while (text.length() > 1 && fm.stringWidth(text) > r.width - 6)
      text = text.substring(0, text.length() - 1);
    g2.setColor(Color.black);
    g2.drawString(text, r.x + (r.width - fm.stringWidth(text)) / 2, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
  }
}
