// Stand-in for the IDE host's API: a small square of a color.
package oracle.javatools.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon {
  private final Color color;

  public ColorIcon(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(color);
    g.fillRect(x, y, 12, 12);
    g.setColor(Color.GRAY);
    g.drawRect(x, y, 12, 12);
  }

  public int getIconWidth() {
    return 13;
  }

  public int getIconHeight() {
    return 13;
  }
}
