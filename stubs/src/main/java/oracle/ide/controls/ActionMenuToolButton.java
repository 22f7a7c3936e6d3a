// Stand-in for the IDE host's API: a toolbar button running an action, with an arrow that opens a
// menu of more actions.
package oracle.ide.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class ActionMenuToolButton extends JButton {
  private static final int ARROW = 12;
  private final JPopupMenu popup = new JPopupMenu();

  public ActionMenuToolButton(Action action) {
    super(action);
    setFocusable(false);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (popup.getComponentCount() > 0 && (e.getX() > getWidth() - ARROW || e.isPopupTrigger())) {
          popup.show(ActionMenuToolButton.this, 0, getHeight());
          e.consume();
        }
      }
    });
  }

  public void setMenuActions(Action[] actions) {
    popup.removeAll();
    for (Action a : actions) {
      if (a == null) {
        popup.addSeparator();
      } else {
        popup.add(a);
      }
    }
  }

  public JPopupMenu getPopup() {
    return popup;
  }

  protected void paintComponent(java.awt.Graphics g) {
    super.paintComponent(g);
    if (popup.getComponentCount() > 0) {
      int x = getWidth() - ARROW + 2;
      int y = getHeight() / 2 - 1;
      g.setColor(getForeground());
      g.fillPolygon(new int[] { x, x + 7, x + 3 }, new int[] { y, y, y + 4 }, 3);
    }
  }
}
