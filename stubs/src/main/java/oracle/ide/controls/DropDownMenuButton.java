// Stand-in for the IDE host's API: a button that opens a menu.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DropDownMenuButton extends JButton {
  private final JPopupMenu popup = new JPopupMenu();

  public DropDownMenuButton() {
    addActionListener(e -> {
      if (popup.getComponentCount() > 0) {
        popup.show(this, 0, getHeight());
      }
    });
  }

  public DropDownMenuButton(String text) {
    this();
    setText(text);
  }

  public JMenuItem addPopupItem(JMenuItem item) {
    return popup.add(item);
  }

  public JMenuItem addPopupItem(Action action) {
    return popup.add(action);
  }

  public void addPopupSeparator() {
    popup.addSeparator();
  }

  public void removeAllPopupItems() {
    popup.removeAll();
  }

  public JPopupMenu getPopupMenu() {
    return popup;
  }
}
