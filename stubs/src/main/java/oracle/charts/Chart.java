// Stand-in for the chart library: a chart component with a title, drawing itself through drawBuffer.
package oracle.charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public abstract class Chart extends JComponent {
  private final JLabel title = new JLabel("", SwingConstants.CENTER);

  protected Chart() {
    setOpaque(true);
    setBackground(Color.white);
    setPreferredSize(new Dimension(300, 200));
    title.setFont(title.getFont().deriveFont(Font.BOLD));
  }

  /** The title drawn at the top; setVisible(false) hides it. */
  public JLabel getTitle() {
    return title;
  }

  /** Draws the whole chart at the component's current size. */
  public void drawBuffer(Graphics2D g) {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    int top = 4;
    if (title.isVisible() && title.getText() != null && !title.getText().isEmpty()) {
      g.setFont(title.getFont());
      g.setColor(Color.black);
      int w = g.getFontMetrics().stringWidth(title.getText());
      g.drawString(title.getText(), (getWidth() - w) / 2, top + g.getFontMetrics().getAscent());
      top += g.getFontMetrics().getHeight() + 4;
    }
    drawChart(g, top);
  }

  /** Draws the chart's content below the title. */
  protected abstract void drawChart(Graphics2D g, int top);

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      drawBuffer(g2);
    } finally {
      g2.dispose();
    }
  }
}
