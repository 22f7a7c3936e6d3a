// Stand-in for the IDE host's API: the host's named icons. No image files ship here, so an icon is
// drawn: a small tile with the first letters of its name.
package oracle.javatools.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

public final class OracleIcons {
  private static final Map<String, Icon> icons = new ConcurrentHashMap<String, Icon>();

  private OracleIcons() {
  }

  public static Icon getIcon(String name) {
    return icons.computeIfAbsent(name, OracleIcons::draw);
  }

  private static Icon draw(String name) {
    String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    base = base.substring(base.lastIndexOf('/') + 1);
    final String letters = base.length() > 2 ? base.substring(0, 2) : base;
    final Color color = Color.getHSBColor((base.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
    return new Icon() {
      public void paintIcon(Component c, Graphics g, int x, int y) {
        Font font = g.getFont();
        g.setColor(color);
        g.fillRoundRect(x, y, 15, 15, 4, 4);
        g.setColor(Color.DARK_GRAY);
        g.drawRoundRect(x, y, 15, 15, 4, 4);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
        g.drawString(letters, x + 2, y + 11);
        g.setFont(font);
      }

      public int getIconWidth() {
        return 16;
      }

      public int getIconHeight() {
        return 16;
      }
    };
  }
}
