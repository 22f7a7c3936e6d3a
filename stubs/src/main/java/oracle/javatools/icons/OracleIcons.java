// Stand-in for the IDE host's API: the host's named icons. No image files ship here, so an icon is
// drawn: a small tile with the first letters of its name.
package oracle.javatools.icons;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class OracleIcons {
  private static final Map<String, Icon> icons = new ConcurrentHashMap<String, Icon>();

  private OracleIcons() {
  }

  public static Icon getIcon(String name) {
    return icons.computeIfAbsent(name, OracleIcons::draw);
  }

  /** An image icon, as the host's named icons are: callers cast to ImageIcon. */
  private static Icon draw(String name) {
    String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    base = base.substring(base.lastIndexOf('/') + 1);
    String letters = base.length() > 2 ? base.substring(0, 2) : base;
    BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setColor(Color.getHSBColor((base.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
    g.fillRoundRect(0, 0, 15, 15, 4, 4);
    g.setColor(Color.DARK_GRAY);
    g.drawRoundRect(0, 0, 15, 15, 4, 4);
    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
    g.drawString(letters, 2, 11);
    g.dispose();
    return new ImageIcon(image, name);
  }
}
