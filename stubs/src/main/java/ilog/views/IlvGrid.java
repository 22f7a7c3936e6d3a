// Stand-in for the diagram library's grid (ilog.views): dots drawn behind the graphics of a view.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics2D;

public class IlvGrid {
  private Color color;
  private IlvPoint origin;
  private float spacingX;
  private float spacingY;
  private boolean visible;

  public IlvGrid(Color color, IlvPoint origin, float spacingX, float spacingY, boolean visible) {
    this.color = color;
    this.origin = new IlvPoint(origin);
    this.spacingX = spacingX;
    this.spacingY = spacingY;
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void draw(Graphics2D g, IlvTransformer t, IlvManagerView view) {
    if (!visible)
      return;
    g.setColor(color);
    double step = spacingX * t.getScale(), stepY = spacingY * t.getScale();
    if (step < 4 || stepY < 4)
      return;
    double x0 = (origin.x * t.getScale() + t.getTx()) % step, y0 = (origin.y * t.getScale() + t.getTy()) % stepY;
    for (double x = x0; x < view.getWidth(); x += step)
      for (double y = y0; y < view.getHeight(); y += stepY)
        g.fillRect((int) x, (int) y, 1, 1);
  }
}
