package oracle.dmt.dataminer.workflow.scheduler;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.text.NumberFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A month laid out as a grid of the days 1 to 31, each a toggle button. The selected days are
 * the days of the month a monthly schedule repeats on, as the day numbers "1" to "31".
 */
public class MonthPanel extends JPanel {
    private static final int DAYS = 31;
    private static final int COLUMNS = 7;

    private final JToggleButton[] dayButtons = new JToggleButton[DAYS];

    /**
     * @param locale the locale the day numbers are shown in
     * @param listener told of each change of the selection; may be null
     */
    public MonthPanel(Locale locale, final ActionListener listener) {
        super(new GridLayout(0, COLUMNS, 2, 2));
        NumberFormat format = NumberFormat.getIntegerInstance(locale == null ? Locale.getDefault() : locale);
        for (int i = 0; i < DAYS; i++) {
            final JToggleButton button = new JToggleButton(format.format(i + 1));
            button.setActionCommand(String.valueOf(i + 1));
            button.setFocusPainted(false);
            if (listener != null) {
                button.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        listener.actionPerformed(new ActionEvent(MonthPanel.this, ActionEvent.ACTION_PERFORMED,
                                                                 button.getActionCommand()));
                    }
                });
            }
            dayButtons[i] = button;
            add(button);
        }
    }

    /**
     * The selected days in ascending order, as day numbers.
     */
    public String[] getSelectedDays() {
        List<String> days = new ArrayList<String>();
        for (JToggleButton button : dayButtons) {
            if (button.isSelected()) {
                days.add(button.getActionCommand());
            }
        }
        return days.toArray(new String[days.size()]);
    }

    /**
     * Selects exactly the given days; entries that are no day number of the month are ignored.
     */
    public void setSelectedDays(String[] days) {
        for (JToggleButton button : dayButtons) {
            button.setSelected(false);
        }
        if (days == null) {
            return;
        }
        for (String day : days) {
            try {
                int d = Integer.parseInt(day.trim());
                if (d >= 1 && d <= DAYS) {
                    dayButtons[d - 1].setSelected(true);
                }
            } catch (NumberFormatException e) {
                // not a day of the month: nothing to select
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JToggleButton button : dayButtons) {
            button.setEnabled(enabled);
        }
    }
}
