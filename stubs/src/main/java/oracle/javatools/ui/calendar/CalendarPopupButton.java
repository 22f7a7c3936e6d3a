// Stand-in for the IDE host's API: a toggle button that pops up a CalendarPanel.
package oracle.javatools.ui.calendar;

import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CalendarPopupButton extends JToggleButton {
  private final CalendarPanel panel = new CalendarPanel();
  private final JPopupMenu popup = new JPopupMenu();

  public CalendarPopupButton() {
    super("...");
    popup.add(panel);
    addActionListener(e -> {
      if (isSelected()) {
        popup.show(this, 0, getHeight());
      } else {
        popup.setVisible(false);
      }
    });
    popup.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        setSelected(false);
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
    panel.addActionListener(e -> {
      if (CalendarPanel.DOUBLE_CLICK_COMMAND.equals(e.getActionCommand())) {
        popup.setVisible(false);
      }
    });
  }

  public CalendarPanel getCalendarPanel() {
    return panel;
  }

  public Date[] getSelectedDates() {
    return panel.getSelectedDates();
  }
}
