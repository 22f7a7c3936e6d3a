// Stand-in for the IDE host's API: a button drawn as a link.
package oracle.javatools.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;

public class HyperlinkButton extends JButton {
  private boolean alwaysUnderlined;
  private boolean over;

  public HyperlinkButton() {
    init();
  }

  public HyperlinkButton(String text) {
    super(text);
    init();
  }

  public HyperlinkButton(Action action) {
    super(action);
    init();
  }

  private void init() {
    setBorderPainted(false);
    setContentAreaFilled(false);
    setFocusPainted(false);
    setForeground(new Color(0, 70, 160));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        over = true;
        repaint();
      }

      public void mouseExited(MouseEvent e) {
        over = false;
        repaint();
      }
    });
  }

  public void setAlwaysUnderlined(boolean underlined) {
    alwaysUnderlined = underlined;
    repaint();
  }

  public boolean isAlwaysUnderlined() {
    return alwaysUnderlined;
  }

  protected void paintComponent(java.awt.Graphics g) {
    super.paintComponent(g);
    if ((alwaysUnderlined || over) && getText() != null && !getText().isEmpty()) {
      java.awt.FontMetrics fm = g.getFontMetrics();
      java.awt.Insets in = getInsets();
      int w = fm.stringWidth(getText());
      int x = getHorizontalAlignment() == LEFT || getHorizontalAlignment() == LEADING ? in.left
        : (getWidth() - w) / 2;
      if (getIcon() != null) {
        x += getIcon().getIconWidth() + getIconTextGap();
      }
      int y = (getHeight() + fm.getAscent()) / 2 + 1;
      g.setColor(getForeground());
      g.drawLine(x, y, x + w, y);
    }
  }
}
