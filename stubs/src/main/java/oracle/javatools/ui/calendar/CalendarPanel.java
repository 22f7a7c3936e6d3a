// Stand-in for the IDE host's API: a month of days to pick dates from; a click selects a day and
// fires SINGLE_CLICK_COMMAND, a double click fires DOUBLE_CLICK_COMMAND.
package oracle.javatools.ui.calendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class CalendarPanel extends JPanel {
  public static final String SINGLE_CLICK_COMMAND = "SINGLE_CLICK_COMMAND";
  public static final String DOUBLE_CLICK_COMMAND = "DOUBLE_CLICK_COMMAND";

  private final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
  private final List<Date> selected = new ArrayList<Date>();
  private final Calendar month = Calendar.getInstance();
  private final JLabel title = new JLabel("", SwingConstants.CENTER);
  private final JPanel days = new JPanel(new GridLayout(0, 7));
  private boolean multiSelect;
  private boolean showTime;
  private boolean showTimeZone;

  public CalendarPanel() {
    super(new BorderLayout());
    JButton prev = new JButton("<");
    JButton next = new JButton(">");
    prev.addActionListener(e -> {
      month.add(Calendar.MONTH, -1);
      build();
    });
    next.addActionListener(e -> {
      month.add(Calendar.MONTH, 1);
      build();
    });
    JPanel top = new JPanel(new BorderLayout());
    top.add(prev, BorderLayout.WEST);
    top.add(title, BorderLayout.CENTER);
    top.add(next, BorderLayout.EAST);
    add(top, BorderLayout.NORTH);
    add(days, BorderLayout.CENTER);
    month.set(Calendar.DAY_OF_MONTH, 1);
    build();
  }

  private static boolean sameDay(Calendar a, Date d) {
    Calendar b = Calendar.getInstance();
    b.setTime(d);
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
  }

  private void build() {
    days.removeAll();
    title.setText(new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR));
    String[] names = new DateFormatSymbols().getShortWeekdays();
    for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
      days.add(new JLabel(names[d], SwingConstants.CENTER));
    }
    Calendar c = (Calendar)month.clone();
    for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) {
      days.add(new JLabel());
    }
    int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int d = 1; d <= last; d++) {
      c.set(Calendar.DAY_OF_MONTH, d);
      final Date date = c.getTime();
      final JToggleButton b = new JToggleButton(String.valueOf(d));
      for (Date s : selected) {
        b.setSelected(b.isSelected() || sameDay(c, s));
      }
      b.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (!multiSelect) {
            selected.clear();
          }
          selected.add(date);
          build();
          fire(e.getClickCount() >= 2 ? DOUBLE_CLICK_COMMAND : SINGLE_CLICK_COMMAND);
        }
      });
      days.add(b);
    }
    days.revalidate();
    days.repaint();
  }

  private void fire(String command) {
    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
    for (ActionListener l : listeners) {
      l.actionPerformed(e);
    }
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public void removeActionListener(ActionListener l) {
    listeners.remove(l);
  }

  public void setMultiSelect(boolean multi) {
    multiSelect = multi;
  }

  /** The stand-in picks days only; time and zone are not shown. */
  public void setShowTime(boolean show) {
    showTime = show;
  }

  public void setShowTimeZone(boolean show) {
    showTimeZone = show;
  }

  public void setSelectedDate(Date date) {
    selected.clear();
    if (date != null) {
      selected.add(date);
      month.setTime(date);
      month.set(Calendar.DAY_OF_MONTH, 1);
    }
    build();
  }

  public Date[] getSelectedDates() {
    return selected.toArray(new Date[0]);
  }
}
