// Stand-in for the IDE host's API: a small floating window pointing at a component, with a title
// and a close button.
package oracle.javatools.ui.ghost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class GhostPointingPalette {
  private final JPanel content = new JPanel(new BorderLayout());
  private final JPanel body = new JPanel(new BorderLayout());
  private final JLabel title = new JLabel();
  private final JButton close = new JButton("x");
  private JWindow window;
  private JComponent pointing;
  private Point point = new Point();
  private Point location;
  private boolean hideOnLoseFocus;
  private boolean receivesFocus = true;
  private UIConstants.Look look = UIConstants.Look.LIGHT;

  public GhostPointingPalette() {
    JPanel top = new JPanel(new BorderLayout());
    top.setOpaque(false);
    top.add(title, BorderLayout.CENTER);
    top.add(close, BorderLayout.EAST);
    close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    close.addActionListener(e -> hidePanel());
    content.add(top, BorderLayout.NORTH);
    content.add(body, BorderLayout.CENTER);
    content.setBorder(BorderFactory.createLineBorder(Color.GRAY));
  }

  public void setTitle(String text) {
    title.setText(text);
  }

  public void setHideOnLoseFocus(boolean hide) {
    hideOnLoseFocus = hide;
  }

  public void setCloseVisible(boolean visible) {
    close.setVisible(visible);
  }

  public void setReceivesFocus(boolean receives) {
    receivesFocus = receives;
  }

  public void setLook(UIConstants.Look look) {
    this.look = look;
    content.setBackground(look == UIConstants.Look.DARK ? Color.DARK_GRAY : new Color(250, 250, 240));
  }

  public void add(Component c) {
    body.add(c, BorderLayout.CENTER);
  }

  /** Points at the point (in the component's coordinates). */
  public void setPointing(JComponent component, Point p) {
    pointing = component;
    point = p == null ? new Point() : p;
  }

  private JWindow window() {
    if (window == null) {
      Window owner = pointing == null ? null : SwingUtilities.getWindowAncestor(pointing);
      window = new JWindow(owner);
      window.getContentPane().add(content);
      window.setFocusableWindowState(receivesFocus);
      window.addWindowListener(new WindowAdapter() {
        public void windowDeactivated(WindowEvent e) {
          if (hideOnLoseFocus) {
            hidePanel();
          }
        }
      });
    }
    return window;
  }

  public void pack() {
    window().pack();
  }

  public void show(boolean animate, boolean requestFocus) {
    JWindow w = window();
    if (location == null && pointing != null && pointing.isShowing()) {
      Point s = new Point(point);
      SwingUtilities.convertPointToScreen(s, pointing);
      w.setLocation(s);
    }
    w.setVisible(true);
    if (requestFocus) {
      w.toFront();
    }
  }

  public void hidePanel() {
    if (window != null) {
      window.setVisible(false);
    }
  }

  public boolean isShowing() {
    return window != null && window.isShowing();
  }

  public Point getLocation() {
    return window != null ? window.getLocation() : location;
  }

  public void setLocation(int x, int y) {
    location = new Point(x, y);
    window().setLocation(x, y);
  }
}
